/*
 * Collects BaseMeasRec records in the order they are added and reduces them to one result. Names
 * come from the first record, and each flag is 1 only when every record has it. Distances, height
 * differences and the horizontal angle are means over all records. CtrlSet then combines the
 * results of neighbouring CtrlRec objects.
 */
package Survey;

import eutil.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Groups the BaseMeasRec records of one control record.
 */
public class CtrlRec 
{
    private ArrayList<BaseMeasRec> RecList = new ArrayList<>(); 
    
    public void Add(BaseMeasRec rec)
    {
        RecList.add(rec);
    }
    
    /**
     * Returns 1 only if no record has IsBSSD 0. An empty list also gives 1, which is why the
     * averaging methods check the size as well.
     */
    public int GetIsBSSD()
    {
        int ret = 1;
        Iterator<BaseMeasRec> cur =RecList.iterator();
        while (cur.hasNext() && ret == 1)
        {
            BaseMeasRec rec =  cur.next();
            if (rec.getIsBSSD() == 0)
            {
                ret = 0;
                break;
            } 
        }
        return ret;
    }
    
    /**
     * Same rule as GetIsBSSD, applied to IsFSSD.
     */
    public int GetIsFSSD()
    {
        int ret = 1;
        Iterator<BaseMeasRec> cur =RecList.iterator();
        while (cur.hasNext() && ret == 1)
        {
            BaseMeasRec rec =  cur.next();
            if (rec.getIsFSSD() == 0)
            {
                ret = 0;
                break;
            } 
        }
        return ret;        
    }

    /**
     * Plain mean of the records' BSHD, so 50.00 and 50.02 give 50.01. The result is 0 when any
     * record lacks the flag or the list is empty.
     */
    public double GetBSHD()
    {
        double ret = 0;
        if (GetIsBSSD() == 1 && RecList.size() > 0)
        {
            Iterator<BaseMeasRec> cur =RecList.iterator();
            while (cur.hasNext())
            {
                BaseMeasRec rec =  cur.next();
                ret += rec.GetBSHD();
            }            
            ret /= RecList.size();
        }
        return ret;
    }
    
    /**
     * Forward counterpart of GetBSHD, returning 0 under the same conditions.
     */
    public double GetFSHD()
    {
        double ret = 0;
        if (GetIsFSSD() == 1 && RecList.size() > 0)
        {
            Iterator<BaseMeasRec> cur =RecList.iterator();
            while (cur.hasNext())
            {
                BaseMeasRec rec =  cur.next();
                ret += rec.GetFSHD();
            }            
            ret /= RecList.size();
        }
        return ret;        
    }
    
    /**
     * The arithmetic mean of the records, kept as a running mean: 10, 20, 30 give 15, then 20. An
     * empty list gives 0.
     */
    public double GetHR()
    {
        double hr1 = 0;
        if (RecList.size() > 0)
        {
            double hr2;
            int cnt = 1;
            Iterator<BaseMeasRec> cur =RecList.iterator();
            hr1 =  cur.next().GetHR();
            while (cur.hasNext())
            {
                hr2 =  cur.next().GetHR();
                // angles on opposite sides of the 0/360 boundary
                if (Math.abs(hr2 - hr1) > 270)
                {
                    // The smaller side gets 360: 359.9 and 0.1 give the mean of 359.9 and 360.1,
                    // 360, which wraps to 0.
                    if (hr2 < hr1) hr2 += 360; else hr1 += 360;
                }
                // The running mean is brought below 360 after each step, so the next boundary test
                // compares values within one turn.
                hr1 = MathUtil.PushAverage(hr2, hr1, cnt++);
                while (hr1 >= 360) hr1 -=360;
            }
        }
        return hr1;
    }
    
    /**
     * Mean of the records' BSDZ. It is -9999 when any record lacks IsBSSD or the list is empty. A
     * record whose BSTH is 90 or more still adds its 9999 to the sum.
     */
    public double GetBSDZ()
    {
        double ret = -9999;
        if (GetIsBSSD() == 1 && RecList.size() > 0)
        {
            ret = 0;
            Iterator<BaseMeasRec> cur =RecList.iterator();
            while (cur.hasNext())
            {
                BaseMeasRec rec =  cur.next();
                ret += rec.GetBSDZ();
            }            
            ret /= RecList.size();
        }
        return ret;
    }
    
    /**
     * Forward counterpart of GetBSDZ, with the same -9999 result when a flag is missing or the
     * list is empty.
     */
    public double GetFSDZ()
    {
        double ret = -9999;
        if (GetIsFSSD() == 1 && RecList.size() > 0)
        {
            ret = 0;
            Iterator<BaseMeasRec> cur =RecList.iterator();
            while (cur.hasNext())
            {
                BaseMeasRec rec =  cur.next();
                ret += rec.GetFSDZ();
            }            
            ret /= RecList.size();
        }
        return ret;        
    }
    
    /**
     * Names are taken from the first record only; an empty list gives null.
     */
    public String GetBS()
    {
        String ret = null;
        if (RecList.size() > 0) ret = RecList.get(0).getBS();
        return ret;
    }
    
    public String GetSTA()
    {
        String ret = null;
        if (RecList.size() > 0) ret = RecList.get(0).getSTA();
        return ret;
    }
    
    public String GetFS()
    {
        String ret = null;
        if (RecList.size() > 0) ret = RecList.get(0).getFS();
        return ret;
    }
}
