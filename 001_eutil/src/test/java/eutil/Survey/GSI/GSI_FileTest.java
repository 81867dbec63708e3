/*
 * Parses GSI-16 lines of fixed 24-character words into names, angles and distances. Each word is a
 * word index with unit info, a sign, 16 digits and a blank. Also checks the level filter and lines
 * that are short or lack their final blank.
 */
package eutil.Survey.GSI;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GSI_FileTest {

    @Test
    void readsGsi16WordsAndKeepsLevelLines(@TempDir File dir) throws Exception {
        File f = new File(dir, "job.gsi");
        // Line one holds point PT12 and two length words; line two holds point 7, two angles and a
        // negative length.
        Files.write(f.toPath(), List.of(
                "*110001+000000000000PT12 32...0+0000000000012345 33..06+0000000000123456 ",
                "*11....+0000000000000007 21.324+0000000012330150 22.322+0000000010000000 31..00-0000000000012345 "));
        GSI_Level gsi = new GSI_Level();
        gsi.Load(f);
        List<GSI_Word> w = gsi.getLines().get(1).getWords();
        assertEquals("7", w.get(0).NameContent());
        // Digits 12330150 read as 123°30′15.0″.
        assertEquals(123 + 30 / 60.0 + 15 / 3600.0, w.get(1).DegContent(), 1e-12);
        assertEquals(90, w.get(2).DegContent(), 1e-12);
        // 12345 with a minus sign reads as −12.345 m.
        assertEquals(-12.345, w.get(3).MeterContent(), 1e-12);

        // After filtering, only the PT12 line remains.
        gsi.LevelFilter();
        assertEquals(1, gsi.getLines().size());
        w = gsi.getLines().get(0).getWords();
        assertEquals("PT12", w.get(0).NameContent());
        assertEquals(12.345, w.get(1).MeterContent(), 1e-12);
        // 123456 reads as 12.3456, a tenth-millimetre unit, while 12345 above reads as 12.345.
        assertEquals(12.3456, w.get(2).MeterContent(), 1e-12);
    }

    @Test
    void pointNamesWithoutLeadingZerosAreKept() {
        // Only leading zeros are stripped, so zeros after a letter stay.
        assertEquals("TP000001", GSI_Line.Parse("11....+TP000001 ").getWords().get(0).NameContent());
        assertEquals("P000000000000012", GSI_Line.Parse("*11....+P000000000000012 ").getWords().get(0).NameContent());
    }

    @Test
    void shortLines() {
        // An empty line gives null.
        assertNull(GSI_Line.Parse(""));
        // a last word that has lost its closing blank
        assertEquals("TP000001", GSI_Line.Parse("11....+TP000001").getWords().get(0).NameContent());
        List<GSI_Word> w = GSI_Line.Parse("*110001+000000000000PT12 32...0+0000000000012345").getWords();
        // Both words are kept, including the unterminated last one.
        assertEquals(2, w.size());
        assertEquals(12.345, w.get(1).MeterContent(), 1e-12);
    }
}
