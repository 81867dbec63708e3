/*
 * Header contract: cleared by Reset, written and read by WriteTo and ReadFrom, and shown each
 * written record through VerifyValue.
 */
package SollaRa;

import java.io.InputStream;
import java.io.OutputStream;

public interface SB_Header {
    public void Reset();
    public void WriteTo(OutputStream os) throws Exception;
    public void ReadFrom(InputStream is) throws Exception;
    public void VerifyValue(final SB_Record rec);
}
