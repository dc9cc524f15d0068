package org.welnetia.framework.message;

/**
 * All multi-byte values are big-endian: the most significant byte is at index.
 */
public class ByteUtil {
	/**
	 * 描述：将布尔值转换为byte
	 * @param buffer , b, index
	 * @return void
	 */
	public static void boolToByte(byte[] buffer, boolean b, int index) {
		buffer[index] = (byte) (b ? 1 : 0);
	}

	/**
	 * 
	 * 描述：将index转换为bool
	 * @param buffer
	 * @param index
	 * @return
	 */
	public static boolean byteToBool(byte[] buffer, int index) {
		// Only exactly 1 reads as true; any other byte reads as false.
		return buffer[index] == 1;
	}

	/**
	 * 
	 * 描述：将指定数据写入到下标从index开始位置的buffer中
	 * @param buffer
	 * @param s(short)
	 * @param index
	 */
	public static void shortToBytes(byte[] buffer, short s, int index) {
		buffer[index] = (byte) (s >> 8 & 0xFF);
		buffer[index + 1] = (byte) (s & 0xFF);
	}

	/**
	 * 
	 * 描述：将数据转换为short
	 * @param buffer
	 * @param index
	 * @return
	 */
	public static short bytesToShort(byte[] buffer, int index) {
		// Example: bytes 0x12, 0x34 give 0x1234. Bytes 0xFF, 0xFE give -2.
		return (short) ((buffer[index] << 8) & 0xFF00 | (buffer[index + 1]) & 0x00FF);
	}

	/**
	 * 
	 * 描述：将int转化为byte数据
	 * @param buffer
	 * @param i
	 * @param index
	 */
	public static void intToBytes(byte[] buffer, int i, int index) {
		buffer[index] = (byte) (i >> 24 & 0xFF);
		buffer[index + 1] = (byte) (i >> 16 & 0xFF);
		buffer[index + 2] = (byte) (i >> 8 & 0xFF);
		buffer[index + 3] = (byte) (i & 0xFF);
	}

	/**
	 * 
	 * 描述：将byte数组转换为int
	 * @param buffer
	 * @param index
	 * @return
	 */
	public static int bytesToInt(byte[] buffer, int index) {
		// The first byte is not masked, because its sign fills the top bits anyway. Example: FF FF
		// FF FE gives -2.
		return buffer[index] << 24 | ((buffer[index + 1] & 0xFF) << 16)
				| ((buffer[index + 2] & 0xFF) << 8) | buffer[index + 3] & 0xFF;
	}

	/**
	 * 
	 * 描述：将byte数组转换为long
	 * @param buffer
	 * @param index
	 * @return
	 */
	public static long bytesToLong(byte[] buffer, int index) {
		return ((long) buffer[index] << 56)
				| ((long) (buffer[index + 1] & 0xFF) << 48)
				| ((long) (buffer[index + 2] & 0xFF) << 40)
				| ((long) (buffer[index + 3] & 0xFF) << 32)
				| ((long) (buffer[index + 4] & 0xFF) << 24)
				| ((long) (buffer[index + 5] & 0xFF) << 16)
				| ((long) (buffer[index + 6] & 0xFF) << 8) | buffer[index + 7] & 0xFF;
	}

	/**
	 * 
	 * 描述：将long转换为byte
	 * @param buffer
	 * @param l
	 * @param index
	 */
	public static void longToBytes(byte[] buffer, long l, int index) {
		buffer[index] = (byte) (l >> 56 & 0xFF);
		buffer[index + 1] = (byte) (l >> 48 & 0xFF);
		buffer[index + 2] = (byte) (l >> 40 & 0xFF);
		buffer[index + 3] = (byte) (l >> 32 & 0xFF);
		buffer[index + 4] = (byte) (l >> 24 & 0xFF);
		buffer[index + 5] = (byte) (l >> 16 & 0xFF);
		buffer[index + 6] = (byte) (l >> 8 & 0xFF);
		buffer[index + 7] = (byte) (l & 0xFF);
	}

	/**
	 * 
	 * 描述：将byte数组转换为字符串
	 * @param b
	 * @param index
	 * @param length
	 * @return
	 */
	public static String bytesToString(byte[] b, int index, int length) {
		// Uses the platform default charset, as stringToBytes does. Both ends must share it or the
		// text will differ.
		return new String(b, index, length);
	}

	public static byte[] stringToBytes(String s) {
		return s.getBytes();
	}

	/**
	 * Takes bits with the most significant first, each 0 or 1, e.g. {1,0,1} gives 5. More than 8
	 * bits overflow the byte.
	 */
	public static byte bitToByte(byte[] bit) {
		byte b = 0;
		for (int i = 0; i < bit.length; i++) {
			b += bit[i] << (bit.length - 1 - i);
		}
		return b;
	}

	/**
	 * Returns the most significant bit first, the inverse of bitToByte for 8 bits.
	 */
	public static byte[] byteToBit(byte b) {
		byte[] bits = new byte[8];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = (byte) (b >> (7 - i) & 0x1);
		}

		return bits;
	}
}
