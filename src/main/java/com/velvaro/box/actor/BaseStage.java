/*
 * Scene2D stage that keeps an accumulated clock, can own Spine skeleton renderers and a polygon
 * batch, and tells BaseActor listeners when a BaseActor joins or leaves. The renderers stay null
 * until the matching setup method is called, so the getters return null before that. Each addActor
 * or removeActor of a BaseActor walks the root's children and calls every listener it finds there.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;

import org.welnetia.framework.GameManager;

public class BaseStage extends Stage {
	
	/**
	 * Sum of the deltas passed to act, set back to 0 once it reaches Float.MAX_VALUE.
	 */
	private float stageTime;
	
	// 不同类型的渲染器
	private SkeletonMeshRenderer meshRenderer;
	
	private PolygonSpriteBatch polygonBatch;
	
	private SkeletonRenderer<SpriteBatch> renderer;
	
	public BaseStage() {
		this(new FitViewport(GameManager.StageWidth, GameManager.StageHeight));
	}
	
	public BaseStage(Viewport viewport) {
		super(viewport);
	}
	
	public void setupSkeletonMeshRenderer() {
		// The batch is the guard for both objects, so repeated calls keep the first pair. The mesh
		// renderer is set to expect premultiplied-alpha textures.
		if (polygonBatch == null) {
			polygonBatch = new PolygonSpriteBatch();
			meshRenderer = new SkeletonMeshRenderer();
			meshRenderer.setPremultipliedAlpha(true);
		}
	}
	
	public void setupSkeletonRender() {
		if (renderer == null)
			renderer = new SkeletonRenderer<SpriteBatch>();
	}
	
	public PolygonSpriteBatch getPolygonBatch() {
		return polygonBatch;
	}

	public SkeletonMeshRenderer getSkeletonMeshRenderer() {
		return meshRenderer;
	}

	public SkeletonRenderer<SpriteBatch> getSkeletonRenderer() {
		return renderer;
	}
	
	public float getStageTime() {
		return stageTime;
	}
	
	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		if (actor instanceof BaseActor) {
			// super.addActor has already run, so the new actor is in this list and its own
			// listener is also told about itself.
			SnapshotArray<Actor> childArray = getRoot().getChildren();
			for (int i = 0; i < childArray.size; i++) {
				Actor a = childArray.get(i);
				if (a instanceof BaseActor) {
					BaseActor baseActor = (BaseActor)a;
					if (baseActor.getOnActorIOListener() != null) {
						baseActor.getOnActorIOListener().onActorInStage((BaseActor) actor);
					}
				}
			}
		}
	}
	
	public void removeActor(Actor actor) {
		// Listeners run only if the root really held the actor, and true also clears any focus it
		// had. The actor is already gone from the list, so its own listener is not called.
		if (getRoot().removeActor(actor, true)) {
			if (actor instanceof BaseActor) {
				SnapshotArray<Actor> childArray = getRoot().getChildren();
				for (int i = 0; i < childArray.size; i++) {
					Actor a = childArray.get(i);
					if (a instanceof BaseActor) {
						BaseActor baseActor = (BaseActor)a;
						if (baseActor.getOnActorIOListener() != null) {
							baseActor.getOnActorIOListener().onActorOutStage((BaseActor) actor);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		stageTime += delta;
		if (stageTime >= Float.MAX_VALUE) {
			stageTime = 0;
		}
	}
	@Override
	public void dispose() {
		super.dispose();
		// Releases the batch's GL resources and nulls it, so a second dispose skips this step.
		if (polygonBatch != null) {
			polygonBatch.dispose();
			polygonBatch = null;
		}
	}
}
