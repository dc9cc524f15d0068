/*
 * An AbstractGroup with empty lifecycle hooks that adds an optional full-size backdrop image under
 * the key "_back", which the colour and click helpers share.
 */
package org.welnetia.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.welnetia.framework.GameManager;

public class BaseGroup extends AbstractGroup {
	public BaseGroup(){
		this(GameManager.StageWidth,GameManager.StageHeight);
	}
	
	public BaseGroup(float width,float height){
		super(width,height);
	}

	@Override
	public void onActorInit() {
	}

	@Override
	public void onActorEnter() {
	}

	@Override
	public void onActorExit() {
	}
	
	
	public void setBackgroundColor(Color color){
		Image back = getChildByKey("_back");
		if(back ==null){
			back = UIFactory.getMaskImage(getWidth(), getHeight());
			// Here the backdrop is added on top of any existing children.
			addChild(back, "_back", "");
		}
		back.setColor(color);
	}
	
	public void addClickCallback(final Runnable runnable){
		Image back = getChildByKey("_back");
		if(back ==null){
			back = UIFactory.getMaskImage(getWidth(), getHeight());
			// Layer -1 is clamped to 0, so the backdrop sits beneath existing children. Its alpha
			// of 0 keeps it invisible while it still receives clicks, until setBackgroundColor
			// recolours it.
			addChild(back, "_back", "", Relative_Center, new Vector2(0,0),-1);
			back.setColor(new Color(1,1,1,0));
		}
		// Each call adds another listener, so every runnable registered this way runs on a click.
		back.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(runnable !=null)
					runnable.run();
			}
			
		});
	}
	
}
