/*
 * Checks plane and solid geometry helpers with hand-computed answers: circle formulas, polygon
 * area, point-in-triangle and the common perpendicular of two 3D lines. Also covers a rotation
 * with translation, a bounding box and inverse-distance weighting.
 */
package eutil;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.Line3D;
import eutil.Survey.W2PMatrix;
import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.util.List;
import org.junit.jupiter.api.Test;

public class GeometryTest {

    @Test
    void circleFormulasAreasAndHelpers() throws Exception {
        // Arguments 1 and π give 2, and 2 and π/2 give π on the next line.
        assertEquals(2, u5713.弦長(1, Math.PI), 1e-12);
        assertEquals(Math.PI, u5713.弧長(2, Math.PI / 2), 1e-12);
        assertEquals(Math.PI / 2, u5713.弦圓周角(1, 2), 1e-12);
        assertEquals(Math.PI / 2, u5713.弦面積(1, Math.PI), 1e-12);
        assertEquals(4 * Math.PI, u5713.面積(2), 1e-12);
        // A 4 × 3 rectangle gives area 12.
        assertEquals(12, MathUtil.PolygonArea(List.of(new point2d(0, 0), new point2d(4, 0), new point2d(4, 3), new point2d(0, 3))), 1e-12);
        assertTrue(MathUtil.IsPointInTri(new point2d(1, 1), new point2d(0, 0), new point2d(4, 0), new point2d(0, 4)));
        // (3, 3) lies beyond the hypotenuse x + y = 4.
        assertFalse(MathUtil.IsPointInTri(new point2d(3, 3), new point2d(0, 0), new point2d(4, 0), new point2d(0, 4)));
        assertEquals(2, MathUtil.X向線性內差(1, 0, 1, 2, 3), 1e-12);

        // The x axis and the line x = 2, z = 1 along y have their closest points at (2, 0, 0) and
        // (2, 0, 1).
        Line3D perp = new Line3D(new point3d(0, 0, 0), new point3d(1, 0, 0)).PerpLine(new Line3D(new point3d(2, 0, 1), new point3d(2, 1, 1)));
        assertEquals(1, perp.getP1().distance(perp.getP2()), 1e-9);
        assertEquals(2, perp.Mid().getX(), 1e-9);

        W2PMatrix m = new W2PMatrix();
        m.setK(Math.PI / 2);
        m.setTz(5);
        // A quarter-turn K sends (1, 0, 0) to y = −1, and Tz lifts z to 5.
        point3d r = m.Forward(new point3d(1, 0, 0));
        assertEquals(-1, r.getY(), 1e-12);
        assertEquals(5, r.getZ(), 1e-12);

        ExtendRect3D box = new ExtendRect3D();
        box.Verify(new point3d(1, 2, 3));
        box.Verify(new point3d(5, -2, 7));
        assertEquals(3, box.getMidPoint().getX(), 1e-12);
        // Midpoints are (1 + 5)/2 = 3 and (3 + 7)/2 = 5.
        assertEquals(5, box.getMidPoint().getZ(), 1e-12);

        InverseDistanceWeight w = InverseDistanceWeight.Factory(0, 0, 5);
        w.Add(1, 0, 10);
        w.Add(0, 2, 20);
        w.Add(9, 9, 99); // outside the radius
        // 12 matches weights of 1/d² for points 1 and 2 away: (10·1 + 20·¼) / (1 + ¼) = 12.
        assertEquals(12, w.getTz(), 1e-12);
    }

    @Test
    void circumferenceOfAFullTurn() {
        // An argument of 2 gives 4π.
        assertEquals(4 * Math.PI, u5713.圓周(2), 1e-12);
        assertEquals(Math.PI / 2, u5713.圓心角(2, Math.PI), 1e-12);
    }
}
