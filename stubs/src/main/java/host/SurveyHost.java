/*
 * Stand-in for the survey host that CCES_IP names (SURVEYBOX_IP and WEB_IP), which cannot be had
 * here: a small HTTP server on 127.0.0.1 serving the files of a folder (by default stubs/host).
 * The program is pointed at it by S03IP.pref, SURVEYBOX_IP and WEB_IP = 127.0.0.1:<port>.
 * In the .xml files it serves (the process lists), {HOST} stands for the address it is reached at.
 *
 *   mvn -q -pl stubs compile exec:java -Dexec.mainClass=host.SurveyHost -Dexec.args="<port> [folder]"
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SurveyHost {

    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> serveFile(ex, root));
        server.createContext("/S01/UserMaintain", new UserMaintain());
        server.start();
        return server;
    }

    private static void serveFile(HttpExchange ex, File root) throws IOException {
        String path = URI.create(ex.getRequestURI().getRawPath()).getPath();
        File f = new File(root, path).getCanonicalFile();
        if (f.isDirectory())
            f = new File(f, "index.html");
        if (!f.toPath().startsWith(root.getCanonicalFile().toPath()) || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = f.getName().endsWith(".jsp") ? "text/html" : Files.probeContentType(f.toPath());
        if (type != null)
            ex.getResponseHeaders().set("Content-Type", type);
        byte[] body = Files.readAllBytes(f.toPath());
        if (f.getName().endsWith(".xml"))
            body = new String(body, StandardCharsets.UTF_8).replace("{HOST}", ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File root = new File(args.length > 1 ? args[1] : "stubs/host");
        HttpServer server = start(port, root);
        System.out.println("Survey host stand-in on 127.0.0.1:" + server.getAddress().getPort() + " serving " + root.getAbsolutePath());
    }
}
