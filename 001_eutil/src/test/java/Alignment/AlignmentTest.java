package Alignment;

import static org.junit.jupiter.api.Assertions.*;

import Alignment.Result.PointResult;
import eutil.Survey.point2d;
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
}
