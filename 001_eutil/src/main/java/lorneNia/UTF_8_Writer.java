/*
 * Character writer that always encodes as UTF-8, whatever the platform default charset. The File
 * constructors open the file themselves and replace its contents unless append is true.
 */
package lorneNia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 *
 * @文件名 UTF_8_Writer.java
 */
public class UTF_8_Writer extends OutputStreamWriter {

    public UTF_8_Writer(File out) throws FileNotFoundException {
        super(new FileOutputStream(out), StandardCharsets.UTF_8);
    }

    public UTF_8_Writer(OutputStream out) {
        super(out, StandardCharsets.UTF_8);
    }

    public UTF_8_Writer(File out, boolean append) throws FileNotFoundException {
        super(new FileOutputStream(out, append), StandardCharsets.UTF_8);
    }
}
