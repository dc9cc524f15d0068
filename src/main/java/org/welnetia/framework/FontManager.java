/*
 * Generates a BitmapFont for a given string from one shared FreeType generator, created lazily
 * from FONT_FILE. Each font holds only a space plus the distinct characters of its text, so it
 * cannot draw characters outside that text. Every generated font goes into a static list.
 * disposeFont(font) frees one font; disposeFont() frees all of them and the generator, and the
 * next generation call recreates the generator.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;

/**
 * 字体管理：每段文字生成一个只含其字符的字体（TTF 配置或平台画笔两种方式），
 * 生成的字体都记下，disposeFont() 时统一释放。
 */
public class FontManager {
	public static final String FONT_FILE = "font/wqy-microhei.ttc";

	/**
	 * The instance is needed only for getPlatformBitmapFont; the other methods are static.
	 */
	private static FontManager instance;
	private static FreeTypeFontGenerator generator;
	/**
	 * Fonts must be released through disposeFont so that they also leave this list.
	 */
	private static final Array<BitmapFont> fonts = new Array<BitmapFont>();

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	/**
	 * 平台画笔方式：白色字形，粗体和描边来自画笔。
	 */
	public BitmapFont getPlatformBitmapFont(String text, FreeBitmapFont.FreePaint paint) {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = paint.getTextSize();
		// A stroke takes precedence; fake bold is drawn as a white border only when there is no
		// stroke.
		if (paint.getStrokeColor() != null && paint.getStrokeWidth() > 0) {
			parameter.borderColor = paint.getStrokeColor();
			parameter.borderWidth = paint.getStrokeWidth();
		} else if (paint.isFakeBoldText()) {
			parameter.borderColor = Color.WHITE;
			// Example: text size 48 gives a 2-pixel border, and size 12 gives 0.5, which is raised
			// to 1.
			parameter.borderWidth = Math.max(1, paint.getTextSize() / 24f);
		}
		return generate(text, parameter);
	}

	/**
	 * TTF 配置方式：字号与颜色来自配置。
	 */
	public static BitmapFont createFont(String text, FontConfig config) {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = config.size;
		parameter.color = config.color;
		return generate(text, parameter);
	}

	private static BitmapFont generate(String text, FreeTypeFontParameter parameter) {
		if (generator == null) {
			generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
		}
		// The space is always included and duplicates are skipped; for example "aba" yields " ab".
		StringBuilder characters = new StringBuilder(" ");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (characters.indexOf(String.valueOf(c)) < 0) {
				characters.append(c);
			}
		}
		parameter.characters = characters.toString();
		// Linear filtering keeps the glyphs smooth when text is scaled.
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		FreeTypeBitmapFontData data = generator.generateData(parameter);
		BitmapFont font = new FreeBitmapFont(data);
		fonts.add(font);
		return font;
	}

	/**
	 * 释放一个已换下的字体。
	 */
	public static void disposeFont(BitmapFont font) {
		// Compares by identity; a font this manager did not create is ignored and not disposed.
		if (fonts.removeValue(font, true)) {
			font.dispose();
		}
	}

	public static void disposeFont() {
		for (BitmapFont font : fonts) {
			font.dispose();
		}
		fonts.clear();
		// The generator is freed last and set to null so that the next generate call recreates it.
		if (generator != null) {
			generator.dispose();
			generator = null;
		}
	}

	public static class FontConfig {
		/**
		 * These defaults are the same as defaultConfig().
		 */
		public int size = 30;
		public Color color = Color.WHITE;

		public FontConfig() {
		}

		public FontConfig(int size, Color color) {
			this.size = size;
			this.color = color;
		}

		public static FontConfig defaultConfig() {
			return new FontConfig(30, Color.WHITE);
		}

		/** 白底按钮上的深色文字 */
		public static FontConfig config1() {
			return new FontConfig(30, Color.BLACK);
		}

		public static FontConfig config9() {
			return new FontConfig(24, Color.WHITE);
		}
	}
}
