/*
 * Implements UserService on the client by sending each call as a JSON-RPC request over HTTP to the
 * UserMaintain endpoint at the server address from SystemVar. Each method builds a new
 * JsonRpcHttpClient, stores it in the shared client field and invokes the remote method of the
 * same name. Any failure is logged and then rethrown as a plain Exception that keeps only the
 * message. One shared instance is exposed through getUserService. The photo addresses are static
 * and stay null until setPhotoIP is called.
 */
package User.Client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserServiceInvoke implements UserService {

    /**
     * Built once when the class initializes, so a server address that SystemVar reports later is
     * not picked up.
     */
    private static final String User_RPC_URL = "http://" + SystemVar.getServerIP() + "/S01/UserMaintain";
    /**
     * Starts equal to the RPC address; only the private setter can change it.
     */
    private static String Content_URL = "http://" + SystemVar.getServerIP() + "/S01/UserMaintain";
    private static String Photo_RPC_URL;
    private static String Photo_URL;

    public static String getContent_URL() {
        return UserServiceInvoke.Content_URL;
    }

    private static void setContent_URL(String Content_URL) {
        UserServiceInvoke.Content_URL = Content_URL;
    }

    /**
     * Call this before getPhoto_RPC_URL or getPhoto_URL, because both return null until then. The
     * photo URL is the given host plus the path from A09Meta.getPhotoPath().
     */
    public static void setPhotoIP(String ip) {
        UserServiceInvoke.Photo_RPC_URL = "http://" + ip + "/S01/UserMaintain";
        UserServiceInvoke.Photo_URL = "http://" + ip + A09Meta.getPhotoPath();
    }

    public static String getPhoto_RPC_URL() {
        return Photo_RPC_URL;
    }

    public static String getPhoto_URL() {
        return Photo_URL;
    }

    private static final UserServiceInvoke userService = new UserServiceInvoke();

    public static UserServiceInvoke getUserService() {
        return userService;
    }

    /**
     * Each call replaces this field, so a call running on the shared instance can find it
     * overwritten by another call.
     */
    private JsonRpcHttpClient client;

    public UserServiceInvoke() {
    }

    @Override
    public Integer Check(String email, String pwd) throws Exception {
        client = new JsonRpcHttpClient(new URL(User_RPC_URL));
        Integer ret = -2;
        try {
            ret = client.invoke("Check", new Object[]{email, pwd}, Integer.class);
        } catch (Throwable ex) {
            // Throwable is caught, so Errors are converted too. The new Exception drops the
            // original type, cause and stack trace, which is why the full throwable is logged
            // first.
            Logger.getLogger(UserServiceInvoke.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getMessage());
        }
        return ret;
    }

    @Override
    public String A09Meta(String email) throws Exception {
        client = new JsonRpcHttpClient(new URL(User_RPC_URL));
        String ret = null;
        try {
            ret = client.invoke("A09Meta", new Object[]{email}, String.class);
        } catch (Throwable ex) {
            Logger.getLogger(UserServiceInvoke.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getMessage());
        }
        return ret;
    }

    @Override
    public String[] ProjectIDList(String email) throws Exception {
        client = new JsonRpcHttpClient(new URL(User_RPC_URL));
        String[] ret = null;
        try {
            ret = client.invoke("ProjectIDList", new Object[]{email}, String[].class);
        } catch (Throwable ex) {
            Logger.getLogger(UserServiceInvoke.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getMessage());
        }
        return ret;
    }

    @Override
    public Long AddProject(Project prj) throws Exception {
        client = new JsonRpcHttpClient(new URL(User_RPC_URL));
        Long ret = null;
        try {
            ret = client.invoke("AddProject", new Object[]{prj}, Long.class);
        } catch (Throwable ex) {
            Logger.getLogger(UserServiceInvoke.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getMessage());
        }
        return ret;
    }

    @Override
    public void UpdateProject(Project prj) throws Exception {
        client = new JsonRpcHttpClient(new URL(User_RPC_URL));
        try {
            // The remote result is not read; only a failure reaches the caller.
            client.invoke("UpdateProject", new Object[]{prj});
        } catch (Throwable ex) {
            Logger.getLogger(UserServiceInvoke.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getMessage());
        }
    }

    @Override
    public Project ReadProject(Long pid) throws Exception {
        // The mapper setting below applies only to this new client, so the other methods still
        // fail on unknown JSON properties.
        client = new JsonRpcHttpClient(new URL(User_RPC_URL));
        // Read-only getters travel too (a control point's note, a setting's name and description);
        // reading skips them.
        client.getObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Project ret = null;
        try {
            ret = client.invoke("ReadProject", new Object[]{pid}, Project.class);
        } catch (Throwable ex) {
            Logger.getLogger(UserServiceInvoke.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex.getMessage());
        }
        return ret;
    }
}
