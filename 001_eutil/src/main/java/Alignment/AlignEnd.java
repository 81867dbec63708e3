/*
 * Zero-length closing segment of an alignment that exists only at its start chainage. Both 坐標計算
 * and 結束點坐標 answer from the start point and start azimuth.
 */
package Alignment;

import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;

import eutil.Survey.point2d;

public class AlignEnd extends AlignBase {

    /**
     * Package-level builder that parses a toString-style field array through fromString.
     */
    static AlignEnd Factory(String[] fld) {
        AlignEnd ret = new AlignEnd();
        ret.fromString(fld);
        return ret;
    }

    public AlignEnd() {
        super(AlignType.End);
    }
    
   

    public AlignEnd(double chainage, point2d pt, double azi) {
        super(AlignType.End, chainage, pt, azi,0);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 依里程計算坐標
     *
     * @param 里程 目標里程
     * @param 支距 支距
     * @param 差距 差距
     * @return 點坐標
     */
    @Override
    public PointResult 坐標計算(double 里程, double 支距, double 差距) {
        // Only the segment's single chainage is valid; with assertions enabled, any other chainage
        // fails here.
        assert (里程 == get起始里程());
        return new PointResult(支距計算(get起始點(), get起始方位角(), 支距, 差距), get起始方位角());
    }

    @Override
    public ChainageResult 里程計算(point2d 點) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PointResult 結束點坐標() {
        return new PointResult(get起始點(), get起始方位角());
    }

}
