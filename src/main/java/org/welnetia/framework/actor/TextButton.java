/*
 * Button that draws a centred text label over its background drawable. The label is built either
 * from a TTF font config or from a platform paint, and setText rebuilds it through the same route
 * while keeping the old scale, position and color. act forwards to the label. draw places the
 * label at the button centre plus textOffset every frame, then draws it over the button.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.zalvefen.magicbox.utils.StringUtils;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.FreeBitmapFont;
import org.welnetia.framework.ui.UIFactory;

/**
 * 背景图片 + 任意字体文字
 *
 */
public class TextButton extends Button{
	private Label textLabel;
	/**
	 * 字体偏移量
	 */
	private Vector2 textOffset = new Vector2();
	private boolean textBold;
	/**
	 * Exactly one of config and freePaint is set by the constructors; setText uses config when it
	 * is non-null and falls back to freePaint otherwise.
	 */
	private FontManager.FontConfig config;
	private FreeBitmapFont.FreePaint freePaint;
	
	public TextButton(String text, FontManager.FontConfig config, Drawable drawable){
		this(text, config, drawable, null, null);
	}
	
	public TextButton(String text, FontManager.FontConfig config, Drawable drawable, Drawable pressedDrawable, 
							Drawable disableDrawable){
		super(drawable, pressedDrawable, disableDrawable);
		// The button takes the normal drawable's minimum size.
		setSize(drawable.getMinWidth(), drawable.getMinHeight());
		this.config = config;
		if(text != null){
			textLabel = UIFactory.getTTFLabel(text, config);
			textLabel.setAlignment(Align.center);
		}
	}
	public TextButton(String text, FreeBitmapFont.FreePaint paint, Drawable drawable){
		this(text, paint, drawable, null, null);
	}
	public TextButton(String text, FreeBitmapFont.FreePaint paint, Drawable drawable, Drawable pressedDrawable, 
			Drawable disableDrawable){
		super(drawable, pressedDrawable, disableDrawable);
		setSize(drawable.getMinWidth(), drawable.getMinHeight());
		this.freePaint = paint;
		if(text != null){
			textLabel = UIFactory.getPlatformLabel(text, paint);
			textLabel.setAlignment(Align.center);
		}
	}
	
	public TextButton(Drawable drawable){
		this(drawable, null, null);
	}
	
	public TextButton(Drawable drawable, Drawable pressedDrawable, 
			Drawable disableDrawable){
		// No label is made here, but the default config is kept, so a later setText builds a TTF
		// label.
		this(null, FontManager.FontConfig.defaultConfig(), drawable, pressedDrawable, disableDrawable);
	}
	
	public String getText (){
		return textLabel != null ? textLabel.getText().toString() : null;
	}
	/**
	 * Does nothing for empty text or unchanged text. Otherwise it makes a new label and copies
	 * over the old font scale, position and color. With no earlier label it uses scale 1, position
	 * 0,0 and black.
	 */
	public void setText(String text){
		if(StringUtils.isEmpty(text) || (textLabel != null && text.equals(textLabel.getText().toString())))
			return;
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		float positionX = 0;
		float positionY = 0;
		Color color = Color.BLACK;
		if(textLabel != null){
			scaleX = textLabel.getFontScaleX();
			scaleY = textLabel.getFontScaleY();
			positionX = textLabel.getX();
			positionY = textLabel.getY();
			color = textLabel.getColor();
		}
		if(config != null)
			textLabel = UIFactory.getTTFLabel(text, config);
		else
			textLabel = UIFactory.getPlatformLabel(text, freePaint);
		textLabel.setAlignment(Align.center);
		textLabel.setFontScale(scaleX, scaleY);
		textLabel.setPosition(positionX, positionY);
		textLabel.setColor(color);
	}

	public void setTextFontsize(float x, float y){
		if(textLabel != null)
			textLabel.setFontScale(x, y);
	}
	public void setTextPosition (float x, float y, int alignment) {
		if(textLabel != null)
			textLabel.setPosition(x, y, alignment);
	}
	/**
	 * 文字偏移量（相对于按钮中心）
	 * @param x
	 * @param y
	 */
	public void setTextOffset(float x, float y) {
		this.textOffset.x = x;
		this.textOffset.y = y;
	}
	
	public void setTextColor(Color color) {
		if(textLabel != null)
			textLabel.setColor(color);
	}
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if(textLabel != null)
			this.textLabel.setPosition(getX() + getWidth()/ 2, getY() + getHeight() / 2, Align.center);
	}
	@Override
	public void setPosition(float x, float y, int alignment) {
		super.setPosition(x, y, alignment);
		if(textLabel != null)
			this.textLabel.setPosition(getX() + getWidth()/ 2, getY() + getHeight() / 2, Align.center);
	}
	
	/**
	 * Lasts only until the next draw, which recentres the label; setTextOffset is the lasting way
	 * to move it.
	 */
	public void setTextPosition(float x, float y){
		if(textLabel != null)
			this.textLabel.setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(textLabel != null)
			this.textLabel.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(textLabel != null){
			this.textLabel.setPosition(getX() + getWidth()/ 2 + this.textOffset.x, 
									 getY() + getHeight() / 2 + this.textOffset.y, Align.center);
			this.textLabel.draw(batch, parentAlpha);
		}
	}
}
