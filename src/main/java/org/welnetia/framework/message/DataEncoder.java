/*
 * Appends big-endian values to a byte array that grows on demand, in the layout DataDecoder reads.
 * getBuffer hands back only the bytes written.
 */
package org.welnetia.framework.message;

public class DataEncoder {
    private byte[] buffer = null;
    private int index = 0;

    public DataEncoder() {
        buffer = new byte[4];
    }

    /**
     * Grows to exactly the size needed. Starting from 4 bytes, putShort brings index to 2, and
     * putInt then needs 4 more, so the array becomes 6 bytes.
     */
    private void checkBuffer(int length) {
        if (buffer.length < index + length) {
            byte[] newBuffer = new byte[index + length];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
    }

    /**
     * The 4-byte length counts encoded bytes, not characters, using the default charset. A null
     * string throws.
     */
    public void putString(String str) {
        byte[] b = str.getBytes();
        checkBuffer(b.length + 4);
        putInt(b.length);
        for (int i = 0; i < b.length; i++) {
            buffer[index++] = b[i];
        }
    }

    public void putInt(int in) {
        checkBuffer(4);
        ByteUtil.intToBytes(buffer, in, index);
        index += 4;
    }

    public void putShort(short s) {
        checkBuffer(2);
        ByteUtil.shortToBytes(buffer, s, index);
        index += 2;
    }

    public void putLong(long l) {
        checkBuffer(8);
        ByteUtil.longToBytes(buffer, l, index);
        index += 8;
    }

    public void putBoolean(boolean b) {
        checkBuffer(1);
        ByteUtil.boolToByte(buffer, b, index);
        index += 1;
    }

    public void putByte(byte b) {
        checkBuffer(1);
        buffer[index++] = b;
    }
    
    public void putDouble(double d) {
        putLong(Double.doubleToLongBits(d));
    }
    
    public void putFloat(float f) {
        putInt(Float.floatToIntBits(f));
    }

    /**
     * Returns a fresh copy trimmed to the write index, so later puts don't alter it.
     */
    public byte[] getBuffer() {
        byte[] data = new byte[this.index];
        System.arraycopy(this.buffer, 0, data, 0, data.length);
        return data;
    }
}
