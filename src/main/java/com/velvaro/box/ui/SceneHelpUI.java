/*
 * Shows a tap-anywhere help overlay over a half-transparent mask, with a language-specific
 * background. Copies of the main screen's button images sit in the bottom corners, and a caption
 * image sits above each one. An invisible hit area opens a web page; on iOS it first shows
 * ParentVertifyUI and opens the page only from its success callback.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.UIManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class SceneHelpUI extends BaseGroup {

	public SceneHelpUI() {

		Image mask = UIFactory.getMaskImage(0.5f);
		addChild(mask, "mask", "");

		Image helpbg = UIFactory.getImage("bbpicture/ui.txt",User.getInstance().isChinese()?"help_bg":"help_en");
		addChild(helpbg, "helpbg", "", Relative_In_Top, new Vector2(0, 0));
		// This listener sits on the whole group, so taps on any child bubble here too, including
		// the link area. Every tap therefore also plays the sound and closes the help; the main
		// button does both itself and stops its tap.
		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioEngine.playEffect("sound/Button.mp3");
				GameManager.removeWindow(SceneHelpUI.this);
			};
		});

		// Alpha 0 makes the area invisible while it still receives taps; its width depends on the
		// language.
		Image linkImage = UIFactory.getMaskImage(User.getInstance().isChinese()?420:480,45);
		linkImage.setColor(0, 0, 0, 0);
		linkImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Only iOS goes through the parent check; other platforms open the page at once.
				if(Gdx.app.getType()==Application.ApplicationType.iOS){
					
					ParentVertifyUI parentVertifyUI = new ParentVertifyUI();
					parentVertifyUI.setOnVertifySuccess(new ParentVertifyUI.OnVertifySuccess(){

						@Override
						public void onSuccess() {
							Gdx.net.openURI("http://www.vendor.example/magicbox/cards");
						}});
					GameManager.showWindow(parentVertifyUI, true, UIManager.Transition.BounceScaleIn);
				}else{
					Gdx.net.openURI("http://www.vendor.example/magicbox/cards");
				}
			};
		});
		// The hit area's offset differs per language, as the background image chosen above does.
		addChild(linkImage, "linkImage", "helpbg", Relative_In_TopLeft,
				User.getInstance().isChinese() ?new Vector2(150, -200):new Vector2(260, -140));

		Button main = UIFactory.getButton("bbpicture/ui.txt", "main_main");
		addChild(main, "main", "", Relative_In_TopRight, new Vector2(-140, -10));
		main.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Stopped here, so the group's listener does not play the sound a second time.
				event.stop();
				AudioEngine.playEffect("sound/Button.mp3");
				GameManager.removeWindow(SceneHelpUI.this);

			};
		});

		Stage stage = GameManager.getStage();
		// As in the gallery, the viewport's screen offset is converted to stage units so the
		// corner icons stay 10 px inside the visible edges.
		float ratio = stage.getViewport().getScreenWidth() / stage.getWidth();
		Image language = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese()?"main_zhCN":"main_enUS");

		Image pictureSet = UIFactory.getImage("bbpicture/ui.txt", "main_pictureset");

		Image bigHead = UIFactory.getImage("bbpicture/ui.txt", "main_bighead");

		Image takePicture = UIFactory.getImage("bbpicture/ui.txt", "main_takepicture");

		// language is added before pictureSet, which is anchored to it by name; takePicture
		// likewise comes before bigHead.
		addChild(language,  "language", "", Relative_In_BottomLeft,
				new Vector2((10+Math.abs(stage.getViewport().getScreenX()))/ratio, 40));
		addChild(pictureSet,  "pictureSet", "language", Relative_Out_Right,
				new Vector2(0, -40));

		
		
		addChild(takePicture,  "takePicture", "", Relative_In_BottomRight,
				new Vector2(-(10+Math.abs(stage.getViewport().getScreenX()))/ratio, 40));
		addChild(bigHead,  "bigHead", "takePicture", Relative_Out_Left,
				new Vector2(0, -40));
		
		// Each caption is anchored outside the top of its icon and shifted 50 px inward, so the
		// icons must already be added.
		Image helpce = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese()?"help_ce":"help_ceen");
		addChild(helpce, "helpce", "language", Relative_Out_TopRight,
				new Vector2(-50, 30));
		
		Image help_find = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese()?"help_find":"help_finden");
		addChild(help_find, "help_find", "pictureSet", Relative_Out_TopRight,
				new Vector2(-50, 10));

		Image help_photo = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese()?"help_photo":"help_photoen");
		addChild(help_photo, "help_photo", "takePicture", Relative_Out_TopLeft,
				new Vector2(50, 30));
		Image help_face = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese()?"help_face":"help_faceen");
		addChild(help_face, "help_face", "bigHead", Relative_Out_TopLeft,
				new Vector2(50, 10));
	}

}
