package LSM;

import eutil.Survey.point2d;

import java.util.List;

public class LineModel {

    private double a = 0.0, b = 0.0, c = 0.0;

    private LineModel(double a, double b, double c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * @return the a
     */
    public double getA() {
        return a;
    }


    /**
     * @return the b
     */
    public double getB() {
        return b;
    }


    /**
     * @return the c
     */
    public double getC() {
        return c;
    }

    //最小二乘拟合直线，输入点坐标（平面坐标系），直线方程：a*x+b*y+c=0 (a*a+b*b=1)
    //返回值：拟合的直线；点数少于2时返回null
    public static LineModel lineFit(List<? extends point2d> points) {
        LineModel ret = null;
        int size = points.size();
        if (size >= 2) {
            double x_mean = 0.0, y_mean = 0.0;
            for (int i = 0; i < size; i++) {
                x_mean += points.get(i).getX();
                y_mean += points.get(i).getY();
            }
            x_mean /= size;
            y_mean /= size;
            double Dxx = 0, Dxy = 0, Dyy = 0;
            for (int i = 0; i < size; i++) {
                point2d pp = points.get(i);
                Dxx += (pp.getX() - x_mean) * (pp.getX() - x_mean);
                Dxy += (pp.getX() - x_mean) * (pp.getY() - y_mean);
                Dyy += (pp.getY() - y_mean) * (pp.getY() - y_mean);
            }
            // lambda is the smaller eigenvalue of the scatter matrix; its eigenvector (a, b) is
            // the line normal, so perpendicular distances are minimised.
            double lambda = ((Dxx + Dyy) - Math.sqrt((Dxx - Dyy) * (Dxx - Dyy) + 4.0 * Dxy * Dxy)) / 2.0;
            // Both (Dxy, lambda - Dxx) and (lambda - Dyy, Dxy) are that eigenvector; the shorter one
            // is mostly rounding when the points run near an axis, so the longer one is taken. den
            // is its length, which makes a*a + b*b = 1; it is zero only when all points coincide.
            // The second is turned so that b <= 0, as in the first, and the direction points to +x.
            boolean byX = Math.abs(lambda - Dxx) >= Math.abs(lambda - Dyy);
            double den = Math.sqrt(Dxy * Dxy + Math.pow(lambda - (byX ? Dxx : Dyy), 2));
            double turn = Dxy >= 0 ? -1.0 : 1.0;
            double a, b, c;
            a = den > 0 ? (byX ? Dxy : turn * (lambda - Dyy)) / den : 1.0;
            b = den > 0 ? (byX ? lambda - Dxx : turn * Dxy) / den : 0.0;
            // The fitted line always passes through the centroid.
            c = -a * x_mean - b * y_mean;
            ret=new LineModel(a, b, c);
        }
        return ret;
    }

    /**
     * @return the direction angle of the line from the X axis, counterclockwise, in radians
     */
    public double RzFromX() {
        // The direction vector is (-b, a), perpendicular to the normal (a, b).
        return Math.atan2(getA(), -getB());
    }

    public double DistTo(point2d p) {
        return Math.abs(a * p.getE() + b * p.getY() + c) / Math.sqrt(a * a + b * b);
    }

    public double RMS(List<? extends point2d> pts) {
        double ret = 0;
        for (point2d pp : pts) {
            ret = ret + Math.pow(DistTo(pp), 2);
        }
        return Math.sqrt(ret / pts.size());
    }

    /**
     * Foot of the perpendicular from p onto the line.
     */
    public point2d PerpFrom(point2d p) {
        double x = (b * b * p.getX() - a * b * p.getY() - a * c) / (a * a + b * b);
        double y = (-a * b * p.getX() + a * a * p.getY() - b * c) / (a * a + b * b);
        return new point2d(x, y);
    }

}
