/*
 * A point2d that also carries a range, the half-width PTCanvas draws on each side of the segment
 * starting at this vertex.
 */
package lorneNia;

import eutil.Survey.point2d;

public class RangeVertex extends point2d {

	private double range=0;

	RangeVertex(point2d pt, double SelectRange) {
		super(pt);
		range=SelectRange;
	}

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		this.range = range;
	}
}
