package Alignment;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class u7ddau578bu8a08u7b97Test {

    /**
     * Straight north from (0,0), a quarter circle of R 100 turning right, straight east to (200,200);
     * grade 1 %, a vertical curve to 3 %, grade 3 %.
     */
    static final String SAMPLE = String.join("\n", "1.00,A1", "2", "Road A", "0.0", "4",
            "Line,0,0,0,0,100,", "Arc,0,100,100,0,157.07963267948966,,100",
            "Line,100,200,257.07963267948966,90,100,", "End,200,200,357.07963267948966,90,0,",
            "4", "Line,0,50,0.01,100", "Arc,100,51,0.01,100,0.03",
            "Line,200,53,0.03,157.07963267948966", "End,357.07963267948966,57.71238898038469,0.03,0");

    static u7ddau578bu8a08u7b97 read(String s) throws IOException {
        return u7ddau578bu8a08u7b97.fromGson(new BufferedReader(new StringReader(s)));
    }

    static String json(u7ddau578bu8a08u7b97 a) throws IOException {
        StringWriter sw = new StringWriter();
        try (BufferedWriter bw = new BufferedWriter(sw)) {
            a.toGson(bw);
        }
        return sw.toString();
    }

    @Test
    void bothLayoutsSaveAndLoad(@TempDir File dir) throws IOException {
        u7ddau578bu8a08u7b97 a = read(SAMPLE);
        File f1 = new File(dir, "1.txt"), f2 = new File(dir, "2.txt");
        a.saveFile(f1);
        u7ddau578bu8a08u7b97 t = u7ddau578bu8a08u7b97.LoadFile(f1);
        t.saveFile(f2);
        assertEquals(Files.readString(f1.toPath()), Files.readString(f2.toPath()));
        u7ddau578bu8a08u7b97 j = read(json(a));
        assertEquals(json(a), json(j));
        for (u7ddau578bu8a08u7b97 b : new u7ddau578bu8a08u7b97[] {t, j}) {
            assertEquals("A1", b.getID());
            assertEquals("Road A", b.alignment.getDescription());
            assertEquals(100, ((u5713u5f27) b.alignment.getSegments().get(1)).getR());
            assertEquals(142.920, b.DistCalc(300).getPT().getE(), 1e-3);
            assertEquals(51.75, b.DistCalc(150).getPT().getZ(), 1e-9);
        }
    }
}
