/*
 * A label that wraps its text at spaces by inserting newlines so each line fits a given width.
 * setTextWidth changes the width and, if setShouldLayout(true) was called, rebuilds the wrapping.
 * Word widths are summed from the font's glyph advances with color markup such as [#fff] removed.
 * Newlines are inserted into the marked text before each word that would overflow a line. The
 * height is then set to the preferred height.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.FreeBitmapFont;

public class SmartLabel extends PLabel {

	/**
	 * False by default, so setTextWidth only resizes.
	 */
	private boolean shouldLayout;

	public SmartLabel(CharSequence text, FreeBitmapFont.FreePaint paint) {
		super(text, paint);
	}
	
	public SmartLabel(CharSequence text, FontManager.FontConfig config){
		super(text, config);
	}

	/**
	 * An unchanged width does nothing, not even a rewrap.
	 */
	public void setTextWidth(float width) {
		float currentWidth = getWidth();
		if (currentWidth != width) {
			setWidth(width);
			if (shouldLayout) {
				reConstructText();
			}
		}
	}

	private void reConstructText() {

		com.badlogic.gdx.utils.StringBuilder realText = getText();
		// Newlines from an earlier wrap go first, so the text is wrapped afresh.
		realText.replace("\n", "");

		String text = realText.toString();

		BitmapFont.BitmapFontData data = getStyle().font.getData();
		
		// widths are measured without color markup, insert positions use the marked text
		String[] textArray = text.replaceAll("\\[[#a-zA-Z0-9]+\\]", "").split(" ");
		String[] markedTextArray = text.split(" ");

		// Widths are summed from what the font advances by for each glyph, and every character
		// must have a glyph or this throws.
		int spaceWidth = data.getGlyph(' ').xadvance;
		int textArrayWidth[] = new int[textArray.length];

		for (int i = 0; i < textArray.length; ++i) {
			int wordLength = textArray[i].length();
			for (int j = 0; j < wordLength; ++j) {
				BitmapFont.Glyph glyph = data.getGlyph(textArray[i].charAt(j));
				if (null == glyph) {
					throw new GdxRuntimeException("can't find glyph '" + textArray[i].charAt(j) + "'");
				}
				textArrayWidth[i] += glyph.xadvance;
			}
		}

		// sum is the running width of the current line and point is the index of its first word.
		// insertCount is the number of newlines already inserted, which shift later offsets by one
		// each.
		int sum = 0;
		int point = 0;
		int insertCount = 0;
		for (int i = 0; i < textArrayWidth.length; ++i) {
			sum += (i == textArrayWidth.length - 1 ? textArrayWidth[i] : textArrayWidth[i] + spaceWidth);

			// The first word of a line, with its trailing space width included, must fit on its
			// own. Otherwise this throws.
			if (i == 0 && sum > getWidth() || (i == point) && sum > getWidth()) {
				throw new GdxRuntimeException("label width can't be smaller than the length of one word " + sum + " > " + getWidth());
			}

			// Example: with width 100, space 10 and three words each 40 wide, the sums are 50, 100
			// and 150. Word 2 overflows, so a newline goes in front of it. i-- then measures word
			// 2 again as the first word of the new line.
			if (sum > getWidth()) {

				int index = 0;

				for (int j = 0; j < point; j++) {
					index += markedTextArray[j].length() + 1;
				}

				for (int j = point; j < i; j++) {
					index += markedTextArray[j].length() + 1;
				}

				index += insertCount;

				realText.insert(index, '\n');

				point = i;
				sum = 0;
				insertCount++;
				i--;
			}
		}

		setHeight(getPrefHeight());

	}

	public void setShouldLayout(boolean shouldLayout) {
		this.shouldLayout = shouldLayout;
	}
}
