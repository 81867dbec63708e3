/*
 * Reads little-endian numbers from raw bytes, mostly through Apache Commons IO EndianUtils. The
 * multi-argument methods take bytes in stream order, pack them into a new array and read from
 * index 0.
 */
package BinaryUtil;

import java.math.BigInteger;

public class LittleEndianUtility {

	/**
	 * A 4-byte array is read as a signed int and sign-extended, so FF FF FF FF gives -1 rather
	 * than 4294967295; every other length is read as 8 bytes.
	 */
	public static long bytesToLong(byte[] b) {
		if (b.length == 4) {
			return (org.apache.commons.io.EndianUtils.readSwappedInteger(b, 0));
		}

		return (org.apache.commons.io.EndianUtils.readSwappedLong(b, 0));
	}

	public static double toDouble(byte readByte, byte readByte0, byte readByte1, byte readByte2, byte readByte3, byte readByte4, byte readByte5, byte readByte6) {
		return (org.apache.commons.io.EndianUtils.readSwappedDouble(new byte[] { readByte, readByte0, readByte1, readByte2, readByte3, readByte4, readByte5, readByte6 }, 0));
	}

	public static short bytesToShort(byte readByte, byte readByte0) {
		return org.apache.commons.io.EndianUtils.readSwappedShort(new byte[] { readByte, readByte0 }, 0);
	}

	/**
	 * BigInteger reads its array big-endian and signed, unlike the other methods here, so the
	 * first argument becomes the most significant byte.
	 */
	public static java.math.BigInteger toBigInteger(byte readByte, byte readByte0, byte readByte1, byte readByte2, byte readByte3, byte readByte4, byte readByte5, byte readByte6) {
		return new BigInteger(new byte[] { readByte, readByte0, readByte1, readByte2, readByte3, readByte4, readByte5, readByte6 });
	}

	public static int bytesToInt(byte readByte, byte readByte0, byte readByte1, byte readByte2) {
		return org.apache.commons.io.EndianUtils.readSwappedInteger(new byte[] { readByte, readByte0, readByte1, readByte2 }, 0);
	}

	/**
	 * Gives the signed short widened to int, so FF FF gives -1; the array overload below reads the
	 * same bytes unsigned and gives 65535.
	 */
	public static int bytesToShortInt(byte readByte, byte readByte0) {
		return bytesToShort(readByte, readByte0);
	}

	public static int bytesToShortInt(byte[] readByte) {
		return org.apache.commons.io.EndianUtils.readSwappedUnsignedShort(readByte, 0);
	}

	public static float bytesToFloat(byte[] b4) {
		return org.apache.commons.io.EndianUtils.readSwappedFloat(b4, 0);
	}
}
