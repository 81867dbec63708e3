/*
 * Checks survey reductions: polar points, slope to horizontal and height, vertical angles and
 * far-side elevation. Also covers intersections of lines and of a circle with a line, and the
 * signed offset from a line. The last test changes the static coordinate and elevation decimal
 * counts and restores them.
 */
package eutil.Survey;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.Angle.VAUtil;
import org.junit.jupiter.api.Test;

public class SurveyUtilTest {

    @Test
    void reducesMeasurementsAndIntersects() {
        point2d p = SurveyUtil.Polar(new point2d(1, 1), Math.PI / 2, 3, 2);
        assertEquals(3, p.getX(), 1e-9);
        assertEquals(4, p.getY(), 1e-9);
        // With zenith 60°, horizontal is 100 sin 60° and height difference 100 cos 60° = 50.
        assertEquals(100 * Math.sin(Math.PI / 3), SurveyUtil.SD2HD(100, 60), 1e-9);
        assertEquals(50, SurveyUtil.SD2DHT(100, 60), 1e-9);
        assertEquals(100, SurveyUtil.HD2SD(SurveyUtil.SD2HD(100, 300), 300), 1e-9);
        point3d st = new point3d(0, 0, 10);
        // Horizontal distance is 10 and rise is 10 with equal heights, giving 45.
        assertEquals(45, st.PT2Va(new point3d(6, 8, 20), 1.5, 1.5), 1e-9);
        // Station z + 100 cos 60° + instrument height 1.5 − target height 1.2.
        assertEquals(10 + 50 + 1.5 - 1.2, VAUtil.FSZ(10, 100, 60, 1.5, 1.2), 1e-9);
        point2d x = SurveyUtil.Intersec(new point2d(0, 0), new point2d(2, 2), new point2d(0, 2), new point2d(2, 0));
        assertEquals(1, x.getX(), 1e-9);
        assertEquals(1, x.getY(), 1e-9);
        // Both lines have slope 1, so they never meet and null is returned.
        assertNull(SurveyUtil.Intersec(new point2d(0, 0), new point2d(1, 1), new point2d(0, 1), new point2d(1, 2)));
        // A circle of radius 5 centred 3 above the x axis meets it at ±4 (3-4-5).
        point2d[] c = SurveyUtil.CircleIntersec(new point2d(0, 3), 5, new point2d(-10, 0), new point2d(10, 0));
        assertEquals(-4, c[0].getX(), 1e-9);
        assertEquals(4, c[1].getX(), 1e-9);
        // A point 3 to the left of a northward line gives −3.
        assertEquals(-3, SurveyUtil.offsetOfLine(new point2d(0, 0), new point2d(0, 10), new point2d(-3, 5)), 1e-9);
    }

    @Test
    void circleMeetsTheLineBehindItsStart() {
        // The line is treated as unbounded, so points behind its start at x = −11 and −9 are
        // returned.
        point2d[] c = SurveyUtil.CircleIntersec(new point2d(-10, 0), 1, new point2d(0, 0), new point2d(1, 0));
        assertEquals(-11, c[0].getX(), 1e-9);
        assertEquals(-9, c[1].getX(), 1e-9);
    }

    @Test
    void coordinateAndElevationDecimalsCanBeSet() {
        // The counts are static, so they are reset to 3 in finally.
        SurveyPV.setCoordDec(1);
        SurveyPV.setElevDec(2);
        try {
            // Coordinates round to one decimal (1.24 → 1.2) and elevation to two (3.456 → 3.46).
            assertEquals("1.2,2.0,3.46", new point3d(1.24, 2, 3.456).toCSV());
        } finally {
            SurveyPV.setCoordDec(3);
            SurveyPV.setElevDec(3);
        }
    }
}
