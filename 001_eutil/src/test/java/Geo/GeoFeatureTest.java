/*
 * Round-trips points and lines through WKT text with PostgisUtil. It builds line and point
 * features from legend text, replaces their nodes from WKT, and checks their text form and how
 * state changes depend on the current state.
 */
package Geo;

import static org.junit.jupiter.api.Assertions.*;

import eutil.PostgisUtil;
import eutil.Survey.point2d;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class GeoFeatureTest {

    @Test
    void wktTextAndFeatures() {
        ArrayList<point2d> line = new ArrayList<>(List.of(new point2d(1, 2), new point2d(3.5, -4), new point2d(5, 6)));
        String wkt = PostgisUtil.LineToGeom(line);
        // Coordinates are written in Java's double form, so 1 becomes 1.0.
        assertEquals("LINESTRING(1.0 2.0,3.5 -4.0,5.0 6.0)", wkt);
        ArrayList<point2d> back = new ArrayList<>();
        PostgisUtil.Geom_ToLineArray(wkt, back);
        // Parsing the WKT back must give equal points in the same order.
        assertEquals(line, back);
        assertEquals(new point2d(1.5, 2.5), PostgisUtil.Geom_ToPoint(PostgisUtil.PointToGeom(new point2d(1.5, 2.5))));

        GeoFeature road = GeoFeature.Factory(Legend.FromString("R1,Road,1,1"), List.of(new point2d(0, 0), new point2d(1, 1)), 5, false);
        road.FeatureFromGeom("LINESTRING(10 20,30 40)");
        assertEquals(List.of(new point2d(10, 20), new point2d(30, 40)), road.getNodes());
        // A line feature's text starts with L, followed by the legend fields.
        assertEquals("L,R1,Road,1,1,,false", road.toString());
        road.setState(FeatureState.Modified);
        // A feature still in the Add state stays Add when it is marked Modified, whereas a
        // default-built one takes Modified and then Deleted.
        assertEquals(FeatureState.Add, road.getState());
        GeoFeature stored = new GeoFeature();
        stored.setState(FeatureState.Modified);
        stored.setState(FeatureState.Deleted);
        assertEquals(FeatureState.Deleted, stored.getState());

        GeoFeature pole = GeoFeature.Factory(Legend.FromString("P,Pole,3,5"), new point2d(0, 0), 1);
        pole.FeatureFromGeom("POINT(7 8)");
        assertEquals(List.of(new point2d(7, 8)), pole.getNodes());
        // The point feature's text starts with P instead of the line's L.
        assertTrue(pole.toString().startsWith("P,"));
    }
}
