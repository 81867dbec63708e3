package eutil.Survey.Angle;

import eutil.MathUtil;
import eutil.Survey.SurveyPV;
import eutil.Survey.point2d;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DegUtil {
	/**
	 * Return a value in the range [0, 360)
	 * @param deg
	 * @return  validDegrees
	 */
	public static double ValidDegrees(double deg) 
	{
		// Maps into [0, 360): -30 gives 330 and 720 gives 0. Each loop pass moves by one turn.
		double a = deg;
		while (a<0) a+=360;
		while (a>=360) a-=360;
		return a;
	}
	public static double DMS(String dms)
	{
		// A blank string fails at charAt(0). The minus sign is taken off first and applied to the
		// whole value at the end.
		String s = dms.trim();
		boolean minus = false;
		if (s.charAt(0)=='-')
		{
			minus = true;
			s = s.substring(1); //remove - sign
		}
		double dd=0, mm=0, ss=0;
		String[] fld = s.split("[.]");
		if (fld.length>=1) dd = Double.valueOf(fld[0]);
		if (fld.length>=2) mm = Double.valueOf(fld[1]);
		if (fld.length>=3) {
			String vs = fld[2];
			if (fld.length>=4) {
				vs += ".";
				// Any fourth and later fields are joined without dots to form the seconds'
				// fraction.
				for (int i=3; i<fld.length; i++) vs += fld[i]; 
			}
			ss = Double.valueOf(vs);
		}
		double v = dd + mm/60 + ss/3600;
		if (minus)
			v = -v;
		return v;
	}
	
	public static double DM(String dm)
	{
		String s = dm.trim();
		boolean minus = false;
		if (s.charAt(0)=='-')
		{
			minus = true;
			s = s.substring(1); //remove - sign
		}
		double dd=0, mm=0;
		int ndx;
		// With the dot at index 1 or 2, the whole string is minutes ("30.5" gives 30.5/60). With
		// no dot, or a leading dot, it is degrees.
		if ( (ndx= s.indexOf('.')) > 0) {
			// the two digits before the dot are minutes
			if (ndx > 2) {
				dd = Double.valueOf( s.substring(0, ndx-2) ); 
				mm = Double.valueOf( s.substring(ndx-2));
			} else {
				mm = Double.valueOf(s);
			}
		} else {
			dd = Double.valueOf(s); 
			mm=0;
		}
		double v = dd + mm/60;
		
		if (minus)
			v = -v;
		return v;
	}


	/**
	 * X軸方向座標差
	 * @param deg 角度
	 * @param dist 直線距離
	 * @return 
	 */
	public static double dX(double deg, double dist)
	{
		// This is a math angle counterclockwise from +X, unlike AziUtil, where dX uses sin of an
		// azimuth.
		return dist*Math.cos(AngleUtil.dtor(deg));
	}
	/**
	 * Y軸方向座標差
	 * @param deg 角度
	 * @param dist 直線距離
	 * @return 
	 */
	public static double dY(double deg, double dist)
	{
		return dist*Math.sin(AngleUtil.dtor(deg));
	}
	/**
     * 從pt1到pt2的角度 by xy座標計算
     * @param org
     * @param pt
     * @return 角度, 0~360
     */
    public static double 計算角度(point2d org, point2d pt)
    {
    	return toDeg(org.getX(), org.getY(), pt.getX(), pt.getY());
    }
    /**
     * dDgree minute to [ddmm] value. dec=decimal for mm.
     * @param dv
     * @return
     */
    public static String ToDM(double dv, short dec)
    {
    	boolean minus = false;
    	if (dv < 0)
    	{
    		minus = true;
    		dv = -dv;
    	}
		int dd = (int)MathUtil.iFloor(dv);
		double mm = (dv - dd) * 60;
		// Minutes follow the degrees with no separator, and degrees and whole minutes are padded
		// to at least two digits.
		String ret = String.format("%02d%s", dd, new DecimalFormat(dec > 0 ? "00." + "0".repeat(dec) : "00").format(mm));
    	if (minus)
    		ret = "-"+ret;	//恢復負值
    	
    	return ret;
    }
    /**
     * dDgree minute to [dddmmss] value.
     * @param dv
     * @return
     */
    public static String ToDMS(double dv)
    {
    	return ToDMS(dv, (short) SurveyPV.getDMSdec() );
    }
    /**
     * dDgree minute to [ddd.mm.ss] value. dec = decimal for SS.
     * @param dv
     * @return
     */
    public static String ToDMS(double dv, short dec)
    {
    	boolean minus = false;
    	if (dv < 0)
    	{
    		minus = true;
    		dv = -dv;
    	}
		int dd = (int)MathUtil.iFloor(dv);
		int mm = (int) MathUtil.iFloor((dv - dd) * 60);
		// The seconds carry a rounding error of about 1e-10 s, more than iFloor's nudge, so 1e-8 s is
		// added before they are truncated: "120.30.15" read by DMS gives "120.30.15" back.
		double ss = (dv - dd - mm/60.0) * 3600 + 1e-8;
    	String ret;
		int iss = (int)MathUtil.iFloor(ss);
		if (dec > 0) {
			double decis = (ss - iss) * Math.pow(10, dec);
			int intdecis = (int) MathUtil.iFloor(decis);
			ret = String.format("%03d.%02d.%02d.%s", dd, mm, iss, String.format("%0" + dec + "d", intdecis));
		} else {
			ret = String.format("%03d.%02d.%02d", dd, mm, iss);
		}
    	
    	if (minus)
    		ret = "-"+ret;	//恢復負值
    	
    	return ret;
    }
    /**
     * 儀器垂直角，大於180算入負鏡角度，須轉換為正鏡爲計算。
     * @param vd 儀器垂直角
     * @return 正鏡角度。
     */
    public static double 正鏡垂直角(double vd)
    {
    	double ret = vd;
    	// Readings over 180 are face-right; 360 minus the reading maps them back: 270 gives 90.
    	if (vd > 180)
    		ret = 360 - vd;
    	return ret;
    }
    /**
     * 高差,斜距計算垂直角 斜距為z軸，高差為y軸，俯仰角，從z負軸開始，沿y軸轉向之夾角。
     * 儀器垂直角大於180，算入負鏡角度，須轉換為正鏡爲計算。
     * @param 斜距
     * @param 高差
     * @return 垂直角
     */
    public static double 計算垂直角(double 斜距, double 高差)
    {
    	// The ratio must lie within [-1, 1], or acos yields NaN. A zero height difference gives
    	// 90.
    	return Math.toDegrees( Math.acos( 高差 / 斜距 ));
    }
    /**
     * 從pt1到pt2的角度 by xy座標計算，角度是原點為座標東方0度角計算。
     * @return 角度, 0~360
     */
    public static double toDeg(double x1, double y1, double x2, double y2)
    {
    	// atan2 returns (-180, 180] in degrees, and ValidDegrees shifts this into [0, 360).
    	return ValidDegrees(AngleUtil.rtod ( Math.atan2(y2-y1, x2-x1) ));	//  Math Arctan2
    }
    /**
     * dDgree minute to value. format dd.mmss
     * @param dv
     * @return
     */
    public static String DMS1(double dv)
    {
    	boolean minus = false;
    	if (dv < 0)
    	{
    		minus = true;
    		dv = -dv;
    	}
    	int dd = (int)MathUtil.iFloor(dv);
    	int mm = (int) MathUtil.iFloor((dv - dd) * 60);
    	// The cast truncates seconds: 10.5 gives "10.3000". The 1e-8 s absorbs the seconds' rounding
    	// error, as in ToDMS.
    	int ss = (int) ((dv - dd - mm/60.0) * 3600 + 1e-8);
    	String ret = String.format("%02d.%02d%02d", dd, mm, ss);
    	if (minus)
    		ret = "-"+ret;	//恢復負值
    	return ret;
    }
    /**
     * Deg to Rad
     * @param deg
     * @return Degrees, 非方位角
     */
    static double ToRad(double deg)
    {
    	return Math.toRadians(deg);
    }
    /**
     * dms to UTF-8 degree value
     * @param dv
     * @return
     */
    public static String To_UTF_DMS(double dv)
    {
    	String ret=null;
    	String dms = ToDMS(dv, (short) SurveyPV.getDMSdec());	// ddd.mm.ss
		// Splits at the first two dots, and group 3 keeps any seconds decimals: "010.30.15"
		// becomes 010°30'15".
		Pattern pattern = Pattern.compile("([+-]?\\d+)\\.(\\d+)\\.(.+)");
		Matcher matcher = pattern.matcher(dms);
		matcher.find();
		if (matcher.groupCount()>=3) {
			ret =   matcher.group(1) + (char)0x00b0 + matcher.group(2) + "\'" + matcher.group(3) +"\"";
		}
		return ret;

    }
    /**
     * Topcon 讀數 "ddd.mmss..." 轉換為度。
     * @param dm 以"."分割度與分秒
     */
	public static double DMS_Topcon(String dm)
	{
		String s = dm.trim();
		boolean minus = false;
		if (s.charAt(0)=='-')
		{
			minus = true;
			s = s.substring(1); //remove - sign
		}
		double dd=0, mm=0, ss=0;
		int ndx;
		if ( (ndx= s.indexOf('.')) > 0) {
			if (ndx >= 1) 
			{
				dd = Double.valueOf( s.substring(0, ndx) ); 
				// At least two digits must follow the dot, or substring throws.
				mm = Double.valueOf( s.substring(ndx+1, ndx+3));
				String vs = s.substring(ndx+3);
				if (vs.length()>0) ss = Double.parseDouble(vs);
				// Seconds have an implied decimal point after two digits: "120.30155" gives 15.5
				// seconds.
				if (vs.length()>2) ss = ss/Math.pow(10, vs.length()-2);
			} else {
				mm = Double.valueOf(s);
			}
		} else {
			dd = Double.valueOf(s); 
		}
		double v = dd + mm/60 + ss/3600;
		
		if (minus)
			v = -v;
		return v;
	}
    /**
     * 度轉換為 Topcon 讀數 "ddd.mmss" (dot) 或 "dddmmss"。
     * @param dv
     * @return
     */
    public static String ToDMS_Topcon(double dv, boolean dot)
    {
    	boolean minus = false;
    	if (dv < 0)
    	{
    		minus = true;
    		dv = -dv;
    	}
		int dd = (int)MathUtil.iFloor(dv);
		int mm = (int) MathUtil.iFloor((dv - dd) * 60);
		// The 1e-8 s absorbs the seconds' rounding error, as in ToDMS.
		double ss = (dv - dd - mm/60.0) * 3600 + 1e-8;
    	String ret;
		int iss = (int)MathUtil.iFloor(ss);
		if (dot) {
			// Seconds are truncated, not rounded: 10.5 gives "010.3000".
			ret = String.format("%03d.%02d%02d", dd, mm, iss);
		} else {
			ret = String.format("%03d%02d%02d", dd, mm, iss);
		}
    	
    	if (minus)
    		ret = "-"+ret;	//恢復負值
    	
    	return ret;
    }
}
