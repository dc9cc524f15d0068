/*
 * A Label that gets a new font made for each new text. setText asks FontManager for a font of the
 * style's size built for just that string. It then installs a new style holding that font,
 * disposes the old font, and sets the text.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.welnetia.framework.FontManager;

public class LabelTTF extends Label {

    public LabelTTF(CharSequence text, LabelTTFStyle style) {
        super(text, style);
    }

    @Override
    public void setText(CharSequence newText) {
        // Text that has not changed skips the rebuild, so the current font is kept.
        if (!this.getText().toString().equals(newText)) {
            LabelTTFStyle oldStyle = (LabelTTFStyle) getStyle();

            FontManager.FontConfig config = new FontManager.FontConfig();
            config.size = oldStyle.fontSize;

            BitmapFont bitmapFont = FontManager.createFont(newText.toString(), config);
            // The new style is always white, so any other colour the old style had is lost.
            setStyle(new LabelTTFStyle(bitmapFont, Color.WHITE, oldStyle.fontSize));
            FontManager.disposeFont(oldStyle.font);
            super.setText(newText);
        }
    }

    @Override
    public void setStyle(LabelStyle style) {
        super.setStyle(style);
    }

    public static class LabelTTFStyle extends LabelStyle {
        public int fontSize;

        public LabelTTFStyle(BitmapFont font, Color fontColor, int fontSize) {
            super(font, fontColor);
            this.fontSize = fontSize;
        }
    }
}
