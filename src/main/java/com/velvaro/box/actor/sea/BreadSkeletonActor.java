/*
 * A drifting actor that moves by a per-frame velocity, bounces off the stage edges by reflecting
 * its heading, and slows to a stop. While it is stopped and idle, it scans its sibling actors for
 * the nearest fish of five listed classes inside its "collition" area. It pulls that fish beside
 * itself with a sequence, then pushes itself away from the fish's starting point. leaseCount
 * allows four grabs, and each grab plays "seq" + (4 - leaseCount). After the last grab the actor
 * removes itself. targetActor blocks new searches during a grab, and keepDown makes the actor sink
 * once after the next stop.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

public class BreadSkeletonActor extends BoxBaseActor {

	public BreadSkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}
	
	public BreadSkeletonActor(String skeletonName) {
		super(skeletonName);
	}
	
	public BreadSkeletonActor(String name, TextureAtlas resource) {
		super(name, resource);
	}

	/**
	 * Horizontal velocity in pixels per frame. act adds it to x each frame without scaling it by
	 * delta.
	 */
	private float xSpeed;
	
	/**
	 * Vertical counterpart of xSpeed.
	 */
	private float ySpeed;
	
	/**
	 * Heading in degrees given to the last applyImpluse call. The edge checks read it to choose
	 * the reflected heading.
	 */
	private float last_angle;
	
	/**
	 * Grabs left. It drops by one at the start of each grab, and the grab that brings it to zero
	 * ends with remove().
	 */
	private int leaseCount = 4;
	
	/**
	 * Speed lost per second by each velocity component. init sets it to 4, replacing the default
	 * of 2.
	 */
	private int deflateStrongy = 2;
	
	/**
	 * The fish currently being pulled. While it is non-null, act starts no new search.
	 */
	private BoxBaseActor targetActor;
	
	/**
	 * Set after a grab that is not the last, so the actor sinks once the next time both speeds
	 * reach zero.
	 */
	private boolean keepDown;
	
	private int erasePosition;
	
	@Override
	public void init() {
		initActorConfig();
		leaseCount = 4;
		// A pooled bread taken away during a grab still holds that fish; it must search again.
		targetActor = null;
		deflateStrongy = 4;
		// The hit area starts at the centre minus half the scaled size and is twice the scaled
		// width and height. The target search tests fish against it.
		addHitArea("collition", new Rectangle(getX_Scale(Align.center) - getWidth_Scale()/2, getY_Scale(Align.center) - getHeight_Scale()/2, getWidth_Scale()*2, getHeight_Scale()*2));
		// x keeps one scaled width of margin inside 0 to 1100, and y is drawn from 650 to 800.
		setPosition(MathUtils.random(getWidth_Scale(),1100 - getWidth_Scale()), MathUtils.random(650,800));
		
		
		if (User.getInstance().isChinese()) {
			AudioEngine.playEffect("sound/Bread_0.mp3.mp3");
		} else {
			AudioEngine.playEffect("sound/Bread_1.mp3.mp3");
		}
		
		// seq0 plays first. Only when it ends does edge detection start, so the actor does not
		// move or search before then.
		scheduleSequence("seq0", new Runnable() {
			
			@Override
			public void run() {
				setStartDetectEdge(true);
				scheduleBehaviorByWeight();
			}
		});
	}
	
	public int getErasePosition() {
		return erasePosition;
	}
	
	/**
	 * Converts a heading in degrees into velocity components. Each branch reduces the heading to a
	 * reference angle of 0 to 90 degrees and sets the signs by quadrant. For example, 135 gives a
	 * reference of 45, so xSpeed = -impulse·0.707 and ySpeed = +impulse·0.707. Any value outside 0
	 * to 270, including 360 or a negative one, takes the last branch.
	 */
	public void applyImpluse(float angle,float impulse) {
		last_angle = angle;
        //根据角度设置移动方向
        if (angle >= 0&&angle <=90){
            //动物方向右上
            angle = angle*MathUtils.degreesToRadians;
            xSpeed = (float) (impulse*Math.cos(angle));
            ySpeed = (float) (impulse*Math.sin(angle));
        } else if (angle >90&&angle <=180){
            //方向左上
            angle = (180-angle)*MathUtils.degreesToRadians;
            xSpeed = (float) (-impulse*Math.cos(angle));
            ySpeed = (float) (impulse*Math.sin(angle));
        } else if (angle >180&&angle <=270){
            //方向左下
            angle = (angle - 180)*MathUtils.degreesToRadians;
            xSpeed = (float) (-impulse*Math.cos(angle));
            ySpeed = (float) (-impulse*Math.sin(angle));
        } else {
            //方向右下
            angle = (360-angle)*MathUtils.degreesToRadians;
            xSpeed = (float) (impulse*Math.cos(angle));
            ySpeed = (float) (-impulse*Math.sin(angle));
        }
	}
	
	public void setDeflateStrongy(int deflateStrongy) {
		this.deflateStrongy = deflateStrongy;
	}
	
	public void scheduleLeaveScene() {
		resetToScheduleAction();
		scheduleSequence("seq5", new Runnable() {
			
			@Override
			public void run() {
				remove();
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Both the bounce and the search use the parent and the stage, so a detached actor only
		// runs its actions.
		if (getParent() == null) {
			return;
		}
		if (isStartDetectEdge()) {
			setPosition(getX()+xSpeed, getY()+ySpeed);
			// A value of 0 means no bounce. Examples: on the right edge 30° reflects to 150° and
			// 300° to 240°; on the left edge 120° reflects to 60° and 200° to 340°. The vertical
			// checks run after the horizontal ones, so at a corner their result replaces the
			// horizontal one.
			float impact_angle = 0;
			if (getX() >= getStage().getWidth() - getWidth()) {
				if (last_angle >= 0 && last_angle <= 90) {
					//碰到边框,向左上方移动
					impact_angle = 180 - last_angle;
					
				}else if (last_angle >= 270 && last_angle <= 360) {
					//碰到边框,向左下方移动
					impact_angle = 540 - last_angle;
				}
			}else if (getX() <= 0) {
				if (last_angle >= 90 && last_angle <= 180) {
					//碰到边框,向右上方移动
					impact_angle = 180 - last_angle;
				}else if (last_angle >= 180 && last_angle <= 270) {
					//碰到边框,向右下方移动
					impact_angle = 540 - last_angle;
				}
			}
			
			if (getY() <= 0) {
				if (last_angle >= 180 && last_angle <= 270) {
					//碰到边框,向左上方移动
					impact_angle = 360 - last_angle;
				}else if (last_angle >= 270 && last_angle <= 360) {
					//碰到边框,向右上方移动
					impact_angle = 360 - last_angle;
				}
			}else if (getY() >= getStage().getHeight() - getHeight()) {
				if (last_angle >= 0 && last_angle <= 90) {
					//碰到边框,向右下方移动
					impact_angle = 360 - last_angle;
				}else if (last_angle >= 90 && last_angle <= 180) {
					//碰到边框,向左下方移动
					impact_angle = 360 - last_angle;
				}
			}
			// The modulo folds 360 to 0, so a heading that reflects exactly to 0 or 360 counts as
			// no bounce. A real bounce keeps the current speed, because the new impulse is the
			// length of the velocity.
			impact_angle = impact_angle % 360;
			if (impact_angle != 0) {
				float length = Vector2.len(xSpeed, ySpeed);
				applyImpluse(impact_angle, length);
			}
			// Deceleration is scaled by delta, while movement is not. With deflateStrongy 4 at 60
			// fps, each component loses about 0.067 per frame, so a speed of 8 takes about 120
			// frames to stop. Components within ±0.1 snap to 0. Because the two components decay
			// separately, the direction drifts as the actor slows.
			float deflate = deflateStrongy * delta;
			if (xSpeed > 0.1f) {
				xSpeed -= deflate;
			}
			if (xSpeed < -0.1f) {
				xSpeed += deflate;
			}
			if (ySpeed > 0.1f) {
				ySpeed -= deflate;
			}
			if (ySpeed < -0.1f) {
				ySpeed += deflate;
			}
			if (xSpeed <= 0.1f && xSpeed >= -0.1f) {
				
				xSpeed = 0;
			}
			if (ySpeed <= 0.1f && ySpeed >= -0.1f) {
				ySpeed = 0;
			}
			
			// After a grab, once stopped, edge detection pauses and the actor sinks by a quarter
			// to half of its centre height. The duration slideDistance/centre height*4 works out
			// to 1 to 2 seconds.
			if (xSpeed == 0 && ySpeed == 0 && keepDown) {
				keepDown = false;
				setStartDetectEdge(false);
				float slideDistance = MathUtils.random(getY_Scale(Align.center)/4, getY_Scale(Align.center)/2);
				addAction(Actions.sequence(Actions.moveBy(0, -slideDistance,slideDistance/getY_Scale(Align.center)*4),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						setStartDetectEdge(true);
					}
				})));
			}
		}
		
		// The search runs only when movement is enabled, no sequence is playing, no grab is in
		// progress and both speeds are zero.
		if (isStartDetectEdge() && !isScheduleSequence() && targetActor==null) {
			if (xSpeed == 0 && ySpeed == 0) {
				//遍历寻找最近的可爆破目标
				SnapshotArray<Actor> actors = getParent().getChildren();
				BoxBaseActor targetActor = null;
				float minLen2 = Float.MAX_VALUE;
				for (int i = 0; i < actors.size; i++) {
					Actor actor = actors.get(i);
					if (actor instanceof BoxBaseActor) {
						BoxBaseActor boxBaseActor = (BoxBaseActor) actor;
						if (boxBaseActor.isStartDetectEdge() && !boxBaseActor.isScheduleSequence()) {
							// The class check uses an exact class match, so subclasses of these
							// fish are not picked.
							if (boxBaseActor.getClass() == SardineSkeletonActor.class 
									|| boxBaseActor.getClass() == ButterflyFishActor.class
									|| boxBaseActor.getClass() == CoarseSkinDreamActor.class
									|| boxBaseActor.getClass() == SeaTurtleActor.class
									|| boxBaseActor.getClass() == OctopusActor.class) {
								// Among the fish whose scaled box overlaps the hit area, the
								// nearest one wins. Squared centre distance is enough for the
								// comparison.
								if (hitAreaRectangle("collition", boxBaseActor.getX_Scale(), boxBaseActor.getY_Scale(), boxBaseActor.getWidth_Scale(), boxBaseActor.getHeight_Scale())) {
									float len2 = Vector2.len2(boxBaseActor.getX_Scale(Align.center) - getX_Scale(Align.center), boxBaseActor.getY_Scale(Align.center) - getY_Scale(Align.center));
									if (len2 < minLen2) {
										minLen2 = len2;
										targetActor = boxBaseActor;
									}
								}
							}
						}
					}
				}
				if (targetActor != null) {
					this.targetActor = targetActor;
					// Decrementing at the start means the first grab ends with seq1 and the fourth
					// with seq4.
					leaseCount--;
					resetToScheduleAction();
					targetActor.resetToScheduleAction();
					// The fish's centre is saved before it moves. The push-away heading is
					// computed from it later.
					final float startX = targetActor.getX_Scale(Align.center);
					final float startY = targetActor.getY_Scale(Align.center);
					targetActor.toFront();
					String seqName = "seq7";
					// seq8 is used when the fish is right of this actor and flipped, or left of it
					// and not flipped. Otherwise seq7 is used.
					if ((targetActor.getX_Scale(Align.center) > getX_Scale(Align.center) && targetActor.isFlipDirectionX()) || (targetActor.getX_Scale(Align.center) < getX_Scale(Align.center) && !targetActor.isFlipDirectionX())) {
						
						seqName = "seq8";
					}
					float targetX;
					float targetY = getY_Scale(Align.center);
					
					// The fish is pulled beside this actor, to the getX_Scale(Align.right) side or the
					// getX_Scale(Align.left) side. The branches below adjust the offset per species.
					if (this.targetActor.getX_Scale(Align.center) > getX_Scale(Align.center)) {
						targetX = getX_Scale(Align.right) + getWidth_Scale()/4;
					} else {
						targetX = getX_Scale(Align.left) - getWidth_Scale()/4;
					}
					
					// The octopus sits an eighth of this width out at the bottom edge. The turtle
					// is offset by a third of its own width. The coarse-skin fish sits half this
					// width out and an eighth of the height above the centre.
					if (targetActor.getClass() == OctopusActor.class) {
						if (this.targetActor.getX_Scale(Align.center) > getX_Scale(Align.center)) {
							targetX = getX_Scale(Align.right) + getWidth_Scale()/8;
						} else {
							targetX = getX_Scale(Align.left) - getWidth_Scale()/8;
						}
						targetY = getY_Scale(Align.bottom);
					} else if (targetActor.getClass() == SeaTurtleActor.class) {
						if (this.targetActor.getX_Scale(Align.center) > getX_Scale(Align.center)) {
							targetX = getX_Scale(Align.right) + targetActor.getWidth_Scale()/3;
						} else {
							targetX = getX_Scale(Align.left) - targetActor.getWidth_Scale()/3;
						}
						targetY = getY_Scale(Align.bottom);
					} else if (targetActor.getClass() == CoarseSkinDreamActor.class) {
						if (this.targetActor.getX_Scale(Align.center) > getX_Scale(Align.center)) {
							targetX = getX_Scale(Align.right) + getWidth_Scale()/2;
						} else {
							targetX = getX_Scale(Align.left) - getWidth_Scale()/2;
						}
						targetY = getY_Scale(Align.center) + getHeight_Scale()/8;
					}
					
					// This runs when the fish reaches the target point. The fish then resumes its
					// weighted behaviour.
					this.targetActor.scheduleSequenceToTarget(seqName, targetX, targetY, new Runnable() {
						
						@Override
						public void run() {
							BreadSkeletonActor.this.targetActor.scheduleBehaviorByWeight();
							if (leaseCount > 0) {
								// atan gives -90 to 90 degrees for the line from the fish's start
								// to this centre. Adding 360 when this actor is to the right and
								// 180 when it is to the left, then taking modulo 360, gives the
								// heading away from the fish. For example, start (100,100) and
								// centre (200,200) give 45; centre (0,200) gives -45 + 180 = 135.
								// With equal x the slope is infinite, so the heading is ±90.
								float tangle = (float) (Math.atan((getY_Scale(Align.center)-startY)/(getX_Scale(Align.center)-startX))*MathUtils.radiansToDegrees);
								if (getX_Scale(Align.center) > startX) {
									tangle+=360;
								} else if (getX_Scale(Align.center) < startX) {
									tangle+=180;
								}
								tangle = tangle%360;
								// The push of 8 pixels per frame is applied only while grabs
								// remain.
								applyImpluse(tangle, 8);
							}
							BreadSkeletonActor.this.scheduleSequence("seq"+(4-leaseCount), new Runnable() {
								
								@Override
								public void run() {
									// After the last grab the actor leaves. Otherwise clearing the
									// target re-enables the search, and keepDown queues the sink.
									if (leaseCount == 0) {
										BreadSkeletonActor.this.targetActor = null;
										remove();
									} else {
										BreadSkeletonActor.this.targetActor = null;
										keepDown = true;
									}
								}
							});
						}
					});
				}
			}
		}
	}
}
