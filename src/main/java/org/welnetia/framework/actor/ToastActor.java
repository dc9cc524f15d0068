/*
 * Builds a self-removing toast from one static call. showWithText sizes a label against half the
 * stage width, adds the actor to the stage, centres it horizontally at a fifth of the stage height
 * and queues a rise, delay, rise-with-fade and remove sequence. The actor holds a background image
 * and a label that it draws by hand, so the movement and colour overrides pass each change on to
 * them, and draw re-centres the label on the background every frame.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.welnetia.framework.FreeBitmapFont;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ui.BaseStage;
import org.welnetia.framework.ui.UIFactory;

/**
 * Short text message on a dark background that rises, waits, fades out and removes itself.
 */
public class ToastActor extends Actor {
    /**
     * Neither this image nor the label is ever added to a stage or group, so act and draw below
     * are the only places they update and render.
     */
    private Image backImage = UIFactory.getPointImage();
    private Label label;
    private float offsetX, offsetY;// label绘制的偏移量

    /**
     * The text is fake-bold at the given size. The opaque dark grey goes through the setColor
     * override, so it tints the background and not the label.
     */
    private ToastActor(String text, int textSize) {
        FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        label = UIFactory.getPlatformLabel(text, paint);
        setColor(50/255f,50/255f,50/255f,1f);
    }

    public void setTextOffset(float offsetX, float offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Wraps only when the one-line width exceeds maxWidth, then pads the background 30 wider and 8
     * taller and gives the actor that size. For example, with maxWidth 400 and a label 500 wide,
     * the label wraps at 400 and the toast is 430 wide.
     */
    public void configSize(float maxWidth) {
        if (label.getPrefWidth() > maxWidth) {
            label.setWrap(true);
            label.setSize(maxWidth, label.getPrefHeight());
        } else {
            label.setSize(label.getPrefWidth(), label.getPrefHeight());
        }
        backImage.setSize(label.getWidth() + 30, label.getPrefHeight() + 8);
        setSize(backImage.getWidth(), backImage.getHeight());
    }
    
    public static ToastActor showWithText(String text) {
        return showWithText(text, 0.5f);
    }

    /**
     * configSize runs before setPosition so the centring uses the final width: on an 800-wide
     * stage, a 430-wide toast sits at x 185. With the default 0.5 s delay the toast lives about
     * 1.3 s before removal.
     */
    public static ToastActor showWithText(String text, float duration) {
        final ToastActor actor = new ToastActor(text, 24);
        BaseStage stage = GameManager.getStage();
        actor.configSize(stage.getWidth() / 2f);
        stage.addActor(actor);
        actor.setPosition(stage.getWidth() / 2f - actor.getWidth() / 2f, stage.getHeight() / 5f);
        actor.addAction(Actions.sequence(Actions.moveBy(0, 40, 0.3f, Interpolation.pow5Out), Actions.delay(duration),
                Actions.parallel(Actions.moveBy(0, 50, 0.5f), Actions.fadeOut(0.5f)),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        actor.remove();
                    }
                })));
        return actor;
    }

    /**
     * MoveByAction moves the actor through moveBy, so the background and label are shifted here as
     * well and rise with it.
     */
    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        backImage.moveBy(x, y);
        label.moveBy(x, y);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        backImage.setColor(color);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        backImage.setColor(r, g, b, a);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        backImage.setPosition(x, y);
        label.setPosition((getWidth() - label.getPrefWidth())/2 + x,
                (getHeight() - label.getPrefHeight())/2 + y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        backImage.setPosition(x, y, alignment);
        label.setPosition((getWidth() - label.getPrefWidth())/2 + x,
                (getHeight() - label.getPrefHeight())/2 + y, alignment);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        backImage.setBounds(x, y, width, height);
        label.setBounds((getWidth() - label.getPrefWidth())/2 + x,
                (getHeight() - label.getPrefHeight())/2 + y, width, height);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        backImage.setX(x);
        label.setX((getWidth() - label.getPrefWidth())/2 + x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        backImage.setY(y);
        label.setY((getHeight() - label.getPrefHeight())/2 + y);
    }
    
	/**
	 * Runs any actions queued on the background or label, which nothing else would tick.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if(backImage != null){
			backImage.act(delta);
		}
		
		if(label != null){
			label.act(delta);
		}
	}

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (backImage != null) {
            backImage.setColor(getColor());
            backImage.draw(batch, parentAlpha);
        }
        if (label != null) {
            label.setPosition(backImage.getX() + backImage.getWidth() / 2 - label.getWidth()
                    / 2 + offsetX, backImage.getY() + backImage.getHeight() / 2 - label.getHeight() / 2 + offsetY);
            // fadeOut changes only this actor's colour alpha and never calls setColor. Each frame
            // therefore copies the whole colour to the background and only the alpha to the label,
            // which keeps the text's own RGB.
            label.setColor(label.getColor().r, label.getColor().g, label.getColor().b, getColor().a);
            label.draw(batch, parentAlpha);
        }
    }
}
