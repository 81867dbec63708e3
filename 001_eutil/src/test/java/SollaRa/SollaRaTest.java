/*
 * Writes twenty fixed-length records with a sparse key index, then reads them back through the
 * index. The test defines its own int key, a key-plus-double record and a header that counts the
 * records it sees. Records must be written in rising key order, since ReadRange and SeekLess find
 * their place in the file from the index entries. The index block size is static state, so it is
 * changed only for the write and restored afterwards.
 */
package SollaRa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SollaRaTest {

    /** The caller's own key: one int. */
    public static class IntKey implements SB_Key {
        int v;
        public IntKey() { }
        IntKey(int v) { this.v = v; }
        public int KeyLen() { return 4; }
        /**
         * DataOutputStream does not buffer, so wrapping os anew on each call writes the bytes
         * straight through.
         */
        public void AppendTo(OutputStream os) {
            try { new DataOutputStream(os).writeInt(v); } catch (Exception ex) { throw new RuntimeException(ex); }
        }
        public boolean ReadFrom(InputStream is) {
            // Returns false at end of stream or on any read error, ending the caller's read.
            try { v = new DataInputStream(is).readInt(); return true; } catch (Exception ex) { return false; }
        }
        /**
         * The cast means only IntKey keys can be compared.
         */
        public int compareTo(SB_Key key) { return Integer.compare(v, ((IntKey) key).v); }
    }

    /** The caller's own record: the key and a double. */
    public static class Rec implements SB_Record {
        IntKey key = new IntKey();
        double z;
        public Rec() { }
        Rec(int k, double z) { key = new IntKey(k); this.z = z; }
        public int RecLen() { return 12; }
        public void AppendTo(OutputStream os) {
            key.AppendTo(os);
            try { new DataOutputStream(os).writeDouble(z); } catch (Exception ex) { throw new RuntimeException(ex); }
        }
        public boolean ReadFrom(InputStream is) {
            // Reads the key first and then the double, in the same order AppendTo writes them.
            try { return key.ReadFrom(is) && (z = new DataInputStream(is).readDouble()) == z; } catch (Exception ex) { return false; }
        }
        public SB_Key getKey() { return key; }
    }

    /** The caller's own header: the record count. */
    static class Header implements SB_Header {
        int count;
        public void Reset() { count = 0; }
        public void WriteTo(OutputStream os) throws Exception { new DataOutputStream(os).writeInt(count); }
        public void ReadFrom(InputStream is) throws Exception { count = new DataInputStream(is).readInt(); }
        /**
         * Called once per record, so count ends as the number of records.
         */
        public void VerifyValue(SB_Record rec) { count++; }
    }

    /** Twenty records keyed 0, 10, ..., 190, with an index entry every three records. */
    static File write(File dir) throws Exception {
        File fn = new File(dir, "data.sb");
        // The block size is static, so the old value is saved and restored in finally to keep it
        // from leaking into other tests.
        long block = SollaRa_Writer.getINDEX_BLOCKSIZE();
        // 36 bytes = 3 records of 12 bytes.
        SollaRa_Writer.setINDEX_BLOCKSIZE(36); // an index entry every three records
        try {
            SollaRa_Writer w = new SollaRa_Writer(new Header());
            w.Open(fn);
            for (int k = 0; k < 20; k++)
                w.Write(new Rec(k * 10, k * 1.5));
            // The records are closed first, and then the index is written.
            w.Close();
            w.WriteIndex();
        } finally {
            SollaRa_Writer.setINDEX_BLOCKSIZE(block);
        }
        return fn;
    }

    @Test
    void writtenRecordsAreReadBackByKeyRange(@TempDir File dir) throws Exception {
        File fn = write(dir);
        Header h = new Header();
        SollaRa_Reader r = new SollaRa_Reader(h);
        r.Open(fn, IntKey.class);
        // Opening reads the header back, which carries the count of 20.
        assertEquals(20, h.count);
        List<Rec> got = new ArrayList<>();
        // Both ends are inclusive. 45 is not a key, so the range starts at 50; 100 is a key and is
        // included.
        r.ReadRange(new IntKey(45), new IntKey(100), got, Rec.class);
        r.Close();
        assertEquals(List.of(50, 60, 70, 80, 90, 100), got.stream().map(x -> x.key.v).toList());
        // Key 50 is record k = 5, so z = 5 × 1.5 = 7.5.
        assertEquals(7.5, got.get(0).z);
    }

    @Test
    void seekLessStartsAtTheLastEntryNotAfterTheKey(@TempDir File dir) throws Exception {
        SollaRa_Reader r = new SollaRa_Reader(new Header());
        r.Open(write(dir), IntKey.class);
        Rec rec = new Rec();
        // Index entries fall at keys 0, 30, 60, …, so the last entry not after 45 is key 30, not
        // 40.
        r.SeekLess(new IntKey(45));
        assertTrue(r.Read(rec));
        assertEquals(30, rec.key.v);
        // Past the last key, seeking lands on the last index entry, key 180.
        r.SeekLess(new IntKey(500));
        assertTrue(r.Read(rec));
        assertEquals(180, rec.key.v);
        r.Close();
    }
}
