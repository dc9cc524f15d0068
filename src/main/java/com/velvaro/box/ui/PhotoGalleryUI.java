/*
 * Shows a full-screen gallery of the saved photos for one scene type, fetched as ActorBean paths
 * from User and textures from TextureManager. The photos fill a three-column table inside a
 * vertical scroll pane under a coloured bar. Tapping a photo plays a short bounce, then opens
 * ShareUI for that texture and path over this window. The close button slides the gallery out.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.velvaro.box.actor.ui.BoxButton;
import com.zalvefen.magicbox.bean.ActorBean;
import com.zalvefen.magicbox.bean.SceneMessage;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.utils.TextureManager;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.UIManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class PhotoGalleryUI extends BaseGroup {
	
	private Image backImage;
	private Button close;
	private Table photoTable;
	private ScrollPane photoScrollPane;
	public PhotoGalleryUI(final SceneMessage.Scene_Type scene_Type) {
		
		backImage = UIFactory.getMaskImage(getWidth(), getHeight() );
		backImage.setColor(223 / 255.0f, 248 / 255.0f, 1.0f, 1.0f);
		addChild(backImage, "backImage", "");

		Image barImage = UIFactory.getMaskImage(getWidth(), 85);
		barImage.setColor(65 / 255.0f, 185 / 255.0f, 209 / 255.0f, 1.0f);
		addChild(barImage, "barImage", "", Relative_In_Top);

		Stage stage = GameManager.getStage();
		// ratio is screen pixels per stage unit, used to turn the viewport's screen offset into
		// stage units.
		float ratio = stage.getViewport().getScreenWidth()/stage.getWidth();
		
		close = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_main"));
		// The offset keeps the button 10 px inside the visible screen edge. For example, screenX
		// -60 with ratio 1.5 gives -(10+60)/1.5 ≈ -46.7 stage units.
		addChild(close, "close", "backImage",Relative_In_TopRight,new Vector2(-(10+Math.abs(stage.getViewport().getScreenX()))/ratio, -10));
		close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event , float x , float y){
				GameManager.removeWindow(PhotoGalleryUI.this, UIManager.Transition.MoveUpToDownOut);
			}
		});
		
		
		photoTable = new Table();
		photoTable.align(Align.topLeft);
		photoScrollPane = new ScrollPane(photoTable);
		photoScrollPane.setSize(930, 540);
		// Vertical scrolling is forced on even when the photos fit.
		photoScrollPane.setForceScroll(false, true);
		addChild(photoScrollPane, "photoScrollPane", "barImage", Relative_Out_Bottom,new Vector2(0,-10));
		
		final Array<ActorBean> pathArray = User.getInstance().getImagePathArray(scene_Type);
		
		// When the scene has no photos, User.resetMaxIndex is called for it, and the loop below
		// then adds nothing.
		if(pathArray.size==0){
			User.getInstance().resetMaxIndex(scene_Type);
		}
		for (int i = 0; i < pathArray.size; i++) {
			// index is captured as a final copy because the listener runs long after the loop has
			// moved on.
			final int index = i;
			final Image image = new Image(TextureManager.getInstance().getTexture(pathArray.get(i).path));
			image.setSize(300, 170);
			image.setOrigin(Align.center);
			image.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event , float x , float y){
					// Touch is disabled during the 0.1 s bounce so repeated taps cannot open
					// several share windows; it is enabled again before ShareUI opens.
					image.setTouchable(Touchable.disabled);
					image.addAction(Actions.sequence(Actions.scaleBy(0.05f, 0.05f,0.05f),Actions.scaleBy(-0.05f, -0.05f,0.05f),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							image.setTouchable(Touchable.enabled);
							ShareUI shareUI = new ShareUI(TextureManager.getInstance().getTexture(pathArray.get(index).path),scene_Type);
							shareUI.setImagePath(pathArray.get(index).path);
							GameManager.showWindow(shareUI, true,UIManager.Transition.MoveDownToUpIn);
							AudioEngine.playEffect("sound/Button.mp3");
						}
					})));
					

				}
			});
			// A new row starts before items 0, 3, 6 and so on, giving three per row.
			if(i%3==0){
				photoTable.row();
			}
			// Each cell takes 300 px plus 10 px right padding, so a row of three is 930 px, the
			// scroll pane's width.
			photoTable.add(image).size(300, 170).padLeft(0).padRight(10).padBottom(10);
		}
	
	}


}
