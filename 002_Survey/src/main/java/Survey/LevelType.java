/*
 * Names the kinds of levelling point; toString returns the Chinese label, so displays show it
 * instead of the constant name.
 */
package Survey;

/**
 * 水準種類
 */
public enum LevelType {
    BM("水準點"),
    MP("轉點"),
    BP("間視點"),
    EP("段落點"),
    BACK("折返點");

    private String desc;

    public String getDesc() {
        return desc;
    }

    private LevelType(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
