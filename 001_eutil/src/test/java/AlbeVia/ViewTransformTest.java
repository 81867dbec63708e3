/*
 * Checks the 2D and 3D view mappings against hand-worked pixel values, comparing results with
 * near. Transform2D is set up by scale and origin, and it must report each change through its
 * listener. Transform2D_old gets the same setup but is expected to give different pixels. Screen3D
 * is checked for projection, for forward then reverse round trips, and for setValues matching
 * create.
 */
package AlbeVia;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import eutil.Survey.point3d;
import org.junit.jupiter.api.Test;

public class ViewTransformTest {

    /**
     * Only X and Y are compared, so a point3d's Z has to be asserted separately.
     */
    static void near(double x, double y, point2d p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    void worldAndScreenRoundTrips() {
        Transform2D t = new Transform2D(600, 400);
        // A one-element array lets the lambda raise a captured counter, since a captured local
        // variable must be effectively final.
        int[] changes = {0};
        t.setUcschanged(m -> changes[0]++);
        t.setUCS_Scale(2);
        t.setUCS_Org(new point2d(10, 5));
        // With scale 2 and origin (10,5), the origin lands at (0,400). Point (20,55) is 10 right
        // and 50 up, so it lands at 20 and 400 - 100 = 300: screen Y grows downward.
        near(0, 400, t.UCS2DCS(10, 5));
        near(20, 300, t.UCS2DCS(20, 55));
        near(-7, 33, t.DCS2UCS(t.UCS2DCS(new point2d(-7, 33))));
        t.ZoomWnd(new point2d(300, 100), new point2d(0, 0));
        near(600, 200, t.UCS2DCS(300, 100));
        // Three notifications are expected, one each from setUCS_Scale, setUCS_Org and ZoomWnd.
        assertEquals(3, changes[0]);
        near(5, 390, new Transform2D().DCS2UCS(5, 10));

        Transform2D_old old = new Transform2D_old(600, 400);
        old.setUCS_Scale(2);
        old.setUCS_Org(new point2d(10, 5));
        // This variant puts the origin at the centre of the 600 by 400 view, and 10 units at scale
        // 2 move it 20 pixels.
        near(300, 200, old.UCS2DCS(10, 5));
        near(320, 200, old.UCS2DCS(20, 5));
        near(-7, 33, old.DCS2UCS(old.UCS2DCS(new point2d(-7, 33))));
        old.ZoomWnd(new point2d(0, 0), new point2d(300, 100));
        // The window corners (0,0) and (300,100) put their midpoint (150,50) at the view centre.
        near(300, 200, old.UCS2DCS(150, 50));
        Transform2D_old fresh = new Transform2D_old();
        near(300, 200, fresh.UCS2DCS(0, 0));
        near(5, -10, fresh.DCS2UCS(new point2d(305, 210)));

        // Ten units east of the eye point at scale 2 land at 300 + 20 = 320 pixels.
        Screen3D s = Screen3D.create(new point3d(100, 200, 50), 0, 0, 0, 2, 600, 400);
        point3d c = s.ToDCS(new point3d(110, 200, 50));
        near(320, 200, c);
        s.setW(0.3);
        s.setK(1.1);
        point3d p = new point3d(3, -4, 5);
        point3d back = s.wfk_Reverse(s.wfk_Forward(p));
        near(3, -4, back);
        assertEquals(5, back.getZ(), 1e-9);
        near(300, 200, s.ToDCS(new point3d(100, 200, 50)));
        s.setValues(0, 0.5, 0.25, 100, 200, 50, 2);
        point3d q = new point3d(110, 205, 47);
        point3d want = Screen3D.create(new point3d(100, 200, 50), 0, 0.5, 0.25, 2, 600, 400).ToDCS(q);
        near(want.getX(), want.getY(), s.ToDCS(q));
        near(305, 190, new Screen3D().ToDCS(new point3d(5, 10, 0)));
    }
}
