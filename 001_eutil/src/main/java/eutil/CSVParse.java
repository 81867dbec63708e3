/*
 * Splits one line on commas and parses single fields by index. SetLine replaces the fields, and a
 * null line gives Count() 0.
 */
package eutil;

public class CSVParse {

    private String fld[] = null;

    public CSVParse(String csvline) {
        SetLine(csvline);
    }

    public CSVParse() {
    }

    public final void SetLine(String csvline) {
        if (csvline != null) {
            // String.split drops trailing empty fields, so "a,b,," gives two fields.
            fld = csvline.split(",");
        } else {
            fld = null;
        }
    }

    public int Count() {
        if (fld != null) {
            return fld.length;
        }
        return 0;
    }

    public double getDouble(int i) {
        return Double.valueOf(fld[i]);
    }

    public int getInt(int i) {
        return Integer.valueOf(fld[i]);
    }

    public String getString(int i) {
        return fld[i];
    }

    public short getShort(int i) {
        return Short.valueOf(fld[i]);
    }

}
