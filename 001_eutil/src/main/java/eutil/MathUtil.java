/*
 * Static numeric helpers: squaring, linear interpolation, decimal rounding, tolerance-adjusted
 * floor, ceil and round snapped to a step, running averages, and planar triangle and polygon areas
 * over point2d. The step-snapping methods build on iFloor and iCeil, whose small offsets absorb
 * floating-point error. The point-in-triangle test builds on CalcTriArea. Every method is static
 * and keeps no state.
 */
package eutil;

import eutil.Survey.point2d;

import java.util.List;

public class MathUtil
{
    public static double 平方(double v)
    {
        return v * v;
    }

    //计算C点X坐标在AB直线中的Y坐标值
    public static double X向線性內差(double x, double x1, double y1, double x2, double y2)
    {
        // Equal x1 and x2 make the segment vertical, with no single Y for a given X, so NaN is
        // returned instead of dividing by zero.
        if (x1 == x2)
            return Double.NaN;
        else
            return y1 + (x - x1) / (x2 - x1) * (y2 - y1);
    }

    static public double ins(double target, double t1, double v1, double t2, double v2)
    {
        return v1 + (target - t1) / (t2 - t1) * (v2 - v1);
    }

    public static double Round(double v, int dec)
    {
        // Scales by 10^dec, rounds to the nearest whole number, then scales back: 3.14159 with dec
        // 2 gives 314.159, then 314, then 3.14. A negative dec rounds to tens: 47 with dec -1
        // gives 4.7, then 5, then 50.
        double p = Math.pow(10, dec);
        return Math.round(v * p) / p;
    }

    public static int 線性內插(float pos, float pos1, int value1, float pos2, int value2)
    {
        // The cast truncates toward zero, so fractional results are not rounded.
        return (int) (value1 + (pos - pos1) / (pos2 - pos1) * (value2 - value1));
    }

    public static Object resizeArray(Object oldArray, int newSize)
    {
        // Reflection lets this work for any array type, including primitive arrays, so oldArray
        // must be an array. Only min(old, new) elements are copied, and any extra slots keep their
        // default value of 0, null or false.
        int oldSize = java.lang.reflect.Array.getLength(oldArray);
        Class elementType = oldArray.getClass().getComponentType();
        Object newArray = java.lang.reflect.Array.newInstance(
                elementType, newSize);
        int preserveLength = Math.min(oldSize, newSize);
        if (preserveLength > 0)
            System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        return newArray;
    }

    public static double iRound(double a)
    {
        // Adding 0.5 and then flooring sends halves toward positive infinity: 2.5 gives 3.0 and
        // -2.5 gives -2.0.
        return iFloor(a + 0.5);
    }

    public static double iRound(double val, double div)
    {
        // Snaps to the nearest multiple of div: 7 with div 5 gives 1.4, then 1, then 5.
        return iRound(val / div) * div;
    }

    public static double iFloor(double a)
    {
        // The tiny epsilon lifts a value such as 2.9999999999999996 so that it floors to 3 instead
        // of 2.
        return Math.floor(a + 0.00000000001);
    }

    public static double iCeil(double a)
    {
        // Values within 1e-7 above an integer count as that integer, so 3.00000001 ceils to 3.
        return Math.ceil(a - 0.0000001);
    }

    public static double iFloor(double val, double div)
    {
        return iFloor(val / div) * div;
    }

    public static double iCeil(double val, double div)
    {
        return iCeil(val / div) * div;
    }

    public static double PushAverage(double value, double curValue, int cnt)
    {
        // cnt is the number of values already in curValue. An average of 4 over 3 values, pushed
        // with 8, gives (12 + 8) / 4 = 5.
        return (curValue * cnt + value) / (cnt + 1);
    }

    public static double Pow2(double val)
    {
        return val * val;
    }

    public static double FixStep(double start, double fix)
    {
        // Returns the next multiple of fix strictly above start: 7 with fix 5 gives 10, and 10
        // gives 15.
        return iFloor(start, fix) + fix;
    }

    public static double ZeroFixed(double d)
    {
        // Magnitudes below 1e-6, including -0.0, come back as exactly 0.0.
        if (Math.abs(d) < 0.000001)
            return 0.0;
        else
            return d;
    }

    /*此程式可以判斷某一個點是否包含在一個三角形內
    pt:代表要判斷的點；V1, V2, V3代表三角形的三個頂點，
    true代表點在三角形內(或線上,含頂點)；false表示點在三角形之外。*/
    public static boolean IsPointInTri(point2d pt, point2d v1, point2d v2, point2d v3)
    {
        double TotalArea = CalcTriArea(v1, v2, v3);

        double Area1 = CalcTriArea(pt, v2, v3);

        double Area2 = CalcTriArea(pt, v1, v3);

        double Area3 = CalcTriArea(pt, v1, v2);
        // The three sub-triangle areas add up to the whole only when pt lies inside or on an edge.
        // Outside, their sum is larger. The 0.0001 tolerance is absolute, not relative to the
        // triangle's size.
        if (Math.abs(Area1 + Area2 + Area3 - TotalArea) < 0.0001)
            return true;
        return false;
    }

    static public double CalcTriArea(point2d v1, point2d v2, point2d v3) //計算三角形面積
    {
        double det = 0;
        // The cross product of the edges v1-v3 and v2-v3 is twice the signed area. Taking abs
        // makes the vertex order irrelevant.
        det = (v1.x - v3.x) * (v2.y - v3.y) - (v2.x - v3.x) * (v1.y - v3.y);

        return Math.abs(det) / 2;
    }

    static public double PolygonArea(List<point2d> pm)
    {
        double ret = 0.0;
        // Shoelace formula: fewer than three points give 0. The closing edge from the last point
        // back to the first is added after the loop, and abs makes the result independent of
        // winding direction.
        if (pm.size() > 2)
        {
            int i = 0;
            point2d pt1 = pm.get(i), pt2 = null;
            for (i = 1; i < pm.size(); ++i)
            {
                pt2 = pm.get(i);
                ret += (pt1.getX() * pt2.getY() - pt1.getY() * pt2.getX());
                pt1 = pt2;
            }
            pt2 = pm.get(0);
            ret += (pt1.getX() * pt2.getY() - pt1.getY() * pt2.getX());
            ret = Math.abs(ret) / 2.0;
        }
        return ret;
    }
}//class MathUtil
