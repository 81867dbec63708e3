/*
 * Fits the line x = n*y + b to 2D points by least squares. LSM solves the normal equations
 * (AᵀA)⁻¹AᵀL with Jama on coordinates shifted by the first point's getE and getN, then shifts the
 * intercept back.
 */
package LSM;

import Jama.Matrix;

import eutil.Survey.point2d;

import java.util.List;

/**
 * 垂直线拟合
 * x＝ay＋b
 */
public class VLineFit {
    private double n =0;

    /**
     * 对应X=ay＋b中的a
     */
    public double getN() {
        return n;
    }

    public void setN(double m) {
        this.n = m;
    }

    private double b =0;

    /**
     * 对应X=ay＋b中的b
     */
    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    /**
     * 拟合直线
     * @param pts 用于拟合直线的点
     *
     * @return 返回模型，如果点少于两个则返回空
     */
    public static VLineFit LSM(List<point2d> pts){
        // Returns null for fewer than two points; if all points share one y, AᵀA is singular and
        // the inverse throws.
        VLineFit ret=null;
        //至少需要两个点
        if(pts.size()>=2){
            //以第一个点作为坐标偏移
            double ShiftX=pts.get(0).getE();
            double ShiftY=pts.get(0).getN();
            Matrix A=new Matrix(pts.size(),2);
            Matrix L=new Matrix(pts.size(),1);
            for (int r = 0; r<pts.size(); r++)
            {
                point2d p=pts.get(r);
                A.set(r, 0, (p.getY() - ShiftY));
                A.set(r, 1, 1);
                L.set(r, 0, (p.getX() - ShiftX));
            }
            Matrix AT=A.transpose();
            Matrix NI = AT.times(A).inverse();
            Matrix X=NI.times(AT).times(L);
            ret=new VLineFit();
            ret.setN(X.get(0,0));
            // The fit gives x - ShiftX = n(y - ShiftY) + b', so the unshifted intercept is b' +
            // ShiftX - n*ShiftY.
            ret.setB(X.get(1,0)+ShiftX-ret.getN()*ShiftY);
        }
        return ret;
    }

    /**
     * 根据y求X
     */
    public double X(double y){
        return getN()*y+getB();
    }
}
