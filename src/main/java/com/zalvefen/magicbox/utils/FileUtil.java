/*
 * Persists a User and a one-time flag in a libGDX Preferences store named MG_RECORD. shareFile
 * lazily creates the single instance together with the store and a Json mapper, so it must be
 * called before any instance method; each write flushes at once.
 */
package com.zalvefen.magicbox.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.zalvefen.magicbox.bean.User;

public class FileUtil {
	private static FileUtil instance;
	private static Preferences share;
	private static Json json;  
	private static final String user_Key = "user";
	
	private static final String isCollectUserData_Key = "isGetUserData";
	
	public static FileUtil shareFile(){
		if(instance == null){
			instance = new FileUtil();
			share = Gdx.app.getPreferences("MG_RECORD");
			json = new Json(); 
		}
		return instance;
	}
	
	public void saveUserData(User user){
		// stored as Base64-encoded JSON
		share.putString(user_Key, Base64Coder.encodeString(json.toJson(user)) );
		
		share.flush();
	}

	public User getUserData(){
		String userStr = share.getString(user_Key, "");
		// An empty stored string means no user was saved, so null is returned.
		if(userStr.equals("")){
			return null;
		}
		return json.fromJson(User.class,  Base64Coder.decodeString(userStr) );
		
	}
	
	public void removeUserData(){
		share.remove(user_Key);
		
		share.flush();
	}
	
	public boolean isGetUserData(){
		// Only the key's presence matters; the stored boolean is never read.
		return share.contains(isCollectUserData_Key);
	}
	
	public void setHasGetUserData(){
		share.putBoolean(isCollectUserData_Key, true);
		
		share.flush();
	}
}
