/*
 * Computes a survey traverse from a list of station records and holds its totals and misclosures.
 * Records come from a saved file (LoadFrom, fromGson), from Add, or from a raw MFR observation
 * file (ReadMFR), whose repeated readings are grouped into rounds and averaged. Calc takes known
 * coordinates from a KPTSet, carries azimuths and coordinates along the records, and, when the
 * project allows adjustment, spreads the angular and coordinate misclosure over the stations.
 * GetAnglePrecision and GetPrecision read the totals Calc leaves behind, and updateCtrl writes the
 * computed intermediate coordinates back into the control set. Save and ToHeadLine write the same
 * layout that LoadFrom and FromHeadLine read back.
 */
package Survey;

import User.Client.SystemVar;

import lorneNia.UTF_8_Reader;
import lorneNia.UTF_8_Writer;

import eutil.CSVBuilder;
import eutil.CSVParse;
import eutil.GsonUtil;
import eutil.Survey.Angle.AngleUtil;
import eutil.Survey.Angle.AziUtil;
import eutil.Survey.Angle.DegUtil;
import eutil.Survey.ControlPoint;
import eutil.Survey.SurveyUtil;
import eutil.Survey.point2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Calc expects this record layout: index 0 is the backsight control point and index 1 the starting
 * control station. The second-to-last index is the closing control station and the last index is
 * the foresight control point.
 */
public class Traverse {

    /**
     * Returns a Traverse with default fields and no records when the file is missing or is not a
     * regular file. Otherwise it reads a header line, a record count, and then that many CSV
     * record lines.
     */
    public static Traverse LoadFrom(File file) throws Exception {
        Traverse trav = new Traverse();
        if (file.exists() && file.isFile()) {
            try (BufferedReader br = new BufferedReader(new UTF_8_Reader(file))) {
                String ln = br.readLine();
                FromHeadLine(trav, ln);

                trav.RecList.clear();
                ln = br.readLine();

                // A missing or non-numeric count line makes Integer.valueOf throw a
                // NumberFormatException, which propagates to the caller.
                int lcnt = Integer.valueOf(ln);
                while (lcnt > 0) {
                    ln = br.readLine();
                    TravRec rec = TravRec.FromCSV(ln);
                    // Lines that TravRec.FromCSV rejects are dropped, but they still use up one of
                    // the counted lines.
                    if (rec != null) {
                        trav.RecList.add(rec);
                    }
                    lcnt--;
                }
            }
        }
        return trav;
    }

    private static void FromHeadLine(Traverse trav, String ln) {
        CSVParse cp = new CSVParse(ln);
        // A header with fewer than 12 fields leaves every field unchanged. The field indexes must
        // stay in the order ToHeadLine writes them.
        if (cp.Count() >= 12) {
            trav.Pos = cp.getInt(0);
            trav.State = cp.getInt(1);
            trav.Type = cp.getInt(2);
            trav.TotalAngle = cp.getDouble(3);
            trav.DiffAngle = cp.getDouble(4);
            trav.TotalLength = cp.getDouble(5);
            trav.TotalN = cp.getDouble(6);
            trav.TotalE = cp.getDouble(7);
            trav.TotalZ = cp.getDouble(8);
            trav.DiffN = cp.getDouble(9);
            trav.DiffE = cp.getDouble(10);
            trav.DiffZ = cp.getDouble(11);
        }
    }

    /**
     * 例量記錄
     */
    ArrayList<TravRec> RecList = new ArrayList<>();
    int Pos;
    /**
     * 狀態
     */
    int State;
    int Type;
    /**
     * Sum of the turned angles HR of records 1 to last-1, set by Calc's first pass; it is the
     * divisor for proportional angle adjustment.
     */
    double TotalAngle;
    /**
     * Closing azimuth minus computed azimuth in degrees, folded into the range -180 to 180 by
     * Calc.
     */
    double DiffAngle;
    /**
     * Set to the first-pass sum of HD by Calc, then reset during adjustment to the sum of HD of
     * the adjusted legs only.
     */
    double TotalLength;
    /**
     * During adjustment, the sum of the absolute northing components of the adjusted legs; TotalE
     * holds the same sum for eastings.
     */
    double TotalN;

    double TotalE;

    double TotalZ;

    /**
     * Known closing-station northing minus the computed northing; DiffE holds the same difference
     * for eastings.
     */
    double DiffN;

    double DiffE;

    /**
     * Z差
     */
    double DiffZ;

    public ArrayList<TravRec> getRecList() {
        return RecList;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public double getTotalAngle() {
        return TotalAngle;
    }

    public void setTotalAngle(double TotalAngle) {
        this.TotalAngle = TotalAngle;
    }

    public double getDiffAngle() {
        return DiffAngle;
    }

    public void setDiffAngle(double DiffAngle) {
        this.DiffAngle = DiffAngle;
    }

    public double getTotalLength() {
        return TotalLength;
    }

    public void setTotalLength(double TotalLength) {
        this.TotalLength = TotalLength;
    }

    public double getTotalN() {
        return TotalN;
    }

    public void setTotalN(double TotalN) {
        this.TotalN = TotalN;
    }

    public double getTotalE() {
        return TotalE;
    }

    public void setTotalE(double TotalE) {
        this.TotalE = TotalE;
    }

    public double getTotalZ() {
        return TotalZ;
    }

    public void setTotalZ(double TotalZ) {
        this.TotalZ = TotalZ;
    }

    public double getDiffN() {
        return DiffN;
    }

    public void setDiffN(double DiffN) {
        this.DiffN = DiffN;
    }

    public double getDiffE() {
        return DiffE;
    }

    public void setDiffE(double DiffE) {
        this.DiffE = DiffE;
    }

    public double getDiffZ() {
        return DiffZ;
    }

    public void setDiffZ(double DiffZ) {
        this.DiffZ = DiffZ;
    }

    /**
     * Returns Trav_SmallSize when there are fewer than three records and KPT_NotFound when any
     * required control point is missing. Coordinates already written before the failure stay on
     * the records. The results go into the records and into this object's totals.
     */
    public SurveyCode Calc(KPTSet kptset) {
        int FirstPT;
        int LastBS = 0;
        if (RecList.size() < 3) {
            return SurveyCode.Trav_SmallSize;
        }
        // Clears the corrections left by any earlier run. LastBS ends as the last index, i.e. the
        // foresight control point.
        for (int pt1 = 0; pt1 < RecList.size(); pt1++) {
            TravRec cur = RecList.get(pt1);
            cur.setHRCor(0.0);
            cur.setND(0.0);
            cur.setED(0.0);
            cur.setNCor(0.0);
            cur.setECor(0.0);
            LastBS = pt1;
        }
        FirstPT = 0;

        TravRec cur1 = RecList.get(FirstPT);
        // The first two records must name control points. Their coordinates are rounded with the
        // project's RoundOrd before use.
        ControlPoint pt1 = kptset.Find(cur1.getPT());
        if (pt1 == null) {
            return SurveyCode.KPT_NotFound;
        }
        cur1.setN(SystemVar.getVar().getDefaultProject().RoundOrd(pt1.getN()));
        cur1.setE(SystemVar.getVar().getDefaultProject().RoundOrd(pt1.getE()));
        FirstPT++;
        cur1 = RecList.get(FirstPT);
        ControlPoint pt2 = kptset.Find(cur1.getPT());
        if (pt2 == null) {
            return SurveyCode.KPT_NotFound;
        }
        cur1.setN(SystemVar.getVar().getDefaultProject().RoundOrd(pt2.getN()));
        cur1.setE(SystemVar.getVar().getDefaultProject().RoundOrd(pt2.getE()));
        // The backsight record's leg is the rounded difference from the backsight to the starting
        // station.
        RecList.get(FirstPT - 1).setND(cur1.getN() - RecList.get(FirstPT - 1).getN());
        RecList.get(FirstPT - 1).setED(cur1.getE() - RecList.get(FirstPT - 1).getE());
        double Azi = AngleUtil.LineAzi(pt1, pt2);
        double StAzi = Azi;
        RecList.get(FirstPT - 1).setAzi(StAzi);
        RecList.get(FirstPT - 1).setHD(SurveyUtil.Distance(pt1, pt2));
        double hr = cur1.getHR();
        double hd = cur1.getHD();
        // The back azimuth plus the turned angle gives the forward azimuth. For example, a start
        // azimuth of 45 and an HR of 200 give 425, which is then passed through
        // DegUtil.ValidDegrees.
        Azi = DegUtil.ValidDegrees(Azi + 180.0 + hr);
        cur1.setAzi(Azi);

        TotalAngle = cur1.getHR();
        TotalLength = cur1.getHD();
        // fpt is the position reached by going hd along Azi from the starting station; each later
        // record takes the previous fpt as its coordinates.
        point2d fpt = AziUtil.Polar(pt2, Azi, hd);
        cur1.setND(fpt.getN() - pt2.getN());
        cur1.setED(fpt.getE() - pt2.getE());

        FirstPT++;
        for (int pt = FirstPT; pt < RecList.size(); pt++) {
            cur1 = RecList.get(pt);
            cur1.setN(fpt.getN());
            cur1.setE(fpt.getE());

            // The last record has no turned angle or leg of its own, so Azi and hd are kept from
            // the previous record.
            if (pt < LastBS) {
                Azi = DegUtil.ValidDegrees(Azi + 180.0 + cur1.getHR());
                cur1.setAzi(Azi);
                hd = cur1.getHD();

                TotalAngle += cur1.getHR();
                TotalLength += cur1.getHD();
            }
            fpt = AziUtil.Polar(fpt, Azi, hd);
            // These differences are measured from the starting station pt2, not from the record's
            // own coordinates.
            cur1.setND(fpt.getN() - pt2.getN());
            cur1.setED(fpt.getE() - pt2.getE());
        }

        // Without adjustment, the unadjusted coordinates from the pass above are the result, and
        // DiffAngle, DiffN and DiffE are left as they were.
        if (SystemVar.getVar().getDefaultProject().istIsAdjust() == false) {
            return SurveyCode.Success;
        }

        // Both closing records are overwritten with their known, rounded control coordinates.
        FirstPT = LastBS;
        cur1 = RecList.get(FirstPT);
        ControlPoint lfs = kptset.Find(cur1.getPT());
        if (lfs == null) {
            return SurveyCode.KPT_NotFound;
        }
        cur1.setN(SystemVar.getVar().getDefaultProject().RoundOrd(lfs.getN()));
        cur1.setE(SystemVar.getVar().getDefaultProject().RoundOrd(lfs.getE()));
        FirstPT--;
        cur1 = RecList.get(FirstPT);
        ControlPoint lsta = kptset.Find(cur1.getPT());
        if (lsta == null) {
            return SurveyCode.KPT_NotFound;
        }
        cur1.setN(SystemVar.getVar().getDefaultProject().RoundOrd(lsta.getN()));
        cur1.setE(SystemVar.getVar().getDefaultProject().RoundOrd(lsta.getE()));
        double LastAzi = AngleUtil.LineAzi(lsta, lfs);
        // Azi is now the computed azimuth from the closing station to the foresight. For example,
        // a LastAzi of 10 and an Azi of 355 give -345, which the check below turns into +15.
        DiffAngle = LastAzi - Azi;
        if (DiffAngle < -180) {
            DiffAngle += 360;
        }
        if (DiffAngle > 180) {
            DiffAngle -= 360;
        }
        double total_diff = DiffAngle;
        double total_len;
        // Mode 0 shares the angular misclosure equally among the n-2 stations from 1 to LastBS-1.
        // Any other mode shares it in proportion to each station's HR, dividing by TotalAngle.
        if (SystemVar.getVar().getDefaultProject().gettAngleAdjust() == 0) {
            total_len = RecList.size() - 2;
        } else {
            total_len = TotalAngle;
        }

        for (int pt = 1; pt < LastBS; pt++) {
            cur1 = RecList.get(pt);
            if (SystemVar.getVar().getDefaultProject().gettAngleAdjust() == 0) {
                cur1.setHRCor(total_diff / total_len);
                total_len--;
            } else {
                cur1.setHRCor(total_diff / total_len * cur1.getHR());
                total_len = total_len - cur1.getHR();
            }
            // The correction is rounded to units of 10^-sAngDec seconds. With a 10-second
            // misclosure over three stations and sAngDec 0, equal mode gives 3.33 -> 3, then 7/2 =
            // 3.5 -> 4, then 3/1 -> 3.
            cur1.setHRCor(cur1.getHRCor() * 3600 * Math.pow(10, SystemVar.getVar().getDefaultProject().getsAngDec()) + 0.5);
            cur1.setHRCor(Math.floor(cur1.getHRCor()) / 3600 / Math.pow(10, SystemVar.getVar().getDefaultProject().getsAngDec()));
            // The remaining misclosure and divisor shrink after each station, so rounding residue
            // moves forward and the corrections add up to the whole misclosure.
            total_diff = total_diff - cur1.getHRCor();
        }

        double CalAzi = StAzi;

        int pt = 1;
        cur1 = RecList.get(pt);
        double ny = cur1.getN();
        double nx = cur1.getE();
        // ptflag is the closing station; only the legs of records 1 to ptflag-1 are recomputed and
        // adjusted.
        int ptflag = LastBS - 1;
        TotalLength = TotalN = TotalE = 0;
        for (;;) {
            if (!(pt < ptflag)) {
                break;
            }
            // Adds each station's angle correction to its turned angle while carrying the azimuth
            // forward from StAzi.
            CalAzi = DegUtil.ValidDegrees(CalAzi + 180 + cur1.getHRCor() + cur1.getHR());
            cur1 = RecList.get(pt);
            cur1.setAzi(CalAzi);
            // The leg components are the sine and cosine of Azi2Rad of the azimuth, each
            // multiplied by HD.
            cur1.setND(Math.sin(AngleUtil.Azi2Rad(cur1.getAzi())) * cur1.getHD());
            cur1.setED(Math.cos(AngleUtil.Azi2Rad(cur1.getAzi())) * cur1.getHD());
            TotalLength += cur1.getHD();
            TotalN += Math.abs(cur1.getND());
            TotalE += Math.abs(cur1.getED());
            ny += cur1.getND();
            nx += cur1.getED();
            pt++;
            // The running position is copied onto the next record only while that record is before
            // ptflag, so the closing station keeps its known coordinates.
            if (pt < ptflag) {
                cur1 = RecList.get(pt);
                cur1.setN(ny);
                cur1.setE(nx);
            }
        }

        // The closing station gets its adjusted azimuth, and its leg is replaced by the known leg
        // from the closing station to the foresight.
        cur1 = RecList.get(ptflag);
        CalAzi = DegUtil.ValidDegrees(CalAzi + 180 + cur1.getHRCor() + cur1.getHR());
        cur1.setAzi(CalAzi);

        TravRec cur2 = RecList.get(ptflag);
        cur2.setND(lfs.getN() - lsta.getN());
        cur2.setED(lfs.getE() - lsta.getE());
        cur2.setHD(SurveyUtil.Distance(lsta, lfs));

        // ny and nx now hold the computed position of the closing station, so these give the
        // linear misclosure.
        DiffN = lsta.getN() - ny;
        DiffE = lsta.getE() - nx;

        double diffn = DiffN;
        double diffe = DiffE;
        // Mode 1 shares the misclosure equally over the n-3 adjusted legs; any other mode shares
        // it in proportion to HD, dividing by TotalLength.
        if (SystemVar.getVar().getDefaultProject().gettDistAdjust() == 1) {
            total_len = RecList.size() - 3;
        } else {
            total_len = TotalLength;
        }

        for (pt = 1; pt < ptflag; pt++) {
            cur1 = RecList.get(pt);
            if (SystemVar.getVar().getDefaultProject().gettDistAdjust() == 1) {
                cur1.setNCor(SystemVar.getVar().getDefaultProject().RoundOrd(diffn / total_len));
                cur1.setECor(SystemVar.getVar().getDefaultProject().RoundOrd(diffe / total_len));
                total_len--;
            } else {
                cur1.setNCor(SystemVar.getVar().getDefaultProject().RoundOrd(diffn / total_len * cur1.getHD()));
                cur1.setECor(SystemVar.getVar().getDefaultProject().RoundOrd(diffe / total_len * cur1.getHD()));
                total_len = total_len - cur1.getHD();
            }
            // Subtracting each rounded correction leaves the last leg to take the remainder, so
            // the coordinate corrections add up to DiffN and DiffE.
            diffn -= cur1.getNCor();
            diffe -= cur1.getECor();
        }
        // pt now equals ptflag, so the closing station carries no coordinate correction.
        cur1 = RecList.get(pt);
        cur1.setNCor(0);
        cur1.setECor(0);

        pt = 1;
        while (pt < ptflag) {
            cur1 = RecList.get(pt);
            // Each station's corrected coordinates come from the previous station's coordinates,
            // which this loop has already updated, plus its leg and correction.
            ny = SystemVar.getVar().getDefaultProject().RoundOrd(cur1.getN() + cur1.getND() + cur1.getNCor());
            nx = SystemVar.getVar().getDefaultProject().RoundOrd(cur1.getE() + cur1.getED() + cur1.getECor());
            pt++;
            if (pt < ptflag) {
                cur1 = RecList.get(pt);
                cur1.setN(ny);
                cur1.setE(nx);
            }
        }
        return SurveyCode.Success;
    }

    public void Add(TravRec rec) {
        RecList.add(rec);
    }

    /**
     * 角度精度 秒
     */
    public double GetAnglePrecision() {
        // Converts DiffAngle from degrees to seconds and divides by the square root of the station
        // count. For example, 0.01 degrees with 6 records gives 36 / 2 = 18.
        if (RecList.size() < 2) {
            return 0.0;
        }
        return DiffAngle * 3600.0 / Math.sqrt(RecList.size() - 2);
    }

    /**
     * 精度統計
     */
    public double GetPrecision() {
        double ret = 0.0;
        // Gives the relative precision as total length over linear misclosure. For example, a
        // length of 1000 with DiffN 0.03 and DiffE 0.04 gives 1000 / 0.05 = 20000. A zero
        // misclosure makes the double division give Infinity, or NaN when the length is also zero.
        if ((DiffN * DiffN + DiffE * DiffE) == 0.0) {

        }
        ret = TotalLength / Math.sqrt(DiffN * DiffN + DiffE * DiffE);
        return ret;
    }

    /**
     * Writes the header line, the record count, and one CSV line per record, in the layout
     * LoadFrom reads.
     */
    public void Save(File file) throws IOException {
        try (BufferedWriter bw = new BufferedWriter(new UTF_8_Writer(file))) {
            bw.write(ToHeadLine());
            bw.newLine();
            bw.write(String.valueOf(RecList.size()));
            bw.newLine();
            for (TravRec rec : RecList) {
                bw.write(rec.ToCSV());
                bw.newLine();
            }
        }
    }

    /**
     * Writes the header string, the count and each record as consecutive Gson values; fromGson
     * must read them back in the same order.
     */
    public void toGson(BufferedWriter bw) throws IOException {
        GsonUtil.toGson(bw, ToHeadLine());

        GsonUtil.toGson(bw, RecList.size());
        for (TravRec rec : RecList) {
            GsonUtil.toGson(bw, rec);
        }
    }

    /**
     * Writes twelve fields whose order is the index order used by FromHeadLine.
     */
    private String ToHeadLine() {
        CSVBuilder cb = new CSVBuilder();

        cb.Add(Pos);
        cb.Add(State);
        cb.Add(Type);

        cb.Add(TotalAngle);

        cb.Add(DiffAngle);

        cb.Add(TotalLength);

        cb.Add(TotalN);

        cb.Add(TotalE);

        cb.Add(TotalZ);
        cb.Add(DiffN);
        cb.Add(DiffE);
        cb.Add(DiffZ);

        return cb.toString();
    }

    /**
     * Replaces the header fields and all records. Exactly sz records are read.
     */
    public void fromGson(BufferedReader br) throws IOException {
        String ln = GsonUtil.fromGson(br, String.class);

        FromHeadLine(this, ln);

        RecList.clear();

        int sz = GsonUtil.fromGson(br, int.class);
        while (sz > 0) {

            TravRec rec = GsonUtil.fromGson(br, TravRec.class);

            RecList.add(rec);
            sz--;
        }
    }

    /**
     * Runs only with more than four records. It skips the first two and last two records, which
     * are the known control points, and upserts each intermediate station by name.
     */
    public void updateCtrl(KPTSet ctrl) {
        if (RecList.size() > 4) {
            for (int i = 2; i < RecList.size() - 2; i++) {
                TravRec rec = RecList.get(i);
                ControlPoint p = ctrl.Find(rec.getPT());
                if (p != null) {
                    // The record's easting is stored as X and its northing as Y; stations added as
                    // new points get Z 0.
                    p.setX(rec.getE());
                    p.setY(rec.getN());
                } else {
                    p = new ControlPoint();
                    p.setPTName(rec.getPT());
                    p.setX(rec.getE());
                    p.setY(rec.getN());
                    p.setZ(0);
                    ctrl.getKpt().add(p);
                }
            }
        }
    }

    /**
     * MFR2Trav
     */
    public void ReadMFR(File file) throws Exception {
        // Every CSV line that RawDXF.FromCSV accepts is kept. The readings are grouped into rounds
        // and converted, and RecList is replaced; the totals and misclosures are not reset.
        ArrayList<RawDXF> mfr = new ArrayList<>();

        try (BufferedReader br = new BufferedReader(new UTF_8_Reader(file))) {
            String ln;
            while ((ln = br.readLine()) != null) {
                RawDXF rec = RawDXF.FromCSV(ln);
                if (rec != null) {
                    mfr.add(rec);
                }
            }
            // Grouping uses RawDXF.DXF2Round, starting at index 0.
            ArrayList<RawDXF> raw = RawDXF.DXF2Round(mfr, 0);

            RecList = Round2Trav(raw);
        }
    }

    /**
     * 將測回中資料平均化
     */
    private ArrayList<TravRec> Round2Trav(ArrayList<RawDXF> list) {
        // Consecutive readings with the same backsight, station and foresight, compared ignoring
        // case, form one setup. Their HR and distances are averaged into one record per station.
        ArrayList<TravRec> ret = new ArrayList<>();
        RawDXF curDXF = null;
        for (int i = 0; i < list.size();) {
            curDXF = list.get(i);

            double hr = curDXF.getHR();
            double bsva = curDXF.toBSVA();
            double bshd = curDXF.toBSHD();
            double fsva = curDXF.toFSVA();
            double fshd = curDXF.toFSHD();

            int j;
            for (j = i + 1; j < list.size(); j++) {
                RawDXF nextDXF = list.get(j);
                if (curDXF.getBS().compareToIgnoreCase(nextDXF.getBS()) != 0
                        || curDXF.getSTA().compareToIgnoreCase(nextDXF.getSTA()) != 0
                        || curDXF.getFS().compareToIgnoreCase(nextDXF.getFS()) != 0) {
                    break;
                }
                hr += nextDXF.getHR();
                bsva += nextDXF.toBSVA();
                bshd += nextDXF.toBSHD();
                fsva += nextDXF.toFSVA();
                fshd += nextDXF.toFSHD();
            }

            // round is the number of readings in the group; a single reading is used as it is.
            int round = j - i;
            if (round > 1) {
                hr = hr / round;
                bsva = bsva / round;
                bshd = bshd / round;
                fsva = fsva / round;
                fshd = fshd / round;
            }

            // Only the first group adds a leading record for its backsight. For example, two
            // readings each of A-B-C and B-C-D give the records A, B, C, D.
            if (i == 0) {
                TravRec rec = new TravRec();
                rec.setPT(curDXF.getBS());
                ret.add(rec);
            }

            TravRec rec = new TravRec();
            rec.setPT(curDXF.getSTA());
            rec.setHR(hr);
            // HD holds the averaged foresight distance and BSHD the averaged backsight distance.
            rec.setHD(fshd);
            rec.setBSHD(bshd);
            ret.add(rec);

            i = j;
        }
        //最后一個FS
        if (curDXF != null) {
            TravRec rec = new TravRec();
            rec.setPT(curDXF.getFS());
            ret.add(rec);
        }
        // An empty input leaves curDXF null, so the result is empty.
        return ret;
    }

    /**
     * 將單測回資料平均化
     */
    private ArrayList<RawDXF> DXF2Round(ArrayList<RawDXF> mfr, int pos) {
        // Builds one record per round for each station setup. stat bits mark what the round has: 1
        // is backsight face left, 8 backsight face right, 2 foresight face left and 4 foresight
        // face right; a face is left when its vertical angle is below 180. A round is complete at
        // stat 15. Rounds within one pass are numbered from 1, and MaxRound is the number of
        // rounds in that pass.
        ArrayList<RawDXF> retList = new ArrayList<>();
        int scur_ndx = pos;
        while (scur_ndx < mfr.size()) {
            short stat = 0;
            int rndcur_ndx = scur_ndx;
            ArrayList<RawDXF> DBList = new ArrayList<>();

            RawDXF bscur = mfr.get(scur_ndx);
            String BS = bscur.getBS();
            String STA = bscur.getSTA();

            RawDXF scur = mfr.get(scur_ndx);

            // scur is refreshed only at the end of each pass, so the loop stops once the scan
            // reaches a reading from another setup.
            while (scur_ndx < mfr.size() && (BS.compareToIgnoreCase(scur.getBS()) == 0) && (STA.compareToIgnoreCase(scur.getSTA()) == 0)) {
                rndcur_ndx = scur_ndx;
                DBList.clear();

                int cur_ndx = rndcur_ndx;
                RawDXF cur = null;
                // 往後找到第一筆前視點
                for (; cur_ndx < mfr.size(); cur_ndx++) {
                    cur = mfr.get(cur_ndx);
                    // Readings aimed at the backsight or at the station itself are skipped while
                    // looking for the foresight name.
                    if ((BS.compareToIgnoreCase(cur.getFS()) != 0) && (STA.compareToIgnoreCase(cur.getFS()) != 0)) {
                        break;
                    }
                }

                boolean nextdata = false;

                stat = 0;
                // When the setup has no foresight reading, scanning resumes at that index, which
                // ends the outer loop at the end of the data.
                if (cur_ndx >= mfr.size() || (BS.compareToIgnoreCase(cur.getBS()) != 0) || (STA.compareToIgnoreCase(cur.getSTA()) != 0)) {
                    scur_ndx = cur_ndx;
                    break;
                }

                String FS = cur.getFS();
                int currnd = 1;

                int ecur_ndx = scur_ndx;
                RawDXF rec = new RawDXF();
                while (nextdata == false && ecur_ndx < mfr.size()) {
                    RawDXF ecur = mfr.get(ecur_ndx);
                    if ((BS.compareToIgnoreCase(ecur.getBS()) != 0) || (STA.compareToIgnoreCase(ecur.getSTA()) != 0)) {
                        break;
                    }
                    // 單視直讀
                    if (BS.compareToIgnoreCase(ecur.getFS()) == 0) {
                        // 盤左
                        if (ecur.getFSVA() < 180.0) {
                            rec.setBS(BS);
                            rec.setSTA(STA);
                            rec.setFS(FS);
                            rec.setBSHR0(ecur.getFSHR());
                            rec.setBSVA0(ecur.getFSVA());
                            rec.setBSTH(ecur.getFSTH());
                            rec.setBSSD0(ecur.getFSSD());
                            rec.setIH(ecur.getIH());
                            rec.setIsBSSD(1);
                            rec.setIsInv(0);
                            rec.setRound(currnd);
                            stat |= 1;
                        } else {
                            rec.setIsBSSD(1);
                            rec.setIsInv(1);
                            rec.setBSHR1(ecur.getFSHR());
                            rec.setBSVA1(ecur.getFSVA());
                            rec.setBSSD1(ecur.getFSSD());
                            stat |= 8;
                        }
                    } else if (FS.compareToIgnoreCase(ecur.getFS()) == 0) {
                        // A new foresight reading after both foresight faces begins a new round.
                        // The current round is completed with backsight values, if needed, and
                        // stored first.
                        if ((stat & 6) == 6) {
                            // 測站單視
                            if ((stat & 1) == 0) {
                                if (BS.compareToIgnoreCase(bscur.getFS()) == 0) {
                                    rec.setBS(BS);
                                    rec.setSTA(STA);
                                    rec.setFS(FS);
                                    rec.setBSHR0(bscur.getFSHR());
                                    rec.setBSVA0(bscur.getFSVA());
                                    rec.setBSTH(bscur.getFSTH());
                                    rec.setBSSD0(bscur.getFSSD());
                                    rec.setIH(bscur.getIH());
                                    rec.setIsBSSD(1);
                                    rec.setIsInv(1);
                                } else {
                                    // Without a backsight reading, the backsight direction
                                    // defaults to 0 with a vertical angle of 90 and is marked as
                                    // having no distance.
                                    rec.setBSHR0(0.0);
                                    rec.setBSVA0(90.0);
                                    rec.setIsBSSD(0);
                                }
                            }
                            rndcur_ndx = ecur_ndx;
                            DBList.add(rec);
                            rec = new RawDXF();
                            stat = 0;
                        }
                        // 盤左
                        if (ecur.getFSVA() < 180.0) {
                            rec.setBS(BS);
                            rec.setSTA(STA);
                            rec.setFS(FS);
                            rec.setFSCode(ecur.getFSCode());

                            rec.setFSHR0(ecur.getFSHR());
                            rec.setFSVA0(ecur.getFSVA());
                            rec.setFSSD0(ecur.getFSSD());
                            rec.setFSTH(ecur.getFSTH());
                            rec.setIH(ecur.getIH());
                            rec.setIsFSSD(1);
                            // A face-left foresight after a face-right one marks the round as
                            // inverted.
                            if ((stat & 4) > 0) {
                                rec.setIsInv(1);
                            } else {
                                rec.setIsInv(0);
                            }
                            stat |= 2;
                        } else {
                            rec.setBS(BS);
                            rec.setSTA(STA);
                            rec.setFS(FS);
                            rec.setFSCode(ecur.getFSCode());

                            rec.setFSHR1(ecur.getFSHR());
                            rec.setFSVA1(ecur.getFSVA());
                            rec.setFSSD1(ecur.getFSSD());
                            rec.setFSTH(ecur.getFSTH());
                            rec.setIH(ecur.getIH());
                            rec.setIsInv(1);
                            stat |= 4;
                        }
                    } else {
                        // Readings back to the station are passed over; a reading to any other
                        // point ends this round scan.
                        if (STA.compareToIgnoreCase(ecur.getFS()) != 0) {
                            break;
                        }
                    }

                    ecur_ndx++;
                    // All four readings are present, so the round is stored and rndcur_ndx moves
                    // past it.
                    if (stat == 15) {
                        DBList.add(rec);
                        rec = new RawDXF();
                        stat = 0;
                        rndcur_ndx = ecur_ndx;
                    }
                }

                if (stat > 0) {
                    // Leftover backsight-only readings are not stored; scanning goes back to the
                    // end of the last completed round.
                    if ((stat & 6) == 0) {
                        ecur_ndx = rndcur_ndx;
                    } else {
                        if ((stat & 1) == 0 || (stat & 8) == 0) {
                            if ((stat & 1) == 0) {
                                // 測站單一視準
                                if (BS.compareToIgnoreCase(bscur.getFS()) == 0) {
                                    rec.setBS(BS);
                                    rec.setSTA(STA);
                                    rec.setFS(FS);
                                    rec.setBSHR0(bscur.getFSHR());
                                    rec.setBSVA0(bscur.getFSVA());
                                    rec.setBSTH(bscur.getFSTH());
                                    rec.setBSSD0(bscur.getFSSD());
                                    rec.setIH(bscur.getIH());
                                    rec.setIsBSSD(1);
                                } else {
                                    rec.setBSHR0(0.0);
                                    rec.setBSVA0(90.0);
                                    rec.setIsBSSD(0);
                                }
                            }
                            if ((stat & 8) == 0) {
                                // A missing face-right backsight is derived from face left. For
                                // example, HR 10 and VA 88 give HR 190 and VA 272, with the same
                                // slope distance.
                                rec.setBSHR1(rec.getBSHR0() + 180.0);
                                rec.setBSVA1(360.0 - rec.getBSVA0());
                                rec.setBSSD1(rec.getBSSD0());
                            }
                        }
                        DBList.add(rec);
                        stat = 0;
                    }
                }

                // The next pass starts where this scan stopped.
                scur_ndx = ecur_ndx;
                if (scur_ndx < mfr.size()) {
                    scur = mfr.get(scur_ndx);
                }

                currnd = 1;
                int maxrnd = DBList.size();

                for (cur_ndx = 0; cur_ndx < DBList.size(); cur_ndx++) {
                    DBList.get(cur_ndx).setRound(currnd);
                    currnd++;
                    DBList.get(cur_ndx).setMaxRound(maxrnd);
                }
                if (DBList != null) {
                    retList.addAll(DBList);
                }
            }
        }

        return retList;
    }
}
