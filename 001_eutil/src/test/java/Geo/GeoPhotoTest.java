/*
 * Writes a 40 × 20 pixel JPEG with a world file beside it. Checks that the built photo takes its
 * pixel size, ground size and insertion point from that pair, and that a path with no image yields
 * null.
 */
package Geo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GeoPhotoTest {

    @Test
    void photoIsPlacedByItsWorldFile(@TempDir File dir) throws Exception {
        File jpg = new File(dir, "site.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // World-file lines are x pixel size, two rotation terms, y pixel size, then insertion x
        // and y; the ground width is 40 × 0.5 = 20 m and the height 20 × −0.5 = −10 m.
        Files.writeString(new File(dir, "site.jgw").toPath(), "0.5\n0\n0\n-0.5\n1000\n2000\n");

        GeoPhoto p = GeoPhoto.Build(jpg.getPath());
        assertEquals(40, p.getWidth_pix());
        assertEquals(20, p.getHeight_pix());
        assertEquals(40, p.getPhoto().getWidth());
        assertEquals(20.0, p.getWidth_m());
        assertEquals(-10.0, p.getHeight_m());
        assertEquals(1000.0, p.getIns_pt().getX());
        assertEquals(2000.0, p.getIns_pt().getY());
        // No PNG was written, so Build returns null rather than throwing.
        assertNull(GeoPhoto.Build(new File(dir, "site.png").getPath()));
    }
}
