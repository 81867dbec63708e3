/*
 * Mutable pair of doubles, 高程 and 坡度, set together by the constructor; p3dResult reads them for
 * its point height and slope.
 */
package Alignment.Result;

public class ElevResult {
	private double 高程 = 0;
	
	private double 坡度 = 0;

	public double get坡度() {
		return 坡度;
	}

	public void set坡度(double 坡度) {
		this.坡度 = 坡度;
	}

	public double get高程() {
		return 高程;
	}

	public void set高程(double 高程) {
		this.高程 = 高程;
	}

	public ElevResult(double 高程, double 坡度) {
		this.高程 = 高程;
		this.坡度 = 坡度;
	}
}
