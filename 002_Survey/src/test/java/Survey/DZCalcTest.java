/*
 * Runs a levelling line over three stations between known heights A 100 and B 102. It checks the
 * misclosure, its spread by distance, the adjusted heights and the precision, then that Save and
 * LoadFrom keep the length and heights.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import User.Client.TestHome;
import eutil.Survey.ControlPoint;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DZCalcTest {

    static DZRec rec(String pt, double hd, double bsDZ, double fsDZ) {
        DZRec r = new DZRec();
        r.setPT(pt);
        r.setHD(hd);
        r.setBsDZ(bsDZ);
        r.setFsDZ(fsDZ);
        return r;
    }

    @Test
    void misclosureIsSpreadByDistance(@TempDir File home) throws Exception {
        TestHome.use(home, "localhost");
        KPTSet known = new KPTSet();
        known.getKpt().add(new ControlPoint("A", 0, 0, 100, ""));
        known.getKpt().add(new ControlPoint("B", 0, 0, 102, ""));
        DZCalc line = new DZCalc();
        // The rises are 1.004 from A to P and 1.002 from P to B, 2.006 in all against a known 2,
        // so the misclosure is -0.006. Each 100 m leg takes -0.003, which puts P at 100 + 1.004 -
        // 0.003 = 101.001.
        line.getRecList().add(rec("A", 100, 0, 1.004));
        line.getRecList().add(rec("P", 100, -1.004, 1.002));
        line.getRecList().add(rec("B", 0, -1.002, 0));

        assertEquals(0, line.Calc(known));
        assertEquals(-0.006, line.getDiffZ(), 1e-9);
        assertEquals(-0.003, line.getRecList().get(0).getDZCor(), 1e-9);
        assertEquals(101.001, line.getRecList().get(1).getZ(), 1e-9);
        assertEquals(102, line.getRecList().get(2).getZ(), 1e-9);
        assertEquals(6, line.GetPrecision(), 1e-6);

        File f = new File(home, "l.dz");
        line.Save(f);
        DZCalc back = DZCalc.LoadFrom(f);
        // The total length is the sum of the HD values, 100 + 100 + 0 = 200.
        assertEquals(200, back.getTotalLength(), 1e-9);
        assertEquals(101.001, back.getRecList().get(1).getZ(), 1e-9);
    }
}
