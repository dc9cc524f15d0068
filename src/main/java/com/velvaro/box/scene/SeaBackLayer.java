/*
 * Builds the animated sea backdrop and switches it between three scenes: shallow sea, sunken ship
 * and deep sea. The backdrop is a background image plus pooled skeleton and particle actors placed
 * relative to it. Each switch swaps the image, then shows, hides and repositions those actors. The
 * constructor creates every actor before calling setupBackground, because all the setup methods
 * dereference them. setupBackgroundWithTransition plays a wave overlay of the previous image while
 * the switch happens underneath, and a tap on the layer toggles the sibling UI layer.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.velvaro.box.actor.SkeletonActor;
import com.velvaro.box.main.VelvaRo3DBox;
import com.zalvefen.magicbox.actor.WaveTransition2Actor;

import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class SeaBackLayer extends BaseGroup {
	
	/**深海的太阳光源*/
	private SkeletonActor deepSeaLightActor;
	
	/**深海的前片底*/
	private SkeletonActor hillSkeletonActor1;
	/**深海的前景石*/
	private SkeletonActor hillSkeletonActor2;
	
	/**深海的小虫子1*/
	private SkeletonActor deepSeaSprite1;
	/**深海的小虫子2*/
	private SkeletonActor deepSeaSprite2;
	/**深海的小虫子3*/
	private SkeletonActor deepSeaSprite3;
	/**深海的小虫子4*/
	private SkeletonActor deepSeaSprite4;
	
	/**浅海的泡泡1*/
	private SingleGroupParticleActor bubbleParticleActor1;
	/**浅海的泡泡2*/
	private SingleGroupParticleActor bubbleParticleActor2;
	
	/**浅海的长海草*/
	private SkeletonActor seaweedLong;
	/**浅海的短海草1*/
	private SkeletonActor seaweedShort1;
	/**浅海的短海草2*/
	private SkeletonActor seaweedShort2;
	/**浅海的深海草1*/
	private SkeletonActor seaweedDark1;
	/**浅海的深海草2*/
	private SkeletonActor seaweedDark2;
	
	/**沉船的小海草1*/
	private SkeletonActor seaweedShortSprite1;
	/**沉船的小海草2*/
	private SkeletonActor seaweedShortSprite2;
	/**沉船的小海草3*/
	private SkeletonActor seaweedShortSprite3;
	/**沉船的小海草4*/
	private SkeletonActor seaweedShortSprite4;
	
	/**
	 * Every other child is anchored to this image by the name "background". Its drawable always
	 * comes from UIFactory.getTextureRegionDrawable, which the cast in
	 * setupBackgroundWithTransition relies on.
	 */
	private Image background;
	
	/**
	 * Holds the index exactly as passed in. An index of 5, for example, shows the deep sea, but
	 * getBackIndex still returns 5.
	 */
	private int backIndex;
	
	/**
	 * Overlay for the wave effect between scenes; it is hidden except while a transition runs.
	 */
	private WaveTransition2Actor waveTransitionActor;
	
	public SeaBackLayer() {
		// Touch is enabled so the click listener below receives taps on the whole layer.
		setTouchable(Touchable.enabled);
		
		background = new Image(UIFactory.getTextureRegionDrawable("bbpicture/DeepSea.jpg"));
		// The background is added first, so later children can anchor to it by the name
		// "background".
		addChild(background, "background", "", Relative_In_BottomLeft, new Vector2(0, 0));
		
		//点击事件
		this.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Taps are ignored while VelvaRo3DBox.isScreenDown() is true.
				if (!VelvaRo3DBox.isScreenDown()) {
					
					// The UI layer is looked up by name on the parent. This only works when the
					// layer shares a parent with a child named "seaUILayer", as SeaScene sets up,
					// and it needs a non-null parent at tap time.
					final SeaUILayer uiLayer = (SeaUILayer) SeaBackLayer.this.getParent().findActor("seaUILayer");
					if (uiLayer != null) {
						// Touch stays off until the toggle's completion callback turns it back on.
						// This stops a second tap during the show or hide animation from starting
						// another toggle.
						setTouchable(Touchable.disabled);
						uiLayer.setUIShow(!uiLayer.isUIShow(), new Runnable() {
							public void run() {
								setTouchable(Touchable.enabled);
							}
						});
					}
					
				}
			}
		});
		
		// The overlay starts with the deep-sea texture; setupBackgroundWithTransition replaces it
		// with the current image before each transition.
		waveTransitionActor = new WaveTransition2Actor(UIFactory.getTexture("bbpicture/DeepSea.jpg"));
		waveTransitionActor.setVisible(false);
		
		// The sprites are created before the overlay is added, so the overlay comes after all of
		// them in child order.
		initBackgroundSprite();
		
		addChild(waveTransitionActor, "waveTransitionActor", "", Relative_In_BottomLeft, new Vector2(0, 0));
		
		// The first scene shown is the shallow sea (index 1). This call must come after
		// initBackgroundSprite, since it touches those actors.
		setupBackground(1);
		
	}
	
	/**
	 * Creates the seventeen scene actors, starts their looping animations or particles, and adds
	 * each under its field name anchored to the background. These initial offsets are overwritten
	 * by the next setup method for any actor it repositions.
	 */
	private void initBackgroundSprite() {
		//深海太阳光源
		deepSeaLightActor = ActorPool.getInstance().getActor("skeleton/Light_BG.skel", SkeletonActor.class);
		deepSeaLightActor.playAnimation(0, true);
		deepSeaLightActor.setSizeScale(0.6f);
		// The light's offset (0, -100) is replaced by (-75, 0) whenever the deep sea is set up;
		// other scenes hide the light.
		addChild(deepSeaLightActor, "deepSeaLightActor", "background", Relative_In_Top, new Vector2(0, -100));
		
		//深海前景片底
		hillSkeletonActor1 = ActorPool.getInstance().getActor("skeleton/RockBig_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		hillSkeletonActor2 = ActorPool.getInstance().getActor("skeleton/RockSmall_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		hillSkeletonActor1.playAnimation(1, true);
		hillSkeletonActor2.playAnimation(1, true);
		addChild(hillSkeletonActor1, "hillSkeletonActor1", "background", Relative_In_BottomLeft, new Vector2(0, 0));
		addChild(hillSkeletonActor2, "hillSkeletonActor2", "background", Relative_In_BottomRight, new Vector2(0, 0));
		
		//深海的小虫子
		deepSeaSprite1 = ActorPool.getInstance().getActor("skeleton/Insect_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		// A second, separate request for the same insect skeleton, so two copies can be placed at
		// different spots.
		deepSeaSprite2 = ActorPool.getInstance().getActor("skeleton/Insect_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		deepSeaSprite3 = ActorPool.getInstance().getActor("skeleton/Insect_2_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		deepSeaSprite4 = ActorPool.getInstance().getActor("skeleton/Insect_2_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		
		deepSeaSprite1.playAnimation(0, true);
		deepSeaSprite2.playAnimation(0, true);
		deepSeaSprite3.playAnimation(0, true);
		deepSeaSprite4.playAnimation(0, true);
		
		addChild(deepSeaSprite1, "deepSeaSprite1", "background", Relative_In_BottomLeft, new Vector2(0, 0));
		addChild(deepSeaSprite2, "deepSeaSprite2", "background", Relative_In_BottomLeft, new Vector2(230, 280));
		addChild(deepSeaSprite3, "deepSeaSprite3", "background", Relative_In_BottomRight, new Vector2(-130, 90));
		addChild(deepSeaSprite4, "deepSeaSprite4", "background", Relative_In_BottomRight, new Vector2(-400, 20));
		
		//浅海泡泡
		bubbleParticleActor1 = ActorPool.getInstance().getActor("particle/paopao", 
				ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
		
		bubbleParticleActor2 = ActorPool.getInstance().getActor("particle/paopao", 
				ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
		
		// The particles are started once here; the setup methods later only change their
		// visibility and position.
		bubbleParticleActor1.start();
		bubbleParticleActor2.start();
		
		addChild(bubbleParticleActor1, "bubbleParticleActor1", "background", Relative_In_BottomLeft, new Vector2(300, 0));
		addChild(bubbleParticleActor2, "bubbleParticleActor2", "background", Relative_In_BottomRight, new Vector2(-300, 0));
		
		//浅海的海草
		seaweedLong = ActorPool.getInstance().getActor("skeleton/SeaweedLong_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		
		seaweedShort1 = ActorPool.getInstance().getActor("skeleton/SeaweedShort_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		seaweedShort2 = ActorPool.getInstance().getActor("skeleton/SeaweedShort_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		
		seaweedDark1 = ActorPool.getInstance().getActor("skeleton/SeaweedDark_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		seaweedDark2 = ActorPool.getInstance().getActor("skeleton/SeaweedDark_1_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		
		seaweedLong.playAnimation(0, true);
		seaweedShort1.playAnimation(0, true);
		seaweedShort2.playAnimation(0, true);
		seaweedDark1.playAnimation(0, true);
		seaweedDark2.playAnimation(0, true);
		
		addChild(seaweedLong, "seaweedLong", "background", Relative_In_BottomLeft, new Vector2(50, 0));
		addChild(seaweedShort1, "seaweedShort1", "background", Relative_In_BottomLeft, new Vector2(30, 0));
		addChild(seaweedDark1, "seaweedDark1", "background", Relative_In_BottomLeft, new Vector2(100, 0));
		addChild(seaweedDark2, "seaweedDark2", "background", Relative_In_BottomRight, new Vector2(-100, 0));
		addChild(seaweedShort2, "seaweedShort2", "background", Relative_In_BottomRight, new Vector2(-50, 0));
		
		//沉船的小海草
		seaweedShortSprite1 = ActorPool.getInstance().getActor("skeleton/SeaweedShort_2_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		seaweedShortSprite2 = ActorPool.getInstance().getActor("skeleton/SeaweedShort_2_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		
		seaweedShortSprite3 = ActorPool.getInstance().getActor("skeleton/seaweedDark_2_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		seaweedShortSprite4 = ActorPool.getInstance().getActor("skeleton/SeaweedLong_2_BG.skel", 
				ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SkeletonActor.class);
		
		seaweedShortSprite1.playAnimation(0, true);
		seaweedShortSprite2.playAnimation(0, true);
		seaweedShortSprite3.playAnimation(0, true);
		seaweedShortSprite4.playAnimation(0, true);
		
		addChild(seaweedShortSprite1, "seaweedShortSprite1", "background", Relative_In_BottomLeft, new Vector2(60, 0));
		addChild(seaweedShortSprite3, "seaweedShortSprite3", "background", Relative_In_BottomLeft, new Vector2(90, 30));
		addChild(seaweedShortSprite4, "seaweedShortSprite4", "background", Relative_In_BottomRight, new Vector2(-40, 0));
		addChild(seaweedShortSprite2, "seaweedShortSprite2", "background", Relative_In_BottomRight, new Vector2(-60, 0));
		
	}
	
	/**
	 * Deep sea shows the light, all four insects and both hills, and hides the bubbles and all
	 * nine seaweed actors. Like the other two setup methods, it sets the visibility of all
	 * seventeen actors, so the result does not depend on which scene came before.
	 */
	public void setupBackgroundDeepsea() {
		background.setDrawable(UIFactory.getTextureRegionDrawable("bbpicture/DeepSea.jpg"));
		
		// For a texture region drawable the minimum size is the region's size. The background
		// therefore takes the new image's dimensions before any child is repositioned against it.
		background.setSize(background.getDrawable().getMinWidth(), background.getDrawable().getMinHeight());
		
		deepSeaLightActor.setVisible(true);
		deepSeaSprite1.setVisible(true);
		deepSeaSprite2.setVisible(true);
		deepSeaSprite3.setVisible(true);
		deepSeaSprite4.setVisible(true);
		// The anchor names must match the names given in initBackgroundSprite, or setChildPosition
		// has nothing to move.
		setChildPosition("deepSeaLightActor", "background", Relative_In_Top, new Vector2(-75, 0));
		setChildPosition("deepSeaSprite1", "background", Relative_In_BottomLeft, new Vector2(0, 0));
		setChildPosition("deepSeaSprite2", "background", Relative_In_BottomLeft, new Vector2(230, 280));
		setChildPosition("deepSeaSprite3", "background", Relative_In_BottomRight, new Vector2(-130, 90));
		setChildPosition("deepSeaSprite4", "background", Relative_In_BottomRight, new Vector2(-400, 20));
		
		hillSkeletonActor1.setVisible(true);
		hillSkeletonActor2.setVisible(true);
		setChildPosition("hillSkeletonActor1", "background", Relative_In_BottomLeft, new Vector2(-50, -60));
		setChildPosition("hillSkeletonActor2", "background", Relative_In_BottomRight, new Vector2(-90, -25));
		
		bubbleParticleActor1.setVisible(false);
		bubbleParticleActor2.setVisible(false);
		seaweedShortSprite1.setVisible(false);
		seaweedShortSprite2.setVisible(false);
		seaweedShortSprite3.setVisible(false);
		seaweedShortSprite4.setVisible(false);
		seaweedDark1.setVisible(false);
		seaweedDark2.setVisible(false);
		seaweedLong.setVisible(false);
		seaweedShort1.setVisible(false);
		seaweedShort2.setVisible(false);
	}
	
	/**
	 * Shallow sea hides the light, the hills, insects 3 and 4 and the ship seaweed. It lifts
	 * insects 1 and 2 to 400 above the bottom and shows both bubble emitters and the five shallow
	 * seaweed actors.
	 */
	public void setupBackgroundShallowSea() {
		background.setDrawable(UIFactory.getTextureRegionDrawable("bbpicture/ShallowSea.jpg"));
		
		background.setSize(background.getDrawable().getMinWidth(), background.getDrawable().getMinHeight());
		
		deepSeaLightActor.setVisible(false);
		deepSeaSprite1.setVisible(true);
		deepSeaSprite2.setVisible(true);
		deepSeaSprite3.setVisible(false);
		deepSeaSprite4.setVisible(false);
		setChildPosition("deepSeaSprite1", "background", Relative_In_BottomLeft, new Vector2(50, 400));
		setChildPosition("deepSeaSprite2", "background", Relative_In_BottomLeft, new Vector2(700, 400));
		
		hillSkeletonActor1.setVisible(false);
		hillSkeletonActor2.setVisible(false);
		
		bubbleParticleActor1.setVisible(true);
		bubbleParticleActor2.setVisible(true);
		setChildPosition("bubbleParticleActor1", "background", Relative_In_BottomLeft, new Vector2(300, 100));
		setChildPosition("bubbleParticleActor2", "background", Relative_In_BottomRight, new Vector2(-300, 100));
		
		seaweedDark1.setVisible(true);
		seaweedDark2.setVisible(true);
		seaweedLong.setVisible(true);
		seaweedShort1.setVisible(true);
		seaweedShort2.setVisible(true);
		// Negative y offsets push the seaweed bases below the background's bottom edge, so their
		// roots are cut off by the image border.
		setChildPosition("seaweedLong", "background", Relative_In_BottomLeft, new Vector2(20, -40));
		setChildPosition("seaweedShort1", "background", Relative_In_BottomLeft, new Vector2(-10, -25));
		setChildPosition("seaweedDark1", "background", Relative_In_BottomLeft, new Vector2(160, -40));
		setChildPosition("seaweedShort2", "background", Relative_In_BottomRight, new Vector2(-130, -40));
		setChildPosition("seaweedDark2", "background", Relative_In_BottomRight, new Vector2(-170, -40));
		// The flip stays set afterwards. seaweedShort2 is hidden in the other two scenes, so the
		// flip only shows here.
		seaweedShort2.setFlipX(true);
		
		seaweedShortSprite1.setVisible(false);
		seaweedShortSprite2.setVisible(false);
		seaweedShortSprite3.setVisible(false);
		seaweedShortSprite4.setVisible(false);
	}
	
	/**
	 * Sunken ship hides the light, the hills, insects 3 and 4, the second bubble emitter and the
	 * shallow seaweed. It shows the four ship seaweed actors around the wreck image.
	 */
	public void setupBackgroundSunkenShip() {
		background.setDrawable(UIFactory.getTextureRegionDrawable("bbpicture/SunkenShip.jpg"));
		
		background.setSize(background.getDrawable().getMinWidth(), background.getDrawable().getMinHeight());
		
		deepSeaLightActor.setVisible(false);
		deepSeaSprite1.setVisible(true);
		deepSeaSprite2.setVisible(true);
		deepSeaSprite3.setVisible(false);
		deepSeaSprite4.setVisible(false);
		setChildPosition("deepSeaSprite1", "background", Relative_In_BottomLeft, new Vector2(300, 0));
		// Insect 2 is anchored to the top-right corner here, unlike the other scenes, which place
		// it from the bottom left.
		setChildPosition("deepSeaSprite2", "background", Relative_In_TopRight, new Vector2(-150, -100));
		
		hillSkeletonActor1.setVisible(false);
		hillSkeletonActor2.setVisible(false);
		
		bubbleParticleActor1.setVisible(true);
		bubbleParticleActor2.setVisible(false);
		setChildPosition("bubbleParticleActor1", "background", Relative_In_BottomLeft, new Vector2(600, 100));
		
		seaweedDark1.setVisible(false);
		seaweedDark2.setVisible(false);
		seaweedLong.setVisible(false);
		seaweedShort1.setVisible(false);
		seaweedShort2.setVisible(false);
		
		seaweedShortSprite1.setVisible(true);
		seaweedShortSprite2.setVisible(true);
		seaweedShortSprite3.setVisible(true);
		seaweedShortSprite4.setVisible(true);
		// Sprites 1, 2 and 4 are scaled to 0.8, while sprite 3 keeps its scale from creation. The
		// scale persists, but these actors are hidden in the other scenes.
		seaweedShortSprite1.setSizeScale(0.8f);
		seaweedShortSprite2.setSizeScale(0.8f);
		seaweedShortSprite4.setSizeScale(0.8f);
		setChildPosition("seaweedShortSprite1", "background", Relative_In_BottomLeft, new Vector2(40, -40));
		setChildPosition("seaweedShortSprite3", "background", Relative_In_BottomLeft, new Vector2(90, 30));
		setChildPosition("seaweedShortSprite2", "background", Relative_In_BottomRight, new Vector2(-180, -40));
		setChildPosition("seaweedShortSprite4", "background", Relative_In_BottomRight, new Vector2(-160, -40));
	}
	
	//1: 浅海, 2: 沉船, 其它: 深海
	public void setupBackground(int index) {
		// Index 1 selects shallow sea, 2 selects sunken ship, and any other value selects deep
		// sea.
		backIndex = index;
		if (index == 1) {
			setupBackgroundShallowSea();
		} else if (index == 2) {
			setupBackgroundSunkenShip();
		} else {
			setupBackgroundDeepsea();
		}
	}
	
	/**
	 * Switches scenes behind a wave overlay that shows the image currently on screen.
	 */
	public void setupBackgroundWithTransition(int index) {
		// The cast holds because the background's drawable is always set from
		// UIFactory.getTextureRegionDrawable.
		TextureRegionDrawable drawable = (TextureRegionDrawable) background.getDrawable();
		// The overlay takes the old image's texture before the scene changes, so it shows what was
		// on screen.
		waveTransitionActor.setTexture(drawable.getRegion().getTexture());
		waveTransitionActor.setVisible(true);
		// The transition starts before the swap below, and its callback hides the overlay once the
		// effect ends.
		waveTransitionActor.transition(new Runnable() {
			public void run() {
				waveTransitionActor.setVisible(false);
			}
		});
		
		// Same dispatch as setupBackground, run after the overlay is showing.
		backIndex = index;
		if (index == 1) {
			setupBackgroundShallowSea();
		} else if (index == 2) {
			setupBackgroundSunkenShip();
		} else {
			setupBackgroundDeepsea();
		}
	}
	
	public int getBackIndex() {
		return backIndex;
	}

}
