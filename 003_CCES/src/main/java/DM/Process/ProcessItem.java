/*
 * Holds the fields of one entry in the process list. VersionCode is read when comparing with the
 * host's version, and CCESDM.LoadExtProc matches ProcName against folder names, ignoring case.
 */
package DM.Process;

/**
 * One process of the process list (OSL.xml); the list shows it by its title.
 */
public class ProcessItem {

    /**
     * toString returns this directly, so an item built without a title shows as null.
     */
    private String Title;
    /**
     * A folder and jar under the process folder carry this name.
     */
    private String ProcName;
    private String DescURL;
    /**
     * CCESTest lowers this to 1 and expects 2 after an update.
     */
    private int VersionCode;
    private int A03Group;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getProcName() {
        return ProcName;
    }

    public void setProcName(String ProcName) {
        this.ProcName = ProcName;
    }

    public String getDescURL() {
        return DescURL;
    }

    public void setDescURL(String DescURL) {
        this.DescURL = DescURL;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int VersionCode) {
        this.VersionCode = VersionCode;
    }

    public void setA03Group(int A03Group) {
        this.A03Group = A03Group;
    }

    @Override
    public String toString() {
        return Title;
    }
}
