/*
 * Describes a single text entity: color from the base entity, an insertion point, a text height
 * and the string content, all set in one constructor and changeable afterwards.
 */
package eutil.AcadEntity;

import eutil.Survey.point3d;

/**
 * CAD文本类
 */
public class AcadText extends AcadEntity{

    public AcadText(int color, point3d insertPt,double h,String cnt){
        super(color);
        this.insertPt = insertPt;
        this.h = h;
        this.textValue = cnt;
    }
    /**
     * 文字开始点
     */
    private point3d insertPt;

    public point3d getInsertPt() {
        return insertPt;
    }

    public void setInsertPt(point3d insertPt) {
        this.insertPt = insertPt;
    }

    /**
     * 字高，默认为1。
     */
    private double h = 1.0;
    /**
     * 文字内容
     */
    private String textValue;

    public double getH() {
        return h;
    }

    /**
     * No range check is made, so zero or negative heights are stored as given.
     */
    public void setH(double h) {
        this.h = h;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
