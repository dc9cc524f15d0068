/*
 * Tile-style button: a near-white rectangle with an icon centred above its middle and an optional
 * caption below the icon. A click listener flips isPressed on touch down and off on touch up. draw
 * lays out all parts from the actor's position each frame, and while the button is pressed it
 * covers them with a translucent gray mask. The size overrides keep both rectangles matching the
 * actor; the icon keeps its drawable's own size.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.ui.UIFactory;

/**
 * 背景图片 + 任意字体文字(背景框外部) 例如： icon对应文字
 *
 */
public class TextOutButton extends Actor {
	/**
	 * Both rectangles come from UIFactory.getPointImage and differ only in tint: the background is
	 * near white, and the mask is gray at half alpha.
	 */
	private Image backImage;
	private Image backImageMaskImage;
	private Label label;
	private Image icon;
	
	//是否按下状态
	private boolean isPressed;
	
	public TextOutButton(String text, Drawable drawable) {
		super();
		this.icon = new Image(drawable);
		this.backImage = UIFactory.getPointImage();
		this.backImage.setColor(0.98f, 0.98f, 0.98f, 1.0f);
		this.backImageMaskImage = UIFactory.getPointImage();
		this.backImageMaskImage.setColor(0.75f, 0.75f, 0.75f, 0.5f);
			
		// Caption is made only for non-empty text, in black at size 22; otherwise label stays
		// null, and act and draw skip it.
		if(text != null && !text.equals("")){
			FontManager.FontConfig fontConfig = new FontManager.FontConfig();
			fontConfig.size = 22;
			this.label = UIFactory.getTTFLabel(text, fontConfig);
			this.label.setColor(Color.BLACK);
		}
		
		// Calls super in both handlers so ClickListener still tracks the press and fires clicks.
		this.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				isPressed = true;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				isPressed = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		this.backImage.setSize(width, height);
		this.backImageMaskImage.setSize(width, height);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		this.backImage.setWidth(width);
		this.backImageMaskImage.setWidth(width);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		this.backImage.setHeight(height);
		this.backImageMaskImage.setHeight(height);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		this.backImage.setSize(width, height);
		this.backImageMaskImage.setSize(width, height);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.backImage.act(delta);
		this.backImageMaskImage.act(delta);
		
		this.icon.act(delta);
		if(this.label != null)
			this.label.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		this.backImage.setPosition(getX(), getY());
		this.backImage.draw(batch, parentAlpha);
		
		// Raises the icon centre 30 above the actor centre: with the actor at y 0, height 200, and
		// a 60-high icon, the icon's bottom is at 100.
		this.icon.setPosition(getX() + getWidth()/ 2 - this.icon.getWidth()/2, 
				 getY() + getHeight() / 2 - this.icon.getHeight()/2 + 30);
		this.icon.draw(batch, parentAlpha);
		
		if(this.label != null) {
			// Caption is centred horizontally with its top 30 below the icon's bottom, which is 70
			// in the example above.
			this.label.setPosition(getX() + getWidth()/ 2 - this.label.getWidth()/2,
					icon.getY() - this.label.getHeight() - 30);
			this.label.draw(batch, parentAlpha);
		}
		// Drawn last so the mask dims the icon and caption as well as the background.
		if(isPressed) {
			this.backImageMaskImage.setPosition(getX(), getY());
			this.backImageMaskImage.draw(batch, parentAlpha);
		}
	}
}
