/*
 * Widen signed Java values to their unsigned value by masking off the sign extension; for example,
 * byte -1 gives 255 and int -1 gives 4294967295.
 */
package BinaryUtil;

public class ByteConverter {
	public static int unsignedByteToShort(byte b) {
		return b & 0xFF;
	}

	public static long unsignedIntegerToLong(int x) {
		return x & 0xffffffffL;
	}

	public static int unsignedShortToInteger(int s) {
		return s & 0xffff;
	}
}
