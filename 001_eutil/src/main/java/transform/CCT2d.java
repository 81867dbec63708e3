/*
 * Fits and applies a four-parameter 2D similarity transform from (after, before) point pairs. LSM
 * solves a, b, c and d by least squares. Convert then maps a point forward and Reverse maps it
 * back. T, Tx and Ty are refreshed from a, b, c and d whenever LSM or loading sets them.
 */
package transform;

import Jama.Matrix;

import eutil.Survey.point2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CCT2d implements Transform<point2d> {
	private double Tx = 0;

	public double getTx() {
		return Tx;
	}

	private double Ty = 0;

	public double getTy() {
		return Ty;
	}

	private double T = 0;

	/**
	 * Theta
	 * 
	 * @return
	 */
	public double getT() {
		return T;
	}

	private double a, b, c, d;

	public double getA() {
		return a;
	}

	public double getB() {
		return b;
	}

	public double getC() {
		return c;
	}

	public double getD() {
		return d;
	}

	/**
	 * Index 0 holds the after point and index 1 the before point.
	 */
	private List<point2d[]> pair = new ArrayList<point2d[]>();

	@Override
	public void AddPair(point2d after, point2d before) {
		point2d[] v = new point2d[2];
		v[0] = new point2d(after);
		v[1] = new point2d(before);
		pair.add(v);
	}

	@Override
	public void Clear() {
		pair.clear();
	}

	@Override
	public int PairCount() {
		return pair.size();
	}

	@Override
	public void LSM(Writer os) {
		PrintWriter pw = null;
		if (os != null)
			pw = new PrintWriter(os);
		DecimalFormat df = new DecimalFormat("0.00000");
		// Unknowns are ordered a, b, c, d, with two rows per pair.
		Matrix A = new Matrix(pair.size() * 2, 4);
		Matrix L = new Matrix(pair.size() * 2, 1);
		for (int i = 0; i < pair.size(); i++) {
			point2d[] v = pair.get(i);// after LocalM before
			double x = v[1].getE();
			double y = v[1].getN();
			// Ax- by + c = W
			A.set(i * 2, 0, x);
			A.set(i * 2, 1, -y);
			A.set(i * 2, 2, 1);
			A.set(i * 2, 3, 0);
			// Bx + ay + d =N
			A.set(i * 2 + 1, 0, y);
			A.set(i * 2 + 1, 1, x);
			A.set(i * 2 + 1, 2, 0);
			A.set(i * 2 + 1, 3, 1);
			L.set(i * 2, 0, v[0].getE());
			L.set(i * 2 + 1, 0, v[0].getN());
		}
		Matrix X = null;
		// Two pairs give a square 4x4 system that is solved directly; more pairs go through the
		// normal equations (AᵀA)⁻¹AᵀL.
		if (pair.size() == 2) {
			X = A.inverse().times(L);
		} else {
			Matrix AT = A.transpose();
			X = AT.times(A).inverse().times(AT).times(L);
		}
		if (pw != null) {
			A.print(pw, df, 15);
			L.print(pw, df, 15);
			X.print(pw, df, 15);
		}
		// for propogation
		a = X.get(0, 0);// ScaleX * cos(r)
		b = X.get(1, 0);// ScaleX * Sin(r)
		c = X.get(2, 0);
		d = X.get(3, 0);
		// Rotation is atan2(b, a) and scale is hypot(a, b). Example: a = 1.2 and b = 1.6 give T ≈
		// 0.9273 rad and scale 2.
		T = Math.atan2(b, a);
		Tx = c;
		Ty = d;
	}

	@Override
	public point2d Convert(point2d p) {
		// With a = 0, b = 1 and c = d = 0, the point (1, 0) goes to (0, 1), a 90° turn.
		return new point2d(a * p.getX() - b * p.getY() + c,a * p.getY() + b * p.getX() + d);
	}

	/**
	 * 利用Before(W,N)系統座標,來反查未轉換前的(E,N)
	 * 
	 * @param wx
	 * @param wy
	 * @return
	 */
	public point2d Reverse(double wx,double wy) {
		// Exact inverse of Convert: x = (a(wx-c) + b(wy-d)) / (a²+b²). Example: a = b = 1 and c = d
		// = 0 map (-2, 2) back to (0, 2).
		double x = (a * (wx - c) + b * (wy - d)) / (a * a + b * b);
		double y = (a * (wy - d) - b * (wx - c)) / (a * a + b * b);
		return new point2d(x, y);
	}

	/**
	 * The overload called here leaves the writer open, which lets CCT2d_ext append its dz line
	 * before closing.
	 */
	public void Save4Par(File fn) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(fn));
		Save4Par(bw);
		bw.close();
	}

	public void Load4Par(File fn) throws Exception {
		try (BufferedReader br = new BufferedReader(new FileReader(fn))) {
			Load4Par(br);
		}
	}

	/**
	 * a = 0.6 and b = 0.8 give scale 1, a pure rotation.
	 */
	public double getS() {
		return Math.hypot(a, b);
	}

	/**
	 * Reads a, b, c and d one per line, in the order Save4Par writes them; a short file hands null
	 * to Double.valueOf, which throws.
	 */
	void Load4Par(BufferedReader br) throws IOException {
		String ln = br.readLine();
		a = Double.valueOf(ln);
		ln = br.readLine();
		b = Double.valueOf(ln);
		ln = br.readLine();
		c = Double.valueOf(ln);
		ln = br.readLine();
		d = Double.valueOf(ln);
		// Recomputed as in LSM so the getters agree with the loaded values.
		T = Math.atan2(b, a);
		Tx = c;
		Ty = d;
	}

	void Save4Par(BufferedWriter bw) throws IOException {
		bw.write(String.valueOf(a));
		bw.newLine();
		bw.write(String.valueOf(b));
		bw.newLine();
		bw.write(String.valueOf(c));
		bw.newLine();
		bw.write(String.valueOf(d));
		bw.newLine();
	}
}
