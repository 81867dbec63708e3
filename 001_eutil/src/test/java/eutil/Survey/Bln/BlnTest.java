/*
 * Reads a two-polygon boundary file and checks record ids, area and point-in-boundary tests, then
 * saves and reloads it. A second part checks a rotation-plus-translation both ways, in each of its
 * two orders, and saves both transform kinds as object files and reads them back.
 */
package eutil.Survey.Bln;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class BlnTest {

    @Test
    void boundaryFileAndRotationTranslation(@TempDir File dir) throws Exception {
        File f = new File(dir, "area.bln");
        // Each polygon starts with a header line whose first field is the vertex count and third
        // the record id; a square (id 7) and a triangle (id 8) follow.
        Files.write(f.toPath(), List.of("4,0,7", "0,0", "10,0", "10,10", "0,10", "3,0,8", "20,0", "30,0", "20,10"));
        Bln bln = Bln.FromFile(f);
        assertEquals(2, bln.Bounds.size());
        assertEquals(7, bln.Bounds.get(0).getRecID());
        assertEquals(100, bln.Bounds.get(0).面積(), 1e-12);
        assertTrue(bln.isInBln(new point2d(5, 5)));
        assertTrue(bln.isInBln(new point2d(22, 2)));
        // The triangle's slanted side is x + y = 30, so (22, 2) is inside and (28, 8) outside.
        assertFalse(bln.isInBln(new point2d(28, 8)));
        // (15, 5) lies in the gap between the two polygons.
        assertFalse(bln.isInBln(new point2d(15, 5)));
        bln.Save(f.toString());
        assertEquals(bln.Bounds.get(1).get端點(2), Bln.FromFile(f).Bounds.get(1).get端點(2));

        RotationTranslation rt = new RotationTranslation(Math.PI / 2, new point2d(100, 200));
        // Rotating (1, 0) by a quarter turn gives (0, −1), and adding (100, 200) gives (100, 199).
        point2d p = rt.正向轉換(new point2d(1, 0));
        assertEquals(100, p.getX(), 1e-9);
        assertEquals(199, p.getY(), 1e-9);
        assertEquals(1, rt.反向轉換(p).getX(), 1e-9);
        rt.set先平移(true);
        // Translating first subtracts (100, 200), leaving (1, 0), which rotates to y = −1.
        p = rt.正向轉換(new point2d(101, 200));
        assertEquals(-1, p.getY(), 1e-9);
        assertEquals(101, rt.反向轉換(p).getX(), 1e-9);
        String fn = new File(dir, "rt.obj").toString();
        rt.saveObjectFile(fn);
        assertEquals(100, RotationTranslation.readObjectFile(fn).get平移量().getX());
    }

    @Test
    void savedRotationIsReadBack(@TempDir File dir) throws Exception {
        String fn = new File(dir, "r.obj").toString();
        new Rotation(0.5).saveObjectFile(fn);
        assertEquals(0.5, Rotation.readObjectFile(fn).get旋轉角());
    }
}
