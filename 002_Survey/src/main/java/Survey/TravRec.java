/*
 * Holds one row of twelve values: the PT name, N, E, HR, HD, Azi, BSHD, ND, ED and the three Cor
 * values. It has getters and setters for each and converts the row to and from one CSV line.
 */
package Survey;

import eutil.CSVBuilder;
import eutil.CSVParse;

public class TravRec
{
    private double ND;
    private double ED;
    private double HR;
    private double Azi;
    private String PT;
    private double N;
    private double E;
    private double BSHD;
    private double HD;
    private double HRCor;
    private double NCor;
    private double ECor;

    public double getHD() { return HD; }
    public void setHD(double HD) { this.HD = HD; }

    public double getHR() {
        return HR;
    }
    public void setHR(double HR) {
        this.HR = HR;
    }
    public double getAzi() {
        return Azi;
    }
    public void setAzi(double Azi) {
        this.Azi = Azi;
    }
    public double getBSHD() {
        return BSHD;
    }
    public void setBSHD(double BSHD) {
        this.BSHD = BSHD;
    }

    /**
     * Leaves every number at 0 and PT null; FromCSV starts from this state before filling the
     * fields.
     */
    public TravRec() {
    }
    

    /**
     * Returns null when there are fewer than 12 fields. The column order is HRCor, ND, ED, NCor,
     * ECor, PT, N, E, HR, HD, Azi, BSHD, which differs from the field declaration order and must
     * stay in step with ToCSV.
     */
    static TravRec FromCSV(String ln) {
        TravRec rec = null;
        CSVParse cp = new CSVParse(ln);
        if(cp.Count()>=12) {
            rec = new TravRec();
            rec.HRCor = cp.getDouble(0);
            rec.ND = cp.getDouble(1);
            rec.ED = cp.getDouble(2);
            rec.NCor = cp.getDouble(3);
            rec.ECor = cp.getDouble(4);
            rec.PT = cp.getString(5);
            rec.N = cp.getDouble(6);
            rec.E = cp.getDouble(7);
            rec.HR = cp.getDouble(8);
            rec.HD = cp.getDouble(9);
            rec.Azi = cp.getDouble(10);
            rec.BSHD = cp.getDouble(11);
        }
        return rec;
    }
    
    /**
     * Writes exactly the column order that FromCSV reads, so each column maps back to the same
     * field.
     */
    public String ToCSV() {
        CSVBuilder ret = new CSVBuilder();
        ret.Add(HRCor).Add(ND).Add(ED).Add(NCor).Add(ECor).Add(PT).Add(N).Add(E).Add(HR).Add(HD).Add(Azi).Add(BSHD);
        return ret.toString();
    }
    
    public double getHRCor() {
        return HRCor;
    }
    
    public void setHRCor(double HRCor) {
        this.HRCor = HRCor;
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

    public double getNCor() {
        return NCor;
    }

    public void setNCor(double NCor) {
        this.NCor = NCor;
    }

    public double getECor() {
        return ECor;
    }

    public void setECor(double ECor) {
        this.ECor = ECor;
    }

    public String getPT() {
        return PT;
    }

    public void setPT(String PT) {
        this.PT = PT;
    }

    public double getN() {
        return N;
    }

    public void setN(double N) {
        this.N = N;
    }

    public double getE() {
        return E;
    }

    public void setE(double E) {
        this.E = E;
    }

 
}
