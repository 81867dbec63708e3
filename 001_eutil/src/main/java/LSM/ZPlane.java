/*
 * Fits the plane z = a*x + b*y + c to 3D points by least squares and evaluates it with getZ. LSM
 * adds up the 3x3 normal-equation sums in one pass over the points and solves them with Jama's
 * inverse.
 */
package LSM;

import Jama.Matrix;

import eutil.Survey.point3d;

import java.util.List;

/**
 * Z=ax+by+c
 * 平面拟合
 */
public class ZPlane {
    public static ZPlane LSM(List<? extends point3d> pts) {
        ZPlane ret = null;
        // Fewer than three points returns null; points whose x-y positions lie on one line make A
        // singular, and the inverse throws.
        if (pts.size() >= 3) {
            // A collects the sums of x², xy, x, y² and y, and B the sums of xz, yz and z; the
            // lower-right entry of A, the point count, is set after the loop.
            Matrix A = new Matrix(3, 3);
            Matrix B = new Matrix(3, 1);
            //AX=B
            for (point3d pp : pts) {
                A.set(0, 0, A.get(0, 0) + pp.getX() * pp.getX());
                A.set(0, 1, A.get(0, 1) + pp.getX() * pp.getY());
                A.set(0, 2, A.get(0, 2) + pp.getX());
                A.set(1, 0, A.get(1, 0) + pp.getX() * pp.getY());
                A.set(1, 1, A.get(1, 1) + pp.getY() * pp.getY());
                A.set(1, 2, A.get(1, 2) + pp.getY());
                A.set(2, 0, A.get(2, 0) + pp.getX());
                A.set(2, 1, A.get(2, 1) + pp.getY());
                B.set(0, 0, B.get(0, 0) + pp.getX() * pp.getZ());
                B.set(1, 0, B.get(1, 0) + pp.getY() * pp.getZ());
                B.set(2, 0, B.get(2, 0) + pp.getZ());
            }
            A.set(2, 2, pts.size());
            Matrix X = A.inverse().times(B);
            ret = new ZPlane();
            ret.a = X.get(0, 0);
            ret.b = X.get(1, 0);
            ret.c = X.get(2, 0);
        }
        return ret;
    }
    private double a=0.0;
    public double getA() {
        return  a;
    }

    public void setA(double a) {
        this.a = a;
    }

    private double b=0.0;
    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    private double c=0.0;
    public double getC() {
        return c;
    }

    public void setC(double c) {
        this.c = c;
    }
    /**
     * A ZPlane that was never fitted has all coefficients at 0, so it returns 0 everywhere.
     */
    public double  getZ(double x,double y){
        return a*x+b*y+c;
    }
}
