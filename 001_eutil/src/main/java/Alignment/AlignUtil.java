/*
 * Holds one shared set of digit counts for chainage, elevation, coordinate, angle and slope
 * values, reached through getCfg. These counts are used both to format numbers as text and to
 * round values before comparing them. Each 比對 method rounds both values to the configured digits
 * and compares the rounded results, so values that differ only beyond those digits count as equal.
 * Changing a digit count through a setter changes formatting and comparisons for every caller at
 * once.
 */
package Alignment;

import eutil.MathUtil;
import eutil.StringUtil;
import eutil.Survey.Angle.DegUtil;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;

/**
 * 線型數值格式化與比對設定
 *
 */
public class AlignUtil {

    private static AlignUtil cfg = new AlignUtil();

    public static AlignUtil getCfg() {
        return cfg;
    }

    private int 里程小數位數 = 3, 高程小數位數 = 3, 坐標小數位數 = 3;
    private int 角度小數位數 = 1, 坡度小數位數 = 3;

    public int get坡度小數位數() {
        return 坡度小數位數;
    }

    public void set坡度小數位數(int 坡度小數位數) {
        this.坡度小數位數 = 坡度小數位數;
    }

    public int get角度小數位數() {
        return 角度小數位數;
    }

    public void set角度小數位數(int 角度小數位數) {
        this.角度小數位數 = 角度小數位數;
    }

    public int get坐標小數位數() {
        return 坐標小數位數;
    }

    public void set坐標小數位數(int 坐標小數位數) {
        // With assertions enabled, a negative digit count is rejected here.
        assert (坐標小數位數>=0);
        this.坐標小數位數 = 坐標小數位數;
    }

    public int get里程小數位數() {
        return 里程小數位數;
    }

    public void set里程小數位數(int 里程小數位數) {
        assert (里程小數位數>=0);
        this.里程小數位數 = 里程小數位數;
    }

    public int get高程小數位數() {
        return 高程小數位數;
    }

    public void set高程小數位數(int 高程小數位數) {
        assert (高程小數位數>=0);
        this.高程小數位數 = 高程小數位數;
    }

    public String 里程Format(double v) {
        return StringUtil.NumtoStr(v, get里程小數位數());
    }

    public String 坐標Format(double v) {
        return StringUtil.NumtoStr(v, get坐標小數位數());
    }

    public String 高程Format(double v) {
        return StringUtil.NumtoStr(v, get高程小數位數());
    }

    public double 里程Round(double v) {
        return MathUtil.Round(v, get里程小數位數());
    }

    public double 坐標Round(double v) {
        return MathUtil.Round(v, get坐標小數位數());
    }

    public double 高程Round(double v) {
        return MathUtil.Round(v, get高程小數位數());
    }

    public int 里程比對(double v1, double v2) {
        // For example, with 3 digits, 1.0004 and 1.0 both become 1.000, and the method returns 0.
        double m1 = 里程Round(v1);
        double m2 = 里程Round(v2);
        int ret = 0;
        if (m1 < m2) {
            ret = -1;
        } else if (m1 > m2) {
            ret = 1;
        }
        return ret;
    }

    public int 坐標比對(double v1, double v2) {
        double m1 = 坐標Round(v1);
        double m2 = 坐標Round(v2);
        int ret = 0;
        if (m1 < m2) {
            ret = -1;
        } else if (m1 > m2) {
            ret = 1;
        }
        return ret;
    }

    public int 高程比對(double v1, double v2) {
        double m1 = 高程Round(v1);
        double m2 = 高程Round(v2);
        int ret = 0;
        if (m1 < m2) {
            ret = -1;
        } else if (m1 > m2) {
            ret = 1;
        }
        return ret;
        
    }

    public boolean 距離比對(point2d p1, point2d p2,double Tolerance) {
        // True when the distance, rounded to the coordinate digits, is no more than Tolerance.
        return 坐標比對(SurveyUtil.Distance(p1, p2), Tolerance) <= 0;
    }
    public boolean 距離比對(point2d p1, point2d p2) {
        // The default tolerance is one unit of the last chainage digit: with 3 digits it is 10^-3
        // = 0.001.
        return 距離比對( p1,  p2,Math.pow(10, -get里程小數位數()));
    }
    public String 角度Format(double v) {
        return DegUtil.ToDMS(v, (short) get角度小數位數());
    }

    public double 角度DMS(String ang)
    {
        // Parses the DMS text with DegUtil, then snaps the result to the configured angle step.
        return 角度Round(DegUtil.DMS(ang));
    }
    public double 角度Round(double v) {
        // With 1 decimal, div is 3600 * 10 = 36000, so angles snap to steps of 1/36000 degree,
        // which is 0.1 second. With 0 decimals, div is 3600 and the step is 1 second.
        double div=3600 * Math.pow(10, get角度小數位數());
        return Math.round(v * div) / div;
    }

    public int 角度比對(double v1, double v2) {
        int ret = 0;
        // Angles are compared after snapping both to the same step that 角度Round uses.
        double m1 = 角度Round(v1);
        double m2 = 角度Round(v2);
        if (m1 < m2) {
            ret = -1;
        } else if (m1 > m2) {
            ret = 1;
        }
        return ret;
    }

     String 坡度Format(double 起始坡度) {
        // Prints two more digits than 坡度小數位數, so the default of 3 gives 5 decimals.
        return StringUtil.NumtoStr(起始坡度, get坡度小數位數()+2);    
    }

}
