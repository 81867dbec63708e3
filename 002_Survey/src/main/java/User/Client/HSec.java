/*
 * Represents one surveyed cross-section: a chainage, left and right extents, an alignment id, a 3D
 * centre, left and right end points and an ordered array of offset/elevation points. LoadFile and
 * SaveFile read and write the same comma-separated text layout, so a saved section loads back with
 * the same values up to the number formatting in SurveyPV. ExtSlope and TrimSlope change the ends
 * of the point array and update leftDist or rightDist to match. getZ, getLowest and the
 * bounding-box finders only read the array.
 */
package User.Client;

import eutil.MathUtil;
import eutil.Survey.SurveyPV;
import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Cross-section at one chainage. Point x is the offset and y is the elevation. getZ and TrimSlope
 * expect points ordered by ascending x.
 */
public class HSec {

    /**
     * Sentinel elevation that getZ returns when no segment covers the requested offset.
     */
    public static double ERROR_Z = -9e10;

    private double chainage = 0;

    public double getChainage() {
        return chainage;
    }

    public void setChainage(double chainage) {
        this.chainage = chainage;
    }

    private point2d secPt[] = null;

    public point2d[] getSecPt() {
        return secPt;
    }

    public void setSecPt(point2d[] secPt) {
        this.secPt = secPt;
    }

    private double leftDist = 0;

    public double getLeftDist() {
        return leftDist;
    }

    public void setLeftDist(double leftDist) {
        this.leftDist = leftDist;
    }

    private double rightDist = 0;

    public double getRightDist() {
        return rightDist;
    }

    public void setRightDist(double rightDist) {
        this.rightDist = rightDist;
    }

    private String AlignID = null;

    public String getAlignID() {
        return AlignID;
    }

    public void setAlignID(String AlignID) {
        this.AlignID = AlignID;
    }

    /**
     * Returns false, reading nothing more, unless the first line has at least seven fields and
     * starts with HSEC in any letter case; the version field is skipped. Next come the centre line
     * (x,y,z), the left and right end lines and one x,y line per point. A file that ends early
     * throws NullPointerException, and a bad number throws NumberFormatException.
     */
    public boolean LoadFile(File infn) throws Exception {
        int len = 0;
        boolean ret = false;

        try (BufferedReader rd = new BufferedReader(new FileReader(infn))) {
            String ln = rd.readLine();
            String fld[] = ln.split(",");
            if ((fld.length > 6) && (fld[0].compareToIgnoreCase("HSEC") == 0)) {
                setChainage(Double.valueOf(fld[2]));
                len = Integer.valueOf(fld[3]);
                setLeftDist(Double.valueOf(fld[4]));
                setRightDist(Double.valueOf(fld[5]));
                setAlignID(fld[6]);

                fld = rd.readLine().split(",");
                setCenter(new point3d(Double.valueOf(fld[0]), Double.valueOf(fld[1]), Double.valueOf(fld[2])));

                fld = rd.readLine().split(",");
                setLeftPt(new point2d(Double.valueOf(fld[0]), Double.valueOf(fld[1])));

                fld = rd.readLine().split(",");
                setRightPt(new point2d(Double.valueOf(fld[0]), Double.valueOf(fld[1])));

                // With a count of zero, the existing point array is kept rather than cleared.
                if (len > 0) {
                    secPt = new point2d[len];
                    for (int i = 0; i < len; i++) {
                        fld = rd.readLine().split(",");
                        secPt[i] = new point2d(Double.valueOf(fld[0]), Double.valueOf(fld[1]));
                    }
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Writes the layout LoadFile expects, with version 1.0 and the point count taken from the
     * array (0 when it is null). The centre, both end points and the alignment id must be set,
     * because each is written without a null check.
     */
    public void SaveFile(File outfn) throws IOException {
        int len = 0;

        if (secPt != null) {
            len = secPt.length;
        }

        try (BufferedWriter bw = new BufferedWriter(new FileWriter(outfn))) {
            // File Header: type,ver,chainage, pt count,leftDist,rightDist,alignID
            bw.write("HSEC,1.0,");
            bw.write(SurveyPV.CoordStr(getChainage()));
            bw.write(',');
            bw.write(String.valueOf(len));
            bw.write(',');
            bw.write(SurveyPV.CoordStr(getLeftDist()));
            bw.write(',');
            bw.write(SurveyPV.CoordStr(getRightDist()));
            bw.write(',');
            bw.write(getAlignID());
            bw.newLine();

            bw.write(center.toCSV());
            bw.newLine();

            bw.write(leftPt.toCSV());
            bw.newLine();

            bw.write(rightPt.toCSV());
            bw.newLine();

            // write out point record
            if (len > 0) {
                // Offsets use the coordinate format and elevations the elevation format from
                // SurveyPV.
                for (point2d p : getSecPt()) {
                    bw.write(SurveyPV.CoordStr(p.getX()));
                    bw.write(',');
                    bw.write(SurveyPV.ElevStr(p.getY()));
                    bw.newLine();
                }
            }
        }
    }

    private point3d center = null;

    public point3d getCenter() {
        return center;
    }

    public void setCenter(point3d center) {
        this.center = center;
    }

    private point2d leftPt = null;

    public point2d getLeftPt() {
        return leftPt;
    }

    public void setLeftPt(point2d leftPt) {
        this.leftPt = leftPt;
    }

    private point2d rightPt = null;

    public point2d getRightPt() {
        return rightPt;
    }

    public void setRightPt(point2d rightPt) {
        this.rightPt = rightPt;
    }

    /**
     * Takes the minimum x and the minimum y separately, so the result need not be one of the
     * points: (-3,10) and (2,8) give (-3,8). Copying the first point leaves the array untouched,
     * and an empty array gives null.
     */
    public point2d FindLowerLeft() {
        point2d ret = null;

        if (getSecPt().length > 0) {
            ret = new point2d(getSecPt()[0]);

            for (point2d p : getSecPt()) {
                ret.setX(Math.min(ret.getX(), p.getX()));
                ret.setY(Math.min(ret.getY(), p.getY()));
            }
        }

        return ret;
    }

    /**
     * Same scan as FindLowerLeft but with maxima, so (-3,10) and (2,8) give (2,10).
     */
    public point2d FindTopRight() {
        point2d ret = null;

        if (getSecPt().length > 0) {
            ret = new point2d(getSecPt()[0]);

            for (point2d p : getSecPt()) {
                ret.setX(Math.max(ret.getX(), p.getX()));
                ret.setY(Math.max(ret.getY(), p.getY()));
            }
        }

        return ret;
    }

    /**
     * side 0 extends the left end to offset -l; any other side extends the right end to +l. A
     * point is added only when the end's absolute offset is below l. Example: left end (-3, 10), l
     * 5, slope 0.5 gives a run of 2 and a new point (-5, 11). Throws when l is negative or there
     * are no points.
     */
    public void ExtSlope(int side, double l, double slope) throws Exception {
        if (l < 0.0) {
            throw new Exception("斷面延長長度,必須 >= 0");
        }

        if (getSecPt().length < 1) {
            throw new Exception("斷面點少於1點.");
        }

        if (side == 0) {
            point2d bp = getSecPt()[0];

            if (Math.abs(bp.getX()) < l) {
                point2d hp = new point2d();

                hp.setX(-l);
                hp.setY(bp.getY() + (bp.getX() - hp.getX()) * slope);

                // A new array one element longer is built with the added point first; the existing
                // point objects are reused, not copied.
                point2d[] npt = new point2d[getSecPt().length + 1];
                npt[0] = hp;

                for (int i = 1; i < npt.length; i++) {
                    npt[i] = getSecPt()[i - 1];
                }
                setSecPt(npt);
                setLeftDist(-l);
            }
        } else {
            point2d bp = getSecPt()[getSecPt().length - 1];

            if (Math.abs(bp.getX()) < l) {
                point2d hp = new point2d();
                hp.setX(l);
                // The run is +l minus the end offset, so a right end at (4,6) with l 5 and slope
                // 0.5 gives a new point (5,6.5).
                hp.setY(bp.getY() + (hp.getX() - bp.getX()) * slope);

                point2d[] npt = new point2d[getSecPt().length + 1];

                for (int i = 0; i < npt.length - 1; i++) {
                    npt[i] = getSecPt()[i];
                }
                npt[npt.length - 1] = hp;
                setSecPt(npt);
                setRightDist(l);
            }
        }
    }

    /**
     * Cuts the left side at offset -l (side 0) or the right side at +l. The last point outside the
     * cut is moved onto the cut, taking its y from MathUtil.ins with the neighbouring inside
     * point, and points further out are dropped. If a point lies exactly on the cut, that point
     * becomes the new end instead. Example: x values -8, -6, -2, 0 with l 4 move the -6 point to
     * -4 and drop the -8 point.
     */
    public void TrimSlope(int side, double l) throws Exception {
        if (l < 0.0) {
            throw new Exception("斷面延長長度,必須 >= 0");
        }

        if (getSecPt().length < 2) {
            throw new Exception("斷面點少於2點.");
        }

        int i;
        double ldist;

        if (side == 0) {
            ldist = -l;

            if (getSecPt()[0].getX() < ldist) {
                for (i = 0; i < getSecPt().length - 1; i++) {
                    if ((getSecPt()[i].getX() < ldist) && (getSecPt()[i + 1].getX() >= ldist)) {
                        if (getSecPt()[i + 1].getX() == ldist) {
                            i += 1;
                        } else {
                            getSecPt()[i].setY(MathUtil.ins(ldist, getSecPt()[i].getX(), getSecPt()[i].getY(), getSecPt()[i + 1].getX(), getSecPt()[i + 1].getY()));
                            getSecPt()[i].setX(ldist);
                        }
                        break;
                    }
                }

                // If every point lies left of the cut, the loop ends with i at the last index, so
                // only the last point is kept.
                if (i > 0) {
                    point2d npt[] = new point2d[getSecPt().length - i];
                    for (int j = i; j < getSecPt().length; j++) {
                        npt[j - i] = getSecPt()[j];
                    }
                    setSecPt(npt);
                }
                // The extent changes only when the first point lay beyond the cut; otherwise
                // nothing is trimmed.
                setLeftDist(ldist);
            }
        } else {
            ldist = l;
            i = getSecPt().length - 1;

            if (getSecPt()[i].getX() > ldist) {
                // Mirror of the left scan: it walks down from the last point to find the first
                // pair that straddles +l.
                for (; i > 0; i--) {
                    if ((getSecPt()[i].getX() > ldist) && (getSecPt()[i - 1].getX() <= ldist)) {
                        if (getSecPt()[i - 1].getX() == ldist) {
                            i -= 1;
                        } else {
                            getSecPt()[i].setY(MathUtil.ins(ldist, getSecPt()[i].getX(), getSecPt()[i].getY(), getSecPt()[i - 1].getX(), getSecPt()[i - 1].getY()));
                            getSecPt()[i].setX(ldist);
                        }
                        break;
                    }
                }

                // i is now the index of the new last point, so i + 1 points are kept.
                if (i < getSecPt().length - 1) {
                    point2d npt[] = new point2d[i + 1];
                    for (int j = 0; j <= i; j++) {
                        npt[j] = getSecPt()[j];
                    }
                    setSecPt(npt);
                }
                setRightDist(ldist);
            }
        }
    }

    /**
     * Returns the elevation at offset from the first pair of neighbouring points whose x values
     * enclose it. An exact match on either point returns that point's y; otherwise the value comes
     * from MathUtil.ins between the two points. For points (0,5),(10,7), offset 0 gives 5. A null
     * array, fewer than two points or an offset outside every pair gives ERROR_Z.
     */
    public double getZ(double offset) {
        double ret = ERROR_Z;

        int ndx = 0;
        while ((secPt != null) && (ndx < secPt.length - 1)) {
            point2d p1 = secPt[ndx];
            point2d p2 = secPt[ndx + 1];
            if ((p1.getX() <= offset) && (p2.getX() >= offset)) {
                if (p1.getX() == offset) {
                    ret = p1.getY();
                } else if (p2.getX() == offset) {
                    ret = p2.getY();
                } else {
                    ret = MathUtil.ins(offset, p1.getX(), p1.getY(), p2.getX(), p2.getY());
                }
                break;
            } else {
                ndx++;
            }
        }

        return ret;
    }

    /**
     * Returns the stored point object itself, taking the first one on ties because the test is
     * strict; an empty array gives null.
     */
    public point2d getLowest() {
        double minz = Double.POSITIVE_INFINITY;
        point2d ret = null;

        for (point2d p1 : secPt) {
            if (p1.getY() < minz) {
                ret = p1;
                minz = p1.getY();
            }
        }

        return ret;
    }
}
