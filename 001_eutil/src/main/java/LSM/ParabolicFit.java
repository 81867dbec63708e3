/*
 * Fits y = a·x² + b·x + c to 2D points by least squares, and Y then evaluates the fitted parabola
 * at any x.
 */
package LSM;

import Jama.Matrix;

import eutil.Survey.point2d;

import java.util.List;

// 最小二乘
public class ParabolicFit {

    private double a = 0.0;

    /**
     * @return the a
     */
    public double getA() {
        return a;
    }

    /**
     * @param m the a to set
     */
    public void setA(double m) {
        this.a = m;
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
    private double c = 0.0;

    public double getC() {
        return c;
    }

    public void setC(double c) {
        this.c = c;
    }

    /**
     * Needs at least three points, otherwise returns null. Each row of A holds x², x and 1, with y
     * in L. X = (AᵀA)⁻¹AᵀL then yields a, b and c in that order. Three points with distinct x give
     * the exact parabola through them.
     */
    public static ParabolicFit LSM(List<point2d> pts) {
        ParabolicFit ret = null;
        if (pts.size() >= 3) {
            Matrix A = new Matrix(pts.size(), 3);
            Matrix L = new Matrix(pts.size(), 1);
            for (int r = 0; r < pts.size(); r++) {
                point2d p = pts.get(r);
                A.set(r, 0, p.getX() * p.getX());
                A.set(r, 1, p.getX());
                A.set(r, 2, 1.);
                L.set(r, 0, p.getY());
            }
            Matrix AT = A.transpose();
            Matrix NI = AT.times(A).inverse();
            Matrix X = NI.times(AT).times(L);
            ret = new ParabolicFit();
            ret.setA(X.get(0, 0));
            ret.setB(X.get(1, 0));
            ret.setC(X.get(2, 0));
        }
        return ret;
    }

    public double Y(double x) {
        return this.getA() * x * x + this.getB() * x + this.getC();
    }
}
