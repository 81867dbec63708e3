/*
 * JavaFX canvas that projects 3D world points to canvas pixels through a Screen3D view (ucs) and
 * redraws on demand. Width and height listeners keep the ucs viewport in step with the canvas
 * size. Mouse clicks are routed by State: NORMAL hands clicks to CenterClick, SELECT_POLYGON
 * collects primary clicks until a secondary click passes them to OnSelectPolygon, and SELECT_POINT
 * passes one primary click to OnSelectPoint; both selection modes then return to NORMAL. Scrolling
 * zooms or rotates the view. ReDraw clears to bgColor, runs the OnPaint callback, which draws
 * through DrawPoint, DrawLine and related methods, and then overlays the axes and any polygon
 * still being drawn.
 */
package lorneNia;

import AlbeVia.Screen3D;

import eutil.StringUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Bln.PolygonBounds;
import eutil.Survey.SurveyPV;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.TextAlignment;

public class PT3DCanvas extends Canvas {
	public interface SelectedReturn {
		void Selected(PT3DCanvas self, double x, double y);
	}

	public interface OnSelectPolygon {
		void Select(PT3DCanvas self, ArrayList<point2d> polygon);
	}

	public interface OnSelectPoint {
		void Select(PT3DCanvas self, point2d pt);
	}

	public interface OnPaint {
		void Painting(PT3DCanvas self);
	}

	/**
	 * Each method gets the click position in canvas pixels; a non-null result triggers a redraw,
	 * and middle and Ctrl results also become the new view center.
	 */
	public interface CenterClick {
		point3d MiddleClicked(PT3DCanvas self, double x, double y);

		point3d Clicked(PT3DCanvas self, double x, double y);

		point3d ShiftClicked(PT3DCanvas self, double x, double y);

		point3d CtrlClicked(PT3DCanvas self, double x, double y);
	}

	static public void moveTo(GraphicsContext gc, point2d p) {
		gc.moveTo(p.getX(), p.getY());
	}

	static public void lineTo(GraphicsContext gc, point2d p) {
		gc.lineTo(p.getX(), p.getY());
	}

	/**
	 * SELECT_POINT is private, so outside code can enter that state only through SelectPoint.
	 */
	public static int NORMAL = 0, SELECT_POLYGON = 1;
	private static int SELECT_POINT = 2;
	/**
	 * Controls both how clicks are handled and whether ReDraw outlines select_polygon.
	 */
	private int State = NORMAL;

	private GraphicsContext gc;

	public GraphicsContext getGc() {
		return gc;
	}

	public int getState() {
		return State;
	}

	public void Clear() {
		Clear(gc);
	}

	/**
	 * Saves the caller's fill and restores it afterwards, so only the background uses bgColor.
	 */
	public void Clear(GraphicsContext gc) {
		Paint pfill = gc.getFill();

		gc.setFill(bgColor);
		gc.fillRect(0, 0, getWidth(), getHeight());
		gc.setFill(pfill);
	}

	/**
	 * Holds canvas-pixel points, not world points; the callback receives this same list, and the
	 * next SelectPolygon clears it.
	 */
	private ArrayList<point2d> select_polygon = new ArrayList<>();
	private Screen3D ucs = new Screen3D();

	public Screen3D getUcs() {
		return ucs;
	}

	private void Init() {
		bgColor = Color.BLACK;
		widthProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if (newValue != null)
					ucs.setVw(newValue.doubleValue());
			}
		});
		heightProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if (newValue != null)
					ucs.setVh(newValue.doubleValue());
			}
		});
		// Mouse buttons that no branch handles leave State unchanged.
		addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				if (State == NORMAL) {
					// Middle click, like Ctrl+primary, recenters on its callback's result.
					if (e.getButton() == MouseButton.MIDDLE) {
						if (onCenter != null) {
							point3d pt = onCenter.MiddleClicked(PT3DCanvas.this, e.getX(), e.getY());
							if (pt != null) {
								ucs.Center(pt);
								ReDraw();
							}
						}
					} else if (e.getButton() == MouseButton.PRIMARY) {
						if (e.isControlDown()) {
							if (onCenter != null) {
								point3d pt = onCenter.CtrlClicked(PT3DCanvas.this, e.getX(), e.getY());
								if (pt != null) {
									ucs.Center(pt);
									ReDraw();
								}
							}
						} else if (e.isShiftDown()) {
							if (onCenter != null) {
								point3d pt = onCenter.ShiftClicked(PT3DCanvas.this, e.getX(), e.getY());
								if (pt != null) {
									ReDraw();
								}
							}
						} else if (!e.isAltDown()) {
							if (onCenter != null) {
								point3d pt = onCenter.Clicked(PT3DCanvas.this, e.getX(), e.getY());
								if (pt != null) {
									ReDraw();
								}
							}
						}
					}
				} else if (State == SELECT_POLYGON) {
					if (e.getButton() == MouseButton.PRIMARY) {
						select_polygon.add(new point2d(e.getX(), e.getY()));
						ReDraw();
					} else if (e.getButton() == MouseButton.SECONDARY) {
						if (on_select_polygon != null)
							on_select_polygon.Select(PT3DCanvas.this, select_polygon);

						State = NORMAL;
						ReDraw();
					}
				} else if (State == SELECT_POINT) {
					// In point mode, other buttons are ignored and the canvas stays in
					// SELECT_POINT.
					if (e.getButton() == MouseButton.PRIMARY) {
						if (on_select_point != null)
							on_select_point.Select(PT3DCanvas.this, new point2d(e.getX(), e.getY()));

						State = NORMAL;
						ReDraw();
					}
				}
			}
		});

		addEventHandler(ScrollEvent.SCROLL, new EventHandler<ScrollEvent>() {

			@Override
			public void handle(ScrollEvent event) {
				if (event.getEventType() == ScrollEvent.SCROLL) {
					double sd = event.getDeltaY();

					// Any scroll with Shift held does nothing.
					if (!event.isShiftDown()) {
						// Each notch rotates by 5 degrees, with the sign of deltaY choosing the
						// direction; a delta of zero counts as negative.
						if (event.isControlDown() && event.isAltDown()) {
							if (sd > 0)
								RotateY(AngleUtil.dtor(5));
							else
								RotateY(-AngleUtil.dtor(5));
							ReDraw();
						} else if (event.isControlDown() || event.isShiftDown() || event.isAltDown()) {
							if (event.isAltDown()) {
								if (sd > 0)
									RotateX(AngleUtil.dtor(5));
								else
									RotateX(-AngleUtil.dtor(5));
							}
						} else {
							// Each notch scales by 10 percent: S=2 becomes 2.2 scrolling up and
							// 1.8 scrolling down.
							if (sd > 0)
								ucs.setS(ucs.getS() * 1.1);
							else
								ucs.setS(ucs.getS() * 0.9);
							ReDraw();
						}
					}
				}
			}
		});

		gc = this.getGraphicsContext2D();
	}

	/**
	 * Wraps the angle only once; with 5-degree steps that is enough. Example: w=6.25 plus 0.087
	 * gives 6.337, which is at least 2π, so it becomes about 0.054.
	 */
	private void RotateX(double rad) {
		double w = ucs.getW();
		w += rad;
		if (w <= -2 * Math.PI)
			w += 2 * Math.PI;
		else if (w >= 2 * Math.PI)
			w -= 2 * Math.PI;
		
		ucs.setW(w);
		ReDraw();
	}

	private void RotateY(double rad) {
		double f = ucs.getF();
		f += rad;
		if (f <= -2 * Math.PI)
			f += 2 * Math.PI;
		else if (f >= 2 * Math.PI)
			f -= 2 * Math.PI;
		
		ucs.setF(f);
		ReDraw();
	}

	public void DiffAngle(point3d vp1, point3d vp2) {
		ucs.DiffAngle(vp1, vp2);
	}

	/**
	 * Copies the target into the ucs translation and then redraws.
	 */
	private void setCenter(point3d target) {
		ucs.setTx(target.getX());
		ucs.setTy(target.getY());
		ucs.setTz(target.getZ());

		ReDraw();
	}

	/**
	 * Lists with fewer than two points draw nothing. The gray fill, stroke color and width stay
	 * set on gc afterwards.
	 */
	public void DrawPolyline(Color clr, List<point3d> list, double linewidth) {
		if (list.size() >= 2) {
			gc.setFill(Color.GRAY);
			gc.setStroke(clr);
			gc.setLineWidth(linewidth);
			gc.beginPath();
			point2d pt = toDCS(list.get(0));
			gc.moveTo(pt.getX(), pt.getY());
			for (int i = 1; i < list.size(); i++) {
				pt = toDCS(list.get(i));
				gc.lineTo(pt.getX(), pt.getY());
			}
			gc.stroke();
			gc.closePath();
		}
	}

	/**
	 * Returns the canvas position as a point3d; the drawing methods use only its x and y.
	 */
	public point3d toDCS(point3d p) {
		return ucs.ToDCS(p);
	}

	point3d toDCS(double x, double y, double z) {
		return toDCS(new point3d(x, y, z));
	}

	public void DrawPoint(point3d p) {
		DrawPoint(p, 1.0, 1.0);
	}

	/**
	 * Fills a w by h oval centered on the projected point, using the current fill. Example: w=4 at
	 * (100,50) starts at (98,48).
	 */
	public void DrawPoint(point3d p, double w, double h) {
		point3d p2 = toDCS(p);
		gc.fillOval(p2.getX() - w / 2, p2.getY() - h / 2, w, h);
	}

	/**
	 * Uses whatever stroke color is already set on gc.
	 */
	public void DrawLine(point3d p1, point3d p2, double linewidth) {
		gc.setLineWidth(linewidth);

		gc.beginPath();
		point2d pt = toDCS(p1);
		gc.moveTo(pt.getX(), pt.getY());
		pt = toDCS(p2);
		gc.lineTo(pt.getX(), pt.getY());
		gc.stroke();
		gc.closePath();
	}

	/**
	 * Draws outlined text in the stroke color, not the fill; null or empty text is skipped.
	 */
	public void DrawText(point3d p1, String txt, TextAlignment ta) {
		if (txt != null && txt.length() > 0) {
			point3d pt = toDCS(p1);
			gc.setTextAlign(ta);
			gc.strokeText(txt, pt.getX(), pt.getY());
		}
	}

	private void DrawLine(point3d p1, point3d p2, double w, Color clr) {
		gc.setStroke(clr);
		DrawLine(p1, p2, w);
	}

	/**
	 * The preset views only set the W, F and K angles and leave the center and scale unchanged.
	 */
	public void FrontView() {
		ucs.setW(Math.PI / 2);
		ucs.setF(0);
		ucs.setK(0);
		ReDraw();
	}

	public void RightView() {
		ucs.setW(Math.PI / 2);
		ucs.setF(-Math.PI / 2);
		ucs.setK(0);
		ReDraw();
	}

	public void TopView() {
		ucs.setW(0);
		ucs.setF(0);
		ucs.setK(0);
		ReDraw();
	}

	/**
	 * Compares the projected point with a polygon given in canvas pixels, which is the space
	 * select_polygon uses.
	 */
	public boolean In_DCS_Polygon(PolygonBounds polygon, point3d pt) {
		return polygon.isInPolygon(toDCS(pt));
	}

	private OnSelectPolygon on_select_polygon = null;

	public OnSelectPolygon getOn_select_polygon() {
		return on_select_polygon;
	}

	/**
	 * Throws away earlier points but does not redraw, so an old outline stays visible until the
	 * next ReDraw.
	 */
	public void SelectPolygon(OnSelectPolygon on_select_polygon) {
		select_polygon.clear();
		this.on_select_polygon = on_select_polygon;
		State = SELECT_POLYGON;
	}

	private OnSelectPoint on_select_point = null;

	public OnSelectPoint getOn_select_point() {
		return on_select_point;
	}

	public void SelectPoint(OnSelectPoint on_select_point) {
		this.on_select_point = on_select_point;
		State = SELECT_POINT;
	}

	private OnPaint painting = null;

	public OnPaint getPainting() {
		return painting;
	}

	public void setPainting(OnPaint painting) {
		this.painting = painting;
	}

	private Paint bgColor = null;

	public Paint getBgColor() {
		return bgColor;
	}

	public void setBgColor(Paint bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * Fetches the graphics context again instead of using the field, and draws onto it.
	 */
	public void ReDraw() {
		GraphicsContext gc = this.getGraphicsContext2D();
		Clear(gc);

		// The callback draws first, so the axes and selection outline appear on top of it.
		if (painting != null)
			painting.Painting(this);
		{
			// axes at the view center, scaled to 100 screen units
			point3d org = new point3d(ucs.getTx(), ucs.getTy(), ucs.getTz());
			// Example: S=0.5 gives len=200, which the labels show in parentheses.
			double len = 100 / ucs.getS();
			DrawLine(org, new point3d(org.getX() + len, org.getY(), org.getZ()), 5, Color.RED);
			DrawLine(org, new point3d(org.getX(), org.getY() + len, org.getZ()), 5, Color.GREEN);
			DrawLine(org, new point3d(org.getX(), org.getY(), org.getZ() + len), 5, Color.BLUE);

			gc.setTextAlign(TextAlignment.LEFT);
			gc.setFill(Color.RED);
			// The labels sit at fixed pixel positions and are not affected by the view.
			gc.fillText("X=" + SurveyPV.CoordStr(org.getX()) + "(" + StringUtil.NumtoStr(len, 5) + ")", 5, 25);
			gc.setFill(Color.GREEN);
			gc.fillText("Y=" + SurveyPV.CoordStr(org.getY()) + "(" + StringUtil.NumtoStr(len, 5) + ")", 5, 45);
			gc.setFill(Color.BLUE);
			gc.fillText("Z=" + SurveyPV.CoordStr(org.getZ()) + "(" + StringUtil.NumtoStr(len, 5) + ")", 5, 65);
		}
		// Needs at least two clicked points, and joins the last point back to the first.
		if (State == SELECT_POLYGON && select_polygon.size() > 1) {
			gc.setStroke(Color.LIMEGREEN);
			gc.beginPath();
			gc.moveTo(select_polygon.get(0).getX(), select_polygon.get(0).getY());
			for (int i = 1; i < select_polygon.size(); i++)
				gc.lineTo(select_polygon.get(i).getX(), select_polygon.get(i).getY());
			gc.lineTo(select_polygon.get(0).getX(), select_polygon.get(0).getY());
			gc.stroke();
			gc.closePath();
		}
	}

	public PT3DCanvas() {
		super();
		Init();
	}

	/**
	 * Calls this() first so the size listeners already exist when the size is set and pass it to
	 * ucs.
	 */
	public PT3DCanvas(double width, double height) {
		this();
		setWidth(width);
		setHeight(height);
	}

	private SelectedReturn onRet = null;
	/**
	 * When null, NORMAL-mode clicks do nothing.
	 */
	private CenterClick onCenter = null;

	public void setOnCenter(CenterClick onCenter) {
		this.onCenter = onCenter;
	}

}
