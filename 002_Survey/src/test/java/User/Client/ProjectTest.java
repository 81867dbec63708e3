package User.Client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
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
        p.SaveSetting();

        Project q = Project.Load(new File(work, "7"));
        assertEquals("Bridge", q.getB02title());
        assertEquals(4, q.getsOrdDec());
        assertTrue(q.issIsCRSL());
        ProjectVar pv = q.ReadVar(ProjectProperty.B02Title);
        assertEquals("B02Title", pv.getName());
        assertEquals(ProjectProperty.B02Title.getDesc(), pv.getDesc());
    }
}
