/*
 * Converts points between a user coordinate system and a device view using a 3x3 affine matrix and
 * its inverse. The scales, user origin, view size and view offset are plain fields, and every
 * setter that changes them calls ToUCS, so the two matrices always match the fields. Point
 * conversions run through mapPoint with either matrix. The per-axis X/Y methods only multiply or
 * divide by a scale. The zoom methods change the scales, and ZoomWnd also moves the origin, before
 * rebuilding.
 */
package AlbeVia;

import Jama.Matrix;

import eutil.Survey.point2d;

public class Transform2D_old {

    /**
     * ZoomIn stops doubling once the X scale reaches MAXSCALE, and ZoomOut stops halving at
     * MINSCALE; only the X scale is tested.
     */
    private static final double MAXSCALE = 1000;
    private static final double MINSCALE = 0.1;

    /**
     * View size and top-left offset in device units; ToUCS places the user origin at the view's
     * centre, shifted by this offset.
     */
    private double vw = 600, vh = 400, vTop = 0, vLeft = 0;

    public double getVw() {
        return vw;
    }

    public void setVw(final double vw) {
        // Non-positive sizes are ignored, and the matrices are left as they were.
        if (vw > 0) {
            this.vw = vw;
            ToUCS();
        }
    }

    public double getVh() {
        return vh;
    }

    public void setVh(final double vh) {
        if (vh > 0) {
            this.vh = vh;
            ToUCS();
        }
    }

    public double getvTop() {
        return vTop;
    }

    public void setvTop(final double vTop) {
        this.vTop = vTop;
        ToUCS();
    }

    public double getvLeft() {
        return vLeft;
    }

    public void setvLeft(final double vLeft) {
        this.vLeft = vLeft;
        ToUCS();
    }

    /**
     * Builds the matrices for the default 600x400 view.
     */
    public Transform2D_old() {
        ToUCS();
    }

    /**
     * Unlike setVw and setVh, these constructors store the sizes without checking that they are
     * positive.
     */
    public Transform2D_old(final double vw, final double vh) {
        vTop = 0.0;
        vLeft = 0.0;
        this.vw = vw;
        this.vh = vh;
        ToUCS();
    }

    public Transform2D_old(final double vw, final double vh, final double vTop, final double vLeft) {
        this.vw = vw;
        this.vh = vh;
        this.vTop = vTop;
        this.vLeft = vLeft;
        ToUCS();
    }

    // Rebuilds the user-to-device matrix (Y axis flipped, origin at view centre) and its inverse.
    public final void ToUCS() {
        // Example: scale 2, origin (10,5), view 600x400, offsets 0. User (10,5) maps to x =
        // 20-20+300 = 300 and y = -10+10+200 = 200, the view centre. User (11,5) maps to x = 302.
        UCS.set(0, 0, UCS_ScaleX);
        UCS.set(0, 1, 0.0);
        UCS.set(0, 2, -(UCS_ScaleX * UCS_OrgX) + vLeft + (vw / 2.0));
        UCS.set(1, 0, 0.0);
        UCS.set(1, 1, -UCS_ScaleY);
        UCS.set(1, 2, (UCS_ScaleY * UCS_OrgY) + vTop + (vh / 2.0));
        UCS.set(2, 0, 0.0);
        UCS.set(2, 1, 0.0);
        UCS.set(2, 2, 1.0);
        // A zero scale on either axis makes the matrix singular, so inverse() cannot produce
        // invUCS.
        invUCS = UCS.inverse();
    }

    /**
     * Both matrices are rebuilt by ToUCS rather than stored; getUCS hands out this matrix object
     * itself, not a copy.
     */
    private transient Matrix UCS = new Matrix(3, 3);
    private transient Matrix invUCS;

    public Matrix getUCS() {
        return UCS;
    }

    private double UCS_ScaleX = 1.0;

    public double getUCS_ScaleX() {
        return UCS_ScaleX;
    }

    public void setUCS_ScaleX(final double UCS_ScaleX) {
        this.UCS_ScaleX = UCS_ScaleX;
        ToUCS();
    }

    private double UCS_ScaleY = 1.0;

    public double getUCS_ScaleY() {
        return UCS_ScaleY;
    }

    public void setUCS_ScaleY(final double UCS_ScaleY) {
        this.UCS_ScaleY = UCS_ScaleY;
        ToUCS();
    }

    /**
     * Setting one value on both axes keeps the aspect ratio.
     */
    public void setUCS_Scale(final double s) {
        UCS_ScaleY = UCS_ScaleX = s;
        ToUCS();
    }

    public void setUCS_Scale(final double xs, final double ys) {
        UCS_ScaleX = xs;
        UCS_ScaleY = ys;
        ToUCS();
    }

    private double UCS_OrgX = 0.0;

    public double getUCS_OrgX() {
        return UCS_OrgX;
    }

    public void setUCS_OrgX(final double UCS_OrgX) {
        this.UCS_OrgX = UCS_OrgX;
        ToUCS();
    }

    private double UCS_OrgY = 0.0;

    public double getUCS_OrgY() {
        return UCS_OrgY;
    }

    public void setUCS_OrgY(final double UCS_OrgY) {
        this.UCS_OrgY = UCS_OrgY;
        ToUCS();
    }

    public void setUCS_Org(final point2d pt) {
        UCS_OrgX = pt.getX();
        UCS_OrgY = pt.getY();
        ToUCS();
    }

    public void ZoomIn() {
        // Example: 512 doubles to 1024, and the next call does nothing because 1024 is not below
        // 1000.
        if (UCS_ScaleX < MAXSCALE) {
            setUCS_Scale(UCS_ScaleX * 2.0, UCS_ScaleY * 2.0);
            ToUCS();
        }
    }

    public void ZoomOut() {
        // Example: 0.125 halves to 0.0625, after which further calls do nothing.
        if (UCS_ScaleX > MINSCALE) {
            setUCS_Scale(UCS_ScaleX / 2.0, UCS_ScaleY / 2.0);
            ToUCS();
        }
    }

    /**
     * These scale a length only, with no origin, offset or Y flip, so they suit distances rather
     * than positions; the int cast truncates toward zero.
     */
    public int UCS2DCS_X(final double v) {
        return (int) (v * UCS_ScaleX);
    }

    public double DCS2UCS_X(final int v) {
        return v / UCS_ScaleX;
    }

    public int UCS2DCS_Y(final double v) {
        return (int) (v * UCS_ScaleY);
    }

    public double DCS2UCS_Y(final int v) {
        return v / UCS_ScaleY;
    }

    public point2d UCS2DCS(final point2d src) {
        return UCS2DCS(src.getX(), src.getY());
    }

    /**
     * Applies the top two rows of the affine matrix; the third row (0,0,1) is skipped because the
     * homogeneous coordinate stays 1.
     */
    private point2d mapPoint(final Matrix UCS, final double x, final double y) {
        final double pts[] = new double[2];
        for (int i = 0; i < 2; i++) {
            pts[i] = (UCS.get(i, 0) * x) + (UCS.get(i, 1) * y) + UCS.get(i, 2);
        }
        return new point2d(pts[0], pts[1]);
    }

    public point2d UCS2DCS(final double x, final double y) {
        return mapPoint(UCS, x, y);
    }

    /**
     * Uses the inverse, so DCS2UCS(UCS2DCS(p)) gives back p up to rounding.
     */
    public point2d DCS2UCS(final point2d src) {
        return mapPoint(invUCS, src.getX(), src.getY());
    }

    /**
     * The corners can be given in any order; min/max rebuild the lower-left and upper-right.
     * Example: view 600x400 and rectangle 0..300 by 0..100 give xs=2 and ys=4. The smaller value,
     * 2, is used for both axes, so the rectangle fills the width and takes 200 of the 400 height.
     */
    public void ZoomWnd(final point2d pt1, final point2d pt2) {
        point2d ll, tr;
        ll = new point2d(Math.min(pt1.getX(), pt2.getX()), Math.min(pt1.getY(), pt2.getY()));
        tr = new point2d(Math.max(pt1.getX(), pt2.getX()), Math.max(pt1.getY(), pt2.getY()));
        UCS_OrgX = (ll.getX() + tr.getX()) / 2;
        UCS_OrgY = (ll.getY() + tr.getY()) / 2;
        final double dx = tr.getX() - ll.getX();
        final double dy = tr.getY() - ll.getY();
        // A zero-width or zero-height rectangle, or one at least 100000 wide or high, resets the
        // scale to 1 but still keeps the new centre as origin.
        if (dx > 0 && dx < 100000 && dy > 0 && dy < 100000) {
            double xs = vw / dx;
            double ys = vh / dy;
            if (xs > ys) {
                xs = ys;
            } else {
                ys = xs;
            }
            UCS_ScaleX = xs;
            UCS_ScaleY = ys;
        } else {
            UCS_ScaleX = 1.0;
            UCS_ScaleY = 1.0;
        }
        ToUCS();
    }
    
    /**
     * Copies every field of the other transform and builds this object's own matrices instead of
     * sharing that transform's.
     */
    public void set( Transform2D_old matrix) {
        vw = matrix.vw;
        vh = matrix.vh;
        vTop = matrix.vTop;
        vLeft = matrix.vLeft;
        UCS_ScaleX = matrix.UCS_ScaleX;
        UCS_ScaleY = matrix.UCS_ScaleY;
        UCS_OrgX = matrix.UCS_OrgX;
        UCS_OrgY = matrix.UCS_OrgY;
        ToUCS();
    }

}
