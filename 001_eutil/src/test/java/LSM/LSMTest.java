/*
 * Fits least-squares models to points that lie exactly on known curves, so every fit must recover
 * the generating coefficients with zero residual. Covers lines, lines in x-of-y form, general line
 * models, parabolas, circles, planes and a sphere. Some sets are vertical or sit at coordinates in
 * the millions, to test the cases a y = mx + b form cannot hold and the loss of precision far from
 * the origin.
 */
package LSM;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class LSMTest {

    @Test
    void linesAndParabolaFitExactData() {
        List<point2d> line = new ArrayList<>(), para = new ArrayList<>();
        // Six points at x = −2..3 on y = 2x + 3 and on y = x² − 2x + 1.
        for (int x = -2; x <= 3; x++) {
            line.add(new point2d(x, 2 * x + 3));
            para.add(new point2d(x, x * x - 2 * x + 1));
        }
        LineFit lf = LineFit.LSM(line);
        assertEquals(2, lf.getM(), 1e-9);
        assertEquals(3, lf.getB(), 1e-9);
        assertEquals(0, lf.RMS(line), 1e-9);

        List<point2d> vert = new ArrayList<>();
        for (point2d p : line)
            vert.add(new point2d(p.getY(), p.getX()));
        // Swapping x and y gives x = 2y + 3, so the x-of-y fit has N = 2 and X(0) = 3.
        VLineFit vf = VLineFit.LSM(vert);
        assertEquals(2, vf.getN(), 1e-9);
        assertEquals(3, vf.X(0), 1e-9);

        LineModel lm = LineModel.lineFit(line);
        // The direction angle from the x axis of a slope-2 line is atan 2.
        assertEquals(Math.atan(2), lm.RzFromX(), 1e-9);
        // The line is 2x − y + 3 = 0, so (2,2) lies |4 − 2 + 3| / √5 = √5 away.
        assertEquals(Math.sqrt(5), lm.DistTo(new point2d(2, 2)), 1e-9);
        // The foot is (2,2) − (5/5)·(2, −1) = (0, 3).
        point2d foot = lm.PerpFrom(new point2d(2, 2));
        assertEquals(0, foot.getX(), 1e-9);
        assertEquals(3, foot.getY(), 1e-9);
        List<point2d> upright = List.of(new point2d(3, 0), new point2d(3, 2), new point2d(3, 5));
        // A vertical line x = 3 is fitted and gives distance 2 to (5, 1).
        assertEquals(2, LineModel.lineFit(upright).DistTo(new point2d(5, 1)), 1e-9);
        List<point2d> inexact = List.of(new point2d(0.1, 0), new point2d(0.1, 1.5), new point2d(0.1, 3)), far = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            far.add(new point2d(2543210.37, 1.5 * i));
        assertEquals(0, LineModel.lineFit(inexact).RMS(inexact), 1e-9);
        // Six points on the vertical line x = 2543210.37 must fit to within 1e-6, which checks
        // precision at survey-scale coordinates.
        assertEquals(0, LineModel.lineFit(far).RMS(far), 1e-6);

        // The coefficients are A = 1 and B = −2, and Y(0) returns the constant term 1.
        ParabolicFit pf = ParabolicFit.LSM(para);
        assertEquals(1, pf.getA(), 1e-9);
        assertEquals(-2, pf.getB(), 1e-9);
        assertEquals(1, pf.Y(0), 1e-9);
    }

    @Test
    void circlesAndPlanesFitExactData() {
        List<point2d> circle = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            circle.add(new point2d(3 + 5 * Math.cos(i), 4 + 5 * Math.sin(i)));
        CircleModel c = CircleModel.LSM(circle);
        assertEquals(3, c.getOrg().getX(), 1e-5);
        assertEquals(4, c.getOrg().getY(), 1e-5);
        assertEquals(5, c.getR(), 1e-5);
        assertEquals(0, c.RMS(circle), 1e-5);
        // These three points lie on the same circle, so the three-point circle has centre x 3 and
        // radius 5.
        CircleModel c3 = CircleModel.Factory(new point2d(8, 4), new point2d(3, 9), new point2d(-2, 4));
        assertEquals(3, c3.getOrg().getX(), 1e-9);
        assertEquals(5, c3.getR(), 1e-9);
        // S is signed distance from the circle: (3, 10) is 6 from the centre, so 6 − 5 = 1.
        assertEquals(1, c3.S(new point2d(3, 10)), 1e-9);
        // The three points lie on y = 2x, so no circle passes through them and null is returned.
        assertNull(CircleModel.Factory(new point2d(0, 0), new point2d(1, 2), new point2d(3, 6)));

        ArrayList<point3d> plane = new ArrayList<>();
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++)
                plane.add(new point3d(x, y * y, 0.1 * x + 0.2 * y * y + 5));
        ZPlane zp = ZPlane.LSM(plane);
        assertEquals(0.1, zp.getA(), 1e-9);
        assertEquals(0.2, zp.getB(), 1e-9);
        // z = 0.1 + 0.2 + 5 = 5.3.
        assertEquals(5.3, zp.getZ(1, 1), 1e-9);
        PlanModel pm = PlanModel.LSM(plane);
        assertEquals(0, pm.RMS(plane), 1e-9);
        // 0.4 + 0.8 + 5 = 6.2, so (4, 4, 6.2) lies on the plane.
        assertEquals(0, pm.Distance(new point3d(4, 4, 6.2)), 1e-9);
        ArrayList<point3d> level = new ArrayList<>(), upright = new ArrayList<>(), slant = new ArrayList<>();
        for (point3d p : plane) {
            level.add(new point3d(p.getX(), p.getY(), 5));
            upright.add(new point3d(3, p.getY(), p.getZ()));
            slant.add(new point3d(p.getX(), p.getY(), p.getX()));
        }
        // A level plane z = 5 is 1 below (9, 9, 6).
        assertEquals(1, PlanModel.LSM(level).Distance(new point3d(9, 9, 6)), 1e-9);
        // A vertical plane x = 3 is 1 from (4, 9, 9), which a z-of-xy fit could not represent.
        assertEquals(1, PlanModel.LSM(upright).Distance(new point3d(4, 9, 9)), 1e-9);
        // The plane is x − z = 0, and (0, 9, 1) lies |0 − 1| / √2 = √0.5 from it.
        assertEquals(Math.sqrt(0.5), PlanModel.LSM(slant).Distance(new point3d(0, 9, 1)), 1e-9);
        ArrayList<point3d> high = new ArrayList<>(), wall = new ArrayList<>();
        for (double[] xy : new double[][]{{0, 0}, {10, 0}, {0, 10}, {10, 10}, {5, 3}, {3, 7}}) {
            high.add(new point3d(xy[0], xy[1], 100.1));
            // high is level at z = 100.1; wall has fixed x = 2543210.37, so it is a vertical plane
            // far from the origin.
            wall.add(new point3d(2543210.37, 2700000.1 + xy[0], 100.1 + xy[1]));
        }
        assertEquals(0, PlanModel.LSM(wall).RMS(wall), 1e-6);
        PlanModel hp = PlanModel.LSM(high);
        assertEquals(0, hp.getA(), 1e-9);
        assertEquals(0, hp.getB(), 1e-9);
        // For plane Ax + By + Cz + D = 0 with A = B = 0, z = −D / C = 100.1.
        assertEquals(-100.1, hp.getD() / hp.getC(), 1e-9);
    }

    @Test
    void sphereFitsExactData() {
        List<point3d> pts = new ArrayList<>();
        for (int i = 0; i < 8; i++)
            pts.add(new point3d(1 + 4 * Math.cos(i) * Math.cos(i * 0.7), 2 + 4 * Math.sin(i) * Math.cos(i * 0.7), 3 + 4 * Math.sin(i * 0.7)));
        SphereModel s = SphereModel.LSM(pts);
        assertEquals(1, s.getOrg().getX(), 1e-5);
        assertEquals(3, s.getOrg().getZ(), 1e-5);
        assertEquals(4, s.getR(), 1e-5);
        assertEquals(0, s.RMS(pts), 1e-5);
        // The top of the fitted sphere lies exactly on it, so S is 0.
        assertEquals(0, s.S(new point3d(s.getOrg().getX(), s.getOrg().getY(), s.getOrg().getZ() + s.getR())), 1e-9);
    }
}
