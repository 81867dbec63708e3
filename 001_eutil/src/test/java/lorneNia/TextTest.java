/*
 * Checks the Big5 and UTF-8 writer and reader wrappers against files in a temporary folder, then,
 * on the FX thread, the TextFieldFormat input filters and the text of DateFormatCell.
 */
package lorneNia;

import static org.junit.jupiter.api.Assertions.*;

import eutil.StringUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.Writer;
import java.util.Date;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TextTest {

    @Test
    void big5AndUtf8TextComesBack(@TempDir File dir) throws Exception {
        File big5 = new File(dir, "b5.txt"), utf8 = new File(dir, "u8.txt");
        try (Writer w = new Big_5_Writer(big5)) {
            w.write("測量座標");
        }
        // Big5 stores each of the four CJK characters in two bytes, so the file has 8 bytes with
        // no marker.
        assertEquals(8, big5.length());
        try (BufferedReader r = new BufferedReader(new Big_5_Reader(big5))) {
            assertEquals("測量座標", r.readLine());
        }
        try (Writer w = new UTF_8_Writer(utf8)) {
            w.write("測站,");
        }
        // The true argument appends, so the second write continues the same line of the file.
        try (Writer w = new UTF_8_Writer(utf8, true)) {
            w.write("後視");
        }
        try (BufferedReader r = new BufferedReader(new UTF_8_Reader(utf8))) {
            assertEquals("測站,後視", r.readLine());
        }
    }

    @Test
    void fieldsRejectBadEditsAndCellsFormatDates() throws Exception {
        CanvasTest.onFx(() -> {
            TextField f = new TextField();
            TextFieldFormat.Float(f);
            f.setText("-12.5");
            // An edit that would make the text invalid is refused, and the previous value stays.
            f.setText("-12.5x");
            assertEquals("-12.5", f.getText());
            // PositiveInteger is applied to the same field after Float, and from then on the minus
            // sign is refused.
            TextFieldFormat.PositiveInteger(f);
            f.setText("7");
            f.setText("-7");
            assertEquals("7", f.getText());

            DateFormatCell<Object> cell = new DateFormatCell<>();
            Date d = new Date(1700000000000L);
            cell.updateItem(d, false);
            assertEquals(StringUtil.sqlDateFormat(d), cell.getText());
            // Epoch time zero is shown as an empty string rather than as a date.
            cell.updateItem(new Date(0), false);
            assertEquals("", cell.getText());
        });
    }
}
