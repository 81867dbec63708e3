/*
 * Maps a percentage from 0 to 100 onto six color stops set 20 percent apart, blending between
 * neighbouring stops. The result comes back as a GSColorRec, an AWT Color or a JavaFX Color. The
 * value overloads first turn val into a percentage by its place between a minimum and a maximum,
 * given directly or through a PosRange. getRainbow hands out one shared instance.
 */
package Grid;

import eutil.MathUtil;

import java.awt.Color;

public class RainbowColor {

    private static RainbowColor rainbow = new RainbowColor();

    public static RainbowColor getRainbow() {
        return rainbow;
    }
    public GSColorRec[] c = new GSColorRec[6];

    public RainbowColor() {
        c[0] = new GSColorRec(0f, 153, 102, 255);
        c[1] = new GSColorRec(20f, 0, 0, 255);
        c[2] = new GSColorRec(40f, 0, 255, 0);
        c[3] = new GSColorRec(60f, 255, 255, 0);
        c[4] = new GSColorRec(80f, 255, 102, 0);
        c[5] = new GSColorRec(100f, 255, 0, 0);

    }

    /**
     * The result starts as black, and black is what any percent below 0, above 100 or NaN returns.
     * The loop never stops early: 40 first matches the (20, 40] span and is then replaced by stop
     * c[2] itself. 30 only matches the span between c[1] and c[2], whose channels come from
     * MathUtil.線性內插. 100 matches only the (80, 100] span.
     */
    public GSColorRec gsColor(float percent) {
        GSColorRec ret;
        ret = new GSColorRec(percent, Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue());
        for (int i = 0; i < c.length - 1; i++) {
            if (percent == c[i].GetPosition()) {
                ret = c[i];
            } else if (percent > c[i].GetPosition() && percent <= c[i + 1].GetPosition()) {
                ret = new GSColorRec(
                        percent,
                        MathUtil.線性內插(percent, c[i].GetPosition(), c[i].GetRed(), c[i + 1].GetPosition(), c[i + 1].GetRed()),
                        MathUtil.線性內插(percent, c[i].GetPosition(), c[i].GetGreen(), c[i + 1].GetPosition(), c[i + 1].GetGreen()),
                        MathUtil.線性內插(percent, c[i].GetPosition(), c[i].GetBlue(), c[i + 1].GetPosition(), c[i + 1].GetBlue()));
            }
        }
        return ret;
    }

    public GSColorRec gsColor(double val, double MinValue, double MaxValue) {
        // With val 5 between 0 and 10 this gives 50. An equal minimum and maximum divide by zero,
        // which gives NaN or an infinity and so returns black.
        return gsColor((float) ((val - MinValue) / (MaxValue - MinValue) * 100));
    }

    public Color GetColor(float percent) {
        GSColorRec vc = gsColor(percent);
        return new Color(vc.GetRed(), vc.GetGreen(), vc.GetBlue());
    }

    public Color ValueColor(double val, double MinValue, double MaxValue) {
        return GetColor((float) ((val - MinValue) / (MaxValue - MinValue) * 100));
    }
    
    public Color ValueColor(float pos,PosRange range){
        return ValueColor(pos,range.getMinPos(),range.getMaxPos());
    }

    public javafx.scene.paint.Color fxColor(float percent) {
        GSColorRec vc = gsColor(percent);
        javafx.scene.paint.Color ret = javafx.scene.paint.Color.rgb(vc.GetRed(), vc.GetGreen(), vc.GetBlue());
        return ret;
    }

    public javafx.scene.paint.Color fxValueColor(double val, double MinValue, double MaxValue) {
        return fxColor((float) ((val - MinValue) / (MaxValue - MinValue) * 100));
    }

    public javafx.scene.paint.Color fxValueColor(float pos, PosRange range) {
        return fxValueColor(pos, range.getMinPos(), range.getMaxPos());
    }
}
