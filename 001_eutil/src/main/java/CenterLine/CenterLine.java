/*
 * Builds a 3D centre line as a chain of CenterSegment pieces from N, E, Z points, each segment
 * starting at the running chainage, and tracks their extent. Queries run both ways: chainage and
 * offset go to a position through a binary search over segment starts, and a plan point goes to
 * chainage, offset and height by projecting it onto segments. Each load clears the previous
 * segments and extent first.
 */
package CenterLine;

import lorneNia.ShowMsg;

import eutil.CSVParse;
import eutil.ExtendRect3D;
import eutil.StringUtil;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CenterLine {

	/**
	 * Bounding box of the points taken by the last load; it is cleared when each load starts.
	 */
	private ExtendRect3D centerExt = new ExtendRect3D();

	public ExtendRect3D getCenterExt() {
		return centerExt;
	}

	/**
	 * Segments in load order; because each start adds the previous positive length, starts
	 * strictly increase, which SegmentAt's binary search needs.
	 */
	private final ArrayList<CenterSegment> center = new ArrayList<>();

	/**
	 * @return the center
	 */
	public ArrayList<CenterSegment> getCenter() {
		return center;
	}

	/**
	 * 讀取 nez 檔案
	 * @param nezFile	(N、E、Z) 三維點的座標檔案
	 * @param start		起始點里程
	 * @param msg		進度回報
	 */
	public void LoadCenter(File nezFile, double start, ShowMsg msg) {
		LoadCenter(start, nezFile, msg);
	}

	/**
	 * The second column becomes x and the first y, matching the N, E, Z file layout. Consecutive
	 * coincident points make no segment, so a repeated line is skipped without moving the
	 * chainage. Read or parse errors are only logged, which keeps the segments built so far; an
	 * empty or one-line file leaves no segments.
	 */
	public void LoadCenter(double start, File nezFile, ShowMsg msg) {
		point3d pt1 = null, pt2;
		CenterSegment cc;

		centerExt.Clear();
		center.clear();

		try (BufferedReader br = new BufferedReader(new FileReader(nezFile))) {
			String ln;

			CSVParse csv = new CSVParse();
			if ((ln = br.readLine()) != null) {
				csv.SetLine(ln);

				pt1 = new point3d(csv.getDouble(1), csv.getDouble(0), csv.getDouble(2));
				centerExt.Verify(pt1);
			}
			while ((ln = br.readLine()) != null) {
				csv.SetLine(ln);

				pt2 = new point3d(csv.getDouble(1), csv.getDouble(0), csv.getDouble(2));
				cc = CenterSegment.Factory(start, pt1, pt2);
				if (cc != null) {
					centerExt.Verify(pt2);
					center.add(cc);
					start += cc.getLen();
					msg.Status("讀取軌跡里程" + StringUtil.NumtoStr(start, 3));
				}
				pt1 = pt2;
			}
		} catch (Exception ex) {
			Logger.getLogger(CenterLine.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Same chaining as the file loader; pts must hold at least one point, or get(0) throws.
	 */
	public void LoadCenter(double start, ArrayList<point3d> pts, ShowMsg msg) {
		point3d pt1, pt2;

		CenterSegment cc;

		centerExt.Clear();
		center.clear();

		pt1 = pts.get(0);
		for (int i = 1; i < pts.size(); i++) {
			centerExt.Verify(pt1);
			pt2 = pts.get(i);
			cc = CenterSegment.Factory(start, pt1, pt2);
			if (cc != null) {
				centerExt.Verify(pt2);
				center.add(cc);
				start += cc.getLen();
				msg.Status("讀取軌跡里程" + StringUtil.NumtoStr(start, 3));
			}
			pt1 = pt2;
		}
	}

	/**
	 * With no segments loaded, both this and CenterEnd throw IndexOutOfBoundsException.
	 */
	public double CenterStart() {
		return center.get(0).getStart();
	}

	public double CenterEnd() {
		CenterSegment lc = center.get(center.size() - 1);
		return lc.getStart() + lc.getLen();
	}

	public point3d PosAt(double chainage) {
		CenterSegment pp = SegmentAt(chainage);
		if (pp != null) {
			return pp.Pos(chainage - pp.getStart());
		}
		return null;
	}

	/**
	 * Both bounds are ints, so this picks the index overload and searches every segment.
	 */
	public CenterPT ToAlignment(point2d trj) {
		return ToAlignment(trj, 0, center.size());
	}

	/**
	 * Turns a chainage window into indices: ndx1 is the first segment starting after validFrom,
	 * ndx2 the first from ndx1 on that ends past validTo, and [ndx1, ndx2) is searched. With
	 * starts 0, 10 and 20, each 10 long, validFrom 5 and validTo 25 give ndx1 = 1 and ndx2 = 2, so
	 * only the segment starting at 10 is searched.
	 */
	public CenterPT ToAlignment(point2d trj, double validFrom, double validTo) {
		int ndx1 = 0, ndx2 = 0;

		while (ndx1 < center.size()) {
			if (center.get(ndx1).getStart() > validFrom) {
				break;
			}
			ndx1++;
		}

		ndx2 = ndx1;
		while (ndx2 < center.size()) {
			if (center.get(ndx2).getStart() + center.get(ndx2).getLen() > validTo) {
				break;
			}
			ndx2++;
		}

		// Null when no segment starts after validFrom.
		if (ndx1 >= center.size()) {
			return null;
		}

		return ToAlignment(trj, ndx1, ndx2);
	}

	/**
	 * Keeps, among segments whose projection lies in [0, len), the one with the smallest absolute
	 * offset; ties keep the earlier segment because the test is strict, and null means no segment
	 * matched.
	 */
	public CenterPT ToAlignment(point2d trj, int ndx1, int ndx2) {
		point2d p;
		CenterPT ret = null;
		CenterSegment seg;

		for (int i = ndx1; i < ndx2; i++) {
			seg = getCenter().get(i);
			p = seg.ToChainage(trj);
			// The half-open range means a projection landing exactly on the end point counts only
			// for the following segment.
			if (p.getN() >= 0 && p.getN() < seg.getLen()) {
				double iz = seg.getZ(p.getN());
				//	取支距最小的
				if (ret == null || Math.abs(p.getE()) < Math.abs(ret.getOffset())) {
					if (ret == null) {
						ret = new CenterPT();
					}
					ret.setChainage(seg.getStart() + p.getN());
					ret.setOffset(p.getE());
					ret.setZ(iz);
				}
			}
		}

		return ret;
	}

	public point3d PosAt(double ch, double offset) {
		CenterSegment pp = SegmentAt(ch);
		if (pp != null) {
			return pp.PosAt(ch - pp.getStart(), offset);
		}
		return null;
	}

	/**
	 * The binary search finds the insertion point by start, steps back one so a segment that began
	 * earlier is tried, then walks forward to the first whose span covers chainage. With starts 0,
	 * 10 and 20 and chainage 15, the search returns -3, ndx becomes 2 then 1, and 15 - 10 = 5 <=
	 * 10 picks the second segment. Because the test is <= len, a shared end point picks the
	 * earlier segment; chainages outside the line give null.
	 */
	private CenterSegment SegmentAt(double chainage) {
		int ndx;
		CenterSegment ret = null;
		CenterSegment pp = new CenterSegment();

		pp.setStart(chainage);
		ndx = Collections.binarySearch(center, pp, new Comparator<CenterSegment>() {
			@Override
			public int compare(CenterSegment t, CenterSegment t1) {
				return t.getStart() < t1.getStart() ? -1 : (t.getStart() == t1.getStart() ? 0 : 1);
			}
		});
		if (ndx < 0) {
			ndx = -ndx - 1;
		}
		if (ndx > 0) {
			ndx--;
		}

		double len;

		while (ndx < center.size() && center.get(ndx).getStart() <= chainage) {
			len = chainage - center.get(ndx).getStart();
			if (center.get(ndx).getLen() >= len) {
				ret = center.get(ndx);
				break;
			}
			ndx++;
		}

		return ret;
	}

	public CenterSegment FindSegment(point3d trj, double hw, double hh) {
		return FindSegment(trj, hw, hh, 0, getCenter().size());
	}

	/**
	 * Returns the last segment in [from, to) whose projection falls inside it and passes both
	 * limits, not the nearest one; an hw or hh of 0 or less turns that check off.
	 */
	public CenterSegment FindSegment(point3d trj, double hw, double hh, int from, int to) {
		point2d p;
		CenterSegment ret = null;
		CenterSegment seg;

		for (int i = from; i < to; i++) {
			seg = getCenter().get(i);
			p = seg.ToChainage(trj);
			if (p.getN() >= 0 && p.getN() < seg.getLen()) {
				//	檢查支距
				if (hw > 0 && Math.abs(p.getE()) > hw) {
					continue;
				}
				double iz = seg.getZ(p.getN());
				//	檢查高差
				if (hh > 0 && Math.abs(trj.getZ() - iz) > hh) {
					continue;
				}
				ret = seg;
			}
		}

		return ret;
	}

}
