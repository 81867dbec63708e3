/*
 * Holds one vertex with its name and radius and converts it to and from a comma-separated line in
 * the order name, y, x, z, radius, which IP.Save and IP.Load use. Vertices sort by name ignoring
 * case.
 */
package Alignment.IP;

import eutil.Survey.SurveyPV;
import eutil.Survey.point3d;

public class IPVertex extends point3d implements Comparable<IPVertex> {
    private String IP;
    private double R;//曲線半徑

    /**
     * Needs at least five fields, ignoring extras; any parse failure, such as a non-numeric
     * coordinate, returns null so the caller can skip the line.
     */
    static IPVertex fromCSV(String ln) {
        IPVertex ret=null;
        String[] field=ln.split(",");

        if(field.length>=5)
            try {
                ret=new IPVertex();

                ret.setIP(field[0]);
                ret.setY(java.lang.Double.valueOf(field[1]));
                ret.setX(java.lang.Double.valueOf(field[2]));
                ret.setZ(java.lang.Double.valueOf(field[3]));
                ret.setR(java.lang.Double.valueOf(field[4]));
            }
        catch(Exception ex)
            {
                ret=null;
            }

        return ret;
    }

    public String getIP() {
        return IP;
    }
    public void setIP(String IP) {
        this.IP = IP;
    }
    public double getR() {
        return R;
    }
    public void setR(double R) {
        this.R = R;
    }

    @Override
    public int compareTo(IPVertex o) {
        return IP.compareToIgnoreCase(o.getIP());
    }

    @Override
    public String toString() {
        return IP+","+
            SurveyPV.CoordStr(y)+","+
            SurveyPV.CoordStr(x)+","+
            SurveyPV.ElevStr(z)+","+
            SurveyPV.CoordStr(R);
    }
}
