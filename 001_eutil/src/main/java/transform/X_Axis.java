/*
 * Builds a 2D frame from an origin and an axis direction, and maps points into that frame and
 * back. Each Factory overload reduces a point list, two points or an angle to origin zp and angle
 * theata, then fills the rotation matrix m and its inverse im. Convert and Reverse use those, and
 * Y gives the axis line's y at a given x.
 */
package transform;

import Jama.Matrix;

import LSM.LineFit;

import eutil.Survey.Angle.RadUtil;
import eutil.Survey.point2d;

import java.util.List;

public class X_Axis {

    private point2d zp;

    private double theata;
    private Matrix m;
    private Matrix im;

    /**
     * Fewer than two points gives null and exactly two are used as given. With more, a fitted line
     * is sampled at the first and last x, and if the fit throws the raw end points are used.
     */
    public static X_Axis Factory(List<point2d> curLine) {
        if (curLine.size() < 2) {
            return null;
        }
        if (curLine.size() == 2) {
            return Factory(curLine.get(0), curLine.get(1));
        }

        point2d pt1, pt2;
        try {
            LineFit ln = LineFit.LSM(curLine);
            pt1 = new point2d(curLine.get(0).getX(), ln.Y(curLine.get(0).getX()));
            pt2 = new point2d(curLine.get(curLine.size() - 1).getX(), ln.Y(curLine.get(curLine.size() - 1).getX()));
        } catch (Exception ex) {
            pt1 = curLine.get(0);
            pt2 = curLine.get(curLine.size() - 1);
        }
        return Factory(pt1, pt2);
    }

    public point2d getZp() {
        return zp;
    }

    public double getTheata() {
        return theata;
    }

    public Matrix getM() {
        return m;
    }

    public Matrix getIm() {
        return im;
    }

    public static X_Axis Factory(point2d org, point2d x_axis) {
        return Factory(org, Math.atan2(x_axis.getY() - org.getY(), x_axis.getE() - org.getE()));
    }

    public static X_Axis Factory(point2d org, double x_axis_theata) {
        X_Axis ret = new X_Axis();
        ret.zp = new point2d(org);
        ret.theata = RadUtil.ValidRad(x_axis_theata);
        // m rotates by -theata, so Convert turns the axis direction onto +x. Example: with zp
        // (0,0) and theata π/2, the point (0,5) converts to (5,0).
        ret.m = new Matrix(2, 2);
        ret.m.set(0, 0, Math.cos(ret.theata));
        ret.m.set(0, 1, Math.sin(ret.theata));
        ret.m.set(1, 0, -Math.sin(ret.theata));
        ret.m.set(1, 1, Math.cos(ret.theata));

        ret.im = ret.m.inverse();

        return ret;
    }

    public point2d Convert(point2d p) {
        double x = p.getX() - zp.getX();
        double y = p.getY() - zp.getY();
        return new point2d(m.get(0, 0) * x + m.get(0, 1) * y,
                m.get(1, 0) * x + m.get(1, 1) * y);
    }

    public point2d Reverse(point2d p) {
        double x = im.get(0, 0) * p.getX() + im.get(0, 1) * p.getY();
        double y = im.get(1, 0) * p.getX() + im.get(1, 1) * p.getY();

        return new point2d(x + zp.getX(), y + zp.getY());
    }

    /**
     * Copies references, so both objects then share the same zp and matrices.
     */
    public X_Axis Assign(X_Axis xi) {
        this.zp = xi.zp;
        this.m = xi.m;
        this.im = xi.im;
        this.theata = xi.theata;
        return this;
    }

    public double Y(double x) {
        return zp.getY() + (x - zp.getX()) * Math.tan(theata);
    }
}
