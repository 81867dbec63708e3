package LSM;

import Jama.Matrix;

import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.util.ArrayList;
import java.util.List;

/**
 * Plane a*x + b*y + c*z + d = 0.
 */
public class PlanModel {

    /**
     * Needs at least four points, otherwise null. A projection that lies on a line drops an axis
     * the plane runs along, whose coefficient is 0, so the 2D projection whose perpendicular line
     * fit has the largest RMS decides which coefficient is fixed to 1: xy fixes c, yz fixes a,
     * and zx fixes b. A tie goes to xy, then yz.
     */
    public static PlanModel LSM(List<point3d> pts) {
        PlanModel ret = null;
        if (pts.size() >= 4) {
            ArrayList<point2d> xy=new ArrayList<>(),yz=new ArrayList<>(),zx=new ArrayList<>();
            for(point3d pp:pts){
                xy.add(pp);
                yz.add(new point2d(pp.getY(),pp.getZ()));
                zx.add(new point2d(pp.getZ(),pp.getX()));
            }
            LineModel[] lines=new LineModel[3];
            double[] rms=new double[3];
            lines[0]=LineModel.lineFit(xy);
            lines[1]=LineModel.lineFit(yz);
            lines[2]=LineModel.lineFit(zx);
            rms[0]=lines[0].RMS(xy);
            rms[1]=lines[1].RMS(yz);
            rms[2]=lines[2].RMS(zx);
            ret=new PlanModel();
            // Each row of J holds the two free coordinates and 1, and B holds the negated fixed
            // coordinate, so the least-squares X gives the two free coefficients and d. J.solve takes
            // it by QR: the normal matrix of grid coordinates is too ill-conditioned to invert.
            Matrix J=new Matrix(pts.size(),3);
            Matrix B=new Matrix(pts.size(),1);
            if (rms[0]>=rms[1]&&rms[0]>=rms[2]){
                for(int i=0;i<pts.size();i++){
                    point3d pt=pts.get(i);
                    double x=pt.getE();
                    double y=pt.getN();
                    double z=pt.getZ();
                    J.set(i, 0, x);
                    J.set(i, 1, y);
                    J.set(i, 2, 1.);
                    B.set(i,0,-z);
                }
                Matrix X=J.solve(B);
                ret.setA(X.get(0, 0));
                ret.setB(X.get(1, 0));
                ret.setC(1.0);
                ret.setD(X.get(2, 0));
            }else if(rms[1]>=rms[0]&&rms[1]>=rms[2]){
                for(int i=0;i<pts.size();i++){
                    point3d pt=pts.get(i);
                    double x=pt.getE();
                    double y=pt.getN();
                    double z=pt.getZ();
                    J.set(i, 0, y);
                    J.set(i, 1, z);
                    J.set(i, 2, 1.);
                    B.set(i,0,-x);
                }
                Matrix X=J.solve(B);
                ret.setA(1.0);
                ret.setB(X.get(0, 0));
                ret.setC(X.get(1, 0));
                ret.setD(X.get(2, 0));
            }else {                
                for(int i=0;i<pts.size();i++){
                    point3d pt=pts.get(i);
                    double x=pt.getE();
                    double y=pt.getN();
                    double z=pt.getZ();
                    J.set(i, 0, x);
                    J.set(i, 1, z);
                    J.set(i, 2, 1.);
                    B.set(i,0,-y);
                }
                Matrix X=J.solve(B);
                ret.setA(X.get(0, 0));
                ret.setB(1.0);
                ret.setC(X.get(1, 0));
                ret.setD(X.get(2, 0));
            }
        }
        return ret;
    }

    private double a = 0.0;

    /**
     * @return the a
     */
    public double getA() {
        return a;
    }

    /**
     * @param a the a to set
     */
    public void setA(double a) {
        this.a = a;
    }
    private double b = 0.0;
    public double getB() {
        return b;
    }

    /**
     * @param b the b to set
     */
    public void setB(double b) {
        this.b = b;
    }
    

    private double c = 0.0;
    public double getC() {
        return c;
    }

    /**
     * @param c the c to set
     */
    public void setC(double c) {
        this.c = c;
    }

    private double d = 0.0;
    public double getD() {
        return d;
    }

    /**
     * @param d the d to set
     */
    public void setD(double d) {
        this.d = d;
    }
    
    /**
     * Divides by the normal's length, so the coefficients need not be normalised.
     */
    public double Distance(point3d pt){
        return Math.abs(getA()*pt.getX()+getB()*pt.getY()+getC()*pt.getZ()+getD())/Math.sqrt(getA()*getA()+getB()*getB()+getC()*getC());
    }

    /**
     * An empty list gives 0/0, which is NaN.
     */
    public double RMS(ArrayList<point3d> cpt) {
        double rms=0;
        for(point3d pp:cpt){
            rms=rms+Math.pow(Distance(pp),2);
        }
        return Math.sqrt(rms/cpt.size());
    }

    /**
     * Solves the plane for y; b equal to 0 divides by zero.
     */
    public double PlanY(double x, double z) {
        return -(a * x + c * z + d) / b;
    }
}
