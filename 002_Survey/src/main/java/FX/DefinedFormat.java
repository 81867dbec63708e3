/*
 * Each constant gives the zero-based column of a split input line that holds the name, E, N, Z and
 * note, with -1 meaning the line has no such column.
 */
package FX;

public enum DefinedFormat {
    USER(0,1,2,3,4), XYZ(-1,0,1,2,-1), IXYZ(0,1,2,3,-1),IXYZN(0,1,2,3,4),NEZ(-1,1,0,2,-1),INEZ(0,2,1,3,-1),INEZN(0,2,1,3,4),XYZN(-1,0,1,2,3);
    /**
     * Arguments come as name, E, N, Z, note, so NEZ(-1,1,0,2,-1) takes N from column 0 and E from
     * column 1.
     */
    DefinedFormat(int NameField,int EField,int NField,int ZField,int NoteField){
        this.Field[0]=NameField;
        this.Field[1]=EField;
        this.Field[2]=NField;
        this.Field[3]=ZField;
        this.Field[4]=NoteField;
    }

    private int[] Field=new int[5];
    
    private int[] getField(){
        return Field;
    }
    private int getField(int index){
        return Field[index];
    }
    public int getNField(){
        return getField(2);
    }
    public int getEField(){
        return getField(1);
    }
    public int getZField(){
        return getField(3);
    }
    public int getNameField(){
        return getField(0);
    }
    public int getNoteField(){
        return getField(4);
    }
}
