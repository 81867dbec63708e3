package eutil.Survey.Angle;

public class DMUtil {
	/**
	 * 轉換資料格式 dd + mm/60
	 * @param dms dddmm.mmm
	 * @return 度
	 */
	public static double DM2Deg(String dms)
	{
		// The two digits before the dot are minutes: "12030.5" gives 120 + 30.5/60 = 120.50833.
		return DegUtil.DM(dms);
	}
	/**
	 * 轉換資料格式 dd + mm/60
	 * @param dms dddmm.mmm
	 * @return 弳度
	 */
	public static double DM2Rad(String dms)
	{
		return DegUtil.ToRad(DM2Deg(dms));
	}

	/**
	 * 轉換資料格式 Degree to ddmm
	 * @param deg 度
	 * @return
	 */
	public static String Deg2DM(double deg, short dec)
	{
		return DegUtil.ToDM(deg, dec);
	}
	/**
	 * 轉換資料格式 Rad to ddmm
	 * @param rad 弳度
	 * @return
	 */
	public static String Rad2DM(double rad, short dec)
	{
		// The value is converted to degrees first and then formatted as ddmm.
		return DegUtil.ToDM(Math.toDegrees(rad), dec);
	}

}
