/*
 * Keeps the known control points that a levelling calculation starts and ends on, and receives the
 * interior elevations DZCalc.updateCtrl writes back. Find matches names ignoring case and returns
 * the first hit or null; Load and Save use one CSV line per point.
 */
package Survey;

import lorneNia.UTF_8_Reader;
import lorneNia.UTF_8_Writer;

import eutil.CSVBuilder;
import eutil.CSVParse;
import eutil.Survey.ControlPoint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class KPTSet {

    //***************************************************/
    //*    基本資料
    //***************************************************/
    /**
     * 控制點集合
     */
    private ArrayList<ControlPoint> kpt = new ArrayList<>();

    public ArrayList<ControlPoint> getKpt() {
        return kpt;
    }

    //***************************************************/
    //*    成員
    //***************************************************/
    public ControlPoint Find(String pt) {
        ControlPoint ret = null;
        for (ControlPoint p : kpt) {
            // Only the first matching point is returned, so later duplicates are never found.
            if (p.getPTName().compareToIgnoreCase(pt) == 0) {
                ret = p;
                break;
            }
        }
        return ret;
    }

    //***************************************************/
    //*    儲存作業
    //***************************************************/
    public void Load(File fn) throws IOException {
        try (BufferedReader br = new BufferedReader(new UTF_8_Reader(fn))) {
            // The list is cleared only after the file opens, so a failed open keeps the old
            // points.
            getKpt().clear();
            String ln;
            while ((ln = br.readLine()) != null) {
                CSVParse cp = new CSVParse(ln);
                // Lines with fewer than four fields are skipped; the second column is read as Y
                // and the third as X, and a fifth field, when present, becomes the note.
                if (cp.Count() >= 4) {
                    ControlPoint pt = new ControlPoint();
                    pt.setPTName(cp.getString(0));
                    pt.setX(cp.getDouble(2));
                    pt.setY(cp.getDouble(1));
                    pt.setZ(cp.getDouble(3));
                    if (cp.Count() > 4) {
                        pt.setPTNote(cp.getString(4));
                    }
                    getKpt().add(new ControlPoint(pt));
                }
            }
        }
    }

    public void Save(File fn) throws IOException {
        try (BufferedWriter bw = new BufferedWriter(new UTF_8_Writer(fn))) {
            CSVBuilder cb = new CSVBuilder();
            for (ControlPoint pt : getKpt()) {
                cb.clear();
                cb.Add(pt.getPTName()).Add(pt.getN()).Add(pt.getE()).Add(pt.getZ()).Add(pt.getNote());
                bw.write(cb.toString());
                bw.newLine();
            }
        }
    }
}
