/*
 * Holds an array of point2d values together with an alignment ID, a step, a start and an end, and
 * stores them as comma-separated text. SaveFile writes a header
 * "VSEC,1.0,count,alignID,step,start,end" followed by one "x,y" line per point. LoadFile reads the
 * same layout back.
 */
package User.Client;

import eutil.StringUtil;
import eutil.Survey.SurveyPV;
import eutil.Survey.point2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class VSec {

    /**
     * Stays null until it is set or loaded; SaveFile treats null as zero points.
     */
    private point2d[] secPt = null;

    public point2d[] getSecPt() {
        return secPt;
    }

    public void setSecPt(point2d[] secPt) {
        this.secPt = secPt;
    }

    // 以下屬性可儲存在檔案
    private String AlignID = null;

    public String getAlignID() {
        return AlignID;
    }

    public void setAlignID(String AlignID) {
        this.AlignID = AlignID;
    }

    /**
     * Defaults to 20 until it is set or loaded.
     */
    private double step = 20;

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }


    private double start = 0d;

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }
    private double end = 0d;

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    // 存取檔用
    public boolean LoadFile(File infn) throws Exception {
        // The header version field fld[1] is written as 1.0 but never checked on reading.
        int len = 0;
        boolean ret=false;
        BufferedReader rd = new BufferedReader(new FileReader(infn));
        // 讀檔頭
        String ln = rd.readLine();
        String[] fld = ln.split(",");
        // A file is accepted only when its header has at least seven fields and starts with VSEC
        // in any letter case. Otherwise the method returns false and leaves every field unchanged.
        // An alignment ID that contains a comma shifts the later header fields.
        if (fld.length>6 && fld[0].compareToIgnoreCase(TXCloudType.VSEC.name())==0){
            len = Integer.valueOf(fld[2]);
            setAlignID(fld[3]);
            setStep(Double.valueOf(fld[4]));
            setStart(Double.valueOf(fld[5]));
            setEnd(Double.valueOf(fld[6]));
            // When the count is 0, secPt keeps whatever array it held before.
            if (len > 0) {
                secPt = new point2d[len];
                for (int i = 0; i < len; i++) {
                    // The body must hold at least len lines; a missing line makes readLine return
                    // null and the split throw.
                    ln = rd.readLine();
                    fld = ln.split(",");
                    secPt[i] = new point2d(Double.valueOf(fld[0]), Double.valueOf(fld[1]));
                }
            }
            ret=true;
        }
        rd.close();
        return ret;
    }

    public void SaveFile(java.io.File outfn) throws java.io.IOException {
        int len = 0;
        if (secPt != null) {
            len = secPt.length;
        }
        // try-with-resources closes the writer even when a write fails.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(outfn))) {
            // 檔頭
            bw.write(TXCloudType.VSEC.name()+",1.0,");
            bw.write(String.valueOf(len));
            bw.write(',');
            bw.write(StringUtil.NoNull(getAlignID()));
            bw.write(',');
            bw.write(String.valueOf(getStep()));
            bw.write(',');
            bw.write(String.valueOf(getStart()));
            bw.write(',');
            bw.write(String.valueOf(getEnd()));
            bw.newLine();
            // 檔體
            if (len > 0) {
                for (point2d p : getSecPt()) {
                    // x goes out as a coordinate and y as an elevation, each formatted by
                    // SurveyPV, matching the two-number lines that LoadFile parses.
                    bw.write(SurveyPV.CoordStr(p.getX()));
                    bw.write(',');
                    bw.write(SurveyPV.ElevStr(p.getY()));
                    bw.newLine();
                }
            }
        }
    }
}
