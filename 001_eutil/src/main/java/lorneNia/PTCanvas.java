/*
 * A JavaFX canvas that draws geometry given in user coordinates, converting each point through the
 * ucs transform to pixel positions, and that turns mouse clicks and wheel turns into panning,
 * zooming and interactive picking of points, polylines or polylines with a per-vertex range.
 * Changes reported by ucs, every handled click and range wheel turns call ReDraw. ReDraw clears
 * the canvas, lets the OnPaint callback draw, overlays the pick in progress and ends with a scale
 * bar. A pick starts with SelectPoint, SelectPolyline or SelectRangePolyline, which clear the
 * vertex list and store a callback. Clicks then add vertices until the pick ends and the callback
 * receives the list.
 */
package lorneNia;

import AlbeVia.Transform2D;

import eutil.StringUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Bln.RotationTranslation;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.ArcType;
import javafx.scene.text.TextAlignment;

public class PTCanvas extends Canvas {
	/**
	 * Receives the vertices of a POINT or POLYLINE pick; the list passed is the canvas's own
	 * selectedlist, which the next SelectPoint or SelectPolyline clears.
	 */
	public interface SelectedReturn
	{
		public void SelectedVertex(PTCanvas canvas, List<point2d> list);
	}
	
	/**
	 * Receives the RangeVertex list when a secondary click ends a RANGEPOLY pick; the list is
	 * rangeList itself, cleared by the next SelectRangePolyline.
	 */
	public interface SelectedRangeReturn
	{
		public void SelectedVertex(PTCanvas canvas, List<RangeVertex> list);
	}

	/**
	 * Called by ReDraw after the canvas is cleared and before the selection overlay and scale bar,
	 * so whatever it draws ends up underneath them.
	 */
	public interface OnPaint
	{
		public void Painting(PTCanvas canvas);
	}

	/**
	 * Receives clicks not used by pan, zoom window or a pick, with the position already converted
	 * from pixels to user coordinates.
	 */
	public interface OnMouseClick
	{
		public void MouseClicked(MouseEvent  e, point2d pt);
	}

	public enum ZoomState
	{
		NORMAL,
		PAN,
		ZOOMWND
	}

	public enum SelectState
	{
		NONE,
		POLYLINE,
		POINT,
		RANGEPOLY

	}

	/**
	 * Values for the int State field: PAN after Pan(), ZOOMWND while a two-click zoom window is
	 * pending; the primary click that completes either action sets State back to NORMAL.
	 */
	public static int NORMAL=0;
	public static int PAN=1;
	private static int ZOOMWND=4;

	public static void moveTo(GraphicsContext gc, point2d p) {
		gc.moveTo(p.getX(), p.getY());
	}

	public static void lineTo(GraphicsContext gc, point2d p) {
		gc.lineTo(p.getX(), p.getY());
	}


	private int State = NORMAL;

	private GraphicsContext gc;


	public GraphicsContext getGc() {
		return gc;
	}

	/**
	 * Range given to each new RangeVertex in RANGEPOLY mode; the mouse wheel changes it in steps
	 * of 0.5.
	 */
	private double SelectRange=0;

	public double getSelectRange() {
		return SelectRange;
	}

	public void setSelectRange(double selectRange) {
		SelectRange = selectRange;
	}

	public int getState() {
		return State;
	}

	private SelectState select = SelectState.NONE;

	public SelectState getSelect() {
		return select;
	}

	public void setSelect(SelectState select) {
		this.select = select;
	}

	public void Clear()
	{
		Clear(gc);
	}

	/**
	 * Resets bgColor to TRANSPARENT, then erases the whole canvas area to transparent pixels.
	 */
	public void Clear(GraphicsContext gc)
	{
		setBgColor(Color.TRANSPARENT);
		gc.clearRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * The radius is scaled with the x factor of ucs only, so the same pixel radius is used for
	 * both axes of the arc.
	 */
	public void DrawCircle(Color clr, point2d pt, double r, double linewidth)
	{
		gc.setFill(clr);
		gc.setStroke(clr);
		gc.setLineWidth(linewidth);
		gc.beginPath();
		point2d cen = toDCS(pt);
		double dr = getUcs().UCS2DCS_X(r);
		gc.arc(cen.getX(), cen.getY(), dr, dr, 0, 360);				
		gc.stroke();
		gc.closePath();
	}

	public void DrawLine(Color clr, point2d p1, point2d p2, double linewidth){
		gc.setLineWidth(linewidth);
		gc.setStroke(clr);
		gc.beginPath();
		point2d pt = toDCS(p1);
		gc.moveTo(pt.getX(), pt.getY());
		pt = toDCS(p2);
		gc.lineTo(pt.getX(), pt.getY());
		gc.stroke();
		gc.closePath();
	}

	public void ZoomCenter(point2d cpt)
	{
		setCenter(cpt);
	}

	/**
	 * Angles arrive in radians and are converted to degrees for strokeArc; the bounding box's
	 * top-left pixel comes from (x − r, y + r), the corner with the larger user y, and its pixel
	 * size from the diameter scaled per axis.
	 */
	public void DrawArc(point2d org, double r, double startangle, double extendAngle, double linewidth, Color clr)
	{
		 gc.setStroke(clr);
		 gc.setLineWidth(linewidth);
		 
		 point2d upleft=toDCS(new point2d(org.getX()-r,org.getY()+r));
		 double w=getUcs().UCS2DCS_X(r*2);
		 double h=getUcs().UCS2DCS_Y(r*2);
		 gc.strokeArc(upleft.getX(),upleft.getY(),w,h, AngleUtil.rtod(startangle), AngleUtil.rtod(extendAngle), ArcType.OPEN);

	}
	
	private Transform2D ucs = new Transform2D();

	public Transform2D getUcs() {
		return ucs;
	}

	private Transform2D.OnUCSChanged ucsevent= new Transform2D.OnUCSChanged() {
		@Override
		public void OnChange(Transform2D ucs) {
			ReDraw();
		}
	};

	/**
	 * First corner of a zoom window in user coordinates; null until the first primary click in
	 * ZOOMWND state.
	 */
	private point2d zoomPT1=null;

	/**
	 * A new TYPE_INT_RGB image starts black, so the result is a blue ellipse outline touching the
	 * image edges on a black background.
	 */
	public static Image CircleImage(int dWidth, int dHeight)
	{

		java.awt.image.BufferedImage dbi = new java.awt.image.BufferedImage(dWidth, dHeight, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = dbi.getGraphics();
		g.setColor( java.awt.Color.BLUE );
		g.drawArc( 0, 0, dWidth, dHeight,0,360);
		return  SwingFXUtils.toFXImage(dbi, null);
	}

	private OnMouseClick mouseClickEvent=null;

	public OnMouseClick getMouseClickEvent() {
		return mouseClickEvent;
	}

	public void setMouseClickEvent(OnMouseClick mouseClickEvent) {
		this.mouseClickEvent = mouseClickEvent;
	}

	private void Init()
	{
		bgColor=Color.LIGHTGRAY;

		widthProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(
					ObservableValue<? extends Number> observable,
					Number oldValue,
					Number newValue) {
				if (newValue==null) return;

				// 俾UCS記錄目前CANVAS的大小
				ucs.setVw(newValue.doubleValue());
			} //end changed
		});
		heightProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(
					ObservableValue<? extends Number> observable,
					Number oldValue,
					Number newValue) {
				if (newValue==null) return;
				// 俾UCS記錄目前CANVAS的大小
				ucs.setVh(newValue.doubleValue());
			} //end changed
		});

		// Any change reported by ucs repaints the canvas through this listener.
		ucs.setUcschanged(new Transform2D.OnUCSChanged() {
			@Override
			public void OnChange(Transform2D ucs) {
				ReDraw();
			}
		});

		addEventHandler(ScrollEvent.SCROLL , new EventHandler<ScrollEvent>(){

			@Override
			public void handle(ScrollEvent event) {
				if ( event.getEventType() == ScrollEvent.SCROLL ) {

					// Ctrl+wheel zooms about the view centre; without Ctrl the wheel matters only
					// during a RANGEPOLY pick.
					if (event.isControlDown()) {

						if (event.getDeltaY() > 0) {
							ZoomIn();
						} else {
							ZoomOut();
						}
					} else if (getSelect() == SelectState.RANGEPOLY) {
						// Each notch adds or removes 0.5; decreasing clamps at 0.5, e.g. 1.0 → 0.5
						// → 0 → clamped back to 0.5. The newest vertex takes the new range so the
						// preview circle and offsets follow the wheel.
						if (event.getDeltaY() > 0) {
							SelectRange=SelectRange+0.5;
						} else {
							SelectRange=SelectRange-0.5;
							if (SelectRange <0.5 ) {
								SelectRange=0.5;
							}
						}
						if (rangeList.size() > 0) {
							rangeList.get(rangeList.size() - 1).setRange(SelectRange);
						}
						ReDraw();
					}
				}
			}
		});


		addEventHandler(MouseEvent.ANY, new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent e) {


					if ( e.getEventType() == MouseEvent.MOUSE_CLICKED ) {
						if (e.getButton() == MouseButton.PRIMARY) {
							// 進入平移狀態, 按下滑鼠後，以此滑鼠位置為中心
							if (getState() == PAN || e.isControlDown()) {
								// Ctrl+click recentres too, even outside PAN state, and takes
								// priority over any pick in progress.
								setCenter(ucs.DCS2UCS(e.getX(), e.getY()));
								State = NORMAL;
							} else if (getState() == ZOOMWND) {
								point2d cen = ucs.DCS2UCS(e.getX(), e.getY());

								// The first click stores a corner; the second zooms to the
								// rectangle between the two corners and leaves ZOOMWND.
								if (zoomPT1 == null) {
									zoomPT1 = cen;
								} else {
									ucs.ZoomWnd(zoomPT1, cen);
									State = NORMAL;
									zoomPT1 = null;
								}
							} else if (getSelect() == SelectState.POLYLINE) {
								point2d cen = ucs.DCS2UCS(e.getX(), e.getY());
								selectedlist.add(cen);
							}  else if (getSelect() == SelectState.RANGEPOLY) {
								// Each vertex records the SelectRange in effect when clicked;
								// later wheel turns change only the newest vertex.
								RangeVertex cen = new RangeVertex(ucs.DCS2UCS(e.getX(), e.getY()), SelectRange);
								rangeList.add(cen);
							}  else if (getSelect() == SelectState.POINT) {
								// A point pick ends on its first click: after SelectPoint the
								// callback fires at once with a one-element list and the mode
								// returns to NONE.
								point2d cen = ucs.DCS2UCS(e.getX(), e.getY());
								selectedlist.add(cen);

								if (onRet != null) {
									onRet.SelectedVertex(PTCanvas.this, selectedlist);

									onRet = null;
									setSelect(SelectState.NONE);
								}
							} else {
								if (mouseClickEvent != null) {
									mouseClickEvent.MouseClicked(e, ucs.DCS2UCS(e.getX(), e.getY()));

								}
							}
						} else if (e.getButton()== MouseButton.SECONDARY) {
							// A secondary click ends a polyline or range pick and hands over the
							// accumulated list, which may hold any number of vertices, including
							// none.
							if (getSelect() == SelectState.POLYLINE) {
								if (onRet != null) {
									onRet.SelectedVertex(PTCanvas.this, selectedlist);
									onRet = null;
									setSelect(SelectState.NONE);
								}
							} else if (getSelect() == SelectState.RANGEPOLY) {
								if (onRangeRet != null) {
									onRangeRet.SelectedVertex(PTCanvas.this, rangeList);
									onRangeRet = null;
									setSelect(SelectState.NONE);
								}
							} else {
								if (mouseClickEvent != null) {
									mouseClickEvent.MouseClicked(e, ucs.DCS2UCS(e.getX(), e.getY()));
								}
							}
						}
						// Repaints after every click so new vertices and view changes show at
						// once.
						ReDraw();
					} // event.getEventType() == MouseEvent.MOUSE_CLICKED

			} });


		gc = getGraphicsContext2D();
	}

	public void ZoomWnd(point2d pt1,point2d pt2)
	{
		ucs.ZoomWnd(pt1, pt2);
		ReDraw();
	}

	private void DrawSelectedList()
	{
		DrawPolyline(Color.GREEN, selectedlist,3.0);
	}

	public void ZoomOut()
	{
		// The user point at the view centre is recorded before scaling and moved back to the
		// centre afterwards, so zooming keeps that point fixed on screen.
		point2d prevcen = ucs.DCS2UCS(getWidth()  / 2.0, getHeight() / 2.0);
		getUcs().ZoomOut();

		setCenter(prevcen);
	}

	public void ZoomIn()
	{
		point2d prevcen = ucs.DCS2UCS(getWidth() / 2.0, getHeight()  / 2.0);

		getUcs().ZoomIn();

		setCenter(prevcen);
	}

	/**
	 * Shifts the ucs origin by target minus the current centre: with centre (10, 10), target (12,
	 * 9) and origin (0, 0), the new origin is (2, −1).
	 */
	public void setCenter(point2d target)
	{
		point2d cen=getCenter();
		point2d org=new point2d(ucs.getUCS_OrgX()+target.getX()-cen.getX(),ucs.getUCS_OrgY()+target.getY()-cen.getY());
		ucs.setUCS_Org(org);
		ReDraw();
	}



	/**
	 * User coordinates of the canvas's middle pixel.
	 */
	public point2d getCenter() {
		return ucs.DCS2UCS(getWidth() / 2.0, getHeight() / 2.0);
	}


	/**
	 * Fewer than two points draws nothing; the path is stroked before closePath, so no closing
	 * segment is drawn.
	 */
	public void DrawPolyline(Color clr, List<point2d> list, double linewidth)
	{
		if (list.size() >= 2) {
			gc.setFill(clr);
			gc.setStroke(clr);
			gc.setLineWidth(linewidth);
			gc.beginPath();
			point2d pt = toDCS(list.get(0));
			moveTo(gc, pt);
			for (int i = 1; i < list.size(); i++) {
				pt = toDCS(list.get(i));
				lineTo(gc, pt);
			}
			gc.stroke();
			gc.closePath();
		}
	}

	public void DrawPolyline(Color clr, point2d[] list, double linewidth)
	{
		if (list.length>=2) {
			gc.setFill(clr);
			gc.setStroke(clr);
			gc.setLineWidth(linewidth);
			gc.beginPath();
			point2d pt = toDCS(list[0]);
			moveTo(gc, pt);
			for (int i = 1; i < list.length; i++) {
				pt = toDCS(list[i]);
				lineTo(gc, pt);
			}
			gc.stroke();
			gc.closePath();
		}
	}

	public point2d toDCS(point2d p) {
		return ucs.UCS2DCS(p);
	}

	point2d toDCS(double x,double y) {
		return ucs.UCS2DCS(x,y);
	}


	/**
	 * Arms a two-click zoom window and discards any corner left from an earlier one.
	 */
	public void ZoomWnd()
	{
		State = ZOOMWND;
		zoomPT1=null;
	}


	/**
	 * Uses x and y only and draws a 1-pixel dot, while the point2d overload draws 3 pixels.
	 */
	public void DrawPoint(point3d p)
	{
		DrawPoint(p.getX(),p.getY(),1,1);
	}


	public void DrawPoint(point2d p2)
	{
		DrawPoint(p2.getX(),p2.getY(),3,3);
	}

	/**
	 * w and h are pixel sizes; the oval is centred on the converted point and filled with the
	 * current fill colour.
	 */
	public void DrawPoint(double x,double y,double w,double h)
	{
		point2d pt = toDCS(x,y);
		gc.fillOval(pt.getX()-w/2,pt.getY()-h/2,w,h);
	}

	/**
	 * Strokes with whatever colour the gc last had, like the point2d overload below.
	 */
	public void DrawLine(point3d p1, point3d p2, double linewidth){
		gc.setLineWidth(linewidth);
		gc.beginPath();
		point2d pt  = toDCS(p1);
		gc.moveTo(pt.getX(), pt.getY());
    	pt = toDCS(p2);
        gc.lineTo(pt.getX(), pt.getY());
        gc.stroke();
		gc.closePath();
    }

	/**
	 * Outlines the text at the converted point with the current stroke colour and font.
	 */
	public void DrawText(point2d p1, String ElevStr, TextAlignment ta) {
		point2d pt = toDCS(p1);
		gc.setTextAlign(ta);
		gc.strokeText(ElevStr,pt.getX(),pt.getY());
	}

	public void DrawLine(point2d p1, point2d p2, double linewidth){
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
	 * The pixel top-left is built from LowerLeft's x and TopRight's y, the corner with the larger
	 * user y, as in DrawArc and DrawBox; w and h are pixel differences filled with the current
	 * fill colour.
	 */
	public void DrawSquare(point2d LowerLeft, point2d TopRight)
	{
		point2d ll=toDCS(LowerLeft.getX(), TopRight.getY());
		point2d tr=toDCS(TopRight.getX(), LowerLeft.getY());
		double w=tr.getX() -ll.getX();
		double h=tr.getY() -ll.getY();
		gc.fillRect(ll.getX(), ll.getY(),w,h);
	}

	/**
	 * Draws an X whose arms reach size user units from p along each axis; the two endpoint objects
	 * are reused for the second diagonal.
	 */
	public void DrawCross(point2d p,double size,double width)
	{
		point2d p1= new point2d(p.getX()-size,p.getY()-size);
		point2d p2= new point2d(p.getX()+size,p.getY()+size);
		DrawLine(p1,p2,width);
		p1.setX(p.getX()-size);
		p1.setY(p.getY()+size);
		p2.setX(p.getX()+size);
		p2.setY(p.getY()-size);
		DrawLine(p1,p2,width);
	}

	/**
	 * (x, y) is the centre; the top-left pixel comes from (x − xSize/2, y + ySize/2), and the
	 * sizes are scaled per axis.
	 */
	public void DrawBox(double x,double y,double xSize,double ySize)
	{
		point2d pt = toDCS(x-xSize/2, y+ySize/2);
		gc.fillRect(pt.getX(),pt.getY(), getUcs().UCS2DCS_X(xSize),getUcs().UCS2DCS_Y(ySize));
	}

	public void DrawBox(point2d cen,double xSize,double ySize)
	{
		DrawBox(cen.getX(),cen.getY(),xSize, ySize);
	}

	// Draws the polyline plus parallel offset lines at +/- each vertex's range
	private void DrawPolyOffset(Color clr, List<RangeVertex> list, double linewidth)
	{
		// One path holds everything and is stroked once: the centreline, then one line at +range
		// and one at −range for each segment. Coincident vertices are skipped. mat is built from
		// the segment's direction angle and vp1; local points (0, ±range) and (a, ±range), with a
		// the segment length, are mapped through mat.反向轉換 to give the line ends. Each segment uses
		// its start vertex's range, so the last vertex's range shows only as the preview circle.
		if (list.size() >= 2) {
			gc.setFill(clr);
			gc.setStroke(clr);
			gc.setLineWidth(linewidth);
			gc.beginPath();
			int ndx=0;
			point2d pt = toDCS(list.get(ndx));
			moveTo(gc, pt);
			ndx++;
			for (; ndx < list.size(); ndx++) {
				pt = toDCS(list.get(ndx));
				lineTo(gc, pt);
			}

			for (ndx=0; ndx < list.size() - 1; ndx++) {
				RangeVertex vp1=list.get(ndx);
				RangeVertex vp2=list.get(ndx+1);
				double a=SurveyUtil.Distance(vp1, vp2);
				if (a>0) {
					RotationTranslation mat = new RotationTranslation(Math.atan2(vp2.getY() - vp1.getY(), vp2.getX() - vp1.getX()), vp1, true);
					point2d dpt=toDCS(mat.反向轉換(new point2d(0,vp1.getRange())));
					moveTo(gc, dpt);
					dpt=toDCS(mat.反向轉換(new point2d(a,vp1.getRange())));
					lineTo(gc, dpt);
				}
			}

			for (ndx=0; ndx < list.size() - 1; ndx++) {
				RangeVertex vp1=list.get(ndx);
				RangeVertex vp2=list.get(ndx+1);
				double a=SurveyUtil.Distance(vp1, vp2);
				if (a>0) {
					RotationTranslation mat = new RotationTranslation(Math.atan2(vp2.getY() - vp1.getY(), vp2.getX() - vp1.getX()), vp1, true);
					point2d dpt=toDCS(mat.反向轉換(new point2d(0,-vp1.getRange())));
					moveTo(gc, dpt);
					dpt=toDCS(mat.反向轉換(new point2d(a,-vp1.getRange())));
					lineTo(gc, dpt);
				}
			}

			gc.stroke();
			gc.closePath();
		}
	}

	private OnPaint painting=null;

	public OnPaint getPainting() {
		return painting;
	}

	public void setPainting(OnPaint painting) {
		this.painting = painting;
	}

	private Paint bgColor = null;
	/**
	 * Vertices of the current POINT or POLYLINE pick in click order; rangeList holds those of a
	 * RANGEPOLY pick.
	 */
	private ArrayList<point2d> selectedlist = new ArrayList<>();
	private ArrayList<RangeVertex> rangeList = new ArrayList<>();

	public Paint getBgColor() {
		return bgColor;
	}

	public void setBgColor(Paint bgColor) {
		this.bgColor = bgColor;
	}

	public void ReDraw()
	{
		// The client paint runs first, so the pick overlay and scale bar are drawn on top of it.
		GraphicsContext gc = getGraphicsContext2D();
        Clear(gc);
		if (painting!=null) {
			painting.Painting(this);
		}
		// In RANGEPOLY mode the newest vertex gets a circle of the current SelectRange, previewing
		// the offset width.
		if (getSelect()==SelectState.RANGEPOLY) {
			if (SelectRange >0 && rangeList.size()>0) {
				DrawCircle(Color.GREEN, rangeList.get(rangeList.size() - 1), SelectRange, 1.0);
			}
			DrawPolyOffset(Color.GREEN, rangeList, 1.0);
		} else if (getSelect()==SelectState.POLYLINE) {
			if (selectedlist.size() > 0) {
				DrawSelectedList();
			}
		}

		// scale bar
		double sz=getUcs().DCS2UCS_X(50);
		// Rounds the user length of 50 pixels down to a multiple of 0.05: 1.237 gives
		// floor(24.74)/20 = 1.2. A black block and then a lime block, each w pixels wide, are
		// labelled sz and 2·sz; below 0.05 units sz becomes 0 and both blocks vanish.
		sz=Math.floor(sz*20)/20;
		double w;
		w=getUcs().UCS2DCS_X(sz);
		gc.setFill(Color.LIME);
		gc.fillRect(5.0+w,5,w,15);


		gc.setFill(Color.BLACK);
		gc.fillRect(5,5,w,15);

		gc.setTextAlign(TextAlignment.CENTER);

		gc.fillText(StringUtil.NumtoStr(sz, 2), 5+w,40);
		gc.fillText(StringUtil.NumtoStr(sz*2, 2), 5+w*2,40);
	}


	public PTCanvas() {
		super();
		Init();
	}

	/**
	 * this() runs Init first, so the size listeners see these values and pass them to ucs.
	 */
	public PTCanvas(double width, double height) {
		this();
		setWidth(width);
		setHeight(height);
	}

	/**
	 * The next primary click recentres on the clicked point and returns State to NORMAL.
	 */
	public void Pan() {
		State = PAN;
	}

	private SelectedRangeReturn onRangeRet=null;
	private SelectedReturn onRet=null;

	/**
	 * Passing null cancels picking, and the list is cleared either way; SelectPolyline and
	 * SelectPoint share selectedlist and onRet, so starting one replaces the other.
	 */
	public void SelectPolyline(SelectedReturn ret)
	{
		selectedlist.clear();
		onRet=ret;

		if (ret==null) {
			setSelect(SelectState.NONE);
		} else {
			setSelect(SelectState.POLYLINE);
		}
	}

	/**
	 * Starts with an empty rangeList; SelectRange is not reset, so new vertices keep the last
	 * wheel setting.
	 */
	public void SelectRangePolyline(SelectedRangeReturn ret)
	{
		rangeList.clear();
		onRangeRet=ret;

		if (ret==null) {
			setSelect(SelectState.NONE);
		} else {
			setSelect(SelectState.RANGEPOLY);
		}
	}

	public void SelectPoint(SelectedReturn ret)
	{
		selectedlist.clear();
		onRet=ret;

		if (ret==null) {
			setSelect(SelectState.NONE);
		} else {
			setSelect(SelectState.POINT);
		}
	}

}
