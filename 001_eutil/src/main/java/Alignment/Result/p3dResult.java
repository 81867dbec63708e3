/*
 * One sampled position along an alignment: a 里程 plus a horizontal PointResult and a vertical
 * ElevResult. The accessors combine them into a 3D point, 方位角 and slope, returning null or NaN
 * when a part is missing. compareTo orders results by 里程 alone, so lists sort along the line.
 */
package Alignment.Result;

import eutil.Survey.point2d;
import eutil.Survey.point3d;

public class p3dResult implements Comparable<p3dResult> {

	private double 里程 = 0;

	public p3dResult(double 里程, PointResult ar, ElevResult er) {
		this.里程 = 里程;
		alignRet = ar;
		profileRet = er;
	}

	public double get里程() {
		return 里程;
	}

	public void set里程(double 里程) {
		this.里程 = 里程;
	}

	private PointResult alignRet = null;

	public PointResult getAlignRet() {
		return alignRet;
	}

	public void setAlignRet(PointResult alignRet) {
		this.alignRet = alignRet;
	}

	private ElevResult profileRet = null;

	public ElevResult getProfileRet() {
		return profileRet;
	}

	public void setProfileRet(ElevResult profileRet) {
		this.profileRet = profileRet;
	}

	private String Note = "";

	public String getNote() {
		return Note;
	}

	public void setNote(String Note) {
		this.Note = Note;
	}

	public point3d getPT() {
		if (alignRet != null && profileRet != null)
			return new point3d(alignRet.get點(), profileRet.get高程());

		return null;
	}

	public double getAzi() {
		if (alignRet != null)
			return alignRet.get方位角();

		return Double.NaN;
	}

	public double getSlop() {
		if (profileRet != null)
			return profileRet.get坡度();

		return Double.NaN;
	}

	/**
	 * Results with equal 里程 compare as 0 even when their points differ, and a NaN 里程 compares as 0
	 * against anything.
	 */
	public int compareTo(p3dResult o) {
		int ret = 0;
		if (get里程() < o.get里程()) {
			ret = -1;
		} else if (get里程() > o.get里程()) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Unlike getPT there is no null check, so a null profileRet throws here.
	 */
	public point2d ProfilePT() {
		return new point2d(get里程(), getProfileRet().get高程());
	}

}
