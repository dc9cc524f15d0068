/*
 * A Stage over a given viewport, with a helper that detaches an actor from the root.
 */
package org.welnetia.framework.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BaseStage extends Stage {

	public BaseStage(Viewport viewport) {
		super(viewport);
	}

	public void removeActor(Actor actor) {
		// Passing true also clears any focus the actor held.
		getRoot().removeActor(actor, true);
	}
}
