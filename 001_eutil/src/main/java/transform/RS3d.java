/*
 * Holds and applies a fixed plane rotation by k radians plus shifts Tx and Ty and a height offset
 * dz. It saves or loads these as a five-line text file and does no fitting.
 */
package transform;

import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class RS3d {
	protected double Tx=0;
	public double getTx(){return Tx;}
	protected double Ty=0;
	public double getTy(){return Ty;}
	protected double k=0;
	public double getK(){return k;}
	protected double dz=0;
	public double getDz(){return dz;}
	public void setDz(double dz){
		this.dz=dz;
	}
	/**
	 * With k = π/2 and zero shifts, (1, 0, z) maps to about (0, 1, z + dz).
	 */
	public point3d Convert(point3d p) {
		// x          Tx
		// Y=R *  Y + Ty
		// z          Tz
		double x = Math.cos(k)*p.getX() + -Math.sin(k)*p.getY() + Tx;
		double y = Math.sin(k)*p.getX() + Math.cos(k)*p.getY() + Ty;
		return new point3d(x, y, p.getZ()+dz);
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
	/**
	 * The file layout is a leading "1", then k, Tx, Ty and dz; Load skips the first line without
	 * checking it.
	 */
	protected void SavePar(BufferedWriter bw) throws IOException {
		bw.write("1");bw.newLine();
		bw.write(String.valueOf(k)); bw.newLine();
		bw.write(String.valueOf(Tx)); bw.newLine();
		bw.write(String.valueOf(Ty)); bw.newLine();
		//extend
		bw.write(String.valueOf(dz));
		bw.newLine();
	}
	protected void Load(BufferedReader br) throws IOException {
		String ln = br.readLine();
		ln = br.readLine();k=Double.valueOf(ln);
		ln = br.readLine();Tx=Double.valueOf(ln);
		ln = br.readLine();Ty=Double.valueOf(ln);
		//extend
		ln = br.readLine();
		// A missing or blank last line gives dz = 0.
		if (ln==null || ln.length()<=0) dz=0;
		else
			dz = Double.valueOf(ln);
	}
}
