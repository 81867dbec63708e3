package eutil.Survey.Angle;

import eutil.Survey.SurveyUtil;
import eutil.Survey.point3d;

public class VAUtil {
	/**
	 * 計算垂直角。 若沒有鏡高儀高，請填零。
	 * @param station 站點
	 * @param ih 儀器高，定高儀器
	 * @param fs p3d
	 * @param th 目標高，鏡高。
	 * @return 垂直角，公式同水平角電位計算方法。
	 */
	public static double VA(point3d station, double ih, point3d fs, double th)
	{
		double hd = station.Distance(fs);
		double dz = (fs.getZ() + th) - (station.getZ() + ih);
		// This is 90 minus the elevation, in degrees: a level sight gives 90, and hd=10 with dz=10
		// gives 45.
		return AziUtil.toAzimuth(0,0, hd, dz);
	}
	/**
	 * 斜距與垂直角計算平距。
	 * @param sd 斜距
	 * @param va 垂直角
	 * @return 平距
	 */
	public static double HD(double sd, double va)
	{
		return SurveyUtil.SD2HD(sd, va);
	}
	/**
	 * 計算前視高度 。 若沒有鏡高儀高，請填零。
	 * 前視Z=測站Z+高差+IH-TH
	 * @param z 測點高度
	 * @param sd 斜距
	 * @param va
	 * @param ih 儀器高，定高儀器
	 * @param th 目標高，鏡高。
	 * @return 前視高度
	 */
	public static double FSZ(double z, double sd, double va, double ih, double th)
	{
		// Instrument height raises the line of sight, while target height lies above the point, so
		// it is subtracted.
		return z  + SurveyUtil.SD2DHT(sd, va) + ih - th;
	}
}
