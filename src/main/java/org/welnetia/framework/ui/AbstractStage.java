/*
 * A Stage base that can pause updates on request, letterboxes its content when the window's aspect
 * ratio differs from the stage's, and draws an optional background actor beneath the actors.
 * resize fills cutWidth or cutHeight, and draw reads them to place that background.
 */
package org.welnetia.framework.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class AbstractStage extends Stage {
	public static final String Normal = "normal";
	public static final String Alert = "alert";
	private boolean pause;
	private Actor bg;
	private String name = "";
	public AbstractStage(Viewport viewport) {
		super(viewport);
		name = getClass().getSimpleName();
	}
	
	public AbstractStage(Viewport viewport , Batch batch){
		super(viewport, batch);
		name = getClass().getSimpleName();
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public void resize(float width,float height){
		getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),true);
		// scale is the stage aspect ratio divided by the window's. Example: an 800x480 stage in a
		// 1024x768 window gives 1.667 / 1.333 = 1.25, so the second branch uses 0.8, sets
		// cutHeight = 0.2 * 480 / 2 = 48, squeezes the root vertically and raises it 48 units.
		// Equal ratios leave everything as it was.
		float scale = getWidth()/getHeight()*Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
		if(scale<1){
			cutWidth = (1-scale)*getWidth()/2;
			cutHeight = 0;
			getRoot().setScale(scale, 1);
			getRoot().setPosition(cutWidth, 0);
		}else if(scale>1){
			scale = 1/scale;
			cutWidth = 0;
			cutHeight = (1-scale)*getHeight()/2;
			getRoot().setScale(1, scale);
			getRoot().setPosition(0, cutHeight);
		}
		
	}
	
	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
	}
	
	public void removeActor(Actor actor){
		getRoot().removeActor(actor);
	}
	
	public void removeActor(String actorName){
		Actor actor = getRoot().findActor(actorName);
		if(actor!=null){
			getRoot().removeActor(actor);
		}
	}
	
	public void pauseStage(){
		pause = true;
	}
	
	public void resumeStage(){
		pause = false;
	}
	
	/**
	 * Pausing skips actions and updates only; draw still runs.
	 */
	public void act(){
		if(!pause){
			super.act();
		}
	}
	
	private float cutWidth, cutHeight;
	public void draw() {
		if(bg !=null){
			Batch batch = getBatch();
			batch.begin();
			float prefx = bg.getX(), prefy = bg.getY();
			// The background is shifted by any root offset beyond the letterbox cut and then put
			// back, so it follows moves of the root without taking on the root's scale.
			bg.setPosition(bg.getX()+getRoot().getX()-cutWidth, bg.getY()+getRoot().getY()-cutHeight);
			bg.draw(batch, getRoot().getColor().a);
			bg.setPosition(prefx, prefy);
			batch.end();
		}
		super.draw();
	}
	
	public Actor getBg() {
		return bg;
	}

	public void setBackground(Actor bg) {
		this.bg = bg;
	}

	public abstract void onStageEnter();
	
	public abstract void onStageExit();
	
	
	@Override
	public void dispose(){
		
		super.dispose();
	}
	
}
