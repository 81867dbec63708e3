/*
 * Holds one computed observation: the BS, STA and FS ControlPoints, the measured HR, VA and SD,
 * the derived Azi, ND, ED and ZD, and ih and th. FromCSV and ToCSV share one layout, and Sideshoot
 * uses it to save and load its list. That layout is name, X, Y, Z and note for each of the three
 * points, followed by ND, ED, HR, VA, SD, Azi, ZD, ih and th.
 */
package Survey;

import eutil.CSVBuilder;
import eutil.CSVParse;
import eutil.Survey.ControlPoint;
import eutil.Survey.SurveyUtil;

public class SideshootRec 
{
    private ControlPoint bs;
    private ControlPoint sta;
    private ControlPoint fs;
    private double ND;
    private double ED;
    private double HR;
    private double VA;
    private double SD;
    private double Azi;
    /**
     * Returns null when CSVParse counts 20 fields or fewer, and Sideshoot.LoadFrom drops such
     * lines. The point columns are read in the same order ToCSV writes them.
     */
    static SideshootRec FromCSV(String ln) {
        SideshootRec rec = null;
        CSVParse cp = new CSVParse(ln);
        if(cp.Count()>20) {
            rec = new SideshootRec();
            rec.bs = new ControlPoint(cp.getString(0),cp.getDouble(1),cp.getDouble(2),cp.getDouble(3),cp.getString(4));
            rec.sta = new ControlPoint(cp.getString(5),cp.getDouble(6),cp.getDouble(7),cp.getDouble(8),cp.getString(9));
            rec.fs = new ControlPoint(cp.getString(10),cp.getDouble(11),cp.getDouble(12),cp.getDouble(13),cp.getString(14));
            rec.ND = cp.getDouble(15);
            rec.ED = cp.getDouble(16);
            rec.HR = cp.getDouble(17);
            rec.VA = cp.getDouble(18);
            rec.SD = cp.getDouble(19);
            rec.Azi = cp.getDouble(20);
            rec.ZD = cp.getDouble(21);
            rec.ih = cp.getDouble(22);
            rec.th = cp.getDouble(23);
        }
        return rec;
    }
    
    /**
     * All three points must be set, or the first getPTName call on a null point throws
     * NullPointerException.
     */
    public String ToCSV() {
        CSVBuilder ret = new CSVBuilder();
        ret.Add(bs.getPTName()).Add(bs.getX()).Add(bs.getY()).Add(bs.getZ()).Add(bs.getNote());
        ret.Add(sta.getPTName()).Add(sta.getX()).Add(sta.getY()).Add(sta.getZ()).Add(sta.getNote());
        ret.Add(fs.getPTName()).Add(fs.getX()).Add(fs.getY()).Add(fs.getZ()).Add(fs.getNote());
        ret.Add(ND).Add(ED).Add(HR).Add(VA).Add(SD).Add(Azi).Add(ZD).Add(ih).Add(th);
        return ret.toString();
    }
    
    /**
     * These default to 0. Calc compares th against its 98.9999 limit to decide whether ZD is
     * computed.
     */
    private double ih = 0d;
    private double th = 0d;
    private double ZD = 0d;

    public double getZD() {
        return ZD;
    }

    public void setZD(double ZD) {
        this.ZD = ZD;
    }

    public double getTh() {
        return th;
    }

    public void setTh(double th) {
        this.th = th;
    }

    public double getIh() {
        return ih;
    }

    public void setIh(double ih) {
        this.ih = ih;
    }
    public ControlPoint getBs() {
        return bs;
    }

    public void setBs(ControlPoint bs) {
        this.bs = bs;
    }

    public ControlPoint getSta() {
        return sta;
    }

    public void setSta(ControlPoint sta) {
        this.sta = sta;
    }

    public ControlPoint getFs() {
        return fs;
    }

    public void setFs(ControlPoint fs) {
        this.fs = fs;
    }

    public double getND() {
        return ND;
    }

    public void setND(double ND) {
        this.ND = ND;
    }

    public double getED() {
        return ED;
    }

    public void setED(double ED) {
        this.ED = ED;
    }

    public double getHR() {
        return HR;
    }

    public void setHR(double HR) {
        this.HR = HR;
    }

    public double getVA() {
        return VA;
    }

    public void setVA(double VA) {
        this.VA = VA;
    }

    public double getSD() {
        return SD;
    }

    public void setSD(double SD) {
        this.SD = SD;
    }

    public double getAzi() {
        return Azi;
    }

    public void setAzi(double Azi) {
        this.Azi = Azi;
    }
    public String getBSName() {
        return bs.getPTName();
    }

    public String getSTAName() {
        return sta.getPTName();
    }

    public String getFSName() {
        return fs.getPTName();
    }

    /**
     * N, E and Z are read straight from the FS point, so they show whatever Calc or a KPTSet
     * update last stored there.
     */
    public double getN() {
        return fs.getN();
    }

    public double getE() {
        return fs.getE();
    }

    public double getZ() {
        return fs.getZ();
    }

    /**
     * Computed on each call from SD and VA with SurveyUtil.SD2HD, giving the same distance Calc
     * uses for the polar offset; it is not stored.
     */
    public double getHD() {
        return SurveyUtil.SD2HD(SD, VA);
    }
    

}
