package eutil.Survey;

import eutil.Survey.Angle.AngleUtil;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**Point 2D
 * 二度空間座標點
 * */
public class point2d extends Point2D.Double implements Serializable {
	private static final long serialVersionUID = 1L;

	/**x,y 格式
	 *@param ln (X,Y)
	 */
	public static point2d FromCSV_XY(String ln) {
		point2d ret = null;
		String[] fld = ln.split(",");
		if (fld.length >= 2) {
			ret = new point2d(java.lang.Double.parseDouble(fld[0]), java.lang.Double.parseDouble(fld[1]));				
		}
		return ret;
	}
	/**
	 * Fields are N,E and are stored as x=E, y=N. Fewer than two fields returns null. Extra fields
	 * are ignored, and bad numbers throw NumberFormatException.
	 */
	public static point2d FromCSV_NE(String ln) {
		point2d ret = null;
		String[] fld = ln.split(",");
		if (fld.length >= 2) {
			ret = new point2d(java.lang.Double.parseDouble(fld[1]), java.lang.Double.parseDouble(fld[0]));				
		}
		return ret;
	}
	/** Constructs and initializes a point with the specified coordinates. 
	 */
	public point2d(double x, double y) {
		super(x, y);
	}
	/** Constructs and initializes a point at the origin (0, 0). 
	 */
	public point2d() {
	}

	public point2d(point2d pt) {
		this.x = pt.x;
		this.y = pt.y;
	}

	
	/**直線上一點計算方向角
	 * @param directPT 直線上一點
	 * */
	public double PT2Azi(point2d directPT) {
		// Returns degrees. -1 marks coincident points. The equal-x case is settled without atan2:
		// north gives 0, south gives 180.
		double temp;
		if (directPT.getX() == this.getX()) {
			if (directPT.getY() == this.getY()) {
				temp = -1.0;
			} else if (directPT.getY() > this.getY()) {
				temp = 0.0;
			} else {
				temp = 180.0;
			}
		} else {
			temp = AngleUtil.adConvert(Math
					.toDegrees(Math.atan2((directPT.getY() - this.getY()), (directPT.getX() - this.getX()))));
		}
		return temp;
	}

	/**用前點,方向角，水平距離計算後點
	 * @param azi Azimuth 角度
	 * @param hDist 平距
	 * */
	public point2d Polar(double azi, double hDist) {
		// azi is in degrees from N. sin goes to E (x) and cos to N (y). Example: azi=90, hDist=10
		// adds 10 to x.
		double rad = Math.toRadians(azi);
		return new point2d(x + hDist * Math.sin(rad), y + hDist * Math.cos(rad));
	}
	
	/**計算兩點水平距離
	 *@param targetPT 目標點
	 * */
	public double Distance(point2d targetPT) {
		return SurveyUtil.Distance(this.getX(), this.getY(), targetPT.getX(), targetPT.getY());
	}

	/**取座標N(Y)
	 *@return y  座標N 
	 * */
	public double getN() {
		return super.getY();
	}

	/**設定座標N(Y)
	 *@param n  座標N 
	 * */
	public void setN(double n) {
		this.y = n;
	}

	/**取座標E
	 *@return x  座標E 
	 * */
	public double getE() {
		return super.getX();
	}

	/**設定座標E
	 *@param e  座標E 
	 * */
	public void setE(double e) {
		this.x = e;
	}

	public void setLocation(point2d 點) {
		this.setLocation(點.x, 點.y);
	}
	
	@Override
	public void setLocation(double a, double b) {
		this.x = a;
		this.y = b;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String toCSV() {
		return SurveyPV.CoordStr(x) + "," + SurveyPV.CoordStr(y);
	}
	
	public String toString() {
		return toCSV();
	}

}
