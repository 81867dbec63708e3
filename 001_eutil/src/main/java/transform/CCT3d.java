/*
 * Fits a 3D rotation (angles w, f, k) and translation between point pairs by iterated linearised
 * least squares, with scale fixed at 1. LSM starts every parameter from zero and runs fifteen
 * correction passes. Each pass rebuilds the rotation matrix M, the Jacobian J and the residuals K,
 * and the result goes to a Conformal3D object that Convert uses. Convert returns null until LSM
 * has run.
 */
package transform;

import Jama.Matrix;

import eutil.Survey.point3d;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import transform.trans3D.Conformal3D;

public class CCT3d implements Transform<point3d> {
	private double Tx = 0;
	public double getTx(){return Tx;}
	private double Ty = 0;
	public double getTy(){return Ty;}
	private double Tz = 0;
	public double getTz(){return Tz;}
	private double w = 0;
	public double getW(){return w;}
	private double f = 0;
	public double getF(){return f;}
	private double k = 0;
	public double getK(){return k;}
	/**
	 * Index 0 holds the after point and index 1 the before point.
	 */
	private List<point3d[]> pair=new ArrayList<point3d[]>();
	
	@Override
	public void AddPair(point3d after,point3d before){
		point3d[] v = new point3d[2];
		v[0]=new point3d(after);//after
		v[1]=new point3d(before);//before
		pair.add(v);
	}
	@Override
	public void Clear() {
		pair.clear();
	}
	private Conformal3D transformer=null;
	private Matrix M=new Matrix(3,3);
	@Override
	public void LSM(Writer os) {
		PrintWriter pw=null;
		if (os!=null)
			pw = new PrintWriter(os);
		DecimalFormat df=new DecimalFormat("0.00000");
		int cnt = pair.size();
		// Three pairs give nine equations for six unknowns. With fewer pairs the fit is skipped
		// and the transformer is built from the parameters already held, which are zeros on a new
		// object.
		if (cnt>=3){// 1 pair is 3 observe equations
			Matrix J = new Matrix(cnt*3,6);
			Matrix K = new Matrix(cnt*3,1);
			w=0;f=0;k=0;Tx=0;Ty=0;Tz=0;
			// Runs a fixed fifteen passes with no convergence test; each pass adds the solved
			// corrections X, in the order w, f, k, Tx, Ty, Tz, to the current values.
			for(int IterationCount=0;IterationCount<15;IterationCount++){
				setM();
				for(int i=0;i<cnt;i++){
					double x=pair.get(i)[1].getE();
					double y=pair.get(i)[1].getN();
					double z=pair.get(i)[1].getZ();
					//[w]
					J.set(i*3,0,0); J.set(i*3+1,0,-(M.get(0,2)*x+M.get(1,2)*y+M.get(2,2)*z)); J.set(i*3+2,0,M.get(0,1)*x+M.get(1,1)*y+M.get(2,1)*z);
					//[f]
					J.set(i*3,1,-Math.sin(f)*Math.cos(k)*x+Math.sin(f)*Math.sin(k)*y+Math.cos(f)*z);
					J.set(i*3+1,1,Math.sin(w)*Math.cos(f)*Math.cos(k)*x-Math.sin(w)*Math.cos(f)*Math.sin(k)*y+Math.sin(w)*Math.sin(f)*z);
					J.set(i*3+2,1,-Math.cos(w)*Math.cos(f)*Math.cos(k)*x+Math.cos(w)*Math.cos(f)*Math.sin(k)*y-Math.cos(w)*Math.sin(f)*z);
					//[k]
					J.set(i*3,2,M.get(1,0)*x-M.get(0,0)*y); 
					J.set(i*3+1,2,(M.get(1,1)*x-M.get(0,1)*y));
					J.set(i*3+2,2,M.get(1,2)*x-M.get(0,2)*y);
					//[Tx,Ty,Tz]
					J.set(i*3,3,1); J.set(i*3+1,3,0); J.set(i*3+2,3,0);
					J.set(i*3,4,0); J.set(i*3+1,4,1); J.set(i*3+2,4,0);
					J.set(i*3,5,0); J.set(i*3+1,5,0); J.set(i*3+2,5,1);
					// The residual is the after point minus the before point mapped with the
					// current M and translation, so X solves for corrections rather than absolute
					// values.
					point3d tp=InnerConvert(pair.get(i)[1]);//before Convert
					double ux =pair.get(i)[0].getE()-tp.getE();
					double uy =pair.get(i)[0].getN()-tp.getN();
					double uz =pair.get(i)[0].getZ()-tp.getZ();
					K.set(i*3,0,ux);
					K.set(i*3+1,0,uy);
					K.set(i*3+2,0,uz);
				}
				Matrix JT = J.transpose();
				Matrix N = JT.times(J).inverse();
				Matrix X = N.times(JT).times(K);
				if (pw!=null){
					J.print(pw, df, 15);
					K.print(pw, df, 15);
					X.print(pw, df, 15);
				}
				w += X.get(0, 0);
				f += X.get(1, 0);
				k += X.get(2, 0);
				Tx += X.get(3, 0);
				Ty += X.get(4, 0);
				Tz += X.get(5, 0);
			}
			// Rebuilds M from the final angles, since the last pass changed them after its own
			// setM call.
			setM();
		}
		//for Conformal3D
		transformer = new Conformal3D(1,w,f,k,Tx,Ty,Tz);
	}
	@Override
	public point3d Convert(point3d p) {
		point3d ret=null;
		if (transformer!=null)
			//Convert goes from UCS to WCS in the Conformal3D transformer.
			ret=transformer.UCS_WCS(p);
		return ret;
	}
	/**
	 * Fills M with the rotation matrix for the current w, f and k in radians. J and InnerConvert
	 * both read M, so it must be rebuilt whenever the angles change.
	 */
	private void setM(){
		//for Rotate
		//                |   Cos(f)Cos(k)       sin(w)sin(f)Cos(k)+cos(w)sin(k)      -cos(w)sin(f)Cos(k)+sin(w)sin(k)    |
		//R(w,f,k)=|   -cos(f)sin(k)    -sin(w)sin(f)sin(k)+cos(w)cos(k)       cos(w)sin(f)sin(k)+sin(w)cos(k)       |
		//               |       sin(f)              -sin(w)Cos(f)                                        cos(w)Cos(f)                             |
		M.set(0,0,Math.cos(f)*Math.cos(k));M.set(0,1,Math.sin(w)*Math.sin(f)*Math.cos(k)+Math.cos(w)*Math.sin(k)); M.set(0,2,-Math.cos(w)*Math.sin(f)*Math.cos(k)+Math.sin(w)*Math.sin(k));
		M.set(1,0,-Math.cos(f)*Math.sin(k));M.set(1,1,-Math.sin(w)*Math.sin(f)*Math.sin(k)+Math.cos(w)*Math.cos(k)); M.set(1,2,Math.cos(w)*Math.sin(f)*Math.sin(k)+Math.sin(w)*Math.cos(k));
		M.set(2,0,Math.sin(f));M.set(2,1,-Math.sin(w)*Math.cos(f)); M.set(2,2,Math.cos(w)*Math.cos(f));
	}
	@Override
	public int PairCount(){
		return pair.size();
	}
	/**
	 * Multiplies by the transpose of M (column i of M gives output coordinate i), then adds the
	 * translation; with all angles zero, M is the identity and the point is only shifted.
	 */
	private point3d InnerConvert(point3d p) {
		// X          Tx
		// Y=R *  Y + Ty
		// Z          Tz
		double x = M.get(0,0)*p.getX() + M.get(1,0)*p.getY() + M.get(2,0)*p.getZ() + Tx;
		double y = M.get(0,1)*p.getX() + M.get(1,1)*p.getY() + M.get(2,1)*p.getZ() + Ty;
		double z = M.get(0,2)*p.getX() + M.get(1,2)*p.getY() + M.get(2,2)*p.getZ() + Tz;
		return new point3d(x, y, z);
	}
}
