/*
 * Fits and applies a 2D similarity transform in the form scale S, rotation w and shifts Tx, Ty.
 * LSM refines these by iterated linearised least squares over (after, before) pairs, using Convert
 * with the current values to form the residuals. The results can be saved to or loaded from a
 * four-line file.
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

public class Rotate2D implements Transform<point2d> {
	private double Tx = 0;
	public double getTx(){return Tx;}
	private double Ty = 0;
	public double getTy(){return Ty;}
	private double w = 0;
	public double getW(){return w;}
	private double S = 1;
	public double getS(){return S;}
	public void setS(double S) {
		this.S = S;
	}
	/**
	 * Sets the starting parameters; LSM discards them and restarts from w = 0, S = 1 and zero
	 * shifts when it has at least two pairs.
	 */
	public Rotate2D(double w,double x,double y,double s){
		this.w=w;Tx=x;Ty=y;S=s;
	}
	private List<point2d[]> pair=new ArrayList<point2d[]>();
	@Override
	public void AddPair(point2d after,point2d before){
		point2d[] v = new point2d[2];
		v[0]=new point2d(after);
		v[1]=new point2d(before);
		pair.add(v);
	}
	@Override
	public void Clear() {
		pair.clear();
	}
	private Matrix M=new Matrix(3,3);
	@Override
	public void LSM(Writer os) {
		PrintWriter pw=null;
		if (os!=null)
			pw = new PrintWriter(os);
		DecimalFormat df=new DecimalFormat("0.00000");
		int cnt = pair.size();
		// Fewer than two pairs leave the parameters untouched.
		if (cnt>=2){// 1 pair is 2 observe equations
			Matrix J = new Matrix(cnt*2,4);
			Matrix K = new Matrix(cnt*2,1);
			w=0;S=1;Tx=0;Ty=0;
			// J and K are reused on each pass, and every entry is rewritten before the solve.
			for(int IterationCount=0;IterationCount<15;IterationCount++){
				for(int i=0;i<cnt;i++){
					double x=pair.get(i)[1].getE();
					double y=pair.get(i)[1].getN();
					// The columns hold the partial derivatives of Convert by S, w, Tx and Ty in
					// that order, which is also the order in which the corrections are added back.
					J.set(i*2,0,Math.cos(w)*x-Math.sin(w)*y);
					J.set(i*2,1,-S*Math.sin(w)*x-S*Math.cos(w)*y);
					J.set(i*2,2,1);J.set(i*2,3,0);
					J.set(i*2+1,0,Math.sin(w)*x+Math.cos(w)*y);
					J.set(i*2+1,1,S*Math.cos(w)*x-S*Math.sin(w)*y);
					J.set(i*2+1,2,0);J.set(i*2+1,3,1);
					// The residual is the after point minus the current mapping of the before
					// point, so X holds corrections, not absolute values.
					point2d tp=Convert(pair.get(i)[1]);//before Convert
					double ux =pair.get(i)[0].getE()-tp.getE();
					double uy =pair.get(i)[0].getN()-tp.getN();
					K.set(i*2,0,ux);
					K.set(i*2+1,0,uy);
				}
				Matrix JT = J.transpose();
				Matrix N = JT.times(J).inverse();
				Matrix X = N.times(JT).times(K);

				if (pw!=null){
					J.print(pw, df, 15);
					K.print(pw, df, 15);
					X.print(pw, df, 15);
				}
				S += X.get(0, 0);
				w += X.get(1, 0);
				Tx += X.get(2, 0);
				Ty += X.get(3, 0);
			}
		}
	}
	@Override
	public point2d Convert(point2d p) {
		// X          Tx
		// Y=R *  Y + Ty
		// Z            1
		double x = S*Math.cos(w)*p.getX() + -S*Math.sin(w)*p.getY() + Tx;
		double y = S*Math.sin(w)*p.getX() + S*Math.cos(w)*p.getY() + Ty;
		return new point2d(x, y);
	}
	public void Save(File fn) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(fn));
		SavePar(bw);
		bw.close();
	}
	public void Load(File fn) throws Exception {
		try (BufferedReader br = new BufferedReader(new FileReader(fn))) {
			Load(br);
		}
	}
	@Override
	public int PairCount(){
		return pair.size();
	}
	/**
	 * Writes S, w, Tx and Ty one per line, the order Load reads; Rotate2D_ext appends dz after
	 * these.
	 */
	void SavePar(BufferedWriter bw) throws IOException {
		bw.write(String.valueOf(S));bw.newLine();
		bw.write(String.valueOf(w));bw.newLine();
		bw.write(String.valueOf(Tx));bw.newLine();
		bw.write(String.valueOf(Ty));bw.newLine();
	}
	void Load(BufferedReader br) throws IOException {
		String ln = br.readLine();
		S = Double.valueOf(ln);
		ln = br.readLine();
		w = Double.valueOf(ln);
		ln = br.readLine();
		Tx = Double.valueOf(ln);
		ln = br.readLine();
		Ty = Double.valueOf(ln);
	}
}
