/*
 * Buckets point2d objects into a regular grid of lists, using the same index arithmetic as GSGrid
 * but holding a list of points per cell instead of a Z value. Add finds the cell from the point's
 * X and Y and creates its list on first use. Remove deletes the point and clears the cell once its
 * list is empty, so a null cell means no points. Points outside the grid are ignored by both.
 */
package Grid;

import eutil.Survey.point2d;

import java.util.ArrayList;

public class GridArray<T extends ArrayList<E>, E extends point2d> {
    public T getGrid(int row, int col) throws Exception{
        return GetZ(row, col);
    }
    public int getXndx(double x){
        // Cell j spans [MinX + j*XSize, MinX + (j+1)*XSize); with MinX 0 and XSize 2, x 5 lands in
        // column 2.
        int ndx = (int) Math.floor( (x - MinX) / getXSize() );
        if( ndx<0 || ndx >= Columns) ndx = -1;
        return ndx;
    }
    public int getYndx(double y){
        int ndx = (int) Math.floor( (y - MinY) / getYSize() );
        if( ndx<0 || ndx >= Rows ) ndx = -1;
        return ndx;
    }
    private int Columns = 0;    public int getColumns(){ return Columns;}
    private int Rows = 0;    public int getRows(){ return Rows;}
    private double MinX = 0;    public double getMinX(){ return MinX;}
    private double MaxX = 0;    public double getMaxX(){ return MaxX;}
    private double MinY = 0;    public double getMinY(){ return MinY;}
    private double MaxY = 0;    public double getMaxY(){ return MaxY;}    
    private double XSize = 0;    public double getXSize(){ return XSize;}
    private double YSize = 0;    public double getYSize(){ return YSize;}
    
    private T ZValue[][] = null; // number of Point2d List

    public GridArray(double minx, double miny, double maxx, double maxy, int cols, int rows){
        this.MinX = minx;
        this.MinY = miny;
        this.MaxX = maxx;
        this.MaxY = maxy;
        
        this.Columns = cols;
        this.Rows = rows;
        
        if( this.Columns>1){
            this.XSize = (this.MaxX - this.MinX)/(this.Columns -1);
        }else{
            this.XSize = 0;
        }        
        if( this.Rows>1){
            this.YSize = (this.MaxY - this.MinY)/(this.Rows -1);
        }else{
            this.YSize = 0;
        }
        
        this.AllocateZ();
    }
    
    /**
     * The column count comes from the cell size: a span of 10 with xsize 3 gives (int)3.33 + 1 = 4
     * columns, so the last node at 9 lies inside MaxX and the last cell reaches past it.
     */
    public GridArray(double minx, double miny, double maxx, double maxy, double xsize, double ysize){
        this.MinX = minx;
        this.MinY = miny;
        this.MaxX = maxx;
        this.MaxY = maxy;
        
        this.XSize = xsize;
        this.YSize = ysize;
        
        this.Columns = (int)((this.MaxX - this.MinX)/xsize) + 1;
        this.Rows = (int)((this.MaxY - this.MinY)/ysize) + 1;
        
        this.AllocateZ();
    }
    
    private void AllocateZ(){
        this.ZValue = (T[][])new ArrayList[this.Rows][this.Columns];
        
        for( int i=0;i<this.Rows;i++){
            for(int j=0;j<this.Columns;j++){
                 this.ZValue[i][j] = null;
            }
        }
    }    
    /**
     * Returns null both for an empty cell and for indices outside the grid, whereas GSGrid.GetZ
     * throws in the second case.
     */
    public T GetZ(int row, int col){
        T ret = null;
        if( row >= 0 && row < Rows
                && col >= 0 && col < Columns  )
            ret = ZValue[row][col];
        return ret;
    }    
    public void SetZ(int i, int j, T value) {
        ZValue[i][j] = value;
    }    
    public double getX(int col) {
        return this.MinX + col * this.getXSize();
    }     public double getY(int row) {
        return this.MinY + row * this.getYSize();
    }
    public void Add(E pp) throws Exception{
        int col = this.getXndx(pp.getX());
        int row = this.getYndx(pp.getY());
        
        if( col >=0 && row >=0 ){
            T zv = GetZ(row,col);
            if( zv == null){
               zv = (T)new ArrayList<E>();
               SetZ( row, col, zv);
            }
            zv.add(pp);
        }
    }   
    /**
     * Removes the first entry equal to pp; the point must still have the coordinates it was added
     * with, or a different cell is searched.
     */
    public void Remove(E pp){
        int col = this.getXndx(pp.getX());
        int row = this.getYndx(pp.getY());        
        if( col >=0 && row >=0 ){
            T zv = GetZ(row,col);
            if( zv != null){
               zv.remove(pp);
               if( zv.size()==0 ){
                   SetZ(row,col,null);
               }
            }
        }
    }
    
}
