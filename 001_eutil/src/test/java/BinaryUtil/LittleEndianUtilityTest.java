package BinaryUtil;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class LittleEndianUtilityTest {

    @Test
    void readsLittleEndianValues() {
        assertEquals(0x04030201L, LittleEndianUtility.bytesToLong(new byte[] { 1, 2, 3, 4 }));
        assertEquals(-1L, LittleEndianUtility.bytesToLong(new byte[] { -1, -1, -1, -1 }));
        assertEquals(0x0807060504030201L, LittleEndianUtility.bytesToLong(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
        assertEquals(0x0201, LittleEndianUtility.bytesToShort((byte) 1, (byte) 2));
        assertEquals(-1, LittleEndianUtility.bytesToShortInt((byte) -1, (byte) -1));
        assertEquals(65535, LittleEndianUtility.bytesToShortInt(new byte[] { -1, -1 }));
        assertEquals(0x04030201, LittleEndianUtility.bytesToInt((byte) 1, (byte) 2, (byte) 3, (byte) 4));
        // 1.0 is 3FF0000000000000, written lowest byte first
        assertEquals(1.0, LittleEndianUtility.toDouble((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0xF0, (byte) 0x3F));
        assertEquals(1.0f, LittleEndianUtility.bytesToFloat(new byte[] { 0, 0, (byte) 0x80, (byte) 0x3F }));
        assertEquals(255, ByteConverter.unsignedByteToShort((byte) -1));
    }
}
