package User.Client;

import java.util.Date;

/**
 * Data holder for one cloud file entry. B01PID and E02DType start at 0, while the strings and
 * E06DT start at null.
 */
public class TXCloudFile {

    private long B01PID = 0;
    private String E01DID;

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
    private int E02DType = 0;
    private String E03Desc;
    private String C01URL;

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
     * @return the E03Desc
     */
    public String getE03Desc() {
        return E03Desc;
    }

    /**
     * @param E03Desc the E03Desc to set
     */
    public void setE03Desc(String E03Desc) {
        this.E03Desc = E03Desc;
    }

    /**
     * @return the C01URL
     */
    public String getC01URL() {
        return C01URL;
    }

    /**
     * @param C01URL the C01URL to set
     */
    public void setC01URL(String C01URL) {
        this.C01URL = C01URL;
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
    private java.util.Date E06DT;

    /**
     * Returns E01DID as stored, so it is null until setE01DID is called. String conversion of this
     * object shows only that id, or "null".
     */
    @Override
    public String toString() {
        return getE01DID();
    }
}
