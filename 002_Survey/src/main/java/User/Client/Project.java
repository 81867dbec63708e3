/*
 * Keeps one survey project in a folder: a settings file "OSL.aps" with one text value per
 * ProjectProperty constant, and a control point file "Job.Ctrl" with one CSV line per
 * ControlPoint. Load builds the project from a folder, creating the folder if needed, and
 * ReadSetting fills the properties array. The typed getters and setters convert the strings in
 * that array, and reads fall back to the constant's default when a slot is empty or its text does
 * not parse. SaveSetting writes the array and then the control points; LoadCtrl reads the points
 * back. Setters need the array filled first, because UpdateVar calls a method on the slot without
 * a null check.
 */
package User.Client;

import lorneNia.UTF_8_Reader;
import lorneNia.UTF_8_Writer;

import eutil.CSVParse;
import eutil.MathUtil;
import eutil.StringUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Angle.DegUtil;
import eutil.Survey.ControlPoint;
import eutil.Survey.SurveyPV;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Travels to the user service as JSON by its fields: the project folder, id, settings and control
 * points.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class Project {

    /**
     * Clears the list before reading. A line ControlPoint.FromCSV rejects, such as a blank one, is
     * skipped. If a line fails to parse, the list keeps only the points read so far and the
     * exception propagates. Each line is parsed starting at column 0.
     */
    public void LoadCtrl() throws Exception {
        // Clearing first means calling this twice replaces the list instead of appending the same
        // points again.
        jobCtrl.clear();
        try (BufferedReader br = new BufferedReader(new UTF_8_Reader(CtrlFile()))) {
            String ln;
            // One parser is reused; SetLine resets it for each line before FromCSV reads fields
            // from it.
            CSVParse cvp = new CSVParse();
            while ((ln = br.readLine()) != null) {
                cvp.SetLine(ln);
                ControlPoint ctrl = ControlPoint.FromCSV(cvp,0);
                if (ctrl != null) {
                    jobCtrl.add(ctrl);
                }
            }
        }
    }
    /**
     * Final and handed out live by getJobCtrl, so points a caller adds or removes are what
     * SaveCtrl writes and FindCtrl searches.
     */
    private final ArrayList<ControlPoint> jobCtrl = new ArrayList<>();

    public ArrayList<ControlPoint> getJobCtrl() {
        return jobCtrl;
    }

    /**
     * Set by the constructor and replaced by SaveAsSetting; ProjectFile and CtrlFile resolve
     * against whatever folder this holds when they are called.
     */
    private File ProjectDir = null;

    public File getProjectDir() {
        return ProjectDir;
    }

    /**
     * Jackson builds the object through this constructor, and the id is the folder's last name
     * segment, e.g. a folder ending in "P123" gives "P123". A null folder throws at getName.
     */
    @JsonCreator
    private Project(@JsonProperty("ProjectDir") File pdir) {
        ProjectDir = pdir;
        B01pid = pdir.getName();
    }

    /**
     * mkdirs also creates missing parent folders. A failure in ReadSetting is logged at SEVERE and
     * not rethrown, so the caller still gets a project whose slots ReadSetting has reset to
     * defaults.
     */
    public static Project Load(File pdir) {
        Project ret;
        ret = new Project(pdir);
        if (!ret.getProjectDir().exists()) {
            ret.getProjectDir().mkdirs();
        }
        try {
            ret.ReadSetting();
        } catch (Exception ex) {
            Logger.getLogger(Project.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return ret;
    }
    /**
     * The initializer never survives construction, because the constructor overwrites it with the
     * folder name; setB01pid and SaveAsSetting change it later.
     */
    private String B01pid = "0";

    public String getB01pid() {
        return B01pid;
    }

    public void setB01pid(String B01pid) {
        this.B01pid = B01pid;
    }

    /**
     * Gives folder name and title joined by a comma, e.g. "P123,Bridge"; the title falls back to
     * its default when its slot is empty.
     */
    @Override
    public String toString() {
        return ProjectDir.getName() + "," + getB02title();
    }

    /**
     * The settings file name is fixed, so each folder holds exactly one settings file.
     */
    private File ProjectFile() {
        return new File(ProjectDir, "OSL.aps");
    }

    public String getA01Email() {
        return ReadString(ProjectProperty.A01Email);
    }

    public void setA01Email(String A01Email) {
        PutVar(ProjectProperty.A01Email, A01Email);
    }

    public String getB02title() {
        return ReadString(ProjectProperty.B02Title);
    }

    public void setB02title(String B02title) {
        PutVar(ProjectProperty.B02Title, B02title);
    }

    public String getB03note() {
        return ReadString(ProjectProperty.B03Note);
    }

    public void setB03note(String B03note) {
        PutVar(ProjectProperty.B03Note, B03note);
    }

    /**
     * ReadDate gives the current time instead of an error when the stored text does not parse.
     */
    public Date getB05DT() {
        return ReadDate(ProjectProperty.B05DT);
    }

    /**
     * The date is stored as text through StringUtil.sqlDateFormat, and ReadDate parses it back
     * with the matching overload.
     */
    public void setB05DT(Date B05DT) {
        PutVar(ProjectProperty.B05DT, StringUtil.sqlDateFormat(B05DT));
    }

    public String getWorkRange() {
        return ReadString(ProjectProperty.WorkRange);
    }

    public void setWorkRange(String workRange) {
        PutVar(ProjectProperty.WorkRange, workRange);
    }

    public int getsOrdDec() {
        return ReadInt(ProjectProperty.sOrdDec);
    }

    public void setsOrdDec(int sOrdDec) {
        PutInt(ProjectProperty.sOrdDec, sOrdDec);
    }

    public int getsElevDec() {
        return ReadInt(ProjectProperty.sElevDec);
    }

    public void setsElevDec(int sElevDec) {
        PutInt(ProjectProperty.sElevDec, sElevDec);
    }

    public int getsAngDec() {
        return ReadInt(ProjectProperty.sAngDec);
    }

    public void setsAngDec(int sAngDec) {
        PutInt(ProjectProperty.sAngDec, sAngDec);
    }

    public double getsGridScale() {
        return ReadDouble(ProjectProperty.sGridScale);
    }

    /**
     * This is the only setter that also pushes its value into SurveyPV; loading settings through
     * ReadSetting does not call it, so SurveyPV keeps the previous scale until this setter runs.
     */
    public void setsGridScale(double sGridScale) {
        PutDouble(ProjectProperty.sGridScale, sGridScale);
        SurveyPV.setUTM(sGridScale);
    }

    /**
     * SD2DH reads this on every call, and a value of exactly 0.0 selects the plain cosine formula
     * there.
     */
    public double getsK() {
        return ReadDouble(ProjectProperty.sK);
    }

    public void setsK(double sK) {
        PutDouble(ProjectProperty.sK, sK);
    }

    public boolean issActiveWarning() {
        return ReadBoolean(ProjectProperty.sActiveWarning);
    }

    public void setsActiveWarning(boolean sActiveWarning) {
        PutBoolean(ProjectProperty.sActiveWarning, sActiveWarning);
    }

    /**
     * When true, CRSL rescales distances by the ER84 and sSLZ ratio; when false it returns them
     * unchanged.
     */
    public boolean issIsCRSL() {
        return ReadBoolean(ProjectProperty.sIsCRSL);
    }

    public void setsIsCRSL(boolean sIsCRSL) {
        PutBoolean(ProjectProperty.sIsCRSL, sIsCRSL);
    }

    public double getsSLZ() {
        return ReadDouble(ProjectProperty.sSLZ);
    }

    public void setsSLZ(double sSLZ) {
        PutDouble(ProjectProperty.sSLZ, sSLZ);
    }

    public int gettAngleAdjust() {
        return ReadInt(ProjectProperty.tAngleAdjust);
    }

    public void settAngleAdjust(int tAngleAdjust) {
        PutInt(ProjectProperty.tAngleAdjust, tAngleAdjust);
    }

    public int gettDistAdjust() {
        return ReadInt(ProjectProperty.tDistAdjust);
    }

    public void settDistAdjust(int tDistAdjust) {
        PutInt(ProjectProperty.tDistAdjust, tDistAdjust);
    }

    public boolean istIsAdjust() {
        return ReadBoolean(ProjectProperty.tIsAdjust);
    }

    public void settIsAdjust(boolean tIsAdjust) {
        PutBoolean(ProjectProperty.tIsAdjust, tIsAdjust);
    }

    public boolean istIsDZAdjust() {
        return ReadBoolean(ProjectProperty.tIsDZAdjust);
    }

    public void settIsDZAdjust(boolean tIsDZAdjust) {
        PutBoolean(ProjectProperty.tIsDZAdjust, tIsDZAdjust);
    }

    public int gettDZAdjust() {
        return ReadInt(ProjectProperty.tDZAdjust);
    }

    public void settDZAdjust(int tDZAdjust) {
        PutInt(ProjectProperty.tDZAdjust, tDZAdjust);
    }

    public double gettMinPrec() {
        return ReadDouble(ProjectProperty.tMinPrec);
    }

    public void settMinPrec(double tMinPrec) {
        PutDouble(ProjectProperty.tMinPrec, tMinPrec);
    }

    public double gettMinD() {
        return ReadDouble(ProjectProperty.tMinD);
    }

    public void settMinD(double tMinD) {
        PutDouble(ProjectProperty.tMinD, tMinD);
    }

    public double gettMaxD() {
        return ReadDouble(ProjectProperty.tMaxD);
    }

    public void settMaxD(double tMaxD) {
        PutDouble(ProjectProperty.tMaxD, tMaxD);
    }

    public double gettFBRate() {
        return ReadDouble(ProjectProperty.tFBRate);
    }

    public void settFBRate(double tFBRate) {
        PutDouble(ProjectProperty.tFBRate, tFBRate);
    }

    public double gettAngleDiff() {
        return ReadDouble(ProjectProperty.tAngleDiff);
    }

    public void settAngleDiff(double tAngleDiff) {
        PutDouble(ProjectProperty.tAngleDiff, tAngleDiff);
    }

    public double gettF01Diff() {
        return ReadDouble(ProjectProperty.tF01Diff);
    }

    public void settF01Diff(double tF01Diff) {
        PutDouble(ProjectProperty.tF01Diff, tF01Diff);
    }

    public double gettFBDDiff() {
        return ReadDouble(ProjectProperty.tFBDDiff);
    }

    public void settFBDDiff(double tFBDDiff) {
        PutDouble(ProjectProperty.tFBDDiff, tFBDDiff);
    }

    public double gettNDPrec() {
        return ReadDouble(ProjectProperty.tNDPrec);
    }

    public void settNDPrec(double tNDPrec) {
        PutDouble(ProjectProperty.tNDPrec, tNDPrec);
    }

    public double gettNDF01Diff() {
        return ReadDouble(ProjectProperty.tNDF01Diff);
    }

    public void settNDF01Diff(double tNDF01Diff) {
        PutDouble(ProjectProperty.tNDF01Diff, tNDF01Diff);
    }

    public double gettNDFBDiff() {
        return ReadDouble(ProjectProperty.tNDFBDiff);
    }

    public void settNDFBDiff(double tNDFBDiff) {
        PutDouble(ProjectProperty.tNDFBDiff, tNDFBDiff);
    }

    public double gettFreePTDiff() {
        return ReadDouble(ProjectProperty.tFreePTDiff);
    }

    public void settFreePTDiff(double tFreePTDiff) {
        PutDouble(ProjectProperty.tFreePTDiff, tFreePTDiff);
    }

    public double gettFreePTDZ() {
        return ReadDouble(ProjectProperty.tFreePTDZ);
    }

    public void settFreePTDZ(double tFreePTDZ) {
        PutDouble(ProjectProperty.tFreePTDZ, tFreePTDZ);
    }

    public int getgPCodeType() {
        return ReadInt(ProjectProperty.gPCodeType);
    }

    public void setgPCodeType(int gPCodeType) {
        PutInt(ProjectProperty.gPCodeType, gPCodeType);
    }

    public int getgCtrlDec() {
        return ReadInt(ProjectProperty.gCtrlDec);
    }

    public void setgCtrlDec(int gCtrlDec) {
        PutInt(ProjectProperty.gCtrlDec, gCtrlDec);
    }

    public boolean isgCutCTU() {
        return ReadBoolean(ProjectProperty.gCutCTU);
    }

    public void setgCutCTU(boolean gCutCTU) {
        PutBoolean(ProjectProperty.gCutCTU, gCutCTU);
    }

    public int getgCtrlType() {
        return ReadInt(ProjectProperty.gCtrlType);
    }

    public void setgCtrlType(int gCtrlType) {
        PutInt(ProjectProperty.gCtrlType, gCtrlType);
    }

    public double getgPTHeight() {
        return ReadDouble(ProjectProperty.gPTHeight);
    }

    public void setgPTHeight(double gPTHeight) {
        PutDouble(ProjectProperty.gPTHeight, gPTHeight);
    }

    public double getgMarkRadius() {
        return ReadDouble(ProjectProperty.gMarkRadius);
    }

    public void setgMarkRadius(double gMarkRadius) {
        PutDouble(ProjectProperty.gMarkRadius, gMarkRadius);
    }

    public double getgElevHeight() {
        return ReadDouble(ProjectProperty.gElevHeight);
    }

    public void setgElevHeight(double gElevHeight) {
        PutDouble(ProjectProperty.gElevHeight, gElevHeight);
    }

    public double getgCodeHeight() {
        return ReadDouble(ProjectProperty.gCodeHeight);
    }

    public void setgCodeHeight(double gCodeHeight) {
        PutDouble(ProjectProperty.gCodeHeight, gCodeHeight);
    }

    public int getxSrcCordSys() {
        return ReadInt(ProjectProperty.xSrcCordSys);
    }

    public void setxSrcCordSys(int xSrcCordSys) {
        PutInt(ProjectProperty.xSrcCordSys, xSrcCordSys);
    }

    public int getxTargetCordSys() {
        return ReadInt(ProjectProperty.xTargetCordSys);
    }

    public void setxTargetCordSys(int xTargetCordSys) {
        PutInt(ProjectProperty.xTargetCordSys, xTargetCordSys);
    }

    public int getxSrcCordType() {
        return ReadInt(ProjectProperty.xSrcCordType);
    }

    public void setxSrcCordType(int xSrcCordType) {
        PutInt(ProjectProperty.xSrcCordType, xSrcCordType);
    }

    public int getxTargetCordType() {
        return ReadInt(ProjectProperty.xTargetCordType);
    }

    public void setxTargetCordType(int xTargetCordType) {
        PutInt(ProjectProperty.xTargetCordType, xTargetCordType);
    }

    public int getxProjectType() {
        return ReadInt(ProjectProperty.xProjectType);
    }

    public void setxProjectType(int xProjectType) {
        PutInt(ProjectProperty.xProjectType, xProjectType);
    }

    public int getlDecimal() {
        return ReadInt(ProjectProperty.lDecimal);
    }

    public void setlDecimal(int lDecimal) {
        PutInt(ProjectProperty.lDecimal, lDecimal);
    }

    public double getlMinD() {
        return ReadDouble(ProjectProperty.lMinD);
    }

    public void setlMinD(double lMinD) {
        PutDouble(ProjectProperty.lMinD, lMinD);
    }

    public double getlMaxD() {
        return ReadDouble(ProjectProperty.lMaxD);
    }

    public void setlMaxD(double lMaxD) {
        PutDouble(ProjectProperty.lMaxD, lMaxD);
    }

    public double getlMinPerc() {
        return ReadDouble(ProjectProperty.lMinPerc);
    }

    public void setlMinPerc(double lMinPerc) {
        PutDouble(ProjectProperty.lMinPerc, lMinPerc);
    }

    public double getlFDBD() {
        return ReadDouble(ProjectProperty.lFDBD);
    }

    public void setlFDBD(double lFDBD) {
        PutDouble(ProjectProperty.lFDBD, lFDBD);
    }

    public int getlCalcType() {
        return ReadInt(ProjectProperty.lCalcType);
    }

    public void setlCalcType(int lCalcType) {
        PutInt(ProjectProperty.lCalcType, lCalcType);
    }

    public int getlPrecisionType() {
        return ReadInt(ProjectProperty.lPrecisionType);
    }

    public void setlPrecisionType(int lPrecisionType) {
        PutInt(ProjectProperty.lPrecisionType, lPrecisionType);
    }

    public double getlFBRate() {
        return ReadDouble(ProjectProperty.lFBRate);
    }

    public void setlFBRate(double lFBRate) {
        PutDouble(ProjectProperty.lFBRate, lFBRate);
    }

    public String getSurvyor() {
        return ReadString(ProjectProperty.Surveyor);
    }

    public void setSurvyor(String survyor) {
        PutVar(ProjectProperty.Surveyor, survyor);
    }

    public String getCalculator() {
        return ReadString(ProjectProperty.Calculator);
    }

    public void setCalculator(String calculator) {
        PutVar(ProjectProperty.Calculator, calculator);
    }

    public String getChecker() {
        return ReadString(ProjectProperty.Checker);
    }

    public void setChecker(String checker) {
        PutVar(ProjectProperty.Checker, checker);
    }

    public String getCustomer() {
        return ReadString(ProjectProperty.Customer);
    }

    public void setCustomer(String customer) {
        PutVar(ProjectProperty.Customer, customer);
    }

    public String getContractor() {
        return ReadString(ProjectProperty.Contractor);
    }

    public void setContractor(String contractor) {
        PutVar(ProjectProperty.Contractor, contractor);
    }
    /**
     * Has one slot per ProjectProperty constant, indexed by ordinal. Slots stay null until
     * ReadSetting or Jackson fills them.
     */
    private ProjectVar[] properties = new ProjectVar[ProjectProperty.values().length];

    /**
     * Returns the live array, so changes to its entries change the project's settings.
     */
    public ProjectVar[] getProperties() {
        return properties;
    }

    /**
     * An empty slot yields the constant's default text, so reading works even before ReadSetting
     * has run.
     */
    public String ReadString(ProjectProperty pp) {
        String ret = null;
        ProjectVar pv = ReadVar(pp);
        if (pv != null) {
            ret = pv.getValue();
        } else {
            ret = pp.getDefValue();
        }
        return ret;
    }

    public ProjectVar ReadVar(ProjectProperty pp) {
        return properties[pp.ordinal()];
    }

    /**
     * Writes through UpdateVar only, so the value lives in memory until SaveSetting runs.
     */
    public void PutVar(ProjectProperty pp, String val) {
        UpdateVar(pp, val);
    }

    /**
     * Writes every slot and uses getName as the key. ReadSetting looks keys up by toString, so the
     * two must agree for values to round-trip, and every slot must be filled because Properties
     * rejects null values.
     */
    public void SaveSetting() throws Exception {
        Properties prop = new Properties();
        OutputStreamWriter output = null;
        try {
            output = new OutputStreamWriter(new FileOutputStream(ProjectFile()), "UTF-8");
            for (ProjectVar pp : properties) {
                prop.setProperty(pp.getName(), pp.getValue());
            }
            // Properties.store writes a timestamp comment line before the key=value lines.
            prop.store(output, null);
        } catch (Exception io) {
            throw io;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
        // Runs only after the settings file is written and closed; an exception while writing
        // settings skips it and leaves the old control file in place.
        SaveCtrl();
    }

    /**
     * A missing settings file is not an error: every slot gets its default. A key missing from an
     * existing file gets its default individually.
     */
    public void ReadSetting() throws Exception {
        Properties prop = new Properties();
        if (ProjectFile().exists()) {
            try (InputStreamReader instr = new InputStreamReader(new FileInputStream(ProjectFile()), "UTF-8")) {
                prop.load(instr);
                instr.close();
                for (ProjectProperty pp : ProjectProperty.values()) {
                    // The lookup key is the constant's toString, with its default as the fallback
                    // when the key is absent.
                    String val = prop.getProperty(pp.toString(), pp.getDefValue());
                    properties[pp.ordinal()] = new ProjectVar(pp, val);
                }
            } catch (Exception io) {
                for (ProjectProperty pp : ProjectProperty.values()) {
                    properties[pp.ordinal()] = new ProjectVar(pp, pp.getDefValue());
                }
                throw io;
            }
        } else {
            for (ProjectProperty pp : ProjectProperty.values()) {
                properties[pp.ordinal()] = new ProjectVar(pp, pp.getDefValue());
            }
        }
    }

    /**
     * Used as the radius in CRSL's scale factor; SD2DH's curvature term uses its own literal
     * radius instead.
     */
    public static final double ER84 = 6378137.0;

    /**
     * Angles above 180 are reflected, e.g. 270 becomes 90. A zero angle (VA of 0 or 360) returns
     * 0.0 rather than SD. With sK at 0, SD 100 and VA 60 give 100·cos 60° = 50. Otherwise a term
     * (1−sK)(SD·sin)²/2/6372000 is added: with SD 1000, VA 90 and sK 0.13 that is
     * 0.87·1e6/2/6372000 ≈ 0.0683.
     */
    public double SD2DH(double SD, double VA) {
        double rad;
        if (VA > 180) {
            rad = AngleUtil.dtor(360 - VA);
        } else {
            rad = AngleUtil.dtor(VA);
        }
        double ret;
        if (rad == 0.0) {
            ret = 0.0;
        } else {
            if (getsK() == 0.0) {
                ret = SD * Math.cos(rad);
            } else {
                ret = SD * Math.cos(rad) + (1 - getsK()) * Math.pow(SD * Math.sin(rad), 2.0) / 2.0 / 6372000.0;
            }
        }
        return ret;
    }

    /**
     * Scales by ER84/(ER84+sSLZ): hd 1000 with sSLZ 100 gives 1000·6378137/6378237 ≈ 999.9843. A
     * negative sSLZ lengthens the distance.
     */
    public double CRSL(double hd) {
        if (issIsCRSL()) {
            return hd * ER84 / (ER84 + getsSLZ());
        } else {
            return hd;
        }
    }

    /**
     * Takes the sine of the reflected angle, multiplies by the grid scale, then applies CRSL. E.g.
     * sd 100, VA 90 or 270, scale 1 gives 100 before CRSL. The grid scale is read from the
     * settings, not from SurveyPV.
     */
    public double SD2HD(double sd, double VA) {
        double rad;

        if (VA > 180) {
            rad = AngleUtil.dtor(360 - VA);
        } else {
            rad = AngleUtil.dtor(VA);
        }
        return CRSL(sd * Math.sin(rad) * getsGridScale());
    }

    /**
     * Each helper reads its decimal count from the settings on every call, so a change through a
     * setter takes effect immediately.
     */
    public double RoundOrd(double n) {
        return MathUtil.Round(n, getsOrdDec());
    }

    public String toOrdString(double e) {
        return StringUtil.NumtoStr(e, getsOrdDec());
    }

    public String toElevString(double z) {
        return StringUtil.NumtoStr(z, getsElevDec());
    }

    /**
     * The angle decimal count is narrowed to short, as DegUtil.ToDMS expects.
     */
    public String ToDMS(double deg) {
        return DegUtil.ToDMS(deg, (short) getsAngDec());
    }

    public double RoundElev(double z) {
        return MathUtil.Round(z, getsElevDec());
    }

    /**
     * Creates a folder named fn under the system work folder. mkdir creates only that last level.
     * ProjectDir must be switched before SaveSetting, so settings and control points go to the new
     * folder while the old folder is left as it was.
     */
    public void SaveAsSetting(String fn) throws Exception {
        B01pid = fn;
        File pd = new File(SystemVar.getVar().getWorkDir(), B01pid);
        if (!pd.exists()) {
            pd.mkdir();
        }
        ProjectDir = pd;
        SaveSetting();
    }

    /**
     * An empty slot parses the default. A parse failure of either the stored or the default text
     * yields the current time.
     */
    public Date ReadDate(ProjectProperty pp) {
        ProjectVar pv = ReadVar(pp);
        Date ret;
        try {
            if (pv == null) {
                ret = StringUtil.sqlDateFormat(pp.getDefValue());
            } else {
                ret = StringUtil.sqlDateFormat(pv.getValue());
            }
        } catch (Exception ex) {
            ret = new Date();
        }
        return ret;
    }

    /**
     * Stored text that is not an integer, e.g. "3.5" or "abc", falls back to the default. If the
     * default itself is not an integer, the exception from the catch block propagates.
     */
    private int ReadInt(ProjectProperty pp) {
        int ret;
        ProjectVar pv = ReadVar(pp);
        try {
            if (pv == null) {
                ret = Integer.valueOf(pp.getDefValue());
            } else {
                ret = Integer.valueOf(pv.getValue());
            }
        } catch (Exception ex) {
            ret = Integer.valueOf(pp.getDefValue());
        }
        return ret;
    }

    private void PutInt(ProjectProperty pp, int val) {
        PutVar(pp, String.valueOf(val));
    }

    /**
     * Works like ReadInt: unparsable stored text gives the default, and an unparsable default
     * throws from the catch block.
     */
    private double ReadDouble(ProjectProperty pp) {
        double ret;
        ProjectVar pv = ReadVar(pp);
        try {
            if (pv == null) {
                ret = Double.valueOf(pp.getDefValue());
            } else {
                ret = Double.valueOf(pv.getValue());
            }
        } catch (Exception ex) {
            ret = Double.valueOf(pp.getDefValue());
        }

        return ret;
    }

    /**
     * String.valueOf writes forms such as "0.5" or "1.0E-4", which Double.valueOf in ReadDouble
     * reads back exactly.
     */
    private void PutDouble(ProjectProperty pp, double val) {
        PutVar(pp, String.valueOf(val));
    }

    /**
     * Boolean.valueOf never throws, so the fallback in the catch block is never taken: any text
     * other than "true" in any case, such as "yes", reads as false.
     */
    private boolean ReadBoolean(ProjectProperty pp) {
        boolean ret;
        ProjectVar pv = ReadVar(pp);
        try {
            if (pv == null) {
                ret = Boolean.valueOf(pp.getDefValue());
            } else {
                ret = Boolean.valueOf(pv.getValue());
            }
        } catch (Exception ex) {
            ret = Boolean.valueOf(pp.getDefValue());
        }

        return ret;
    }

    private void PutBoolean(ProjectProperty pp, boolean val) {
        PutVar(pp, String.valueOf(val));
    }

    /**
     * Calls setValue on the slot without a null check, so the slot must have been filled by
     * ReadSetting or Jackson first.
     */
    public void UpdateVar(ProjectProperty key, String val) {
        properties[key.ordinal()].setValue(val);
    }

    /**
     * Overwrites the control file with one toCSV line per point in list order; LoadCtrl can read
     * it back only if FromCSV accepts toCSV's output from column 0.
     */
    public void SaveCtrl() throws Exception {
        try (BufferedWriter br = new BufferedWriter(new UTF_8_Writer(CtrlFile()))) {
            for (ControlPoint cc : jobCtrl) {
                br.write(cc.toCSV());
                br.newLine();
            }
        }
    }

    /**
     * The file name is fixed and resolved against the current folder, so after SaveAsSetting it
     * points into the new folder.
     */
    public File CtrlFile() {
        return new File(getProjectDir(), "Job.Ctrl");
    }

    /**
     * Returns the first point whose name matches ignoring case, or null when none matches; a null
     * name throws from compareToIgnoreCase.
     */
    public ControlPoint FindCtrl(String name) {
        ControlPoint ret = null;
        for (ControlPoint pp : getJobCtrl()) {
            if (pp.getPTName().compareToIgnoreCase(name) == 0) {
                ret = pp;
                break;
            }
        }
        return ret;
    }

}
