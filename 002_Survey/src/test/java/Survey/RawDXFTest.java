/*
 * Tests how RawDXF reads comma-separated key=value records and how DXF2Round groups them into
 * rounds. Each round is checked for its foresight, its angle and its distances, and one round is
 * written back with ToCSV. The last test reads the same records from a file through
 * Sideshoot.ReadMFR. In every test, lines go through FromCSV first, and the resulting list goes to
 * DXF2Round with 0 as its second argument.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point3d;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RawDXFTest {

    /**
     * The first record is a setup that sights only its own backsight A. The other four share
     * 6=B,5=C: backsight B at 0/90, foresight D at 100/90 and at 280/270, then B at 180/270. The
     * second record quotes every field, so FromCSV must strip the quotes.
     */
    static final List<String> RAW = List.of(
            "6=A,5=B,3=A,43=0,44=90,102=50",
            "\"6=B\",\"5=C\",\"3=B\",\"43=0\",\"44=90\",\"102=50\"",
            "6=B,5=C,3=D,43=100,44=90,102=60",
            "6=B,5=C,3=D,43=280,44=270,102=60",
            "6=B,5=C,3=B,43=180,44=270,102=50");

    @Test
    void recordsAreGroupedIntoRoundsPastASetupWithoutForesight() throws Exception {
        ArrayList<RawDXF> mfr = new ArrayList<>();
        for (String ln : RAW) {
            mfr.add(RawDXF.FromCSV(ln));
        }
        ArrayList<RawDXF> rounds = RawDXF.DXF2Round(mfr, 0);
        // Only the B setup yields a round, because the A setup has no foresight. D read at 100
        // minus the backsight's 0 gives 100, and the second reading 280 minus B's 180 agrees.
        assertEquals(1, rounds.size());
        RawDXF r = rounds.get(0);
        assertEquals("D", r.getFS());
        assertEquals(1, r.getMaxRound());
        assertEquals(100, r.getHR(), 1e-9);
        // 60 matches the 102 field of both D records.
        assertEquals(60, r.toFSHD(), 1e-9);

        StringWriter sw = new StringWriter();
        // Closing the BufferedWriter flushes it, and only then does the StringWriter hold the
        // whole line for FromCSV.
        try (BufferedWriter bw = new BufferedWriter(sw)) {
            r.ToCSV(bw);
        }
        assertEquals(100, RawDXF.FromCSV(sw.toString()).getHR(), 1e-9);

        // The expected point is 50 due east of (0,0,10): a 90 turn from the line toward (0,100,0),
        // level at 90, and two equal 1.5 values leave the height at 10.
        point3d fs = r.CalcFS(new point3d(0, 100, 0), new point3d(0, 0, 10), 50, 90, 90, 1.5, 1.5);
        assertEquals(50, fs.getX(), 1e-9);
        assertEquals(0, fs.getY(), 1e-9);
        assertEquals(10, fs.getZ(), 1e-9);
    }

    @Test
    void aRoundClosedByTheNextForesightKeepsItsBacksight() throws Exception {
        ArrayList<RawDXF> mfr = new ArrayList<>();
        for (String ln : List.of("6=A,5=B,3=A,43=10,44=90,102=50", "6=A,5=B,3=C,43=100,44=90,102=60",
                "6=A,5=B,3=C,43=280,44=270,102=60", "6=A,5=B,3=C,43=100,44=90,102=60",
                "6=A,5=B,3=C,43=280,44=270,102=60")) {
            mfr.add(RawDXF.FromCSV(ln));
        }
        // The four C readings form two rounds, and both keep the backsight reading 10 taken before
        // the first. So each gives 100 − 10 = 90 and the backsight's 50.
        ArrayList<RawDXF> rounds = RawDXF.DXF2Round(mfr, 0);
        assertEquals(2, rounds.size());
        for (RawDXF r : rounds) {
            assertEquals(50, r.toBSHD(), 1e-9);
            assertEquals(90, r.getHR(), 1e-9);
        }
    }

    @Test
    void aSecondForesightOfASetupTurnsFromItsBacksight() {
        ArrayList<RawDXF> mfr = new ArrayList<>();
        // Foresights P at 120 and Q at 210 share one backsight read at 30.
        for (String ln : List.of("6=A,5=B,3=A,43=30,44=90,102=50", "6=A,5=B,3=P,43=120,44=90,102=60",
                "6=A,5=B,3=Q,43=210,44=90,102=70")) {
            mfr.add(RawDXF.FromCSV(ln));
        }
        ArrayList<RawDXF> rounds = RawDXF.DXF2Round(mfr, 0);
        assertEquals(2, rounds.size());
        // Each angle is taken from the backsight, not from the previous foresight: 120 − 30 = 90
        // and 210 − 30 = 180.
        assertEquals(90, rounds.get(0).getHR(), 1e-9);
        assertEquals(180, rounds.get(1).getHR(), 1e-9);
    }

    @Test
    void aBlankLineInARawFileIsSkipped(@TempDir File dir) throws Exception {
        File f = new File(dir, "raw.mfr");
        ArrayList<String> lines = new ArrayList<>(RAW);
        // The blank line goes at index 2, between the quoted backsight record and the first D
        // record.
        lines.add(2, "");
        Files.write(f.toPath(), lines);
        Sideshoot s = new Sideshoot();
        s.ReadMFR(f);
        assertEquals("D", s.getRecList().get(0).getFSName());
    }
}
