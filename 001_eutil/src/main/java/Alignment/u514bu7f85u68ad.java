package Alignment;

/**
 * 克羅梭: the curvature runs linearly from 1/R1 to 1/R2 along the length (a radius of 0 is a
 * straight); a positive radius turns right. The point comes from Half_sine's quadrature.
 */
public class u514bu7f85u68ad extends Half_sine {

    static u514bu7f85u68ad Factory(String[] fld) {
        u514bu7f85u68ad ret = new u514bu7f85u68ad();
        int ndx = ret.fromString(fld);
        ret.R1 = Double.valueOf(fld[ndx]);
        ret.R2 = Double.valueOf(fld[ndx + 1]);
        return ret;
    }

    /**
     * 克羅梭
     */
    public u514bu7f85u68ad() {
        super(AlignType.Clothoid);
    }

    /**
     * The heading change at arc position t = vL(x+1)/2.
     */
    @Override
    double FN(double vL, double x) {
        double t = (vL * x + vL) / 2;
        return zo1() * t + (zo2() - zo1()) * t * t / (2 * get線段長());
    }
}
