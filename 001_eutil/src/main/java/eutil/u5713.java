/*
 * Circle geometry in radians relating radius, central angle, arc length, chord length, and sector
 * and segment area, with the inscribed angle taken as half the central angle. The chord, arc and
 * segment functions first pass the angle through RadUtil.ValidRad.
 */
package eutil;

import eutil.Survey.Angle.RadUtil;

public class u5713
{
    /*
     半徑(radius)
     直徑(diameter)
     圓周(circumference)
     弧長(arc length)
     圓弧角(arc angle)
     圓心角(central angle) 2*圓周角

     面積(Area of sector)
     弧弦面積(Area of segment)
     */

    static public double 弦長(double 半徑, double 圓心角)
    {
        assert 半徑 >= 0;

        double a = RadUtil.ValidRad(圓心角);
        // Chord = 2r·sin(θ/2): r = 2 with θ = π/2 gives 2·2·0.7071 ≈ 2.83.
        return 半徑 * Math.sin(a / 2) * 2;
    }

    static public double 弧長(double 半徑, double 圓心角)
    {
        assert 半徑 >= 0;
        return 半徑 * RadUtil.ValidRad(圓心角);
    }

    static public double 圓心角(double 半徑, double 弧長)
    {
        assert 弧長 >= 0 && 弧長 <= 圓周(半徑);
        return 弧長 / 半徑;
    }

    static public double 弦圓心角(double 半徑, double 弦長)
    {
        assert 半徑 > 0 && 弦長 >= 0 && 弦長 <= 直徑(半徑);
        // Inverts the chord formula. asin limits the result to 0..π, so a chord always maps to the
        // smaller arc's angle.
        return Math.asin(弦長 / 2 / 半徑) * 2;
    }

    static public double 弦面積(double 半徑, double 圓心角)
    {
        assert 半徑 >= 0;
        double a = RadUtil.ValidRad(圓心角);
        // Segment area is the sector's r²θ/2 minus the triangle's r²·sinθ/2.
        return MathUtil.平方(半徑) * (a - Math.sin(a)) / 2;
    }

    static public double 直徑(double 半徑)
    {
        return 半徑 * 2;
    }

    static public double 圓周(double 半徑)
    {
        return 半徑 * 2 * Math.PI;
    }

    static public double 面積(double 半徑, double 圓心角)
    {
        assert 半徑 >= 0;
        // The angle is used as given, so 2π yields the full-circle area πr².
        return MathUtil.平方(半徑) * 圓心角 / 2;
    }

    static public double 面積(double 半徑)
    {
        return 面積(半徑, 2 * Math.PI);
    }

    static public double 圓周角(double 圓心角)
    {
        return 圓心角 / 2;
    }

    static public double 圓周角(double 半徑, double 弧長)
    {
        return 圓周角(圓心角(半徑, 弧長));
    }

    static public double 弦圓周角(double 半徑, double 弦長)
    {
        return 圓周角(弦圓心角(半徑, 弦長));
    }
}//class u5713
