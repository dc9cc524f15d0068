/*
 * Wraps FreeType-generated glyph data as a BitmapFont that owns its page textures, and carries
 * FreePaint, a small mutable bundle of size, fake-bold and stroke settings.
 */
package org.welnetia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;

/**
 * 按一段文字生成的字体：只含这段文字（和空格）的字形，字形为白色，由 Label 着色。
 */
public class FreeBitmapFont extends BitmapFont {

	public FreeBitmapFont(FreeTypeBitmapFontData data) {
		// The third argument asks for integer glyph positions; the page regions come straight from
		// the generated data.
		super(data, data.regions, true);
		// With ownership set, disposing the font also disposes those page textures, so no other
		// owner may dispose them.
		setOwnsTexture(true);
	}

	/**
	 * 类似 Android 的 Paint：字号、粗体、描边。
	 */
	public static class FreePaint {
		/**
		 * A single static instance at size 26 with fake bold, shared by every caller that reads
		 * it.
		 */
		public static FreePaint config3 = new FreePaint(26, true);

		private int textSize = 30;
		private boolean fakeBoldText = false;
		private Color strokeColor = null;
		private float strokeWidth = 0;

		public FreePaint() {
		}

		public FreePaint(int textSize, boolean fakeBoldText) {
			this.textSize = textSize;
			this.fakeBoldText = fakeBoldText;
		}

		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}

		public int getTextSize() {
			return textSize;
		}

		public void setFakeBoldText(boolean fakeBoldText) {
			this.fakeBoldText = fakeBoldText;
		}

		public boolean isFakeBoldText() {
			return fakeBoldText;
		}

		public void setStrokeColor(Color strokeColor) {
			this.strokeColor = strokeColor;
		}

		public Color getStrokeColor() {
			return strokeColor;
		}

		public void setStrokeWidth(float strokeWidth) {
			this.strokeWidth = strokeWidth;
		}

		public float getStrokeWidth() {
			return strokeWidth;
		}
	}
}
