/*
 * Builds BaseMeasRec rows from CSV text to check angle reduction across north, a CSV round trip,
 * the averaging of rounds in CtrlRec, and how CtrlSet walks its records and averages the leg
 * distances that neighbouring stations share. CtrlSet is read by calling Top and then Next, and
 * Get returns the current station's data.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import User.Client.TestHome;
import java.io.File;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CtrlSetTest {

    /** BS,STA,FS, BS HR VA SD TH, IsInv IsBSSD IH IsFSSD, FS HR VA SD TH, FS face right, BS face right, rounds, note. */
    static CtrlRec rec(String bs, String sta, String fs, double bssd, double fssd) {
        CtrlRec rec = new CtrlRec();
        // BS horizontal reading 0 and FS 90 give the 90 degree angle. Vertical angles of 90 make
        // each slope distance, bssd in field 6 and fssd in field 14, equal to the horizontal one.
        rec.Add(BaseMeasRec.FromCSV(bs + "," + sta + "," + fs + ",0,90," + bssd + ",1.5,0,1,1.5,1,90,90," + fssd
                + ",1.5,0,0,0,0,0,0,1,1,-"));
        return rec;
    }

    /** A round from A over B to C with horizontal readings only: BS and FS face left, then face right. */
    static BaseMeasRec round(int isInv, double bs0, double fs0, double bs1, double fs1) {
        return BaseMeasRec.FromCSV("A,B,C," + bs0 + ",90,0,0," + isInv + ",0,0,0," + fs0 + ",90,0,0," + fs1 + ",270,0," + bs1
                + ",270,0,1,1,-");
    }

    @Test
    void bothFacesAcrossNorthGiveTheAngle() {
        // Face left gives 182.574 - 17 = 165.574. Face right gives 2.574 - 197 = -194.426, plus
        // 360 = 165.574, so the angle holds across north.
        assertEquals(165.574, round(1, 17, 182.574, 197, 2.574).GetHR(), 1e-9);
    }

    @Test
    void aRecordWithAnEmptyNoteReadsBack() throws Exception {
        BaseMeasRec r = round(1, 17, 182.574, 197, 2.574);
        // An empty note must not shift the CSV fields when the record is read back.
        r.setFSNote("");
        StringWriter sw = new StringWriter();
        r.ToCSV(sw);
        assertEquals(165.574, BaseMeasRec.FromCSV(sw.toString()).GetHR(), 1e-9);
    }

    @Test
    void roundsWeighEquallyAcrossNorth() {
        CtrlRec rounds = new CtrlRec(), seam = new CtrlRec();
        for (double a : new double[] {10, 20, 30}) {
            // Each round reads BS 0 and FS a on both faces, so angles 10, 20 and 30 average to 20.
            rounds.Add(round(0, 0, a, 0, 0));
        }
        assertEquals(20, rounds.GetHR(), 1e-9);
        // 0.1, 359.8 and 0.1 straddle north. Taking 359.8 as -0.2 gives (0.1 - 0.2 + 0.1) / 3 = 0,
        // where a plain mean would give 120.
        for (double a : new double[] {0.1, 359.8, 0.1}) {
            seam.Add(round(0, 0, a, 0, 0));
        }
        assertEquals(0, seam.GetHR(), 1e-9);
    }

    @Test
    void controlSetAveragesTheLegsBothWays(@TempDir File home) throws Exception {
        TestHome.use(home, "localhost");
        CtrlSet set = new CtrlSet();
        set.Add(rec("A", "B", "C", 100, 80));
        set.Add(rec("B", "C", "D", 80.02, 120));

        assertEquals(0, set.Top());
        CtrlData d = set.Get();
        assertEquals("A", d.getBS());
        assertEquals("C", d.getFS());
        assertEquals(90, d.getHR(), 1e-9);
        assertEquals(100, d.getBSHD(), 1e-9);
        // Leg B to C is measured as FS 80 from station B and as BS 80.02 from station C, so both
        // report the mean 80.01.
        assertEquals(80.01, d.getFSHD(), 1e-9);
        assertEquals(0, d.getFSDZ(), 1e-3);

        assertEquals(0, set.Next());
        d = set.Get();
        assertEquals("B", d.getBS());
        assertEquals(80.01, d.getBSHD(), 1e-9);
        assertEquals(0, d.getFSHD());
        // Next returns -1 past the last record, and Get then gives null.
        assertEquals(-1, set.Next());
        assertNull(set.Get());
    }

    @Test
    void aNeighbourWithoutTheLegsDistanceIsNotAveragedIn(@TempDir File home) throws Exception {
        TestHome.use(home, "localhost");
        CtrlSet set = new CtrlSet();
        CtrlRec first = new CtrlRec(), last = new CtrlRec();
        // first has IsFSSD 0 and last has IsBSSD 0, so neither supplies the B-C or C-D leg. The
        // middle record keeps its own BS distance of 80.02, not averaged.
        first.Add(BaseMeasRec.FromCSV("A,B,C,0,90,100,1.5,0,1,1.5,0,90,90,0,1.5,0,0,0,0,0,0,1,1,-"));
        last.Add(BaseMeasRec.FromCSV("C,D,E,0,90,0,1.5,0,0,1.5,1,90,90,50,1.5,0,0,0,0,0,0,1,1,-"));
        set.Add(first);
        set.Add(rec("B", "C", "D", 80.02, 120));
        set.Add(last);
        set.Top();
        set.Next();
        CtrlData d = set.Get();
        assertEquals(80.02, d.getBSHD(), 1e-9);
        assertEquals(0, d.getBSDZ(), 1e-3);
        assertEquals(0, d.getFSDZ(), 1e-3);
    }
}
