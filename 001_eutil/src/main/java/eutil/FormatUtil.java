/*
 * Shared DecimalFormat patterns and helpers that print coordinates, small differences and
 * chainages as text with a fixed number of decimals.
 */
package eutil;

import java.text.DecimalFormat;

public class FormatUtil {

    public static final DecimalFormat DEC1FORMAT = new DecimalFormat("0.0"); 
    public static final DecimalFormat DEC2FORMAT = new DecimalFormat("0.00"); 
    public static final DecimalFormat COORDFORMAT = new DecimalFormat("0.000");  // 座標顯示格式!        
    public static final DecimalFormat DEC3FORMAT = COORDFORMAT; // 這兩個是同一格式.  
    public static final DecimalFormat DEC4FORMAT = new DecimalFormat("0.0000"); 
    public static final DecimalFormat DIFFFORMAT = new DecimalFormat("0.00000"); // 微小差異, 公分, 股距, 常數格式
    public static final DecimalFormat DEC5FORMAT = DIFFFORMAT; // 這兩個是同一格式.  
    /**
     * The three integer digits pad the metre part, so 5 prints as "005.000".
     */
    public static final DecimalFormat KVFORMAT = new DecimalFormat("000.000");  // 里程 k 值顯示
    
    
    public static String Coord2Str(double v) {
        return COORDFORMAT.format(v);        
    }
    
    public static String Diff2Str(double v) {
        return DIFFFORMAT.format(v);
    }
    
    /**
     * Splits the absolute value into whole kilometres and a remainder in metres, then restores the
     * sign: 12345.6 gives "12k+345.600", and -1500 gives "-1k+500.000".
     */
    public static CharSequence KFormat(double StartChainage) {
        double val = Math.abs(StartChainage);
        int k = (int) Math.floor(val / 1000);
        double vv = val - (k * 1000);
        String sign = "";
        if (StartChainage < 0) {
            sign = "-";
        }
        return sign + String.valueOf(k) + "k+" + KVFORMAT.format(vv);        
    }
    
}
