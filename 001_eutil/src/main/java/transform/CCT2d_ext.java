/*
 * Extends the 2D similarity transform with a height offset dz, so 3D points get the planar mapping
 * plus dz on Z and the parameter file gains a fifth line.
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

public class CCT2d_ext extends CCT2d {
	private double dz = 0;

	public double getDz() {
		return dz;
	}
	
	public void setDz(double dz){
		this.dz=dz;
	}

	public point3d Convert(point3d p) {
		point2d p1 = Convert((point2d) p);
		return new point3d(p1, p.getZ() + dz);
	}
	
	@Override
	public void Load4Par(File fn) throws Exception {
		try (BufferedReader br = new BufferedReader(new FileReader(fn))) {
			super.Load4Par(br);
			//read extend
			String ln = br.readLine();
			// A missing or blank fifth line sets dz to 0, so four-line files saved by CCT2d still
			// load.
			if (ln==null || ln.length()<=0) dz=0;
			else
				dz = Double.valueOf(ln);
		}
	}

	@Override
	public void Save4Par(File fn) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(fn));
		super.Save4Par(bw);
		bw.write(String.valueOf(dz));
		bw.newLine();
		bw.close();
	}
}
