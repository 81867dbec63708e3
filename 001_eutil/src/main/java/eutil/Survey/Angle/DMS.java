/*
 * Holds an angle as a sign flag, whole degrees, whole minutes and fractional seconds; todms splits
 * decimal degrees into these fields, Value joins them back, and toString formats that value with
 * the decimal count from SurveyPV.
 */
package eutil.Survey.Angle;

import eutil.Survey.SurveyPV;

public class DMS {
	int deg;
	int min;
	double sec;
	/**
	 * 度分秒轉為度，sign為false時回傳負值
	 * @param d int degree
	 * @param m int minute
	 * @param s double second
	 * @return
	 */
	public static double fromdms(boolean sign, int d, int m, double s){
		double ret = d + m/60.0 + s/3600.0;
		if (!sign)
			ret = -ret;
		return ret;
	}
	private boolean sign = false;
	public boolean isSign() {
		return sign;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	public int getDeg() {
		return deg;
	}
	public void setDeg(int deg) {
		this.deg = deg;
	}
	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public double getSec() {
		return sec;
	}
	public void setSec(double sec) {
		this.sec = sec;
	}
	/**
	 * 度轉為度分秒，負值時sign為true
	 * @param ang
	 * @return
	 */
	public static DMS todms(double ang){
		DMS ret = new DMS();
		double v = Math.abs(ang);
		ret.sign = ang < 0;
		// The fields come from the absolute value, so floor truncates toward zero: 30.5125 gives
		// deg 30, min 30 (from 30.75), sec 45.
		ret.deg = (int)Math.floor(v);
		ret.min = (int)Math.floor( (v-ret.deg)*60 );
		ret.sec = (v-ret.deg-ret.min/60.0)*3600;
		return ret;
	}
	public double Value(){
		double v = deg + min/60.0 + sec/3600.0;
		// Here sign true means negative, the opposite of the flag fromdms takes.
		return (sign)?-v:v;
	}
	@Override
	public String toString() {
		return DegUtil.ToDMS(Value(), (short) SurveyPV.getDMSdec());
	}
	

}
