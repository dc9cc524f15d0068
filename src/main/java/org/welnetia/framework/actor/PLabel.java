/*
 * A Label whose font is made for its own current text, either as a platform font from a paint or
 * from a FontManager config. Which constructor was used decides the font source for every later
 * setText. setText makes a font for the new string, puts it in the same style, and disposes the
 * old font. It then sizes the label to its preferred size.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.FreeBitmapFont;

public class PLabel extends Label {
    /**
     * Only one of paint and config is set, depending on the constructor. setText checks paint
     * first.
     */
    private FreeBitmapFont.FreePaint paint;
    private FontManager.FontConfig config;

    public PLabel(CharSequence text, FreeBitmapFont.FreePaint paint) {
        super(
                text,
                new LabelStyle(
                        FontManager.getInstance().getPlatformBitmapFont(text.toString(), paint),
                        null
                )
        );
        // The label starts at exactly the size of its text.
        setSize(getPrefWidth(), getPrefHeight());
        this.paint = paint;
    }

    public PLabel(CharSequence text, FontManager.FontConfig config) {
        super(
                text,
                new LabelStyle(
                        FontManager.createFont(text.toString(), config),
                        null
                )
        );
        setSize(getPrefWidth(), getPrefHeight());
        this.config = config;
    }

    public void setMarkupEnabled(boolean enable) {
        LabelStyle labelStyle = getStyle();
        if (labelStyle != null && labelStyle.font != null) {
            // The flag is stored on the current font's data.
            labelStyle.font.getData().markupEnabled = enable;
        }

    }

    public boolean isMarkupEnabled() {
        LabelStyle labelStyle = getStyle();
        if (labelStyle != null && labelStyle.font != null) {
            return labelStyle.font.getData().markupEnabled;
        }
        return false;
    }

    @Override
    public void setText(CharSequence newText) {

        // Null or empty text becomes a single space, e.g. setText("") shows " ".
        if (newText == null || newText.equals("")) {
            newText = " ";
        }

        // The comparison uses the replaced text, so repeated empty calls don't make a new font.
        if (!getText().toString().equals(newText)) {
            LabelStyle labelStyle = getStyle();
            BitmapFont oldFont = labelStyle.font;
            if (paint != null) {
                labelStyle.font = FontManager.getInstance().getPlatformBitmapFont(newText.toString(), paint);
            } else {
                labelStyle.font = FontManager.createFont(newText.toString(), config);
            }
            // The same style object is changed and set again so the label updates its layout for
            // the new font.
            setStyle(labelStyle);
            // The replaced font was made for this label alone.
            FontManager.disposeFont(oldFont);
            super.setText(newText);

            // The size follows the text each time it changes.
            this.setSize(getPrefWidth(), getPrefHeight());//update
        }
    }
}
