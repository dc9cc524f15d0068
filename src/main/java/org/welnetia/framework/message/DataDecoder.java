/*
 * Reads values back in order from a byte array through a cursor, decoding big-endian with
 * ByteUtil. Each getter advances the cursor by the bytes it consumed, so reads must follow the
 * order the encoder wrote.
 */
package org.welnetia.framework.message;

public class DataDecoder {

    private int index = 0;
    private byte[] buffer = null;

    /**
     * A null array leaves buffer null, so every later read throws NullPointerException.
     */
    public DataDecoder(byte[] buf) {
        if (buf != null) {
            buffer = buf;
        }
    }

    /**
     * Reads a 4-byte length, then that many bytes, decoded with the platform default charset.
     */
    public String getString() {
        return getString(getInt());
    }

    public String getString(int length) {
        String string = ByteUtil.bytesToString(buffer, index, length);
        index += length;
        return string;
    }

    public int getInt() {
        int i = ByteUtil.bytesToInt(buffer, index);
        index += 4;
        return i;
    }

    public short getShort() {
        short s = ByteUtil.bytesToShort(buffer, index);
        index += 2;
        return s;
    }
    
    public byte getByte() {
        return buffer[index++];
    }

    public  long getLong() {
        long s = ByteUtil.bytesToLong(buffer, index);
        index += 8;
        return s;
    }

    public boolean getBoolean() {
        boolean b = ByteUtil.byteToBool(buffer, index);
        index++;
        return b;
    }

    public void reset() {
        index = 0;
    }

    public double getDouble() {
        return Double.longBitsToDouble(getLong());
    }
    
    public float getFloat() {
        return Float.intBitsToFloat(getInt());
    }
    
    /**
     * Shares the same array but starts again at index 0.
     */
    @Override
    protected DataDecoder clone() throws CloneNotSupportedException {
        return new DataDecoder(buffer);
    }
}
