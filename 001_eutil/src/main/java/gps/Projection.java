/*
 * Each constant fixes a project value (0, 2 or 6), a central meridian in degrees, a scale factor
 * and a shift.
 */
package gps;

public enum Projection
{
	NONE(0, 0, 0.0, 0.0),
	TM2_121(2, 121, 0.9999, 250000.0),
	TM2_119(2, 119, 0.9999, 250000.0),
	TM2_117(2, 117, 0.9999, 250000.0),
	/**
	 * UTM_50 and UTM_51 carry meridians 117 and 123, the centres of UTM zones 50 and 51.
	 */
	UTM_50(6, 117, 0.9996, 500000.0),
	UTM_51(6, 123, 0.9996, 500000.0),
	UTM_119(6, 119, 0.9996, 500000.0);
	
	private int project;
	private int meridian;
	private double scale;
	private double shift;

	private Projection(int project, int meridian, double scale, double shift)
	{
		this.project = project;
		this.meridian = meridian;
		this.scale = scale;
		this.shift = shift;
	}

	public int getProject() {
		return project;
	}

	public int getMeridian() {
		return meridian;
	}

	public double getScale() {
		return scale;
	}

	public double getShift() {
		return shift;
	}

}
