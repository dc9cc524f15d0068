/*
 * Plays a frame animation as a scene actor, sized to its first frame. act advances the play time
 * only while isAct is true; when paused it keeps showing the frame at the current time, or the
 * first frame if nothing has been shown yet. draw tints the batch with the actor's color, draws
 * the current frame, and puts the batch's previous color back.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimateActor extends Actor {

	public Animation<TextureRegion> animation;
	public float stateTime;
	public TextureRegion keyFrame;
	public boolean isAct;
	public boolean flipX;
	public boolean flipY;

	/**
	 * At least one frame is needed, since the size is read from keyFrames[0].
	 */
	public AnimateActor(float frameDuration, TextureRegion... keyFrames) {
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		setSize(keyFrames[0].getRegionWidth(), keyFrames[0].getRegionHeight());
	}

	public boolean isAct() {
		return isAct;
	}

	public void setAct(boolean isAct) {
		this.isAct = isAct;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public boolean isFlipY() {
		return flipY;
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}

	public void setAnimationPlayMode(Animation.PlayMode playMode) {
		animation.setPlayMode(playMode);
	}

	public void setAnimationDuration(float duration) {
		animation.setFrameDuration(duration);
	}

	/**
	 * Replaces frames in place inside the animation's own array; input of a different length is
	 * silently ignored.
	 */
	public void setKeyFrames(TextureRegion... keyFrames) {
		TextureRegion[] frames = animation.getKeyFrames();
		if (keyFrames.length == frames.length) {
			for (int i=0;i<frames.length;i++) {
				frames[i] = keyFrames[i];
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isAct) {
			stateTime += delta;
			keyFrame = animation.getKeyFrame(stateTime);
		} else {
			// Before any playing step the first frame is shown; afterwards a pause freezes on the
			// frame reached.
			if (keyFrame == null) {
				keyFrame = animation.getKeyFrames()[0];
			} else {
				keyFrame = animation.getKeyFrame(stateTime);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (keyFrame != null) {
			float color = batch.getPackedColor();
			batch.setColor(getColor());
			// The source rectangle uses the actor's width and height, so it matches the frame
			// region only while the actor keeps the size set from the first frame.
			batch.draw(keyFrame.getTexture(), getX(), getY(), getOriginX(),
					getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation(), keyFrame.getRegionX(), keyFrame.getRegionY(), (int) getWidth(), (int) getHeight(), isFlipX(),
					isFlipY());
			// Restores the saved packed color so later draws in the same batch are not tinted by
			// this actor.
			batch.setPackedColor(color);
		}
	}
}
