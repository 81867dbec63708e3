/*
 * Signs in against a SurveyHost started on a free port, then adds a project, lists it, reads it
 * and updates it through UserService. The host must start first, because its port is only known
 * once it is bound, and TestHome.use needs it before UserServiceInvoke connects.
 */
package User.Client;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import eutil.Survey.ControlPoint;
import host.SurveyHost;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UserServiceInvokeTest {

    @Test
    void signInAndKeepProjects(@TempDir File home) throws Exception {
        HttpServer host = SurveyHost.start(0, home);
        try {
            TestHome.use(home, "127.0.0.1:" + host.getAddress().getPort());
            UserService us = UserServiceInvoke.getUserService();
            String user = SystemVar.getVar().getDefaultUser();
            // Check gives 1 for the right password, 0 for a wrong one and −1 for an unknown user.
            assertEquals(1, us.Check(user, SystemVar.getVar().getUserPwd()));
            assertEquals(0, us.Check(user, "wrong"));
            assertEquals(-1, us.Check("nobody@demo.example", "1234"));
            A09Meta a09 = new A09Meta();
            a09.fromString(us.A09Meta(user));
            assertEquals("127.0.0.1", a09.getPhotoIP());

            Project p = SystemVar.getVar().getDefaultProject();
            p.setB02title("Bridge");
            p.getJobCtrl().add(new ControlPoint("K1", 100, 200, 10, "pin"));
            Long pid = us.AddProject(p);
            // Each list entry packs the title, id and owner, and the SystemVar helpers take them
            // apart.
            String[] list = us.ProjectIDList(user);
            assertEquals(1, list.length);
            assertEquals("Bridge", SystemVar.toProjectName(list[0]));
            assertEquals((long) pid, SystemVar.toPID(list[0]));
            assertEquals(user, SystemVar.toProjectOwner(list[0]));

            Project q = us.ReadProject(pid);
            assertEquals(String.valueOf(pid), q.getB01pid());
            assertEquals("Bridge", q.getB02title());
            // The control point saved with AddProject comes back, found in any case.
            assertEquals(200, q.FindCtrl("k1").getN());
            q.setB03note("checked");
            us.UpdateProject(q);
            assertEquals("checked", us.ReadProject(pid).getB03note());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            host.stop(0);
        }
    }
}
