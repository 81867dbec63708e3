/*
 * Models a horizontal transition whose curvature moves from 1/|R1| to 1/|R2| along a half-cosine
 * over its length, and finds points on it by numeric integration. FN gives the tangent rotation at
 * an arc distance. SetL integrates cosine and sine of that rotation to get the local chord, then
 * turns it into a point and an azimuth from the start point and start bearing. 坐標計算 and 結束點坐標 both
 * go through SetL.
 */
package Alignment;

import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;

import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;

/**
 * 正弦曲線
 */
public class Half_sine extends AlignBase {
    static Half_sine Factory( String[] fld ){
        Half_sine ret = new Half_sine();
        int ndx = ret.fromString(fld);
        // fromString consumes the shared fields and returns the index after them, where R1 and R2
        // follow in the same order toString writes them.
        ret.R1 = Double.valueOf(fld[ndx]);
        ret.R2 = Double.valueOf(fld[ndx + 1]);
        return ret;
    }
/**
 * 正弦曲線
 */
    public Half_sine(){
        super(AlignType.Half_sine);
    }
    protected Half_sine(AlignType tp){
        super(tp);
    }
    public Half_sine(double 起始里程, point2d 起始點, double 起始方位角, double 曲線長,
            double 起始半徑, double 結束半徑){
        super(AlignType.Half_sine, 起始里程, 起始點, 起始方位角, 曲線長);
        R1 = 起始半徑;
        R2 = 結束半徑;
    }
    
    protected double R1 = 0d;

    /**
     * @return the R1
     */
    public double getR1() {
        return R1;
    }

    /**
     * @param R1 the R1 to set
     */
    public void setR1(double R1) {
        this.R1 = R1;
    }

    protected double R2 = 0d;

    /**
     * @return the R2
     */
    public double getR2() {
        return R2;
    }

    /**
     * @param R2 the R2 to set
     */
    public void setR2(double R2) {
        this.R2 = R2;
    }

    /**
     * 計算曲率1
     * @return 
     */
    public double zo1(){
        // A radius of 0 gives zero curvature, a straight end; the sign of the radius does not
        // change the curvature.
        if (getR1() == 0) {
            return 0;
        }
        return 1d / Math.abs(getR1());
    }

    /**
     * 計算曲率2
     * @return 
     */
    public double zo2(){
        if( getR2() == 0 ){
            return 0;
        }
        return 1d / Math.abs( getR2());
    }
    /**
     * x in [-1, 1] maps to arc distance s = vL(x+1)/2, so x = 1 gives s = vL. The result is zo1·s
     * + (zo2−zo1)/2·(s − (L/π)·sin(πs/L)), whose slope, the curvature, rises from zo1 at s = 0 to
     * zo2 at s = L.
     */
    double FN(double vL, double x){
        return ( get線段長() / Math.PI) * ( zo1() * ( vL * x + vL) / (2 * get線段長()) * Math.PI 
                + (zo2() - zo1()) / 2 * ( (vL * x + vL) / (2 * get線段長()) * Math.PI
                - Math.sin((vL * x + vL) / (2 * get線段長()) * Math.PI) ) );
    }
    protected PointResult SetL(double 弧距 ){
        assert( (弧距 >= 0) && (弧距 <= get線段長()) );
        
        double X, Y, Azi, f, Theta;
        point2d Point;
        
        if( 弧距 == 0 ){
            Point = get起始點();
            Azi = get起始方位角();
        }
        Theta = FN(弧距, 1);
        // The nodes ±0.906…, ±0.538… and 0, with their weights, are the five-point Gauss–Legendre
        // rule, scaled by 弧距/2 to integrate over [0, 弧距].
        X = 弧距 / 2 * (0.2369268851 * (Math.cos(FN(弧距, -0.9061798459)) + Math.cos(FN(弧距, 0.9061798459))) +
                        0.4786286705 * (Math.cos(FN(弧距, -0.5384693101)) + Math.cos(FN(弧距, 0.5384693101))) +
                        0.5688888888 * Math.cos(FN(弧距, 0)) );
        Y = 弧距 / 2 * (0.2369268851 * (Math.sin(FN(弧距, -0.9061798459)) + Math.sin(FN(弧距, 0.9061798459))) +
                        0.4786286705 * (Math.sin(FN(弧距, -0.5384693101)) + Math.sin(FN(弧距, 0.5384693101))) +
                        0.5688888888 * Math.sin(FN(弧距, 0) ) );
        // A positive radius at either end mirrors the curve to the other side of the tangent.
        if( (R1 > 0) || (R2 > 0) ){
            Y = -Y;
            Theta = -Theta;
        }
        // The local chord's angle is counter-clockwise and the azimuth clockwise, so it is taken
        // off the start azimuth, and the chord is then laid out from the start point.
        f = AngleUtil.dtor( get起始方位角() ) - AngleUtil.LineRad(0d,0d,X,Y);
        Point = get起始點().Polar(AngleUtil.rtod(f), SurveyUtil.Distance(0d,0d,X,Y) );
        Azi = get起始方位角() - AngleUtil.rtod(Theta);
        return new PointResult(Point, Azi);
    }
    @Override
    public String toString(){
        return super.toString() + "," + String.valueOf(R1) + "," + String.valueOf(R2);
    }
    /**
     * 坐標計算
     * @param 里程
     * @param 支距
     * @param 差距
     * @return 
     */
    @Override
    public PointResult 坐標計算(double 里程, double 支距, double 差距) {
        PointResult cen = null;
        // Returns null when 里程檢查 rejects the chainage.
        if( 里程檢查(里程)){
            cen = SetL(里程差(里程));
            point2d pt = 支距計算(cen.get點(), cen.get方位角(), 支距, 差距);
            cen.set點(pt);
        }
        return cen;
    }

    @Override
    public ChainageResult 里程計算(point2d 點) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PointResult 結束點坐標() {
        // The end point is taken at the start chainage plus the length, with no offset.
        return 坐標計算(get起始里程() + get線段長(), 0d, 0d);
    }

    public String getR1String(){
        return AlignUtil.getCfg().坐標Format( getR1() );
    }
    public String getR2String(){
        return AlignUtil.getCfg().坐標Format( getR2() );
    }
}
