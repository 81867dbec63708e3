/*
 * Drives PTCanvas (plan) and PT3DCanvas (space) on the JavaFX application thread by firing
 * synthetic clicks and scroll events, then checks the resulting scale, coordinate mapping, picks
 * and selection callbacks. onFx starts the platform if needed and blocks the test thread until the
 * work finishes, rethrowing any failure through a future. Each canvas is sized before a mode such
 * as ZoomWnd, SelectPoint or SelectRangePolyline is entered. The clicks that follow are
 * interpreted by that mode, and the mode's callback receives the result.
 */
package lorneNia;

import static org.junit.jupiter.api.Assertions.*;

import eutil.Survey.Bln.PolygonBounds;
import eutil.Survey.point2d;
import eutil.Survey.point3d;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.image.PixelReader;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import org.junit.jupiter.api.Test;

public class CanvasTest {

    /**
     * Like Runnable but allowed to throw, so checked exceptions inside the FX work reach the test.
     */
    interface FxWork {
        void run() throws Exception;
    }

    static void onFx(FxWork work) throws Exception {
        try {
            // startup may run only once per JVM and throws IllegalStateException afterwards, which
            // is swallowed so that every test can call onFx.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        // Nodes must be used on the FX thread, so the work is posted there and its outcome is
        // carried back through done.
        Platform.runLater(() -> {
            try {
                work.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        // Waits up to 20 seconds: a failure in work surfaces as ExecutionException, and a hang as
        // TimeoutException.
        done.get(20, TimeUnit.SECONDS);
    }

    static MouseEvent click(double x, double y, MouseButton b) {
        // Scene and screen positions are both (x, y) with a click count of 1 and no modifiers or
        // buttons held. The final true is stillSincePress, so the event counts as a click rather
        // than the end of a drag.
        return new MouseEvent(MouseEvent.MOUSE_CLICKED, x, y, x, y, b, 1, false, false, false, false,
                false, false, false, false, false, true, null);
    }

    static ScrollEvent scroll(double dy, boolean ctrl, boolean alt) {
        // dy is passed as both deltaY and totalDeltaY at position (0, 0). ctrl and alt are the
        // modifier flags that the rotation test uses to choose which angle turns.
        return new ScrollEvent(ScrollEvent.SCROLL, 0, 0, 0, 0, false, ctrl, alt, false, false, false,
                0, dy, 0, dy, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null);
    }

    static void near(double x, double y, point2d p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    void planCanvasZoomsPansAndPicks() throws Exception {
        onFx(() -> {
            PTCanvas c = new PTCanvas();
            c.setWidth(600);
            c.setHeight(400);
            int[] paints = {0};
            // Counts painting callbacks so the test can show that zooming triggers a redraw.
            c.setPainting(cv -> paints[0]++);
            // In zoom-window mode the next two clicks are opposite corners of a 300 by 100 pixel
            // window.
            c.ZoomWnd();
            c.fireEvent(click(100, 300, MouseButton.PRIMARY));
            c.fireEvent(click(400, 200, MouseButton.PRIMARY));
            assertEquals(2, c.getUcs().getUCS_ScaleX());
            near(600, 200, c.toDCS(new point2d(400, 200)));
            assertTrue(paints[0] > 0);

            List<point2d> picked = new ArrayList<>();
            c.SelectPoint((cv, list) -> picked.addAll(list));
            // After the zoom, scale is 2 and the view centre x is 250. Screen x 50 is 250 pixels
            // left of the middle, 125 world units, which gives x 125.
            c.fireEvent(click(50, 350, MouseButton.PRIMARY));
            assertEquals(1, picked.size());
            near(125, 125, picked.get(0));
            // A single pick ends the mode and returns the canvas to NONE.
            assertEquals(PTCanvas.SelectState.NONE, c.getSelect());

            List<RangeVertex> range = new ArrayList<>();
            // Sets the offset distance to 1.5, which comes back on the first RangeVertex.
            c.setSelectRange(1);
            c.SelectRangePolyline((cv, list) -> range.addAll(list));
            c.fireEvent(click(100, 300, MouseButton.PRIMARY));
            // A wheel step between the two picks must not cancel the polyline mode; both picks
            // still reach the callback.
            c.fireEvent(scroll(10, false, false));
            c.fireEvent(click(300, 300, MouseButton.PRIMARY));
            PixelReader px = c.snapshot(null, null).getPixelReader();
            // The pixel checks read the snapshot. Rows a few pixels either side of the picks' row
            // y 300 hold drawn lines, while a red channel of 1 at y 292 shows nothing is drawn
            // that far out.
            assertTrue(px.getColor(200, 297).getRed() < 0.9, "green offset line 1.5 above the picks");
            assertTrue(px.getColor(200, 303).getRed() < 0.9, "green offset line 1.5 below the picks");
            assertEquals(1, px.getColor(200, 292).getRed());
            // A secondary click finishes the polyline and hands the vertices to the callback.
            c.fireEvent(click(0, 0, MouseButton.SECONDARY));
            assertEquals(2, range.size());
            near(250, 150, range.get(1));
            assertEquals(1.5, range.get(0).getRange());

            c.Pan();
            c.fireEvent(click(400, 200, MouseButton.PRIMARY));
            // Pan recentres on the click. Screen x 400 is 100 pixels right of the middle at 300,
            // or 50 world units at scale 2, which moves centre x from 250 to 300. Screen y 200 is
            // already the middle row.
            near(300, 200, c.getCenter());
        });
    }

    @Test
    void spaceCanvasLassoesPointsAndPicks() throws Exception {
        onFx(() -> {
            PT3DCanvas c = new PT3DCanvas();
            c.setWidth(600);
            c.setHeight(400);
            List<point2d> lasso = new ArrayList<>();
            // In polygon mode each primary click adds a vertex and a secondary click closes the
            // polygon and reports it.
            c.SelectPolygon((cv, polygon) -> lasso.addAll(polygon));
            for (double[] v : new double[][] {{250, 150}, {350, 150}, {350, 250}, {250, 250}})
                c.fireEvent(click(v[0], v[1], MouseButton.PRIMARY));
            c.fireEvent(click(0, 0, MouseButton.SECONDARY));
            assertEquals(4, lasso.size());
            PolygonBounds bounds = new PolygonBounds(lasso);
            // The 100-pixel square lies around the canvas middle (300, 200). In the default view
            // (20, -30, 7) projects inside it, and (80, 0, 0) falls beyond its 50-pixel half
            // width.
            assertTrue(c.In_DCS_Polygon(bounds, new point3d(20, -30, 7)));
            assertFalse(c.In_DCS_Polygon(bounds, new point3d(80, 0, 0)));

            point2d[] picked = {null};
            c.SelectPoint((cv, pt) -> picked[0] = pt);
            // In the space canvas a pick is reported as the device point itself, (10, 20).
            c.fireEvent(click(10, 20, MouseButton.PRIMARY));
            near(10, 20, picked[0]);

            c.fireEvent(scroll(10, false, false));
            // One wheel step of +10 leaves S at 1.1, a 10 percent step up from 1.
            assertEquals(1.1, c.getUcs().getS(), 1e-12);
        });
    }

    @Test
    void canvasesBuiltWithASizeMapToThatSize() throws Exception {
        onFx(() -> {
            PTCanvas c = new PTCanvas(300, 200);
            List<point2d> picked = new ArrayList<>();
            c.SelectPoint((cv, list) -> picked.addAll(list));
            c.fireEvent(click(0, 0, MouseButton.PRIMARY));
            // Screen (0, 0), the top-left corner, maps to world (0, 200), so y is flipped against
            // the 200-pixel height.
            near(0, 200, picked.get(0));
            PT3DCanvas c3 = new PT3DCanvas(300, 200);
            c3.ReDraw();
            // After ReDraw the world origin lands on the canvas middle (150, 100), whatever its z
            // of 9.
            near(150, 100, c3.toDCS(new point3d(0, 0, 9)));
        });
    }

    @Test
    void spaceCanvasWrapsRotationsPastAFullTurn() throws Exception {
        onFx(() -> {
            PT3DCanvas c = new PT3DCanvas();
            c.setWidth(600);
            c.setHeight(400);
            // Both angles start just below minus one full turn.
            c.getUcs().setW(0.01 - 2 * Math.PI);
            c.getUcs().setF(0.01 - 2 * Math.PI);
            c.fireEvent(scroll(-10, false, true));
            c.fireEvent(scroll(-10, true, true));
            // Alt scrolling turns W and Ctrl+Alt turns F, by -5 degrees per -10 step. 0.01 - 2π -
            // 5° lies past a full turn, and wrapping by +2π gives 0.01 - 5° in radians.
            assertEquals(0.01 - Math.toRadians(5), c.getUcs().getW(), 1e-12);
            assertEquals(0.01 - Math.toRadians(5), c.getUcs().getF(), 1e-12);
        });
    }
}
