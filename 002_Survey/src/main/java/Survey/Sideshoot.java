/*
 * Holds a list of SideshootRec records and turns them into coordinates. Records come from a
 * count-prefixed CSV file (LoadFrom and Save), from a Gson stream (toGson and fromGson), or from a
 * raw CSV file. ReadMFR parses that raw file into RawDXF rows, groups them into rounds with
 * RawDXF.DXF2Round, and averages each BS/STA/FS run. Calc resolves each record's BS and STA names
 * against a KPTSet, places the FS point by polar offset from STA, and writes it back into that
 * set, while updateCtrl merges FS points into a set by source rank. The record list is the only
 * state, and every method reads or replaces it.
 */
package Survey;

import lorneNia.UTF_8_Reader;
import lorneNia.UTF_8_Writer;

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

public class Sideshoot {

    /**
     * Returns an empty Sideshoot when the path is missing or is not a regular file. The first line
     * must be an integer count, and that many further lines are parsed. A line that FromCSV
     * rejects still uses up one of the count, so the list can hold fewer records than the header
     * says. A non-numeric first line makes Integer.valueOf throw NumberFormatException.
     */
    public static Sideshoot LoadFrom(File file) throws Exception {
        Sideshoot sideshoot = new Sideshoot();
        if (file.exists() && file.isFile()) {
            try (BufferedReader br = new BufferedReader(new UTF_8_Reader(file))) {
                sideshoot.RecList.clear();
                String ln = br.readLine();
                int lcnt = Integer.valueOf(ln);
                while (lcnt > 0) {
                    ln = br.readLine();
                    SideshootRec rec = SideshootRec.FromCSV(ln);
                    if (rec != null) {
                        sideshoot.RecList.add(rec);
                    }
                    lcnt--;
                }
            }
        }
        return sideshoot;
    }
    
    /**
     * Replaces the whole record list from a raw file. Every line that RawDXF.FromCSV accepts is
     * kept in file order and rejected (null) lines are dropped. The rows are then grouped into
     * rounds starting at index 0, and Round2Sideshoot averages those rounds into records.
     */
    public void ReadMFR(File file) throws Exception {
        ArrayList<RawDXF> raw = null;
        ArrayList<RawDXF> mfr = new ArrayList();
        try (BufferedReader br = new BufferedReader(new UTF_8_Reader(file))) {
            String ln;
            while ((ln = br.readLine())!=null) {
                RawDXF rec = RawDXF.FromCSV(ln);
                if(rec!=null) mfr.add(rec);
            }
            raw = RawDXF.DXF2Round(mfr, 0);
            this.RecList = Round2Sideshoot(raw);
        }   
    }
    
    /**
     * Collapses each run of consecutive rows that share BS, STA and FS (compared ignoring case)
     * into one SideshootRec holding the mean HR, FSVA and FSSD; IH and FSTH come from the run's
     * first row. Only consecutive rows merge, so a triple that reappears after a different one
     * yields a second record. Example: rows with HR 10.0, 10.2 and 10.4 sum to 30.6, and dividing
     * by a round of 3 gives HR 10.2.
     */
    private ArrayList<SideshootRec> Round2Sideshoot(ArrayList<RawDXF> list) {
        ArrayList<SideshootRec> ret = new ArrayList();
        RawDXF curDXF = null;
        RawDXF nextDXF;
        for(int i=0;i<list.size();){
            curDXF = list.get(i);
            double hr = curDXF.getHR();
            double bsva = curDXF.toBSVA();
            double bssd = curDXF.toBSSD();
            double fsva = curDXF.toFSVA();
            double fssd = curDXF.toFSSD();
            double ih = curDXF.getIH();
            double th = curDXF.getFSTH();
            // j ends one past the last row of the run, and i jumps to it at the bottom, so every
            // row is consumed exactly once.
            int j=i+1;
            for(;j<list.size();j++){
                nextDXF = list.get(j);
                if(curDXF.getBS().compareToIgnoreCase(nextDXF.getBS())!=0) break;
                if(curDXF.getSTA().compareToIgnoreCase(nextDXF.getSTA())!=0) break;
                if(curDXF.getFS().compareToIgnoreCase(nextDXF.getFS())!=0) break;
                hr += nextDXF.getHR();
                bsva += nextDXF.toBSVA();
                bssd += nextDXF.toBSSD();
                fsva += nextDXF.toFSVA();
                fssd += nextDXF.toFSSD();
            }
            int round = j-i;
            if(round > 1) {
                hr /= round;
                bsva /= round;
                bssd /= round;
                fsva /=round;
                fssd /= round;
            }
            // These ControlPoints carry only names, plus the FS code as the FS note. Calc later
            // swaps BS and STA for the matching KPTSet points and fills in the FS coordinates.
            SideshootRec rec = new SideshootRec();
            ControlPoint cp = new ControlPoint();
            cp.setPTName(curDXF.getBS());
            rec.setBs(cp);
            cp = new ControlPoint();
            cp.setPTName(curDXF.getSTA());
            rec.setSta(cp);
            cp = new ControlPoint();
            cp.setPTName(curDXF.getFS());
            cp.setPTNote(curDXF.getFSCode());
            rec.setFs(cp);
            rec.setHR(hr);
            rec.setVA(fsva);
            rec.setSD(fssd);
            rec.setIh(ih);
            rec.setTh(th);
            ret.add(rec);
            i=j;
        }
       
        return ret;
    }
    
    /**
     * Builds round records from the raw rows, starting at index pos and working one BS/STA group
     * at a time. For each group it first looks for a row whose FS is neither the BS nor the STA
     * name, and that name becomes the target. Rows aimed at BS set the angle bshr, rows aimed at
     * the target fill an output RawDXF, and a row aimed at any other point ends the scan.
     */
    private ArrayList<RawDXF> DXF2Round(ArrayList<RawDXF> mfr,int pos) {
        ArrayList<RawDXF> retList = new ArrayList<>();
        int cur_ndx=0, ecur_ndx;
        int scur_ndx=pos;
        // stat is a bit set for the record being filled. Bit 2 means a reading with FSVA below 180
        // is stored in the FS*0 fields, and bit 4 means a reading at or above 180 is stored in the
        // FS*1 fields.
        short stat=0;
        ArrayList<RawDXF> DBList;
        while(scur_ndx < mfr.size()) {
            DBList = new ArrayList<>(); 
            RawDXF bscur = mfr.get(scur_ndx);
            String BS = bscur.getBS();
            String STA = bscur.getSTA();
            int rndcur_ndx=0;
            
            int maxrnd, currnd;
            currnd=0;
            maxrnd=0;

            double bshr = 0;
            boolean isBS=false;
            RawDXF scur = mfr.get(scur_ndx);
            while (scur_ndx<mfr.size() &&  (BS.compareToIgnoreCase(scur.getBS())==0) && (STA.compareToIgnoreCase(scur.getSTA())==0)) {
                rndcur_ndx = scur_ndx;
                DBList.clear();
                
                
                cur_ndx = rndcur_ndx;
                String FS;
                
                RawDXF cur = null;
                
                // Skips rows aimed at the BS or STA name to reach the first real target. If the
                // search runs off the end or into another BS/STA group, the else branch below ends
                // this group.
                while (cur_ndx<mfr.size()) {
                    cur = mfr.get(cur_ndx);
                    if (BS.compareToIgnoreCase(cur.getFS())!=0 && STA.compareToIgnoreCase(cur.getFS())!=0) break;
                    cur_ndx++;
                }
                stat = 0;
                
                boolean nextdata = false;

                if ((cur_ndx < mfr.size() && (BS.compareToIgnoreCase(cur.getBS())==0) && (STA.compareToIgnoreCase(cur.getSTA())==0))) {
                    FS = cur.getFS();
                    currnd = 1;

                    ecur_ndx = scur_ndx;
                    RawDXF rec = new RawDXF();
                    RawDXF ecur;
                    while (!nextdata && (ecur_ndx < mfr.size())) {
                        
                        ecur = mfr.get(ecur_ndx);
                        if((BS.compareToIgnoreCase(ecur.getBS())!=0) || (STA.compareToIgnoreCase(ecur.getSTA())!=0)) break;
                        if ((BS.compareToIgnoreCase(ecur.getFS()))==0) {
                            // A BS reading below 180 sets bshr directly. A reading at or above 180
                            // is averaged with an earlier one through SurveyUtil.HRMean; with no
                            // earlier reading it is reduced by 180 and passed to
                            // DegUtil.ValidDegrees. Example: a lone reading of 200 gives 20 before
                            // that call.
                            if (ecur.getFSVA() < 180) {
                                bshr = ecur.getFSHR();
                                isBS = true;
                            } else {
                                if(isBS) bshr = DegUtil.ValidDegrees(SurveyUtil.HRMean(bshr, ecur.getFSHR()));
                                else {
                                    bshr = DegUtil.ValidDegrees(ecur.getFSHR()-180);
                                    isBS=true;
                                }
                            }
                        } else {
                            if ((FS.compareToIgnoreCase(ecur.getFS()))==0) {
                                if ((stat & 6) == 6) {
                                    //-- dump Record
                                    rec.setBS(BS);
                                    rec.setSTA(STA);
                                    rec.setFS(FS);

                                    if (isBS) {
                                        rec.setBSHR0(bshr);
                                        rec.setBSVA0(90d);
                                        rec.setIsBSSD(0);
                                        rec.setIsInv(0);
                                    } else {
                                        rec.setBSHR0(0d);
                                        rec.setBSVA0(90d);
                                        rec.setIsBSSD(0);
                                    }
                                    rndcur_ndx = ecur_ndx;
                                    DBList.add(rec);
                                    rec = new RawDXF();
                                    stat = 0;
                                }
                                // If another reading below 180 arrives before the record closes,
                                // it overwrites the FS*0 fields, so only the last one is kept. The
                                // else branch does the same with the FS*1 fields for readings at
                                // or above 180.
                                if (ecur.getFSVA() < 180) {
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

                                    if ((stat & 4) > 0) {
                                        rec.setIsInv(1);
                                    } else {
                                        rec.setIsInv(0);
                                    }
                                    stat = (short) (stat | 0x0002);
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
                                    stat = (short) (stat | 0x0004);
                                }
                            } else {
                                if ((STA.compareToIgnoreCase(ecur.getFS()))!=0) {
                                    break;
                                }
                            }
                        }
                        
                        ecur_ndx++;
                        
                        // Once both bits are set the record is complete. It receives bshr when a
                        // BS reading was seen (otherwise 0), a BSVA0 of 90, and, in the bshr case,
                        // the IH of the group's first row. It is then appended, and a fresh record
                        // starts.
                        if (stat == 6) {
                            if (isBS) {
                                rec.setBSHR0(bshr);
                                rec.setBSVA0(90d);
                                rec.setIH(bscur.getIH());
                                rec.setIsBSSD(0);
                                rec.setIsInv(0);
                            } else {
                                rec.setBSHR0(0d);
                                rec.setBSVA0(90d);
                                rec.setIsBSSD(0);
                            }
                            DBList.add(rec);
                            rec = new RawDXF();
                            stat = 0;
                            rndcur_ndx = ecur_ndx;
                        }
                    }
                    // A record that holds only one of the two readings is still appended when the
                    // scan stops, so a group can end with a half-filled round.
                    if (stat > 0) {
                        if ((stat & 6) > 0) {
                            if (isBS) {
                                rec.setBSHR0(bshr);
                                rec.setBSVA0(90d);
                                rec.setIsBSSD(0);
                                rec.setIsInv(0);
                            } else {
                                rec.setBSHR0(0d);
                                rec.setBSVA0(90d);
                                rec.setIsBSSD(0);
                            }
                            DBList.add( rec);
                            stat = 0;
                        } else {
                            ecur_ndx = rndcur_ndx;
                        }
                    }
                    // Scanning resumes at the row where this group's scan stopped. The enclosing
                    // while then re-checks scur against the same BS and STA to see whether more
                    // rows of the group remain.
                    scur_ndx = ecur_ndx;
                    if (scur_ndx < mfr.size()) scur = mfr.get(scur_ndx);
                    maxrnd = DBList.size();
                    currnd = 1;
                    // Rounds are numbered only within this pass: a DBList of size 3 gets Round 1,
                    // 2 and 3, each with MaxRound 3.
                    for (cur_ndx=0;cur_ndx< DBList.size();cur_ndx++) {
                        DBList.get(cur_ndx).setRound(currnd);
                        currnd++;
                        DBList.get(cur_ndx).setMaxRound(maxrnd);
                    }
                    if(DBList!=null) retList.addAll(DBList);
                } else {
                    // No target was found, so the scan moves to the row where the search stopped
                    // and leaves this group; the outer loop ends if that row is past the end.
                    scur_ndx = cur_ndx;
                    break;
                }
            }
        }
        return retList;
    }
    
    
    /**
     * The list is package-visible and getRecList returns it directly, so callers edit the same
     * list that every method here reads.
     */
    ArrayList<SideshootRec> RecList = new ArrayList();
    public ArrayList<SideshootRec> getRecList() {return RecList;}
    
    /**
     * Handles records in list order and returns KPT_NotFound at the first record whose BS or STA
     * name is missing from kptset. Records before that one keep their computed values, and their
     * FS points are already written into kptset. The name-only BS and STA points are replaced by
     * the found points themselves.
     */
    public SurveyCode Calc(KPTSet kptset) {
        for(int rec=0;rec<this.RecList.size();rec++) {
            SideshootRec cur = RecList.get(rec);
            ControlPoint ptbs = kptset.Find(cur.getBs().getPTName());
            if(ptbs == null) return SurveyCode.KPT_NotFound;
            cur.setBs(ptbs);
            ControlPoint ptsta = kptset.Find(cur.getSta().getPTName());
            if(ptsta == null) return SurveyCode.KPT_NotFound;
            cur.setSta(ptsta);
            
            // The FS direction is the azimuth of the line from STA to BS plus HR, passed through
            // DegUtil.ValidDegrees. Example: an azimuth of 350 plus an HR of 20 gives 370 going
            // into that call.
            double StAzi = AngleUtil.LineAzi(ptsta, ptbs);
            double hr = cur.getHR();
            double Azi = DegUtil.ValidDegrees(StAzi+hr);
            cur.setAzi(Azi);
            
            double sd = cur.getSD();
            
            // The FS point is placed from STA along Azi, at the distance that SurveyUtil.SD2HD
            // derives from SD and VA. ND and ED keep the N and E differences from STA, and the FS
            // point's X holds E while Y holds N.
            point2d fpt = AziUtil.Polar(ptsta, Azi, SurveyUtil.SD2HD(sd, cur.getVA()));
            cur.setND(fpt.getN()-ptsta.getN());
            cur.setED(fpt.getE()-ptsta.getE());
            cur.getFs().setX(fpt.getE());
            cur.getFs().setY(fpt.getN());
            // When th is at least 98.9999, both ZD and the FS Z are set to 0. Below that limit, ZD
            // is SD2DHT of SD and VA plus ih minus th, and FS Z is STA Z plus ZD. Example: an
            // SD2DHT of 1.20, ih 1.50 and th 1.70 give a ZD of 1.00.
            if(cur.getTh()>=98.9999){
                cur.setZD(0.0d);
                cur.getFs().setZ(0d);
            } else
            {
                final double zd = SurveyUtil.SD2DHT(sd, cur.getVA())+cur.getIh()-cur.getTh();
                cur.setZD(zd);
                cur.getFs().setZ(cur.getSta().getZ()+zd);
            }
            // An existing point with the same FS name gets the new location; otherwise the
            // record's own FS ControlPoint object is added to the set.
            ControlPoint ptfs = kptset.Find(cur.getFs().getPTName());
            if(ptfs != null) {
                ptfs.setLocation(cur.getFs());
            } else {
                kptset.getKpt().add(cur.getFs());
            }
        }
        return SurveyCode.Success;
    }
    
    public void Add(SideshootRec rec) {
        this.RecList.add(rec);
    }
    
    /**
     * Writes the format that LoadFrom reads: the record count on the first line, then one ToCSV
     * line per record.
     */
    public void Save(File file) throws IOException {
        try (BufferedWriter bw = new BufferedWriter(new UTF_8_Writer(file))) {
            bw.write(String.valueOf(RecList.size()));
            bw.newLine();
            for(SideshootRec rec : RecList) {
                bw.write(rec.ToCSV());
                bw.newLine();
            }
        }
    }

    /**
     * Writes the count and then each record as separate Gson values, which fromGson reads back in
     * the same order.
     */
    public void toGson(BufferedWriter bw) throws IOException {
        GsonUtil.toGson(bw, this.RecList.size());
        for(SideshootRec rec : this.RecList) GsonUtil.toGson(bw, rec);
    }

    /**
     * Clears the list before reading, so a failure partway through leaves only the records read so
     * far.
     */
    public void fromGson(BufferedReader br) throws IOException {
        RecList.clear();
        int sz = GsonUtil.fromGson(br, int.class);
        while(sz>0) {
            SideshootRec rec = GsonUtil.fromGson(br, SideshootRec.class);
            RecList.add(rec);
            sz--;
        }
    }

    /**
     * Merges every FS point into ctrl. A point already present under the same name is overwritten
     * only when its xysrc ordinal is not greater than the record's, so a point whose source sits
     * later in that enum keeps its location. Names not yet in ctrl are added.
     */
    public void updateCtrl(KPTSet ctrl) {
        for(SideshootRec rec : this.RecList) {
            ControlPoint p = ctrl.Find(rec.getFs().getPTName());
            if(p!=null) {
                if(p.getXysrc().ordinal() <= rec.getFs().getXysrc().ordinal()) {
                    p.setLocation(rec.getFs());
                }
            } else {
                ctrl.getKpt().add(rec.getFs());
            }
        }
    }

    /**
     * Replaces the record at ndx by removing it and inserting rec at the same position; an
     * out-of-range index is ignored without error.
     */
    public void UpdateSideshoot(int ndx, SideshootRec rec) {
        if(ndx<0) return;
        if(ndx>=this.RecList.size()) return;
        this.RecList.remove(ndx);
        this.RecList.add(ndx, rec);
    }
    
    /**
     * Out-of-range indexes are ignored without error.
     */
    public void DeleteSideshoot(int ndx) {
        if(ndx<0) return;
        if(ndx>=this.RecList.size()) return;
        this.RecList.remove(ndx);
    }
}
