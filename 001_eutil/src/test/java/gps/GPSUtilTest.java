/*
 * Tests GGA sentence parsing and the coordinate conversions of u5ea7u6a19u8f49u63db. GGA2Plh fills
 * a latitude, longitude, height array, with angles in radians, and returns the sentence's time of
 * day in milliseconds. SysConvert and Convert are checked mostly by round trips through roundTrip,
 * which converts from system 1 to a target and back and asserts that the starting values return.
 * The TWD97 northing is compared both with a fixed value and with a meridian arc integrated
 * numerically.
 */
package gps;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class GPSUtilTest {

    /**
     * Checksum must return the two hex digits that follow '*', here 5E. The fields are time
     * hhmmss.ss, latitude ddmm.mmmm, longitude dddmm.mmmm, then height 45.4 in metres.
     */
    static final String GGA = "$GPGGA,123519.00,2501.5000,N,12130.2500,E,1,08,0.9,45.4,M,16.9,M,,*5E";

    /** Converts lat, lng (degrees) and h = 10 from WGS84 to SysConvert's target system and back. */
    static double[] roundTrip(int tar, double lat, double lng) {
        double[] there = new double[3], back = new double[3];
        u5ea7u6a19u8f49u63db.SysConvert((short) 1, (short) 1, (short) tar, Math.toRadians(lat), Math.toRadians(lng), 10, there);
        // The swapped call restores the input, and the returned there array is the target-system
        // triple that other tests feed back into SysConvert.
        u5ea7u6a19u8f49u63db.SysConvert((short) 1, (short) tar, (short) 1, there[0], there[1], there[2], back);
        assertEquals(lat, Math.toDegrees(back[0]), 1e-9);
        assertEquals(lng, Math.toDegrees(back[1]), 1e-9);
        assertEquals(10, back[2], 1e-6);
        return there;
    }

    @Test
    void ggaSentenceAndTwd97() {
        assertEquals("5E", GPSUtil.Checksum(GGA));
        double[] plh = new double[3];
        // The expected value is 12:35:19 in milliseconds: (12*60+35)*60+19 = 45319 s, times 1000 =
        // 45 319 000.
        assertEquals(((12 * 60 + 35) * 60 + 19) * 1000L, GPSUtil.GGA2Plh(GGA, plh));
        // 2501.5000 N is 25 degrees plus 1.5 minutes, and 1.5/60 = 0.025, so the result is 25.025
        // degrees.
        assertEquals(25.025, Math.toDegrees(plh[0]), 1e-12);
        assertEquals(121 + 30.25 / 60, Math.toDegrees(plh[1]), 1e-12);
        assertEquals(45.4, plh[2]);
        // A sentence that is not GGA yields -1.
        assertEquals(-1, GPSUtil.GGA2Plh("$GPRMC,123519.00,A", plh));

        double[] neh = new double[3];
        u5ea7u6a19u8f49u63db.WGS84_97(Math.toRadians(25), Math.toRadians(121), 10, neh);
        assertEquals(2765777.564, neh[0], 0.01); // 0.9999 of the meridian arc to 25°
        // At the 121 degree central meridian the easting is exactly the false easting 250000.
        assertEquals(250000, neh[1], 1e-6);

        double[] xyz = roundTrip(0, 23.5, 120.5);
        // rn is the prime vertical radius a / sqrt(1 - e² sin²φ), with a = 6378137 and e² ≈
        // 0.00669438. A Cartesian point lies (rn + h) cos φ from the polar axis, so target 0 is
        // checked as geocentric X, Y, Z.
        double rn = 6378137 / Math.sqrt(1 - 0.00669438 * Math.pow(Math.sin(Math.toRadians(23.5)), 2));
        assertEquals((rn + 10) * Math.cos(Math.toRadians(23.5)), Math.hypot(xyz[0], xyz[1]), 0.01);
        roundTrip(2, 23.5, 120.5);
        roundTrip(3, 23.5, 122.2);
        double[] twd97 = new double[3];
        // Convert with the parameter presets must match the direct WGS84_97 call to 1e-6 m, so
        // both routes give the same grid coordinates.
        u5ea7u6a19u8f49u63db.Convert(Parameters.WGS84_PLh, new double[] { Math.toRadians(25), Math.toRadians(121), 10 }, Parameters.TWD97_121_TM2, twd97);
        assertArrayEquals(neh, twd97, 1e-6);
        u5ea7u6a19u8f49u63db.Convert(Parameters.TWD97_121_TM2, twd97, Parameters.WGS84_PLh, plh);
        assertEquals(25, Math.toDegrees(plh[0]), 1e-9);
    }

    @Test
    void ggaSouthLatitudeAndWestLongitude() {
        double[] plh = new double[3];
        // 3345.0000 S is 33 + 45/60 = 33.75 degrees, negated. 15112.0000 W is 151 + 12/60 = 151.2
        // degrees, negated.
        GPSUtil.GGA2Plh("$GPGGA,123519.00,3345.0000,S,15112.0000,W,1,08,0.9,45.4,M,16.9,M,,*53", plh);
        assertEquals(-33.75, Math.toDegrees(plh[0]), 1e-12);
        assertEquals(-151.2, Math.toDegrees(plh[1]), 1e-12);
    }

    @Test
    void cartesianToGridKeepsTheHeight() {
        double[] xyz = roundTrip(0, 23.5, 120.5), neh = new double[3];
        for (short tar = 2; tar <= 3; tar++) {
            // Converting from Cartesian source 0 straight to grid targets 2 and 3 must carry the
            // height of 10 through as the third component.
            u5ea7u6a19u8f49u63db.SysConvert((short) 1, (short) 0, tar, xyz[0], xyz[1], xyz[2], neh);
            assertEquals(10, neh[2], 1e-6);
        }
    }

    @Test
    void twd97ToUtm51() {
        double[] twd97 = roundTrip(2, 23.5, 121.8), utm = roundTrip(3, 23.5, 121.8), got = new double[3];
        // The target-2 result converted directly to target 3 must agree to 1 mm with the target-3
        // result obtained from geographic input.
        u5ea7u6a19u8f49u63db.SysConvert((short) 1, (short) 2, (short) 3, twd97[0], twd97[1], twd97[2], got);
        assertArrayEquals(utm, got, 1e-3);
    }

    @Test
    void twd97RoundTripFarNorth() {
        // Latitude 60 lies far north of the other cases; the round trip must still hold to 1e-9
        // degrees.
        roundTrip(2, 60, 121.5);
    }

    @Test
    void twd97NorthingIsTheScaledMeridianArc() {
        // the arc a(1 - e²) ∫ (1 - e² sin²φ)^-1.5 dφ from the equator to 25°, by Simpson's rule
        double a = 6378137, e2 = 1 - Math.pow(1 - 1 / 298.257223563, 2), phi = Math.toRadians(25), h = phi / 1000, sum = 0;
        // Simpson's rule over 1000 intervals, an even count: the weights are 1 at both ends, 4 at
        // odd i and 2 at even interior i, so sum * h / 3 is the integral.
        for (int i = 0; i <= 1000; i++) {
            sum += (i == 0 || i == 1000 ? 1 : i % 2 == 1 ? 4 : 2) * Math.pow(1 - e2 * Math.pow(Math.sin(i * h), 2), -1.5);
        }
        double[] neh = new double[3];
        u5ea7u6a19u8f49u63db.WGS84_97(phi, Math.toRadians(121), 10, neh);
        // The arc is a(1 - e²) times the integral, and scaled by 0.9999 it must match the northing
        // to 0.1 mm.
        assertEquals(0.9999 * a * (1 - e2) * sum * h / 3, neh[0], 1e-4);
    }
}
