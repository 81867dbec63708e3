/*
 * Base for one alignment segment of type 線型, holding its start point, start chainage 起始里程, start
 * azimuth and length, with the end chainage derived as start plus length. Subclasses supply 坐標計算,
 * 里程計算 and 結束點坐標, and can use the offset helper 支距計算 and the range test 里程檢查, which both rely on
 * the shared AlignUtil settings. toString writes a comma-separated line that fromString reads
 * back. Ordering, equality and hash all use the start chainage alone.
 */
package Alignment;

import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;

import eutil.StringUtil;
import eutil.Survey.SurveyPV;
import eutil.Survey.point2d;

public abstract class AlignBase implements Comparable<AlignBase> {

    //<editor-fold defaultstate="collapsed" desc="Property">
    public String get起始里程String() {
        // The display getters pass raw values through the shared AlignUtil formatter, so their
        // digit counts follow its current settings.
        return AlignUtil.getCfg().里程Format(get起始里程());
    }

    public String get線段長String() {
        return StringUtil.NumtoStr(get線段長(), AlignUtil.getCfg().get里程小數位數());
    }

    public String get起始點N() {
        return AlignUtil.getCfg().坐標Format(get起始點().getN());
    }

    public String get起始點E() {
        return AlignUtil.getCfg().坐標Format(get起始點().getE());
    }

    public String get起始方位角String() {
        return AlignUtil.getCfg().角度Format(get起始方位角());
    }

//</editor-fold> 
    public int fromString(String[] fld) {
        // Reads the layout toString writes: index 0 (the type name) is skipped, then x, y, start
        // chainage, azimuth and length. 起始點 must already be non-null, which both constructors
        // ensure.
        起始點.setX(Double.valueOf(fld[1]));
        起始點.setY(Double.valueOf(fld[2]));
        起始里程 = Double.valueOf(fld[3]);
        起始方位角 = Double.valueOf(fld[4]);
        線段長 = Double.valueOf(fld[5]);
        // Returns the index after the last field read: 6 when no remark field is present, or 7
        // when fld[6] became 備註.
        int ret = 6;
        if (fld.length > ret) {
            備註 = String.valueOf(fld[ret++]);
        } else {
            備註 = "";
        }
        return ret;
    }

    public enum AlignType {
        Line, Arc, Clothoid, Half_sine, End,
    }
    private final AlignType 線型;

    public AlignBase(AlignType tp) {
        this.線型 = tp;
        this.起始點 = new point2d(0, 0);
        this.起始里程 = 0;
        this.起始方位角 = 0;
        this.線段長 = 0;
    }

    public AlignBase(AlignType 線型, double chainage, point2d pt, double azi, double 線段長) {
        this.線型 = 線型;
        // Stores the given point object itself, so later changes to that object move this
        // segment's start.
        this.起始點 = pt;
        this.起始里程 = chainage;
        this.起始方位角 = azi;
        this.線段長 = 線段長;
    }

    private point2d 起始點 = null;
    private double 起始里程 = 0;
    private double 起始方位角 = 0;
    private double 線段長 = 0;
    private String 備註 = "";

    /**
     * 支距計算
     *
     * @param 中心點 中心點座標
     * @param 切線方位角 切線方位角
     * @param 支距 支距
     * @param 差距 差距
     * @return 支距座標
     */
    public static point2d 支距計算(point2d 中心點, double 切線方位角, double 支距, double 差距) {
        point2d p = 中心點;
        // Each step is skipped when its value is zero. 支距 moves perpendicular to the tangent
        // (azimuth + 90), then 差距 moves along the tangent from that shifted point. For example,
        // azimuth 0, 支距 2 and 差距 5 go 2 out at 90 and then 5 along 0.
        if (支距 != 0) {
            p = p.Polar(切線方位角 + 90.0, 支距);
        }
        if (差距 != 0) {
            p = p.Polar(切線方位角, 差距);
        }
        return p;
    }

    /**
     * 里程檢查
     *
     * @param 里程
     * @return 在線型起訖里程內
     */
    protected boolean 里程檢查(double 里程) {
        // Inclusive at both ends after rounding to 里程小數位數. With 3 digits, a start of 100 and a
        // length of 50, chainage 150.0004 rounds to 150.000 and counts as inside.
        return AlignUtil.getCfg().里程比對(里程, get起始里程()) >= 0 && AlignUtil.getCfg().里程比對(里程, get結束里程()) <= 0;
    }

    protected double 里程差(double 里程) {
        return 里程 - get起始里程();
    }

    /**
     * 線型坐標計算
     *
     * @param 里程 里程
     * @param 支距 支距
     * @param 差距 差距
     * @return 線型坐標結果
     */
    public abstract PointResult 坐標計算(double 里程, double 支距, double 差距);

    /**
     * 里程計算
     *
     * @param 點 坐標
     * @return 里程計算結果
     */
    public abstract ChainageResult 里程計算(point2d 點);

    public abstract PointResult 結束點坐標();

    // <editor-fold defaultstate="collapsed" desc="Gets and Sets">
    public AlignType get線型() {
        return 線型;
    }

    /**
     * @return the 起始方位角
     */
    public double get起始方位角() {
        return 起始方位角;
    }

    /**
     * @param 起始方位角 the 起始方位角 to set
     */
    public void set起始方位角(double 起始方位角) {
        this.起始方位角 = 起始方位角;
    }

    /**
     * @return the 起始里程
     */
    public double get起始里程() {
        return 起始里程;
    }

    /**
     * @param 起始里程 the 起始里程 to set
     */
    public void set起始里程(double 起始里程) {
        this.起始里程 = 起始里程;
    }

    /**
     * @return the 起點
     */
    public point2d get起始點() {
        return 起始點;
    }

    /**
     * @param 起始點 the 起點 to set
     */
    public void set起始點(point2d 起始點) {
        this.起始點 = 起始點;
    }

    /**
     * @return the 線段長
     */
    public double get線段長() {
        return 線段長;
    }

    /**
     * @param 線段長 the 線段長 to set
     */
    public void set線段長(double 線段長) {
        this.線段長 = 線段長;
    }

    public double get結束里程() {
        // For example, start 100 and length 50 give 150; an AlignEnd has length 0, so its end
        // equals its start.
        return get起始里程() + get線段長();
    }

    /**
     * @return the 備註
     */
    public String get備註() {
        return 備註;
    }

    /**
     * @param 備註 the 備註 to set
     */
    public void set備註(String 備註) {
        this.備註 = 備註;
    }

    // </editor-fold>
    @Override
    public String toString() {
        // The field order here is what fromString expects. The remark is always written, so
        // reading this line back returns 7.
        return 線型.name() + "," + SurveyPV.CoordStr(起始點.x)
                + "," + SurveyPV.CoordStr(起始點.y) + "," + String.valueOf(起始里程)
                + "," + String.valueOf(起始方位角) + "," + String.valueOf(線段長)
                + "," + 備註;

    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlignBase)) {
            return false;
        }

        AlignBase n = (AlignBase) o;
        // Only the start chainage is compared, exactly, so two segments of different types that
        // start at the same chainage are equal.
        return (n.get起始里程() == this.get起始里程());
    }

    @Override
    public int hashCode() {
        return (Double.valueOf(this.get起始里程())).hashCode();
    }

    @Override
    public int compareTo(AlignBase n) {
        int lastCmp;
        // Uses the same exact start-chainage ordering as equals, so sorting puts segments in order
        // of where they begin.
        if (this.get起始里程() == n.get起始里程()) {
            lastCmp = 0;
        } else if (this.get起始里程() < n.get起始里程()) {
            lastCmp = -1;
        } else {
            lastCmp = 1;
        }
        return (lastCmp);
    }
}
