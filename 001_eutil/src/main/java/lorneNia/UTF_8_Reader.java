/*
 * Character reader that always decodes its stream or file as UTF-8, whatever the platform default
 * charset.
 */
package lorneNia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class UTF_8_Reader extends InputStreamReader {
    public UTF_8_Reader(InputStream in) {
        super(in, StandardCharsets.UTF_8);
    }

    public UTF_8_Reader(File in) throws FileNotFoundException {
        super(new FileInputStream(in), StandardCharsets.UTF_8);
    }
}
