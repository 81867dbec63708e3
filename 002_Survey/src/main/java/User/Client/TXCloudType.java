/*
 * Lists fourteen data kinds, each holding an integer ID from which its private file extension
 * ".~ID~" is built. The static helpers build JavaFX FileChooser filters for these kinds and for
 * common survey and spreadsheet formats, and all of them go through getExtensionFilter(String,
 * String). FindExtensionFilter turns an extension string back into a filter and falls back to the
 * All filter when no kind matches.
 */
package User.Client;

import eutil.FilesUtil;

import javafx.stage.FileChooser.ExtensionFilter;

public enum TXCloudType {
    Alignment(1),
    Ctrl(2),
    PTs(3),
    Traverse(4),
    SideShoot(5),
    TotalLevel(6),
    Level(7),
    Shoot(8),
    Bln(9),
    IP(10),
    HSEC(11),
    VSEC(12),
    AlignPT(13),
    Measure(14);
    
    /**
     * An extension containing '~' is compared case-insensitively with each constant's Ext(), so
     * ".~12~" gives the VSEC filter. Any other extension gets a generic filter, so only an
     * unmatched '~' extension reaches the All fallback.
     */
    public static ExtensionFilter FindExtensionFilter(String ext){
        ExtensionFilter ret = null;
        if (ext.indexOf('~') >= 0) {
            for (TXCloudType tp : TXCloudType.values()) {
                if (tp.Ext().compareToIgnoreCase(ext) == 0) {
                    ret = tp.getExtensionFilter();
                    break;
                }
            }
        } else{
            ret = TXCloudType.getExtensionFilter("*"+ext+" Files",ext);
        }
        if (ret==null) { ret = TXCloudType.allExtensionFilter(); }
        return ret;
    }
    
    TXCloudType(int ID) {
        this.ID = ID;
    }

    private int ID;

    public int getID() {
        return ID;
    }

    /**
     * Changing the ID changes Ext() for every user of that constant, so files saved under the old
     * extension no longer match in FindExtensionFilter.
     */
    public void setID(int ID) {
        this.ID = ID;
    }
    
    /**
     * For example, VSEC(12) gives ".~12~".
     */
    public String Ext(){
        return ".~"+String.valueOf(ID)+"~";
    }

    public static ExtensionFilter xlsExtensionFilter(){
        // The pattern "*.xls*" matches .xls, .xlsx and .xlsm alike.
        return getExtensionFilter("XLS*",".xls*");
    }
    public static ExtensionFilter xlsmExtensionFilter(){
        return getExtensionFilter("XLSM",".xlsm");
    }
    
    public static ExtensionFilter csvExtensionFilter(){
        return getExtensionFilter("CSV",".csv");
    }
    public static ExtensionFilter gsiExtensionFilter(){
        return getExtensionFilter("GSI",".gsi");
    }
    public static ExtensionFilter lasExtensionFilter(){
        return getExtensionFilter("LAS",".las");
    }
    public static ExtensionFilter txtExtensionFilter(){
        return getExtensionFilter("TXT",".txt");
    }
    public static ExtensionFilter nezExtensionFilter(){
        return getExtensionFilter("NEZ",".nez");
    }    
    public static ExtensionFilter xyzExtensionFilter(){
        return getExtensionFilter("XYZ",".xyz");
    }
   public static ExtensionFilter allExtensionFilter(){
        return getExtensionFilter("All",".*");
    }    
    
    /**
     * For example, ("CSV", ".csv") gives the description "CSV files (*.csv)" and the single
     * pattern "*.csv".
     */
    public static ExtensionFilter getExtensionFilter(String nameDesc, String ext) {
        String desc = nameDesc + " files (*" + ext + ")";
        return new ExtensionFilter(desc, new String[]{"*" + ext});
    }

    public ExtensionFilter getExtensionFilter() {
        // Uses the constant name as the label, so VSEC gives "VSEC files (*.~12~)".
        return getExtensionFilter(name(), Ext());
    }
    
    public String ConfirmExt(String path) {
        return FilesUtil.ConfirmExt(path, Ext());
    }
}
