/*
 * Extends p3dResult with two 4x4 affine matrices built from its point, 方位角 and slope: p2w maps
 * local coordinates into world coordinates and w2p maps world coordinates back. toMatrix must run
 * before either transform, because both matrices start as all zeros and would map every point to
 * (0,0,0). The matrices are not rebuilt when the underlying results change, so toMatrix must be
 * called again after any setter.
 */
package Alignment.Result;

import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.point3d;

public class p3dEx extends p3dResult {
	public p3dEx(double 里程, PointResult ar, ElevResult er) {
		super(里程, ar, er);
	}
	
	/**
	 * Row-major; column 3 holds the translation and row 3 is set to 0,0,0,1, so p2w only evaluates
	 * rows 0 to 2.
	 */
	protected double[][] p2wMatrix = new double[4][4];
	
	public p3dEx(p3dResult p) {
		this(p.get里程(), p.getAlignRet(), p.getProfileRet());
	}

	public double[][] getP2wMatrix() {
		return p2wMatrix;
	}
	
	public double getP2wMatrix(int m, int n) {
		return p2wMatrix[m][n];
	}
	
	protected double[][] w2pMatrix = new double[4][4];

	public double[][] getW2pMatrix() {
		return w2pMatrix;
	}
	
	public double getW2pMatrix(int m, int n) {
		return w2pMatrix[m][n];
	}
	
	/**
	 * w turns the slope into an angle with atan and shifts it by a quarter turn, so a slope of 0
	 * gives w = -PI/2, cw = 0 and sw = -1, which makes row 2 (0, 1, 0, z): local y becomes world
	 * height. getPT returning null throws here, and a missing part gives NaN angles that fill the
	 * matrices with NaN.
	 */
	public void toMatrix() {
		double w = -(Math.PI / 2 + Math.atan(getSlop()));
		double k = AngleUtil.dtor(getAzi());

		point3d p = getPT();
		double ck = Math.cos(k);
		double sk = Math.sin(k);
		double cw = Math.cos(w);
		double sw = Math.sin(w);
		setP2W(0, 0, ck);
		setP2W(0, 1, sk*cw);
		setP2W(0, 2, sk*sw);
		setP2W(0, 3, p.getX());
		
		setP2W(1, 0, -sk);
		setP2W(1, 1, cw*ck);
		setP2W(1, 2, ck*sw);
		setP2W(1, 3, p.getY());
		
		setP2W(2, 0, 0);
		setP2W(2, 1, -sw);
		setP2W(2, 2, cw);
		setP2W(2, 3, p.getZ());
		
		setP2W(3, 0, 0);
		setP2W(3, 1, 0);
		setP2W(3, 2, 0);
		setP2W(3, 3, 1);
		
		// The inverse uses the negated angles, which makes its rotation the transpose of p2w's,
		// and column 3 is minus that rotation applied to the point, so w2p(getPT()) gives (0,0,0)
		// and w2p undoes p2w.
		w = Math.PI / 2 + Math.atan(getSlop());
		k = -AngleUtil.dtor(getAzi());
		ck = Math.cos(k);
		sk = Math.sin(k);
		cw = Math.cos(w);
		sw = Math.sin(w);
		setW2P(0, 0, ck);
		setW2P(0, 1, sk);
		setW2P(0, 2, 0);
		setW2P(0, 3, -ck*p.getX()-sk*p.getY());
		
		setW2P(1, 0, -cw*sk);
		setW2P(1, 1, ck*cw);
		setW2P(1, 2, sw);
		setW2P(1, 3, cw*sk*p.getX() - cw*ck*p.getY() - sw*p.getZ());
		
		setW2P(2, 0, sw*sk);
		setW2P(2, 1, -sw*ck);
		setW2P(2, 2, cw);
		setW2P(2, 3, -sw*sk*p.getX() + sw*ck*p.getY() - cw*p.getZ());
		
		setW2P(3, 0, 0);
		setW2P(3, 1, 0);
		setW2P(3, 2, 0);
		setW2P(3, 3, 1);
	}

	private void setP2W(int m, int n, double v) {
		p2wMatrix[m][n] = v;
	}
	
	private void setW2P(int m, int n, double v) {
		w2pMatrix[m][n] = v;
	}
	
	/**
	 * Multiplies (x, y, z, 1) by rows 0 to 2; row 3 would only give back the homogeneous 1.
	 */
	public point3d p2w(point3d p) {
		double x = p2wMatrix[0][0] * p.getX() + p2wMatrix[0][1] * p.getY() + p2wMatrix[0][2] * p.getZ() + p2wMatrix[0][3];
		double y = p2wMatrix[1][0] * p.getX() + p2wMatrix[1][1] * p.getY() + p2wMatrix[1][2] * p.getZ() + p2wMatrix[1][3];
		double z = p2wMatrix[2][0] * p.getX() + p2wMatrix[2][1] * p.getY() + p2wMatrix[2][2] * p.getZ() + p2wMatrix[2][3];
		return new point3d(x, y, z);
	}
	
	/**
	 * Same product as p2w using w2pMatrix.
	 */
	public point3d w2p(point3d p) {
		double x = w2pMatrix[0][0] * p.getX() + w2pMatrix[0][1] * p.getY() + w2pMatrix[0][2] * p.getZ() + w2pMatrix[0][3];
		double y = w2pMatrix[1][0] * p.getX() + w2pMatrix[1][1] * p.getY() + w2pMatrix[1][2] * p.getZ() + w2pMatrix[1][3];
		double z = w2pMatrix[2][0] * p.getX() + w2pMatrix[2][1] * p.getY() + w2pMatrix[2][2] * p.getZ() + w2pMatrix[2][3];
		return new point3d(x, y, z);
	}
}
