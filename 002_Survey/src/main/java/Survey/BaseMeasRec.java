/*
 * Holds one observation row of 24 values that is read from and written back to CSV, and derives
 * averaged results from it. Each reading has a first set (suffix 0) and a second set (suffix 1).
 * The Get methods combine the two sets when IsInv is 1 and use the first set alone otherwise. The
 * distance and height results call the default project held by SystemVar, so that project must
 * exist before they are used. When the matching flag is 0 they return 9999 or 0. CtrlRec collects
 * these records and averages their results.
 */
package Survey;

import User.Client.SystemVar;

import java.io.IOException;
import java.io.Writer;

public class BaseMeasRec 
{
    private String BS;
    private String STA;
    private String FS;
    private String FSNote;
    
    /**
     * First set of back-side values. The private constructor gives BSVA0 a default of 90.
     */
    private double BSHR0;
    private double BSVA0;
    private double BSSD0;
    private double BSTH;
    /**
     * IsInv, IsBSSD and IsFSSD are 0/1 flags stored as shorts. IsInv decides whether the suffix-1
     * set takes part in the averages.
     */
    private short IsInv;
    private short IsBSSD;
    private double IH;
    private short IsFSSD;
    private double FSHR0;
    private double FSVA0;
    private double FSSD0;
    private double FSTH;
    /**
     * Second-set values, used only when IsInv is 1.
     */
    private double FSHR1;
    private double FSVA1;
    private double FSSD1;
    private double BSHR1;
    private double BSVA1;
    private double BSSD1;

    /**
     * Round and MaxRound are package-visible and pass through CSV unchanged, but no calculation
     * here uses them.
     */
    int Round;
    int MaxRound;
    
    /**
     * Needs at least 24 comma-separated fields, otherwise it returns null. Trailing empty fields
     * are kept, so a line ending in an empty FSNote reads back with an empty note. A non-numeric
     * value in a numeric field throws NumberFormatException. Fields past index 23 are ignored.
     */
    public static BaseMeasRec FromCSV(String ln)
    {
        BaseMeasRec rec = null;
        String[] fld = ln.split(",", -1);
        if (fld.length > 23)
        {   
            rec = new BaseMeasRec();
            rec.BS          =               fld[0];
            rec.STA         =               fld[1];
            rec.FS          =               fld[2];
            rec.BSHR0       = Double.valueOf(fld[3]);
            rec.BSVA0       = Double.valueOf(fld[4]);
            rec.BSSD0       = Double.valueOf(fld[5]);
            rec.BSTH        = Double.valueOf(fld[6]);
            rec.IsInv       =  Short.valueOf(fld[7]);
            rec.IsBSSD      =  Short.valueOf(fld[8]);
            rec.IH          = Double.valueOf(fld[9]);
            rec.IsFSSD      =  Short.valueOf(fld[10]);
            rec.FSHR0       = Double.valueOf(fld[11]);
            rec.FSVA0       = Double.valueOf(fld[12]);
            rec.FSSD0       = Double.valueOf(fld[13]);
            rec.FSTH        = Double.valueOf(fld[14]);
            rec.FSHR1       = Double.valueOf(fld[15]);
            rec.FSVA1       = Double.valueOf(fld[16]);
            rec.FSSD1       = Double.valueOf(fld[17]);
            rec.BSHR1       = Double.valueOf(fld[18]);
            rec.BSVA1       = Double.valueOf(fld[19]);
            rec.BSSD1       = Double.valueOf(fld[20]);
            rec.Round        = Integer.valueOf(fld[21]);
            rec.MaxRound     = Integer.valueOf(fld[22]);
            rec.FSNote      = fld[23];
        }
        return rec;
    }
    
    /**
     * Writes the 24 fields in the order FromCSV reads them, with no line terminator, so the caller
     * ends the line. Doubles go through String.valueOf, so 90 becomes 90.0, which Double.valueOf
     * reads back unchanged. A null FSNote is written as the text null.
     */
    public void ToCSV(Writer ret) throws IOException 
    {   
        ret.write(BS);      ret.write(',');
        ret.write(STA);     ret.write(',');
        ret.write(FS);      ret.write(',');
        
        ret.write(String.valueOf(BSHR0));   ret.write(',');
        ret.write(String.valueOf(BSVA0));   ret.write(',');
        ret.write(String.valueOf(BSSD0));   ret.write(',');
        ret.write(String.valueOf(BSTH));    ret.write(',');
        ret.write(String.valueOf(IsInv));   ret.write(',');
        ret.write(String.valueOf(IsBSSD));  ret.write(',');
        ret.write(String.valueOf(IH));      ret.write(',');
        ret.write(String.valueOf(IsFSSD));  ret.write(',');
        
        ret.write(String.valueOf(FSHR0));   ret.write(',');
        ret.write(String.valueOf(FSVA0));   ret.write(',');
        ret.write(String.valueOf(FSSD0));   ret.write(',');
        ret.write(String.valueOf(FSTH));    ret.write(',');
        
        ret.write(String.valueOf(FSHR1));   ret.write(',');
        ret.write(String.valueOf(FSVA1));   ret.write(',');
        ret.write(String.valueOf(FSSD1));   ret.write(',');
        
        ret.write(String.valueOf(BSHR1));   ret.write(',');
        ret.write(String.valueOf(BSVA1));   ret.write(',');
        ret.write(String.valueOf(BSSD1));   ret.write(',');
        
        ret.write(String.valueOf(Round));    ret.write(',');
        ret.write(String.valueOf(MaxRound));    ret.write(',');
        
        ret.write(String.valueOf(FSNote));
    }
    
    /**
     * Copies every field, FSNote included, which Set does not.
     */
    public BaseMeasRec(BaseMeasRec src)
    {
        BS          = src.BS;
        STA         = src.STA;
        FS          = src.FS;
        FSNote      = src.FSNote;

        BSHR0       = src.BSHR0;
        BSVA0       = src.BSVA0;
        BSSD0       = src.BSSD0;
        BSTH        = src.BSTH;
        IsInv       = src.IsInv;
        IsBSSD      = src.IsBSSD;
        IH          = src.IH;
        IsFSSD      = src.IsFSSD;
        FSHR0       = src.FSHR0;
        FSVA0       = src.FSVA0;
        FSSD0       = src.FSSD0;
        FSTH        = src.FSTH;
        FSHR1       = src.FSHR1;
        FSVA1       = src.FSVA1;
        FSSD1       = src.FSSD1;
        BSHR1       = src.BSHR1;
        BSVA1       = src.BSVA1;
        BSSD1       = src.BSSD1;
        Round       = src.Round;
        MaxRound    = src.MaxRound;
    }
    
    /**
     * Only FromCSV calls this constructor. Vertical angles start at 90 and every other field at 0
     * or null, though FromCSV then overwrites all 24 fields.
     */
    private BaseMeasRec()
    {
        BS          = null;
        STA         = null;
        FS          = null;
        FSNote      = null;
        BSHR0       = 0;
        BSVA0       = 90;
        BSSD0       = 0;
        BSTH        = 0;
        IsInv       = 0;
        IsBSSD      = 0;
        IH          = 0;
        IsFSSD      = 0;
        FSHR0       = 0;
        FSVA0       = 90;
        FSSD0       = 0;
        FSTH        = 0;
        FSHR1       = 0;
        FSVA1       = 0;
        FSSD1       = 0;
        BSHR1       = 0;
        BSVA1       = 0;
        BSSD1       = 0;
        Round       = 0;
        MaxRound    = 0;
    }
    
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

    public String getFSNote() {
        return FSNote;
    }

    public void setFSNote(String FSNote) {
        this.FSNote = FSNote;
    }

    public double getBSHR0() {
        return BSHR0;
    }

    public void setBSHR0(double BSHR0) {
        this.BSHR0 = BSHR0;
    }

    public double getBSVA0() {
        return BSVA0;
    }

    public void setBSVA0(double BSVA0) {
        this.BSVA0 = BSVA0;
    }

    public double getBSSD0() {
        return BSSD0;
    }

    public void setBSSD0(double BSSD0) {
        this.BSSD0 = BSSD0;
    }

    public double getBSTH() {
        return BSTH;
    }

    public void setBSTH(double BSTH) {
        this.BSTH = BSTH;
    }

    public short getIsInv() {
        return IsInv;
    }

    public void setIsInv(short IsInv) {
        this.IsInv = IsInv;
    }

    public short getIsBSSD() {
        return IsBSSD;
    }

    public void setIsBSSD(short IsBSSD) {
        this.IsBSSD = IsBSSD;
    }

    public double getIH() {
        return IH;
    }

    public void setIH(double IH) {
        this.IH = IH;
    }

    public short getIsFSSD() {
        return IsFSSD;
    }

    public void setIsFSSD(short IsFSSD) {
        this.IsFSSD = IsFSSD;
    }

    public double getFSHR0() {
        return FSHR0;
    }

    public void setFSHR0(double FSHR0) {
        this.FSHR0 = FSHR0;
    }

    public double getFSVA0() {
        return FSVA0;
    }

    public void setFSVA0(double FSVA0) {
        this.FSVA0 = FSVA0;
    }

    public double getFSSD0() {
        return FSSD0;
    }

    public void setFSSD0(double FSSD0) {
        this.FSSD0 = FSSD0;
    }

    public double getFSTH() {
        return FSTH;
    }

    public void setFSTH(double FSTH) {
        this.FSTH = FSTH;
    }

    public double getFSHR1() {
        return FSHR1;
    }

    public void setFSHR1(double FSHR1) {
        this.FSHR1 = FSHR1;
    }

    public double getFSVA1() {
        return FSVA1;
    }

    public void setFSVA1(double FSVA1) {
        this.FSVA1 = FSVA1;
    }

    public double getFSSD1() {
        return FSSD1;
    }

    public void setFSSD1(double FSSD1) {
        this.FSSD1 = FSSD1;
    }

    public double getBSHR1() {
        return BSHR1;
    }

    public void setBSHR1(double BSHR1) {
        this.BSHR1 = BSHR1;
    }

    public double getBSVA1() {
        return BSVA1;
    }

    public void setBSVA1(double BSVA1) {
        this.BSVA1 = BSVA1;
    }

    public double getBSSD1() {
        return BSSD1;
    }

    public void setBSSD1(double BSSD1) {
        this.BSSD1 = BSSD1;
    }

    public int getRound() {
        return Round;
    }

    public void setRound(int Round) {
        this.Round = Round;
    }

    public int getMaxRound() {
        return MaxRound;
    }

    public void setMaxRound(int MaxRound) {
        this.MaxRound = MaxRound;
    }
    
    /**
     * Returns a slope distance only when IsBSSD is exactly 1. With IsInv 1 it is the mean of both
     * sets, so 100.002 and 100.004 give 100.003; otherwise it is BSSD0. Any other flag value gives
     * 0.
     */
    public double GetBSSD()
    {
        double ret;
        if (IsBSSD==1)
        {
            if (IsInv==1)
                ret = (BSSD0 + BSSD1)/2.0;
            else
                ret = BSSD0;
        }
        else
            ret = 0;
        return ret;
    }
    
    /**
     * Same rule as GetBSSD for the forward side, using IsFSSD, FSSD0 and FSSD1.
     */
    public double GetFSSD()
    {
        double ret;
        if (IsFSSD==1)
        {
            if (IsInv==1)
                ret = (FSSD0 + FSSD1)/2.0;
            else
                ret = FSSD0;
        }
        else
            ret = 0;
        return ret;
    }
    
    /**
     * Returns the FS reading minus the BS reading, averaged over both sets when IsInv is 1. For
     * example, sets (30, 120) and (210, 300) give 90. The second set's difference is first brought
     * within 180 of the first's: 165.574 and -194.426 give 165.574. A single set's result is not
     * wrapped into 0..360: BS 350 and FS 10 give -340.
     */
    public double GetHR()
    {
        double ret;
        if (IsInv==1)
        {
            double da = Math.abs(FSHR0+180-FSHR1);
            if (da>180) da = 360-da;
            da = Math.abs(BSHR0+180-BSHR1);
            if (da>180) da = 360-da;
           
            // a0 and a1 are the FS-minus-BS differences of each set.
            double a0 = FSHR0 - BSHR0;
            double a1 = FSHR1 - BSHR1;
            // Shifts a1 by whole turns to the value nearest a0. For a0 = 10 and a1 = 365, (365 -
            // 10) / 360 rounds to 1, so a1 becomes 5 and the result is 7.5.
            a1 -= 360 * Math.round((a1 - a0) / 360);
            ret = (a0 + a1)/2.0;
        }
        else
        {
            ret = FSHR0 - BSHR0;
        }
        return ret;
    }
    
    /**
     * With IsInv 1 the second reading is taken as 360 minus itself and averaged with the first, so
     * 88 and 272 give (88 + 360 - 272) / 2 = 88. Otherwise BSVA0 is used alone.
     */
    public double GetBSVA()
    {
        double ret;
        if (IsInv==1)
        {
            ret = (BSVA0 + 360 - BSVA1)/2.0;
        }
        else
        {
            ret = BSVA0;
        }
        return ret;
    }
    
    /**
     * Same rule as GetBSVA on the forward readings: 91 and 269 give (91 + 360 - 269) / 2 = 91.
     */
    public double GetFSVA()
    {
        double ret;
        if (IsInv==1)
        {
            ret = (FSVA0 + 360 - FSVA1)/2.0;
        }
        else
        {
            ret = FSVA0;
        }
        return ret;
    }
    
    /**
     * Passes the averaged slope distance and vertical angle to the default project's SD2DH. It
     * returns the sentinel 9999 when IsBSSD is 0, so callers must check the flag before using the
     * value.
     */
    public double GetBSDH()
    {
        double d = GetBSVA();
        double ret;
        if (IsBSSD!=0)
            ret = SystemVar.getVar().getDefaultProject().SD2DH(GetBSSD(), d);
        else
            ret = 9999;
        return ret;
    }
    
    /**
     * Forward counterpart of GetBSDH, with the same 9999 sentinel when IsFSSD is 0.
     */
    public double GetFSDH()
    {
        double d = GetFSVA();
        double ret;
        if (IsFSSD!=0)
            ret = SystemVar.getVar().getDefaultProject().SD2DH(GetFSSD(), d);
        else
            ret = 9999;
        return ret;        
    }
    
    /**
     * Adds IH to GetBSDH and subtracts BSTH, so 1.20 + 1.50 - 1.70 = 1.00. IsBSSD 0, or a BSTH of
     * 90 or more, gives 9999 instead.
     */
    public double GetBSDZ()
    {
        double ret;
        if (IsBSSD!=0 && BSTH  < 90)
            ret = GetBSDH() + IH - BSTH;
        else
            ret = 9999;
        return ret;
    }
    
    /**
     * Forward counterpart of GetBSDZ, gated by IsFSSD and by FSTH below 90.
     */
    public double GetFSDZ()
    {
        double ret;
        if (IsFSSD!=0 && FSTH < 90 )
            ret = GetFSDH() + IH - FSTH;
        else
            ret = 9999;
        return ret;        
    }
    
    /**
     * Uses the project's SD2HD on the averaged distance and angle. Unlike GetBSDH, the flag-off
     * result is 0, not 9999. CtrlRec averages this value only when every record has the flag.
     */
    public double GetBSHD()
    {
        double ret;
        if (IsBSSD!=0)
        {
            double d = GetBSVA();
            ret = SystemVar.getVar().getDefaultProject().SD2HD(GetBSSD(), d);
        } else
            ret = 0;
        return ret;
    }
    
    /**
     * Forward counterpart of GetBSHD, returning 0 when IsFSSD is 0.
     */
    public double GetFSHD()
    {
        double ret;
        if (IsFSSD!=0)
        {
            double d = GetFSVA();
            ret = SystemVar.getVar().getDefaultProject().SD2HD(GetFSSD(), d);
        } else
            ret = 0;
        return ret;
    }

    /**
     * Overwrites this record with rec's values and returns this for chaining. FSNote is not copied
     * and keeps its current value.
     */
    public BaseMeasRec Set(BaseMeasRec rec) 
    {
        BS          = rec.BS;
        STA         = rec.STA;
        FS          = rec.FS;
        BSHR0       = rec.BSHR0;
        BSVA0       = rec.BSVA0;
        BSSD0       = rec.BSSD0;
        BSTH        = rec.BSTH;
        IsInv       = rec.IsInv;
        IsBSSD      = rec.IsBSSD;
        IH          = rec.IH;
        IsFSSD      = rec.IsFSSD;
        FSHR0       = rec.FSHR0;
        FSVA0       = rec.FSVA0;
        FSSD0       = rec.FSSD0;
        FSTH        = rec.FSTH;
        FSHR1       = rec.FSHR1;
        FSVA1       = rec.FSVA1;
        FSSD1       = rec.FSSD1;
        BSHR1       = rec.BSHR1;
        BSVA1       = rec.BSVA1;
        BSSD1       = rec.BSSD1;
        Round       = rec.Round;
        MaxRound    = rec.MaxRound;
        return this;
    }
}
