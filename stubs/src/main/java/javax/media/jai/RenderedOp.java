/*
 * Stand-in for Java Advanced Imaging's RenderedOp: the result of JAI.create("fileload", file).
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Each getAsBufferedImage call re-reads the file through ImageIO, not JAI's own codecs.
 */
public class RenderedOp {

    private final String fileName;

    RenderedOp(String fileName) {
        this.fileName = fileName;
    }

    public BufferedImage getAsBufferedImage() {
        try {
            BufferedImage img = ImageIO.read(new File(fileName));
            if (img == null)
                throw new IOException("no decoder for " + fileName);
            return img;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
