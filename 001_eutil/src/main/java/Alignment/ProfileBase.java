package Alignment;

import Alignment.Result.ElevResult;

/**
 * 縱斷面區段, ordered by start chainage.
 */
public abstract class ProfileBase implements Comparable<ProfileBase> {

    private final ProfileType 類型;
    private double 起始里程 = 0;
    private double 起始高程 = 0;
    /**
     * 起始坡度, a ratio: 0.01 is 1 %.
     */
    private double 起始坡度 = 0;
    private double 里程長 = 0;

    public ProfileBase(ProfileType tp) {
        this.類型 = tp;
    }

    public ProfileBase(ProfileType tp, double 起始里程, double 起始高程, double 起始坡度, double 里程長) {
        this.類型 = tp;
        this.起始里程 = 起始里程;
        this.起始高程 = 起始高程;
        this.起始坡度 = 起始坡度;
        this.里程長 = 里程長;
    }

    /**
     * Field 0 holds the type name written by toString; fields 1 to 4 are start chainage, start
     * elevation, start grade and length.
     *
     * @return the index of the first unread field
     */
    public int fromField(String[] fld) {
        起始里程 = Double.valueOf(fld[1]);
        起始高程 = Double.valueOf(fld[2]);
        起始坡度 = Double.valueOf(fld[3]);
        里程長 = Double.valueOf(fld[4]);
        return 5;
    }

    @Override
    public String toString() {
        return 類型.name() + "," + String.valueOf(起始里程) + "," + String.valueOf(起始高程)
                + "," + String.valueOf(起始坡度) + "," + String.valueOf(里程長);
    }

    /**
     * 高程計算
     *
     * @param 里程 里程
     * @return 高程及坡度
     */
    public abstract ElevResult 高程(double 里程);

    // <editor-fold defaultstate="collapsed" desc="Gets and Sets">
    public ProfileType get類型() {
        return 類型;
    }

    public double get起始里程() {
        return 起始里程;
    }

    public void set起始里程(double 起始里程) {
        this.起始里程 = 起始里程;
    }

    public double get起始高程() {
        return 起始高程;
    }

    public void set起始高程(double 起始高程) {
        this.起始高程 = 起始高程;
    }

    public double get起始坡度() {
        return 起始坡度;
    }

    public void set起始坡度(double 起始坡度) {
        this.起始坡度 = 起始坡度;
    }

    public double get里程長() {
        return 里程長;
    }

    public void set里程長(double 里程長) {
        this.里程長 = 里程長;
    }

    public double get結束里程() {
        return 起始里程 + 里程長;
    }
    // </editor-fold>

    @Override
    public int compareTo(ProfileBase n) {
        return Double.compare(get起始里程(), n.get起始里程());
    }
}
