package DM.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * One AutoCAD Lisp function of LispFunc.xml; the list shows it by its title. A null Fas means the
 * function lives in CCES.fas.
 */
public class LispFunc {

    private String Title;
    private String FuncName;
    private final List<String> Params = new ArrayList<>();
    private int ParCount;
    private String Fas;
    private int A03Group;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getFuncName() {
        return FuncName;
    }

    public void setFuncName(String FuncName) {
        this.FuncName = FuncName;
    }

    public void addParams(String param) {
        Params.add(param);
    }

    public void setParCount(int ParCount) {
        this.ParCount = ParCount;
    }

    public String getFas() {
        return Fas;
    }

    public void setFas(String Fas) {
        this.Fas = Fas;
    }

    public void setA03Group(int A03Group) {
        this.A03Group = A03Group;
    }

    @Override
    public String toString() {
        return Title;
    }
}
