/*
 * Calculates one sideshoot from a known station and backsight, then saves and reloads it. The
 * record names its points only, and Calc looks their coordinates up in the KPTSet. Calc then adds
 * the computed point to that set, where Find can reach it.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.ControlPoint;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SideshootTest {

    /**
     * Builds a point that carries only a name, as the record expects.
     */
    static ControlPoint named(String name) {
        ControlPoint p = new ControlPoint();
        p.setPTName(name);
        return p;
    }

    @Test
    void sideshootFromAKnownStation(@TempDir File dir) throws Exception {
        KPTSet known = new KPTSet();
        known.getKpt().add(new ControlPoint("S", 0, 0, 10, ""));
        known.getKpt().add(new ControlPoint("B", 0, 100, 0, ""));
        SideshootRec rec = new SideshootRec();
        rec.setBs(named("B"));
        rec.setSta(named("S"));
        rec.setFs(named("F"));
        rec.setHR(90);
        rec.setVA(90);
        rec.setSD(50);
        rec.setIh(1.5);
        rec.setTh(1.0);
        Sideshoot ss = new Sideshoot();
        ss.Add(rec);

        // F lies 50 east of S, turned 90 from the northward line S→B and level at VA 90. Its
        // height is 10 + 1.5 − 1.0 = 10.5.
        assertEquals(SurveyCode.Success, ss.Calc(known));
        // A lower-case "f" still finds F, so Find ignores case.
        ControlPoint f = known.Find("f");
        assertEquals(50, f.getE(), 1e-9);
        assertEquals(0, f.getN(), 1e-9);
        assertEquals(10.5, f.getZ(), 1e-9);

        File file = new File(dir, "s.ss");
        ss.Save(file);
        // The reloaded record keeps F's computed coordinates and the azimuth 90, not just the
        // name.
        SideshootRec back = Sideshoot.LoadFrom(file).getRecList().get(0);
        assertEquals("F", back.getFSName());
        assertEquals(50, back.getFs().getE(), 1e-9);
        assertEquals(90, back.getAzi(), 1e-9);
    }
}
