/*
 * A straight horizontal element: a chainage gives a point on the start azimuth, and a point gives
 * a chainage by projecting onto that azimuth. Alignment's Precalc sets the azimuth.
 */
package Alignment;

import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;

import eutil.Survey.Angle.AziUtil;
import eutil.Survey.point2d;

/**
 * 直線
 */
public class u76f4u7dda extends AlignBase {

    static u76f4u7dda Factory(String[] fld) {
        u76f4u7dda ret = new u76f4u7dda();
        ret.fromString(fld);
        return ret;
    }

    /**
     * 直線
     */
    public u76f4u7dda() {
        super(AlignType.Line);
    }

    /**
     * 依里程計算坐標, null outside the element.
     */
    @Override
    public PointResult 坐標計算(double 里程, double 支距, double 差距) {
        PointResult ret = null;
        if (里程檢查(里程)) {
            point2d pt = get起始點().Polar(get起始方位角(), 里程差(里程));
            ret = new PointResult(支距計算(pt, get起始方位角(), 支距, 差距), get起始方位角());
        }
        return ret;
    }

    /**
     * 里程計算: the offset is positive to the right; null outside the element.
     */
    @Override
    public ChainageResult 里程計算(point2d 點) {
        double d = get起始點().Distance(點);
        double delta = Math.toRadians(AziUtil.toAzimuth(get起始點(), 點) - get起始方位角());
        // delta is the point's bearing relative to the line: cos gives the distance along it, and
        // sin gives the offset set below. Example: d = 10 and delta = 30° give start + 8.66 and an
        // offset of 5.
        double 里程 = get起始里程() + d * Math.cos(delta);
        ChainageResult ret = null;
        if (里程檢查(里程)) {
            ret = new ChainageResult();
            ret.set里程(里程);
            ret.set支距(d * Math.sin(delta));
            ret.set方位角(get起始方位角());
        }
        return ret;
    }

    @Override
    public PointResult 結束點坐標() {
        // Offsets are zero, so Alignment's closure check compares bare centreline points and
        // azimuths.
        return 坐標計算(get結束里程(), 0d, 0d);
    }
}
