/*
 * Checks that Project settings survive a save and a load, and that control points survive saving
 * under a new project id. It also checks the distance conversions and coordinate rounding.
 * Project.Load on a folder that does not exist yet still gives a full set of properties, with one
 * per ProjectProperty.
 */
package User.Client;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.ControlPoint;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ProjectTest {

    @Test
    void settingsSurviveSaveAndLoad(@TempDir File work) throws Exception {
        Project p = Project.Load(new File(work, "7"));
        assertEquals(ProjectProperty.values().length, p.getProperties().length);
        p.setB02title("Bridge");
        p.setsOrdDec(4);
        p.setsIsCRSL(true);
        // SaveSetting writes to the folder given to Load, and a second Load of the same folder
        // reads the values back.
        p.SaveSetting();

        Project q = Project.Load(new File(work, "7"));
        assertEquals("Bridge", q.getB02title());
        assertEquals(4, q.getsOrdDec());
        assertTrue(q.issIsCRSL());
        ProjectVar pv = q.ReadVar(ProjectProperty.B02Title);
        assertEquals("B02Title", pv.getName());
        assertEquals(ProjectProperty.B02Title.getDesc(), pv.getDesc());
    }

    @Test
    void controlPointsSavedAsAnotherProject(@TempDir File home) throws Exception {
        TestHome.use(home, "localhost");
        Project p = SystemVar.ActiveProject();
        p.getJobCtrl().add(new ControlPoint("K1", 100, 200, 10, "pin"));
        // SaveAsSetting changes the project's own id as well as where it is stored, and the copy
        // appears under the work folder as 9.
        p.SaveAsSetting("9");
        assertEquals("9", p.getB01pid());

        Project q = Project.Load(new File(SystemVar.getVar().getWorkDir(), "9"));
        q.LoadCtrl();
        // FindCtrl ignores case and gives null for a missing name.
        assertEquals(200, q.FindCtrl("k1").getN());
        assertEquals("pin", q.FindCtrl("K1").getNote());
        assertNull(q.FindCtrl("K2"));

        q.setsIsCRSL(true);
        q.setsSLZ(100);
        // With sea-level reduction on at height 100, 1000 is scaled by ER84/(ER84+100).
        assertEquals(1000 * Project.ER84 / (Project.ER84 + 100), q.SD2HD(1000, 270), 1e-9);
        q.setsK(0);
        // With K at 0, 100 × cos 60° = 50.
        assertEquals(50, q.SD2DH(100, 60), 1e-9);
        // Rounds to three decimals with q's settings.
        assertEquals(12.346, q.RoundOrd(12.3456), 1e-12);
    }

    @Test
    void aBlankLineInJobCtrlIsSkipped(@TempDir File work) throws Exception {
        Project p = Project.Load(new File(work, "8"));
        p.getProjectDir().mkdirs();
        // The leading empty line must be skipped, leaving exactly one control point.
        Files.write(p.CtrlFile().toPath(), List.of("", new ControlPoint("K1", 100, 200, 10, "pin").toCSV()));
        p.LoadCtrl();
        assertEquals(200, p.FindCtrl("K1").getN());
        assertEquals(1, p.getJobCtrl().size());
    }
}
