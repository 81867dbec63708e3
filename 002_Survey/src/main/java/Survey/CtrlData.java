package Survey;

/**
 * Result row built by CtrlSet.Get. The flags are 0/1 as returned by CtrlRec. FSHD and FSDZ keep
 * 0 when Get does not fill them, i.e. for the last record, when IsFSSD is 0 or when the next
 * record's IsBSSD is 0.
 */
public class CtrlData 
{
    private String BS;
    private String STA;
    private String FS;
    private double HR;
    
    public String getBS() {
        return BS;
    }

    public void setBS(String BS) {
        this.BS = BS;
    }

    public String getSTA() {
        return STA;
    }

    public void setSTA(String STA) {
        this.STA = STA;
    }

    public String getFS() {
        return FS;
    }

    public void setFS(String FS) {
        this.FS = FS;
    }

    public double getHR() {
        return HR;
    }

    public void setHR(double HR) {
        this.HR = HR;
    }

    private int IsBSSD = 0;
    public int getIsBSSD() {
        return IsBSSD;
    }
    public void setIsBSSD(int IsBSSD) {
        this.IsBSSD = IsBSSD;
    }

    private int IsFSSD = 0;
    public int getIsFSSD() {
        return IsFSSD;
    }
    public void setIsFSSD(int IsFSSD) {
        this.IsFSSD = IsFSSD;
    }
  
    private double BSHD = 0;
    public double getBSHD() {
        return BSHD;
    }
    public void setBSHD(double BSHD) {
        this.BSHD = BSHD;
    }
  
    private double FSHD = 0;
    public double getFSHD() {
        return FSHD;
    }
    public void setFSHD(double FSHD) {
        this.FSHD = FSHD;
    }

    private double BSDZ = 0;
    public double getBSDZ() {
        return BSDZ;
    }

    public void setBSDZ(double BSDZ) {
        this.BSDZ = BSDZ;
    }

    private double FSDZ = 0;
    public double getFSDZ() {
        return FSDZ;
    }

    public void setFSDZ(double FSDZ) {
        this.FSDZ = FSDZ;
    }
}
