/*
 * Tests cross sections. An HSec is filled, saved, reloaded and queried for heights, and TrimSlope
 * shortens its two ends. A two-point VSec gets the same save and load check. The last test checks
 * the file choosers' extension filters from TXCloudType. The section points are (offset, height)
 * pairs, and getZ interpolates linearly between neighbours.
 */
package User.Client;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.io.File;
import javafx.stage.FileChooser.ExtensionFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class HSecTest {

    @Test
    void sectionSavedLoadedAndQueried(@TempDir File dir) throws Exception {
        HSec sec = new HSec();
        sec.setChainage(120);
        sec.setAlignID("R1");
        sec.setCenter(new point3d(1000, 2000, 50));
        sec.setLeftPt(new point2d(990, 2000));
        sec.setRightPt(new point2d(1010, 2000));
        // Offsets run from −10 to 10, lowest in the middle at height 50.
        sec.setSecPt(new point2d[]{new point2d(-10, 52), new point2d(0, 50), new point2d(10, 51)});
        File f = new File(dir, "s.~11~");
        sec.SaveFile(f);

        HSec back = new HSec();
        assertTrue(back.LoadFile(f));
        assertEquals(120, back.getChainage(), 1e-9);
        assertEquals("R1", back.getAlignID());
        // Halfway between (−10,52) and (0,50) gives 51, and halfway from (0,50) to (10,51) gives
        // 50.5. Offset 11 lies past the last point, so ERROR_Z is returned.
        assertEquals(51, back.getZ(-5), 1e-9);
        assertEquals(50.5, back.getZ(5), 1e-9);
        assertEquals(HSec.ERROR_Z, back.getZ(11));
        assertEquals(50, back.getLowest().getY(), 1e-9);
    }

    @Test
    void trimMovingOnlyTheEndPointSetsTheSideDistance() throws Exception {
        HSec sec = new HSec();
        sec.setSecPt(new point2d[]{new point2d(-9, 10), new point2d(-3, 16), new point2d(3, 13), new point2d(9, 10)});
        // The two calls, with 0 and 1, end at offsets −5 and 5 on the original slopes.
        sec.TrimSlope(0, 5);
        sec.TrimSlope(1, 5);
        // The left slope rises 1 per unit from (−9,10), so −5 gives 14. The right slope falls 0.5
        // per unit from (3,13), so 5 gives 12. The heights are unchanged because only the end
        // points moved.
        assertEquals(14, sec.getZ(-5), 1e-9);
        assertEquals(12, sec.getZ(5), 1e-9);
        assertEquals(-5, sec.getLeftDist(), 1e-9);
        assertEquals(5, sec.getRightDist(), 1e-9);
    }

    @Test
    void longSectionWithoutAlignmentSavedAndLoaded(@TempDir File dir) throws Exception {
        VSec sec = new VSec();
        sec.setSecPt(new point2d[]{new point2d(0, 50), new point2d(20, 51)});
        File f = new File(dir, "v.~12~");
        sec.SaveFile(f);

        VSec back = new VSec();
        assertTrue(back.LoadFile(f));
        // The step read back equals the gap between the two points' x values.
        assertEquals(20, back.getStep(), 1e-9);
        assertEquals(51, back.getSecPt()[1].getY(), 1e-9);
    }

    @Test
    void cloudFileTypesGiveTheirFilters() {
        ExtensionFilter hsec = TXCloudType.FindExtensionFilter(".~11~");
        assertEquals("HSEC files (*.~11~)", hsec.getDescription());
        assertEquals("*.~11~", hsec.getExtensions().get(0));
        // An unknown extension falls back to the "*.*" filter.
        assertEquals("*.*", TXCloudType.FindExtensionFilter(".~99~").getExtensions().get(0));
        assertEquals("*.csv", TXCloudType.FindExtensionFilter(".csv").getExtensions().get(0));
    }
}
