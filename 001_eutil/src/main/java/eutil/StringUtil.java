/*
 * Static text helpers: padding and alignment, decimal and grouped number formatting, a
 * counter-style name incrementer, quote stripping, and zero padding. It also formats and parses
 * dates through single static SimpleDateFormat instances in SQL, compact and slash styles. Date
 * formatters substitute fixed placeholder strings when given null.
 */
package eutil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil
{
    public static final String EMPTY_STRING = "";
    public static final String CRLF = "\r\n";
    public static final String CR = "\r";
    public static final String LF = "\n";

    public static String repeat文字(String 文字, int 重複次數)
    {
        // The assertion runs only with -ea. Without it, a negative count just yields an empty
        // string because the loop never runs.
        assert 重複次數 >= 0 : "重覆次數不可小於0";
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 重複次數; i++)
            buf.append(文字);
        return buf.toString();
    }

    public static String leftAlign文字(String 文字, int 長度)
    {
        assert 長度 >= 0 : "長度不可小於0";
        if (長度 == 0)
            return new String();
        // Pads with spaces and then cuts: "ab" with 4 gives "ab  ", and "abcdef" with 3 gives
        // "abc".
        return (文字 + repeat文字(" ", 長度)).substring(0, 長度);
    }

    public static String rightAlign文字(String 文字, int 長度)
    {
        assert 長度 >= 0 : "長度不可小於0";
        if (長度 == 0)
            return new String();
        String buf = repeat文字(" ", 長度) + 文字;
        // Keeps the rightmost characters: "ab" with 4 gives "  ab", and "abcdef" with 3 gives
        // "def".
        return buf.substring(buf.length() - 長度);
    }

    public static String NumtoStr(double val, int dec)
    {
        DecimalFormat df = null;
        // dec of 0 or less means no decimal places. A dec of 2 builds "0.00", so 3.14159 becomes
        // "3.14" under DecimalFormat's default half-even rounding.
        if (dec <= 0) {
            df = new DecimalFormat("0");
        } else {
            df = new DecimalFormat("0." + StringUtil.repeat文字("0", dec));
        }
        return df.format(val);
    }

    public static String CurrentStr(double val, int dec)
    {
        // The "0,000" integer part forces at least four digits: 5 with dec 2 gives "0,005.00".
        DecimalFormat df = new DecimalFormat("0,000." + StringUtil.repeat文字("0", dec));
        return df.format(val);
    }
    //mysql date string format
    public static SimpleDateFormat sqldatefmt = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sqldatetimefmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sqltimefmt = new SimpleDateFormat("HH:mm:ss");

    public static SimpleDateFormat getSqldateMSfmt()
    {
        return sqldateMSfmt;
    }
    public static SimpleDateFormat sqldateMSfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    static public SimpleDateFormat getSqltimefmt()
    {
        return sqltimefmt;
    }

    public static String sqlDateFormat(Date dd)
    {
        String ret = new String("1900-01-01");
        if (dd != null) {
            ret = sqldatefmt.format(dd);
        }
        return ret;
    }

    public static Date sqlDateFormat(String dd)
            throws ParseException
    {
        return sqldatefmt.parse(dd);
    }

    public static String sqlDateTimeFormat(Date dd)
    {
        String ret = new String("1900-01-01 00:00:00");
        if (dd != null) {
            ret = sqldatetimefmt.format(dd);
        }
        return ret;
    }

    public static Date sqlDateTimeFormat(String dd)
            throws ParseException
    {
        return sqldatetimefmt.parse(dd);
    }

    public static String sqlDateMSFormat(Date dd)
    {
        String ret = new String("1900-01-01 00:00:00.000");
        if (dd != null) {
            ret = sqldateMSfmt.format(dd);
        }
        return ret;
    }

    public static Date sqlDateMSFormat(String dd)
            throws ParseException
    {
        // Text containing '.' is parsed with the millisecond pattern. Anything else falls back to
        // the seconds pattern.
        if (dd.indexOf('.') >= 0) {
            return sqldateMSfmt.parse(dd);
        }

        return sqlDateTimeFormat(dd);
    }

    public static String sqlTimeFormat(Date dd)
    {
        String ret = new String("00:00:00");
        if (dd != null) {
            ret = sqltimefmt.format(dd);
        }
        return ret;
    }

    public static Date sqlTimeFormat(String dd)
            throws ParseException
    {
        return sqltimefmt.parse(dd);
    }

    static public String NameInc(String pName)
    {
        String ret = null;
        if (pName == null || pName.length() == 0) {
            ret = "1";
            return ret;
        }

        StringBuffer sb = new StringBuffer(pName);
        // Treats trailing digits as a decimal counter. "A19" gives "A20", and "A9" carries to
        // "A10" by inserting '1' after the letter. "AB" has no digits, so it becomes "AB1".
        int ndx = pName.length() - 1;
        while (ndx >= 0) {
            int cc = pName.charAt(ndx);
            if (cc >= '0' && cc <= '8') {
                sb.setCharAt(ndx, (char) (cc + 1));
                break;
            }
            if (cc == '9') {
                sb.setCharAt(ndx, '0');
                ndx--;
            } else {
                sb.insert(ndx + 1, '1');
                break;
            }
        }
        // Every character was a '9' that rolled over, so a leading 1 is added: "99" becomes "100".
        if (ndx < 0) {
            sb.insert(0, '1');
        }
        ret = sb.toString();
        return ret;
    }

    static public String DeQuotation(String fld)
    {
        String ret = null;
        if (fld != null) {
            ret = fld.trim();
            // Strips only when the trimmed text both starts and ends with '"'. Exactly two quote
            // characters give an empty string.
            if (ret.matches("\".*\"")) {
                if (ret.length() > 2) {
                    ret = ret.substring(1, ret.length() - 1);
                } else {
                    ret = "";
                }
            }
        }
        return ret;
    }

    public static String toUTF8(String str)
            throws UnsupportedEncodingException
    {
        return new String(str.getBytes("UTF-8"), "UTF-8");
    }

    public static String ZeroString(long lcnt, int zerolen)
    {
        // Left-pads with zeros, then keeps the rightmost zerolen characters: 42 with 5 gives
        // "00042", and 123456 with 4 gives "3456".
        String ret = repeat文字("0", zerolen) + String.valueOf(lcnt);
        return ret.substring(ret.length() - zerolen);
    }
    public static SimpleDateFormat impactdatetimefmt = new SimpleDateFormat("yyyyMMddHHmmss");

    public static String ImpactDateTime(Date dd)
    {
        String ret = new String("19000101000000");
        if (dd != null) {
            ret = impactdatetimefmt.format(dd);
        }
        return ret;
    }

    public static Date ImpactDateTime(String dd)
            throws ParseException
    {
        return impactdatetimefmt.parse(dd);
    }
    public static SimpleDateFormat xlsdatefmt = new SimpleDateFormat("yyyy/MM/dd");

    public static String xlsDateFormat(Date qpD)
    {
        return xlsdatefmt.format(qpD);
    }

    public static String NoNull(String string)
    {
        if (string == null) {
            return "";
        }
        return string;
    }

    public static String KFormat(double x,int dec)
    {
        return KFormat(x,dec,"+");
    }
    
    public static String KFormat(double x,int dec,String kilo)
    {
        DecimalFormat df = null;
        if (dec <= 0) {
            df = new DecimalFormat("#0,000");
        } else {
            df = new DecimalFormat("#0,000." + StringUtil.repeat文字("0", dec));
        }
        String ret=df.format(x);
        // Only the last grouping comma is replaced by kilo: 12345.6 with dec 1 formats as
        // "12,345.6" and becomes "12+345.6".
        int ndx=ret.lastIndexOf(",");
        return ret.substring(0,ndx)+kilo+ret.substring(ndx+1);
    }

    static    public String NumtoStr6(double d,int dec) {
        // Truncates the magnitude at dec places, but rounds up when the remainder is at least 0.6
        // of a unit: 1.236 with dec 2 gives 123.6 + 0.4 = 124, so 1.24, while 1.235 gives 123.9,
        // so 1.23. The sign is reapplied afterward, so negatives mirror positives.
        double v=Math.floor(Math.abs(d)*Math.pow(10,dec)+0.4)/Math.pow(10,dec);
        if (d<0) v=-v;
            return StringUtil.NumtoStr(v,dec);
    }

}
