package eutil.Survey.Angle;

import eutil.Survey.point2d;

public class AziUtil {
	/**
	 * 東方向座標差
	 * @param azimuth 方位角
	 * @param dist 直線距離
	 * @return 
	 */
	public static double dX(double azimuth, double dist)
	{
		// An azimuth is measured clockwise from north, so east uses sin and north uses cos:
		// azimuth 90, dist 10 gives dX 10 and dY about 0.
		return dist*Math.sin(AngleUtil.dtor(azimuth));
	}
	/**
	 * 正北方向座標
	 * @param azimuth 方位角
	 * @param dist 直線距離
	 * @return 
	 */
	public static double dY(double azimuth, double dist)
	{
		return dist*Math.cos(AngleUtil.dtor(azimuth));
	}
	/**
	 * from pOrg To pt
	 * @param pOrg from point
	 * @param pt to point
	 * @return Azimuth (360 degrees)
	 */
	public static double toAzimuth(point2d pOrg, point2d pt)
    {
    	return toAzimuth(pOrg.getX(), pOrg.getY(), pt.getX(), pt.getY());
    }
    /**
     * from (x1,y1) To (x2,y2)
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return Azimuth (360 degrees)
     */
    public static double toAzimuth(double x1, double y1, double x2, double y2)
    {
    	// toDeg is counterclockwise from east; 90 minus it, renormalized, is the azimuth. From
    	// (0,0) to (0,-1): 270 gives -180, then 180.
    	return DegUtil.ValidDegrees(90-DegUtil.toDeg(x1, y1, x2, y2) );
    }

    /**
	 * 從orgin座標求出point，角度(方位角)，平距，之點位座標以北為Y軸，東為X軸。
	 * @param orgin
	 * @param azimuth
	 * @param dist
	 * @return
	 */
	public static point2d Polar(point2d orgin, double azimuth, double dist)
	{
			// The azimuth becomes a math-angle radian, and the polar offset is x east, y north.
			return RadUtil.Polar(orgin, AngleUtil.Azi2Rad(azimuth), dist);
	}

}
