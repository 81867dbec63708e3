/*
 * Holds a regular grid of float Z values over an X/Y rectangle. Node coordinates are derived from
 * the bounds and node counts, and GridUtil.BLANKNODE, or any value above it, marks a node with no
 * data. Grids come from Factory, from Open (which reads a DSAA text file) or from Minus (which
 * subtracts two grids of the same shape); each of these fills ZValue through SetZ, which also
 * tracks MinZ and MaxZ. LocateZ samples the surface at any point, and CalcVolumn sums every
 * non-blank node times the cell area into a Volumn split by sign and can also write a drawing
 * script. Save writes the grid back in the layout Open reads.
 */
package Grid;

import lorneNia.ShowMsg;

import eutil.MathUtil;
import eutil.StringUtil;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GSGrid {

    /**
     * Used for the TEXT insertion points in CalcVolumn, where the third value is the node's Z.
     */
    public static String Pt2Str(double x, double y, double z) {
        return Pt2Str(x, y) + "," + StringUtil.NumtoStr(z, 3);
    }

    /**
     * Joins the two numbers with a comma and no space, each formatted by StringUtil.NumtoStr with
     * 3; CalcVolumn separates whole points with spaces.
     */
    public static String Pt2Str(double x, double y) {
        return StringUtil.NumtoStr(x, 3) + "," + StringUtil.NumtoStr(y, 3);
    }

    /**
     * Throws from GetZ when row or col is outside the grid; X comes from the column and Y from the
     * row.
     */
    public point3d getGrid(int row, int col) throws Exception {
        return new point3d(getX(col), getY(row), GetZ(row, col));
    }

    /**
     * Maps x to the column whose node is at or left of it. Example: with MinX 0, XSize 1 and 11
     * columns, x 3.5 gives 3 and x 10 gives 10, while x -0.1 or x 11 give -1.
     */
    public int getXndx(double x) {
        int ndx = (int) Math.floor((x - MinX) / getXSize());
        if (ndx < 0 || ndx >= Columns) {
            ndx = -1;
        }
        return ndx;
    }

    /**
     * Same rule on the Y axis: the row index counts up from MinY, and anything outside [0, Rows)
     * comes back as -1.
     */
    public int getYndx(double y) {
        int ndx = (int) Math.floor((y - MinY) / getYSize());
        if (ndx < 0 || ndx >= Rows) {
            ndx = -1;
        }
        return ndx;
    }

    /**
     * 求出點之Z值
     *
     * @param x
     * @param y
     * @return
     */
    public float LocateZ(double x, double y) throws Exception {
        // Stays BLANKNODE when the point falls outside the grid interior or when any of the four
        // surrounding nodes is blank.
        float ret = GridUtil.BLANKNODE;
        int col_ndx = getXndx(x);
        int row_ndx = getYndx(y);
        // The +1 checks mean a point exactly on the last column or last row, which getXndx and
        // getYndx still accept, has no cell beyond it and returns blank.
        if (col_ndx >= 0 && (col_ndx + 1) < Columns && row_ndx >= 0 && (row_ndx + 1) < Rows) {
            float z1 = GetZ(row_ndx, col_ndx);
            float z2 = GetZ(row_ndx + 1, col_ndx);
            float z3 = GetZ(row_ndx, col_ndx + 1);
            float z4 = GetZ(row_ndx + 1, col_ndx + 1);
            if (!isBlank(z1) && !isBlank(z2) && !isBlank(z3) && !isBlank(z4)) {
                // MathUtil.ins is applied along x on the lower row (z1, z3) and on the upper row
                // (z2, z4), then along y between those two results, so all four corners take part.
                double v1 = MathUtil.ins(x, this.getX(col_ndx), z1, this.getX(col_ndx + 1), z3);
                double v2 = MathUtil.ins(x, this.getX(col_ndx), z2, this.getX(col_ndx + 1), z4);

                ret = (float) MathUtil.ins(y, this.getY(row_ndx), v1, this.getY(row_ndx + 1), v2);
            }
        }
        return ret;
    }

    /**
     * Result holder for CenterZ: the average of the non-blank corners and the number of corners
     * that counted.
     */
    public class CenterInfo {

        private float cz = 0;

        public float getCz() {
            return cz;
        }

        public void setCz(float cz) {
            this.cz = cz;
        }

        private int PTCount = 0;

        public int getPTCount() {
            return PTCount;
        }

        public void setPTCount(int PTCount) {
            this.PTCount = PTCount;
        }
    }

    /**
     * 計算成果大小
     *
     * @param msg
     * @param bw
     * @return
     * @throws Exception
     */
    public Volumn CalcVolumn(ShowMsg msg, BufferedWriter bw) throws Exception {
        // ua is the same for every node because the spacing is uniform; each non-blank node stands
        // for one cell of XSize by YSize centred on it.
        Volumn ret = new Volumn();
        double ua = this.getXSize() * this.getYSize();    // 作用面積
        // msg receives a tab-separated table. The header is written here; each node then adds its
        // id, X and Y from the loop, and Volumn.Add appends Z, area and volume before the row ends
        // in CRLF.
        if (msg != null) {
            msg.Status("編號\t中心X\t中心Y\t差值(M)\t面積(M2)\t體積(M3)");
            msg.Status(System.lineSeparator());
        }

        if (bw != null) {
            bw.write("SETVAR OSMODE 0");
            bw.newLine();
        }

        for (int i = 0; i < this.Rows; i++) {
            for (int j = 0; j < this.Columns; j++) {
                // The id puts the column first, then the row, so column 3 of row 7 gives 3_7; it
                // labels both the message row and the drawing.
                String id = String.valueOf(j) + "_" + String.valueOf(i);
                float z = this.GetZ(i, j);
                if (!isBlank(z)) {
                    if (msg != null) {
                        msg.Status(id);
                        msg.Status("\t");
                        msg.Status(StringUtil.NumtoStr(this.getX(j), 3));
                        msg.Status("\t");
                        msg.Status(StringUtil.NumtoStr(this.getY(i), 3));
                        msg.Status("\t");
                    }

                    // Add must run between the X/Y columns and the CRLF because it writes the Z,
                    // area and volume columns to msg itself; its signed return value is reused as
                    // the volume label.
                    double v = ret.Add(z, ua, msg);

                    if (msg != null) {
                        msg.Status("\r\n");
                    }

                    if (bw != null) {
                        // Lower-left corner of the cell centred on the node. Example: a node at
                        // (10, 10) with 2 by 2 spacing gives corner (9, 9) and a closed PLINE
                        // through (9,9), (11,9), (11,11) and (9,11).
                        double x = this.getX(j) - this.getXSize() / 2;
                        double y = this.getY(i) - this.getYSize() / 2;

                        bw.write("PLINE "
                                + GSGrid.Pt2Str(x, y) + " "
                                + GSGrid.Pt2Str(x + this.getXSize(), y) + " "
                                + GSGrid.Pt2Str(x + this.getXSize(), y + this.getYSize()) + " "
                                + GSGrid.Pt2Str(x, y + this.getYSize()) + " C");
                        bw.newLine();
                        // Two labels sit a quarter cell below and above the centre, with text
                        // height one sixth of YSize. In the 2 by 2 example the id goes at (10,
                        // 9.5, z) and the volume at (10, 10.5, z), with height about 0.333.
                        bw.write("TEXT MC " + GSGrid.Pt2Str(x + this.getXSize() / 2, y + this.getYSize() / 2 - this.getYSize() / 4, z) + " "
                                + StringUtil.NumtoStr(this.getYSize() / 6, 3)
                                + " 0 " + id);
                        bw.newLine();
                        bw.write("TEXT MC " + GSGrid.Pt2Str(x + this.getXSize() / 2, y + this.getYSize() / 2 + this.getYSize() / 4, z) + " "
                                + StringUtil.NumtoStr(this.getYSize() / 6, 3)
                                + " 0 " + StringUtil.NumtoStr(v, 3));
                        bw.newLine();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Averages the four corners of the cell whose lower-left node is (i, j); a corner past the
     * grid edge makes GetZ throw and is counted as blank. Example: corners 1, 2, blank and 3 give
     * PTCount 3 and Cz 2, while four blanks give Cz BLANKNODE and PTCount 0.
     */
    private CenterInfo CenterZ(int i, int j) {
        float z[] = new float[4];

        try {
            z[0] = this.GetZ(i, j);
        } catch (Exception ex) {
            z[0] = GridUtil.BLANKNODE;
        }
        try {
            z[1] = this.GetZ(i + 1, j);
        } catch (Exception ex) {
            z[1] = GridUtil.BLANKNODE;
        }
        try {
            z[2] = this.GetZ(i + 1, j + 1);
        } catch (Exception ex) {
            z[2] = GridUtil.BLANKNODE;
        }
        try {
            z[3] = this.GetZ(i, j + 1);
        } catch (Exception ex) {
            z[3] = GridUtil.BLANKNODE;
        }

        int cnt = 0;
        float tz = 0;
        for (int k = 0; k < 4; k++) {
            if (!isBlank(z[k])) {
                cnt++;
                tz += z[k];
            }
        }

        CenterInfo ret = new CenterInfo();
        if (cnt > 0) {
            ret.setCz(tz / cnt);
        } else {
            ret.setCz(GridUtil.BLANKNODE);
        }
        ret.setPTCount(cnt);
        return ret;
    }

    /**
     * Running totals filled by CalcVolumn; both volumes are kept as non-negative amounts, and the
     * sign of Z decides which area and volume pair a node adds to.
     */
    public class Volumn {

        private double negativeArea = 0;                // 挖方面積

        public double getNegativeArea() {
            return negativeArea;
        }

        public void setNegativeArea(double negativeArea) {
            this.negativeArea = negativeArea;
        }

        private double negativeVolumn = 0;            // 挖方量

        public double getNegativeVolumn() {
            return negativeVolumn;
        }

        public void setNegativeVolumn(double negativeVolumn) {
            this.negativeVolumn = negativeVolumn;
        }

        private double positiveArea = 0;                // 填方面積

        public double getPositiveArea() {
            return positiveArea;
        }

        public void setPositiveArea(double positiveArea) {
            this.positiveArea = positiveArea;
        }

        private double positiveVolumn = 0;            // 填方量

        public double getPositiveVolumn() {
            return positiveVolumn;
        }

        public void setPositiveVolumn(double positiveVolumn) {
            this.positiveVolumn = positiveVolumn;
        }

        /**
         * Volume is Z times area, and a Z of exactly 0 counts on the positive side, adding area
         * but no volume. For a negative Z the product is subtracted, so Z -0.5 on area 4 gives v
         * -2 and raises negativeVolumn by 2; the signed v is returned.
         */
        private double Add(double cz, double ua, ShowMsg msg) {
            double v = 0;

            v = cz * ua;
            if (cz >= 0) {
                this.positiveArea += ua;
                this.positiveVolumn += v;
            } else {
                this.negativeArea += ua;
                this.negativeVolumn -= v;
            }
            if (msg != null) {
                msg.Status(StringUtil.NumtoStr(cz, 3));
                msg.Status("\t");
                msg.Status(StringUtil.NumtoStr(ua, 3));
                msg.Status("\t");
                msg.Status(StringUtil.NumtoStr(v, 3));
            }
            return v;
        }
    }

    /**
     * 讀取不含空白之字串,遇EOF 或 空白則停止
     *
     * @param br
     * @return
     */
    private static String readField(BufferedReader br) throws IOException {
        // 讀取不含空白之字串,遇EOF 或 空白則停止
        StringBuilder str = new StringBuilder();
        // Reads one character at a time, so fields may be split across lines in any way; Open
        // relies on this for both the header and the data.
        int cc = 0;
        while (true) {
            cc = br.read();
            if (cc == -1) {
                break;        // EOF
            }
            // A separator ends a field only once something has been collected, so runs of spaces,
            // tabs and newlines are skipped. Other control characters such as '\r' match neither
            // branch and are dropped.
            if (cc == '\t' || cc == ' ' || cc == '\n') {
                if (str.length() > 0) {
                    break;
                }
            } else if (cc > ' ') {
                str.append((char) cc);    // 只收可視字元
            }
        }
        // At EOF a partly collected field is still returned; null means there are no more fields
        // at all.
        if (cc == -1 && str.length() == 0) {
            return null;    // EOF且無字則回報null
        }
        return str.toString();
    }

    /**
     * readField never returns an empty string, so in Open this amounts to a check for having run
     * out of input.
     */
    private static boolean notEmpty(String fld) {
        return fld != null && fld.length() > 0;
    }

    /**
     * 工廠法生成生成
     *
     * @param minx
     * @param miny
     * @param maxx
     * @param maxy
     * @param cols
     * @param rows
     * @return
     */
    public static GSGrid Factory(double minx, double miny, double maxx, double maxy, int cols, int rows) throws Exception {
        // Unlike the package-private constructor, this rejects fewer than two nodes on either axis
        // and empty or reversed bounds, so XSize and YSize come out positive.
        GSGrid ret = null;
        if (cols <= 1) {
            throw new Exception("最少需要2列以上.");
        }
        if (rows <= 1) {
            throw new Exception("最少需要2行以上.");
        }
        if (maxx <= minx) {
            throw new Exception("右邊界需要>左邊界.");
        }
        if (maxy <= miny) {
            throw new Exception("上邊界需要>下邊界.");
        }
        ret = new GSGrid(minx, miny, maxx, maxy, cols, rows);
        return ret;
    }

    /**
     * Any value at or above BLANKNODE counts as blank, not only the exact sentinel; SetZ uses the
     * matching test when it updates MinZ and MaxZ.
     */
    public static boolean isBlank(float z1) {
        return z1 >= GridUtil.BLANKNODE;
    }
    private int Columns = 0;

    public int getColumns() {
        return Columns;
    }
    private int Rows = 0;

    public int getRows() {
        return Rows;
    }
    private double MinX = 0;

    public double getMinX() {
        return MinX;
    }
    private double MaxX = 0;

    public double getMaxX() {
        return MaxX;
    }
    private double MinY = 0;

    public double getMinY() {
        return MinY;
    }
    private double MaxY = 0;

    public double getMaxY() {
        return MaxY;
    }
    private float MinZ = 0;

    public float getMinZ() {
        return MinZ;
    }
    private float MaxZ = 0;

    public float getMaxZ() {
        return MaxZ;
    }
    private double XSize = 0;

    public double getXSize() {
        return XSize;
    }
    private double YSize = 0;

    public double getYSize() {
        return YSize;
    }
    private float ZValue[][] = null;

    /**
     * Node spacing divides the span by the number of gaps: MinX 0, MaxX 10 and 11 columns give
     * XSize 1, with nodes at 0 through 10. With one node on an axis the size is 0. No checks are
     * done here, and every node starts blank.
     */
    GSGrid(double minx, double miny, double maxx, double maxy, int cols, int rows) {
        this.MinX = minx;
        this.MinY = miny;
        this.MaxX = maxx;
        this.MaxY = maxy;

        this.Columns = cols;
        this.Rows = rows;

        if (this.Columns > 1) {
            this.XSize = (this.MaxX - this.MinX) / (this.Columns - 1);
        } else {
            this.XSize = 0;
        }
        if (this.Rows > 1) {
            this.YSize = (this.MaxY - this.MinY) / (this.Rows - 1);
        } else {
            this.YSize = 0;
        }
        this.AllocateZ();
    }

    /**
     * Returns null for a wrong first line, a missing header field, or a data block that does not
     * fill every node. A non-numeric field makes valueOf throw NumberFormatException out of this
     * method, and I/O errors propagate.
     */
    public static GSGrid Open(File grdFile) throws IOException {
        GSGrid ret = null;
        int columns = 0;
        int rows = 0;
        double minx = 0;
        double miny = 0;
        double maxx = 0;
        double maxy = 0;
        float minz = GridUtil.BLANKNODE;
        float maxz = GridUtil.BLANKNODE;

        try (BufferedReader br = new BufferedReader(new FileReader(grdFile))) {
            // 第1行為檔頭
            String ln = br.readLine();
            // The first line must be exactly DSAA with nothing else on it; after it, the eight
            // header values are read as whitespace-separated fields regardless of line breaks.
            if (ln != null && ln.compareTo("DSAA") == 0) {    // 檢查檔頭
                ////////////////////////////////////////
                boolean valid = true;
                String fld = null;
                ////////////////////////////////////////
                // 第2行為列數與行數
                fld = readField(br);
                // Once valid turns false, the later fields are still read but not parsed, and no
                // grid is built.
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    columns = Integer.valueOf(fld);
                }

                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    rows = Integer.valueOf(fld);
                }

                // 第3行為X可視範圍
                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    minx = Double.valueOf(fld);
                }

                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    maxx = Double.valueOf(fld);
                }

                // 第4行為Y可視範圍
                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    miny = Double.valueOf(fld);
                }

                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    maxy = Double.valueOf(fld);
                }

                // 第5行為Z可視範圍
                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    minz = Float.valueOf(fld);
                }

                fld = readField(br);
                valid = valid && GSGrid.notEmpty(fld);
                if (valid) {
                    maxz = Float.valueOf(fld);
                }

                ////////////////////////////////////////
                ret = null;
                if (valid) {
                    // The constructor leaves every node blank; the grid's Z range is then built up
                    // by the SetZ calls below.
                    ret = new GSGrid(minx, miny, maxx, maxy, columns, rows);
                } else {
                    return ret;
                }
                ////////////////////////////////////////
                // 第6行為資料開始,開始接收資料
                int i = 0;
                int j = 0;
                // Values fill row by row from row 0 (MinY), with columns left to right. Example:
                // with 3 columns and 2 rows, the sixth value ends at i 2, j 0 and the loop stops;
                // any further values are left unread.
                while ((fld = readField(br)) != null) {    // 仍有資料未讀
                    valid = valid && GSGrid.notEmpty(fld);
                    if (!valid) {
                        break;    // 資料不正確,跳出
                    }
                    ret.SetZ(i, j, Float.valueOf(fld));
                    if (j != columns - 1) {    // 未達最後一行
                        j++;
                    } else {    // 達最後一行
                        j = 0;    // 自動換行
                        i++;    // 切換至下一列
                        if (i == rows) {    // 達最後一列
                            break;    // 不再繼續接收
                        }
                    }
                }    // 最後為0且最後列則為valid
                // Only a full grid passes: with five of those six values the loop ends at EOF with
                // i 1, j 2, and null is returned.
                valid = i == rows && j == 0;
                if (!valid) {
                    ret = null;
                }
                ////////////////////////////////////////
            }    // 檔頭符合否
        }
        return ret;
    }

    /**
     * Writes the layout Open expects, the header and then the rows from row 0 upward; blank nodes
     * are written with their stored value.
     */
    public void Save(File grdFile) throws IOException {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(grdFile))) {
            bw.write("DSAA");
            bw.newLine();
            bw.write(this.getColumns() + " " + this.getRows());
            bw.newLine();
            bw.write(String.valueOf(this.MinX) + " " + String.valueOf(this.MaxX));
            bw.newLine();
            bw.write(String.valueOf(this.MinY) + " " + String.valueOf(this.MaxY));
            bw.newLine();
            // MinZ and MaxZ are written as SetZ tracked them; for a grid with no non-blank node
            // they are still Float.MAX_VALUE and -Float.MAX_VALUE.
            bw.write(String.valueOf(this.MinZ) + " " + String.valueOf(this.MaxZ));
            bw.newLine();

            for (int i = 0; i < this.Rows; i++) {
                /////////////////////////////////
                int j = 0;
                try {
                    bw.write(String.valueOf(GetZ(i, j)));
                } catch (Exception ex) {
                    Logger.getLogger(GSGrid.class.getName()).log(Level.SEVERE, null, ex);
                }
                for (j = 1; j < this.Columns; j++) {
                    bw.write(" ");
                    // A line break follows the separator before every tenth column, so 25 columns
                    // are written as lines of 10, 10 and 5 values; Open ignores line breaks, so
                    // this only affects layout.
                    if (j % 10 == 0) {
                        bw.newLine();
                    }
                    try {
                        bw.write(String.valueOf(GetZ(i, j)));
                    } catch (Exception ex) {
                        Logger.getLogger(GSGrid.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                bw.newLine();
            }
        }
    }

    /**
     * MinZ starts at the largest float and MaxZ at the most negative one, so the first non-blank
     * SetZ sets both.
     */
    private void AllocateZ() {
        this.ZValue = new float[this.Rows][this.Columns];

        for (int i = 0; i < this.Rows; i++) {
            for (int j = 0; j < this.Columns; j++) {
                this.ZValue[i][j] = GridUtil.BLANKNODE;
            }
        }
        this.MinZ = Float.MAX_VALUE;
        this.MaxZ = -Float.MAX_VALUE;
    }

    /**
     * Unlike SetZ, this checks bounds and throws a checked Exception, which LocateZ, CalcVolumn
     * and getGrid pass on and which CenterZ catches.
     */
    public float GetZ(int row, int col) throws Exception {
        float ret = 0;
        if (row >= 0 && row < Rows && col >= 0 && col < Columns) {
            ret = ZValue[row][col];
        } else {
            throw new Exception("超出索引值.");
        }
        return ret;
    }

    /**
     * 設定Z值
     *
     * @param i
     * @param j
     * @param z
     */
    public void SetZ(int i, int j, float z) {
        // There is no bounds check, so bad indices raise ArrayIndexOutOfBoundsException. MinZ and
        // MaxZ only ever widen, so overwriting a node never shrinks the range.
        ZValue[i][j] = z;
        if (z < GridUtil.BLANKNODE) {
            this.MinZ = Math.min(MinZ, z);
            this.MaxZ = Math.max(MaxZ, z);
        }
    }

    /**
     * 求出行之X坐標
     *
     * @param col
     * @return
     */
    public double getX(int col) {
        // col is not range-checked, so -1 or Columns give X positions one spacing outside the
        // bounds.
        return this.MinX + col * this.getXSize();
    }

    /**
     * 求出列之Y坐標
     *
     * @param row
     * @return
     */
    public double getY(int row) {
        // Row 0 is at MinY, and rows increase upward in Y.
        return this.MinY + row * this.getYSize();
    }

    /**
     * The grids must match exactly in bounds and node counts, compared as exact doubles, or an
     * exception is thrown. Each result node is g1 minus g2 where both are non-blank and stays
     * blank otherwise: 5 minus 3 gives 2, while 5 minus blank stays blank.
     */
    public static GSGrid Minus(GSGrid g1, GSGrid g2) throws Exception {
        GSGrid ret = null;
        if (g1.getMinX() == g2.getMinX()
                && g1.getMinY() == g2.getMinY()
                && g1.getMaxX() == g2.getMaxX()
                && g1.getMaxY() == g2.getMaxY()
                && g1.getColumns() == g2.getColumns()
                && g1.getRows() == g2.getRows()) {
            ret = new GSGrid(g1.getMinX(), g1.getMinY(), g1.getMaxX(), g1.getMaxY(), g1.getColumns(), g1.getRows());

            for (int i = 0; i < ret.getRows(); i++) {
                for (int j = 0; j < ret.getColumns(); j++) {
                    float z1 = g1.GetZ(i, j);
                    float z2 = g2.GetZ(i, j);
                    if (!isBlank(z1) && !isBlank(z2)) {
                        ret.SetZ(i, j, z1 - z2);
                    }
                }
            }
        } else {
            throw new Exception("二個網格尺寸不相同,無法計算.");
        }
        return ret;
    }
}
