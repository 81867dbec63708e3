/*
 * Maps 2D user coordinates (UCS) to device coordinates (DCS) on a vw by vh viewport placed at
 * vLeft, vTop, and maps them back. Every constructor, setter, zoom method and set calls ToUCS.
 * ToUCS rebuilds the affine UCS matrix and its inverse invUCS from the scale, user origin and
 * viewport, then notifies the OnUCSChanged listener, so UCS2DCS and DCS2UCS always use the current
 * fields. The user origin lands on the lower-left corner of the viewport, and user y grows upward
 * while device y grows downward.
 */
package AlbeVia;

import Jama.Matrix;

import eutil.Survey.point2d;

public class Transform2D {

    /**
     * 改变显示比例
     *
     * @param worldWidth  新的显示宽度
     * @param worldHeight 新的显示高度
     */
    public void setScale(double worldWidth, double worldHeight) {
        double xs, ys;
        // The smaller of the two ratios is used for both axes so the whole world rectangle fits at
        // equal scales. With a 600x400 viewport and a 300x100 world, xs = 2 and ys = 4, so both
        // become 2. Sizes of 0 or below, or 100000 or above, reset the scale to 1.
        if (worldWidth > 0 && worldWidth < 100000 && worldHeight > 0 && worldHeight < 100000) {
            xs = vw / worldWidth;
            ys = vh / worldHeight;
            if (xs > ys) {
                xs = ys;
            } else {
                ys = xs;
            }
            UCS_ScaleX = xs;
            UCS_ScaleY = ys;
        } else {
            UCS_ScaleX = 1;
            UCS_ScaleY = 1;
        }

        ToUCS();
    }

    /**
     * Called at the end of every ToUCS; null means no notification.
     */
    private OnUCSChanged ucschanged = null;
    /**
     * 最大的缩放值
     */
    private static final double MAXSCALE = 1000;
    /**
     * 最小的缩放值
     */
    private static final double MINSCALE = 0.001;

    /**
     * UCS改变的监听器
     */
    public OnUCSChanged getUcschanged() {
        return ucschanged;
    }

    public void setUcschanged(OnUCSChanged ucschanged) {
        this.ucschanged = ucschanged;
    }

    private double vw = 600;
    private double vh = 400;

    /**
     * Added to every mapped point to offset the viewport within the device.
     */
    private double vTop = 0;
    private double vLeft = 0;

    /**
     * 屏幕宽度
     */
    public double getVw() {
        return vw;
    }

    public void setVw(double vw) {
        //取消屏幕宽度小于0的屏幕
        if (vw > 0) {
            this.vw = vw;
            //设置屏幕宽度后需要调用，重建矩阵
            ToUCS();
        }
    }

    /**
     * 屏幕高度
     */
    public double getVh() {
        return vh;
    }

    public void setVh(double vh) {
        ////取消屏幕高度小于0的屏幕
        if (vh > 0) {
            this.vh = vh;
            ToUCS();
        }
    }

    public double getvTop() {
        return vTop;
    }

    public void setvTop(double vTop) {
        this.vTop = vTop;
        ToUCS();
    }

    public double getvLeft() {
        return vLeft;
    }

    public void setvLeft(double vLeft) {
        this.vLeft = vLeft;
        ToUCS();
    }

    public Transform2D() {
        ToUCS();
    }

    /**
     * Sizes are taken as given, without the positivity check of setVw and setVh.
     */
    public Transform2D(double vw, double vh) {
        this.vTop = 0;
        this.vLeft = 0;
        this.vw = vw;
        this.vh = vh;
        ToUCS();
    }

    public Transform2D(double vw, double vh, double vTop, double vLeft) {
        this.vw = vw;
        this.vh = vh;
        this.vTop = vTop;
        this.vLeft = vLeft;
        ToUCS();
    }

    /**
     * 刷新UCS。
     */
    public final void ToUCS() {
        // With scales sx, sy and origin (ox, oy): X = sx*(x - ox) + vLeft and Y = -sy*(y - oy) +
        // vh + vTop. For sx = sy = 2, origin (10, 5), vLeft = vTop = 0 and vh = 400, the user
        // point (20, 15) maps to (20, 380).
        UCS.set(0, 0, UCS_ScaleX);
        UCS.set(0, 1, 0);
        UCS.set(0, 2, -UCS_ScaleX * UCS_OrgX + vLeft);

        UCS.set(1, 0, 0);
        UCS.set(1, 1, -UCS_ScaleY);
        UCS.set(1, 2, UCS_ScaleY * UCS_OrgY + vh + vTop);

        UCS.set(2, 0, 0);
        UCS.set(2, 1, 0);
        UCS.set(2, 2, 1);
        //逆阵
        invUCS = UCS.inverse();
        // The listener runs after both matrices are current, so it can already use the
        // conversions.
        if (getUcschanged() != null) {
            ucschanged.OnChange(this);
        }
    }

    private transient Matrix UCS = new Matrix(3, 3);
    /**
     * 逆阵
     */
    private transient Matrix invUCS;

    /**
     * Returns the live matrix; changing it directly neither updates invUCS nor notifies the
     * listener.
     */
    public Matrix getUCS() {
        return UCS;
    }


    private double UCS_ScaleX = 1;

    public double getUCS_ScaleX() {
        return UCS_ScaleX;
    }

    public void setUCS_ScaleX(double UCS_ScaleX) {
        this.UCS_ScaleX = UCS_ScaleX;
        ToUCS();
    }

    private double UCS_ScaleY = 1;

    public double getUCS_ScaleY() {
        return UCS_ScaleY;
    }

    public void setUCS_ScaleY(double UCS_ScaleY) {
        this.UCS_ScaleY = UCS_ScaleY;
        ToUCS();
    }

    public void setUCS_Scale(double s) {
        this.UCS_ScaleY = s;
        this.UCS_ScaleX = s;
        ToUCS();
    }

    public void setUCS_Scale(double xs, double ys) {
        this.UCS_ScaleX = xs;
        this.UCS_ScaleY = ys;
        ToUCS();
    }

    private double UCS_OrgX = 0;

    public double getUCS_OrgX() {
        return UCS_OrgX;
    }

    public void setUCS_OrgX(double UCS_OrgX) {
        this.UCS_OrgX = UCS_OrgX;
        ToUCS();
    }

    private double UCS_OrgY = 0;

    public double getUCS_OrgY() {
        return UCS_OrgY;
    }

    public void setUCS_OrgY(double UCS_OrgY) {
        this.UCS_OrgY = UCS_OrgY;
        ToUCS();
    }

    public void setUCS_Org(point2d pt) {
        this.UCS_OrgX = pt.getX();
        this.UCS_OrgY = pt.getY();
        ToUCS();
    }

    /**
     * 放大
     */
    public void ZoomIn() {
        // Only the x scale is tested, and the test comes before doubling, so the result can pass
        // MAXSCALE: 800 becomes 1600.
        if (UCS_ScaleX < MAXSCALE) {
            setUCS_Scale(UCS_ScaleX * 2, UCS_ScaleY * 2);
        }
    }

    /**
     * 缩小
     */
    public void ZoomOut() {
        // As in ZoomIn, only the x scale is tested before halving, so the result can fall below
        // MINSCALE.
        if (UCS_ScaleX > MINSCALE) {
            setUCS_Scale(UCS_ScaleX / 2, UCS_ScaleY / 2);
        }
    }

    public double UCS2DCS_X(double v) {
        // Converts lengths rather than points: only the scale applies, with no origin offset,
        // viewport offset or y flip.
        return v * UCS_ScaleX;
    }

    public double DCS2UCS_X(double v) {
        return v / UCS_ScaleX;
    }

    public double UCS2DCS_Y(double v) {
        return v * UCS_ScaleY;
    }

    public double DCS2UCS_Y(double v) {
        return v / UCS_ScaleY;
    }

    /**
     * 将UCS坐标点src转换为平铺在显示区域上的点
     * @param src UCS坐标点
     */
    public point2d UCS2DCS(point2d src) {
        return UCS2DCS(src.getX(), src.getY());
    }

    public static point2d mapPoint(Matrix UCS, double x, double y) {
        double[] pts = new double[2];
        for (int i = 0; i < 2; i++) {
            // Applies the first two rows of an affine 3x3 matrix to (x, y, 1); the third row is
            // never read.
            pts[i] = UCS.get(i, 0) * x + UCS.get(i, 1) * y + UCS.get(i, 2);
        }
        return new point2d(pts[0], pts[1]);
    }

    /**
     * 将UCS坐标转换为平铺在显示区上的坐标点
     */
    public point2d UCS2DCS(double x, double y) {
        return mapPoint(UCS, x, y);
    }
    /**
     * 将平铺在显示区域上的点转换为UCS坐标点
     * @param src 平铺在显示区域上的点
     */
    public point2d DCS2UCS(point2d src) {
        return DCS2UCS(src.getX(), src.getY());
    }

    public point2d DCS2UCS(double x, double y) {
        return mapPoint(invUCS, x, y);
    }

    /**
     * 缩放到指定区域
     */
    public void ZoomWnd(point2d pt1, point2d pt2) {
        // Sorting the corners lets either diagonal of the rectangle be passed in.
        point2d ll = new point2d(Math.min(pt1.getX(), pt2.getX()), Math.min(pt1.getY(), pt2.getY()));
        point2d tr = new point2d(Math.max(pt1.getX(), pt2.getX()), Math.max(pt1.getY(), pt2.getY()));
        // The origin fields are set directly without a rebuild because setScale ends in ToUCS. A
        // zero-width or zero-height rectangle falls into the scale-1 reset of setScale.
        this.UCS_OrgX = ll.getX();
        this.UCS_OrgY = ll.getY();
        double dx = tr.getX() - ll.getX();
        double dy = tr.getY() - ll.getY();
        setScale(dx, dy);

    }

    /**
     * 由于UCS矩阵无法序列化保存，因此通过参数的方式来传递，
     * 最后通过set方法来刷新矩阵
     */
    public void set(Transform2D matrix) {
        // Copies the eight view parameters but not the listener, then rebuilds both matrices from
        // them.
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

    /**
     * UCS改变时触发的事件
     */
    public interface OnUCSChanged {
        public void OnChange(Transform2D matrix);
    }

}
