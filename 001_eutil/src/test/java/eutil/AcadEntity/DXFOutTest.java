/*
 * Writes an AutoCAD script and a DXF file holding a justified text entity and checks the exact
 * output. The script check compares whole command lines with CRLF endings. The DXF check collects
 * the TEXT entity's group codes into a map and tests insertion point, height, justification codes
 * and alignment point.
 */
package eutil.AcadEntity;

import static org.junit.jupiter.api.Assertions.*;

import eutil.AcadScript;
import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DXFOutTest {

    /** The group codes and values of the TEXT entity in a written DXF file. */
    static Map<String, String> textGroups(File dir) throws Exception {
        File f = new File(dir, "out.dxf");
        DXFOut dxf = DXFOut.CreateDXF(f);
        dxf.Point(1, 2, 3);
        dxf.Poly3D(new ArrayList<>(List.of(new point3d(0, 0, 0), new point3d(1, 1, 1))));
        dxf.Text(new point3d(3, 4, 5), "MC", 2.5, 30, "A1");
        dxf.Close();
        List<String> l = Files.readAllLines(f.toPath());
        // The last line must be the EOF marker, so the file was closed properly.
        assertEquals("EOF", l.get(l.size() - 1));
        Map<String, String> g = new HashMap<>();
        // DXF alternates code and value lines; stepping by two checks only code lines, and the
        // next entity starts at the next 0 code.
        for (int i = l.indexOf("TEXT") + 1; !l.get(i).equals("0"); i += 2)
            g.put(l.get(i), l.get(i + 1));
        return g;
    }

    @Test
    void scriptAndDxfWithAJustifiedText(@TempDir File dir) throws Exception {
        StringWriter sw = new StringWriter();
        AcadScript s = AcadScript.Builder(sw, 0, 0, 100, 50);
        s.SetLayer("PT");
        s.Text(new point2d(3, 4), 2.5, 30, "MC", "A1");
        s.Polyline(List.of(new point2d(0, 0), new point2d(1, 0), new point2d(1, 1)), 2, true);
        // SetLayer ends the LAYER command with an empty line. A closed polyline at elevation 2
        // sets ELEVATION, lists its points, then ends with C.
        assertEquals("SETVAR OSMODE 0\r\nZOOM W 0.0,0.0 100.0,50.0\r\nLAYER M PT\r\n\r\n-TEXT MC 3.0,4.0 2.5 30.0 A1\r\n"
                + "ELEVATION 2.0\r\nPLINE\r\n0.0,0.0\r\n1.0,0.0\r\n1.0,1.0\r\nC\r\n", sw.toString());

        Map<String, String> g = textGroups(dir);
        assertEquals("3.0", g.get("10"));
        assertEquals("2.5", g.get("40"));
        // Per the DXF standard, 72 = 1 is horizontal centre and 73 = 2 is vertical middle, i.e.
        // the MC justification.
        assertEquals("1", g.get("72"));
        assertEquals("2", g.get("73"));
        assertEquals("A1", g.get("1"));
    }

    @Test
    void justifiedTextCarriesItsAlignmentPoint(@TempDir File dir) throws Exception {
        Map<String, String> g = textGroups(dir);
        // For justified text the alignment point (codes 11/21/31) carries the given position (3,
        // 4, 5).
        assertEquals("3.0", g.get("11"));
        assertEquals("4.0", g.get("21"));
        assertEquals("5.0", g.get("31"));
    }
}
