/*
 * Wraps a string-keyed HashMap in typed setters and getters. The constructors and the event and
 * content accessors use the keys "event" and "content", so a typed setter on either key overwrites
 * them. Each typed getter casts the stored object and returns its default when the key is absent.
 */
package org.welnetia.framework.message;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 包含event的数据包
 * DataBundle
 *</pre>
 */
public class DataBundle {
    /**
     * Every value is stored boxed here, and a key holds one value whichever setter wrote it.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    public DataBundle() {
    }

    public DataBundle(short event, Object content) {
        map.put("event", event);
        map.put("content", content);
    }
    
    public DataBundle(short event, String content) {
        map.put("event", event);
        map.put("content", content);
    }

    public void setEvent(short event) {
        map.put("event", event);
    }

    /**
     * Throws NullPointerException when no event was stored. Throws ClassCastException when the key
     * holds something other than a Short, since the value is cast and then unboxed.
     */
    public short getEvent() {
        return (Short) map.get("event");
    }
    
    public void setContent(Object content) {
        map.put("content", content);
    }
    
    /**
     * The cast is unchecked, so a mismatched T fails only where the caller uses the result.
     */
    public <T> T getContent() {
        return (T)map.get("content");
    }
    
    public <T> void set(String key, T value){
        map.put(key, value);
    }
    
    public <T> T get(String key){
        return (T)map.get(key);
    }
    
    public void setString(String key, String value){
        map.put(key, value);
    }
    
    public String getString(String key){
        return getString(key, null);
    }
    
    /**
     * Returns defaultValue both for an absent key and for a key stored as null.
     */
    public String getString(String key, String defaultValue){
        String value = (String)map.get(key);
        return value != null ? value : defaultValue;
    }
    
    public void setInt(String key, int value){
        map.put(key, value);
    }
    
    /**
     * A missing key gives the default, but a value of another boxed type fails the cast. For
     * example, setInt("hp", 5) followed by getLong("hp") throws ClassCastException, because an
     * Integer is not a Long.
     */
    public int getInt(String key, int defaultVal){
        Integer value = (Integer)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public int getInt(String key){
        return getInt(key, 0);
    }
    
    public void setFloat(String key, float value){
        map.put(key, value);
    }
    
    public float getFloat(String key, float defaultVal){
        Float value = (Float)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public float getFloat(String key){
        return getFloat(key, 0);
    }
    
    public void setChar(String key, char value){
        map.put(key, value);
    }
    
    public char getChar(String key, char defaultVal){
        Character value = (Character)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public char getChar(String key){
        // The default is the digit character '0', not the zero char.
        return getChar(key, '0');
    }
    
    public void setLong(String key, long value){
        map.put(key, value);
    }
    
    public long getLong(String key, long defaultVal){
        Long value = (Long)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public long getLong(String key){
        return getLong(key, 0);
    }
    
    public void setDouble(String key, double value){
        map.put(key, value);
    }
    
    public double getDouble(String key, double defaultVal){
        Double value = (Double)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public double getDouble(String key){
        return getDouble(key, 0D);
    }
    
    public void setShort(String key, short value){
        map.put(key, value);
    }
    
    public short getShort(String key, short defaultVal){
        Short value = (Short)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public short getShort(String key){
        return getShort(key, (short)0);
    }
    
    public void setBoolean(String key, boolean value){
        map.put(key, value);
    }
    
    public boolean getBoolean(String key, boolean defaultVal){
        Boolean value = (Boolean)map.get(key);
        return value != null ? value : defaultVal;
    }
    
    public boolean getBoolean(String key){
        return getBoolean(key, false);
    }
}
