package eutil;

/**
 * Byte sizes of the primitive types, as ByteBuffer reads and writes them.
 */
public enum SizeOf
{
	_long(Long.BYTES);

	private int bytes;

	private SizeOf(int bytes)
	{
		this.bytes = bytes;
	}

	public int getBytes() {
		return bytes;
	}
}
