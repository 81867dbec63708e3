/*
 * Fits a sphere to 3D points by least squares and measures how far points lie from it. LSM starts
 * from the centroid and the mean distance to it. It then keeps moving the centre and recomputing
 * the radius until the radius changes by no more than 1e-7. S and RMS measure against the
 * resulting centre and radius.
 */
package LSM;

import eutil.MathUtil;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point3d;

import java.util.Iterator;
import java.util.List;

/**
 * 最小二乘球体拟合
 */
public class SphereModel {
    /**
     * 残差值
     *
     * @param pt 待检测的点
     * @return 残差
     */
    public double S(point3d pt) {
        // Absolute distance from the sphere surface; 0 for a point on it.
        return Math.abs(Org.distance(pt) - R);
    }

    private point3d Org = new point3d();
    private double R = 0.0;
    /**
     * 球心
     */
    public point3d getOrg() {
        return Org;
    }

    public void setOrg(point3d org) {
        Org = org;
    }
    /**
     * 半径
     */
    public double getR() {
        return R;
    }

    public void setR(double r) {
        R = r;
    }

    /**
     * Returns null for fewer than four points; the refinement loop has no iteration cap.
     */
    public static SphereModel LSM(List<point3d> pts){
        SphereModel ret =null;
        //球体拟合，需要4个以上的点
        if(pts.size()>=4){
            int cnt=0;
            double a=0.0,b=0.0,c=0.0;
            Iterator<point3d> cur=pts.iterator();
            while (cur.hasNext()) {
                point3d curpt = cur.next();
                a+=curpt.getX();
                b+=curpt.getY();
                c+=curpt.getZ();
            }
            a/=pts.size();
            b/=pts.size();
            c/=pts.size();
            double r=0.0;
            cur=pts.iterator();
            while (cur.hasNext()) {
                point3d curpt = cur.next();
                r+=SurveyUtil.Distance(curpt.getX(),curpt.getY(),curpt.getZ(),a,b,c);
            }
            r/=pts.size();
            // LastR starts at twice r so the loop body runs at least once, except when r is 0.
            double LastR=r*2;
            while(Math.abs(r-LastR)>1e-7){
                double SumR=0.0,SumX=0.0,SumY=0.0,SumZ=0.0,SumXA=0.0,SumYB=0.0,SumZC=0.0;
                LastR=r;
                cur=pts.iterator();
                while (cur.hasNext()) {
                    point3d curpt = cur.next();
                    double cr=SurveyUtil.Distance(curpt.getX(),curpt.getY(),curpt.getZ(),a,b,c);
                    // cr is set to 1 to avoid dividing by zero for a point at the current centre.
                    if(cr==0)
                        cr=1;
                    SumX+=curpt.getE();
                    SumY+=curpt.getN();
                    SumZ+=curpt.getZ();
                    SumXA+=((curpt.getE()-a)/cr);
                    SumYB+=((curpt.getN()-b)/cr);
                    SumZC+=((curpt.getZ()-c)/cr);

                }

                // Each new centre coordinate is the mean of the accumulated coordinates minus r
                // times the mean of the accumulated unit offsets from the old centre.
                a=(SumX-r*SumXA)/pts.size();
                b=(SumY-r*SumYB)/pts.size();
                c=(SumZ-r*SumZC)/pts.size();
                r=0.0;
                cur=pts.iterator();

                while (cur.hasNext()) {
                    point3d curpt = cur.next();
                    r+=SurveyUtil.Distance(curpt.getX(),curpt.getY(),curpt.getZ(),a,b,c);
                }
                r/=pts.size();
                cnt++;
            }
            ret=new SphereModel();
            ret.Org.setLocation(a,b,c);
            ret.R=r;
        }
        return ret;
    }

    public double RMS(List<point3d> bc){
        double td=0;
        for (point3d p:bc) {
            // Signed residuals go through MathUtil.平方; their mean goes under the square root, and
            // an empty list gives NaN from 0/0.
            td+= MathUtil.平方(this.getOrg().distance(p)-this.getR());
        }
        return Math.sqrt(td/bc.size());
    }
}
