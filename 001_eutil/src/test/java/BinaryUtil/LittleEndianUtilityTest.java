/*
 * Checks the little-endian readers against hand-laid byte orders. It also round-trips each
 * big-endian writer in BinaryUtil through its reader at fixed offsets in one shared buffer, and
 * round-trips Big5 text.
 */
package BinaryUtil;

import static org.junit.jupiter.api.Assertions.*;

import eutil.BinaryUtil;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

public class LittleEndianUtilityTest {

    @Test
    void readsLittleEndianValues() {
        assertEquals(0x04030201L, LittleEndianUtility.bytesToLong(new byte[] { 1, 2, 3, 4 }));
        // Four 0xFF bytes read as -1L here, while Bytes2UInt32 reads the same bytes as 4294967295.
        assertEquals(-1L, LittleEndianUtility.bytesToLong(new byte[] { -1, -1, -1, -1 }));
        assertEquals(0x0807060504030201L, LittleEndianUtility.bytesToLong(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
        assertEquals(0x0201, LittleEndianUtility.bytesToShort((byte) 1, (byte) 2));
        assertEquals(-1, LittleEndianUtility.bytesToShortInt((byte) -1, (byte) -1));
        // The two-byte overload gives -1, but the array overload gives 65535 for the same bytes.
        assertEquals(65535, LittleEndianUtility.bytesToShortInt(new byte[] { -1, -1 }));
        assertEquals(0x04030201, LittleEndianUtility.bytesToInt((byte) 1, (byte) 2, (byte) 3, (byte) 4));
        // 1.0 is 3FF0000000000000, written lowest byte first
        assertEquals(1.0, LittleEndianUtility.toDouble((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0xF0, (byte) 0x3F));
        // The float 1.0 is 3F800000, written lowest byte first.
        assertEquals(1.0f, LittleEndianUtility.bytesToFloat(new byte[] { 0, 0, (byte) 0x80, (byte) 0x3F }));
        assertEquals(255, ByteConverter.unsignedByteToShort((byte) -1));
    }

    @Test
    void bigEndianValuesComeBackFromTheirBytes() throws Exception {
        // The buffer is laid out as int 0-3, float 4-7, short 8-9, double 10-17, long 18-25 and a
        // 4-byte string field at 26-29.
        byte[] b = new byte[30];
        BinaryUtil.intToByteArray(0x01020304, b, 0);
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Arrays.copyOf(b, 4));
        BinaryUtil.floatToByteArray(-1.5f, b, 4);
        BinaryUtil.shortToByteArray(0xFFFE, b, 8);
        BinaryUtil.doubleToByteArray(Math.PI, b, 10);
        BinaryUtil.longToByteArray(-2L, b, 18);
        BinaryUtil.stringToByteArray("AB", b, 26, 4);
        assertEquals(0x01020304, BinaryUtil.byteArrayToInt(b, 0));
        assertEquals(-1.5f, BinaryUtil.byteArrayToFloat(b, 4));
        assertEquals(-2, BinaryUtil.byteArrayToShort(b, 8));
        assertEquals(65534, BinaryUtil.byteArrayToUnsignedShort(b, 8));
        assertEquals(Math.PI, BinaryUtil.byteArrayToDouble(b, 10));
        assertEquals(-2L, BinaryUtil.byteArrayToLong(b, 18));
        // "AB" fills two bytes, and the rest of the 4-byte field is zero-filled.
        assertEquals("AB\0\0", BinaryUtil.byteArrayToString(b, 26, 4));
        // Bytes 01 02 03 04 read low byte first give 0x04030201.
        assertEquals(0x04030201L, BinaryUtil.Bytes2UInt32(new byte[] { 1, 2, 3, 4 }));
    }

    @Test
    void chineseTextComesBackFromItsBytes() throws Exception {
        byte[] b = new byte[4];
        // Each of the two characters takes two Big5 bytes, so they fill the 4-byte array exactly
        // and leave no zero padding for the whole-array decode.
        BinaryUtil.stringToByteArray("測點", b, 0, 4);
        assertEquals("測點", BinaryUtil.byteArrayToString(b));
    }
}
