/*
 * Stand-in for Java Advanced Imaging's JAI, whose jar no registry serves. Only the "fileload"
 * operation Geo.GeoPhoto calls; the file is decoded by the JDK's ImageIO.
 */
package javax.media.jai;

public class JAI {

    public static RenderedOp create(String opName, Object param) {
        if (!"fileload".equals(opName))
            throw new IllegalArgumentException(opName);
        return new RenderedOp(param.toString());
    }
}
