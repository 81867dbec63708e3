/*
 * Reads and writes boundary files made of records, each a header line giving a point count and an
 * optional record id, followed by that many "x,y" lines, and keeps them as a list of BlnRec
 * polygons. Load fills Bounds, Save writes it back in the same layout, and isInBln asks each
 * polygon in turn whether a point falls inside.
 */
package eutil.Survey.Bln;

import eutil.Survey.point2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Bln
{
    public static Bln FromList(List<point2d> selectedList)
    {
        Bln bln = new Bln();
        BlnRec rec = new BlnRec(selectedList, 0);
        bln.Bounds.add(rec);
        return bln;
    }
    public static Bln FromFile(File blnFile) throws Exception
    {
        Bln ret = new Bln();
        ret.Load(blnFile.toString());
        return ret;
    }
    public LinkedList<BlnRec> Bounds = new LinkedList<BlnRec>();
    public void Load(String blnFile) throws Exception
    {
    	try ( BufferedReader fh = new BufferedReader(new FileReader(blnFile)) )
    	{
    		String ln;
    		LinkedList<point2d> pts = null;    	
    		// Clearing first makes Load replace any records already held instead of appending to
    		// them.
    		Bounds.clear();
    		// recID is not reset per record, so a header without a third field reuses the previous
    		// record's id.
    		double recID =0;
    		long lnCnt = 0;
    		String[] fld = null;
    		while ( (ln = fh.readLine()) != null )
    		{
    			lnCnt++;
    			fld = ln.split(",");
    			if ( fld.length >= 2 )
    			{
    				pts = new LinkedList<point2d>();
    				int i=0;
    				try
    				{
    					// For example, header "3,0,7" reads the next 3 lines as points of a record
    					// with id 7; a point line with fewer than two fields is skipped but still
    					// uses up one of the count.
    					i = Integer.valueOf(fld[0]);
		    			if ( fld.length >= 3 )
		    				recID = Double.valueOf(fld[2]);
		    			while ( i > 0 && (ln = fh.readLine()) != null )
		    			{
		    				lnCnt++;
		    				fld = ln.split(",");
		    				if ( fld.length >= 2 )
		    					pts.add(new point2d(Double.valueOf(fld[0]), Double.valueOf(fld[1])));
		    				i--;
		    			}
    				}
    				catch ( NumberFormatException ex )
    				{
    					// Any NumberFormatException from a header or point line is rethrown with
    					// the file name and the number of lines read so far.
    					throw new Exception(blnFile + ",第"+lnCnt+"行,讀取邊界點數,不是整數格式. " + ex.getMessage());
    				}
    			}
    			else
    				pts = null;    		
    			// Records left with fewer than two points are dropped, which is the minimum
    			// PolygonBounds accepts.
    			if ( pts != null && pts.size() >= 2 )
    			{    			
    				Bounds.add(new BlnRec(pts, recID));
    			}
    		}    	
    	}
    }
    public boolean isInBln(point2d pt)
    {
        boolean ret = false;
        Iterator<BlnRec> cur = Bounds.iterator();
        // Stops at the first polygon that contains the point, and returns false when Bounds is
        // empty.
        while ( cur.hasNext() && ret == false)
        {
            ret = cur.next().isInPolygon(pt);
        }
        return ret;
    }
    public void Save(String fn) throws IOException
    {
        BufferedWriter fh = new BufferedWriter(new FileWriter(fn));
        for ( BlnRec br:Bounds )
        {
            // The header always writes 0 in its second field; the height written as the third
            // field of point lines is ignored by Load, which reads only x and y.
            fh.write(String.valueOf(br.get端點數()) + ",0," + String.valueOf(br.getRecID()));
            fh.newLine();
            for ( point2d pt:br.端點 )
            {
                if ( br.getHeight() == null )
                    fh.write(String.valueOf(pt.getX()) + "," + String.valueOf(pt.getY()) + ",0");
                else
                    fh.write(String.valueOf(pt.getX()) + "," + String.valueOf(pt.getY()) + "," + br.getHeight().toString());
                fh.newLine();
            }
        }
        fh.close();
    }
}
