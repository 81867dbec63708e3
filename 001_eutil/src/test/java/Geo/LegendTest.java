/*
 * Parses comma-separated legend lines and checks the colour each gets from its fourth field, used
 * as an AutoCAD colour index.
 */
package Geo;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.paint.Color;
import org.junit.jupiter.api.Test;

public class LegendTest {

    @Test
    void lineColourComesFromTheAutocadColourIndex() {
        // Quoted fields are accepted; index 1 maps to red, and in the next line index 5 maps to
        // blue.
        Legend red = Legend.FromString("\"A1\",\"Road edge\",1,1,\"Edge\"");
        assertTrue(red.isLineFeature());
        assertEquals(Color.RED, red.RBG());
        assertEquals(Color.BLUE, Legend.FromString("P,Pole,3,5").RBG());
        // 10-249: the hue wheel; 30 is hue 30 at full value, 31 its half-saturated variant
        Color c30 = Legend.FromString("W,Wheel,0,30").RBG();
        assertEquals(30.0, c30.getHue(), 1e-6);
        assertEquals(1.0, c30.getSaturation(), 1e-6);
        // Index 31 gives about half saturation, so the tolerance is 1e-2 rather than 1e-6.
        assertEquals(0.5, Legend.FromString("W,Wheel,0,31").RBG().getSaturation(), 1e-2);
        assertEquals(Color.WHITE, Legend.FromString("G,Grey,0,255").RBG());
        // A line with only two fields yields null.
        assertNull(Legend.FromString("bad,line"));
    }
}
