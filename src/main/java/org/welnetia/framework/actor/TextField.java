/*
 * Input box actor that shows its background and one gray or black label: the hint when there is no
 * content, otherwise the content. In password mode the content is shown as bullet dots. Each text
 * change builds a platform bitmap font sized from the background height. The font covers the shown
 * characters plus the dot used for the "..." that marks text longer than maxLength. The label is
 * made once in the constructor and only restyled later. draw lays it left-aligned and vertically
 * centred over the background.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.FreeBitmapFont;

//输入框组件
public class TextField extends Actor
{
	//输入框背景图片
	private Drawable back;
	//输入的文字
	private String content;
	//提示文字
	private String hintMessage;
	//显示文字的label
	private Label label;
	/**
	 * Only changes what setContentText shows, so the mask appears or goes away at the next call
	 * with different content.
	 */
	private boolean isPasswordMode;
	//显示文字最大长度
	private int maxLength = 12;
	/**
	 * Limit on how many bullets are shown; password text is cut to this length with no "..."
	 * added.
	 */
	private int pwdMaxLength = 16;
	/**
	 * 构造
	 * 
	 * @param hintMessage
	 *            提示文字
	 * @param textField
	 *            输入框背景图片
	 * @param ninePatch ninePatch拉伸属性（left = x, right = x + width, top = y + height, bottom = y）
	 * 
	 */
	public TextField(String hintMessage ,Drawable textField, Rectangle ninePatch)
	{
		// NinePatch takes left, right, top and bottom in that order, and textField must be a
		// TextureRegionDrawable for the cast. This branch sets no size, so the caller must size
		// the actor.
		if(ninePatch != null){
			this.back = new NinePatchDrawable(new NinePatch(((TextureRegionDrawable)textField).getRegion(),
					(int)ninePatch.x,
					(int)(ninePatch.x + ninePatch.width),
					(int)(ninePatch.y + ninePatch.height),
					(int)ninePatch.y));
		}else{
			this.back = textField;
			this.setSize(textField.getMinWidth(), textField.getMinHeight());
		}
		// A missing hint is an empty one. The label is always made, since setHintMessage,
		// setContentText and setLabelColor all need it.
		if(hintMessage == null)
			hintMessage = "";
		this.hintMessage = hintMessage;
		FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
		// Glyph height is the background's minimum height less 10: a 50-pixel box gets 40-pixel
		// text.
		paint.setTextSize((int)(textField.getMinHeight() - 10));
		BitmapFont bitmap = FontManager.getInstance().getPlatformBitmapFont(hintMessage + ".", paint);
		this.label = new Label(hintMessage, new Label.LabelStyle(bitmap, Color.GRAY));
		// With maxLength 12, a 15-character hint shows its first 12 characters followed by "...".
		if(hintMessage.length() > maxLength){
			this.label.setText(hintMessage.substring(0, maxLength) + "...");
		}
	}

	public TextField(Drawable textField){
		this(" ", textField, null);
	}
	
	public TextField(Drawable textField, Rectangle ninePatch){
		this(" ", textField, ninePatch);
	}
	
	/**
	 * 设置提示文字
	 * 
	 * @param hintMessage
	 */
	public void setHintMessage(String hintMessage)
	{
		// Rebuilds the font and label only when the hint changes. It sizes text from back, which
		// is the nine-patch in that constructor path.
		if((this.hintMessage == null) || (!this.hintMessage.equals(hintMessage)))
		{
			this.hintMessage = hintMessage;
			FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
			paint.setTextSize((int)(back.getMinHeight() - 10));
			BitmapFont bitmap = FontManager.getInstance().getPlatformBitmapFont(hintMessage + ".", paint);
			this.label.setStyle(new Label.LabelStyle(bitmap, Color.GRAY));
			this.label.setText(hintMessage);
			if(hintMessage.length() > maxLength){
				this.label.setText(hintMessage.substring(0, maxLength) + "...");
			}
		}
	}

	/**
	 * 设置提示文字
	 * 
	 * @param hintMessage
	 */
	public void setHintMessage(String hintMessage, FontManager.FontConfig fontConfig)
	{
		if((this.hintMessage == null) || (!this.hintMessage.equals(hintMessage)))
		{
			this.hintMessage = hintMessage;
			// Same as the other overload, but the font comes from the given config and takes no
			// "." glyph.
			BitmapFont bitmap = FontManager.createFont(hintMessage, fontConfig);
			this.label.setStyle(new Label.LabelStyle(bitmap, Color.GRAY));
			this.label.setText(hintMessage);
			if(hintMessage.length() > maxLength){
				this.label.setText(hintMessage.substring(0, maxLength) + "...");
			}
		}
	}
	
	/**
	 * 获得输入的文字
	 * 
	 * @return
	 */
	public String getContentText()
	{
		return content;
	}
	
	public String getHintMessage() {
		return this.hintMessage;
	}
	
	public void setPasswordMode(boolean isPasswordMode) {
		if(isPasswordMode != this.isPasswordMode) {
			this.isPasswordMode = isPasswordMode;
		}
	}

	/**
	 * 设置输入的文字
	 * 
	 * @param content
	 */
	public void setContentText(String content)
	{
		// Non-empty content is drawn in black with a font that also covers the bullet and the dot.
		// Password mode shows one bullet per character up to pwdMaxLength, so 20 characters with
		// the default 16 give 16 bullets. Empty content brings back the gray hint, truncated the
		// same way as in the constructor.
		if((this.content == null) || (!this.content.equals(content)))
		{
			this.content = content;
			if(!this.content.equals(""))
			{
				FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
				paint.setTextSize((int)(back.getMinHeight() - 10));
				BitmapFont bitmap = FontManager.getInstance().getPlatformBitmapFont(this.content + "•.", paint);
				this.label.setStyle(new Label.LabelStyle(bitmap, Color.BLACK));
				if(isPasswordMode) {
					String tempString = "";
					int n = 0;
					if(content.length() > pwdMaxLength) {
						n = pwdMaxLength;
					} else {
						n = content.length();
					}
					for(int i = 0; i < n; i ++) {
						tempString += "•";
					}
					this.label.setText(tempString);
				} else {
					this.label.setText(content);
					if(content.length() > maxLength){
						this.label.setText(content.substring(0, maxLength) + "...");
					}
				}
			}
			else
			{
				FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
				paint.setTextSize((int)(back.getMinHeight() - 10));
				BitmapFont bitmap = FontManager.getInstance().getPlatformBitmapFont(this.hintMessage + ".", paint);
				this.label.setStyle(new Label.LabelStyle(bitmap, Color.GRAY));
				this.label.setText(this.hintMessage);
				if(hintMessage.length() > maxLength){
					this.label.setText(hintMessage.substring(0, maxLength) + "...");
				}
			}
		}
	}
	
	public void setMaxLength(int max) {
		this.maxLength = max;
	}
	
	public int getMaxLength() {
		return this.maxLength;
	}
	
	public void setPasswardMaxLength(int max) {
		this.pwdMaxLength = max;
	}

	public int getPasswardMaxLength() {
		return this.pwdMaxLength;
	}
	
	public void setLabelColor(Color labelColor) {
		this.label.setColor(labelColor);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Saves the batch color so the tint set here for the background does not leak into later
		// actors.
		float color = batch.getPackedColor();
		batch.setColor(getColor().r, getColor().g, getColor().b,
				getColor().a * parentAlpha);

		back.draw(batch, getX(), getY(), getWidth(), getHeight());
		if (label != null) {
			// The label sits 4 pixels in from the left edge and is centred on the box's height.
			this.label.setPosition(getX() + 4, getY() + getHeight() / 2
					- label.getMinHeight()/2);
			this.label.draw(batch, parentAlpha);
		}
		batch.setPackedColor(color);
	}
}
