/*
 * Computes a five-station traverse that closes between known points, once unadjusted and once
 * adjusted. A is the start and B the backsight; C is the closing station and D the point seen from
 * C. The leg P→C carries an extra 0.01, which both tests rely on. The adjusted run is saved with
 * Save and read back with LoadFrom. All tests share one user.home, set before SystemVar first
 * loads.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import User.Client.SystemVar;
import User.Client.TestHome;
import eutil.Survey.ControlPoint;
import java.io.File;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TraverseTest {

    @TempDir
    static File home;

    @BeforeAll
    static void setUp() throws Exception {
        TestHome.use(home, "localhost");
    }

    /** A to B due north, then B 100 m east to P, P 100.01 m north to C, closing on C toward D. */
    static Traverse traverse() {
        Traverse t = new Traverse();
        String[] pt = {"A", "B", "P", "C", "D"};
        // At B the backsight points south (180), and 180 + 270 gives 90, east to P. At P, 270 + 90
        // gives 0, north to C. At C, 180 + 225 gives 45, toward D, which lies 100√2 ≈ 141.421
        // away.
        double[] hr = {0, 270, 90, 225, 0};
        double[] hd = {0, 100, 100.01, 141.421, 0};
        for (int i = 0; i < pt.length; i++) {
            TravRec rec = new TravRec();
            rec.setPT(pt[i]);
            rec.setHR(hr[i]);
            rec.setHD(hd[i]);
            t.Add(rec);
        }
        return t;
    }

    static KPTSet known() {
        KPTSet k = new KPTSet();
        k.getKpt().add(new ControlPoint("A", 0, 0, 0, ""));
        k.getKpt().add(new ControlPoint("B", 0, 100, 0, ""));
        k.getKpt().add(new ControlPoint("C", 100, 200, 0, ""));
        k.getKpt().add(new ControlPoint("D", 200, 300, 0, ""));
        return k;
    }

    @Test
    void unadjustedTraverseCarriesTheStations() {
        // The adjustment switch belongs to the shared default project, so it is restored in
        // finally for the next test.
        SystemVar.getVar().getDefaultProject().settIsAdjust(false);
        try {
            Traverse t = traverse();
            assertEquals(SurveyCode.Success, t.Calc(known()));
            TravRec c = t.getRecList().get(3);
            // Carried straight through, C lands at 100 + 100.01 = 200.01 north instead of the
            // known 200.
            assertEquals(200.01, c.getN(), 1e-6);
            assertEquals(100, c.getE(), 1e-6);
        } finally {
            SystemVar.getVar().getDefaultProject().settIsAdjust(true);
        }
    }

    @Test
    void closedTraverseIsAdjustedAndSaved() throws Exception {
        Traverse t = traverse();
        assertEquals(SurveyCode.Success, t.Calc(known()));
        TravRec p = t.getRecList().get(2);
        // After adjustment, P stays within 0.01 of (100,100).
        assertEquals(100, p.getN(), 0.01);
        assertEquals(100, p.getE(), 0.01);
        assertEquals(0, p.getAzi(), 1e-6);
        assertEquals(45, t.getRecList().get(3).getAzi(), 1e-6);
        // 20001 is the length B→P→C, 200.01, divided by the 0.01 misclosure.
        assertEquals(20001, t.GetPrecision(), 1);

        File f = new File(home, "t.trv");
        t.Save(f);
        Traverse u = Traverse.LoadFrom(f);
        assertEquals(5, u.getRecList().size());
        assertEquals(p.getN(), u.getRecList().get(2).getN(), 1e-9);
        assertEquals(t.getDiffN(), u.getDiffN(), 1e-9);
    }
}
