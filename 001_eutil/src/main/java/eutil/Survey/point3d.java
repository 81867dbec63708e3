/*
 * Extends the 2D survey point with an elevation z and adds parsing from N,E,Z text, 3D slope
 * distance, CSV and NEZ output, and a vertical angle to another point. As in point2d, x holds E
 * and y holds N, so the N,E,Z forms swap the first two fields when reading and writing.
 */
package eutil.Survey;

import eutil.Survey.Angle.VAUtil;

import java.io.Serializable;

/**Point 3D
 * 三度空間座標點
 * */
public class point3d extends point2d implements Serializable {
	private static final long serialVersionUID = 1L;

	/**N,E,Z 格式
	 *@param ln (N,E,Z)
	 *@throws NumberFormatException 數值格式錯誤
	 */
	public static point3d FromNEZ(String ln) throws NumberFormatException {
		// Lines with fewer than three fields give null, and a non-numeric field throws
		// NumberFormatException. For example, "100,200,5" gives x=200 (E), y=100 (N) and z=5.
		point3d ret = null;
		String[] fld = ln.split(",");
		if (fld.length >= 3) {
			ret = new point3d(java.lang.Double.valueOf(fld[1]).doubleValue(), java.lang.Double.valueOf(fld[0]).doubleValue(), java.lang.Double.valueOf(fld[2]).doubleValue());
		}
		return ret;
	}

	protected double z;

	public point3d(point2d 點, double z) {
		this(點.x, 點.y, z);
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public point3d() {
		super(0, 0);
		this.z = 0.;
	}

	public point3d(point3d pt) {
		super(pt);
		this.z = pt.z;
	}

	public point3d(double x, double y, double z) {
		super(x, y);
		this.z = z;
	}

	public void setLocation(double x, double y, double z) {
		this.x = x;
		this.y = y;
		setZ(z);
	}

	public void setLocation(point3d pt) {
		this.setLocation(pt.getX(), pt.getY(), pt.getZ());
	}

	
	/**計算兩點之間的斜距
	 *@param tpt 目標點
	 * */
	public double distance(point3d tpt) {
		// Includes the z difference, unlike the inherited Distance, which is horizontal only; the
		// two names differ only in case.
		return SurveyUtil.Distance(this.getX(), this.getY(), this.getZ(), tpt.getX(), tpt.getY(), tpt.getZ());
	}

	public String toCSV() {
		return super.toCSV() + "," + SurveyPV.ElevStr(this.getZ());
	}
	
	public String toString() {
		return toCSV();
	}

	public String toNEZ() {
		return SurveyPV.CoordStr(this.getN()) + "," + SurveyPV.CoordStr(this.getE()) + "," + SurveyPV.ElevStr(this.getZ());
	}
	
	/**計算到目標點的垂直角
	 *@param tpt 目標點
	 *@param ih  測站儀器高
	 *@param th  目標點反射棱鏡高
	 *@return VA (degree)   
	 * */
	public double PT2Va(point3d tpt,double ih,double th) {
		return VAUtil.VA(this, ih, tpt, th);
	}
}
