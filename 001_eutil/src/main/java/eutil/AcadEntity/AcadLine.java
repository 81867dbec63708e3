/*
 * Describes a straight 3D segment for drawing: an AutoCAD color index passed up to the base entity
 * plus start and end points, stored by reference and replaceable through setters.
 */
package eutil.AcadEntity;

import eutil.Survey.point3d;

/**
 * CAD线元素，内容为三维空间线段。
 */
public class AcadLine extends AcadEntity {

    public AcadLine(int aci_Color, point3d pt1,point3d pt2){
        super(aci_Color);
        this.pt1 = pt1;
        this.pt2 = pt2;
    }

    /**
     * 线段起点
     */
    private point3d pt1;
    /**
     * 线段终点
     */
    private point3d pt2;

    public point3d getPt1() {
        return pt1;
    }

    public void setPt1(point3d pt1) {
        this.pt1 = pt1;
    }

    public point3d getPt2() {
        return pt2;
    }

    public void setPt2(point3d pt2) {
        this.pt2 = pt2;
    }

}
