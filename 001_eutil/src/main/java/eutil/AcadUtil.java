package eutil;

import javafx.scene.paint.Color;

public class AcadUtil {

    private static final Color[] BASE = { Color.BLACK, Color.RED, Color.YELLOW, Color.LIME, Color.CYAN,
        Color.BLUE, Color.MAGENTA, Color.WHITE, Color.gray(0.5), Color.gray(0.75) };

    // 色輪各色階的明度, 奇數色號為半飽和
    private static final double[] SHADE = { 1.0, 0.8, 0.6, 0.5, 0.3 };

    /**
     * AutoCAD Color Index to colour: 1-9 the standard colours, 10-249 the hue wheel in steps of
     * 10, 250-255 the grey ramp.
     */
    public static Color ACI_RBG(int aci) {
        if (aci >= 0 && aci < 10)
            return BASE[aci];
        if (aci >= 10 && aci < 250) {
            int sub = aci % 10;
            return Color.hsb((aci / 10 - 1) * 15.0, sub % 2 == 0 ? 1.0 : 0.5, SHADE[sub / 2]);
        }
        if (aci >= 250 && aci <= 255)
            return Color.gray(0.2 + (aci - 250) * 0.16);
        return Color.WHITE;
    }
}
