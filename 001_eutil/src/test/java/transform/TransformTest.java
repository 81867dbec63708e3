/*
 * Builds control-point pairs from a known transform, fits each transform class to them by least
 * squares, and checks that the fitted parameters, the forward and reverse mapping, and the saved
 * parameter files reproduce the known values. sim supplies the reference plane similarity, and
 * Conformal3D supplies the space case. Each test adds its pairs, target first and source second,
 * and calls LSM before reading any result.
 */
package transform;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javafx.util.Pair;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import transform.trans3D.Axis3D;
import transform.trans3D.Conformal3D;
import transform.trans3D.Transform3D_K;
import transform.trans3D.Transform3D_S1;

public class TransformTest {

    /**
     * The four points are not collinear and have differing heights, more than the four unknowns of
     * a plane similarity and enough for the seven-parameter space fit.
     */
    static final point3d[] SRC = {new point3d(0, 0, 10), new point3d(100, 0, 12), new point3d(100, 80, 15), new point3d(-30, 60, 11)};

    static void near(point2d want, point2d got) {
        assertEquals(want.getX(), got.getX(), 1e-6);
        assertEquals(want.getY(), got.getY(), 1e-6);
        // Z is compared only when the expected point is a point3d, so plane checks can pass plain
        // point2d values.
        if (want instanceof point3d)
            assertEquals(((point3d) want).getZ(), ((point3d) got).getZ(), 1e-6);
    }

    /** Similarity s, t, shift (500, 800), plus dz 2 on z. */
    static point3d sim(point3d p, double s, double t) {
        // Rotate by t, scale by s, then shift. For example, (100, 0) with s 2 and t 0.5 goes to
        // 500 + 200 cos 0.5 ≈ 675.52 and 800 + 200 sin 0.5 ≈ 895.89.
        return new point3d(500 + s * (Math.cos(t) * p.getX() - Math.sin(t) * p.getY()),
                800 + s * (Math.sin(t) * p.getX() + Math.cos(t) * p.getY()), p.getZ() + 2);
    }

    @Test
    void planeTransformsRecoverTheirParametersAndReload(@TempDir File dir) throws Exception {
        CCT2d_ext cct = new CCT2d_ext();
        Rotate2D_ext rot = new Rotate2D_ext(0, 0, 0, 1);
        for (point3d p : SRC) {
            cct.AddPair(sim(p, 2, 0.5), p);
            rot.AddPair(sim(p, 2, 0.5), p);
        }
        cct.LSM(null);
        rot.LSM(null);
        assertEquals(2, cct.getS(), 1e-9);
        assertEquals(0.5, cct.getT(), 1e-9);
        assertEquals(500, cct.getTx(), 1e-6);
        assertEquals(800, cct.getTy(), 1e-6);
        assertEquals(2, rot.getS(), 1e-9);
        assertEquals(0.5, rot.getW(), 1e-9);
        assertEquals(500, rot.getTx(), 1e-6);
        assertEquals(800, rot.getTy(), 1e-6);
        point2d w = cct.Convert((point2d) SRC[2]);
        // Reversing the forward result must return the source point.
        near(new point2d(SRC[2]), cct.Reverse(w.getX(), w.getY()));

        // dz is set by hand before saving, so the reloaded transforms must also raise z by 2, as
        // sim does.
        cct.setDz(2);
        rot.setDz(2);
        File f1 = new File(dir, "cct.par"), f2 = new File(dir, "rot.par");
        // CCT2d_ext is written in the four-parameter layout, and Rotate2D_ext in its own Save
        // format.
        cct.Save4Par(f1);
        rot.Save(f2);
        CCT2d_ext cct2 = new CCT2d_ext();
        Rotate2D_ext rot2 = new Rotate2D_ext(0, 0, 0, 1);
        cct2.Load4Par(f1);
        rot2.Load(f2);
        assertEquals(2, cct2.getS(), 1e-9);
        assertEquals(500, cct2.getTx(), 1e-6);
        near(sim(SRC[3], 2, 0.5), cct2.Convert(SRC[3]));
        near(sim(SRC[3], 2, 0.5), rot2.Convert(SRC[3]));

        File f3 = new File(dir, "shift.par");
        Files.write(f3.toPath(), List.of("2", "0", "500", "800"));
        CCT2d shift = new CCT2d();
        shift.Load4Par(f3);
        near(new point2d(3, 4), shift.Reverse(506, 808));
        // With 0, 2 the scale must still be 2. The first two numbers behave as s·cos t and s·sin
        // t, so s = √(0² + 2²) = 2.
        Files.write(f3.toPath(), List.of("0", "2", "500", "800"));
        shift.Load4Par(f3);
        assertEquals(2, shift.getS(), 1e-9);
    }

    @Test
    void rotate3DRecoversKAndShiftAndReloads(@TempDir File dir) throws Exception {
        Rotate3D r = new Rotate3D();
        for (point3d p : SRC)
            r.AddPair(sim(p, 1, 2.0), p);
        r.LSM(null);
        assertEquals(2.0, r.getK(), 1e-9);
        assertEquals(500, r.getTx(), 1e-6);
        assertEquals(2, r.getDz(), 1e-9);
        File f = new File(dir, "rs3d.par");
        r.Save(f);
        Rotate3D r2 = new Rotate3D();
        r2.Load(f);
        near(sim(SRC[1], 1, 2.0), r2.Convert(SRC[1]));
    }

    @Test
    void spaceTransformsRecoverRotationsAndShifts() {
        // Known transform: scale 1, angles 0.05, -0.08 and 0.7 read back as W, F and K, and shifts
        // 10, 20, 30.
        Conformal3D known = new Conformal3D(1, 0.05, -0.08, 0.7, 10, 20, 30);
        CCT3d cct = new CCT3d();
        Transform3D_S1<point3d> s1 = new Transform3D_S1<>();
        List<Pair<point3d, point3d>> pairs = new ArrayList<>();
        for (point3d p : SRC) {
            cct.AddPair(known.UCS_WCS(p), p);
            pairs.add(new Pair<>(known.UCS_WCS(p), p));
        }
        cct.LSM(null);
        // Transform3D_S1 is given the pairs as a list rather than through AddPair.
        s1.LSM(pairs, null);
        assertEquals(0.05, cct.getW(), 1e-8);
        assertEquals(-0.08, cct.getF(), 1e-8);
        assertEquals(0.7, cct.getK(), 1e-8);
        assertEquals(30, cct.getTz(), 1e-6);
        near(known.UCS_WCS(SRC[3]), cct.Convert(SRC[3]));
        assertEquals(0.05, s1.getW(), 1e-8);
        assertEquals(-0.08, s1.getF(), 1e-8);
        assertEquals(0.7, s1.getK(), 1e-8);
        // WCS_UCS of the fitted S1 must invert the known forward mapping.
        near(SRC[3], s1.WCS_UCS(known.UCS_WCS(SRC[3])));

        Transform3D_K<point3d> tk = new Transform3D_K<>();
        pairs.clear();
        for (point3d p : SRC)
            pairs.add(new Pair<>(sim(p, 1, -1.0), p));
        tk.LSM(pairs, null);
        assertEquals(-1.0, tk.getK(), 1e-9);
        assertEquals(800, tk.getTy(), 1e-6);
        near(sim(SRC[2], 1, -1.0), tk.UCS_WCS(SRC[2]));

        Conformal3D scaled = new Conformal3D(3, 0.2, 0.1, -0.4, 1, 2, 3);
        near(SRC[2], scaled.WCS_UCS(scaled.UCS_WCS(SRC[2])));
        // setK replaces only K: the result must equal an object built with 0.7 for K from the
        // start.
        scaled.setK(0.7);
        near(new Conformal3D(3, 0.2, 0.1, 0.7, 1, 2, 3).UCS_WCS(SRC[2]), scaled.UCS_WCS(SRC[2]));
    }

    @Test
    void axesMapAlongTheirLine() throws Exception {
        // The axis runs from (10, 10) towards (13, 14), a 3-4-5 triangle of length 5. Its end maps
        // to (5, 0), so local x runs along the line from the first point.
        X_Axis xa = X_Axis.Factory(new point2d(10, 10), new point2d(13, 14));
        near(new point2d(5, 0), xa.Convert(new point2d(13, 14)));
        near(new point2d(7, -2), xa.Reverse(xa.Convert(new point2d(7, -2))));
        List<point2d> line = List.of(new point2d(0, 1), new point2d(1, 3), new point2d(2, 5));
        // The three points lie on y = 2x + 1, so the fitted line gives Y(4) = 9.
        assertEquals(9, X_Axis.Factory(line).Y(4), 1e-9);

        Axis3D ax = new Axis3D("a", new point3d(1, 2, 3), new point3d(4, 6, 15));
        // From (1, 2, 3) to (4, 6, 15) the length is √(9 + 16 + 144) = 13, and the end maps to (0,
        // 0, 13), so the axis becomes local z.
        near(new point3d(0, 0, 13), ax.Forward(new point3d(4, 6, 15)));
        near(new point3d(-5, 7, 2), ax.Reverse(ax.Forward(new point3d(-5, 7, 2))));
    }
}
