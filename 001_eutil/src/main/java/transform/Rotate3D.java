/*
 * Fits a plane rotation k and shift Tx, Ty, plus a height offset dz, from stored target/original
 * point pairs, and wraps the result in a Conformal3D with unit scale and zero w and f. AddPair
 * collects pairs, Clear empties them, and LSM reads them and writes the inherited fields dz, k, Tx
 * and Ty, so LSM must run after the pairs are added. With at least two pairs, LSM first sets dz by
 * the chosen DZM rule, then seeds angle and shift from the first two pairs and refines them by
 * least squares.
 */
package transform;

import Jama.Matrix;

import eutil.Survey.point3d;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import transform.trans3D.Conformal3D;

public class Rotate3D extends RS3d implements Transform<point3d> {

    /**
     * Chooses how LSM sets dz: mean over the usable pairs, the first pair only, or the last pair
     * only.
     */
    public enum DZM {

        Average,
        FirstDZ,
        LastDZ
    }
    private DZM dzMethod;

    public Rotate3D() {
        this.dzMethod = DZM.Average;
    }
    
    public Rotate3D(DZM dzm) {
        this.dzMethod = dzm;
    }

    /**
     * Each entry is {target, original}; getPair hands out this same list, so edits made through it
     * change what LSM fits.
     */
    private final List<point3d[]> pair = new ArrayList<>();

    public List<point3d[]> getPair() {
        return this.pair;
    }

    @Override
    public void AddPair(point3d target, point3d original) {
        point3d[] v = new point3d[2];
        v[0] = target;
        v[1] = original;
        this.pair.add(v);
    }

    @Override
    public void Clear() {
        this.pair.clear();
    }
    private Conformal3D transformer = null;

    @Override
    public void LSM(Writer os) {
        int cnt = this.pair.size();
        // With fewer than two pairs no fit runs, and the transformer is built from whatever dz, k,
        // Tx and Ty already hold.
        if (cnt >= 2) {
            //DZ
            if (this.dzMethod.equals(DZM.Average)) {
                double tdz = 0;
                int dzcnt = 0;
                for (point3d[] pp : this.pair) {
                    // A pair is left out of the mean unless its target Z is above -99999 and its
                    // original Z is above -9999; if none remain, dz is 0.
                    if (pp[0].getZ() > -99999 && pp[1].getZ() > -9999) {
                        tdz += (pp[0].getZ() - pp[1].getZ());
                        dzcnt++;
                    }
                }
                if (dzcnt > 0) {
                    this.dz = tdz / (double) dzcnt;
                } else {
                    this.dz = 0;
                }
            } else if (this.dzMethod.equals(DZM.FirstDZ)) {
                point3d[] pp = this.pair.get(0);
                this.dz = pp[0].getZ() - pp[1].getZ();
            } else if (this.dzMethod.equals(DZM.LastDZ)) {
                point3d[] pp = this.pair.get(this.pair.size() - 1);
                this.dz = pp[0].getZ() - pp[1].getZ();
            }
            Matrix J = new Matrix(cnt * 2, 3);
            Matrix K = new Matrix(cnt * 2, 1);
            // Seed angle is the bearing from pair 0 to pair 1 in target coordinates minus the same
            // bearing in original coordinates; the seed shift is the first pair's coordinate
            // difference.
            this.k = Math.atan2(this.pair.get(1)[0].getY() - this.pair.get(0)[0].getY(), this.pair.get(1)[0].getX() - this.pair.get(0)[0].getX())
                    - Math.atan2(this.pair.get(1)[1].getY() - this.pair.get(0)[1].getY(), this.pair.get(1)[1].getX() - this.pair.get(0)[1].getX());
            this.Tx = this.pair.get(0)[0].getX() - this.pair.get(0)[1].getX();
            this.Ty = this.pair.get(0)[0].getY() - this.pair.get(0)[1].getY();
            PrintWriter pw = null;
            if (os != null) {
                pw = new PrintWriter(os);
            }
            DecimalFormat df = new DecimalFormat("0.00000");
            // Runs a fixed 15 Gauss-Newton passes with no convergence test. Each pass builds two
            // rows per pair: J holds the derivatives of a rotation by k plus shift with respect to
            // k, Tx and Ty, and K holds target minus Convert of the original at the current
            // estimates.
            for (int IterationCount = 0; IterationCount < 15; IterationCount++) {
                for (int i = 0; i < cnt; i++) {
                    double x = this.pair.get(i)[1].getE();
                    double y = this.pair.get(i)[1].getN();
                    J.set(i * 2, 0, -Math.sin(this.k) * x - Math.cos(this.k) * y);
                    J.set(i * 2, 1, 1.0);
                    J.set(i * 2, 2, 0.0);
                    J.set(i * 2 + 1, 0, +Math.cos(this.k) * x - Math.sin(this.k) * y);
                    J.set(i * 2 + 1, 1, 0.0);
                    J.set(i * 2 + 1, 2, 1.0);

                    point3d tp = this.Convert(this.pair.get(i)[1]);
                    double ux = this.pair.get(i)[0].getE() - tp.getE();
                    double uy = this.pair.get(i)[0].getN() - tp.getN();

                    K.set(i * 2, 0, ux);
                    K.set(i * 2 + 1, 0, uy);
                }
                Matrix JT = J.transpose();
                Matrix N = JT.times(J).inverse();
                // Solves the normal equations X = (JᵀJ)⁻¹JᵀK, giving the increments for k, Tx and
                // Ty in that order.
                Matrix X = N.times(JT).times(K);
                // When a writer is given, each pass prints J, K and X with five decimals in
                // columns 15 wide.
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

    @Override
    public int PairCount() {
        return this.pair.size();
    }

}
