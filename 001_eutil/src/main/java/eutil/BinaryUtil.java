/*
 * Converts between Java numbers or strings and raw bytes at a given offset in a caller's array.
 * Multi-byte values are laid out big-endian, most significant byte first, except Bytes2UInt32,
 * which reads little-endian from index 0. Readers and writers pair up, so a value written by
 * intToByteArray comes back unchanged from byteArrayToInt. No method checks bounds, so the array
 * must hold the full width from the offset.
 */
package eutil;

public class BinaryUtil {

    /**
     * Masking each byte with 0xff stops sign extension: byte 0x80 is -128, which widened alone
     * would set every upper bit.
     */
    private static final int MASK = 0xff;

    public static float byteArrayToFloat(byte test[], int 開始位置) {
        int shifter;
        int bits;
        int i;
        bits = 0;
        i = 0;
        // shifter runs from 3 to 0, so the byte at the offset lands in bits 24..31.
        for (shifter = 3; shifter >= 0; --shifter) {
            bits |= (test[i + 開始位置] & MASK) << (shifter * 8);
            i++;
        }
        return Float.intBitsToFloat(bits);
    }

    public static void floatToByteArray(float f, byte byte_array[], int 開始位置) {
        // Raw bits keep NaN payloads exactly, so the round trip through byteArrayToFloat is
        // bit-for-bit.
        int i = Float.floatToRawIntBits(f);
        intToByteArray(i, byte_array, 開始位置);
    }

    public static void intToByteArray(int param, byte result[], int 開始位置) {
        for (int i = 0; i < 4; i++) {
            int offset = 8 * (3 - i);
            result[i + 開始位置] = (byte) ((param >>> offset) & MASK);
        }
    }

    public static int byteArrayToInt(byte result[], int 開始位置) {
        int param = 0;

        for (int i = 0; i < 4; i++) {
            int offset = 8 * (3 - i);
            param |= ((result[i + 開始位置] & MASK) << offset);
        }

        return param;
    }

    /**
     * Only the low 16 bits of param are written.
     */
    public static void shortToByteArray(int param, byte result[], int 開始位置) {
        for (int i = 0; i < 2; i++) {
            int offset = 8 * (1 - i);
            result[i + 開始位置] = (byte) ((param >>> offset) & MASK);
        }
    }

    public static short byteArrayToShort(byte result[], int 開始位置) {
        short param = 0;

        for (int i = 0; i < 2; i++) {
            int offset = 8 * (1 - i);
            // The compound assignment narrows back to short, so bytes FF FE give -2 here, while
            // byteArrayToUnsignedShort returns 65534 for the same bytes.
            param |= ((result[i + 開始位置] & MASK) << offset);
        }

        return param;
    }

    public static int byteArrayToUnsignedShort(byte result[], int 開始位置) {
        int param = 0;

        for (int i = 0; i < 2; i++) {
            int offset = 8 * (1 - i);
            param |= ((result[i + 開始位置] & MASK) << offset);
        }

        return param;
    }

    public static String byteArrayToString(byte byteArray[]) throws Exception {
        return byteArrayToString(byteArray, 0, byteArray.length);
    }

    /**
     * Bytes are decoded as Big5, and zero padding written by stringToByteArray comes back as NUL
     * characters in the string.
     */
    public static String byteArrayToString(byte byteArray[], int 開始位置, int 長度) throws Exception {
        return new String(byteArray, 開始位置, 長度, "Big5");
    }

    public static void stringToByteArray(String str, byte byteArray[], int 開始位置, int 長度) {
        int i;
        // Encodes as Big5, as byteArrayToString decodes, copies at most 長度 bytes and zero-fills
        // the rest of the 長度-byte field.
        byte ch[] = str.getBytes(java.nio.charset.Charset.forName("Big5"));
        for (i = 0; i < Math.min(ch.length, 長度); i++) {
            byteArray[i + 開始位置] = ch[i];
        }
        for (; i < 長度; i++) {
            byteArray[i + 開始位置] = 0;
        }
    }

    public static double byteArrayToDouble(byte test[], int start) {
        int shifter;
        long bits;
        int i;
        bits = 0;
        i = 0;
        for (shifter = 7; shifter >= 0; --shifter) {
            // The byte is widened to long before shifting, because int shift counts of 32 or more
            // wrap around.
            bits |= ((long) test[i + start] & MASK) << (shifter * 8);
            i++;
        }
        return Double.longBitsToDouble(bits);
    }

    public static void doubleToByteArray(double f, byte byte_array[], int start) {
        long i = Double.doubleToRawLongBits(f);
        longToByteArray(i, byte_array, start);
    }

    public static void longToByteArray(long param, byte result[], int start) {
        for (int i = 0; i < 8; i++) {
            int offset = 8 * (7 - i);
            result[i + start] = (byte) ((param >>> offset) & MASK);
        }
    }

    public static long byteArrayToLong(byte result[], int 開始位置) {
        long param = 0;

        for (int i = 0; i < 8; i++) {
            int offset = 8 * (7 - i);
            param |= (((long) result[i + 開始位置] & MASK) << offset);
        }

        return param;
    }

    public static long byteAsULong(byte b) {
        return ((long) b) & 0xFFL;
    }

    /**
     * Bytes 01 00 00 00 give 1, and the long holds the full unsigned range up to 4294967295.
     */
    public static long Bytes2UInt32(byte[] bytes) {
        long value = byteAsULong(bytes[0])
                | (byteAsULong(bytes[1]) << 8)
                | (byteAsULong(bytes[2]) << 16)
                | (byteAsULong(bytes[3]) << 24);

        return value;
    }

}
