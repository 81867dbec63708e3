/*
 * Keeps program-wide survey settings in static fields: decimal places used when formatting
 * coordinates, elevations and DMS angles, plus the K and UTM factors. Changes through the setters
 * affect every later caller, and the single pv instance carries no state of its own.
 */
package eutil.Survey;

import eutil.StringUtil;
import eutil.Survey.Angle.DegUtil;

/**
 * 工程测量当前系统的原则规定
 */
public class SurveyPV {

    private static final SurveyPV pv = new SurveyPV();

    public static SurveyPV getPv() {
        return pv;
    }
    
    private static int coordDec = 3;

    public static int getCoordDec() {
        return coordDec;
    }

    public static void setCoordDec(int coordDec) {
        SurveyPV.coordDec = coordDec;
    }

    private static int elevDec = 3;

    public static int getElevDec() {
        return elevDec;
    }

    public static void setElevDec(int elevDec) {
        SurveyPV.elevDec = elevDec;
    }

    /**
     * Both formatters read the current decimal setting on each call, so changing it affects only
     * strings produced afterwards.
     */
    public static String ElevStr(double value) {
        return StringUtil.NumtoStr(value, getElevDec());
    }

    public static String CoordStr(double value) {
        return StringUtil.NumtoStr(value, getCoordDec());
    }

    /**
     * Has no setter, so Deg2DMS always passes 0 places to DegUtil.ToDMS.
     */
    private static int DMSdec = 0;

    public static int getDMSdec() {
        return DMSdec;
    }
    
    public static String Deg2DMS(double deg){
        return DegUtil.ToDMS(deg, (short)getDMSdec());
    }

    /**
     * 边长气象改正常数
     */
    private static double K = 0.0;

    public static double getK() {
        return K;
    }

    public static void setK(double K) {
        SurveyPV.K = K;
    }

    private static double UTM = 1.0;

    public static double getUTM() {
        return UTM;
    }

    public static void setUTM(double UTM) {
        SurveyPV.UTM = UTM;
    }

}
