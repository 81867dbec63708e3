/*
 * Holds one levelling line as an ordered list of DZRec stations, with its total length and closing
 * misclosure, and computes station elevations from it. Records come from LoadFrom, fromGson or
 * ReadMFR, where Round2DZ averages the raw rounds. Calc uses a KPTSet to fix the start elevation,
 * chains height differences forward and, when the default project enables adjustment, spreads the
 * misclosure against the known end point. GetPrecision grades the stored misclosure, updateCtrl
 * writes interior elevations back to the KPTSet, and Save and toGson write the header, count and
 * records in the order the loaders read them.
 */
package Survey;

import User.Client.Project;
import User.Client.SystemVar;

import lorneNia.UTF_8_Reader;
import lorneNia.UTF_8_Writer;

import eutil.CSVBuilder;
import eutil.CSVParse;
import eutil.GsonUtil;
import eutil.Survey.ControlPoint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DZCalc {

    /**
     * 讀取資料
     */
    public static DZCalc LoadFrom(File file) throws IOException {
        // A missing file or a directory yields an empty calculation rather than an error.
        DZCalc ret = new DZCalc();
        if (file.exists() && file.isFile()) {
            try (BufferedReader br = new BufferedReader(new UTF_8_Reader(file))) {
                String ln = br.readLine();
                // The layout is the header from ToHeadLine, a record count, then that many record
                // lines, as Save writes it.
                FromHeadLine(ret, ln);
                ret.RecList.clear();
                ln = br.readLine();
                int lcnt;
                for (lcnt = Integer.valueOf(ln); lcnt > 0; lcnt--) {
                    ln = br.readLine();
                    DZRec rec = DZRec.FromCSV(ln);
                    // Records that FromCSV rejects are dropped, so the list may end up shorter
                    // than the count.
                    if (rec != null) {
                        ret.RecList.add(rec);
                    }
                }
            }
        }
        return ret;
    }

    private static void FromHeadLine(DZCalc calc, String ln) {
        CSVParse cp = new CSVParse(ln);
        if (cp.Count() >= 2) {
            calc.TotalLength = cp.getDouble(0);
            calc.DiffZ = cp.getDouble(1);
        }
    }
    //***************************************************/
    //*    顯示資料
    //***************************************************/

    /**
     * 全線長度
     */
    private double TotalLength;

    public double getTotalLength() {
        return TotalLength;
    }

    public void setTotalLength(double TotalLength) {
        this.TotalLength = TotalLength;
    }

    /**
     * 終點閉合差
     */
    private double DiffZ;

    public double getDiffZ() {
        return DiffZ;
    }

    public void setDiffZ(double DiffZ) {
        this.DiffZ = DiffZ;
    }

    //***************************************************/
    //*    運算資料
    //***************************************************/
    /**
     * 水準明細
     */
    private ArrayList<DZRec> RecList = new ArrayList<>();

    public ArrayList<DZRec> getRecList() {
        return RecList;
    }

    /**
     * 儲存資料
     */
    public void Save(File file) throws IOException {
        try (BufferedWriter bw = new BufferedWriter(new UTF_8_Writer(file))) {
            bw.write(ToHeadLine());
            bw.newLine();
            bw.write(String.valueOf(RecList.size()));
            bw.newLine();
            for (DZRec rec : RecList) {
                bw.write(rec.ToCSV());
                bw.newLine();
            }
        }
    }

    private String ToHeadLine() {
        CSVBuilder cb = new CSVBuilder();
        cb.Add(TotalLength);
        cb.Add(DiffZ);
        return cb.toString();
    }

    /**
     * 執行計算
     *
     * @return 計算結果 (0 正常, 非正常)
     */
    public int Calc(KPTSet kptset) {
        int ret = 0;
        int ndxLast = 0;  //終點高程
        // Three or more records and a first station found in kptset are required; otherwise -1
        // returns before any record changes.
        if (RecList.size() < 3) {
            return -1;
        }
        int ndx1 = 0;
        DZRec rec1 = RecList.get(ndx1);
        ControlPoint firstSta = kptset.Find(rec1.getPT());
        if (firstSta == null) {
            return -1;
        }
        Project ps = SystemVar.getVar().getDefaultProject(); //系統變數
        //修正量
        for (ndx1 = 0; ndx1 < (RecList.size() - 1); ndx1++) {
            rec1 = RecList.get(ndx1);
            DZRec rec2 = RecList.get(ndx1 + 1);
            // A leg's difference averages the forward reading with the next station's back reading
            // when their sum is within ten times the project tolerance; e.g. fs 1.234 and bs
            // -1.236 give (1.234+1.236)/2 = 1.235. Otherwise the forward reading is used, and the
            // last record keeps its DZ.
            if (rec2.getBsDZ() != 0 && Math.abs(rec1.getFsDZ() + rec2.getBsDZ()) < (ps.gettNDFBDiff() * 10)) {
                rec1.setDZ((rec1.getFsDZ() - rec2.getBsDZ()) / 2);
            } else {
                rec1.setDZ(rec1.getFsDZ());
            }
        }
        //高程
        ndx1 = 0;
        rec1 = RecList.get(ndx1);
        rec1.setZ(ps.RoundElev(firstSta.getZ()));
        rec1.setDZCor(0);
        // Elevations chain forward as the previous elevation plus the previous DZ, with
        // corrections reset to zero.
        while (ndx1 < RecList.size()) {
            double cz = rec1.getZ() + rec1.getDZ();
            ndx1++;
            if (ndx1 < RecList.size()) {
                rec1 = RecList.get(ndx1);
                rec1.setZ(cz);
                rec1.setDZCor(0);
            }
        }
        // Without adjustment, TotalLength and DiffZ keep their loaded values.
        if (!ps.istIsDZAdjust()) {
            return 0;
        }
        //閉合差
        // 全測線長度
        TotalLength = 0;
        // Only legs count, so the last record's HD is left out.
        for (ndx1 = 0; ndx1 < (RecList.size() - 1); ndx1++) {
            rec1 = RecList.get(ndx1);
            TotalLength += rec1.getHD();
        }
        //閉合差
        ndxLast = RecList.size() - 1;
        DZRec Last = RecList.get(ndxLast);
        ControlPoint lastSta = kptset.Find(Last.getPT());
        if (lastSta == null) {
            return -1;
        }
        // The end station is then pinned to its known elevation.
        DiffZ = ps.RoundElev(lastSta.getZ()) - Last.getZ();
        Last.setZ(lastSta.getZ());
        double diffz = DiffZ;
        // Mode 0 weights the correction by distance; any other value gives each leg an equal
        // share.
        double total_len = (ps.gettDZAdjust() == 0) ? TotalLength : RecList.size() - 1;
        ndx1 = 0;
        rec1 = RecList.get(ndx1);
        //修正量高程
        while (ndx1 != ndxLast) {
            double pz = rec1.getZ();
            DZRec pr = rec1;
            if (ps.gettDZAdjust() == 0) {
                rec1.setDZCor(diffz / total_len * rec1.getHD());
                total_len -= rec1.getHD();
            } else {
                rec1.setDZCor(diffz / total_len);
                total_len -= 1;
            }
            rec1.setDZCor(ps.RoundElev(rec1.getDZCor()));
            ndx1++;
            if (ndx1 < ndxLast) {
                rec1 = RecList.get(ndx1);
                rec1.setZ(pz + pr.getDZ() + pr.getDZCor());
            }
            diffz -= pr.getDZCor();
        }
        return ret;
    }

    public void toGson(BufferedWriter bw) throws IOException {
        // fromGson reads these back in the same order: header string, count, then records.
        GsonUtil.toGson(bw, ToHeadLine());
        GsonUtil.toGson(bw, RecList.size());
        for (DZRec rec : RecList) {
            GsonUtil.toGson(bw, rec);
        }
    }

    public void fromGson(BufferedReader br) throws IOException {
        FromHeadLine(this, GsonUtil.fromGson(br, String.class));
        RecList.clear();
        for (int sz = GsonUtil.fromGson(br, int.class); sz > 0; sz--) {
            DZRec rec = GsonUtil.fromGson(br, DZRec.class);
            RecList.add(rec);
        }
    }

    public void ReadMFR(File file) throws IOException {
        ArrayList<RawDXF> raw = null;
        ArrayList<RawDXF> mfr = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new UTF_8_Reader(file))) {
            String ln;
            while (null != (ln = br.readLine())) {
                RawDXF rec = RawDXF.FromCSV(ln);
                if (rec != null) {
                    mfr.add(rec);
                }
            }
            raw = RawDXF.DXF2Round(mfr, 0);
            // The averaged records replace the whole list; TotalLength and DiffZ change only when
            // Calc runs.
            RecList = Round2DZ(raw);
        }
    }

    private ArrayList<DZRec> Round2DZ(ArrayList<RawDXF> list) {
        // Consecutive raw rows with the same back, station and forward names, ignoring case, are
        // merged by averaging; e.g. forward differences 1.233, 1.235 and 1.237 give fsDZ and DZ
        // 1.235. The station name becomes PT and the averaged forward distance becomes HD.
        ArrayList<DZRec> ret = new ArrayList<>();
        RawDXF curDXF = null;
        for (int i = 0; i < list.size();) {
            int j;
            curDXF = list.get(i);
            double hr = curDXF.getHR();
            double bsdz = curDXF.getBSDZ();
            double bshd = curDXF.toBSHD();
            double fsdz = curDXF.getFSDZ();
            double fshd = curDXF.toFSHD();
            for (j = i + 1; j < list.size(); j++) {
                RawDXF nextDXF = list.get(j);
                if (curDXF.getBS().compareToIgnoreCase(nextDXF.getBS()) != 0
                        || curDXF.getSTA().compareToIgnoreCase(nextDXF.getSTA()) != 0
                        || curDXF.getFS().compareToIgnoreCase(nextDXF.getFS()) != 0) {
                    break;
                }
                hr += nextDXF.getHR();
                bsdz += nextDXF.getBSDZ();
                bshd += nextDXF.toBSHD();
                fsdz += nextDXF.getFSDZ();
                fshd += nextDXF.toFSHD();
            }
            int round = j - i;
            if (round > 1) {
                hr /= (double) round;
                bsdz /= (double) round;
                bshd /= (double) round;
                fsdz /= (double) round;
                fshd /= (double) round;
            }
            DZRec rec = new DZRec();
            rec.setPT(curDXF.getSTA());
            rec.setBsDZ(bsdz);
            rec.setFsDZ(fsdz);
            rec.setDZ(fsdz);
            rec.setHD(fshd);
            ret.add(rec);
            i = j;
        }
        return ret;
    }

    public double GetPrecision() {
        if (RecList.isEmpty()) {
            return 0;
        }
        double ret;
        Project ps = SystemVar.getVar().getDefaultProject();
        // Distance mode scales DiffZ by 1000 and, for lengths over 1000, divides by the square
        // root of length/1000; e.g. 0.012 over 4000 gives 12/2 = 6.
        if (ps.gettDZAdjust() == 0) { //距離:幾個1毫米當一級
            if (TotalLength <= 1000) {
                ret = Math.abs(DiffZ * 1000);
            } else {
                ret = Math.abs(DiffZ * 1000) / Math.sqrt(TotalLength / 1000);
            }
        } else { //測站:幾個 κ 當一級
            // Station mode divides by the square root of the record count; e.g. 0.006 with nine
            // records gives 6/3 = 2.
            ret = Math.abs(DiffZ * 1000) / Math.sqrt(RecList.size());
        }
        return ret;
    }

    public void updateCtrl(KPTSet ctrl) {
        // Only interior stations are written, since the endpoints are the known points; missing
        // names are added with zero X and Y.
        if (RecList.size() > 2) {
            for (int i = 1; i < RecList.size() - 1; i++) {
                DZRec rec = RecList.get(i);
                ControlPoint p = ctrl.Find(rec.getPT());
                if (p != null) {
                    p.setZ(rec.getZ());
                } else {
                    p = new ControlPoint();
                    p.setPTName(rec.getPT());
                    p.setX(0);
                    p.setY(0);
                    p.setZ(rec.getZ());
                    ctrl.getKpt().add(p);
                }
            }
        }
    }
}
