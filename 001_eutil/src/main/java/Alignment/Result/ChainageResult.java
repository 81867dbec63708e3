/*
 * Mutable holder for three doubles, 支距, 里程 and 方位角, each starting at 0; AlignmentEx.FromValue
 * fills it through the setters.
 */
package Alignment.Result;

public class ChainageResult {
	
	private double 支距 = 0;
	private double 里程 = 0;
	private double 方位角 = 0;
	
	public double get支距() {
		return 支距;
	}

	public double get方位角() {
		return 方位角;
	}

	public double get里程() {
		return 里程;
	}

	public void set支距(double 支距) {
		this.支距 = 支距;
	}

	public void set方位角(double 方位角) {
		this.方位角 = 方位角;
	}

	public void set里程(double 里程) {
		this.里程 = 里程;
	}
}
