/*
 * Minimal contract for a named point: a name, a note, and an ordering between such points.
 */
package eutil.Survey;

/**
 * 点骨干接口。点必须具备的属性
 *
 */
public interface PTMeta extends Comparable<PTMeta> {

    public String getPTName();

    public String getPTNote();

}
