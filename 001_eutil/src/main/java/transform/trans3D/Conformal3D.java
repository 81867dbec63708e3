/*
 * Holds a seven-parameter similarity transform: scale s, angles w, f and k, and shift tx, ty, tz.
 * The constructor and setK rebuild the rotation M through BuildM, and UCS_WCS and WCS_UCS apply it
 * in opposite directions. Among the parameters, only k has a setter, so it is the only one that
 * can change after construction.
 */
package transform.trans3D;

import eutil.Survey.point3d;

public class Conformal3D {

    private double s = 1;

    public Conformal3D(double s, double w, double f, double k, double Tx, double Ty, double Tz) {
        this.s = s;
        this.w = w;
        this.f = f;
        this.k = k;
        this.tx = Tx;
        this.ty = Ty;
        this.tz = Tz;
        this.BuildM();
    }

    public double getS() {
        return this.s;
    }
    private double w = 0;

    public double getW() {
        return this.w;
    }
    private double f = 0;

    public double getF() {
        return this.f;
    }
    private double k = 0;

    public double getK() {
        return this.k;
    }

    /**
     * Rebuilds M at once, so later conversions use the new angle.
     */
    public void setK(double k) {
        this.k=k;
        this.BuildM();
    }
    private double tx = 0;

    public double getTx() {
        return this.tx;
    }
    private double ty = 0;

    public double getTy() {
        return this.ty;
    }
    private double tz = 0;

    public double getTz() {
        return this.tz;
    }

    /**
     * UCS_WCS applies these rows transposed and WCS_UCS applies them as stored.
     */
    private final double[][] M = new double[3][3];

    /**
     * M is built by the constructor and rebuilt by setK. With w=f=0 it reduces to [[cos k, sin k,
     * 0], [-sin k, cos k, 0], [0, 0, 1]].
     */
    private void BuildM() {
        this.M[0][0] = Math.cos(this.f) * Math.cos(this.k);
        this.M[0][1] = Math.sin(this.w) * Math.sin(this.f) * Math.cos(this.k) + Math.cos(this.w) * Math.sin(this.k);
        this.M[0][2] = -Math.cos(this.w) * Math.sin(this.f) * Math.cos(this.k) + Math.sin(this.w) * Math.sin(this.k);
        this.M[1][0] = -Math.cos(this.f) * Math.sin(this.k);
        this.M[1][1] = -Math.sin(this.w) * Math.sin(this.f) * Math.sin(this.k) + Math.cos(this.w) * Math.cos(this.k);
        this.M[1][2] = Math.cos(this.w) * Math.sin(this.f) * Math.sin(this.k) + Math.sin(this.w) * Math.cos(this.k);
        this.M[2][0] = Math.sin(this.f);
        this.M[2][1] = -Math.sin(this.w) * Math.cos(this.f);
        this.M[2][2] = Math.cos(this.w) * Math.cos(this.f);
    }

    /**
     * Computes world = s·Mᵀ·ucs + t. Example: with s 1, w = f = 0, k π/2 and t (10,0,0), the point
     * (1,0,0) becomes (10,1,0).
     */
    public point3d UCS_WCS(point3d ucs) {
        return new point3d(this.s * (this.M[0][0] * ucs.getX() + this.M[1][0] * ucs.getY() + this.M[2][0] * ucs.getZ()) + this.tx,
                this.s * (this.M[0][1] * ucs.getX() + this.M[1][1] * ucs.getY() + this.M[2][1] * ucs.getZ()) + this.ty,
                this.s * (this.M[0][2] * ucs.getX() + this.M[1][2] * ucs.getY() + this.M[2][2] * ucs.getZ()) + this.tz);
    }

    /**
     * Undoes UCS_WCS by subtracting t, applying M rather than its transpose and dividing by s, so
     * (10,1,0) returns to (1,0,0) in the example above; s must be nonzero.
     */
    public point3d WCS_UCS(point3d wcs) {
        double dx = wcs.getX() - this.tx;
        double dy = wcs.getY() - this.ty;
        double dz = wcs.getZ() - this.tz;
        return new point3d((this.M[0][0] * dx + this.M[0][1] * dy + this.M[0][2] * dz) / s,
                (this.M[1][0] * dx + this.M[1][1] * dy + this.M[1][2] * dz) / s,
                (this.M[2][0] * dx + this.M[2][1] * dy + this.M[2][2] * dz) / s);
    }
}
