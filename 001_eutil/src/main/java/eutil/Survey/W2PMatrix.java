/*
 * Holds an Omega-Phi-Kappa rotation plus a translation and applies it to 3D points. Each setter
 * stores its value and then rebuilds the rotation matrix M, so M always matches the current w, f
 * and k. The translation is never stored in M; Convert adds Tx, Ty and Tz itself. Until a setter
 * or DefaultMatrix runs, M is all zeros, so Forward would return only the translation.
 */
package eutil.Survey;

/**Omega-Phi-Kappa Transform
 * 3D Matrix Transform
 * */
public class W2PMatrix {
	
	protected double w;

	public double getW() {
		return w;
	}

	public void setW(double w) {
		this.w = w;
		kfw2M();
	}
	protected double f;

	public double getF() {
		return f;
	}

	public void setF(double f) {
		this.f = f;
		kfw2M();
	}
	protected double k=0.0;

	public double getK() {
		return k;
	}

	public void setK(double k) {
		this.k = k;
		kfw2M();
	}
	protected double Tx=0.0;

	public double getTx() {
		return Tx;
	}

	public void setTx(double tx) {
		Tx = tx;
		kfw2M();
	}
	protected double Ty=0.0;

	public double getTy() {
		return Ty;
	}

	public void setTy(double ty) {
		Ty = ty;
		kfw2M();
	}
	protected double Tz=0.0;

	public double getTz() {
		return Tz;
	}

	public void setTz(double tz) {
		Tz = tz;
		kfw2M();
	}
	protected double M[][] = new double[4][4];

	/**
	 * Fills the 3x3 rotation from w, f and k, taken as radians by Math.sin and Math.cos. Row 3 is
	 * set to the homogeneous row (0,0,0,1), and column 3 is left untouched.
	 */
	protected void kfw2M() {
		M[0][0] = Math.cos(f) * Math.cos(k);
		M[0][1] = Math.sin(w) * Math.sin(f) * Math.cos(k) + Math.cos(w) * Math.sin(k);
		M[0][2] = -Math.cos(w) * Math.sin(f) * Math.cos(k) + Math.sin(w) * Math.sin(k);
		M[1][0] = -Math.cos(f) * Math.sin(k);
		M[1][1] = -Math.sin(w) * Math.sin(f) * Math.sin(k) + Math.cos(w) * Math.cos(k);
		M[1][2] = Math.cos(w) * Math.sin(f) * Math.sin(k) + Math.sin(w) * Math.cos(k);
		M[2][0] = Math.sin(f);
		M[2][1] = -Math.sin(w) * Math.cos(f);
		M[2][2] = Math.cos(w) * Math.cos(f);
		M[3][0] = 0.0;
		M[3][1] = 0.0;
		M[3][2] = 0.0;
		M[3][3] = 1.0;
	}

	/**
	 * Uses only the upper-left 3x3 of m and then adds this object's Tx, Ty and Tz, whatever matrix
	 * is passed in. For example, the identity with Tx=1 maps (2,3,4) to (3,3,4).
	 */
	public point3d Convert(double[][] m,point3d pt) {
		return new point3d(
				m[0][0]*pt.getX()+m[0][1]*pt.getY()+m[0][2]*pt.getZ()+getTx(),
				m[1][0]*pt.getX()+m[1][1]*pt.getY()+m[1][2]*pt.getZ()+getTy(),
				m[2][0]*pt.getX()+m[2][1]*pt.getY()+m[2][2]*pt.getZ()+getTz()
				);
	}
	
	public point3d Forward(point3d pt) {
		return Convert(M,pt);
	}

	/**
	 * Sets M to the identity, so Forward only translates; the next setter call overwrites the
	 * rotation part through kfw2M.
	 */
	public void DefaultMatrix() {
		//初始化M
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (i == j) {
					M[i][j] = 1.0;
				} else {
					M[i][j] = 0.0;
				}
			}
		}
	}
	
}
