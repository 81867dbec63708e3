/*
 * Fits a scale-one 3D conformal transformation (three rotation angles w, f, k and a translation
 * Tx, Ty, Tz) to pairs of corresponding points by iterative least squares. It then hands
 * conversion in both directions to a Conformal3D built from the fitted values. LSM seeds two
 * angles from the axes through the first two pairs, repeatedly rebuilds the rotation matrix M with
 * setM, linearises the residuals into a Jacobian and solves the normal equations for corrections.
 * The angle and translation fields and M are shared state: setM must run before InnerConvert reads
 * M, and the conversion methods return null until LSM has set transformer.
 */
package transform.trans3D;

import Jama.Matrix;

import eutil.Survey.point3d;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.util.Pair;

public class Transform3D_S1<T extends point3d> implements Trans3D<T> {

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
     * Built at the end of every LSM call, including calls with fewer than three pairs; null before
     * the first call, so UCS_WCS and WCS_UCS return null until then.
     */
    private Conformal3D transformer = null;
    /**
     * Rotation matrix for the current w, f, k; refreshed by setM at the start of each iteration
     * and read by the Jacobian rows and InnerConvert.
     */
    private Matrix M = new Matrix(3, 3);

    @Override
    public void LSM(List<Pair<T, T>> pair, Writer os) {
        PrintWriter pw = null;
        // When a writer is given, J, K and the correction vector X are printed on every iteration
        // with five decimals in 15-character columns.
        if (os != null) {
            pw = new PrintWriter(os);
        }
        DecimalFormat df = new DecimalFormat("0.00000");

        int cnt = pair.size();
        if (cnt >= 3) {
            // Three rows per pair (E, N, Z of pair i at rows 3i, 3i+1, 3i+2) and six columns for
            // w, f, k, Tx, Ty, Tz; four pairs give a 12x6 J and a 12x1 K.
            Matrix J = new Matrix(cnt * 3, 6);
            Matrix K = new Matrix(cnt * 3, 1);
            // Reset so each fit starts from zero angles and translation instead of the previous
            // result.
            w = 0;
            f = 0;
            k = 0;
            Tx = 0;
            Ty = 0;
            Tz = 0;

            // Initial rotation estimate from the axes through the first two point pairs
            Pair<T, T> vp1 = pair.get(0);
            Pair<T, T> vp2 = pair.get(1);
            try {
                Axis3D l1 = new Axis3D("0", vp1.getKey(), vp2.getKey());
                Axis3D l2 = new Axis3D("1", vp1.getValue(), vp2.getValue());
                k = l1.getK() - l2.getK();
                f = l1.getF() - l2.getF();
            } catch (Exception ex) {
                // If either axis can't be built, the error is logged and f and k stay at zero, so
                // iteration starts with no rotation.
                Logger.getLogger(Transform3D_S1.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Iterative least-squares refinement; stops once the total residual no longer decreases
            double lastSumD = Double.POSITIVE_INFINITY;
            for (int IterationCount = 0; IterationCount < 30; IterationCount++) {
                // M must match the current angles before the Jacobian rows and InnerConvert read
                // it.
                setM();
                for (int i = 0; i < cnt; i++) {
                    double x = pair.get(i).getValue().getE();
                    double y = pair.get(i).getValue().getN();
                    double z = pair.get(i).getValue().getZ();
                    J.set(i * 3, 0, 0);
                    J.set(i * 3, 1, -Math.sin(f) * Math.cos(k) * x + Math.sin(f) * Math.sin(k) * y + Math.cos(f) * z);
                    J.set(i * 3, 2, M.get(1, 0) * x - M.get(0, 0) * y);
                    J.set(i * 3, 3, 1);
                    J.set(i * 3, 4, 0);
                    J.set(i * 3, 5, 0);
                    J.set(i * 3 + 1, 0, -(M.get(0, 2) * x + M.get(1, 2) * y + M.get(2, 2) * z));
                    J.set(i * 3 + 1, 1, Math.sin(w) * Math.cos(f) * Math.cos(k) * x - Math.sin(w) * Math.cos(f) * Math.sin(k) * y + Math.sin(w) * Math.sin(f) * z);
                    J.set(i * 3 + 1, 2, M.get(1, 1) * x - M.get(0, 1) * y);
                    J.set(i * 3 + 1, 3, 0);
                    J.set(i * 3 + 1, 4, 1);
                    J.set(i * 3 + 1, 5, 0);
                    J.set(i * 3 + 2, 0, M.get(0, 1) * x + M.get(1, 1) * y + M.get(2, 1) * z);
                    J.set(i * 3 + 2, 1, -Math.cos(w) * Math.cos(f) * Math.cos(k) * x + Math.cos(w) * Math.cos(f) * Math.sin(k) * y - Math.cos(w) * Math.sin(f) * z);
                    J.set(i * 3 + 2, 2, M.get(1, 2) * x - M.get(0, 2) * y);
                    J.set(i * 3 + 2, 3, 0);
                    J.set(i * 3 + 2, 4, 0);
                    J.set(i * 3 + 2, 5, 1);

                    point3d tp = InnerConvert(pair.get(i).getValue());
                    // Residual is the target minus the source mapped with the current, not yet
                    // corrected, parameters.
                    double ux = pair.get(i).getKey().getE() - tp.getE();
                    double uy = pair.get(i).getKey().getN() - tp.getN();
                    double uz = pair.get(i).getKey().getZ() - tp.getZ();

                    K.set(i * 3, 0, ux);
                    K.set(i * 3 + 1, 0, uy);
                    K.set(i * 3 + 2, 0, uz);
                }

                Matrix JT = J.transpose();
                // Normal equations X = (JᵀJ)⁻¹JᵀK give six corrections in the column order of J.
                Matrix N = JT.times(J).inverse();
                Matrix X = N.times(JT).times(K);

                if (pw != null) {
                    J.print(pw, df, 15);
                    K.print(pw, df, 15);
                    X.print(pw, df, 15);
                }

                double sumD = 0;
                // Trial transform with the corrections applied, scored by the summed distance
                // between each target and its mapped source.
                Conformal3D trn = new Conformal3D(1, w + X.get(0, 0), f + X.get(1, 0), k + X.get(2, 0), Tx + X.get(3, 0), Ty + X.get(4, 0), Tz + X.get(5, 0));
                for (Pair<T, T> kk : pair) {
                    sumD += kk.getKey().distance(trn.UCS_WCS(kk.getValue()));
                }
                // Corrections are kept only if the summed distance drops; the first finite sum
                // always beats the infinite start, and a step that does not improve ends the loop
                // without applying X.
                if (sumD < lastSumD) {
                    lastSumD = sumD;
                    w += X.get(0, 0);
                    f += X.get(1, 0);
                    k += X.get(2, 0);
                    Tx += X.get(3, 0);
                    Ty += X.get(4, 0);
                    Tz += X.get(5, 0);
                    
                } else {
                    break;
                }
            }
        }
        transformer = new Conformal3D(1, w, f, k, Tx, Ty, Tz);
    }

    /**
     * Fills M from the current w, f, k; nothing else updates M, so an angle change has no effect
     * on InnerConvert or J until this runs.
     */
    private void setM() {
        M.set(0, 0, Math.cos(f) * Math.cos(k));
        M.set(0, 1, Math.sin(w) * Math.sin(f) * Math.cos(k) + Math.cos(w) * Math.sin(k));
        M.set(0, 2, -Math.cos(w) * Math.sin(f) * Math.cos(k) + Math.sin(w) * Math.sin(k));
        M.set(1, 0, -Math.cos(f) * Math.sin(k));
        M.set(1, 1, -Math.sin(w) * Math.sin(f) * Math.sin(k) + Math.cos(w) * Math.cos(k));
        M.set(1, 2, Math.cos(w) * Math.sin(f) * Math.sin(k) + Math.sin(w) * Math.cos(k));
        M.set(2, 0, Math.sin(f));
        M.set(2, 1, -Math.sin(w) * Math.cos(f));
        M.set(2, 2, Math.cos(w) * Math.cos(f));
    }

    /**
     * Maps p through the transpose of M (element M(j,i) multiplies input i for output j) plus the
     * current translation, using the working fields rather than transformer.
     */
    private point3d InnerConvert(point3d p) {
        double x = M.get(0, 0) * p.getX() + M.get(1, 0) * p.getY() + M.get(2, 0) * p.getZ() + Tx;
        double y = M.get(0, 1) * p.getX() + M.get(1, 1) * p.getY() + M.get(2, 1) * p.getZ() + Ty;
        double z = M.get(0, 2) * p.getX() + M.get(1, 2) * p.getY() + M.get(2, 2) * p.getZ() + Tz;
        return new point3d(x, y, z);
    }

    @Override
    public point3d UCS_WCS(point3d ucs) {
        point3d ret = null;
        if (transformer != null) {
            ret = transformer.UCS_WCS(ucs);
        }
        return ret;
    }

    @Override
    public point3d WCS_UCS(point3d wcs) {
        point3d ret = null;
        if (transformer != null) {
            ret = transformer.WCS_UCS(wcs);
        }
        return ret;
    }

}
