package Alignment;

import Alignment.Result.ElevResult;

import eutil.GsonUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

/**
 * 縱斷面: grade lines and vertical curves, kept in chainage order.
 */
public class Profile {

    private final LinkedList<ProfileBase> Segments = new LinkedList<>();

    /**
     * 加入縱斷面區段
     */
    public void Add(ProfileBase seg) {
        Segments.add(seg);
        //里程由小而大排序
        Collections.sort(Segments);
    }

    /**
     * 高程計算: each element covers [start, end), the zero-length end only its own chainage.
     *
     * @return null where no element covers the chainage
     */
    public ElevResult 高程計算(double 里程) {
        ElevResult rst = null;
        for (ProfileBase seg : Segments) {
            if (((AlignUtil.getCfg().里程比對(里程, seg.get起始里程()) >= 0)
                    && (AlignUtil.getCfg().里程比對(里程, seg.get結束里程()) < 0))
                    || ((AlignUtil.getCfg().里程比對(里程, seg.get起始里程()) == 0) && (seg.get類型() == ProfileType.End))) {
                rst = seg.高程(里程);
            }
        }
        return rst;
    }

    /**
     * The count, then one toString line per element, the layout fromStream reads.
     */
    void toStream(BufferedWriter bw) throws IOException {
        bw.write(String.valueOf(Segments.size()));
        bw.newLine();
        for (ProfileBase seg : Segments) {
            bw.write(seg.toString());
            bw.newLine();
        }
    }

    void fromStream(BufferedReader rd) throws IOException {
        int cnt = Integer.valueOf(rd.readLine());
        Segments.clear();
        for (int i = 0; i < cnt; i++) {
            String fld[] = rd.readLine().split(",");
            switch (ProfileType.valueOf(fld[0])) {
                case Arc:
                    Add(PArc.Factory(fld));
                    break;
                case End:
                    Add(ProfileEnd.Factory(fld));
                    break;
                default:
                    Add(ProfileLine.Factory(fld));
                    break;
            }
        }
    }

    /**
     * The count, then each element's type before the element itself, as fromGson reads them.
     */
    void toGson(GsonUtil g, BufferedWriter bw) throws IOException {
        g.toGson(bw, Segments.size());
        for (ProfileBase seg : Segments) {
            g.toGson(bw, seg.get類型());
            g.toGson(bw, seg);
        }
    }

    void fromGson(GsonUtil g, BufferedReader rd) throws IOException {
        Integer cnt = GsonUtil.fromGson(rd, Integer.class);
        Segments.clear();
        for (int i = 0; i < cnt; i++) {
            ProfileType tp = GsonUtil.fromGson(rd, ProfileType.class);
            String ln = GsonUtil.readLine(rd);
            if (tp == ProfileType.Arc) {
                Add(GsonUtil.fromJson(ln, PArc.class));
            } else if (tp == ProfileType.End) {
                Add(GsonUtil.fromJson(ln, ProfileEnd.class));
            } else {
                Add(GsonUtil.fromJson(ln, ProfileLine.class));
            }
        }
    }
}
