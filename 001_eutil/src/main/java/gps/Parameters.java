/*
 * Named coordinate systems, each tying a description to an ellipsoid, a projection and a
 * coordinate format. The values are fixed per constant, and the getters only return them.
 */
package gps;

public enum Parameters
{
	TWD97_121_TM2("TWD97 121 TM2", Ellipsoid.WGS84, Projection.TM2_121, CoordFormat.NEh),
	TWD97_119_TM2("TWD97 119 TM2", Ellipsoid.WGS84, Projection.TM2_119, CoordFormat.NEh),
	TWD97_117_TM2("TWD97 117 TM2", Ellipsoid.WGS84, Projection.TM2_117, CoordFormat.NEh),
	/**
	 * Unprojected entries use Projection.NONE and pair it with PLh or XYZ, while projected ones
	 * use NEh.
	 */
	WGS84_PLh("WGS84 PLh", Ellipsoid.WGS84, Projection.NONE, CoordFormat.PLh),
	WGS84_XYZ("WGS84 XYZ", Ellipsoid.WGS84, Projection.NONE, CoordFormat.XYZ),
	UTM50("UTM50", Ellipsoid.WGS84, Projection.UTM_50, CoordFormat.NEh),
	UTM51("UTM51", Ellipsoid.WGS84, Projection.UTM_51, CoordFormat.NEh),
	UTM119("UTM 119", Ellipsoid.WGS84, Projection.UTM_119, CoordFormat.NEh),
	/**
	 * Reuses the 121 TM2 projection but with GRS67 in place of WGS84.
	 */
	TWD67_TM2("TWD67 TM2", Ellipsoid.GRS67, Projection.TM2_121, CoordFormat.NEh);
	
	private String desc;
	private Ellipsoid ellipsoid;
	private Projection projection;
	private CoordFormat coord;

	private Parameters(String desc, Ellipsoid ellipsoid, Projection projection, CoordFormat coord)
	{
		this.desc = desc;
		this.ellipsoid = ellipsoid;
		this.projection = projection;
		this.coord = coord;
	}

	public String getDesc() {
		return desc;
	}

	public Ellipsoid getEllipsoid() {
		return ellipsoid;
	}

	public Projection getProjection() {
		return projection;
	}

	public CoordFormat getCoord() {
		return coord;
	}

}
