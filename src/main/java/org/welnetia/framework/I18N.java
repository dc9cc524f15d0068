/*
 * Holds the app's translated strings in one static I18NBundle. init picks Chinese or English from
 * the platform and loads the bundle once. setLanguage reloads it from the same path when the
 * language changes. Lookups go through get and formate.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalvefen.magicbox.platform.PlatformManager;

import java.util.Locale;

public class I18N {
    public static final String zh_CN = "zh_CN";
    public static final String en_US = "en_US";
    private static String language;
	private static I18NBundle bundle;
	private static String textPath;

	/**
	 * Only the first call does anything; later calls keep the existing bundle and path. The simple
	 * formatter replaces {0}-style placeholders without MessageFormat rules.
	 */
	public static void init(String path) {
		if(bundle == null){
			textPath = path; 
			I18NBundle.setSimpleFormatter(true);
			Gdx.files.internal(path);

			if(PlatformManager.getInterface(PlatformInterface.class).isChinese()){
				I18N.language = zh_CN;
				// Chinese is the base file; asking for "zh" would fall back to the default locale's
				// file (English on an English device) before the base.
				bundle = I18NBundle.createBundle(Gdx.files.internal(textPath), Locale.ROOT);
			}else{
				I18N.language = en_US;
				bundle = I18NBundle.createBundle(Gdx.files.internal(textPath), new Locale("en"));
			}
		}
	}

	public static String getLanguage() {
		return language;
	}

	public static void setLanguage(String language) {
		// Reloads only when the code differs from the current one. Any value other than zh_CN
		// loads English. Requires init to have set textPath.
		if(language != null && (I18N.language == null || !I18N.language.equals(language))){
			I18N.language = language;
			if(I18N.language.equals(zh_CN)){
				bundle = I18NBundle.createBundle(Gdx.files.internal(textPath), Locale.ROOT);
			}else{
				bundle = I18NBundle.createBundle(Gdx.files.internal(textPath), new Locale("en"));
			}
		}
	}

	public static boolean isChinese(){
		return language.equals(zh_CN);
	}

	public static String get(String key){
		return bundle.get(key);
	}

	/**
	 * Arguments are substituted into the key's pattern in order.
	 */
	public static String formate(String key,Object...strings){
		return bundle.format(key, strings);
	}


}
