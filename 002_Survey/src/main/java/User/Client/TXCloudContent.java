package User.Client;

import java.util.Date;

/**
 * Plain data holder for one cloud content record; field names are used as they stand. B01PID and
 * E02DType default to 0, and the other fields stay null until set. E06DT is stored and returned as
 * the same Date instance, so changing that Date elsewhere changes this record.
 */
public class TXCloudContent {

    private long B01PID;
    private String E01DID;
    private int E02DType;
    private String E03KEYWORD;
    private String E04META;
    private String E05CONTENT;
    private java.util.Date E06DT;

    /**
     * @return the B01PID
     */
    public long getB01PID() {
        return B01PID;
    }

    /**
     * @param B01PID the B01PID to set
     */
    public void setB01PID(long B01PID) {
        this.B01PID = B01PID;
    }

    /**
     * @return the E01DID
     */
    public String getE01DID() {
        return E01DID;
    }

    /**
     * @param E01DID the E01DID to set
     */
    public void setE01DID(String E01DID) {
        this.E01DID = E01DID;
    }

    /**
     * @return the E02DType
     */
    public int getE02DType() {
        return E02DType;
    }

    /**
     * @param E02DType the E02DType to set
     */
    public void setE02DType(int E02DType) {
        this.E02DType = E02DType;
    }

    /**
     * @return the E03KEYWORD
     */
    public String getE03KEYWORD() {
        return E03KEYWORD;
    }

    /**
     * @param E03KEYWORD the E03KEYWORD to set
     */
    public void setE03KEYWORD(String E03KEYWORD) {
        this.E03KEYWORD = E03KEYWORD;
    }

    /**
     * @return the E04META
     */
    public String getE04META() {
        return E04META;
    }

    /**
     * @param E04META the E04META to set
     */
    public void setE04META(String E04META) {
        this.E04META = E04META;
    }

    /**
     * @return the E05CONTENT
     */
    public String getE05CONTENT() {
        return E05CONTENT;
    }

    /**
     * @param E05CONTENT the E05CONTENT to set
     */
    public void setE05CONTENT(String E05CONTENT) {
        this.E05CONTENT = E05CONTENT;
    }

    /**
     * @return the E06DT
     */
    public java.util.Date getE06DT() {
        return E06DT;
    }

    /**
     * @param E06DT the E06DT to set
     */
    public void setE06DT(java.util.Date E06DT) {
        this.E06DT = E06DT;
    }
}
