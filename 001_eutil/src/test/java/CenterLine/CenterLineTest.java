/*
 * Loads a polyline with a start chainage into CenterLine, then checks the end chainage, positions
 * interpolated along the legs, and a point's projection to chainage, offset and Z. A second check
 * shows that loading again replaces the legs instead of adding to them.
 */
package CenterLine;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.util.ArrayList;
import java.util.List;
import lorneNia.ShowMsg;
import org.junit.jupiter.api.Test;

public class CenterLineTest {

    /**
     * Status and progress messages are discarded.
     */
    static final ShowMsg QUIET = new ShowMsg() {
        public void Status(String msg) {
        }

        public void Progress(long cur, long total) {
        }
    };

    /** North 10 m rising from Z 10 to 12, then east 10 m level. */
    static ArrayList<point3d> line() {
        return new ArrayList<>(List.of(new point3d(0, 0, 10), new point3d(0, 10, 12), new point3d(10, 10, 12)));
    }

    @Test
    void positionsAndChainagesFollowThePolyline() {
        CenterLine c = new CenterLine();
        c.LoadCenter(100, line(), QUIET);
        // Start 100 plus two 10 m legs gives 120.
        assertEquals(120, c.CenterEnd(), 1e-9);
        point3d p = c.PosAt(105);
        assertEquals(0, p.getX(), 1e-9);
        assertEquals(5, p.getY(), 1e-9);
        // Chainage 105 is half way along the first leg, so Z lies half way from 10 to 12.
        assertEquals(11, p.getZ(), 1e-9);
        // Chainage 115 is 5 m along the east leg.
        assertEquals(5, c.PosAt(115).getX(), 1e-9);
        // 2 m east of the northbound leg is 2 m to the right
        CenterPT cp = c.ToAlignment(new point2d(2, 5));
        assertEquals(105, cp.getChainage(), 1e-9);
        assertEquals(2, cp.getOffset(), 1e-9);
        assertEquals(11, cp.getZ(), 1e-9);
    }

    @Test
    void loadingAgainReplacesTheSegments() {
        CenterLine c = new CenterLine();
        c.LoadCenter(0, line(), QUIET);
        c.LoadCenter(0, line(), QUIET);
        // Two legs remain after the second load, not four.
        assertEquals(2, c.getCenter().size());
    }
}
