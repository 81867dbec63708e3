/*
 * Key contract: a length, stream write and read, and the ordering that index searches rely on.
 */
package SollaRa;

import java.io.InputStream;
import java.io.OutputStream;

public interface SB_Key {
    public int KeyLen();
    public void AppendTo(OutputStream osw);
    public boolean ReadFrom(final InputStream isw);
    public int compareTo(final SB_Key key);
}
