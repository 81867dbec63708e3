package Alignment;

import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;

import eutil.Survey.Angle.AziUtil;
import eutil.Survey.Angle.DegUtil;
import eutil.Survey.point2d;

/**
 * 圓弧: R is signed, positive turns right.
 */
public class u5713u5f27 extends AlignBase {

    static u5713u5f27 Factory(String[] fld) {
        u5713u5f27 ret = new u5713u5f27();
        int ndx = ret.fromString(fld);
        ret.R = Double.valueOf(fld[ndx]);
        return ret;
    }

    /**
     * 圓弧
     */
    public u5713u5f27() {
        super(AlignType.Arc);
    }

    private double R = 0d;

    /**
     * @return the R
     */
    public double getR() {
        return R;
    }

    /**
     * @param R the R to set
     */
    public void setR(double R) {
        this.R = R;
    }

    @Override
    public String toString() {
        return super.toString() + "," + String.valueOf(R);
    }

    /**
     * 依里程計算坐標: the chord at half the deflection, null outside the element.
     */
    @Override
    public PointResult 坐標計算(double 里程, double 支距, double 差距) {
        PointResult ret = null;
        if (里程檢查(里程)) {
            double 偏角 = Math.toDegrees(里程差(里程) / R);
            double 弦長 = 2 * Math.abs(R) * Math.sin(Math.toRadians(Math.abs(偏角)) / 2);
            point2d pt = get起始點().Polar(get起始方位角() + 偏角 / 2, 弦長);
            double azi = DegUtil.ValidDegrees(get起始方位角() + 偏角);
            ret = new PointResult(支距計算(pt, azi, 支距, 差距), azi);
        }
        return ret;
    }

    /**
     * 里程計算 from the centre: the offset is positive to the right; null outside the element.
     */
    @Override
    public ChainageResult 里程計算(point2d 點) {
        double sign = Math.signum(R);
        point2d 圓心 = get起始點().Polar(get起始方位角() + 90 * sign, Math.abs(R));
        double 偏角 = DegUtil.ValidDegrees(sign * (AziUtil.toAzimuth(圓心, 點) - AziUtil.toAzimuth(圓心, get起始點())));
        double 里程 = get起始里程() + Math.toRadians(偏角) * Math.abs(R);
        ChainageResult ret = null;
        if (里程檢查(里程)) {
            ret = new ChainageResult();
            ret.set里程(里程);
            ret.set支距(sign * (Math.abs(R) - 圓心.Distance(點)));
            ret.set方位角(DegUtil.ValidDegrees(get起始方位角() + sign * 偏角));
        }
        return ret;
    }

    @Override
    public PointResult 結束點坐標() {
        return 坐標計算(get結束里程(), 0d, 0d);
    }
}
