package Alignment.IP;

import static org.junit.jupiter.api.Assertions.*;

import Alignment.u7ddau578bu8a08u7b97;
import org.junit.jupiter.api.Test;

public class IPTest {

    static IP ips(double[]... v) {
        IP ip = new IP();
        for (double[] p : v) {
            IPVertex iv = new IPVertex();
            iv.setIP(ip.MaxIP());
            iv.setLocation(p[0], p[1], p[2]);
            iv.setR(p[3]);
            ip.UpdateVertex(iv);
        }
        return ip;
    }

    @Test
    void gradeAfterAnArcStartsWhereTheArcsGradeEnds() throws Exception {
        u7ddau578bu8a08u7b97 a = ips(new double[] {0, 0, 100, 0}, new double[] {0, 200, 110, 100},
                new double[] {200, 200, 90, 0}).ToAlignment("A", 0, false);
        double arcEnd = a.alignment.getSegments().get(1).get結束里程();
        // the arc's grade line runs to 100 m along the next leg: 110 + (90 - 110) / 2
        assertEquals(100, a.profile.高程計算(arcEnd).get高程(), 1e-9);
    }

    @Test
    void aLegShorterThanTheTangentIsRefused() {
        // R 100 and a right angle need 100 m of tangent; the first leg has 50
        IP ip = ips(new double[] {0, 0, 0, 0}, new double[] {0, 50, 0, 100}, new double[] {200, 50, 0, 0});
        assertThrows(Exception.class, () -> ip.ToAlignment("A", 0, false));
    }
}
