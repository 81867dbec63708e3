/*
 * Converts between point2d values and WKT-style text. It parses "LINESTRING(x y,...)" into a list
 * and "POINT(x y)" into a point, and it formats lists and points back into that text. Parsing
 * depends on the fixed prefix lengths and expects ')' as the last character.
 */
package eutil;

import eutil.Survey.point2d;

import java.util.ArrayList;

public class PostgisUtil
{
    static public void Geom_ToLineArray(String ns, ArrayList<point2d> line)
    {
        // The caller's list is cleared first, so it holds only this parse's points. Input not
        // starting with LINESTRING leaves it empty.
        line.clear();
        if (ns.startsWith("LINESTRING"))
        {
            // 11 is the length of "LINESTRING(", so parsing starts at the first coordinate.
            int prevndx = 10 + 1;
            int ndx = prevndx;
            // Each comma-delimited pair is split on single whitespace characters, and pairs with
            // fewer than two fields are skipped. The loop ends when no further comma is found.
            while ((ndx = ns.indexOf(",", prevndx)) > prevndx)
            {
                String[] nn = ns.substring(prevndx, ndx).split("\\s");
                if (nn.length >= 2)
                {
                    point2d pt = new point2d(Double.valueOf(nn[0]), Double.valueOf(nn[1]));
                    line.add(pt);
                }
                prevndx = ndx + 1;
            }
            // The final pair has no trailing comma, so it runs up to just before the closing ')'.
            String[] nn = ns.substring(prevndx, ns.length() - 1).split("\\s");
            if (nn.length >= 2)
            {
                point2d pt = new point2d(Double.valueOf(nn[0]), Double.valueOf(nn[1]));
                line.add(pt);
            }
        }
    }

    static public point2d Geom_ToPoint(String ns)
    {
        point2d pt = null;
        if (ns.startsWith("POINT"))
        {
            // 6 is the length of "POINT(", and the last character is dropped as ')'. A number that
            // fails to parse yields null instead of throwing.
            String[] fld = ns.substring(6, ns.length() - 1).split("\\s");
            if (fld.length == 2)
            {
                try
                {
                    pt = new point2d(Double.valueOf(fld[0]), Double.valueOf(fld[1]));
                }
                catch (Exception ex)
                {
                    pt = null;
                }
            }
        }
        return pt;
    }

    static public String LineToGeom(ArrayList<point2d> line)
    {
        String ret = null;
        // Fewer than two points produce null rather than a one-point LINESTRING.
        if (line.size() > 1)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("LINESTRING(");
            for (int i = 0; i < line.size(); ++i)
            {
                point2d pt = line.get(i);
                sb.append(String.valueOf(pt.getX())).append(' ').append(String.valueOf(pt.getY()));
                if (i < line.size() - 1)
                    sb.append(',');
                else
                    sb.append(')');
            }

            ret = sb.toString();
        }
        return ret;
    }

    static public String PointToGeom(point2d pt)
    {
        return "POINT(" + String.valueOf(pt.getX()) + ' ' + String.valueOf(pt.getN()) + ')';
    }
}
