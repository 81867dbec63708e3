/*
 * Fits a plane rotation k and shift Tx, Ty, plus a mean height offset dz, from target/original
 * pairs passed to LSM. It then converts points through a Conformal3D built from those values with
 * unit scale and zero w and f. LSM refines the parameters with the private Convert, which applies
 * the model the Jacobian rows differentiate. UCS_WCS and WCS_UCS return null until LSM has run.
 */
package transform.trans3D;

import Jama.Matrix;

import eutil.Survey.point3d;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.List;

import javafx.util.Pair;

//使用点点坐标时，求取k,Tx,Ty;
public class Transform3D_K<T extends point3d> implements Trans3D<T>{

    private Conformal3D transformer = null;

    public double getDz() {
        return this.dz;
    }
    private double dz;

    public double getK() {
        return this.k;
    }
    private double k;

    public double getTx() {
        return this.Tx;
    }
    private double Tx;

    public double getTy() {
        return this.Ty;
    }
    private double Ty;

    @Override
    public void LSM(List<Pair<T, T>> pair, Writer os) {
        int cnt = pair.size();
        // With fewer than two pairs the fit is skipped and the transformer is still built from the
        // current fields, which are all 0 before any fit.
        if (cnt >= 2) {
            //DZ

            double tdz = 0;
            int dzcnt = 0;
            for (Pair<T, T> pp : pair) {
                // A pair counts toward dz only when its target (key) Z is above -99999 and its
                // original (value) Z is above -9999.
                if (pp.getKey().getZ() > -99999 && pp.getValue().getZ() > -9999) {
                    tdz += (pp.getKey().getZ() - pp.getValue().getZ());
                    dzcnt++;
                }
            }
            if (dzcnt > 0) {
                this.dz = tdz / (double) dzcnt;
            } else {
                this.dz = 0;
            }

            Matrix J = new Matrix(cnt * 2, 3);
            Matrix K = new Matrix(cnt * 2, 1);
            // Each fit starts from zero angle and shift rather than from the previous result.
            this.k = 0;
            this.Tx = 0;
            this.Ty = 0;
            PrintWriter pw = null;
            if (os != null) {
                pw = new PrintWriter(os);
            }
            DecimalFormat df = new DecimalFormat("0.00000");
            // Runs a fixed 15 passes. Example: originals (0,0), (1,0) with targets (1,0), (2,0)
            // give X = (0, 1, 0) on the first pass, so Tx becomes 1, and every later pass adds
            // zero.
            for (int IterationCount = 0; IterationCount < 15; IterationCount++) {
                for (int i = 0; i < cnt; i++) {
                    double x = pair.get(i).getValue().getE();
                    double y = pair.get(i).getValue().getN();
                    J.set(i * 2, 0, -Math.sin(this.k) * x - Math.cos(this.k) * y);
                    J.set(i * 2, 1, 1.0);
                    J.set(i * 2, 2, 0.0);
                    J.set(i * 2 + 1, 0, +Math.cos(this.k) * x - Math.sin(this.k) * y);
                    J.set(i * 2 + 1, 1, 0.0);
                    J.set(i * 2 + 1, 2, 1.0);

                    point3d tp = this.Convert(pair.get(i).getValue());
                    double ux = pair.get(i).getKey().getE() - tp.getE();
                    double uy = pair.get(i).getKey().getN() - tp.getN();

                    K.set(i * 2, 0, ux);
                    K.set(i * 2 + 1, 0, uy);
                }

                Matrix JT = J.transpose();
                Matrix N = JT.times(J).inverse();
                Matrix X = N.times(JT).times(K);
                if (pw != null) {
                    J.print(pw, df, 15);
                    K.print(pw, df, 15);
                    X.print(pw, df, 15);
                }
                this.k += X.get(0, 0);
                this.Tx += X.get(1, 0);
                this.Ty += X.get(2, 0);
            }
        }
        this.transformer = new Conformal3D(1, 0, 0, this.k, this.Tx, this.Ty, this.dz);

    }

    /**
     * Rotates by k, shifts by Tx and Ty, and adds dz to Z. Conformal3D with w = f = 0 rotates the
     * same way, so UCS_WCS after LSM gives the same X and Y.
     */
    private point3d Convert(point3d p) {
        double x = Math.cos(this.k) * p.getX() - Math.sin(this.k) * p.getY() + this.Tx;
        double y = Math.sin(this.k) * p.getX() + Math.cos(this.k) * p.getY() + this.Ty;
        return new point3d(x, y, p.getZ() + this.dz);
    }

    @Override
    public T UCS_WCS(T ucs) {
        T ret=null;
        if (this.transformer != null){
            ret = (T)this.transformer.UCS_WCS(ucs);
        }
        return ret;
    }

    @Override
    public T WCS_UCS(T wcs) {
        T ret=null;
        if (this.transformer != null){
            ret = (T)this.transformer.WCS_UCS(wcs);
        }
        return ret;
    }
    

}
