/*
 * Stage built on the framework BaseStage with the same accumulated clock and BaseActor in/out
 * notifications, plus a whole-number copy of the clock. Renderers are created lazily on the first
 * getter call instead of through setup methods. The skeleton and mesh renderers use premultiplied
 * alpha, and the debug renderer draws mesh triangles, bones, hulls, bounding boxes and region
 * attachments. dispose releases the batch and whichever shape renderers exist.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

import org.welnetia.framework.GameManager;

public class BoxBaseStage extends org.welnetia.framework.ui.BaseStage {

	private float stageTime;

	/**
	 * Integer part of stageTime, refreshed in act; for example, stageTime 2.9 gives 2.
	 */
	private long stageTimeLong;

	// 不同类型的渲染器
	private SkeletonMeshRenderer meshRenderer;

	private PolygonSpriteBatch polygonBatch;

	private SkeletonRenderer<SpriteBatch> renderer;

	private ShapeRenderer shapeRenderer;

	private SkeletonRendererDebug skeletonRendererDebug;

	public BoxBaseStage() {
		this(new FitViewport(GameManager.StageWidth, GameManager.StageHeight));
	}

	public BoxBaseStage(Viewport viewport) {
		super(viewport);
	}

	public ShapeRenderer getShapeRenderer() {
		// Each getter creates its object on the first call and returns the same instance after
		// that, until dispose nulls it.
		if (shapeRenderer == null) {
			shapeRenderer = new ShapeRenderer();
		}
		return shapeRenderer;
	}

	public PolygonSpriteBatch getPolygonBatch() {

		if (polygonBatch == null) {
			polygonBatch = new PolygonSpriteBatch();
		}
		return polygonBatch;
	}

	public SkeletonMeshRenderer getSkeletonMeshRenderer() {

		if (meshRenderer == null) {
			meshRenderer = new SkeletonMeshRenderer();
			meshRenderer.setPremultipliedAlpha(true);
		}
		return meshRenderer;
	}

	public SkeletonRendererDebug getSkeletonRendererDebug() {

		if (skeletonRendererDebug == null) {
			skeletonRendererDebug = new SkeletonRendererDebug();
			skeletonRendererDebug.setMeshTriangles(true);
			skeletonRendererDebug.setBones(true);
			skeletonRendererDebug.setMeshHull(true);
			skeletonRendererDebug.setBoundingBoxes(true);
			skeletonRendererDebug.setRegionAttachments(true);
		}
		return skeletonRendererDebug;
	}

	public SkeletonRenderer<SpriteBatch> getSkeletonRenderer() {
		if (renderer == null) {
			renderer = new SkeletonRenderer<SpriteBatch>();
			renderer.setPremultipliedAlpha(true);
		}
		return renderer;
	}

	public float getStageTime() {
		return stageTime;
	}
	
	public long getStageTimeLong() {
		return stageTimeLong;
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		if (actor instanceof BaseActor) {
			// The just-added actor is already among the children, so its own listener also
			// receives onActorInStage for itself.
			SnapshotArray<Actor> childArray = getRoot().getChildren();
			for (int i = 0; i < childArray.size; i++) {
				Actor a = childArray.get(i);
				if (a instanceof BaseActor) {
					BaseActor ac = (BaseActor) a;
					if (ac.getOnActorIOListener() != null) {
						ac.getOnActorIOListener().onActorInStage((BaseActor) actor);
					}
				}
			}
		}
	}

	@Override
	public void removeActor(Actor actor) {
		// Notification happens only when the root really held the actor, and true clears any focus
		// the actor had. The removed actor is no longer a child, so it is not notified.
		if (getRoot().removeActor(actor, true)) {
			if (actor instanceof BaseActor) {
				SnapshotArray<Actor> childArray = getRoot().getChildren();
				for (int i = 0; i < childArray.size; i++) {
					Actor a = childArray.get(i);
					if (a instanceof BaseActor) {
						BaseActor ac = (BaseActor) a;
						if (ac.getOnActorIOListener() != null) {
							ac.getOnActorIOListener().onActorOutStage((BaseActor) actor);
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
		// The cast truncates toward zero, so 0.99 gives 0 and 1.0 gives 1.
		long time = (long)stageTime;
		if (stageTimeLong != time) {
			stageTimeLong = time;
		}
		// When the float clock reaches its maximum it restarts from 0, and stageTimeLong follows
		// on the next act.
		if (stageTime >= Float.MAX_VALUE) {
			stageTime = 0;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (polygonBatch != null) {
			polygonBatch.dispose();
			polygonBatch = null;
		}
		if (shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
		if (skeletonRendererDebug != null) {
			// The debug renderer is released through the shape renderer it exposes, and then it is
			// dropped so the getter builds a fresh one.
			skeletonRendererDebug.getShapeRenderer().dispose();
			skeletonRendererDebug = null;
		}
	}
	
	
}
