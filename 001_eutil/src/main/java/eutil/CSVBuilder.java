/*
 * Builds one comma-separated line by appending fields in call order. Each Add returns the builder
 * so calls can chain, and clear() empties it for reuse. Values are appended as their text, with no
 * quoting or escaping.
 */
package eutil;

import java.util.Date;

public class CSVBuilder {

    private StringBuilder sb = null;
    private int fieldcount = 0;

    public CSVBuilder() {
        sb = new StringBuilder();
    }

    public CSVBuilder Add(Object fld) {
        return AddString(fld.toString());
    }

    public CSVBuilder Add(Date fld) {
        return AddString(StringUtil.sqlDateFormat(fld));
    }

    public CSVBuilder Add(int v) {
        return AddString(String.valueOf(v));
    }

    public CSVBuilder Add(long v) {
        return AddString(String.valueOf(v));
    }

    public CSVBuilder Add(double v) {
        return AddString(String.valueOf(v));
    }

    public CSVBuilder Add(float v) {
        return AddString(String.valueOf(v));
    }

    public CSVBuilder Add(String v) {
        return AddString(v);
    }

    public int getFieldcount() {
        return fieldcount;
    }

    private CSVBuilder AddString(String ss) {
        // The comma goes before every field but the first, so three Adds give "a,b,c".
        if (fieldcount > 0) {
            sb.append(',');
        }
        sb.append(ss);
        fieldcount++;
        return this;
    }

    public void clear() {
        sb.setLength(0);
        fieldcount = 0;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
