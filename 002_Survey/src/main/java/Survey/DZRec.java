/*
 * Holds one station of a levelling line: its name and elevation, the leg distance and height
 * difference to the next station with its correction, and the raw back and forward differences
 * that DZ is formed from. FromCSV reads the same seven-column order that ToCSV writes, so a saved
 * record reloads field for field.
 */
package Survey;

import eutil.CSVBuilder;
import eutil.CSVParse;

public class DZRec {

    static DZRec FromCSV(String ln) {
        DZRec rec = null;
        CSVParse cp = new CSVParse(ln);
        // Lines with five or fewer fields yield null, which LoadFrom skips.
        if (cp.Count() > 4) {
            rec = new DZRec();
            rec.PT = cp.getString(0);
            rec.Z = cp.getDouble(1);
            rec.HD = cp.getDouble(2);
            rec.DZ = cp.getDouble(3);
            rec.DZCor = cp.getDouble(4);
            rec.bsDZ = cp.getDouble(5);
            rec.fsDZ = cp.getDouble(6);
        }
        return rec;
    }
    //******************************************
    //*** 計算用資料 **
    //******************************************
    private double bsDZ = 0;

    public double getBsDZ() {
        return bsDZ;
    }

    public void setBsDZ(double bsDZ) {
        this.bsDZ = bsDZ;
    }

    /**
     * Calc uses fsDZ alone as DZ when the next station has no matching back reading.
     */
    private double fsDZ = 0;

    public double getFsDZ() {
        return fsDZ;
    }

    public void setFsDZ(double fsDZ) {
        this.fsDZ = fsDZ;
    }

    //******************************************
    //*** 基本資料 **
    //******************************************
    //測站名
    private String PT;

    public String getPT() {
        return PT;
    }

    public void setPT(String PT) {
        this.PT = PT;
    }
    //測站高程

    private double Z;

    public double getZ() {
        return Z;
    }

    public void setZ(double Z) {
        this.Z = Z;
    }
    //水平距離

    private double HD;

    public double getHD() {
        return HD;
    }

    public void setHD(double HD) {
        this.HD = HD;
    }
    //觀測高差

    private double DZ;

    public double getDZ() {
        return DZ;
    }

    public void setDZ(double DZ) {
        this.DZ = DZ;
    }
    //水準改正
    private double DZCor;

    public double getDZCor() {
        return DZCor;
    }

    public void setDZCor(double DZCor) {
        this.DZCor = DZCor;
    }

    public String ToCSV() {
        CSVBuilder ret = new CSVBuilder();
        ret.Add(PT).Add(Z).Add(HD).Add(DZ).Add(DZCor).Add(bsDZ).Add(fsDZ);
        return ret.toString();
    }
}
