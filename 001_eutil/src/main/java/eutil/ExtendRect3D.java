/*
 * Adds a z range to the bounding rectangle, so points passed to Verify also track bottom and top.
 */
package eutil;

import eutil.Survey.point3d;

public class ExtendRect3D extends ExtendRect {

    private double top; // 3D 範圍上下
    private double bottom;

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    /**
     * The parent constructor calls Clear, which dispatches here; top and bottom have no
     * initializers, so the values set here stay in place.
     */
    @Override
    public void Clear() {
        super.Clear();
        bottom = Double.MAX_VALUE;
        top = -Double.MAX_VALUE;
    }

    public void Verify(point3d pt) {
        Verify(pt.getX(), pt.getY(), pt.getZ());
    }

    public void Verify(double x, double y, double z) {
        super.Verify(x, y);
        bottom = Math.min(z, bottom);
        top = Math.max(z, top);
    }

    /**
     * Gives the center of the box; before any Verify it averages MAX_VALUE with -MAX_VALUE, which
     * gives 0 on each axis.
     */
    public point3d getMidPoint() {
        point3d pt = new point3d();
        pt.setX((getLLx() + getTRx()) / 2);
        pt.setY((getLLy() + getTRy()) / 2);
        pt.setZ((getBottom() + getTop()) / 2);
        return pt;
    }
}
