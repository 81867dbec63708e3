/*
 * Record contract: a byte length, stream write and read, and its key; a false result from ReadFrom
 * ends reading.
 */
package SollaRa;

import java.io.InputStream;
import java.io.OutputStream;

public interface SB_Record {
    public int RecLen();
    public void AppendTo(OutputStream osw);
    public boolean ReadFrom(final InputStream isw);
    public SB_Key getKey();
}
