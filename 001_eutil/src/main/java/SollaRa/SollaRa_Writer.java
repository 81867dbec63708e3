/*
 * Writes records one after another to a data file while building a sparse in-memory index of key
 * and byte-offset pairs. Call order is Open, Write for each record, Close, then WriteIndex.
 * WriteIndex stores the header and the entries in the .sbndx file that SollaRa_Reader loads.
 * Offsets are sums of RecLen, so each record's AppendTo must write exactly RecLen bytes for the
 * offsets to match the file.
 */
package SollaRa;

import eutil.SizeOf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.util.Pair;

public class SollaRa_Writer {

    /**
     * Static, so it is shared by every writer: the number of bytes between index entries.
     */
    private static long INDEX_BLOCKSIZE = 10000000;

    public static long getINDEX_BLOCKSIZE() {
        return INDEX_BLOCKSIZE;
    }

    public static void setINDEX_BLOCKSIZE(long INDEX_BLOCKSIZE) {
        SollaRa_Writer.INDEX_BLOCKSIZE = INDEX_BLOCKSIZE;
    }

    private SB_Header header;



    private File sbFileName = null;
    private OutputStream dos;
    private final List<Pair<SB_Key, Long>> indexs = new ArrayList<>();
    /**
     * pos is the byte offset where the next record will start; blockCount counts bytes since the
     * last index entry.
     */
    private long pos;
    private long blockCount;

    public SollaRa_Writer(SB_Header header) {
        this.header = header;
    }

    public void Open(final File sbFileName) throws IOException {
        this.sbFileName = sbFileName;
        dos = new BufferedOutputStream(new FileOutputStream(sbFileName));
        indexs.clear();
        pos = 0;
        blockCount = 0;
    }

    public void Close() throws IOException {
        dos.close();
    }

    public void Write(final SB_Record rec) {
        // An index entry is recorded for the first record and after every INDEX_BLOCKSIZE bytes.
        if (pos == 0 || blockCount >= INDEX_BLOCKSIZE) {

            // Example: block size 100 and 40-byte records give an entry at offset 0. After three
            // records blockCount is 120, so the fourth record gets an entry at offset 120.
            final Pair<SB_Key, Long> kk = new Pair(rec.getKey(), pos);
            indexs.add(kk);

            blockCount = 0;
        }
        rec.AppendTo(dos);
        // Every record passes through the header, which WriteIndex later writes out.
        header.VerifyValue(rec);
        pos += rec.RecLen();
        blockCount += rec.RecLen();
    }

    public void WriteIndex() throws Exception {
        final File fn = SollaRa_Reader.IndexFile(sbFileName);
        try (final BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(fn))) {

            header.WriteTo(bw);
            final ByteBuffer bbs = ByteBuffer.allocate(SizeOf._long.getBytes());
            
            for (final Pair<SB_Key, Long> ndx : indexs) {
                ndx.getKey().AppendTo(bw);
                // An absolute putLong at 0 overwrites the same eight bytes for each entry, in
                // big-endian order, matching the reader.
                bbs.putLong(0, ndx.getValue());
                bw.write(bbs.array());
            }
        } catch (Exception ex) {
            // Failures are logged here and not passed to the caller.
            Logger.getLogger(SollaRa_Writer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void Flush() throws IOException {
        dos.flush();
    }
}
