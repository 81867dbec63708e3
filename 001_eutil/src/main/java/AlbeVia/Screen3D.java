/*
 * Projects 3D world points onto a 2D screen. ToDCS subtracts the position (Tx, Ty, Tz), rotates
 * and scales the point with M, then shifts and flips it through UCS so the result is centred on a
 * vw by vh screen. BuildMatrix derives M, its inverse Im and UCS from the angles w, f and k, the
 * scale s and the screen size. The constructor, create, setValues, Center and every setter call
 * it, so the matrices always match the fields. DiffAngle turns w and f by reversing two
 * corrected-space points through Im, measuring the angle between them in two coordinate planes,
 * and rebuilding.
 */
package AlbeVia;

import Jama.Matrix;

import eutil.MathUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Angle.RadUtil;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

/**
 * 三维STM
 * 用于三维世界和二维屏幕的变换
 */
public class Screen3D {
    /**
     * 创建一个STM
     */
    public static Screen3D create(point3d org, double w, double f, double k, double s, double vW, double vH) {
        // The default constructor has already built matrices from the default values; every
        // parameter is overwritten here and BuildMatrix runs once more so those matrices are
        // replaced.
        Screen3D ret = new Screen3D();
        ret.Tx = org.getX();
        ret.Ty = org.getY();
        ret.Tz = org.getZ();
        ret.w = w;
        ret.f = f;
        ret.k = k;
        ret.s = s;
        ret.vw = vW;
        ret.vh = vH;
        ret.BuildMatrix();
        return ret;
    }

    /**
     * Tx, Ty and Tz are subtracted from each point before rotation, so a world point equal to this
     * position lands exactly at the screen centre (vw/2, vh/2).
     */
    private double Tx = 0;

    public double getTx() {
        return Tx;
    }

    private double Ty = 0;

    public double getTy() {
        return Ty;
    }

    private double Tz = 0;

    public double getTz() {
        return Tz;
    }

    private double w = 0;

    public double getW() {
        return w;
    }

    private double f = 0;

    public double getF() {
        return f;
    }

    private double k = 0;

    public double getK() {
        return k;
    }

    /**
     * s multiplies all nine entries of M, so s = 0 makes M singular and the inverse in BuildMatrix
     * throws.
     */
    private double s = 1;

    public double getS() {
        return s;
    }

    private double vw = 600;
    private double vh = 400;

    /**
     * 屏幕的宽度
     */
    public double getVw() {
        return vw;
    }

    public void setTx(double tx) {
        Tx = tx;
        BuildMatrix();
    }

    public void setTy(double ty) {
        Ty = ty;
        BuildMatrix();
    }

    public void setTz(double tz) {
        Tz = tz;
        BuildMatrix();
    }

    public void setW(double w) {
        this.w = w;
        BuildMatrix();
    }

    public void setF(double f) {
        this.f = f;
        BuildMatrix();
    }

    public void setK(double k) {
        this.k = k;
        BuildMatrix();
    }

    /**
     * 图形放大倍数
     */
    public void setS(double s) {
        this.s = s;
        BuildMatrix();
    }

    /**
     * Widths of zero or below are ignored silently, keeping the old width and matrices.
     */
    public void setVw(double vw) {
        //取消屏幕宽度小于0的屏幕
        if (vw > 0) {
            this.vw = vw;
            //设置屏幕后需要调用，重建矩阵
            BuildMatrix();
        }
    }

    /**
     * 屏幕的高度
     */
    public double getVh() {
        return vh;
    }

    public void setVh(double vh) {
        ////取消屏幕高度小于0的屏幕
        if (vh > 0) {
            this.vh = vh;
            BuildMatrix();
        }
    }

    /**
     * 矫正矩阵
     */
    Matrix M = null;
    /**
     * 矫正矩阵逆阵
     */
    Matrix Im = null;
    /**
     * Filled in by BuildMatrix; its third row stays 0, 0, 1 and ToDCS reads only the first two
     * rows.
     */
    private Matrix UCS = new Matrix(3, 3);

    /**
     * Builds the matrices for the default angles, scale and 600x400 screen.
     */
    public Screen3D() {
        BuildMatrix();
    }

    private void BuildMatrix() {
        // M is s times a 3x3 rotation composed from w, f and k; with all three angles at 0 every
        // entry works out to s times the identity.
        M = new Matrix(3, 3);
        M.set(0, 0, s * (Math.cos(f) * Math.cos(k)));
        M.set(0, 1, s * (
                Math.sin(w) * Math.sin(f) * Math.cos(k) + Math.cos(w) * Math.sin(k)
        ));
        M.set(0, 2, s * (
                -Math.cos(w) * Math.sin(f) * Math.cos(k) + Math.sin(w) * Math.sin(k)
        ));

        M.set(1, 0, s * (
                -Math.cos(f) * Math.sin(k)
        ));
        M.set(1, 1, s * (
                -Math.sin(w) * Math.sin(f) * Math.sin(k) + Math.cos(w) * Math.cos(k)
        ));
        M.set(1, 2, s * (
                Math.cos(w) * Math.sin(f) * Math.sin(k) + Math.sin(w) * Math.cos(k)
        ));

        M.set(2, 0, s * (
                Math.sin(f)
        ));
        M.set(2, 1, s * (
                -Math.sin(w) * Math.cos(f)
        ));
        M.set(2, 2, s * (
                Math.cos(w) * Math.cos(f)
        ));
        // Im must be rebuilt together with M because wfk_Reverse reads it; Jama's inverse throws
        // when M is singular.
        Im = M.inverse();
        //UCS:
        UCS.set(0, 0, 1);
        UCS.set(0, 1, 0);
        UCS.set(0, 2, vw / 2);

        UCS.set(1, 0, 0);
        UCS.set(1, 1, -1);
        UCS.set(1, 2, vh / 2);

        UCS.set(2, 0, 0);
        UCS.set(2, 1, 0);
        UCS.set(2, 2, 1);
    }

    /**
     * 从三维世界到显示设备的坐标空间(DCS)
     *
     * @param p 三维空间中的点
     * @return 在显示设备中的点
     */
    public point3d ToDCS(point3d p) {
        // Only the position is subtracted here, because wfk_Forward applies rotation and scale
        // alone.
        double x = p.getX() - Tx;
        double y = p.getY() - Ty;
        double z = p.getZ() - Tz;

        point3d p1 = wfk_Forward(new point3d(x, y, z));
        double x2 = UCS.get(0, 0) * p1.getX() + UCS.get(0, 1) * p1.getY() + UCS.get(0, 2);
        double y2 = UCS.get(1, 0) * p1.getX() + UCS.get(1, 1) * p1.getY() + UCS.get(1, 2);
        // The returned z is the rotated depth, untouched by UCS, so projected points can still be
        // compared by depth.
        return new point3d(x2, y2, p1.getZ());
    }

    public void setValues(double w, double f, double k, double x, double y, double z, double s) {
        // All seven parameters are set before a single rebuild; vw and vh keep their current
        // values.
        this.w = w;
        this.f = f;
        this.k = k;
        this.Tx = x;
        this.Ty = y;
        this.Tz = z;
        this.s = s;
        BuildMatrix();
    }

    /**
     * 移动Screen3D对象到指定的位置
     */
    public void Center(point3d pt) {
        // BuildMatrix does not read Tx, Ty or Tz, so M, Im and UCS come out unchanged; ToDCS picks
        // up the new position directly.
        Tx = pt.getX();
        Ty = pt.getY();
        Tz = pt.getZ();
        BuildMatrix();
    }

    /**
     * 矫正变换（反向）
     */
    public point3d wfk_Reverse(point3d vp1) {
        // Multiplies by Im only, undoing the rotation and scale of wfk_Forward but neither the
        // translation by T nor the UCS screen mapping.
        double x = Im.get(0, 0) * vp1.getX() + Im.get(0, 1) * vp1.getY() + Im.get(0, 2) * vp1.getZ();
        double y = Im.get(1, 0) * vp1.getX() + Im.get(1, 1) * vp1.getY() + Im.get(1, 2) * vp1.getZ();
        double z = Im.get(2, 0) * vp1.getX() + Im.get(2, 1) * vp1.getY() + Im.get(2, 2) * vp1.getZ();
        return new point3d(x, y, z);
    }

    /**
     * 根据两个点的角度差更新w、f、k
     */
    public void DiffAngle(point3d vp1, point3d vp2) {
        point3d up1 = wfk_Reverse(vp1);
        // Both points are rounded to 5 decimals so components that are nearly zero count as
        // exactly zero in the origin checks below.
        up1 = new point3d(MathUtil.Round(up1.getX(), 5), MathUtil.Round(up1.getY(), 5), MathUtil.Round(up1.getZ(), 5));
        point3d up2 = wfk_Reverse(vp2);
        up2 = new point3d(MathUtil.Round(up2.getX(), 5), MathUtil.Round(up2.getY(), 5), MathUtil.Round(up2.getZ(), 5));
        //计算三个角度：
        double dw = 0;
        double df = 0;
        double dk = 0;
        // dw compares the projections of the two points on the Y-Z plane; it stays 0 when either
        // projection sits at the origin, where it has no direction.
        if (!(up1.getZ() == 0 && up1.getY() == 0) && !(up2.getZ() == 0 && up2.getY() == 0)) {
            dw = IA(new point2d(up1.getY(), up1.getZ()), new point2d(up2.getY(), up2.getZ()));
        }
        // df works the same way on the Z-X plane.
        if (!(up1.getZ() == 0 && up1.getX() == 0) && !(up2.getZ() == 0 && up2.getX() == 0)) {
            df = IA(new point2d(up1.getZ(), up1.getX()), new point2d(up2.getZ(), up2.getX()));
        }
        w += dw;
        w = RadUtil.ValidRad(w);
        f += df;
        f = RadUtil.ValidRad(f);
        // dk is never changed from 0, so k is only passed through RadUtil.ValidRad and never
        // turned.
        k += dk;
        k = RadUtil.ValidRad(k);
        BuildMatrix();
    }

    private double WA(point3d p) {
        double ret;
        ret = AngleUtil.LineRad(0.0, 0.0, p.getY(), p.getZ());
        return ret;
    }

    private double FA(point3d p) {
        double ret;
        ret = AngleUtil.LineRad(0.0, 0.0, p.getZ(), p.getX());
        return ret;
    }

    private double KA(point3d p) {
        double ret;
        ret = AngleUtil.LineRad(0.0, 0.0, p.getX(), p.getY());
        return ret;
    }

    private double Valid180(double d) {
        if (d < -Math.PI) {
            d += 6.283185307179586;
        } else if (d > Math.PI) {
            d -= 6.283185307179586;
        }
        if (Math.abs(d) > 0.10471975511965978) {
            if (Math.abs(d) < 6.178465552059927) {
                d = 0;
            }
        }
        return d;
    }

    /**
     * 正向矫正变换
     * 世界坐标系坐标转换为矫正后坐标系坐标
     */
    public point3d wfk_Forward(point3d p) {
        // Translation is not applied here; a caller going from world to view must subtract the
        // position first, as ToDCS does.
        double x1 = M.get(0, 0) * p.x + M.get(0, 1) * p.y + M.get(0, 2) * p.getZ();
        double y1 = M.get(1, 0) * p.x + M.get(1, 1) * p.y + M.get(1, 2) * p.getZ();
        double z1 = M.get(2, 0) * p.x + M.get(2, 1) * p.y + M.get(2, 2) * p.getZ();
        return new point3d(x1, y1, z1);
    }

    @Override
    public String toString() {
        return "Screen3D{" +
                "Tx=" + Tx +
                ", Ty=" + Ty +
                ", Tz=" + Tz +
                ", w=" + w +
                ", f=" + f +
                ", k=" + k +
                ", s=" + s +
                ", vw=" + vw +
                ", vh=" + vh +
                '}';
    }

    private double IA(point2d p1, point2d p2) {
        // The angle from AngleUtil.IA is shifted by 180 toward zero: 170 becomes -10 and -170
        // becomes 10.
        double dw = AngleUtil.IA(p2, new point2d(0.0, 0.0), p1);
        // Points closer than 0.001, or either point at the origin, set dw to 0 before it goes
        // through AngleUtil.dtor.
        if (p1.Distance(p2) < 0.001 || (p1.getX() == 0 && p1.getY() == 0) || (p2.getX() == 0 && p2.getY() == 0)) {
            dw = 0;
        } else {
            if (dw > 0) {
                dw = dw - 180;
            } else {
                dw = dw + 180;
            }
        }

        return AngleUtil.dtor(dw);
    }
}
