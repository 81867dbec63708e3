/*
 * Reads a data file of records through a sparse index kept in a sibling file. Open loads the index
 * file into memory, which holds a header followed by pairs of a key and a data-file offset. Each
 * positioning call (SeekLess, ReadRange, PosStart) binary-searches those pairs to find the block
 * that can hold a key. It then opens a new stream on the data file and skips to that block's
 * offset. Read and ReadRange pull records one after another from the shared stream din, so a
 * positioning call must come first. Key and record objects are made from the Class arguments by
 * reflection.
 */
package SollaRa;

import eutil.FilesUtil;
import eutil.SizeOf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.util.Pair;

public class SollaRa_Reader {
    
    /**
     * Writer and reader both get the index path here, so they agree on it: the data file's name
     * with its extension changed to .sbndx.
     */
    public static File IndexFile(final File sbFile){
        return new File(FilesUtil.ChangeFileExt(sbFile.toString(), ".sbndx"));
    }
    
    private SB_Header header;

    public SB_Header getHeader() {
        return header;
    }

    public SollaRa_Reader(SB_Header header) {
        this.header = header;
    }
    
    private File sbFileName = null;
    private InputStream din = null;
    /**
     * Kept in file order; Collections.binarySearch needs these entries to be in ascending key
     * order.
     */
    private final List<Pair<SB_Key, Long>> indexs = new ArrayList<>();

    /**
     * Open only loads the index; the data stream is opened later by a positioning call, and Close
     * drops any stream left from an earlier file.
     */
    public void Open(final File sbFileName, final Class sb_key) throws Exception {
        this.sbFileName = sbFileName;
        indexs.clear();
        LoadIndex(sb_key);
        Close();
    }

    public void Close() throws IOException {
        if (din != null) {
            din.close();
        }
        din = null;
    }

    public Pair SeekLess(SB_Key key) throws IOException {
        int ndx = Collections.binarySearch(indexs, new Pair<SB_Key, Long>(key, null), new Comparator<Pair<SB_Key, Long>>() {
            @Override
            public int compare(Pair<SB_Key, Long> t, Pair<SB_Key, Long> t1) {
                return t.getKey().compareTo(t1.getKey());
            }
        });
        Pair ret;
        // Example: with index keys [10,20,30], seeking 25 gives ndx = -3 and entry 1 (key 20).
        // Seeking 5 gives ndx = -1, and Math.max clamps it to entry 0. An empty index makes get
        // throw IndexOutOfBoundsException.
        if (ndx >= 0) {
            ret = indexs.get(ndx);
        } else {
            // On a miss, -ndx-1 is the insertion point, the first entry with a larger key; the
            // block of the entry before it may hold the key's records.
            ret = indexs.get(Math.max(-ndx - 2, 0));
        }
        if (din != null) {
            din.close();
        }
        // Each seek reopens the file and skips forward from its start to the block offset.
        din = new BufferedInputStream(new FileInputStream(sbFileName));
        din.skip((Long) ret.getValue());
        return ret;
    }

    /**
     * Continues from wherever the last positioning call or Read left din.
     */
    public boolean Read(SB_Record rec) {
        return rec.ReadFrom(din);
    }

    // Index file: header, then pairs of (key, long offset into the data file).
    private void LoadIndex(final Class sb_key) throws Exception {
        final File IndexFile = SollaRa_Reader.IndexFile(sbFileName);
        header.Reset();
        indexs.clear();
        // Eight-byte buffer for each offset; ByteBuffer reads big-endian by default, matching the
        // writer's putLong.
        final byte bb[] = new byte[SizeOf._long.getBytes()];
        try (final BufferedInputStream br = new BufferedInputStream(new FileInputStream(IndexFile))) {
            header.ReadFrom(br);
            while (true) {
                // Needs an accessible no-argument constructor; a new key is made each time because
                // each one is kept in the index.
                final SB_Key kk = (SB_Key) sb_key.newInstance();
                // The key's ReadFrom returning false marks the end of the index entries.
                if (!kk.ReadFrom(br)) {
                    break;
                }
                br.read(bb);
                ByteBuffer bbs = ByteBuffer.wrap(bb);
                final long pos = bbs.getLong(0);
                indexs.add(new Pair(kk, pos));
            }
        } catch (Exception ex) {
            // The error is logged and rethrown, so Open fails and the partly filled index remains.
            Logger.getLogger(SollaRa_Reader.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * Appends the records with keys from st to ed inclusive to result, which is not cleared first,
     * and always returns true. Reading stops at the first key above ed or at the end of the data.
     */
    public boolean ReadRange(final SB_Key st, final SB_Key ed, List result, final Class sb_rec) throws Exception {
        int ndx = Collections.binarySearch(indexs, new Pair<SB_Key, Long>(st, null), new Comparator<Pair<SB_Key, Long>>() {
            @Override
            public int compare(Pair<SB_Key, Long> t, Pair<SB_Key, Long> t1) {
                return t.getKey().compareTo(t1.getKey());
            }
        });
        // After the hit or insertion point, the search steps back one entry. Example: keys
        // [10,20,30] and st=20 give hit 1 and start at entry 0, so records equal to st that end
        // the previous block are also read.
        if (ndx < 0) {
            ndx = -ndx - 1;
        }
        if (ndx > 0) {
            ndx--;
        }
        if (din != null) {
            din.close();
            din = null;
        }
        din = new BufferedInputStream(new FileInputStream(sbFileName));
        din.skip(indexs.get(ndx).getValue());
        while (true) {
            final SB_Record rec = (SB_Record) sb_rec.newInstance();
            if (!rec.ReadFrom(din)) {
                break;
            }
            // This empty branch skips the records before st, which appear because the start block
            // can begin below st.
            if (rec.getKey().compareTo(st) < 0) {
            } else if (rec.getKey().compareTo(ed) > 0) {
                break;
            } else {
                result.add(rec);
            }
        }
        return true;
    }

    
    /**
     * Positions din just as ReadRange does, without reading, so that later Read calls walk forward
     * from the first block that may hold st.
     */
    public void PosStart(final SB_Key st) throws Exception {
        int ndx = Collections.binarySearch(indexs, new Pair<SB_Key, Long>(st, null), new Comparator<Pair<SB_Key, Long>>() {
            @Override
            public int compare(Pair<SB_Key, Long> t, Pair<SB_Key, Long> t1) {
                return t.getKey().compareTo(t1.getKey());
            }
        });
        if (ndx < 0) {
            ndx = -ndx - 1;
        }
        if (ndx > 0) {
            ndx--;
        }
        if (din != null) {
            din.close();
            din = null;
        }
        din = new BufferedInputStream(new FileInputStream(sbFileName));
        din.skip(indexs.get(ndx).getValue());
    }
    
    /**
     * Goes to the first indexed block; with an empty index nothing is done and din stays as it
     * was.
     */
    public void PosStart() throws Exception {
        if (indexs != null && indexs.size() > 0) {
            if (din != null) {
                din.close();
            }
            din = new BufferedInputStream(new FileInputStream(sbFileName));
            din.skip(indexs.get(0).getValue());
        }
    }

}
