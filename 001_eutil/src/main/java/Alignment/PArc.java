/*
 * Represents a parabolic vertical curve between a start grade and 結束坡度 and returns the elevation
 * and grade at a chainage. Factory rebuilds it from a comma-split record in the order toString
 * writes.
 */
package Alignment;

import Alignment.Result.ElevResult;

import eutil.MathUtil;

/**
 * 圓弧
 * 
 */
public class PArc extends ProfileBase {
    static ProfileBase Factory( String[] fld ){
        PArc ret = new PArc();
        int ndx = ret.fromField(fld);
        ret.結束坡度 = Double.valueOf(fld[ndx]);
        return ret;
    }
    /**
     * 圓弧
     */
    public PArc(){
        super(ProfileType.Arc);
    }
    /**
     * 圓弧
     * @param chainage
     * @param 起始高程
     * @param 起始坡度
     * @param 里程長
     * @param 結束坡度
     */
    public PArc(double chainage, double 起始高程, double 起始坡度, double 里程長, double 結束坡度) {
        super(ProfileType.Arc, chainage, 起始高程, 起始坡度, 里程長);
        this.結束坡度 = 結束坡度;
    }

    /**
     * 結束坡度
     */
    private double 結束坡度 = 0.0;

    /**
     * @return the 結束坡度
     */
    public double get結束坡度() {
        return 結束坡度;
    }

    /**
     * @param 結束坡度 the 結束坡度 to set
     */
    public void set結束坡度(double 結束坡度) {
        this.結束坡度 = 結束坡度;
    }
    @Override
    public String toString(){
        return super.toString() + "," + String.valueOf(結束坡度);
    }
    @Override
    public ElevResult 高程(double 里程) {
        double x = 里程 - get起始里程();
        assert ((x >= 0) && (x <= get里程長()));
        double a = ((get結束坡度() - get起始坡度()) / 2d) / get里程長();
        // Elevation is a·x² + g1·x + z0 with a = (g2−g1)/(2L), so the grade 2a·x + g1 reaches g2
        // at x = L. For example, g1 0.01, g2 −0.02 and L 100 give a = −0.00015 and a grade of
        // −0.02 at the end.
        return new ElevResult( a * MathUtil.平方(x) + get起始坡度() * x + get起始高程(), 2d * a * x + get起始坡度() );
    }
    public String get結束坡度String(){
        return AlignUtil.getCfg().坡度Format( get結束坡度() );
    }

}
