/*
 * Checks AlignUtil's shared settings: chainages print and compare at three decimals, points match
 * within a small distance, and angles round to a tenth of a second.
 */
package Alignment;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import org.junit.jupiter.api.Test;

public class AlignUtilTest {

    @Test
    void valuesAreFormattedAndComparedAtTheConfiguredDecimals() {
        AlignUtil cfg = AlignUtil.getCfg();
        assertEquals("1234.500", cfg.里程Format(1234.5));
        // A difference of 0.0004 is under half a thousandth, so it compares equal; 0.0006 compares
        // greater.
        assertEquals(0, cfg.里程比對(100.0004, 100));
        assertEquals(1, cfg.里程比對(100.0006, 100));
        assertTrue(cfg.距離比對(new point2d(0, 0), new point2d(0.0009, 0)));
        assertFalse(cfg.距離比對(new point2d(0, 0), new point2d(0.002, 0)));
        // one decimal of a second: 10°20'30.44" rounds to 10°20'30.4"
        double a = 10 + 20 / 60d + 30.44 / 3600;
        assertEquals(10 + 20 / 60d + 30.4 / 3600, cfg.角度Round(a), 1e-12);
        assertEquals(-1, cfg.角度比對(a, 10 + 20 / 60d + 30.6 / 3600));
    }
}
