/*
 * Holds a 2D point 點 and a 方位角; p3dResult joins 點 with a height in getPT and returns 方位角 from
 * getAzi.
 */
package Alignment.Result;

import eutil.Survey.point2d;

public class PointResult {
	private point2d 點 = null;
	private double 方位角 = 0;

	public double get方位角() {
		return 方位角;
	}

	public void set方位角(double 方位角) {
		this.方位角 = 方位角;
	}

	public point2d get點() {
		return 點;
	}

	public void set點(point2d 點) {
		this.點 = 點;
	}

	public PointResult(point2d 點, double 方位角) {
		this.點 = 點;
		this.方位角 = 方位角;
	}
	
}
