package eutil.Survey.Angle;

import eutil.MathUtil;
import eutil.Survey.point2d;

public class AngleUtil {
	/**
	 * 角度從X軸開始，逆時鐘少度。
	 * 轉正北座標，順時鐘多少度
	 * @param deg
	 * @return
	 */
	public static double Deg2Azi(double deg)
	{
		// Converts a math angle (counterclockwise from +X) to an azimuth (clockwise from north),
		// normalized into [0, 360): deg=120 gives -30, then 330.
		double ret = 90-deg;
		while (ret < 0)
			ret += 360;
		while (ret >= 360)
			ret -= 360;
		return ret;
	}
	/** 
	 * Degerees 角度從X軸開始，逆時鐘少度。
	 * 座標轉角度
	 * @param azi 座標
	 */
	public static double Azi2Deg(double azi)
	{
		// The 90-minus mapping is its own inverse, so the same conversion serves both directions:
		// 330 gives -240, then 120.
		return Deg2Azi(azi);
	}
	/**
	 * 從X軸逆時鐘方向少度。
	 * 轉正北座標，順時鐘多少度
	 * @param rad
	 * @return
	 */
	public static double Rad2Azi(double rad)
	{
		return Deg2Azi(rtod(rad));
	}
	
	public static double Azi2Rad(double azi)
	{
		return dtor(Azi2Deg(azi));
	}
	
	/**
	 * 從3design 座標x軸正向為0度，求方位角
	 * @param 原點
	 * @param 方向點
	 * @return
	 */
	public static double LineRad(point2d 原點, point2d 方向點)
	{
		return LineRad(原點.x, 原點.y, 方向點.x, 方向點.y);
	}
	/**
	 * 從3design 座標x軸正向為0度，求方位角
	 * @param x0 方向線起始點x
	 * @param y0 方向線起始點y
	 * @param x1 方向線方向點x
	 * @param y1 方向線方向點y
	 * @return 角度(rad)。
	 */
	public static double LineRad(double x0, double y0, double x1, double y1)
	{
		double rad = 0;
		double Dx = x1-x0;
		double Dy = y1-y0;
		// Points that coincide to 5 decimals give 0 instead of an angle taken from rounding noise.
		if (MathUtil.Round(Dy, 5) == 0 && MathUtil.Round(Dx, 5) == 0)
			rad = 0;
		else
			rad = Math.atan2(Dy, Dx);
		// atan2 returns (-π, π]; this shifts the result into [0, 2π), so -π/2 becomes 3π/2.
		while (rad < 0)
			rad += Math.PI*2;  //使用弳
		return rad;
	}
	
	public static double LineAzi(point2d 原點, point2d 方向點)
	{
		return Rad2Azi(LineRad(原點, 方向點));
	}
	
	/**
	 * 從(x0,y0)到(x1,y1)的方位角
	 * @return azimuth,
	 */
	public static double LineAzi(double x0, double y0, double x1, double y1)
	{
		return Rad2Azi(LineRad(x0, y0, x1, y1));
	}
	/**
	 * 數學角度(X軸逆時鐘)與方位角互換
	 * @param a 角度
	 * @return azimuth,
	 */
	public static double adConvert(double a)
	{
		double d = 90 - a;
		while( d<0 ) d+=360;
		return d;
	}
	/**
	 * 弳度轉角度
	 * @param rad 弳度
	 * @return 角度
	 */
	public static double rtod(double rad)
	{
		return Math.toDegrees(rad);
	}
	/**
	 * 角度轉弳度
	 * @param az 角度
	 * @return 弳度
	 */
	public static double dtor(double az)
	{
		return Math.toRadians(az);
	}

	/**
	 * Interior Angle, 導線心角(負數為左)，PC-->PI-->PF
	 * @param PC 導線PC
	 * @param PI 導線PI
	 * @param PF 導線PF
	 * 
	 * @return Interior Angle
	 */
	public static double IA(point2d PC, point2d PI, point2d PF)
	{
		double azi1 = LineAzi(PC, PI);
		double azi2 = LineAzi(PI, PF);
		return IA(azi1, azi2);
	}
	/**
	 * Interior Angle, 導線心角(負數為左).=Az2-Az1
	 * @param az1 PC-->PI
	 * @param az2 PI-->PF
	 * @return Interior Angle, 右偏為正。
	 */
	public static double IA(double az1, double az2)
	{
		// The turn is wrapped into [-180, 180] and is positive for a clockwise (right) turn:
		// az1=350, az2=10 gives -340, then 20.
		double a = az2-az1;
		if (a > 180)
			a = a - 360;
		else if (a < -180)
			a = a + 360;
		return a;	//轉向偏離
	}
	/**
	 * 取角度平均值, 避免0度上下跳動的角度，平均結果飛向180度的問題。
	 * @param rads 弳度
	 * @return 平均弳度
	 */
	public static double DiffAverage_Rad(double[] rads)
	{
		//避免差距大於180度
		for (int i=0; i<rads.length; i++)
		{
			// Normalizes the caller's array in place. An empty array fails at rads[0].
			rads[i] = RadUtil.ValidRad(rads[i]);
		}

		double ret = rads[0];
		for (int i=1; i<rads.length; i++)
		{
			// Each angle is shifted by 2π to lie within π of the first, so 0.1 and 2π-0.1 average
			// to 0 rather than π.
			if (rads[i]-rads[0] < -Math.PI)
				ret += rads[i]+Math.PI*2;
			else if (rads[i]-rads[0] > Math.PI)
				ret += rads[i]-Math.PI*2;
			else
				ret += rads[i];
		}
		ret = ret/rads.length;
		// The mean may fall below 0 after shifting, so it is normalized again.
		ret = RadUtil.ValidRad(ret);
		return ret;
	}
	/**
	 * 對原始座標旋轉
	 * @param rad
	 * @param x
	 * @param y
	 * @return
	 */
	public static point2d Rotate(double rad, double x, double y) {
		// Counterclockwise rotation about the origin: rad=π/2 takes (1,0) to about (0,1).
		double rx = x * Math.cos(rad) - y * Math.sin(rad)  ;
		double ry = x * Math.sin(rad) + y * Math.cos(rad)  ;
		return new point2d(rx, ry);
	}

}
