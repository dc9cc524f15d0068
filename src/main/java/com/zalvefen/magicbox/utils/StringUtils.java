/*
 * Stateless static helpers for UI text and data checks. Control-stage mode identifiers map to
 * localized labels through I18N. Wi-Fi names and passwords are checked against character
 * whitelists. MD5 digests of a string or of a file's bytes are returned as hex text, but the two
 * digest methods format their hex differently.
 */
package com.zalvefen.magicbox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.welnetia.framework.I18N;

public class StringUtils {

	/**
	 * Null, empty or unrecognised modes all yield "", so callers cannot tell a missing mode from
	 * an unknown one. Each known identifier is compared exactly, case included, and mapped to one
	 * I18N key.
	 */
	public static String filterModeToName(String mode){
		if( mode == null || mode.equals(""))
			return "";
		if( mode.equals("DragControlStage2D"))
			return I18N.get("215");
		if( mode.equals("SwipeControlStage"))
			return I18N.get("216");
		if( mode.equals("SwipeRoadControlStage"))
			return I18N.get("220");
		if( mode.equals("DragControlStage"))
			return I18N.get("219");
		if( mode.equals("RealHandControlStage"))
			return I18N.get("217");
		if( mode.equals("VoiceControlStage"))
			return I18N.get("218");
		if( mode.equals("TouchPadControlStage"))
			return I18N.get("234");
		return "";
	}


	public static boolean filterWifiName(String name){
		String regEx="^[a-z0-9A-Z_\u4e00-\u9fa5`~!@#$%^&*()\\-+=|':;,\\[\\]\\.<>/?！￥…&（）——{}【】‘；：”“’。，、？]+$";
		return name.matches(regEx);
	}

	public static boolean filterWifiPwd(String pwd){
		String regEx="^[a-z0-9A-Z_`~!@#$%^&*()\\-+=|':;,\\[\\]\\.<>/?！￥…&（）——{}【】‘；：”“’。，、？]+$";
		return pwd.matches(regEx);
	}
	public static boolean isEmpty(String s){
		if( s == null || s.equals(""))
			return true;
		else
		return false;
	}
	
	/**
	 * Returns 32 upper-case hex digits for the 16-byte digest, or null if anything in the try
	 * throws, including a null msg. getBytes uses the platform default charset, so non-ASCII text
	 * can hash differently on different platforms. In the loop, byte0 >>> 4 & 0xf keeps the high
	 * nibble even though the byte is sign-extended: 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA
	 * and masks to 0xA, giving "AB".
	 */
	public static final String MD5(String msg)
    {
            char hexDigits[]={'0','1','2','3','4','5','6','7','8','9',
                            'A','B','C','D','E','F'};
            try
            {
        byte[] btInput = msg.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
             mdInst.update(btInput);
            byte[] md = mdInst.digest();
           int j = md.length;
           char str[] = new char[j*2];
           int k = 0;
           for (int i=0;i<j;i++)
           {
               byte byte0 = md[i];
               str[k++] = hexDigits[byte0 >>> 4 & 0xf];
               str[k++] = hexDigits[byte0 & 0xf];           }
           return new String(str);
       } catch (Exception e)
          {e.printStackTrace();}
       return null;
     }

	
	/**
	 * Maps the whole file read-only and hashes it, returning null on any failure, with the stream
	 * closed in finally either way. BigInteger(1, ...) treats the digest as positive, and
	 * toString(16) gives lower-case hex without leading zeros, so a digest starting 0x0F yields 31
	 * characters. Results therefore do not compare equal to MD5() output as strings.
	 */
	public static String getMd5ByFile(File file){
		  String value = null;  
		  FileInputStream in = null;
		    try {  
		        in = new FileInputStream(file);  
		        MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,  
		                file.length());  
		       
		        MessageDigest md5 = MessageDigest.getInstance("MD5");  
		        md5.update(byteBuffer);  
		        BigInteger bi = new BigInteger(1, md5.digest());  
		        value =  bi.toString(16);  
		    } catch (Exception e) {  
		        e.printStackTrace();  
		    } finally {  
		        if(null != in) {  
		            try {  
		                in.close();  
		            } catch (IOException e) {  
		                e.printStackTrace();  
		            }  
		        }  
		    }  
		    return value;  
		
		}
	
}
