/*
 * Extends a named 3D point with two enum tags recording where its plane and elevation values came
 * from; both default to P3D. Points travel as CSV rows: toCSV writes name, N, E, Z, note and the
 * two tags as ordinals, and FromCSV reads the same layout back from a parsed row starting at a
 * given field.
 */
package eutil.Survey;

import eutil.CSVParse;

import java.io.Serializable;
import java.util.Locale;

/**
 * 三维控制点类
 */
public class ControlPoint extends P3D implements Serializable {

    public ControlPoint() {
    }

    /**
     * Coordinates, name and note are copied through the parent constructor, and the two source
     * tags here.
     */
    public ControlPoint(ControlPoint pt) {
        super(pt);
        this.xysrc = pt.xysrc;
        this.zsrc = pt.zsrc;
    }

    public ControlPoint(String name, double x, double y, double z, String note) {
        super(name, x, y, z, note);
    }
    /**
     * 构造函数
     *
     * @param name 点名
     * @param x 坐标
     * @param y 坐标
     * @param z 高
     * @param note 备注
     * @param xs 平面成果来源
     * @param zs 高程成果来源
     */
    public ControlPoint(String name, double x, double y, double z, String note, XY_Source xs, Z_Source zs) {
        super(name, x, y, z, note);
        this.xysrc = xs;
        this.zsrc = zs;
    }

    public ControlPoint(String name, point3d 位置, String note) {
        super(name, 位置, note);
    }

    /**
     * 构造函数
     *
     * @param name 点名
     * @param 位置 点位坐标
     * @param note 备注
     * @param xs 平面成果来源
     * @param zs 高程成果来源
     */
    public ControlPoint(String name, point3d 位置, String note, XY_Source xs, Z_Source zs) {
        super(name, 位置, note);
        this.xysrc = xs;
        this.zsrc = zs;
    }

    /**
     * 平面成果来源
     */
    private XY_Source xysrc = XY_Source.P3D;
    /**
     * 高程成果来源
     */
    private Z_Source zsrc = Z_Source.P3D;

    public String getNote() {
        return getPTNote();
    }

    public XY_Source getXysrc() {
        return xysrc;
    }

    public void setXysrc(XY_Source xysrc) {
        this.xysrc = xysrc;
    }

    public Z_Source getZsrc() {
        return zsrc;
    }

    public void setZsrc(Z_Source zsrc) {
        this.zsrc = zsrc;
    }

    @Override
    public String toString() {
        return this.toCSV();
    }

    /**
     * 输出CSV
     *
     * @return
     */
    @Override
    public String toCSV() {
        // Tags are stored as enum ordinals, so reordering the XY_Source or Z_Source constants
        // changes what existing files mean.
        return String.format(Locale.ROOT, "%s,%f,%f,%f,%s,%d,%d", this.getPTName(), this.getN(), this.getE(), this.getZ(), this.getNote(), this.getXysrc().ordinal(), this.getZsrc().ordinal());
    }

    /**
     * 从CSV数组中自第i个字段起读取一个控制点；字段不足时返回null。
     *
     * @param cp
     * @param i
     * @return
     */
    public static ControlPoint FromCSV(CSVParse cp, int i) {
        // A row needs at least five fields from i (name, two plane values, elevation, note),
        // otherwise null is returned; with i=0 a row of 4 fields gives null, and one of 5 fields
        // gives a point with default tags.
        ControlPoint ret = null;
        if ((i + 4) < cp.Count()) {
            // The field after the name becomes y and the one after it x, the reverse of their
            // order in the row.
            ret = new ControlPoint(cp.getString(i), cp.getDouble(i + 2), cp.getDouble(i + 1), cp.getDouble(i + 3), cp.getString(i + 4));
            // A missing tag field leaves the default; a non-numeric or out-of-range one, such as
            // -1, resets it to P3D.
            try {
                if ((i + 5) < cp.Count()) {
                    int ndx = cp.getInt(i + 5);
                    if ((ndx >= 0) && (ndx < XY_Source.values().length)) {
                        ret.setXysrc(XY_Source.values()[ndx]);
                    } else {
                        ret.setXysrc(XY_Source.P3D);
                    }
                }
            } catch (Exception ex) {
                ret.setXysrc(XY_Source.P3D);
            }
            try {
                if ((i + 6) < cp.Count()) {
                    int ndx = cp.getInt(i + 6);
                    if ((ndx >= 0) && (ndx < Z_Source.values().length)) {
                        ret.setZsrc(Z_Source.values()[ndx]);
                    } else {
                        ret.setZsrc(Z_Source.P3D);
                    }
                }
            } catch (Exception ex) {
                ret.setZsrc(Z_Source.P3D);
            }
        }
        return ret;
    }
}
