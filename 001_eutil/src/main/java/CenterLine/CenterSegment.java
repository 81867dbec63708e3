/*
 * One straight piece of the centre line, holding its two 3D end points and an X_Axis built from
 * them. Plan points are converted to distance along and offset through that axis and back again,
 * while heights are interpolated linearly between the end heights. Length and the first point come
 * from m.getZp() rather than pt1.
 */
package CenterLine;

import eutil.Survey.point2d;
import eutil.Survey.point3d;

import transform.X_Axis;

public class CenterSegment {

	/**
	 * Returns null for coincident points, which keeps getLen nonzero for the divisions below. pt1
	 * and pt2 are the caller's own objects, so setZ1 and setZ2 change them.
	 */
	public static CenterSegment Factory(double start, point3d pt1, point3d pt2) {
		CenterSegment ret = null;

		double len = pt1.Distance(pt2);

		if (len > 0) {
			ret = new CenterSegment();

			ret.start = start;
			ret.pt1 = pt1;
			ret.pt2 = pt2;

			ret.m = X_Axis.Factory(pt1, pt2);
		}

		return ret;
	}

	private double start;

	public double getStart() {
		return start;
	}

	public void setStart(double start) {
		this.start = start;
	}

	private point3d pt1, pt2;

	public point2d getPt1() {
		return m.getZp();
	}

	public point3d getPt2() {
		return pt2;
	}

	/**
	 * Recomputed on every call as the distance from m.getZp() to pt2; getZ, getX and getY divide
	 * by it.
	 */
	public double getLen() {
		return m.getZp().Distance(pt2);
	}

	public double getZ1() {
		return pt1.getZ();
	}

	public void setZ1(double z) {
		pt1.setZ(z);
	}

	public double getZ2() {
		return pt2.getZ();
	}

	public void setZ2(double z) {
		pt2.setZ(z);
	}

	private X_Axis m;

	private X_Axis getM() {
		return m;
	}

	/**
	 * Linear in pos: 0 gives getZ1 and getLen gives getZ2; for example, Z1 10, Z2 12, length 100
	 * and pos 25 give 10.5.
	 */
	public double getZ(double pos) {
		return (pos * (getZ2() - getZ1()) / getLen()) + getZ1();
	}

	protected double getX(double pos) {
		return (pos * (pt2.getX() - getPt1().getX()) / getLen()) + getPt1().getX();
	}

	protected double getY(double pos) {
		return (pos * (pt2.getY() - getPt1().getY()) / getLen()) + getPt1().getY();
	}

	/**
	 * Swaps the converted coordinates and negates one, so callers read getN as distance along the
	 * segment and getE as offset.
	 */
	public point2d ToChainage(point2d trj) {
		point2d pt = m.Convert(trj);
		return new point2d(-pt.getY(), pt.getX());
	}

	/**
	 * Reverses ToChainage: offset is negated back before X_Axis.Reverse, and height is
	 * interpolated at ch.
	 */
	public point3d PosAt(double ch, double offset) {
		point2d pt = m.Reverse(new point2d(ch, -offset));
		return new point3d(pt, getZ(ch));
	}

	public point3d Pos(double len) {
		return new point3d(getX(len), getY(len), getZ(len));
	}

}
