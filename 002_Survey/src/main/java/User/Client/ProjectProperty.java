/*
 * Defines a fixed catalogue of project settings, each carrying a display label, a default held as
 * text, a read-only flag and the Java type its text must parse to. Callers keep values as strings
 * and use Verify to check that a string parses under the constant's type before accepting it. The
 * label, default and flag are instance fields of the enum constants, so every user of the class in
 * the JVM shares them, and the two setters change them globally.
 */
package User.Client;

import eutil.StringUtil;

import java.util.Date;

public enum ProjectProperty {

    // 與使用者有關的屬性
    B02Title("專案名稱", "", true, String.class),
    B03Note("專案備註", "", true, String.class),
    /**
     * The default for a Date setting must be accepted by StringUtil.sqlDateFormat, since Verify
     * checks Date values through that call.
     */
    B05DT("專案日期", "2017-01-01", true, java.util.Date.class),
    A01Email("使用者Email", "guest@demo.example", true, String.class),
    Customer("業主名稱", "", false, String.class),
    Contractor("聯絡人員", "", false, String.class),
    WorkRange("工作期限", "", false, String.class),
    Surveyor("測量員", "", false, String.class),
    Calculator("計算人員", "", false, String.class),
    Checker("檢查人員", "", false, String.class),

    //與螢幕有關屬性
    sOrdDec("系統座標小數位數", "3", false, Integer.class),
    sElevDec("系統高程小數位數", "3", false, Integer.class),
    sAngDec("系統角度小數位數", "0", false, Integer.class),
    sGridScale("尺度比", "1.0", false, Double.class),
    //與專業有關屬性
    sK("K值", "0.14", true, Double.class),
    sActiveWarning("主動警示", Boolean.TRUE.toString(), true, Boolean.class),
    sIsCRSL("海平面歸化改正(Correction for Reduction to Sea Level)", Boolean.FALSE.toString(), true, Boolean.class),
    sSLZ("海平面歸化的平均高程", "0", true, Double.class),
    // 與控制測量有關的屬性
    tAngleAdjust("角度平差方式 0:站數 1:折角", "0", true, Integer.class),
    tDistAdjust("距離平差方式 0:距離 1:站數", "0", true, Integer.class),
    tIsAdjust("導線是否平差", Boolean.TRUE.toString(), true, Boolean.class),
    tIsDZAdjust("間接高程是否要平差", Boolean.TRUE.toString(), true, Boolean.class),
    tDZAdjust("高程平差方式 0:距離 1:站數", "0", true, Integer.class),
    tMinPrec("導線最小精度要求", "1000", true, Double.class),
    tMinD("最小邊長(M)", "0", true, Double.class),
    tMaxD("最大邊長(M)", "10000", true, Double.class),
    tFBRate("前後視邊長比", "0.3", true, Double.class),
    tAngleDiff("正倒鏡角度差(秒)", "20", true, Double.class),
    tF01Diff("正倒鏡距離差(MM)", "3", true, Double.class),
    tFBDDiff("正反覘距離差(MM)", "5", true, Double.class),
    tNDPrec("間接高程精度", "30", true, Double.class),
    tNDF01Diff("正倒鏡高程差(MM)", "5", true, Double.class),
    tNDFBDiff("正反覘高程差(MM)", "10", true, Double.class),
    tFreePTDiff("以地形點觀測控制點的位置差(MM)", "300", true, Double.class),
    tFreePTDZ("以地形點觀測控制點的高程差(MM)", "300", true, Double.class),
    // 與繪圖程式有關的屬性
    gPCodeType("繪圖連線型態 0:2D連線 3D點(可用弧線) 1:3D連線(不可用弧線)", "0", true, Integer.class),
    gCtrlDec("繪圖控制點高程顯示位數", "3", false, Integer.class),
    gCutCTU("繪圖是否切斷等高線", Boolean.FALSE.toString(), true, Boolean.class),
    gCtrlType("繪圖控制點顯示型態 0:圓 1:方 2:交叉", "0", false, Integer.class),
    gPTHeight("繪圖點號字高", "1.5", false, Double.class),
    gMarkRadius("繪圖標示半徑", "0.75", false, Double.class),
    gElevHeight("繪圖高程字高", "0", false, Double.class),
    gCodeHeight("繪圖編碼字高", "1.5", false, Double.class),
    // 與座標系統有關的屬性
    xSrcCordSys("來源座標系統 0:TWD67 1:WGS84", "1", true, Integer.class),
    xTargetCordSys("目的座標系統 0:TWD67 1:WGS84", "1", true, Integer.class),
    xSrcCordType("來源座標型態 0:XYZ 1:PLH 2:NEH", "1", true, Integer.class),
    xTargetCordType("目的座標型態 0:XYZ 1:PLH 2:NEH", "2", true, Integer.class),
    xProjectType("座標位置 0:台灣(2度分帶,子午線=121) 1:澎湖(2度,119) 2:金馬(6度,117) 3:台灣6度 4:東沙 5:越南", "0", true, Integer.class),
    // 與直接水準有關的屬性
    lDecimal("直接水準小數位數", "5", false, Integer.class),
    lMinD("直接水準最小距離", "1", true, Double.class),
    lMaxD("直接水準最大距離", "200", true, Double.class),
    lMinPerc("直接水準最差精度 (mm/sqrt(N))", "10", true, Double.class),
    lFDBD("直接水準最大往返高程差 (mm)", "2", true, Double.class),
    lCalcType("直接水準平差方式 0:不平差 1:距離 2:站數 3:單趟往返", "1", true, Integer.class),
    lPrecisionType("直接水準精度計算方式,0:直接距離計算 1:不足1公里以1公里計",
            "1", true, Integer.class),
    lFBRate("直接水準前後視距離比", "0.3", true, Double.class);

    /**
     * Stores the four values as given; nothing here checks that defValue parses under type, so a
     * new constant's default should be tried with Verify.
     */
    private ProjectProperty(String desc, String defValue, boolean readOnly, Class type) {
        this.desc = desc;
        this.defValue = defValue;
        this.readOnly = readOnly;
        this.varType = type;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }
    private String desc;

    /**
     * @return the defValue
     */
    public String getDefValue() {
        return defValue;
    }

    /**
     * @param defValue the defValue to set
     */
    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }
    private String defValue;

    /**
     * @return the readOnly
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * @param readOnly the readOnly to set
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    private boolean readOnly;

    /**
     * @return the varType
     */
    public Class getVarType() {
        return varType;
    }
    private Class varType;

    /**
     * Returns true unless the parse call for varType throws; String types have no branch, so any
     * text, including an empty one, passes. For example sOrdDec (Integer) accepts "3" but rejects
     * "3.0", while sK (Double) accepts both. Null text fails for Integer and Double because their
     * valueOf calls throw.
     */
    public boolean Verify(String text) {
        boolean ret = true;
        try {
            if (varType.equals(Integer.class)) {
                Integer.valueOf(text);
            } else if (varType.equals(Double.class)) {
                Double.valueOf(text);
            } else if (varType.equals(Boolean.class)) {
                Boolean.valueOf(text);
            } else if (varType.equals(Date.class)) {
                StringUtil.sqlDateFormat(text);
            }
        } catch (Exception ex) {
            ret = false;
        }
        return ret;
    }
}
