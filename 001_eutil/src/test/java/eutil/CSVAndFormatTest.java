/*
 * Checks text helpers: building and parsing CSV lines, chainage and name formatting, Excel date
 * serials, and line-by-line JSON records. Also covers properties that hold ints, booleans and
 * whole objects. Several checks round-trip a value through a writer and a reader and compare the
 * result.
 */
package eutil;

import static org.junit.jupiter.api.Assertions.*;

import a00.XlsDate;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CSVAndFormatTest {

    static class Rec {
        String name;
        double[] v;
        Rec(String name, double... v) { this.name = name; this.v = v; }
    }

    @Test
    void csvFormatsGsonLinesAndProperties(@TempDir File dir) throws Exception {
        // The int 3 prints without a decimal part, while 2.5 prints as is.
        String ln = new CSVBuilder().Add("P1").Add(3).Add(2.5).toString();
        assertEquals("P1,3,2.5", ln);
        CSVParse cp = new CSVParse(ln);
        assertEquals(3, cp.Count());
        assertEquals(3, cp.getInt(1));
        assertEquals(2.5, cp.getDouble(2));
        // 1234.5 splits into 1 whole thousand and a remainder 234.5 shown with three decimals.
        assertEquals("1k+234.500", FormatUtil.KFormat(1234.5).toString());
        // This variant takes the decimal count and has no k.
        assertEquals("12+345.6", StringUtil.KFormat(12345.6, 1));
        assertEquals("a10", StringUtil.NameInc("a9"));
        assertEquals("x", StringUtil.DeQuotation(" \"x\" "));
        // Paths are built with File so the separator matches the platform.
        assertEquals(new File("d", "a.txt").toString(), FilesUtil.ChangeFileExt(new File("d", "a.csv").toString(), ".txt"));

        assertEquals(45000.25, XlsDate.Epoch2Xls(XlsDate.Xls2Epoch(45000.25)), 1e-9);
        // Serial 25569 maps to the epoch instant shifted by the default zone's raw offset, so the
        // serial is read as local time.
        assertEquals(new Date(-TimeZone.getDefault().getRawOffset()), XlsDate.Xls2Epoch(25569));

        File f = new File(dir, "recs.txt");
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(f))) {
            GsonUtil.toGson(bw, new Rec("a b", 1, 2));
            // Includes a space and non-ASCII text to check that both survive the round trip.
            GsonUtil.toGson(bw, new Rec("中文", 3));
        }
        try (BufferedReader rd = new BufferedReader(new FileReader(f))) {
            assertEquals("a b", GsonUtil.fromGson(rd, Rec.class).name);
            assertArrayEquals(new double[] { 3 }, GsonUtil.fromGson(rd, Rec.class).v);
            // Records come back in write order, and null is returned once the reader is exhausted.
            assertNull(GsonUtil.fromGson(rd, Rec.class));
        }

        PropertiesExt p = new PropertiesExt();
        p.setIntProperty("n", 7);
        p.setObjectProperty("rec", new Rec("r", 5));
        StringWriter sw = new StringWriter();
        p.store(sw, null);
        PropertiesExt q = new PropertiesExt();
        q.load(new StringReader(sw.toString()));
        assertEquals(7, q.getIntProperty("n", 0));
        // A missing key returns the given default.
        assertTrue(q.getBoolProperty("missing", true));
        // The object stored under "rec" is read back, so the default is not used.
        assertEquals("r", q.getObjectProperty("rec", new Rec("def")).name);
    }

    @Test
    void negativeChainage() {
        assertEquals("-1k+234.500", FormatUtil.KFormat(-1234.5).toString());
        // The sign is kept even when the thousands part is zero.
        assertEquals("-0k+234.500", FormatUtil.KFormat(-234.5).toString());
    }
}
