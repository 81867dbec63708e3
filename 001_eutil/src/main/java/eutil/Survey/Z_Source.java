/*
 * Tags where an elevation came from; toString yields the Chinese description rather than the
 * constant name.
 */
package eutil.Survey;

public enum Z_Source {
	BenchMark("己知點"),
	Net("水準網"),
	Lines("水準導線"),
	SideLevel("間視"),
	SideShoot("間接高程"),
	P3D("測點");
	private String desc;
	
	public String getDesc() {
		return desc;
	}
	Z_Source(String desc){
		this.desc = desc;
	}
	public String toString() {
		return desc;
	}
}
