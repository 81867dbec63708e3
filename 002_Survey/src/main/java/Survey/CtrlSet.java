package Survey;

import java.util.ArrayList;

public class CtrlSet 
{
    private ArrayList<CtrlRec> RecList = new ArrayList<>();
    
    public void Add(CtrlRec rec)
    {
        RecList.add(rec);
    }
    
    public void Clear()
    {
        RecList.clear();
    }
    
    int Pos = -1;
    /**
     * Resets Pos to 0 and returns 0, or -1 when the set is empty.
     */
    public int Top()
    {
        int ret = -1;
        Pos = 0;
        if (Pos < RecList.size())
        {
            ret = 0;
        }
        return ret;
    }
    
    /**
     * Pos stops at size. Returns -1 once past the last record.
     */
    public int Next()
    {
        if (Pos<RecList.size()) Pos++;
        return (Pos==RecList.size() ? -1 : 0);
    }
    
    /**
     * Returns null when Pos is out of range.
     */
    public CtrlData Get()
    {
        CtrlData ret = null;
        if (Pos>=0 && Pos < RecList.size())
        {
            ret = new CtrlData();
            CtrlRec cur = RecList.get(Pos);
            CtrlRec cur1;
            ret.setBS(cur.GetBS());
            ret.setFS(cur.GetFS());
            ret.setSTA(cur.GetSTA());
            ret.setHR(cur.GetHR());
            ret.setIsBSSD(cur.GetIsBSSD());
            ret.setIsFSSD(cur.GetIsFSSD());
            
            // The BS side is averaged with the previous record's FS side when that has its
            // distance. DZ is halved from their difference, e.g. -0.50 and 0.52 give -0.51.
            if (cur.GetIsBSSD()==1 && Pos>0 && RecList.get(Pos-1).GetIsFSSD()==1)
            {
                cur1 = RecList.get(Pos-1);
                ret.setBSHD((cur.GetBSHD() + cur1.GetFSHD())/2.0);
                ret.setBSDZ((cur.GetBSDZ() - cur1.GetFSDZ())/2.0);
            }
            else
            {
                ret.setBSHD(cur.GetBSHD());
                ret.setBSDZ(cur.GetBSDZ());
            }

            // The FS side is filled only when the flag is set and a next record exists with its BS
            // distance. Unlike the BS side, there is no single-record fallback.
            if (cur.GetIsFSSD()==1 && Pos < RecList.size()-1 && RecList.get(Pos+1).GetIsBSSD()==1)
            {
                cur1 = RecList.get(Pos+1);
                ret.setFSHD((cur.GetFSHD() + cur1.GetBSHD())/2.0);
                ret.setFSDZ((cur.GetFSDZ() - cur1.GetBSDZ())/2.0);
            }
        }
        return ret;
    }
}
