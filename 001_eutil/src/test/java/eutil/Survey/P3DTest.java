/*
 * Saves points to CSV and loads them back in two column layouts, and round-trips control points
 * with their source enums. Checks NEZ conversion of 3D points. One test runs under a comma-decimal
 * locale to make sure numbers are still written with a dot.
 */
package eutil.Survey;

import static org.junit.jupiter.api.Assertions.*;

import eutil.CSVParse;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class P3DTest {

    @Test
    void pointFileSavedAndLoadedInTwoFormats(@TempDir File dir) throws Exception {
        File f = new File(dir, "pts.csv");
        // B2 has a null note.
        ArrayList<P3D> pts = new ArrayList<>(List.of(new P3D("A1", 250100.5, 2650200.25, 12.5, "nail"), new P3D("B2", 1, 2, 3, null)));
        P3D.SaveP3D(pts, f);
        List<P3D> got = new ArrayList<>();
        P3D.LoadP3D(got, f, PTFormat.CSVINEZN);
        // LoadP3D replaces the list's contents, since the second load still gives two points.
        assertEquals(pts, got);
        assertEquals("nail", got.get(0).getPTNote());
        P3D.LoadP3D(got, f, PTFormat.CSVINEZ);
        // Equality ignores the note: the CSVINEZ layout drops it, leaving "", yet the lists are
        // equal.
        assertEquals(pts, got);
        assertEquals("", got.get(0).getPTNote());
        // fromCSV reads name, N, E, Z, so the second field is N.
        assertEquals(2650200.25, P3D.fromCSV("A1,2650200.25,250100.5,12.5").getN());

        point3d p = point3d.FromNEZ(new point3d(1.5, 2.5, 3.5).toNEZ());
        assertEquals(1.5, p.getE());
        assertEquals(2.5, p.getN());

        ControlPoint cp = new ControlPoint("K1", 10, 20, 30, "bm", XY_Source.Traverse, Z_Source.Lines);
        ControlPoint back = ControlPoint.FromCSV(new CSVParse(cp.toCSV()), 0);
        assertEquals(cp, back);
        assertEquals(XY_Source.Traverse, back.getXysrc());
        assertEquals(Z_Source.Lines, back.getZsrc());
    }

    @Test
    void csvKeepsTheDotInACommaDecimalLocale() {
        Locale def = Locale.getDefault();
        // A comma decimal would break the comma-separated fields; the default locale is restored
        // in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(2650200.25, P3D.fromCSV(new P3D("A1", 250100.5, 2650200.25, 12.5, "").toCSV()).getN());
            ControlPoint cp = new ControlPoint("K1", 10.5, 20, 30, "bm", XY_Source.Traverse, Z_Source.Lines);
            assertEquals(cp, ControlPoint.FromCSV(new CSVParse(cp.toCSV()), 0));
        } finally {
            Locale.setDefault(def);
        }
    }
}
