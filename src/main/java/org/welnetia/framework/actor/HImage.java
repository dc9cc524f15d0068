/*
 * An Image that draws itself lightened while a pointer is held on it. A ClickListener sets a
 * pressed flag on touch down and clears it on touch up. draw reads that flag: when pressed, it
 * switches the batch to additive blending and tints the actor dark grey for one draw. It then
 * restores the actor colour, the batch colour and the usual alpha blend. All constructors chain to
 * the three-argument one, which adds the listener.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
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

/**
 * 带按下效果的Image：按下时以叠加混合方式绘制，本身不具备任何独立功能（按钮，复选等）
 */

public class HImage extends Image {
    private boolean pressedState;
    // The actor's own colour, kept while a pressed draw tints it.
    private final Color unpressedColor = new Color();

    public HImage() {
        this((Drawable) null);
    }

    public HImage(NinePatch patch) {
        this(new NinePatchDrawable(patch));
    }

    public HImage(TextureRegion region) {
        this(new TextureRegionDrawable(region));
    }

    public HImage(Texture texture) {
        this(new TextureRegionDrawable(new TextureRegion(texture)));
    }


    public HImage(Skin skin, String drawableName) {
        this(skin.getDrawable(drawableName));
    }

    public HImage(Drawable drawable) {
        this(drawable, Scaling.stretch);
    }

    public HImage(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
        pressedState = false;

        // Every constructor reaches this point, so every instance gets the listener.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pressedState = true;
                // Returns ClickListener's own answer, which decides whether the matching touchUp
                // reaches this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pressedState = false;
                super.touchUp(event, x, y, pointer, button);
            }

        });
    }

    public HImage(Drawable drawable, Scaling scaling) {
        this(drawable, scaling, Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (pressedState) {
            // With GL_ONE, GL_ONE the colour is added to what is already drawn. Under the 0.3
            // tint, a white texel adds 0.3 to each channel.
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
            // Image.draw overwrites the batch colour, so it is saved to be put back after the
            // draw.
            float color = batch.getPackedColor();
            // Image.draw takes the batch colour from the actor's, so the tint goes there for
            // this draw.
            unpressedColor.set(getColor());
            setColor(0.3f, 0.3f, 0.3f, 1);
            super.draw(batch, parentAlpha);
            setColor(unpressedColor);
            batch.setPackedColor(color);
            // Always resets to the standard alpha blend, not to whatever function was set before.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
