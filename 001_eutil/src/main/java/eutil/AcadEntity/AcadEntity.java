/*
 * Holds the AutoCAD color index shared by drawable entities; the constructor's value replaces the
 * default 7 before any getter runs.
 */
package eutil.AcadEntity;

/**
 * AutoCAD 图元对象基类
 */
public class AcadEntity {

    public AcadEntity(int color) {
        this.aci_Color = color;
    }
    /**
     * AutoCAD构图颜色
     */
    private int aci_Color = 7;

    public int getAci_Color() {
        return aci_Color;
    }

    public void setAci_Color(int aci_Color) {
        this.aci_Color = aci_Color;
    }
}
