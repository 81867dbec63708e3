/*
 * Converts between java.util.Date and Xls day values by adding XLSTimeOffset to epoch milliseconds
 * and dividing by 86,400,000 ms per day. Xls2Epoch undoes these steps in reverse order.
 */
package a00;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Xls日期與Java日期互相轉換<br>
 * Xls日期以日為單位, 整數部份為日期, 小數部份為一日中的時間<br>
 * XLSTimeOffset為1970-1-1與Xls日期起點相差的毫秒數, 並加上本地時區的偏移<br>
 */
public class XlsDate
{
  static public double ms2Day(long ms)
  {
    return (double)ms/(24.0*3600.0*1000.0);
  }
  
  static public long Day2ms(double v)
  {
    return (long)(v * 24 * 3600 * 1000);
  }
  
  /**
   * Read once when the class loads; getRawOffset leaves out daylight saving, so dates inside
   * daylight time come out shifted by that amount.
   */
  static public long XLSTimeOffset = 25569L*24*3600*1000 + TimeZone.getDefault().getRawOffset();
  
  /**
   * 
   * @param date
   * @return xls数据时间
   */
  static public double Epoch2Xls(Date date)
  {
    Calendar cdr = Calendar.getInstance();
    cdr.setTime(date);
    long ms = cdr.getTimeInMillis() + XLSTimeOffset;

    return(ms2Day(ms));
  }
  
  static public Date Xls2Epoch(double v)
  {
    Calendar cdr = Calendar.getInstance();
    long ms = (long)(v*24.0*3600000.0) - XLSTimeOffset;
    cdr.setTimeInMillis(ms);
    return(cdr.getTime());
  }
}
