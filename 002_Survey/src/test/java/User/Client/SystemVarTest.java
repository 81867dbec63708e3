/*
 * Checks that SystemVar and CCES_IP take the host and database account from S03IP.pref, and the
 * preferences from OSL.var. It then checks that preferences saved with SaveFile come back in a
 * fresh SystemVar through Reload.
 */
package User.Client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SystemVarTest {

    @Test
    void preferencesAndHostAddressComeFromTheirFiles(@TempDir File home) throws Exception {
        TestHome.use(home, "127.0.0.1:8123");
        // Every host URL is built from the SURVEYBOX_IP or WEB_IP value that TestHome wrote.
        assertEquals("127.0.0.1:8123", SystemVar.getServerIP());
        assertEquals("http://127.0.0.1:8123/App/A.ZIP", SystemVar.ProcessURL("A"));
        assertEquals("http://127.0.0.1:8123/S01/", CCES_IP.getCces_ip().getRegistryURL());
        // TestHome writes the file to the working folder, yet a copy is expected in user.home.
        assertTrue(new File(home, "S03IP.pref").isFile());
        assertEquals("surveyor", CCES_IP.getDBUSER());
        assertEquals("demo", CCES_IP.getDBPWD());

        SystemVar var = SystemVar.getVar();
        assertEquals(new File(home, "CCES").getPath(), var.getWorkDir());
        // An empty OSL.var makes project 0 the default.
        assertEquals("0", var.DefaultPID());
        var.setDefaultUser("surveyor@demo.example");
        var.getA09().fromString("1;2;127.0.0.1");
        var.SaveFile();

        // A new instance starts empty, so only Reload can bring back what SaveFile wrote.
        SystemVar again = new SystemVar();
        again.Reload();
        assertEquals("surveyor@demo.example", again.getDefaultUser());
        assertEquals("1;2;127.0.0.1", again.getA09().toString());
        assertEquals(var.getWorkDir(), again.getWorkDir());
    }
}
