/*
 * Adds a height offset dz to the 2D similarity transform: 3D points get the planar mapping plus dz
 * on Z, and the parameter file gains a fifth line for dz.
 */
package transform;

import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Rotate2D_ext extends Rotate2D {
	public Rotate2D_ext(double w, double x, double y, double s) {
		super(w, x, y, s);
	}
	private double dz = 0;
	public double getDz() {
		return dz;
	}
	public void setDz(double dz) {
		this.dz = dz;
	}
	public point3d Convert(point3d p) {
		point2d p1 = Convert((point2d) p);
		return new point3d(p1, p.getZ() + dz);
	}
	@Override
	public void Save(File fn) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(fn));
		SavePar(bw);
		bw.write(String.valueOf(dz));
		bw.newLine();
		bw.close();
	}
	@Override
	public void Load(File fn) throws Exception {
		try (BufferedReader br = new BufferedReader(new FileReader(fn))) {
			super.Load(br);
			String ln = br.readLine();
			// A missing or blank fifth line sets dz to 0, so files saved by Rotate2D still load.
			if (ln==null || ln.length()<=0) dz=0;
			else
				dz = Double.valueOf(ln);
		}
	}
}
