/*
 * Writes a minimal ASCII DXF drawing line by line, each line being either a group code or its
 * value. Construction emits an empty HEADER section and opens the ENTITIES section, Poly3D, Point
 * and Text then append entities in call order, and Close writes ENDSEC and EOF and closes the
 * writer. All entity calls must come between construction and Close, since Close sets the writer
 * to null. Every value goes through the two private OutString overloads, which append the text and
 * a line break.
 */
package eutil.AcadEntity;

import eutil.Survey.point3d;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DXF绘图文件输出类。
 *
 */
public class DXFOut {

    /**
     * Fixed code/value pairs: each even position is a group code and the next one its value; 8
     * followed by 0 puts entities on layer 0, and the 100 entries are subclass markers.
     */
    private static final String[] DXF_HEADER = {"0", "SECTION", "2", "HEADER", "0", "ENDSEC"};
    private static final String[] SECTION_HEADER = {"0", "SECTION", "2", "ENTITIES"};
    /**
     * Header of a 3D polyline: group 66 set to 1 says vertices follow, flag 70 set to 8 marks it
     * as 3D, and the 10/20/30 point is zero.
     */
    private static final String[] PLINE_HEADER = {"0", "POLYLINE", "8", "0", "100", "AcDb3dPolyline", "66", "1", "10", "0.0", "20", "0.0", "30", "0.0", "70", "8"};
    private static final String[] VERTEX_HEADER = {"0", "VERTEX", "8", "0", "70", "32"};
    private static final String[] PLINE_TAIL = {"0", "SEQEND", "100", "AcDbEntity", "8", "0"};
    private static final String[] SECTION_TAIL = {"0", "ENDSEC"};
    private static final String[] DXF_TAIL = {"0", "EOF"};
    private static final String[] POINT_HEADER = {"0", "POINT", "8", "0", "100", "AcDbEntity", "8", "0", "100", "AcDbPoint"};
    private static final String[] TEXT_HEADER = {"0", "TEXT", "100", "AcDbEntity", "8", "0", "100", "AcDbText"};

    /**
     * Opens the file for writing, replacing any existing contents, and the constructor at once
     * writes the file's opening sections.
     */
    public static DXFOut CreateDXF(File dxfFile) throws IOException {
        return new DXFOut(new BufferedWriter(new FileWriter(dxfFile)));
    }
    private BufferedWriter wr = null;

    public DXFOut(BufferedWriter writer) {
        wr = writer;
        // An IOException while writing the opening sections is only logged, so the object is still
        // returned with a possibly incomplete file.
        try {
            OutString(DXF_HEADER);
            OutString(SECTION_HEADER);
        } catch (IOException ex) {
            Logger.getLogger(DXFOut.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Must be called once, after the last entity; a second call or any entity call afterwards
     * finds the writer null.
     */
    public void Close() throws IOException {
        OutString(SECTION_TAIL);
        OutString(DXF_TAIL);
        wr.close();
        wr = null;
    }

    private void OutString(String str[]) throws IOException {
        for (String ff : str) {
            OutString(ff);
        }
    }

    private void OutString(String ff) throws IOException {
        wr.append(ff);
        wr.newLine();
    }

    /**
     * Each node becomes a VERTEX record with its own 10/20/30 coordinate pairs; an empty list
     * still writes a polyline header and SEQEND with no vertices between them.
     */
    public void Poly3D(ArrayList<point3d> pl) throws IOException {
        OutString(PLINE_HEADER);
        for (point3d node : pl) {
            OutString(VERTEX_HEADER);
            OutString("10");
            OutString(String.valueOf(node.getX()));
            OutString("20");
            OutString(String.valueOf(node.getY()));
            OutString("30");
            OutString(String.valueOf(node.getZ()));
        }
        OutString(PLINE_TAIL);
    }

    public void Point(point3d node) throws IOException {
        OutString(POINT_HEADER);
        OutString("10");
        OutString(String.valueOf(node.getX()));
        OutString("20");
        OutString(String.valueOf(node.getY()));
        OutString("30");
        OutString(String.valueOf(node.getZ()));
    }

    public void Point(double x, double y, double z) throws IOException {
        OutString(POINT_HEADER);
        OutString("10");
        OutString(String.valueOf(x));
        OutString("20");
        OutString(String.valueOf(y));
        OutString("30");
        OutString(String.valueOf(z));
    }

    /**
     * 输出一个文本。
     * <p>
     * align决定了x,y,z是如何对应于确定文本框的对齐点的，而文本框是由字符中心 线，水平线以及允许在其上垂直定位字符的左右线来确定的。
     *
     * @param mm 对齐点
     * @param align 两个字符，首字符为竖直对齐（B、M、T），次字符为水平对齐（L、C、R），如BL、MC、TR等
     * @param height 字高
     * @param rotate 旋转角度，按度计。
     * @param value 文字内容
     */
    public void Text(point3d mm, String align, double height, double rotate, String value) throws IOException {
        OutString(TEXT_HEADER);
//        AcDbText的参数采用组码标记
        //1 指定对齐点的坐标值（x，y，z）
        OutString("10");
        OutString(String.valueOf(mm.getX()));
        OutString("20");
        OutString(String.valueOf(mm.getY()));
        OutString("30");
        OutString(String.valueOf(mm.getZ()));
        //2 指定字高
        OutString("40");
        OutString(String.valueOf(height));
//        3 指定文字的旋转角度（绕 x y 平面
//        内的 X 轴，角度以度为单位，逆时针为正
//        值）
        OutString("50"); // 相对X轴的旋转角度，单位度
        OutString(String.valueOf(rotate));

        // Only a two-character code sets justification; any other length skips groups 11, 72 and
        // 73, leaving the 10/20/30 point as the left baseline start. For example MC writes 72=1
        // and 73=2, while BL writes 72=0 and 73=1.
        if (align.length() == 2) {
            // A justified text is placed by its alignment point, group 11.
            OutString(new String[]{"11", String.valueOf(mm.getX()), "21", String.valueOf(mm.getY()), "31", String.valueOf(mm.getZ())});
//        6 水平对齐方式；此参数和下一个参数都取
//        有效的取值（请参考组码 7 描述）；如果两
//        者取值都是 0，则由组码 10、20 与 30 所指
//        定的点是文字的基点（该值为默认值）
            OutString("72");
            switch (align.charAt(1)) {
                case 'C':
                    OutString("1");
                    break;
                case 'L':
                    OutString("0");
                    break;
                case 'R':
                    OutString("2");
                    break;
                // Unknown horizontal letters fall back to left (0).
                default:
                    OutString("0");
                    break;
            }
//        7 竖直对齐方式，若取值为 0（默认值），则由
//        组码 10、20 与 30 所指定的点采用基线方式
            OutString("73");
            switch (align.charAt(0)) {
                case 'B':
                    OutString(String.valueOf(1));
                    break;
                case 'M':
                    OutString(String.valueOf(2));
                    break;
                case 'T':
                    OutString(String.valueOf(3));
                    break;
                // Unknown vertical letters fall back to baseline (0).
                default:
                    OutString("0");
                    break;
            }
        }
        OutString("1");
        OutString(value);
    }
}
