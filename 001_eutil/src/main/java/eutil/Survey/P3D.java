/*
 * Adds a point name and note to a 3D coordinate and converts points to and from text lines. Two
 * parsers exist: one driven by a PTFormat column map that throws on bad input, and a fixed
 * name,Y,X,Z,note parser that returns null instead. LoadP3D reads a file line by line through the
 * first, and SaveP3D writes each point's toCSV line. Name and note are kept non-null by every
 * constructor and setter, and ordering compares names ignoring case.
 */
package eutil.Survey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 三维空间点
 */
public class P3D extends point3d implements PTMeta {

    public static P3D fromCSV(String string, PTFormat fmt) throws Exception {
        // toIXYZN returns five entries with absent columns as empty strings, so a format without a
        // name gives an empty name, while an absent coordinate makes parseDouble throw.
        String fld[] = fmt.toIXYZN(string);
        P3D ret = new P3D();
        ret.setPTName(fld[0]);
        ret.setX(java.lang.Double.parseDouble(fld[1]));
        ret.setY(java.lang.Double.parseDouble(fld[2]));
        ret.setZ(java.lang.Double.parseDouble(fld[3]));
        if (fld.length > 4) {
            ret.setPTNote(fld[4]);
        } else {
            ret.setPTNote(new String());
        }
        return ret;
    }

    public static P3D fromCSV(String string) {
        P3D ret = null;
        // Columns are fixed: name, then Y, then X, then Z and an optional note; fewer than four
        // fields or any unparsable number yields null.
        String[] fld = string.split(",");
        if (fld != null && fld.length > 3) {
            try {
                ret = new P3D();
                ret.setPTName(fld[0]);
                ret.setY(java.lang.Double.parseDouble(fld[1]));
                ret.setX(java.lang.Double.parseDouble(fld[2]));
                ret.setZ(java.lang.Double.parseDouble(fld[3]));
                if (fld.length > 4) {
                    ret.setPTNote(fld[4]);
                }
            } catch (Exception ex) {
                ret = null;
            }
        }
        return ret;
    }

    public static void LoadP3D(List<P3D> pts, File ctrl, PTFormat ptFormat) throws IOException {
        // The list is cleared only after the file opens, and a line that fails to parse, including
        // an empty line, is logged and skipped, so loading continues past bad rows.
        try (BufferedReader br = new BufferedReader(new FileReader(ctrl))) {
            pts.clear();
            String ln;
            while ((ln = br.readLine()) != null) {
                try {
                    P3D pp = P3D.fromCSV(ln, ptFormat);
                    pts.add(pp);
                } catch (Exception ex) {
                    Logger.getLogger(P3D.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Overwrites the file with one toCSV line per point.
     */
    public static void SaveP3D(ArrayList<P3D> ctrls, File ctrl) throws IOException {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(ctrl))) {
            for (P3D pp : ctrls) {
                bw.write(pp.toString());
                bw.newLine();
            }
        }
    }

    /**
     * 点备注
     */
    private String PTNote;

    public P3D() {
        PTName = new String();
        PTNote = new String();
    }

    public P3D(P3D pt) {
        super(pt);
        this.PTName = pt.PTName;
        this.PTNote = pt.PTNote;
    }

    public P3D(String name, double x, double y, double z, String note) {
        super(x, y, z);
        if (name == null) {
            PTName = "";
        } else {
            this.PTName = name;
        }
        if (note == null) {
            this.PTNote = "";
        } else {
            this.PTNote = note;
        }
    }

    public P3D(String name, point3d 位置, String note) {
        super(位置);
        if (name == null) {
            PTName = "";
        } else {
            this.PTName = name;
        }
        if (note == null) {
            this.PTNote = "";
        } else {
            this.PTNote = note;
        }
    }

    public void setPTNote(String val) {
        if (val == null) {
            this.PTNote = "";
        } else {
            this.PTNote = val;
        }
    }
    /**
     * 点名
     */
    private String PTName;

    @Override
    public String getPTName() {
        return PTName;
    }

    public void setPTName(String PTName) {
        if (PTName == null) {
            this.PTName = "";
        } else {
            this.PTName = PTName;
        }
    }

    @Override
    public String getPTNote() {
        return PTNote;
    }

    @Override
    public int compareTo(PTMeta t) {
        // Case-insensitive, so A1 and a1 sort together, whereas equals compares names
        // case-sensitively.
        return this.PTName.compareToIgnoreCase(t.getPTName());
    }

    @Override
    public String toString() {
        return this.toCSV();
    }

    @Override
    public String toCSV() {
        String ln;
        if (this.getPTName() == null) {
            ln = "";
        } else {
            ln = this.getPTName();
        }
        // %f always writes six decimals with a dot, whatever the default locale, in the order N, E, Z.
        ln = ln + String.format(Locale.ROOT, ",%f,%f,%f,", this.getN(), this.getE(), this.getZ());
        if (this.getPTNote() != null) {
            ln = ln + this.getPTNote();
        }
        return ln;
    }

    /**
     * 将本对象转为ControlPoint，不转移xysrc和zsrc
     *
     * @return
     */
    public ControlPoint toControlPoint() {
        // The new ControlPoint keeps name, note and coordinates but starts with both source tags
        // at their P3D defaults.
        return new ControlPoint(this.getPTName(), this, this.getPTNote());
    }

    @Override
    public boolean equals(Object obj) {
        // Two P3D objects are equal only with identical names and exactly equal coordinates; other
        // objects fall back to the parent's comparison.
        if (obj instanceof P3D) {
            P3D p3d = (P3D) obj;
            return ((getX() == p3d.getX()) && (getY() == p3d.getY()) && (getZ() == p3d.getZ()) && (getPTName().compareTo(p3d.getPTName()) == 0));
        }
        return super.equals(obj);
    }

}
