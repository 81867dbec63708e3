/*
 * Fits circles to 2D points and keeps the result as a centre Org and a radius R. Factory passes a
 * circle exactly through three points, and LSM fits one by least squares. S and RMS then measure
 * how far given points lie from that circle. Both builders return null when their input cannot
 * define a circle.
 */
package LSM;

import eutil.MathUtil;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;

import java.util.Iterator;
import java.util.List;

public class CircleModel {
    
    /**
     * Circle through three points; returns null when any two points coincide or all three lie on
     * one line.
     */
    public static CircleModel Factory(point2d p1, point2d p2, point2d p3) {
        CircleModel ret = null;
        if (p1.Distance(p2) > 0 && p2.Distance(p3) > 0 && p3.Distance(p1) > 0) {
            try {
                double x1 = p1.getX();
                double y1 = p1.getY();
                double x2 = p2.getX();
                double y2 = p2.getY();
                double x3 = p3.getX();
                double y3 = p3.getY();
                // Centre of the circle through the three points. For (0,0), (2,0) and (0,2) this
                // gives x0 = 8 / 2 / 4 = 1 and y0 = -8 / 2 / -4 = 1, so r0 = √2.
                double x0 = (((y2 * y2 + x2 * x2 - x1 * x1 - y1 * y1) * (y3 - y2) - (x3 * x3 + y3 * y3 - x2 * x2 - y2 * y2) * (y2 - y1)) / 2 / ((y2 - y1) * (x2 - x3) - (y3 - y2) * (x1 - x2)));
                double y0 = (((x1 * x1 + y1 * y1 - x2 * x2 - y2 * y2) * (x2 - x3) - (x2 * x2 + y2 * y2 - x3 * x3 - y3 * y3) * (x1 - x2)) / 2 / ((y3 - y2) * (x1 - x2) - (y2 - y1) * (x2 - x3)));
                double r0 = Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
                // Collinear points make both denominators zero: no circle passes through them.
                if ((y2 - y1) * (x2 - x3) != (y3 - y2) * (x1 - x2)) {
                    ret = new CircleModel();
                    ret.Org = new point2d(x0, y0);
                    ret.R = r0;
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Absolute radial gap between a point and the circle: its distance from the centre minus R,
     * taken as positive, so 0 for a point on the circle.
     */
    public double S(point2d pt) {
        return Math.abs(Org.Distance(pt) - R);
    }

    private point2d Org = new point2d();

    /**
     * @return the Org
     */
    public point2d getOrg() {
        return Org;
    }

    /**
     * @param Org the Org to set
     */
    public void setOrg(point2d Org) {
        this.Org = Org;
    }

    private double R = 0;

    /**
     * @return the R
     */
    public double getR() {
        return R;
    }

    /**
     * @param R the R to set
     */
    public void setR(double R) {
        this.R = R;
    }

    /**
     * Needs at least three points, otherwise returns null. It starts from the centroid, with R set
     * to the mean distance from it. Each step then moves the centre to the mean point minus R
     * times the mean unit vector from the old centre, and sets R again to the mean distance.
     */
    public static CircleModel LSM(List<? extends point2d> pts) {
        CircleModel ret = null;
        if (pts.size() >= 3) {
            double a = 0, b = 0;
            Iterator<point2d> cur = (Iterator<point2d>) pts.iterator();
            while (cur.hasNext()) {
                point2d curpt = cur.next();
                a += curpt.getX();
                b += curpt.getY();
            }
            a = a / pts.size();
            b = b / pts.size();
            double r = 0;
            cur = (Iterator<point2d>) pts.iterator();
            while (cur.hasNext()) {
                point2d curpt = cur.next();
                r += curpt.distance(a, b);
            }
            int cnt = 0;
            r = r / pts.size();
            // Setting LastR to twice r makes the loop run at least once, unless r is 0, which
            // happens when all points coincide.
            double LastR = 2.0 * r;
            // Stops once R changes by no more than 1e-7, or after 1000 rounds, whichever comes
            // first.
            while (Math.abs(r - LastR) > 0.0000001 && cnt < 1000) {
                double SumR = 0, SumX = 0, SumY = 0;
                double SumXA = 0, SumYB = 0;
                LastR = r;
                cur = (Iterator<point2d>) pts.iterator();
                while (cur.hasNext()) {
                    point2d curpt = cur.next();

                    double cr = curpt.distance(a, b);
                    // A point lying exactly on the current centre has no direction, so its
                    // distance is taken as 1 to avoid dividing by zero. Its offset is zero, so it
                    // adds nothing to SumXA or SumYB.
                    if (cr == 0) {
                        cr = 1.0;
                    }
                    SumR += cr;
                    SumX += curpt.getE();
                    SumY += curpt.getN();
                    SumXA += (curpt.getE() - a) / cr;
                    SumYB += (curpt.getN() - b) / cr;
                }
                a = (SumX - r * SumXA) / pts.size();
                b = (SumY - r * SumYB) / pts.size();
                r = 0;
                cur = (Iterator<point2d>) pts.iterator();
                while (cur.hasNext()) {
                    point2d curpt = cur.next();
                    r += curpt.distance(a, b);
                }
                r = r / pts.size();
                cnt++;
            }
            ret = new CircleModel();
            ret.Org.setLocation(a, b);
            ret.R = r;
        }
        return ret;
    }

    /**
     * Root mean square of the radial residuals; an empty list gives 0/0, which is NaN.
     */
    public double RMS(List<? extends point2d> bc) {
        double td = 0;
        for (point2d p : bc) {
            td += MathUtil.平方(SurveyUtil.Distance(getOrg(), p) - getR());
        }
        return Math.sqrt(td / bc.size());
    }

}
