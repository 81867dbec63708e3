/*
 * Stand-in for the survey host's user service (a sign-in service that cannot be had here),
 * answering JSON-RPC at /S01/UserMaintain; SurveyHost.start registers it. The accounts come from
 * users.txt beside this class (email,password,A09 metadata); projects are kept in memory while it
 * runs and numbered from 1.
 *
 * Check answers 1 for a signed-in account, 0 for a wrong password and -1 for an unregistered
 * account. ProjectIDList answers one line "title,pid,owner" per project whose owner (the
 * project's A01Email setting) is the given email.
 */
package host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.googlecode.jsonrpc4j.JsonRpcBasicServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserMaintain implements HttpHandler {

    private final JsonRpcBasicServer rpc;

    public UserMaintain() throws IOException {
        rpc = new JsonRpcBasicServer(new Service());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rpc.handleRequest(ex.getRequestBody(), out);
        ex.getResponseHeaders().set("Content-Type", "application/json-rpc");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream os = ex.getResponseBody()) {
            out.writeTo(os);
        }
    }

    /** The remote methods, named as User.Client.UserService calls them. */
    public static class Service {

        /** email -> {password, A09 metadata} */
        private final Map<String, String[]> accounts = new HashMap<>();
        private final TreeMap<Long, ObjectNode> projects = new TreeMap<>();

        Service() throws IOException {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    UserMaintain.class.getResourceAsStream("users.txt"), StandardCharsets.UTF_8))) {
                String ln;
                while ((ln = br.readLine()) != null) {
                    String[] fld = ln.split(",", 3);
                    if (!ln.startsWith("#") && fld.length == 3) {
                        accounts.put(fld[0], new String[]{fld[1], fld[2]});
                    }
                }
            }
        }

        public Integer Check(String email, String pwd) {
            String[] acc = accounts.get(email);
            return acc == null ? -1 : acc[0].equals(pwd) ? 1 : 0;
        }

        public String A09Meta(String email) {
            String[] acc = accounts.get(email);
            return acc == null ? null : acc[1];
        }

        public synchronized String[] ProjectIDList(String email) {
            List<String> ret = new ArrayList<>();
            projects.forEach((pid, prj) -> {
                if (email.equals(setting(prj, "A01Email"))) {
                    ret.add(setting(prj, "B02Title") + "," + pid + "," + email);
                }
            });
            return ret.toArray(new String[0]);
        }

        public synchronized Long AddProject(ObjectNode prj) {
            long pid = projects.isEmpty() ? 1 : projects.lastKey() + 1;
            prj.put("B01pid", String.valueOf(pid));
            projects.put(pid, prj);
            return pid;
        }

        public synchronized void UpdateProject(ObjectNode prj) {
            projects.replace(Long.valueOf(prj.path("B01pid").asText()), prj);
        }

        public synchronized ObjectNode ReadProject(Long pid) {
            return projects.get(pid);
        }

        /** A project travels with its settings as a list of {key, value}. */
        private static String setting(JsonNode prj, String key) {
            for (JsonNode pv : prj.path("properties")) {
                if (key.equals(pv.path("key").asText())) {
                    return pv.path("value").asText();
                }
            }
            return "";
        }
    }
}
