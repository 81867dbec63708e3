/*
 * Holds a polygon as an array of vertices together with its axis-aligned bounding box, and answers
 * point-in-polygon and area queries. Both constructors build a new point2d for each input point
 * and then recompute the box, so the min/max fields match the vertices set at construction.
 * isInPolygon rejects points outside the box before building a JTS polygon, while 面積 works on the
 * vertices directly.
 */
package eutil.Survey.Bln;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import eutil.Survey.point2d;

import java.util.Iterator;
import java.util.List;

public class PolygonBounds
{
    
    /**
     * Starts at the opposite extreme so that the first vertex always replaces it in 計算範圍.
     */
    protected double MinX = Double.MAX_VALUE; 
    public double getMinX()
    {
        return MinX;
    }
    
    protected double MinY = Double.MAX_VALUE;
    public double getMinY()
    {
        return MinY;
    }
    
    protected double MaxX = -Double.MAX_VALUE;
    public double getMaxX()
    {
        return MaxX;
    }
    
    protected double MaxY = -Double.MAX_VALUE;
    public double getMaxY()
    {
        return MaxY;
    }
    protected point2d[] 端點 = null;
    public point2d get端點(int index)
    {
        return 端點[index];
    }
    public point2d[] get端點()
    {
        return 端點;
    }
    
    private void 計算範圍()
    {
        MinY = Double.MAX_VALUE;
        MinX = Double.MAX_VALUE;
        MaxY = -Double.MAX_VALUE;
        MaxX = -Double.MAX_VALUE;
        for ( point2d pt:端點 )
        {
            if ( pt.getX() < MinX ) MinX = pt.getX();
            if ( pt.getY() < MinY ) MinY = pt.getY();
            if ( pt.getX() > MaxX ) MaxX = pt.getX();
            if ( pt.getY() > MaxY ) MaxY = pt.getY();
        }
        
    }
    public PolygonBounds(List<point2d> pts) throws NegativeArraySizeException
    {
        // Fewer than two points is rejected with NegativeArraySizeException.
        if ( pts.size() < 2 ) throw new NegativeArraySizeException("多邊形最少要有1個邊");
        端點 = new point2d[pts.size()];
        int i=0;
        for ( Iterator<point2d> pt = pts.iterator();pt.hasNext(); )
        {            
            端點[i++]=new point2d(pt.next());
        }
        計算範圍();
    }
    public PolygonBounds(point2d[] pts) throws NegativeArraySizeException
    {
        if ( pts.length < 2 ) throw new NegativeArraySizeException("多邊形最少要有1個邊");        
        端點 = new point2d[pts.length];
        for ( int i=0;i<pts.length;i++ )
        {            
            端點[i] = new point2d(pts[i]);
        }
        計算範圍();
    }
    
    public int get端點數()
    {
        return 端點.length;
    }
    /**
     * 回傳是否在多邊形裡面
     */
    public boolean isInPolygon(point2d pt)
    {
        boolean InRegion = false;
        /* 先判斷是否在多邊形的範圍內 */
        if (
             pt.getY() < MinY ||
             pt.getX() < MinX ||
             pt.getY() > MaxY ||
             pt.getX() > MaxX ) return InRegion;
        // 取得 GeometryFactory
        GeometryFactory gf = new GeometryFactory();
        // 複製多邊形的座標點到 JTS 的 Coordinate, 並以第一點閉合
          Coordinate[] bpts = new Coordinate[get端點數()+1];
          // The extra slot repeats the first vertex because JTS linear rings must be closed.
          for( int i = 0; i < get端點數(); i++)
          {
               bpts[i]= new Coordinate(get端點()[i].getX(), get端點()[i].getY());               
          }
          bpts[get端點數()] = new Coordinate(get端點()[0].getX(), get端點()[0].getY());
          Polygon pg = gf.createPolygon(gf.createLinearRing(bpts), null);
          Point bb = gf.createPoint(new Coordinate(pt.getX(),pt.getY()));
          // JTS contains is false for points exactly on the boundary, so edge points count as
          // outside.
          InRegion = pg.contains(bb);
          return InRegion;        
    }
   
    /**
     * Cross product of vertices i and j, one term of the shoelace sum.
     */
    private double xa(int i,int j)
    {
        return 端點[i].getX()*端點[j].getY() - 端點[i].getY()*端點[j].getX();
    }
    public double 面積()
    {
        double a = 0;
        int i;
        for ( i=0;i<端點.length-1;i++ )
            a += xa(i, i+1);
        // After the loop i is the last index, so this adds the closing edge back to vertex 0. For
        // the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0,1,1,0, summing to 2 and giving
        // area 1; abs makes vertex order irrelevant.
        a+=xa(i, 0);
        return Math.abs(a)/2;
    }
    
}
