/*
 * Reads SAMPLE, then checks that both the text file layout and the JSON layout save and reload
 * without change and keep the same values. It then queries positions, offsets, elevations,
 * azimuths and grades along the alignment, along with station lists, the CSV export and the p3dEx
 * frame round trip.
 */
package Alignment;

import static org.junit.jupiter.api.Assertions.*;

import Alignment.Result.AlignmentEx;
import Alignment.Result.p3dEx;
import Alignment.Result.p3dResult;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class u7ddau578bu8a08u7b97Test {

    /**
     * Straight north from (0,0), a quarter circle of R 100 turning right, straight east to (200,200);
     * grade 1 %, a vertical curve to 3 %, grade 3 %.
     */
    static final String SAMPLE = String.join("\n", "1.00,A1", "2", "Road A", "0.0", "4",
            "Line,0,0,0,0,100,", "Arc,0,100,100,0,157.07963267948966,,100",
            "Line,100,200,257.07963267948966,90,100,", "End,200,200,357.07963267948966,90,0,",
            "4", "Line,0,50,0.01,100", "Arc,100,51,0.01,100,0.03",
            "Line,200,53,0.03,157.07963267948966", "End,357.07963267948966,57.71238898038469,0.03,0");

    /**
     * fromGson is given both the plain SAMPLE text and the output of json(), so the tests expect
     * it to accept either layout.
     */
    static u7ddau578bu8a08u7b97 read(String s) throws IOException {
        return u7ddau578bu8a08u7b97.fromGson(new BufferedReader(new StringReader(s)));
    }

    static String json(u7ddau578bu8a08u7b97 a) throws IOException {
        StringWriter sw = new StringWriter();
        // Closing the BufferedWriter flushes its buffer into sw; without that, toString could
        // return truncated text.
        try (BufferedWriter bw = new BufferedWriter(sw)) {
            a.toGson(bw);
        }
        return sw.toString();
    }

    @Test
    void bothLayoutsSaveAndLoad(@TempDir File dir) throws IOException {
        u7ddau578bu8a08u7b97 a = read(SAMPLE);
        File f1 = new File(dir, "1.txt"), f2 = new File(dir, "2.txt");
        a.saveFile(f1);
        u7ddau578bu8a08u7b97 t = u7ddau578bu8a08u7b97.LoadFile(f1);
        t.saveFile(f2);
        // Saving, loading and saving again must give identical files, so loading keeps everything
        // that saveFile writes.
        assertEquals(Files.readString(f1.toPath()), Files.readString(f2.toPath()));
        u7ddau578bu8a08u7b97 j = read(json(a));
        assertEquals(json(a), json(j));
        for (u7ddau578bu8a08u7b97 b : new u7ddau578bu8a08u7b97[] {t, j}) {
            assertEquals("A1", b.getID());
            assertEquals("Road A", b.alignment.getDescription());
            assertEquals(100, ((u5713u5f27) b.alignment.getSegments().get(1)).getR());
            // The straight (100) plus the arc (50π ≈ 157.08) end at 257.08, so chainage 300 is
            // 42.92 m along the east leg from E 100, giving E 142.920.
            assertEquals(142.920, b.DistCalc(300).getPT().getE(), 1e-3);
            // At 150, 50 m into the vertical curve that starts at 51 with grade 0.01: 51 + 0.01·50
            // + (0.02/200)·50² = 51.75.
            assertEquals(51.75, b.DistCalc(150).getPT().getZ(), 1e-9);
        }
    }

    @Test
    void queriesAlongTheAlignment(@TempDir File dir) throws IOException {
        u7ddau578bu8a08u7b97 a = read(SAMPLE);
        // 2 m right of the northbound straight, on the grade line
        p3dResult s = a.PosCalc(50, 2);
        assertEquals(2, s.getPT().getE(), 1e-9);
        assertEquals(50, s.getPT().getN(), 1e-9);
        // At chainage 50 the grade line is 50 + 0.01·50 = 50.5, and the 2 m offset does not change
        // Z.
        assertEquals(50.5, s.getPT().getZ(), 1e-9);
        assertEquals(0.01, s.getSlop(), 1e-12);
        // half way round the arc: 45 degrees about its centre (100,100), on the vertical curve
        s = a.DistCalc(100 + 25 * Math.PI);
        // At 45° round the arc whose centre is (100,100) and whose radius is 100, the point is
        // 50√2 from the centre in each axis.
        assertEquals(100 - 50 * Math.sqrt(2), s.getPT().getE(), 1e-9);
        assertEquals(100 + 50 * Math.sqrt(2), s.getPT().getN(), 1e-9);
        assertEquals(45, s.getAzi(), 1e-9);
        assertEquals(0.01 + 0.02 * 25 * Math.PI / 100, s.getSlop(), 1e-12);
        assertEquals(90, a.DistCalc(300).getAzi(), 1e-9);
        assertEquals(200, a.DistCalc(a.alignment.getEnd()).getPT().getE(), 1e-9);
        // Chainage 400 lies past the end at about 357.08, so no result is expected.
        assertNull(a.DistCalc(400));
        // 10 m inside the arc, beside its middle, is 10 m right
        AlignmentEx m = a.Pos2Mile(new point2d(100 - 45 * Math.sqrt(2), 100 + 45 * Math.sqrt(2)));
        assertEquals(100 + 25 * Math.PI, m.getAlignRet().get里程(), 1e-3);
        assertEquals(10, m.getAlignRet().get支距(), 1e-3);
        assertEquals(a.DistCalc(m.getAlignRet().get里程()).getPT().getZ(), m.getProfileRet().get高程(), 1e-9);
        // the end point itself lies at the end chainage
        assertEquals(a.alignment.getEnd(), a.Pos2Alignment(new point2d(200, 200)).get里程(), 1e-3);
        // stations every 50 m, each with its frame
        assertEquals(8, a.整樁計算(0, a.alignment.getEnd(), 50).size());
        // a negative step gives no stations rather than running on below the start
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertTrue(a.整樁計算(0, 100, -50).isEmpty()));
        File f = new File(dir, "calc.csv");
        a.SaveCalcAlign(f.getPath(), 0, 350, 50);
        List<String> lines = Files.readAllLines(f.toPath());
        // Eight rows for 0 to 350 with no header row, so row 1 is chainage 50 and its E is 0.
        assertEquals(8, lines.size());
        assertEquals(38, lines.get(7).split(",").length);
        assertTrue(lines.get(1).startsWith("50.0,50.0,0.0,50.5,0.0,0.01,"));
        p3dEx x = new p3dEx(a.DistCalc(150));
        // toMatrix is called before the conversions; p2w of the origin must give the station
        // point, and w2p must undo p2w.
        x.toMatrix();
        point3d o = x.p2w(new point3d(0, 0, 0)), q = x.w2p(x.p2w(new point3d(1, 2, 3)));
        assertEquals(0, o.distance(x.getPT()), 1e-9);
        assertEquals(0, q.distance(new point3d(1, 2, 3)), 1e-9);
    }
}
