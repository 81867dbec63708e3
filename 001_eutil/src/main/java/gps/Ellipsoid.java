package gps;

public enum Ellipsoid
{
	/**
	 * a is the semi-major axis in metres, f the flattening.
	 */
	WGS84(6378137.0, 1 / 298.257223563),
	GRS67(6378160.0, 1 / 298.25);

	private double a;
	private double f;

	private Ellipsoid(double a, double f)
	{
		this.a = a;
		this.f = f;
	}

	public double getA() {
		return a;
	}

	public double getF() {
		return f;
	}
}
