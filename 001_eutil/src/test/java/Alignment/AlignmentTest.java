package Alignment;

import static org.junit.jupiter.api.Assertions.*;

import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;
import eutil.Survey.point2d;
import java.io.IOException;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

public class AlignmentTest {

    @Test
    void halfSineTurningRightBendsToTheRight() {
        PointResult p = new Half_sine(0, new point2d(0, 0), 0, 20, 100, 100).坐標計算(10, 0, 0);
        // R1 = R2 = 100 is the circle of radius 100: E = 100(1 - cos 0.1), N = 100 sin 0.1
        assertEquals(100 * (1 - Math.cos(0.1)), p.get點().getE(), 1e-6);
        assertEquals(100 * Math.sin(0.1), p.get點().getN(), 1e-6);
        assertEquals(Math.toDegrees(0.1), p.get方位角(), 1e-9);
    }

    /** Starts seg where prev ends, with prev's end azimuth, adds it and returns it. */
    static AlignBase chain(Alignment a, AlignBase prev, AlignBase seg, double len) {
        PointResult e = prev.結束點坐標();
        seg.set起始里程(prev.get結束里程());
        seg.set起始點(e.get點());
        seg.set起始方位角(e.get方位角());
        seg.set線段長(len);
        a.Add(seg);
        return seg;
    }

    @Test
    void elementsChainIntoAClosedAlignment() throws IOException {
        Alignment a = new Alignment();
        u76f4u7dda l = new u76f4u7dda();
        l.set起始點(new point2d(0, 0));
        l.set線段長(100);
        a.Add(l);
        assertEquals(40, l.里程計算(new point2d(3, 40)).get里程(), 1e-9);
        assertEquals(3, l.里程計算(new point2d(3, 40)).get支距(), 1e-9);
        assertNull(l.里程計算(new point2d(3, -1)));
        // a clothoid from a straight to R 100 over 50 m: the heading turns 50 / 200 rad
        u514bu7f85u68ad c = new u514bu7f85u68ad();
        c.setR2(100);
        PointResult e = chain(a, l, c, 50).結束點坐標();
        assertEquals(4.148102, e.get點().getE(), 1e-6);
        assertEquals(149.688403, e.get點().getN(), 1e-6);
        assertEquals(Math.toDegrees(0.25), e.get方位角(), 1e-9);
        u5713u5f27 arc = new u5713u5f27();
        arc.setR(100);
        Half_sine h = new Half_sine();
        h.setR1(100);
        AlignEnd end = new AlignEnd();
        chain(a, chain(a, chain(a, c, arc, 50), h, 50), end, 0);
        StringWriter out = new StringWriter();
        a.閉合檢查(out);
        assertEquals("", out.toString());
        end.set起始點(end.get起始點().Polar(0, 1));
        a.閉合檢查(out);
        assertTrue(out.toString().contains("位置不符合"));
        // the half-sine alone, against its curvature integrated numerically
        e = new Half_sine(0, new point2d(0, 0), 0, 50, 0, 100).結束點坐標();
        assertEquals(3.699879, e.get點().getE(), 1e-5);
        assertEquals(49.717479, e.get點().getN(), 1e-5);
        // 10 m inside an arc 30 degrees from its start: right of a right turn, left of a left one
        for (double r : new double[] {100, -100}) {
            arc = new u5713u5f27();
            arc.set起始點(new point2d(0, 0));
            arc.setR(r);
            arc.set線段長(100);
            ChainageResult m = arc.里程計算(new point2d(Math.signum(r) * (100 - 90 * Math.cos(Math.PI / 6)), 45));
            assertEquals(100 * Math.PI / 6, m.get里程(), 1e-9);
            assertEquals(Math.signum(r) * 10, m.get支距(), 1e-9);
            assertEquals(r > 0 ? 30 : 330, m.get方位角(), 1e-9);
        }
    }

    @Test
    void closureCheckTakesAzimuthsAcrossNorth() throws IOException {
        // a right turn of 20 degrees from 350 ends at 370, which is the end's 10
        Alignment a = new Alignment();
        Half_sine h = new Half_sine(0, new point2d(0, 0), 350, 100 * Math.toRadians(20), 100, 100);
        a.Add(h);
        a.Add(new AlignEnd(h.get結束里程(), h.結束點坐標().get點(), 10));
        StringWriter out = new StringWriter();
        a.閉合檢查(out);
        assertEquals("", out.toString());
    }
}
