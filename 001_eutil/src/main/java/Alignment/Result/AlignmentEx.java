/*
 * Pairs a horizontal result (a ChainageResult holding 里程, 支距 and 方位角) with a vertical one (an
 * ElevResult holding 高程 and 坡度). FromValue builds both parts from five plain numbers, and toString
 * prints them as one comma-separated line.
 */
package Alignment.Result;

import eutil.StringUtil;

public class AlignmentEx {
	
	public static AlignmentEx FromValue(double ch, double off, double z, double azi, double slop) {
		ChainageResult mile = new ChainageResult();
		mile.set里程(ch);
		mile.set支距(off);
		mile.set方位角(azi);
		
		ElevResult elev = new ElevResult(z, slop);
		
		return new AlignmentEx(mile, elev);
	}
	
	private ChainageResult alignRet = null;

	public ChainageResult getAlignRet() {
		return alignRet;
	}

	private ElevResult profileRet = null;

	public ElevResult getProfileRet() {
		return profileRet;
	}

	public AlignmentEx(ChainageResult align, ElevResult elev) {
		this.alignRet = align;
		this.profileRet = elev;
	}
	
	/**
	 * The first three values are rounded to three places by StringUtil.NumtoStr, while 方位角 and 坡度
	 * use Java's default double text; a null part throws NullPointerException here.
	 */
	public String toString() {
		return StringUtil.NumtoStr(alignRet.get里程(), 3) + "," + 
			StringUtil.NumtoStr(alignRet.get支距(), 3) + "," +
			StringUtil.NumtoStr(profileRet.get高程(), 3) + "," + 
			alignRet.get方位角() + "," +
			profileRet.get坡度();
	}
}
