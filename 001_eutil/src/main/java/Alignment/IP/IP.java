/*
 * Keeps a list of named vertices with elevations and radii, saves and loads it as a
 * comma-separated file, and turns it into a u7ddau578bu8a08u7b97 holding paired alignment and
 * profile sequences. Vertices are matched by name ignoring case. UpdateVertex (when it adds) and
 * Load re-sort the list by name, so name order is the order ToAlignment walks. ToAlignment emits a
 * straight run for each leg and an arc where an interior vertex has a positive radius, then closes
 * both sequences with zero-length end elements. StartChainage is shared by Save, Load and
 * ToAlignment, which overwrites it.
 */
package Alignment.IP;

import Alignment.AlignEnd;
import Alignment.ProfileEnd;
import Alignment.ProfileLine;
import Alignment.u5713u5f27;
import Alignment.u76f4u7dda;
import Alignment.u7ddau578bu8a08u7b97;

import eutil.MathUtil;
import eutil.StringUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.ControlPoint;
import eutil.Survey.SurveyPV;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class IP {
    /**
     * Written as the first header field by Save; Load skips that field and never compares it.
     */
    private static String Ver="1.1";

    private double StartChainage=0.0d;
    public double getStartChainage() {
        return StartChainage;
    }
    public void setStartChainage(double StartChainage) {
        this.StartChainage = StartChainage;
    }

    /**
     * Name order matters because it is the traversal order in ToAlignment; getVertex hands out
     * this same list, so callers that add to it directly bypass the sort.
     */
    private ArrayList<IPVertex> vertex =new ArrayList<IPVertex>();
    public ArrayList<IPVertex> getVertex() {
        return vertex;
    }

    /**
     * Derives the next name from the last vertex in list order, which after a sort is the greatest
     * name; an empty list yields "IP00".
     */
    public String MaxIP()
    {
        String ret;

        if(vertex.size()>0)
            ret=StringUtil.NameInc(vertex.get(vertex.size()-1).getIP());
        else
            ret="IP00";

        return ret;
    }
    //delete
    public boolean DeleteVertex(String IP)
    {
        // Removes the first vertex whose name matches ignoring case; the loop breaks right after
        // the removal, so the iterator is not advanced over the changed list. Returns false when
        // nothing matched.
        boolean ret=false;

        if(vertex.size()>0)
        {
            for(IPVertex v:vertex)
                if(v.getIP().compareToIgnoreCase(IP)==0)
                {
                    ret=vertex.remove(v);
                    break;
                }

        }

        return ret;
    }
    //update
    public void UpdateVertex(IPVertex iv)
    {
        // An existing vertex keeps its own name and object and takes over the location and radius
        // of iv; an unknown name adds iv itself and re-sorts.
        IPVertex v=FindVertex(iv.getIP());

        if(v!=null) {
            v.setLocation(iv);
            v.setR(iv.getR());
        }
        else {
            vertex.add(iv);
            // The sort compares names as text, so "IP10" comes before "IP9", and a vertex named
            // that way would be walked out of numeric order.
            Collections.sort(vertex);
        }
    }
    //search
    private IPVertex FindVertex(String ip)
    {
        IPVertex ret=null;

        for(IPVertex v:vertex)
            if(v.getIP().compareToIgnoreCase(ip)==0)
            {
                ret=v;
                break;
            }

        return ret;
    }

    //IO
    public void Save(String fs) throws IOException {
        // Writes a header "version,StartChainage,count" followed by one IPVertex.toString line per
        // vertex, which is the layout Load and IPVertex.fromCSV read back.
        try(BufferedWriter bw=new BufferedWriter( new FileWriter(fs))) {
            bw.write(Ver);bw.write(',');bw.write(SurveyPV.CoordStr(StartChainage));bw.write(',');
            bw.write(String.valueOf(vertex.size()));
            bw.newLine();

            for(IPVertex iv : vertex) {
                bw.write(iv.toString());
                bw.newLine();
            }
        }
    }

    /**
     * Returns false and leaves the list untouched when the first line is missing, empty or does
     * not split into exactly three fields; a non-numeric chainage or count in a three-field header
     * throws instead.
     */
    public boolean Load(File fn) throws IOException {
        boolean ret=false;

        BufferedReader br=new BufferedReader( new FileReader(fn));


        String ln=br.readLine();

        if(ln!=null && ln.length()>0)
        {
            String[] fld=ln.split(",");

            if(fld.length==3)
            {
                StartChainage=Double.valueOf(fld[1]);

                vertex.clear();

                int vs=Integer.valueOf(fld[2]);
                // Reads up to the count stated in the header, stopping early at end of file
                // without error; lines that fromCSV rejects are dropped, so the result can hold
                // fewer vertices and still return true.
                for(int i=0;i<vs;i++)
                {
                    ln=br.readLine();
                    if(ln!=null)
                    {
                        IPVertex v=IPVertex.fromCSV(ln);
                        if(v!=null)
                            vertex.add(v);
                    }
                }

                Collections.sort(vertex);

                ret=true;
            }
        }
        br.close();

        return ret;
    }

    //transfer to Alignment
    public u7ddau578bu8a08u7b97 ToAlignment(String ID,double start, boolean isSD) throws Exception {

        // Returns null for fewer than two vertices. Each pass looks at the corner at vertex i-1
        // between legs pv1-pv2 and pv2-pv3, appends its elements, and moves pv1 and pv2 forward;
        // chainage carries the end value of the last element into the next one. With exactly two
        // vertices the loop does not run and only the closing leg is built.
        u7ddau578bu8a08u7b97 ret=null;

        if(vertex.size()>=2)    //scan 三點曲線
        {
            StartChainage=start;

            ret=new u7ddau578bu8a08u7b97();
            ret.setID(ID);

            double  chainage=StartChainage;

            point3d pv1=vertex.get(0),pv2=vertex.get(1),pv3=null;

            double r=vertex.get(1).getR();
            for(int i=2;i<vertex.size();i++)
            {
                pv3=vertex.get(i);//加入IP

                double az1=AngleUtil.LineAzi(pv1,pv2);
                double az2=AngleUtil.LineAzi(pv2,pv3);
                double ia=AngleUtil.IA(az1,az2);//轉角

                //前一個半徑
                r=vertex.get(i-1).getR();
                // A zero or negative radius, or a corner angle of exactly 0 or 180, falls through
                // to a plain straight leg.
                if(r>0 && Math.abs(ia)!=0 && Math.abs(ia)!=180 )//有半徑
                {
                    // With ia in degrees, as the 180 here implies, Alpha is half the interior
                    // angle and L is the tangent length r*tan(|ia|/2); for r 20 and ia 90, Alpha
                    // is 45 degrees and L is 20.
                    double Alpha=AngleUtil.dtor((180-Math.abs(ia))/2);
                    double L=r/Math.tan(Alpha);//切線長
                    // The exception is thrown when L exceeds either leg.
                    if( L>SurveyUtil.Distance(pv1,pv2) || L>SurveyUtil.Distance(pv2,pv3))
                        throw new Exception("R值太大,無法計算.");

                    //直線段
                    u76f4u7dda l=new u76f4u7dda();
                    l.set起始里程(chainage);
                    l.set起始方位角(az1);
                    l.set起始點(new point2d(pv1));
                    // The straight stops L short of the corner; for a leg of 100 with L 20 it is
                    // 80 long.
                    l.set線段長(SurveyUtil.Distance(pv1,pv2)-L);

                    ret.alignment.Add(l);

                    //圓弧段
                    u5713u5f27 arc=new u5713u5f27();
                    arc.set起始里程(l.get結束里程());
                    arc.set起始方位角(az1);
                    // The arc begins where the straight ends, found by going the straight's length
                    // from pv1 along az1.
                    arc.set起始點(SurveyUtil.Polar(pv1,AngleUtil.Azi2Rad(az1),l.get線段長()));

                    // The sign of the stored radius records the turn direction taken from the sign
                    // of ia.
                    if(ia>0)
                        arc.setR(r);
                    else
                        arc.setR(-r);
                    // Arc length is r times the deflection in radians; r 20 and ia 90 give about
                    // 31.42.
                    arc.set線段長(r*AngleUtil.dtor(Math.abs(ia)));

                    ret.alignment.Add(arc);

                    //縱坡
                    double z1=MathUtil.X向線性內差(l.get線段長(),0.0d ,
                            pv1.getZ(), SurveyUtil.Distance(pv1,pv2),pv2.getZ());

                    ProfileLine pl1=new ProfileLine();
                    pl1.set起始里程(l.get起始里程());
                    pl1.set里程長(l.get線段長());
                    pl1.set起始高程(pv1.getZ());
                    // z1 comes from MathUtil.X向線性內差 with the straight's length, the leg's plan
                    // length and the two vertex elevations, and the grade is the rise to z1 over
                    // the straight's length.
                    pl1.set起始坡度((z1-pv1.getZ())/pl1.get里程長());

                    ret.profile.Add(pl1);

                    //剪彎後的高程
                    double z2=MathUtil.X向線性內差(L,0.0d ,
                            pv2.getZ(), SurveyUtil.Distance(pv2,pv3),pv3.getZ());
                    //斜距里程 = sqrt(弧長^2+高差^2)
                    ProfileLine pl2=new ProfileLine();
                    pl2.set起始里程(pl1.get結束里程());

                    // With isSD the profile length over the arc becomes the slope distance; for
                    // arc 30 and rise 4 it is 30.07, while the grade below still divides by the
                    // plan arc length.
                    if(isSD)
                    {
                        double dz=z2-z1;
                        pl2.set里程長(Math.sqrt(arc.get線段長()*arc.get線段長()+dz*dz));//斜方向
                    }
                    else
                    pl2.set里程長(arc.get線段長());

                    pl2.set起始高程(z1);
                    pl2.set起始坡度((z2-z1)/arc.get線段長());

                    ret.profile.Add(pl2);

                    //剪彎後的2D座標
                    double x1=MathUtil.X向線性內差(L,0.0d ,
                            pv2.getX(), SurveyUtil.Distance(pv2,pv3),pv3.getX());
                    // x1 and y1 come from the same call as z2 on the pv2 to pv3 leg. Together with
                    // z2 they become pv1 of the next leg.
                    double y1=MathUtil.X向線性內差(L,0.0d ,
                            pv2.getY(), SurveyUtil.Distance(pv2,pv3),pv3.getY());

                    chainage=arc.get結束里程();
                    // The tangent point after the curve becomes the start of the next leg, so the
                    // next straight is measured from there rather than from the corner.
                    pv1=new point3d(x1,y1,z2);
                    pv2=pv3;
                }
                else //無圓弧
                {
                    u76f4u7dda l= new u76f4u7dda();
                    l.set起始里程(chainage);
                    l.set起始方位角(az1);
                    l.set起始點(new point2d(pv1));
                    // Without a curve, isSD picks pv1.distance(pv2) over the plan distance from
                    // SurveyUtil.Distance.
                    if(isSD)
                        l.set線段長(pv1.distance(pv2));
                    else
                        l.set線段長(SurveyUtil.Distance(pv1,pv2));

                    ret.alignment.Add(l);

                    //ProfileLine
                    ProfileLine pl1=new ProfileLine();
                    pl1.set起始里程(l.get起始里程());
                    pl1.set里程長(l.get線段長());
                    pl1.set起始高程(pv1.getZ());
                    pl1.set起始坡度((pv2.getZ()-pv1.getZ())/pl1.get里程長());

                    ret.profile.Add(pl1);

                    //next IP
                    chainage=l.get結束里程();
                    pv1=pv2;
                    pv2=pv3;
                }
            }

            //最後一IP.
            double az1=AngleUtil.LineAzi(pv1,pv2);
            //alignment
            u76f4u7dda l= new u76f4u7dda();
            // The closing leg from pv1 to the last vertex is always straight and uses the plan
            // distance regardless of isSD.
            l.set起始里程(chainage);
            l.set起始方位角(az1);
            l.set起始點(new point2d(pv1));
            l.set線段長(SurveyUtil.Distance(pv1,pv2));

            ret.alignment.Add(l);

            // The zero-length AlignEnd sits at the last vertex and repeats the closing leg's
            // azimuth, marking the end of the alignment.
            AlignEnd ae=new AlignEnd();
            ae.set起始里程(l.get結束里程());
            ae.set線段長(0.0);
            ae.set起始方位角(l.get起始方位角());
            ae.set起始點(new point2d(pv2));

            ret.alignment.Add(ae);

            //ProfileLine
            ProfileLine pl1=new ProfileLine();
            pl1.set起始里程(l.get起始里程());
            pl1.set里程長(l.get線段長());
            pl1.set起始高程(pv1.getZ());
            pl1.set起始坡度((pv2.getZ()-pv1.getZ())/pl1.get里程長());

            ret.profile.Add(pl1);

            // ProfileEnd closes the profile at the last vertex's elevation and carries forward the
            // closing grade.
            ProfileEnd pe=new ProfileEnd();
            pe.set起始里程(pl1.get結束里程());
            pe.set里程長(0.0);
            pe.set起始坡度(pl1.get起始坡度());
            pe.set起始高程(pv2.getZ());

            ret.profile.Add(pe);
        }

        return ret;
    }

    public void clear() {
        vertex.clear();
    }



    /**
     * Replaces the whole list; each point gets radius 0, so ToAlignment later builds straight legs
     * only. The list is not re-sorted here.
     */
    public void ImportIP(ArrayList<ControlPoint> ptlist) {

        //輸入模式
        getVertex().clear();

        for(point3d pt:ptlist) {
            IPVertex v=new IPVertex();
            // MaxIP reads the vertex added on the previous pass, so the first point is named
            // "IP00" and each later name comes from StringUtil.NameInc on the one before.
            v.setIP(MaxIP());
            v.setR(0);
            v.setZ(pt.getZ());
            v.setLocation(pt);

            getVertex().add(v);
        }
    }
}
