/*
 * Grows an axis-aligned bounding rectangle from points passed to Verify, keeping its lower-left
 * and top-right corners.
 */
package eutil;

import eutil.Survey.point2d;

/**
 * 範圍矩形
 */
public class ExtendRect {

    private double LLx; // 範圍左下
    private double LLy;
    private double TRx; // 範圍右上
    private double TRy;

    public double getLLx() {
        return LLx;
    }

    public void setLLx(double LLx) {
        this.LLx = LLx;
    }

    public double getLLy() {
        return LLy;
    }

    public void setLLy(double LLy) {
        this.LLy = LLy;
    }

    public double getTRx() {
        return TRx;
    }

    public void setTRx(double TRx) {
        this.TRx = TRx;
    }

    public double getTRy() {
        return TRy;
    }

    public void setTRy(double TRy) {
        this.TRy = TRy;
    }

    /**
     * The inverted extremes make the first Verify set both corners to that point; until then getLL
     * returns (MAX_VALUE, MAX_VALUE).
     */
    public void Clear() {
        LLx = Double.MAX_VALUE;
        LLy = Double.MAX_VALUE;
        TRx = -Double.MAX_VALUE;
        TRy = -Double.MAX_VALUE;
    }

    public ExtendRect() {
        Clear();
    }

    /**
     * Example: Verify(1,5) then Verify(3,2) leaves lower-left (1,2) and top-right (3,5).
     */
    public void Verify(double x, double y) {
        LLx = Math.min(x, LLx);
        LLy = Math.min(y, LLy);

        TRx = Math.max(x, TRx);
        TRy = Math.max(y, TRy);
    }

    public void Verify(point2d pt) {
        Verify(pt.getX(), pt.getY());
    }

    public point2d getLL() {
        return new point2d(LLx, LLy);
    }

    public point2d getTR() {
        return new point2d(TRx, TRy);
    }
}
