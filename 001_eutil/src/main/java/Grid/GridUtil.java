/*
 * Converts between map coordinates and integer cells of a grid anchored at a minimum corner, and
 * orders points by the cell they fall in. The static helpers take the origin and cell size as
 * arguments. An instance stores MinX, MinY and size, and passes them to those helpers. RowSort and
 * FindNdx share one row-then-column comparator, so FindNdx needs a list that RowSort sorted on the
 * same instance.
 */
package Grid;

import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GridUtil {

	/**
	 * isBlank treats any node value at or above this constant as blank.
	 */
	public static float BLANKNODE = 1.70141E38F;
	
	public static boolean isBlank(float z1){
		return z1>=BLANKNODE;
	}
	
	public static double toX(double MinX,double xsize,int col){
		return MinX+col*xsize;
	}
	
	public static double toY(double MinY,double ysize,int row){
		return MinY+row*ysize;
	}
	
	public static int toColumn(double MinX,double xsize,double x){
		// The int cast truncates toward zero: with MinX 100 and size 2, x 105 gives 2.5 and so
		// column 2, while x 99 gives -0.5 and so column 0, not -1.
		return (int) ((x-MinX)/xsize);
	}
	
	public static int toRow(double MinY,double ysize,double y){
		return (int) ((y-MinY)/ysize);
	}
	
	/**
	 * Snaps down to a multiple of gridSize: 12.7 with 5 gives 10, and -1 with 5 gives -5.
	 */
	public static double Fix(double lLx,double gridSize){
		return Math.floor(lLx/gridSize)*gridSize;
	}
	
	/**
	 * Orders by column first and then by row, with cells counted from origin 0 in both axes.
	 */
	public static int Compare(point2d p1,point2d p2,double cellSize){
		int c1=GridUtil.toColumn(0, cellSize, p1.getX());
		int c2=GridUtil.toColumn(0, cellSize, p2.getX());
		int r1=GridUtil.toRow(0, cellSize, p1.getY());
		int r2=GridUtil.toRow(0, cellSize, p2.getY());
		return c1<c2?-1:c1>c2?1:r1<r2?-1:r1>r2?1:0;
	}
	
	public static int Compare(point2d t, point2d t1, point2d base,double cellSize) {
		int c1=GridUtil.toColumn(base.getX(), cellSize, t.getX());
		int c2=GridUtil.toColumn(base.getX(), cellSize, t1.getX());
		int r1=GridUtil.toRow(base.getY(), cellSize, t.getY());
		int r2=GridUtil.toRow(base.getY(), cellSize, t1.getY());
		return c1<c2?-1:c1>c2?1:r1<r2?-1:r1>r2?1:0;
	}
	
	public static int Compare(point3d t, point3d t1, point3d base,double cellSize) {		
		int c1=GridUtil.toColumn(base.getX(), cellSize, t.getX());
		int c2=GridUtil.toColumn(base.getX(), cellSize, t1.getX());
		int r1=GridUtil.toRow(base.getY(), cellSize, t.getY());
		int r2=GridUtil.toRow(base.getY(), cellSize, t1.getY());
		// The height is cut into cells of the same size, and it only breaks ties left after column
		// and row.
		int h1=GridUtil.toRow(base.getZ(), cellSize, t.getZ());
		int h2=GridUtil.toRow(base.getZ(), cellSize, t1.getZ());
		return c1<c2?-1:c1>c2?1:r1<r2?-1:r1>r2?1:h1<h2?-1:h1>h2?1:0;
	}
	
	private double MinX=0.0;
	public double getMinX() {
		return MinX;
	}
	public void setMinX(double MinX) {
		this.MinX = MinX;
	}
	
	private double MinY=0.0;
	public double getMinY() {
		return MinY;
	}
	public void setMinY(double MinY) {
		this.MinY = MinY;
	}
	
	private double size=1.0;
	public double getSize() {
		return size;
	}
	public void setSize(double size) {
		this.size = size;
	}

	public static GridUtil Factory(double minx,double miny,double size){
		GridUtil grd=new GridUtil();
		grd.setMinX(minx);
		grd.setMinY(miny);
		grd.setSize(size);
		return grd;
	}
	
	public int Row(double y){
		return toRow(MinY,size,y);
	}
	public int Col(double x){
		return toColumn(MinX,size,x);
	}
	public double X(int col){
		return toX(MinX,size,col);
	}
	public double Y(int row){
		return toY(MinY,size,row);
	}
	/**
	 * Orders by row and then by column, which is the reverse of the static Compare overloads.
	 */
	private Comparator<point2d> comp=new Comparator<point2d>(){
		@Override
		public int compare(point2d t, point2d t1) {			
			int r1=GridUtil.this.Row(t.getY());
			int c1=GridUtil.this.Col(t.getX());
			int r2=GridUtil.this.Row(t1.getY());
			int c2=GridUtil.this.Col(t1.getX());
			int ret=0;
			if (r1<r2) ret=-1;
			else if (r1>r2) ret=1;
			else if (c1<c2) ret=-1;
			else if (c1>c2) ret=1;
			return ret;
		}
	};
	public void RowSort(List<point2d> pts){
		Collections.sort(pts, comp);
	}
	/**
	 * Returns what binarySearch returns: the index of a point in that cell, or a negative value
	 * when the list holds none.
	 */
	public int FindNdx(int row,int col,List<point2d> sorted_pts){
		point2d pt=new point2d(X(col),Y(row));
		return FindNdx(pt, sorted_pts);
	}
	
	public int FindNdx(point2d pt,List<point2d> sorted_pts){
		return Collections.binarySearch(sorted_pts,pt, comp);
	}
}
