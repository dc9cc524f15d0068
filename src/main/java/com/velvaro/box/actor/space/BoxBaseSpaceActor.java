/*
 * Shared base for space actors, adding two exits. The black-hole exit spawns a pooled particle
 * behind everything at (900, 480), brings this actor to the front and plays seq4 toward it,
 * removing both on arrival. The meteorite hit plays seq5 and then removes the actor, but only for
 * StateliteActor, UFOActor, SpaceStationActor, SpaceShuttleActor and PirateSpaceCraftActor
 * instances.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;

import org.welnetia.framework.ResourceManager;

public class BoxBaseSpaceActor extends BoxBaseActor {

	public BoxBaseSpaceActor(Skeleton skeleton) {
		super(skeleton);
	}

	public BoxBaseSpaceActor(String name) {
		super(name);
	}

	public BoxBaseSpaceActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	/**
	 * 被黑洞吸食的方法
	 */
	public void scheduleLeaveSceneWithBlackhole(Group parent) {
		resetToScheduleAction();
		final SingleGroupParticleActor actor = ActorPool.getInstance().getActor("particle/blackhole",ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
		actor.setName("blackhole");
		actor.start();
		// The particle joins the given parent, and toBack places it under its siblings; clear()
		// runs before seq4 is scheduled.
		parent.addActor(actor);
		actor.toBack();
		actor.setPosition(900, 480);
		this.toFront();
		this.clear();
		this.scheduleSequenceToTarget("seq4", actor.getX(), actor.getY(), new Runnable() {
			@Override
			public void run() {
				actor.remove();
				BoxBaseSpaceActor.this.remove();
			}
		});
	}
	/**
	 * 陨石攻击的方法
	 */
	public void scheduleAttackByMeteorite(){
		// The instanceof tests also accept subclasses of these types; any other space actor
		// ignores the call.
		if(this instanceof StateliteActor || this instanceof UFOActor || this instanceof SpaceStationActor || this instanceof SpaceShuttleActor || this instanceof PirateSpaceCraftActor){
			scheduleSequence("seq5", new Runnable(){
				public void run(){
					BoxBaseSpaceActor.this.remove();//播放 seq5 后删除
				}
			});
		}
	}
}
