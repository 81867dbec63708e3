/*
 * Tags where plane coordinates came from; toString yields the Chinese description, not the
 * constant name.
 */
package eutil.Survey;

public enum XY_Source {
	BenchMark("己知點"),
	Net("精密平差"),
	Traverse("導線"),
	SideShoot("引點"),
	P3D("測量點");
	private String desc;
	public String getDesc() {
		return desc;
	}
	XY_Source(String desc){
		this.desc = desc;
	}
	public String toString() {
		return desc;
	}
}
