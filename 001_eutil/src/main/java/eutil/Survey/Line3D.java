/*
 * Represents an unbounded line through two stored points and computes geometry on it: the common
 * perpendicular between two lines, found by solving a 2x2 linear system with Jama, and the
 * midpoint of the two defining points. PerpLine's result is itself a Line3D, so Mid applied to it
 * gives the point halfway between the two lines.
 */
package eutil.Survey;

import Jama.Matrix;

/**
 * 空间直线方程
 */
public class Line3D {

    private point3d p1;
    private point3d p2;

    public Line3D(point3d sp, point3d ep) {
        this.p1 = sp;
        this.p2 = ep;
    }

    public point3d getP1() {
        return p1;
    }

    public void setP1(point3d p1) {
        this.p1 = p1;
    }

    public point3d getP2() {
        return p2;
    }

    public void setP2(point3d p2) {
        this.p2 = p2;
    }

    /**
     * 求此直线与l2的公垂线
     *
     * @param l2
     * @return 公垂线，起点在本直线上，终点在l2上
     * @throws Exception
     */
    public Line3D PerpLine(Line3D l2) throws Exception {
        point3d pt0 = p1;
        point3d pt1 = p2;
        point3d pt2 = l2.p1;
        point3d pt3 = l2.p2;

        double ui = pt1.getX() - pt0.getX();
        double uj = pt1.getY() - pt0.getY();
        double uk = pt1.getZ() - pt0.getZ();
        double vi = pt3.getX() - pt2.getX();
        double vj = pt3.getY() - pt2.getY();
        double vk = pt3.getZ() - pt2.getZ();
        // Writing P=p0+t·u and Q=p2+s·v, the two rows require (P−Q)·u=0 and (P−Q)·v=0, solved for
        // (s,t); parallel lines make this matrix singular, so no unique answer exists.
        Matrix m = new Matrix(2, 2);
        m.set(0, 0, ((ui * vi) + (uj * vj) + (uk * vk)));
        m.set(0, 1, (-((ui * ui) + (uj * uj) + (uk * uk))));
        m.set(1, 0, ((vi * vi) + (vj * vj) + (vk * vk)));
        m.set(1, 1, (-((ui * vi) + (uj * vj) + (uk * vk))));
        Matrix l = new Matrix(2, 1);
        l.set(0, 0, (((-pt2.getX() + pt0.getX()) * ui) + ((-pt2.getY() + pt0.getY()) * uj) + ((-pt2.getZ() + pt0.getZ()) * uk)));
        l.set(1, 0, (((-pt2.getX() + pt0.getX()) * vi) + ((-pt2.getY() + pt0.getY()) * vj) + ((-pt2.getZ() + pt0.getZ()) * vk)));
        Matrix x = m.inverse().times(l);
        double s = x.get(0, 0);
        double t = x.get(1, 0);

        point3d p = new point3d(pt0.getX() + (t * ui), pt0.getY() + (t * uj), pt0.getZ() + (t * uk));
        point3d q = new point3d(pt2.getX() + (s * vi), pt2.getY() + (s * vj), pt2.getZ() + (s * vk));
        return new Line3D(p, q);
    }

    /**
     * 求此直线的中点。
     *
     * @return
     */
    public point3d Mid() {
        return new point3d((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2, (p1.getZ() + p2.getZ()) / 2);
    }
}
