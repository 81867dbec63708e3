/*
 * Keeps two integer counters and a photo host, turns them into and back from a semicolon-separated
 * record, and builds a photo address from the host, the fixed /cces/ path and a user name.
 */
package User.Client;

import java.io.Serializable;

public class A09Meta implements Serializable {

    private static final String photoPath = "/cces/";

    public static String getPhotoPath() {
        return photoPath;
    }

    private int extGps = 0;

    public int getExtGps() {
        return extGps;
    }

    public void setExtGps(int extGps) {
        this.extGps = extGps;
    }

    private int extTotal = 0;

    public int getExtTotal() {
        return extTotal;
    }

    public void setExtTotal(int extTotal) {
        this.extTotal = extTotal;
    }

    private String photoIP;

    public String getPhotoIP() {
        return photoIP;
    }

    public void setPhotoIP(String photoIP) {
        this.photoIP = photoIP;
    }

    @Override
    public String toString() {
        return String.valueOf(extGps) + ";" + String.valueOf(extTotal) + ";" + photoIP;
    }

    public void fromString(String rec) {
        if (rec == null || rec.length() <= 0) {
            return;
        }
        String[] fld = rec.split(";");

        if (fld.length > 0) {
            extGps = Integer.valueOf(fld[0]);
        } else {
            extGps = 1;
        }

        if (fld.length > 1) {
            extTotal = Integer.valueOf(fld[1]);
        } else {
            extTotal = 0;
        }

        if (fld.length > 2) {
            photoIP = fld[2];
        } else {
            photoIP = "0.0.0.0";
        }
    }

    public String photoURL(String username) {
        return "http://" + photoIP + photoPath + username;
    }
}
