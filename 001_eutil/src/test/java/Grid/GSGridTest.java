/*
 * Builds a small 3 × 3 grid whose heights lie on a plane, saves it as a Surfer DSAA grid and opens
 * it again. It then checks interpolation, blanks outside the extent, volume sums with the script
 * they write, and node-by-node subtraction. Two helpers follow: GridArray, which buckets points
 * into cells, and the canvas and colour conversions.
 */
package Grid;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GSGridTest {

    /** Nodes 10 apart on 0..20, z = x/10 + y/10 - 1. */
    static GSGrid slope() throws Exception {
        // Spans 0..20 in both axes with three nodes each way, so nodes are 20 / 2 = 10 apart.
        GSGrid g = GSGrid.Factory(0, 0, 20, 20, 3, 3);
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                g.SetZ(i, j, i + j - 1);
        return g;
    }

    @Test
    void dsaaGridSavedOpenedInterpolatedAndMeasured(@TempDir File dir) throws Exception {
        File f = new File(dir, "site.grd");
        slope().Save(f);
        GSGrid g = GSGrid.Open(f);
        assertEquals(3, g.getColumns());
        assertEquals(3, g.getMaxZ());
        // On a plane, interpolation is exact: 12/10 + 7/10 − 1 = 0.9, compared as a float.
        assertEquals(0.9f, g.LocateZ(12, 7), 1e-6);
        // Points beyond the 0..20 extent on any side give the blank value, not an extrapolated
        // height.
        assertTrue(GSGrid.isBlank(g.LocateZ(25, 5)));
        assertTrue(GSGrid.isBlank(g.LocateZ(-2.5, 5)));
        assertTrue(GSGrid.isBlank(g.LocateZ(5, -2.5)));

        StringWriter script = new StringWriter();
        BufferedWriter bw = new BufferedWriter(script);
        // A null first argument still writes the script. Each node stands for a 10 × 10 cell
        // centred on it, e.g. −5..5 around node (0,0). Positive nodes are 1, 1, 1, 2, 2, 3, so the
        // volume is 10 × 100 = 1000. The eight nodes with z ≥ 0 give 800 m², and the one node at
        // −1 gives 100.
        GSGrid.Volumn v = g.CalcVolumn(null, bw);
        bw.flush();
        assertEquals(1000, v.getPositiveVolumn(), 1e-9);
        assertEquals(800, v.getPositiveArea(), 1e-9);
        assertEquals(100, v.getNegativeVolumn(), 1e-9);
        assertTrue(script.toString().contains("PLINE -5.000,-5.000 5.000,-5.000 5.000,5.000 -5.000,5.000 C"));

        // Subtracting an identical grid leaves zero at every node; node (2,1) is sampled.
        GSGrid d = GSGrid.Minus(g, slope());
        assertEquals(0, d.GetZ(2, 1));
    }

    @Test
    void gridArrayBucketsPointsByCell() throws Exception {
        // Cells are 10 × 10 over 0..20, each holding a list of the points that fall in it.
        GridArray<ArrayList<point2d>, point2d> ga = new GridArray<>(0, 0, 20, 20, 10.0, 10.0);
        point2d p = new point2d(15, 5);
        ga.Add(p);
        ga.Add(new point2d(25, 5));
        ga.Add(new point2d(-2.5, 5));
        ga.Add(new point2d(5, -2.5));
        assertNull(ga.GetZ(0, 0));
        // Point (15, 5) lands in cell (0,1), so the first index follows y and the second x. None
        // of the three points off the extent lands in cell (0,0).
        assertEquals(1, ga.GetZ(0, 1).size());
        ga.Remove(p);
        // Removing a cell's last point makes GetZ return null again, not an empty list.
        assertNull(ga.GetZ(0, 1));
    }

    @Test
    void viewAndColourHelpers() {
        CanvasTransform ct = new CanvasTransform();
        ct.setS(2);
        ct.setOx(10);
        ct.setOy(20);
        // With scale 2 and origin (10, 20), canvas x is (15 − 10) × 2 = 10.
        point2d c = ct.toCanvas(15, 30);
        assertEquals(10, c.getX());
        assertEquals(580, c.getY());
        // 15 is the middle of 10..20, which gives red 127 and green 255.
        GSColorRec mid = RainbowColor.getRainbow().gsColor(15, 10, 20);
        assertEquals(127, mid.GetRed());
        assertEquals(255, mid.GetGreen());
        assertEquals(-2, GridUtil.Fix(-0.5, 2));
    }
}
