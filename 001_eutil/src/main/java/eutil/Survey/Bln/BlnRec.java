/*
 * Extends the polygon with a numeric record id and an optional height that Bln writes into its
 * file; both constructors pass the points to PolygonBounds, which throws
 * NegativeArraySizeException for fewer than two.
 */
package eutil.Survey.Bln;

import eutil.Survey.point2d;

import java.util.List;

public class BlnRec extends PolygonBounds
{
    private double recID = 0;
    public double getRecID()
    {
        return recID;
    }
    public void setRecID(double recID)
    {
        this.recID = recID;
    }   
    public final Double getHeight() {
		return Height;
	}
	public final void setHeight(Double height) {
		Height = height;
	}
	/**
	 * A null height means none was set, and Bln.Save then writes 0.
	 */
	private Double Height = null;
    public BlnRec(List<point2d> pts, double recID) throws NegativeArraySizeException
    {
        super(pts);
        this.recID = recID;
    }
    public BlnRec(point2d[] pts, double recID) throws NegativeArraySizeException
    {
        super(pts);
        this.recID = recID;
        
    }    
}
