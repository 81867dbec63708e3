/*
 * Captures standard output while AutocadX sends two commands, and checks that each is echoed as an
 * "AutoCAD:" line. ToAcadFilename must turn the backslashes of a Windows path into forward
 * slashes.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

public class AutocadXTest {

    @Test
    void commandsReachAutoCAD() {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // System.out is swapped before Init and restored in finally, so later tests keep their
        // console.
        System.setOut(new PrintStream(seen, true));
        try {
            AutocadX acad = new AutocadX();
            acad.Init();
            acad.sendCMD("ZOOM E");
            acad.sendCMD("(load \"" + AutocadX.ToAcadFilename("C:\\CCES\\CCES.fas") + "\")");
        } finally {
            System.setOut(out);
        }
        // Carriage returns are dropped so the comparison holds for either line separator.
        assertEquals("AutoCAD: ZOOM E\nAutoCAD: (load \"C:/CCES/CCES.fas\")\n", seen.toString().replace("\r", ""));
    }
}
