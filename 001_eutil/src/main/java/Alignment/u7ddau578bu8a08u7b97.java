/*
 * Pairs an alignment with a profile and computes 3D points by taking plan coordinates from the
 * alignment and an elevation from the profile at the same chainage. It loads from either a text
 * form whose first line starts with the version or a URL-encoded JSON form, and saves the text
 * form. DistCalc, PosCalc and 整樁計算 return null or skip a station when either half gives no result;
 * SaveCalcAlign writes a station table as comma-separated rows.
 */
package Alignment;

import Alignment.Result.AlignmentEx;
import Alignment.Result.ChainageResult;
import Alignment.Result.ElevResult;
import Alignment.Result.PointResult;
import Alignment.Result.p3dEx;
import Alignment.Result.p3dResult;

import eutil.GsonUtil;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.LinkedList;

/*
    < 空間幾何物件計算函式庫>
 */
public class u7ddau578bu8a08u7b97 {
    ////////////////版本資訊
    private static final String version = "1.00";//歷史檔案版本
    public static String getVersion() {
        return version;
    }

    ///////平曲+縱斷///幾何函式庫
    public Alignment alignment=null;
    public Profile profile=null;

    private String ID=null;
    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    private String notes=null;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    //建構子
    public u7ddau578bu8a08u7b97() {//new 建構子
        alignment=new Alignment();
        profile=new Profile();
        ID =new String();
        notes=new String();
    }

    /**
     * An empty or missing first line returns a fresh object with empty ID and empty alignment and
     * profile. In the text branch the ID is everything after the version and one separator, so
     * "1.00,K1" gives "K1", and commas inside the ID are kept.
     */
    static public u7ddau578bu8a08u7b97 fromGson(BufferedReader rd) throws IOException {
        u7ddau578bu8a08u7b97 align=new u7ddau578bu8a08u7b97();

        String ln=rd.readLine();
        if(ln!=null && ln.length()>0)
        {
            if(ln.startsWith(version))
            { //text format
                align.setID(ln.substring(version.length()+1));// 1,ID
                align.alignment.fromStream(rd);
                align.profile.fromStream(rd);
            }
            else
            { //json format
                GsonUtil g=new GsonUtil();
                align.setID(g.fromJson(URLDecoder.decode(ln,"UTF-8"),String.class));
                align.alignment.fromGson(g,rd);
                align.profile.fromGson(g,rd);
            }
        }

        return align;
    }

    static public u7ddau578bu8a08u7b97 LoadFile(File file) throws FileNotFoundException, IOException
    {
        // The reader is closed when loading ends or fails; InputStreamReader without a charset
        // decodes with the platform default.
        try(InputStreamReader stream=new InputStreamReader(new FileInputStream(file)))
        {
            return LoadFile(stream);
        }
    }
    static public u7ddau578bu8a08u7b97 LoadFile(InputStreamReader stream) throws IOException
    {
        BufferedReader rd=new BufferedReader(stream);
        return fromGson(rd);
    }

    public void saveFile(File file) throws IOException
    {

        // Writes the text form that fromGson recognises by its version prefix, followed by the
        // alignment and profile streams in the order they are read back.
        BufferedWriter bw=new BufferedWriter(new FileWriter(file));

        bw.write(version);
        bw.write(',');
        bw.write(ID);
        bw.newLine();

        alignment.toStream(bw);
        profile.toStream(bw);

        //CloseFile
        bw.close();
    }





    public void toGson(BufferedWriter bw) throws IOException {
        GsonUtil g=new GsonUtil();

        g.toGson(bw,getID());
        alignment.toGson(g,bw);
        profile.toGson(g,bw);

    }

    //2D Alignment +縱坡Profile ===>疊合空間線形

    //擷取某一距離的線形空間座標+縱坡型式
    public p3dResult DistCalc(double dist)
    {
        p3dResult ret=null;

        // Chainages outside the alignment's start and end, inclusive, return null without calling
        // either calculation.
        if( dist>=alignment.getStart() && dist<=alignment.getEnd())
        {
            PointResult ar=alignment.坐標計算(dist,0,0);
            ElevResult er=profile.高程計算(dist);

            if(ar!=null && er!=null)
                ret=new p3dResult(dist,ar,er);
        }

        return ret;
    }

    //由起點里程至終點里程,依間距逐樁計算
    public LinkedList<p3dResult> 整樁計算( double sc, double ec, double stp)
    {

        // Stations run sc, sc+stp, ... while not past ec, e.g. sc 0, ec 50, stp 20 give 0, 20 and
        // 40. A zero or negative step returns an empty list, and stations whose point or elevation
        // is null are left out.
        LinkedList<p3dResult> ret=new LinkedList<p3dResult>();

        if(stp>0)
        {
            PointResult ar=null;
            ElevResult er=null;

            for(double cc=sc;cc<=ec;cc+=stp)
            {
                ar=alignment.坐標計算(cc,0,0);
                er=profile.高程計算(cc);

                if(ar!=null && er!=null)
                    ret.add(new p3dResult(cc,ar,er));

            }
        }

        return ret;
    }

    //pos中心樁
    public p3dResult PosCalc(double pos)
    {
        return PosCalc(pos, 0);    //chainage,offset,elev
    }
    /**
     * Unlike DistCalc there is no range check here; dist goes to 坐標計算 as its second argument, and
     * a null from either calculation gives null.
     */
    public p3dResult PosCalc(double pos,double dist)
    {
        p3dResult ret=null;

        PointResult ar=alignment.坐標計算(pos,dist,0);
        ElevResult er=profile.高程計算(pos);

        if(ar!=null && er!=null)
            ret=new p3dResult(pos,ar,er);

        return ret;
    }

    public void SaveCalcAlign(String fn, double sc, double ec, double stp) throws IOException {
        LinkedList<p3dResult> fixed=整樁計算(sc,ec,stp);

        BufferedWriter fh=new BufferedWriter(new FileWriter(new File(fn)));

        // Each row holds the chainage, N, E, Z, azimuth and slope, then the sixteen values of each
        // 4 by 4 matrix row by row, each followed by a comma, and the note last, giving 39 fields.
        for(p3dResult p:fixed)
        {
            p3dEx rt=new p3dEx(p);
            rt.toMatrix();

            fh.write(String.valueOf(rt.get里程()));
            fh.write(",");//csv格式
            point3d pt=rt.getPT();
            fh.write(String.valueOf(pt.getN()));fh.write(",");
            fh.write(String.valueOf(pt.getE()));fh.write(",");
            fh.write(String.valueOf(pt.getZ()));fh.write(",");
            fh.write(String.valueOf(rt.getAzi()));fh.write(",");
            fh.write(String.valueOf(rt.getSlop()));fh.write(",");

            //座標轉換3D 矩陣
            double [][] m=rt.getP2wMatrix();

            for(int i=0;i<4;i++)
                for(int j=0;j<4;j++)
                {
                    fh.write(String.valueOf(m[i][j]));
                    fh.write(",");//csv格式
                }

            m=rt.getW2pMatrix();

            for(int i=0;i<4;i++)
                for(int j=0;j<4;j++)
                {
                    fh.write(String.valueOf(m[i][j]));
                    fh.write(",");//csv格式
                }

            fh.write(rt.getNote());
            fh.newLine();
        }

        fh.close();
    }


    //反算里程@2D 座標
    public ChainageResult Pos2Alignment(point2d pt)
    {
        return alignment.里程計算(pt);
    }

    //反算里程
    public AlignmentEx Pos2Mile(point2d pt)
    {
        // Returns null when the chainage lookup fails; otherwise the elevation at that chainage is
        // attached even if it is null.
        AlignmentEx ret=null;

        ChainageResult cr=Pos2Alignment( pt);

        if(cr!=null)
        {
            ElevResult er=profile.高程計算(cr.get里程());

            ret=new AlignmentEx( cr, er);
        }

        return ret;
    }


}
