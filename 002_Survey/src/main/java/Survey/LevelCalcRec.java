/*
 * Accumulates repeated observations between one back and one forward point: PushDZ adds to the
 * height difference, distance and station totals, getDz returns the mean difference, and getDist
 * and getStations stay totals; e.g. pushing 1.2 and 1.4 gives getDz 1.3.
 */
package Survey;

/**
 * 水準計算實體類
 */
public class LevelCalcRec {

    //***************************************************/
    //*    基本資料
    //***************************************************/
    private String bs;

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }
    private String fs;

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    private double tdz;

    public double getTdz() {
        return tdz;
    }
    private int dzCount = 0;

    public int getDzCount() {
        return dzCount;
    }
    private double dist;

    public void PushDZ(double dz, double d, int s) {
        tdz += dz;
        dzCount++;
        dist += d;
        stations += s;
    }

    public double getDz() {
        return tdz / dzCount;
    }

    public double getDist() {
        return dist;
    }
    private int stations = 0;

    public int getStations() {
        return stations;
    }
}
