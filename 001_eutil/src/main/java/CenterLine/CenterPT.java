/*
 * A point3d reused as an alignment result: y holds the chainage and x the offset, while
 * CenterLine.ToAlignment puts the interpolated height in z.
 */
package CenterLine;

import eutil.Survey.point3d;

public class CenterPT extends point3d {
	public double getChainage() {
		return super.getY();
	}

	public void setChainage(double cc) {
		super.setY(cc);
	}

	public double getOffset() {
		return super.getX();
	}

	public void setOffset(double v) {
		super.setX(v);
	}

}
