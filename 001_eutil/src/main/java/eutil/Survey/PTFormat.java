/*
 * Each constant maps a separated input line onto the fixed order name, X, Y, Z, note: the
 * constructor stores the separator and the column index of each of the five, with -1 meaning the
 * column is absent. toIXYZN applies that map, and IXYZNtoPoint3D turns the result into a point.
 */
package eutil.Survey;

/**
 * PT数据内字段格式化输入处理指导。默认成果字段顺序：Name,X,Y,Z,Note
 */
public enum PTFormat {

    CSVXYZ(",", -1, 0, 1, 2, -1),
    CSVIXYZ(",", 0, 1, 2, 3, -1),
    CSVIXYZN(",", 0, 1, 2, 3, 4),
    CSVNEZ(",", -1, 1, 0, 2, -1),
    /**
     * Example: CSVINEZ on A,100,200,5 gives name A, X 200, Y 100, Z 5 and an empty note.
     */
    CSVINEZ(",", 0, 2, 1, 3, -1),
    CSVINEZN(",", 0, 2, 1, 3, 4),
    CSVXYZN(",", -1, 0, 1, 2, 3);

    public static point3d IXYZNtoPoint3D(String[] fld) {
        return new point3d(Double.valueOf(fld[1]), Double.valueOf(fld[2]), Double.valueOf(fld[3]));
    }

    PTFormat(String Split, int NameField, int XField, int YField, int ZField, int NoteField) {
        this.Split = Split;
        Field[0] = NameField;
        Field[1] = XField;
        Field[2] = YField;
        Field[3] = ZField;
        Field[4] = NoteField;
    }
    private String Split = null;

    public String getSplit() {
        return Split;
    }
    private int[] Field = new int[5];

    /**
     * Returns the constant's own array, so writing into it changes the format for every user.
     */
    public int[] getField() {
        return Field;
    }

    public int getField(int index) {
        return Field[index];
    }

    /**
     * 输入字符串，根据本对象指导返回规格化的字符串数组，顺序为点名，X，Y，Z，Note（完整）
     *
     * @param ln 内容行
     * @return
     * @throws java.lang.Exception
     */
    public String[] toIXYZN(String ln) throws Exception {
        String ret[] = null;
        if (ln.length() > 0) {
            ret = new String[Field.length];
            for (int i = 0; i < Field.length; i++) {
                ret[i] = null;//默认情况下，字段值为NULL。
            }
            // The separator is used as a regular expression, and lines with fewer than three
            // fields are rejected; a column beyond the line's length becomes an empty string.
            String[] fld = ln.split(this.getSplit());
            if (fld.length >= 3) {
                for (int i = 0; i < Field.length; i++) {
                    if ((Field[i] >= 0) && (Field[i] < fld.length)) {
                        ret[i] = fld[Field[i]];
                    } else {
                        ret[i] = "";
                    }
                }
            } else {
                throw new Exception("Error: Field number.");
            }
        } else {
            throw new Exception("Empty String Error.");
        }
        return ret;
    }
}
