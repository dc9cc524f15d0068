/*
 * Displays an image that dims to 0.6 alpha while pressed and returns to full alpha on release,
 * keeping its RGB tint. Every constructor ends in the three-argument one, which attaches the press
 * listener; the others default to stretch scaling and centre alignment.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class AlphaImage extends Image {

	public AlphaImage() {
		this((Drawable) null);
	}

	public AlphaImage(NinePatch patch) {
		this(new NinePatchDrawable(patch), Scaling.stretch, Align.center);
	}

	public AlphaImage(TextureRegion region) {
		this(new TextureRegionDrawable(region), Scaling.stretch, Align.center);
	}

	public AlphaImage(Texture texture) {
		this(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public AlphaImage(Skin skin, String drawableName) {
		this(skin.getDrawable(drawableName), Scaling.stretch, Align.center);
	}

	public AlphaImage(Drawable drawable) {
		this(drawable, Scaling.stretch, Align.center);
	}

	public AlphaImage(Drawable drawable, Scaling scaling) {
		this(drawable, scaling, Align.center);
	}

	/**
	 * Alpha is restored both in clicked and in touchUp, so the image also brightens again when the
	 * press is released outside its bounds.
	 */
	public AlphaImage(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);
		addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setColor(getColor().r, getColor().g, getColor().b, 0.6f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Restored before the base call, so click handlers see the image at full alpha.
				setColor(getColor().r, getColor().g, getColor().b, 1f);
				super.clicked(event, x, y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				setColor(getColor().r, getColor().g, getColor().b, 1f);
			}
		});
	}

}
