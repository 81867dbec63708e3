/*
 * Writes an AutoCAD command script as text, one command or prompt answer per line, through the
 * given Writer. Construction writes a setup header first, and each drawing method then appends the
 * lines of one command. An empty line stands for pressing Enter, which ends commands that keep
 * prompting. Calls must follow drawing order, since each line answers the prompt left by the line
 * before it, and the caller owns the Writer because it is never flushed or closed here.
 */
package eutil;

import eutil.Survey.point2d;
import eutil.Survey.point3d;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class AcadScript {

    /**
     * Line ends are always CR LF, whatever the platform.
     */
    static char crlf[] = {'\r', '\n'};

    /**
     * Returns null instead of throwing when writing the header fails, so callers must check the
     * result.
     */
    public static AcadScript Builder(Writer fout, double LLx, double LLy, double TRx, double TRy) {
        AcadScript ret = null;
        try {
            ret = new AcadScript(fout, LLx, LLy, TRx, TRy);
        } catch (IOException ex) {
            ret = null;
        }
        return ret;
    }

    private Writer fout = null;

    public AcadScript(Writer fh, double LLx, double LLy, double TRx, double TRy) throws IOException {
        fout = fh;
        Init(LLx, LLy, TRx, TRy);
    }

    /**
     * OSMODE 0 turns off running object snaps so typed coordinates are not pulled onto nearby
     * geometry, then the view zooms to the window between the lower-left and top-right corners.
     */
    private void Init(double LLx, double LLy, double TRx, double TRy) throws IOException {
        wln("SETVAR OSMODE 0");
        wln("ZOOM W " + String.valueOf(LLx) + "," + String.valueOf(LLy) + " " + String.valueOf(TRx) + "," + String.valueOf(TRy));
    }

    /**
     * A null line still writes the line end, which gives an empty line (Enter).
     */
    public void wln(String line) throws IOException {
        if (line != null) {
            fout.write(line);
        }
        newLine();
    }

    public void SetLayer(String layer) throws IOException {
        wln("LAYER M " + layer);
        // The extra empty line ends the LAYER prompt loop after the make option.
        newLine();
    }

    public void Point(point3d p) throws IOException {
        wln("POINT " + p.toCSV());
    }

    public void Text(point2d p2, double height, double ang, String align, String text) throws IOException {
        wln("-TEXT "
                + align + " "
                + String.valueOf(p2.getX()) + "," + String.valueOf(p2.getY()) + " "
                + String.valueOf(height) + " "
                + String.valueOf(ang) + " "
                + text);
    }

    public void Line(point3d start, point3d end) throws IOException {
        wln("LINE " + start.toCSV() + " " + end.toCSV());
        newLine();
    }

    private void newLine() throws IOException {
        fout.write(crlf);
    }

    public void Polyline(List<point2d> plist, boolean closed) throws IOException {
        Polyline(plist, 0, closed);
    }

    /**
     * ELEVATION sets the z used by the 2D PLINE that follows. Answering C closes the outline;
     * otherwise an empty line finishes it, and an empty list writes only PLINE and that empty
     * line.
     */
    public void Polyline(List<point2d> plist, double z, boolean closed) throws IOException {
        wln("ELEVATION " + String.valueOf(z));
        wln("PLINE");
        for (point2d p : plist) {
            wln(String.valueOf(p.getX()) + "," + String.valueOf(p.getY()));
        }
        if (closed) {
            wln("C");
        } else {
            newLine();
        }
    }

    public void Poly3D(List<point3d> plist, boolean closed) throws IOException {
        wln("3DPOLY");
        for (point3d p : plist) {
            wln(String.valueOf(p.getX()) + "," + String.valueOf(p.getY()) + "," + String.valueOf(p.getZ()));
        }
        if (closed) {
            wln("C");
        } else {
            newLine();
        }
    }

    public void Poly3D(point3d[] plist, boolean closed) throws IOException {
        wln("3DPOLY");
        for (point3d p : plist) {
            wln(String.valueOf(p.getX()) + "," + String.valueOf(p.getY()) + "," + String.valueOf(p.getZ()));
        }
        if (closed) {
            wln("C");
        } else {
            newLine();
        }
    }

    public void Color(int aci) throws IOException {
        wln("Color " + String.valueOf(aci));
    }

    public void Leader(point2d sp, point2d ep, point2d xp, String text) throws IOException {
        wln("LEADER");
        wln(String.valueOf(sp.getX()) + "," + String.valueOf(sp.getY()));
        wln(String.valueOf(ep.getX()) + "," + String.valueOf(ep.getY()));
        wln(String.valueOf(xp.getX()) + "," + String.valueOf(xp.getY()));
        // This empty line ends point entry, and the one after the text ends the annotation.
        newLine();
        wln(text);
        newLine();
    }
}
