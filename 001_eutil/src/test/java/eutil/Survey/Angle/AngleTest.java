/*
 * Checks angle parsing and formatting in several dotted text styles, including the Topcon style
 * and degree-minute text. Also checks bearing math measured clockwise from north. One test
 * round-trips every whole second of a full turn, so any rounding that yields 60 seconds or drops a
 * digit is caught.
 */
package eutil.Survey.Angle;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.point2d;
import org.junit.jupiter.api.Test;

public class AngleTest {

    @Test
    void anglesParseFormatAndGiveBearings() {
        // 120 + 30/60 + 45/3600 = 120.5125.
        assertEquals(120.5125, DegUtil.DMS("120.30.45"), 1e-12);
        assertEquals("120.30.45", DegUtil.ToDMS(120.5125, (short) 0));
        // The second argument sets the decimals of the seconds, and a negative angle keeps its
        // sign.
        assertEquals("-120.30.45.0", DegUtil.ToDMS(-120.5125, (short) 1));
        assertEquals("120\u00b030'45\"", DegUtil.To_UTF_DMS(120.5125));
        // "12030.5" is 120° and 30.5 minutes.
        assertEquals(120.5 + 0.5 / 60, DMUtil.DM2Deg("12030.5"), 1e-12);
        // After the point come two digits of minutes, two of seconds, then a fraction of a second:
        // 120°30′15.5″.
        assertEquals(120.5 + 15.5 / 3600, DegUtil.DMS_Topcon("120.30155"), 1e-12);
        assertEquals(120.5, DegUtil.DMS_Topcon("120.30"), 1e-12);
        assertEquals("120.3045", DegUtil.ToDMS_Topcon(120.5125, true));
        assertEquals(-10.5, DMS.todms(-10.5).Value(), 1e-12);
        DMS set = new DMS();
        set.setDeg(10);
        set.setMin(30);
        assertEquals(10.5, set.Value(), 1e-12);
        // bearings: clockwise from north
        point2d o = new point2d(0, 0);
        // (−1, −1) lies south-west, so 180 + 45 = 225.
        assertEquals(225, AziUtil.toAzimuth(o, new point2d(-1, -1)), 1e-12);
        assertEquals(135, o.PT2Azi(new point2d(1, -1)), 1e-12);
        assertEquals(270, AngleUtil.LineAzi(0, 0, -1, 0), 1e-12);
        // The included angle from 350 to 10 crosses north, giving 20, not 340.
        assertEquals(20, AngleUtil.IA(350, 10), 1e-12);
        point2d p = AziUtil.Polar(o, 30, 10);
        // At azimuth 30 and distance 10, x = 10 · sin 30° = 5.
        assertEquals(5, p.getX(), 1e-9);
        assertEquals(o.Polar(30, 10).getY(), p.getY(), 1e-9);
    }

    @Test
    void degreesMinutesKeepTheMinuteFraction() {
        assertEquals("12005.500", DegUtil.ToDM(120 + 5.5 / 60, (short) 3));
        assertEquals(120 + 5.5 / 60, DegUtil.DM(DMUtil.Deg2DM(120 + 5.5 / 60, (short) 3)), 1e-12);
    }

    @Test
    void wholeSecondAnglesGiveTheirTextBack() {
        // 1,296,000 cases; deg is a double, so formatting must round to the nearest second.
        for (int s = 0; s < 360 * 3600; s++) {
            String dms = String.format("%03d.%02d.%02d", s / 3600, s / 60 % 60, s % 60);
            double deg = DegUtil.DMS(dms);
            assertEquals(dms, DegUtil.ToDMS(deg, (short) 0));
            // Topcon text is the dotted form with its second dot removed.
            assertEquals(dms.substring(0, 6) + dms.substring(7), DegUtil.ToDMS_Topcon(deg, true));
            assertEquals(String.format("%02d.%02d%02d", s / 3600, s / 60 % 60, s % 60), DegUtil.DMS1(deg));
        }
        assertEquals("002.02.05.5", DegUtil.ToDMS(DegUtil.DMS("002.02.05.5"), (short) 1));
    }
}
