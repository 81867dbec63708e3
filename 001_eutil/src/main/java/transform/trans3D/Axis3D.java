/*
 * Sets up a local 3D frame whose origin is the first point and whose third axis points toward the
 * second, and converts points between world coordinates and that frame. Every constructor path
 * stores both points and calls toMatrix, which derives azimuth k and angle f, then fills the 3x4
 * forward matrix M and its inverse IM. Forward, SectionForward and Reverse only apply those
 * matrices.
 */
package transform.trans3D;

import Jama.Matrix;

import eutil.Survey.point3d;

public class Axis3D {

    private String ID = null;

    public double getK() {
        return k;
    }

    public double getF() {
        return f;
    }
    private double k = 0;
    private double f = 0;

    public Axis3D(String id, point3d p1, point3d p2) throws Exception {
        this(id, p1.getX(), p1.getY(), p1.getZ(), p2.getX(), p2.getY(), p2.getZ());
    }

    public Axis3D(String id, point3d p1, point3d p2, boolean upsidedown) throws Exception {
        this(id, p1.getX(), p1.getY(), p1.getZ(), p2.getX(), p2.getY(), p2.getZ(), upsidedown);
    }

    public String getID() {
        return this.ID;
    }
    private double X1 = 0;

    public double getX1() {
        return this.X1;
    }
    private double Y1 = 0;

    public double getY1() {
        return this.Y1;
    }
    private double Z1 = 0;

    public double getZ1() {
        return this.Z1;
    }
    private double X2 = 0;

    public double getX2() {
        return this.X2;
    }
    private double Y2 = 0;

    public double getY2() {
        return this.Y2;
    }
    private double Z2 = 0;

    public double getZ2() {
        return this.Z2;
    }

    public Axis3D(String id, double x1, double y1, double z1, double x2, double y2, double z2) throws Exception {
        this(id, x1, y1, z1, x2, y2, z2, false);
    }

    public Axis3D(String id, double x1, double y1, double z1, double x2, double y2, double z2, boolean upsidedown) throws Exception {
        this.ID = id;
        this.X1 = x1;
        this.Y1 = y1;
        this.Z1 = z1;

        this.X2 = x2;
        this.Y2 = y2;
        this.Z2 = z2;

        this.M = new double[3][4];
        this.IM = new double[3][4];

        this.toMatrix(upsidedown);

    }
    private double[][] M = null;
    private double[][] IM = null;

    /**
     * Throws when both points share X, Y and Z. The angle f is measured from the vertical, so the
     * third row of M is the unit direction from point 1 to point 2. Example: from (0,0,0) to
     * (3,4,0), H is 5 and f is π/2, so Forward maps the second point to (0,0,5).
     */
    private void toMatrix(boolean upsidedown) throws Exception {
        double dx = this.X2 - this.X1;
        double dy = this.Y2 - this.Y1;
        double dz = this.Z2 - this.Z1;
        double H = this.getH();
        if (H == 0 && dz == 0) {
            throw new Exception("Same point error.");
        }

        this.k = Math.atan2(dy, dx);
        this.f = Math.atan2(H, dz);
        // Adding π negates the first and third rows, so the third axis then points from point 2
        // back toward point 1.
        if (upsidedown) {
            this.f += Math.PI;
        }

        this.M[0][0] = Math.cos(this.f) * Math.cos(this.k);
        this.M[0][1] = Math.cos(this.f) * Math.sin(this.k);
        this.M[0][2] = -Math.sin(this.f);

        this.M[1][0] = -Math.sin(this.k);
        this.M[1][1] = Math.cos(this.k);
        this.M[1][2] = 0;
        this.M[2][0] = Math.sin(this.f) * Math.cos(this.k);
        this.M[2][1] = Math.sin(this.f) * Math.sin(this.k);
        this.M[2][2] = Math.cos(this.f);

        // The fourth column is -M times point 1, so Forward maps point 1 to the origin; the middle
        // row omits Z1 because M[1][2] is 0.
        this.M[0][3] = -this.M[0][0] * this.X1 - this.M[0][1] * this.Y1 - this.M[0][2] * this.Z1;
        this.M[1][3] = -this.M[1][0] * this.X1 - this.M[1][1] * this.Y1;
        this.M[2][3] = -this.M[2][0] * this.X1 - this.M[2][1] * this.Y1 - this.M[2][2] * this.Z1;

        // Extends M with the row (0,0,0,1) so Jama can invert the affine map, and keeps only the
        // top three rows of the inverse.
        Matrix m = new Matrix(4, 4);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                m.set(i, j, this.M[i][j]);
            }
        }
        for (int j = 0; j < 3; j++) {
            m.set(3, j, 0);
        }
        m.set(3, 3, 1);

        Matrix im = m.inverse();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                this.IM[i][j] = im.get(i, j);
            }
        }
    }

    public point3d Forward(point3d src) {
        return this.Convert(this.M, src);
    }

    /**
     * Returns the Forward result with X and Y swapped and all three signs flipped.
     */
    public point3d SectionForward(point3d src) {
        point3d sp = this.Forward(src);
        return new point3d(-sp.getY(), -sp.getX(), -sp.getZ());
    }

    public double getH() {
        double dx = this.X2 - this.X1;
        double dy = this.Y2 - this.Y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public double getAxisLen() {
        double dx = this.X2 - this.X1;
        double dy = this.Y2 - this.Y1;
        double dz = this.Z2 - this.Z1;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public point3d Reverse(point3d org) {
        return this.Convert(this.IM, org);

    }

    /**
     * Multiplies the 3x3 part by src and adds the fourth column, and is shared by the forward and
     * inverse maps.
     */
    private point3d Convert(double[][] M, point3d src) {
        point3d ret = new point3d();
        double v = M[0][0] * src.getX() + M[0][1] * src.getY() + M[0][2] * src.getZ() + M[0][3];
        ret.setX(v);
        v = M[1][0] * src.getX() + M[1][1] * src.getY() + M[1][2] * src.getZ() + M[1][3];
        ret.setY(v);
        v = M[2][0] * src.getX() + M[2][1] * src.getY() + M[2][2] * src.getZ() + M[2][3];
        ret.setZ(v);
        return ret;
    }
}
