/*
 * Holds a horizontal alignment as a list of segments, re-sorted with Collections.sort after every
 * insert, and answers coordinate and chainage queries against it. Precalc fills each segment's
 * length from the next segment's start chainage and sets the bearing of straight segments. 坐標計算
 * finds the segment covering a chainage and delegates to it. 里程計算 inverts that: it marches along
 * the chainage and bisects for the foot of the perpendicular from a point. The alignment is saved
 * and loaded either as line-per-value JSON through GsonUtil or as comma-separated text, both
 * headed by version, description, offset and segment count.
 */
package Alignment;

import Alignment.AlignBase.AlignType;
import Alignment.Result.ChainageResult;
import Alignment.Result.PointResult;

import eutil.GsonUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Angle.AziUtil;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 路線設計區段
 *
 */
public class Alignment {

    //路線區段定義
    private LinkedList<AlignBase> Segments = null;

    /**
     * Starts with an empty list and an empty description, so getDescription returns a non-null
     * value until setDescription is given null.
     */
    public Alignment(){
        Segments = new LinkedList<>();
        this.Description = new String();
    }

    
    /**
     * 加入設計區段
     * @param seg 
     */
    public void Add( AlignBase seg){
        // Sorting after each add keeps Segments ordered whatever order segments arrive in, so
        // files need not list them in order.
        Segments.add(seg);
        
        //里程由小而大排序
        Collections.sort(Segments);
    }
    /**
     * 取代原有的 起始里程 相同的設計區段
     * @param seg 
     */
    public void Update( AlignBase seg){
        //取代原有的seg
        for(AlignBase s : Segments){
            // The match is exact double equality of start chainages, so a value that differs only
            // by rounding is not replaced, and the new segment is added beside the old one.
            if( s.get起始里程() == seg.get起始里程() ){
                this.remove(s);
                break;
            }
        }
        // Reached whether or not a match was removed, so Update with a new start chainage behaves
        // like Add.
        Segments.add(seg);
        
        //里程由小而大排序
        Collections.sort(Segments);
    }
    
    /**
     * 清除所有的設計區段
     */
    public void Clear(){
        Segments.clear();
    }

    public LinkedList<AlignBase> getSegments(){
        return Segments;
    }
    
    /**
     * 支距偏移量
     */
    private double Offset = 0;

    public double getOffset() {
        return Offset;
    }
    /**
     * 設定支距偏移量，計算坐標時發生作用
     * @param Offset the Offset to set
     */
    public void setOffset(double Offset) {
        this.Offset = Offset;
    }

    private String Description = null;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * Start chainage of the first segment, or 0 for an empty alignment.
     */
    public double getStart(){
        if( (null != Segments) && (Segments.size() > 0) ){
            return Segments.get(0).get起始里程();
        }
        return 0d;
    }
    /**
     * Returns the start chainage of the last segment, not its end; when an End segment is last,
     * Precalc gives it length 0, so its start is where the alignment stops.
     */
    public double getEnd(){
        if( (null != Segments) && (Segments.size() > 0) ){
            return Segments.get(Segments.size() - 1).get起始里程();
        }
        return 0d;
    }

    /**
     * Writes one message to out for each problem found and returns normally; a mismatch is never
     * thrown. The passes check chainage continuity, then position and bearing continuity from each
     * segment's end to the next start, then that the last segment is End.
     */
    public void 閉合檢查(Writer out) throws IOException {
        //檢查里程 第n段終點里程 = 第n+1段起點里程
        ListIterator<AlignBase> cur;
        double chainage = 0d;
        cur = Segments.listIterator();
        if (cur.hasNext()) {
            AlignBase seg = cur.next();
            // Both sides go through the config's rounding before the exact != test, so floating
            // differences below that precision are not reported.
            chainage = AlignUtil.getCfg().里程Round(seg.get結束里程());
            while (cur.hasNext()) {
                seg = cur.next();
                if (chainage != AlignUtil.getCfg().里程Round(seg.get起始里程())) {
                    out.write(String.format("里程=%s,前後段不相符.\n",
                            AlignUtil.getCfg().里程Format(chainage)));
                }
                // Later segments expect the next start at their own start plus 線段長; for example,
                // start 100 and length 50.5 expect 150.5.
                chainage = AlignUtil.getCfg().里程Round(seg.get起始里程() + seg.get線段長());
            }//while cur.hasNext()
        }//if( cur.hasNext() )

        //檢查n段終點 與 n+1段起點是否重合及方位角
        PointResult pt = null;
        cur = Segments.listIterator();
        if (cur.hasNext()) {
            AlignBase seg = cur.next();
            pt = seg.結束點坐標();
            while (cur.hasNext()) {
                AlignBase seg0 = seg;
                seg = cur.next();
                if (!AlignUtil.getCfg().距離比對(pt.get點(), seg.get起始點())) {
                    out.write(String.format("里程=%s 起始點與上一段結束點位置不符合,距離差(%s)\n",
                            AlignUtil.getCfg().里程Format(seg.get起始里程()),
                            AlignUtil.getCfg().坐標Format(SurveyUtil.Distance(pt.get點(), seg.get起始點()))));
                    // For a straight predecessor it also prints the predecessor's start chainage
                    // plus the straight distance to this start point, which is the chainage this
                    // start point actually sits at.
                    if (seg0.get線型() == AlignType.Line) {
                        out.write(String.format("里程=%s,上一直線段的起始里程+直線距離=(%s)\n",
                                AlignUtil.getCfg().里程Format(seg.get起始里程()),
                                AlignUtil.getCfg().里程Format(seg0.get起始里程()
                                        + SurveyUtil.Distance(seg0.get起始點(), seg.get起始點()))));
                    }
                }
                // IA gives the angle between the previous end bearing and this start bearing, and
                // any result the config's angle comparison does not treat as 0 is reported.
                if (AlignUtil.getCfg().角度比對(AngleUtil.IA(pt.get方位角(), seg.get起始方位角()), 0) != 0) {
                    out.write(String.format("里程=%s 起始方位角(%s)與上一段結束點方位角(%s)不符合.\n",
                            AlignUtil.getCfg().里程Format(seg.get起始里程()),
                            AlignUtil.getCfg().角度Format(seg.get起始方位角()),
                            AlignUtil.getCfg().角度Format(pt.get方位角())));
                }
                // The end point is recomputed for each segment, so each comparison is only between
                // neighbours.
                pt = seg.結束點坐標();
            }//while cur.hasNext()
        }//if( cur.hasNext() )

        //最後一段附錄必需為End
        if( Segments.getLast().get線型() != AlignType.End ){
            // getLast throws NoSuchElementException when there are no segments, so an empty
            // alignment fails here after the two empty loops.
            out.write("最後一段資料不是結束點.\n");
        }
    }
    /**
     * 坐標計算函數
     * @param 里程
     * @param 支距
     * @param 差距
     * @return 
     */
    public PointResult 坐標計算( double 里程, double 支距, double 差距 ){
        PointResult rst = null;

        // Every segment is tested and there is no break, so if ranges overlap, the last matching
        // segment wins; if none matches, null is returned.
        ListIterator<AlignBase> cur = Segments.listIterator();
        while( cur.hasNext() ){
            AlignBase seg = cur.next();
            // A segment covers its start inclusive to its end exclusive, and the End segment also
            // accepts exactly its own start. Example: with segments at 0 and 100 and End at 200,
            // chainage 100 goes to the second segment and 200 to End.
            if( ( (AlignUtil.getCfg().里程比對( 里程, seg.get起始里程() ) >= 0) &&
                        (AlignUtil.getCfg().里程比對( 里程, seg.get結束里程() ) < 0) ) ||
                ((AlignUtil.getCfg().里程比對( 里程, seg.get起始里程() ) == 0) && (seg.get線型() == AlignType.End)) ){
                // Offset is added here, so every caller, 里程計算 included, works against the line
                // shifted by Offset.
                rst = seg.坐標計算( 里程, 支距 + getOffset(), 差距 );
            }
        }//while cur.hasNext()
        return rst;
    }
    /**
     * 移除平面曲線
     * @param seg
     * @return 
     */
    public boolean remove( AlignBase seg ){
        return Segments.remove(seg);
    }
    /**
     * 移除平面曲線
     * @param ndx
     * @return 
     */
    public AlignBase remove( int ndx ){
        return Segments.remove(ndx);
    }

    /**
     * Writes version 2, description, offset and count, then a type and a segment for each entry;
     * fromGson reads them back in exactly this order.
     */
    void toGson(GsonUtil g, BufferedWriter bw) throws IOException {
        g.toGson(bw, 2);
        g.toGson(bw, getDescription());
        g.toGson(bw, getOffset());

        g.toGson(bw, getSegments().size() );
        ListIterator<AlignBase> cur = Segments.listIterator();
        while( cur.hasNext() ){
            AlignBase seg = cur.next();
            g.toGson(bw, seg.get線型() );
            g.toGson( bw, seg);
        }//while cur.hasNext()
    }

    /**
     * Reads the fields in toGson's order, reading and discarding the version; the existing
     * segments are cleared only after the header is read.
     */
    void fromGson(GsonUtil g, BufferedReader rd) throws IOException {
        //版本
        GsonUtil.fromGson(rd, Integer.class);
        //描述
        setDescription( GsonUtil.fromGson(rd, String.class));
        //支距偏移量
        setOffset(GsonUtil.fromGson(rd, Double.class));

        //基線區段
        Integer cnt = GsonUtil.fromGson(rd, Integer.class);
        
        this.Clear();
        AlignBase seg = null;
        AlignType tp = null;
        
        for (int i = 0; i < cnt; i++) {
            String ln = GsonUtil.readLine(rd);
            // Each segment takes two lines, its type and then its JSON, and the JSON is
            // deserialized into the concrete class chosen by the type.
            tp = g.fromJson(ln, AlignType.class);
            ln = GsonUtil.readLine(rd);
            if( tp == AlignType.Arc){
                seg = GsonUtil.fromJson( ln, u5713u5f27.class );
            }else
            if( tp == AlignType.Clothoid){
                seg = GsonUtil.fromJson( ln, u514bu7f85u68ad.class );
            }else
            if( tp == AlignType.End){
                seg = GsonUtil.fromJson( ln, AlignEnd.class );
            }else
            if( tp == AlignType.Half_sine){
                seg = GsonUtil.fromJson( ln, Half_sine.class );
            }else {
                // Any type not listed above, Line included, is read as u76f4u7dda.
                seg = GsonUtil.fromJson( ln, u76f4u7dda.class );
            }
            // Add re-sorts, so the loaded alignment is ordered by chainage whatever order the file
            // lists.
            this.Add(seg);
        }//for i
    }

    /**
     * 預先計算各區段長度及直線段方位角
     */
    public void Precalc(){
        // Lengths come from neighbouring start chainages, so the segments must already be sorted.
        // Example: starts 0, 150 and 300 with End last give lengths 150, 150 and 0.
        if( Segments.size() > 0 ){
            AlignBase seg1 = null;
            AlignBase seg2 = null;
            int i = 0;

            seg1 = Segments.get(i++);
            while( i < Segments.size() ){
                seg2 = Segments.get(i++);
                seg1.set線段長( seg2.get起始里程() - seg1.get起始里程() );
                seg1 = seg2;
            }//while cur.hasNext()
            // The loop never sets the last segment's length; only an End there is set to 0, and
            // any other type keeps the length it had.
            if( (null != seg2) && (seg2.get線型() == AlignType.End) ){
                seg2.set線段長( 0d );
            }
            //設定直線段的方位角
            i = 0;
            seg1 = Segments.get(i++);
            seg2 = null;
            while (i < Segments.size()) {
                seg2 = Segments.get(i++);
                if (seg1.get線型() == AlignType.Line) {
                    // A straight segment's bearing is taken from its start point toward the next
                    // segment's start point, so it follows the stored points.
                    seg1.set起始方位角(seg1.get起始點().PT2Azi(seg2.get起始點()));
                }
                seg1 = seg2;
            }//while cur.hasNext()
        }//if( Segments.size() > 0 )
    }
    /**
     * 計算坐標的里程
     * @param pt
     */
    public ChainageResult 里程計算(point2d pt) {
        // Throws NoSuchElementException on an empty alignment through getFirst. Returns null when
        // no foot of the perpendicular is found between the first and last start chainage.
        ChainageResult ret = null;
        
        //目前只找出最小的距離. 未找出曲線的所有位置.
        LinkedList<Double> result = new LinkedList<Double>();
        double mindist = 999999d;
        
        //Line-Clothoid-Arc-Clothoid-Line- -Clothoid-Arc-Clothoid-Line...
        double smile = Segments.getFirst().get起始里程();
        double emile, d, m1, m2, m3, lastmile = Segments.getLast().get起始里程();
        PointResult apt, ept, mpt;
        double azi1, azi2, azi3;

        // Steps from smile to emile, with a step that shrinks as the point gets closer: 300 away
        // steps 100, 3 away steps 0.1. azi1 and azi2 are the bearing to the point measured from
        // the tangent, normalized into [-180, 180].
        while( smile < lastmile ){
            apt = 坐標計算(smile, 0d, 0d);
            azi1 = AziUtil.toAzimuth(apt.get點(), pt);
            azi1 -= apt.get方位角();
            if( azi1 > 180d ){ azi1 -= 360d; }else
            if( azi1 < -180d){ azi1 += 360d; }
            d = SurveyUtil.Distance(apt.get點(), pt);
            if( d > 500d ) emile = smile + 200d; else
            if( d > 250d ) emile = smile + 100d; else
            if( d > 100d ) emile = smile + 40d; else
            if( d > 50d ) emile = smile + 20d; else
            if( d > 10d ) emile = smile + 5d; else
            if( d > 5d ) emile = smile + 1d; else
            if( d > 0.5d ) emile = smile + 0.1d; else
                emile = smile + 0.01d;
            // The clamp makes the last step end exactly on the last segment's start chainage,
            // which ends the loop.
            if( emile > lastmile ) emile = lastmile;
            ept = 坐標計算(emile, 0d, 0d);
            azi2 = AziUtil.toAzimuth(ept.get點(), pt);
            azi2 -= ept.get方位角();
            if( azi2 > 180d ){ azi2 -= 360d; }else
            if( azi2 < -180d){ azi2 += 360d; }

            //起點或終點已與該點垂直(或重合)時,直接取該里程
            if( (Math.abs(Math.abs(azi1) - 90d) < 0.0002777777777777778 / Math.pow(10d, 1d) ) ||
                (SurveyUtil.Distance(apt.get點(), pt) <= ( 1d / Math.pow(10d, 3d))) ){
                // A bound that is already perpendicular within the angle tolerance, or within
                // 0.001 of the point, is taken as it is.
                mindist = d;
                result.add(smile);
            }else
            if( (Math.abs(Math.abs(azi2) - 90d) < 0.0002777777777777778 / Math.pow(10d, 1d) ) ||
                (SurveyUtil.Distance(ept.get點(), pt) <= ( 1d / Math.pow(10d, 3d))) ){
                mindist = d;
                result.add(emile);
            }else
            if( (azi1 >= 0d) && (azi1 < 90d) && (azi2 > 90d) && (azi2 <= 180d) ||
                    (azi1 <= 0d) && (azi1 > -90d) && (azi2 < -90d) && (azi2 >= -180d) ){
                //有可能有垂心, 使用二分逼近法取得正確的位置
                if( d < mindist ){
                    // The test above brackets a foot: at smile the point lies ahead of the tangent
                    // (|angle| < 90), and at emile it lies behind it, on the same side. Bisection
                    // runs only when smile is closer than the start of every earlier bracket,
                    // since mindist holds that distance.
                    mindist = d;
                    m1 = smile;
                    m2 = emile;
                    //二分逼近法取得垂心的位置
                    while( true ){
                        // Stops when the interval is under 0.001 and takes its lower end.
                        if( Math.abs(m1 - m2) < (1d / Math.pow(10d, 3d)) ){
                            result.add(m1);
                            break;
                        }else{
                            m3 = (m1 + m2) / 2d;
                            apt = 坐標計算(m3, 0d, 0d);
                            azi3 = AziUtil.toAzimuth(apt.get點(), pt);
                            azi3 -= apt.get方位角();
                            if (azi3 > 180d) {
                                azi3 -= 360d;
                            } else if (azi3 < -180d) {
                                azi3 += 360d;
                            }
                            if ((Math.abs(Math.abs(azi3) - 90d) < 0.0002777777777777778 / Math.pow(10d, 1d)) ||
                                    (SurveyUtil.Distance(apt.get點(), pt) <= (1d / Math.pow(10d, 3d)))) {
                                result.add(m3);
                                break;
                            } else if (Math.abs(azi3) > 90d) {
                                // Being past perpendicular at m3 means the foot lies before m3, so
                                // the upper bound moves down; otherwise the lower bound moves up.
                                m2 = m3;
                                azi2 = azi3;
                            } else {
                                m1 = m3;
                                azi1 = azi3;
                            }
                        }//if abs m1-m2
                    }//while true
                }//if d < mindist
            }//if垂心
            smile = emile;
        }//while smile < lastmile

        double ofst;
        if( result.size() > 0 ){
            // Among all candidates, the one nearest the point wins, and its distance becomes the
            // offset.
            mindist = 999999.9d;
            int mincur = 0;
            for( int mcur = 0; mcur < result.size(); mcur++ ){
                apt = 坐標計算(result.get(mcur), 0d, 0d);
                d = SurveyUtil.Distance(apt.get點(), pt);
                if( d < mindist ){
                    mindist = d;
                    mincur = mcur;
                }
            }
            mpt = 坐標計算(result.get(mincur), 0d, 0d);
            azi1 = AziUtil.toAzimuth(mpt.get點(), pt);
            azi1 -= mpt.get方位角();
            if (azi1 > 180d) {
                azi1 -= 360d;
            } else if (azi1 < -180d) {
                azi1 += 360d;
            }
            // The sign gives the side: positive when the bearing to the point is clockwise of the
            // tangent or along it, negative otherwise.
            if( azi1 >= 0 ){
                ofst = mindist;
            }else{
                ofst = -mindist;
            }
            ret = new ChainageResult();
            ret.set里程(result.get(mincur));
            ret.set支距( ofst);
            ret.set方位角(mpt.get方位角());
        }
        return ret;
    }

    /**
     * Writes version 2, description, offset and count one per line, then each segment's toString
     * on its own line, which is the layout fromStream parses.
     */
    void toStream(BufferedWriter bw) throws IOException {
        //版本
        WriteLine(bw, String.valueOf(2));
        //描述
        WriteLine(bw, getDescription());
        //支距偏移量
        WriteLine(bw, String.valueOf(getOffset()));

        //基線區段
        WriteLine(bw, String.valueOf(getSegments().size()));
        ListIterator<AlignBase> cur = Segments.listIterator();
        while( cur.hasNext() ){
            AlignBase seg = cur.next();
            if( seg.get線型().equals(AlignType.Arc) ){
                WriteLine(bw, seg.toString() );
            }else
            if( seg.get線型().equals(AlignType.Clothoid) ){
                WriteLine(bw, seg.toString() );
            }else
            if( seg.get線型().equals(AlignType.End) ){
                WriteLine(bw, seg.toString() );
            }else
            if( seg.get線型().equals(AlignType.Half_sine) ){
                WriteLine(bw, seg.toString() );
            }else
            if( seg.get線型().equals(AlignType.Line) ){
                WriteLine(bw, seg.toString() );
            }
        }
    }

    private void WriteLine(BufferedWriter bw, String s) throws IOException {
        bw.write(s);
        bw.newLine();
    }

    void fromStream(BufferedReader rd) throws IOException {
        //版本
        rd.readLine();
        //描述
        setDescription( rd.readLine());
        //支距偏移量
        setOffset(Double.valueOf(rd.readLine()));

        //基線區段
        int cnt = Integer.valueOf(rd.readLine());
        
        this.Clear();
        AlignBase seg = null;
        AlignType tp = null;
        
        for (int i = 0; i < cnt; i++) {
            String ln = rd.readLine();
            // Each segment line is split on commas, and the whole array, type name included, goes
            // to that type's Factory; AlignType.valueOf throws IllegalArgumentException for an
            // unknown name.
            String fld[] = ln.split(",");
            tp = AlignType.valueOf(fld[0]);
            if( null != tp )switch (tp) {
                case Arc:
                    seg = u5713u5f27.Factory(fld);
                    break;
                case Clothoid:
                    seg = u514bu7f85u68ad.Factory(fld);
                    break;
                case Half_sine:
                    seg = Half_sine.Factory(fld);
                    break;
                case End:
                    seg = AlignEnd.Factory(fld);
                    break;
                default:
                    // Line and any other remaining type are built as u76f4u7dda.
                    seg = u76f4u7dda.Factory(fld);
                    break;
            }
            this.Add(seg);
        }//for i
    }
}
