/*
 * Fits y = m·x + b to 2D points by ordinary least squares, minimising vertical residuals. The
 * fitted line can then be evaluated, checked against points with RMS, and turned into a slope
 * angle.
 */
package LSM;

import Jama.Matrix;

import eutil.Survey.point2d;

import java.util.List;

// 最小二乘
public class LineFit {

    public LineFit(double b, double m) {
        super();
        this.b = b;
        this.m = m;
    }
    
    public LineFit(LineFit lf){
        this.b=lf.b;
        this.m=lf.m;
    }

    private double m = 0.0;

    public double getM() {
        return m;
    }

    /**
     * @param m the m to set
     */
    public void setM(double m) {
        this.m = m;
    }
    private double b = 0.0;

    /**
     * @return the b
     */
    public double getB() {
        return b;
    }

    /**
     * @param b the b to set
     */
    public void setB(double b) {
        this.b = b;
    }

    public static LineFit LSM(List<point2d> pts) {
        LineFit ret = null;
        if (pts.size() >= 2) {
            // Coordinates are taken relative to the first point so the normal matrix holds small
            // numbers even for large coordinates; the intercept is shifted back afterwards.
            double ShiftX = pts.get(0).getE(), ShiftY = pts.get(0).getN();
            Matrix A = new Matrix(pts.size(), 2);
            Matrix L = new Matrix(pts.size(), 1);
            for (int r = 0; r < pts.size(); r++) {
                point2d p = pts.get(r);
                A.set(r, 0, p.getX() - ShiftX);
                A.set(r, 1, 1.);
                L.set(r, 0, p.getY() - ShiftY);
            }
            Matrix AT = A.transpose();
            Matrix NI = AT.times(A).inverse();

            Matrix X = NI.times(AT).times(L);
            // Undoes the shift: in shifted terms y - ShiftY = m(x - ShiftX) + X(1), so b = ShiftY
            // + X(1) - ShiftX·m.
            ret = new LineFit(ShiftY + X.get(1, 0) - ShiftX * X.get(0, 0), X.get(0, 0));
        }
        return ret;
    }

    public double Y(double x) {
        return this.getM() * x + this.getB();
    }

    public double RMS(List<point2d> pts) {
        double ret = 0;
        for (point2d pp : pts) {
            ret = ret + Math.pow((pp.getY() - Y(pp.getX())), 2);
        }
        return Math.sqrt(ret / pts.size());
    }

    /**
     * Slope angle from the X axis in radians, which always lies between -π/2 and π/2.
     */
    public double RzFromX() {
        return Math.atan(m);
    }


 }
