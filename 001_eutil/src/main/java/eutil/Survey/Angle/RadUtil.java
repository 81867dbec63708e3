package eutil.Survey.Angle;

import eutil.Survey.point2d;

public class RadUtil {
	/**
	 * x軸 座標
	 * @param rad radian from X axis, counter-clockwise is positive
	 * @param hd 直線距離
	 * @return dx
	 */
	public static double dx(double rad, double hd){
		// This is a math angle counterclockwise from +X; RadUtil.Polar builds on it.
		return Math.cos(rad) * hd;
	}
	/**
	 * 	y軸 座標
	 * @param rad radian from X axis, counter-clockwise is positive
	 * @param hd 直線距離
	 * @return dy
	 */
	public static double dy(double rad, double hd){
		return Math.sin(rad) * hd;
	}
	/**
	 * validRad
	 * @param rad
	 * @return
	 */
	public static double ValidRad(double rad)
	{
		double a = rad;
		// Maps into [0, 2π): -π/2 gives 3π/2.
		double va = Math.PI*2;
		while (a<0) a+=va;
		while (a>=va) a-=va;
		return a;
	}
	/**
	 * 角度是原點為座標東方軸座標定向，計算方向角。
	 * @param org
	 * @param pt
	 * @return 水平角弳度值
	 */
	public static double toRad(point2d org, point2d pt)
    {
    	return toRad(org.getX(), org.getY(), pt.getX(), pt.getY());
    }
	/**
	 * 角度是原點為座標東方軸座標定向，計算方向角。
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return 水平角弳度
	 */
    public static double toRad(double x1, double y1, double x2, double y2)
    {
    	// Counterclockwise from east, normalized into [0, 2π).
    	return ValidRad(Math.atan2(y2-y1, x2-x1));
    }
	/**
	 * 從3design 座標x軸正向為0度逆時鐘求方向點角度
	 * @param org 原點
	 * @param rad 方向弳度
	 * @param hDist 平距
	 * @return p2d
	 */
	public static point2d Polar(point2d org, double rad, double hDist)
	{
		// Offsets follow the same convention as LineRad, so AziUtil.Polar converts azimuths before
		// calling this.
		return new point2d(org.getX() + dx(rad, hDist), org.getY() + dy(rad, hDist));
	}
}
