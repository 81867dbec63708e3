/*
 * Estimates the z value at one target point by inverse-distance weighting. Each sample passed to
 * Add that lies within radius R updates a running weighted mean in Tz. P is static, so setP
 * changes the power for every instance.
 */
package eutil;

import eutil.Survey.SurveyUtil;

public class InverseDistanceWeight {

    public static float BLANKNODE = 1.70141e+38F; // 這個點內插會是空值

    static double P = 2; // 權值係數

    public static double getP() {
        return P;
    }

    public static void setP(double P) {
        InverseDistanceWeight.P = P;
    }

    /**
     * 利用靜態函數產生, 產生時檢查參數, 影響半徑 r <= 0 時丟出例外
     *
     * @param x
     * @param y
     * @param r 影響半徑
     * @return
     */
    public static InverseDistanceWeight Factory(double x, double y, double r) throws Exception {
        if (r <= 0) {
            throw new Exception("影響半徑必須要 > 0");
        }
        return new InverseDistanceWeight(x, y, r);
    }

    private double Tx = 0;

    public double getTx() {
        return Tx;
    }

    public void setTx(double Tx) {
        this.Tx = Tx;
    }
    private double Ty;

    public double getTy() {
        return Ty;
    }

    public void setTy(double Ty) {
        this.Ty = Ty;
    }
    /**
     * Stays BLANKNODE when no sample lies within R.
     */
    private double Tz = BLANKNODE; // 公式要算出來的值

    public double getTz() {
        return Tz;
    }
    private double R; // 影響半徑

    public double getR() {
        return R;
    }
    private boolean SameLocation = false; // 有與點重複位置

    public void setR(double R) {
        this.R = R;
    }

    InverseDistanceWeight(double tx, double ty, double R) {
        Tx = tx;
        Ty = ty;
        this.R = R;
    }

    private double sw = 0.0; // ∑w的sum
    private double su = 0;

    public void Add(double px, double py, double pz) {
        // 求距離        
        double d = SurveyUtil.Distance(getTx(), getTy(), px, py);
        // A sample exactly at the target sets Tz to its z and stops weighting for later samples; a
        // later coincident sample still overwrites Tz.
        if (d == 0) {
            SameLocation = true;
            Tz = pz;
        } else if (!SameLocation) {
            if (d <= getR()) {
                double w;
                // With P 2, samples at distances 1 and 2 with z 10 and 20 weigh 1 and 0.25, giving
                // Tz = (10 + 5) / 1.25 = 12.
                w = 1 / Math.pow(d, P); // 第i個樣區法的權重
                su += w * pz;
                sw += w;
                Tz = su / sw;
            }
        }
    }

}
