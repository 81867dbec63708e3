/*
 * Builds vertex lists through ips and checks what ToAlignment makes of them. The checks cover an
 * arc's grade hand-off, a refused leg, and a Save then Load round trip through a temporary file
 * that must close.
 */
package Alignment.IP;

import static org.junit.jupiter.api.Assertions.*;

import Alignment.Result.p3dResult;
import Alignment.u7ddau578bu8a08u7b97;
import eutil.Survey.point3d;
import java.io.File;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class IPTest {

    /**
     * Each row is {x, y, z, R}, and each vertex is numbered with ip.MaxIP() read before it is
     * added.
     */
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
        // The right angle with R 100 needs 100 m of tangent, but the first leg is only 50 m long.
        assertThrows(Exception.class, () -> ip.ToAlignment("A", 0, false));
    }

    @Test
    void savedIntersectionPointsBecomeAClosedAlignment(@TempDir File dir) throws Exception {
        File f = new File(dir, "road.ip");
        ips(new double[] {0, 0, 100, 0}, new double[] {0, 200, 110, 100}, new double[] {200, 200, 90, 50},
                new double[] {200, 400, 95, 0}).Save(f.getPath());
        IP ip = new IP();
        assertTrue(ip.Load(f));
        // The third vertex's radius of 50 must survive saving and loading.
        assertEquals(50, ip.getVertex().get(2).getR());
        u7ddau578bu8a08u7b97 a = ip.ToAlignment("R1", 1000, false);
        // straight 100, right quarter circle R 100, straight 50, left quarter circle R 50, straight 150
        assertEquals(6, a.alignment.getSegments().size());
        // The straights add up to 100 + 50 + 150 = 300, and the quarter circles to 50π + 25π =
        // 75π, both added to the start chainage of 1000.
        assertEquals(1000 + 300 + 75 * Math.PI, a.alignment.getEnd(), 1e-9);
        StringWriter out = new StringWriter();
        a.alignment.閉合檢查(out);
        assertEquals("", out.toString());
        // The end chainage must give the last vertex, with azimuth 0 for its northbound final leg.
        p3dResult e = a.DistCalc(a.alignment.getEnd());
        assertEquals(0, e.getPT().distance(new point3d(200, 400, 95)), 1e-6);
        assertEquals(0, e.getAzi(), 1e-9);
    }
}
