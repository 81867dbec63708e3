/*
 * Loads known points from comma text, skipping the line with too few fields, finds them by name
 * regardless of case, and checks that Save writes a file that Load reads back.
 */
package Survey;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class KPTSetTest {

    @Test
    void knownPointsAreLoadedFoundAndSaved(@TempDir File dir) throws Exception {
        File f = new File(dir, "k.ctl");
        // Columns are name, N, E, Z, note: K1 has N 200 and E 100, and K2 shows the note is
        // optional.
        Files.writeString(f.toPath(), "K1,200,100,10,pin\nshort,1,2\nK2,0,0,0\n");
        KPTSet k = new KPTSet();
        k.Load(f);
        assertEquals(2, k.getKpt().size());
        assertEquals(200, k.Find("k1").getN());
        assertEquals(100, k.Find("K1").getE());
        assertEquals("pin", k.Find("K1").getNote());
        assertNull(k.Find("K3"));

        k.Save(f);
        KPTSet again = new KPTSet();
        again.Load(f);
        assertEquals(10, again.Find("K1").getZ());
        assertEquals(2, again.getKpt().size());
    }
}
