/*
 * Builds a modal check that must be passed before a caller's success callback runs. The mask,
 * background and close button each dismiss the window without success. A prompt is built from two
 * random picks: a currency index from (0..2) and a card index toIndex (0..3). Three clipped dials
 * (ClipGroup), each over a currency image, are laid out in shuffled order. Only the dial over
 * currency from gets a callback, and when it is dragged to card toIndex the window closes and
 * onVertifySuccess runs.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.FreeBitmapFont;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.I18N;
import org.welnetia.framework.TimerUtil;
import org.welnetia.framework.UIManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.actor.SmartLabel;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class ParentVertifyUI extends BaseGroup {
	private OnVertifySuccess onVertifySuccess ; 

	public ParentVertifyUI(){
		
		Image maskImage = UIFactory.getMaskImage(0);
		maskImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.removeWindow(ParentVertifyUI.this, UIManager.Transition.BounceScaleOut, null, null);
			};
		});
		addChild(maskImage,"maskImage","");
		Image backImage = UIFactory.getImage("bbpicture/vertifyback.png");
		backImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.removeWindow(ParentVertifyUI.this, UIManager.Transition.BounceScaleOut, null, null);
			};
		});
		addChild(backImage,"backImage","");
		
		Button close = UIFactory.getButton("bbpicture/closebtn.png");
		addChild(close,"close","backImage",Relative_In_TopRight, new Vector2(-40, -40));
		close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.removeWindow(ParentVertifyUI.this, UIManager.Transition.BounceScaleOut, null, null);
			};
		});
		

		Image parentImage = UIFactory.getImage(User.getInstance().isChinese()? "bbpicture/vertifyLabel.png":"bbpicture/vertifyLabel_en.png");
		addChild(parentImage,"parentImage","backImage",Relative_In_Top, new Vector2(0, -50));

		
		// temp starts as the list 0, 1, 2; the loop below removes from it at random, so it acts as
		// a shuffle of the three currencies.
		int[] indexs = new int[]{0,1,2};
		final String[] paths = new String[]{"bbpicture/dollar.png","bbpicture/euro.png","bbpicture/rmb.png"};
		Array<Integer> temp = new Array<>();
		for (int i = 0; i < indexs.length; i++) {
			temp.add(indexs[i]);
		}
		// MathUtils.random with int bounds includes both ends, so from covers the three currency
		// paths and toIndex covers the four dial cards.
		final int from = MathUtils.random(0, 2);
		final int toIndex = MathUtils.random(0, 3);
		// The prompt's two arguments are I18N keys offset from the picks, 14..16 for from and
		// 10..13 for toIndex, filled into the template under key "9".
		String str = I18N.formate("9",I18N.get((from+14)+""),I18N.get((toIndex+10)+""));
		SmartLabel smartLabel = UIFactory.getSmartLabelPlatform(str,FreeBitmapFont.FreePaint.config3,true);
		smartLabel.setMarkupEnabled(true);
		smartLabel.setTextWidth(User.getInstance().isChinese()?520:500);
		smartLabel.setAlignment(User.getInstance().isChinese()?Align.center:Align.left);
		addChild(smartLabel,"smartLabel","parentImage",Relative_Out_Bottom,new Vector2(User.getInstance().isChinese()?0:10,-40));
		
		int[] ints = new int[3];
		for (int i = 0; i < 3; i++) {
			// Removing a random remaining entry each pass gives each currency exactly once. For
			// example, temp [0,1,2] with picks 1, 0, 0 yields ints = [1,0,2].
			ints[i] = temp.removeIndex(MathUtils.random(0, temp.size-1));
			// the dial that has to be solved never starts on the target card
			final ClipGroup clipGroup = new ClipGroup(ints[i]==from?(toIndex + MathUtils.random(1, 3))%4:ints[i]+1);
			if(ints[i]==from){
				clipGroup.setOnSelectIndexCallback(new ClipGroup.OnSelectIndexCallback() {
					
					@Override
					public void onSelectIndex(int index) {
						// Only the exact target card counts; other cards leave the window open for
						// further drags.
						if(index==toIndex){
							TimerUtil.delayCallback(0.2f, new Runnable(){

								@Override
								public void run() {
									GameManager.removeWindow(ParentVertifyUI.this, UIManager.Transition.BounceScaleOut,null,new Runnable(){

										@Override
										public void run() {
											// onSuccess is handed to removeWindow, so it runs when
											// that call invokes it; without a listener a correct
											// answer only closes the window.
											if(onVertifySuccess!=null){
												onVertifySuccess.onSuccess();
											}
										}
										
									});
								}});

						}
					}
				});
			}
			// Later dials are anchored by name to the previous one, so they must be added in loop
			// order.
			if(i==0){
				addChild(clipGroup,"clipGroup"+i,"backImage",Relative_In_Left, new Vector2(90, -40));
			}else{
				addChild(clipGroup,"clipGroup"+i,"clipGroup"+(i-1),Relative_Out_Right, new Vector2(30, 0));
			}
			Image mask = UIFactory.getImage("bbpicture/vertifyMask.png");
			// Touch is disabled so drags over the overlay fall through to the dial underneath.
			mask.setTouchable(Touchable.disabled);
			addChild(mask,"mask"+i,"clipGroup"+i,Relative_Center);
			
			Image image = UIFactory.getImage(paths[ints[i]]);
			addChild(image,"image"+i,"mask"+i,Relative_Out_Bottom,new Vector2(0,0));
		}
		

	}
	
	/**
	 * Shows a vertical carousel of four cards. image1 sits at the visible centre, with image2
	 * below and image3 above holding the next and previous cards. Clipping to the group's bounds
	 * hides the neighbours.
	 */
	static class ClipGroup extends Group{
		TextureRegionDrawable[] drawables ;
		Image image1,image2,image3;
		/**
		 * Current card, kept in 0..3 with wraparound in both directions.
		 */
		int index = 0;
		public ClipGroup(int index){
			// An out-of-range index leaves drawables and the images null and adds no drag
			// listener.
			if(index<0||index>3){
				return ;
			}
			this.index = index;

			String[] paths = new String[]{"bbpicture/c1.png","bbpicture/c2.png","bbpicture/c3.png","bbpicture/c4.png"};
			drawables = new TextureRegionDrawable[4];
			for (int i = 0; i < drawables.length; i++) {
				drawables[i] = UIFactory.getTextureRegionDrawable(paths[i]);
			}
			image1 = new Image(drawables[index]);


			// The neighbours wrap: at index 3 image2 shows card 0, and at index 0 image3 shows
			// card 3.
			image2 = new Image(drawables[index+1>3?0:index+1]);


			image3 = new Image(drawables[index-1<0?3:index-1]);
			// Height is one card plus 10 px above and below, matching image1 at y=10.
			setSize(image1.getWidth(),image1.getHeight()+20);
			addActor(image3);
			addActor(image2);
			// image1 is added last so it draws over the neighbours while they slide.
			addActor(image1);
			image1.setY(10);
			image2.setY(10-image1.getHeight());
			image3.setY(image1.getHeight()+10);
			addListener(new DragListener(){
				private float startY ;
				@Override
				public void dragStart(InputEvent event, float x, float y, int pointer) {
					startY = event.getStageY();
				}
				
				@Override
				public void dragStop(InputEvent event, float x, float y, int pointer) {
					float stageY = event.getStageY();
					int tempIndex = ClipGroup.this.index;
					boolean moveNext = false;
					// Stage y grows upward, so a drag ending lower decreases the index. For
					// example, a start of 300 and an end of 280 move index 0 to 3. Moves of 10 px
					// or less change nothing.
					if(startY-stageY>10){
						ClipGroup.this.index--;
						if(ClipGroup.this.index<0){
							ClipGroup.this.index = drawables.length-1;
						}
					}else if(stageY-startY>10){
						moveNext = true;
						ClipGroup.this.index++;
						if(ClipGroup.this.index>drawables.length-1){
							ClipGroup.this.index = 0;
						}
					}
					if(ClipGroup.this.index!=tempIndex){
						// Touch stays off for the 0.1 s slide, so a second drag cannot start
						// another animation before the reset below.
						setTouchable(Touchable.disabled);
						if(moveNext){
							// For an upward drag, image1 moves into the upper slot while image2,
							// which already shows the new card, slides to the centre. The run step
							// then snaps image1 back to centre with that card and refreshes both
							// neighbours.
							image1.addAction(Actions.sequence(Actions.moveTo(0, image1.getHeight()+10,0.1f),Actions.run(new Runnable() {
								
								@Override
								public void run() {
									image1.setDrawable(drawables[ClipGroup.this.index]);
									image1.setY(10);
									setTouchable(Touchable.enabled);
									
									image2.setY(10-image2.getHeight());
									image2.setDrawable(drawables[ClipGroup.this.index+1>drawables.length-1?0:ClipGroup.this.index+1]);

									image3.setY(image1.getHeight()+10);
									image3.setDrawable(drawables[ClipGroup.this.index-1<0?drawables.length-1:ClipGroup.this.index-1]);
									if(callback!=null){
										// The callback fires only after the slide finishes and the
										// new index is shown.
										callback.onSelectIndex(ClipGroup.this.index);
									}
								}
							})));
							image2.addAction(Actions.moveTo(0, 10, 0.1f));
							image3.addAction(Actions.moveTo(0, image1.getHeight()*2+10,0.1f));
						}else{
							// For a downward drag, the mirror case applies: image3, holding the
							// previous card that is now the index, moves down as image1 leaves
							// below, followed by the same reset.
							image1.addAction(Actions.sequence(Actions.moveTo(0, 10-image1.getHeight(),0.1f),Actions.run(new Runnable() {
								
								@Override
								public void run() {
									image1.setDrawable(drawables[ClipGroup.this.index]);
									image1.setY(10);
									setTouchable(Touchable.enabled);
									
									image2.setY(10-image2.getHeight());
									image2.setDrawable(drawables[ClipGroup.this.index+1>drawables.length-1?0:ClipGroup.this.index+1]);

									image3.setY(image1.getHeight()+10);
									image3.setDrawable(drawables[ClipGroup.this.index-1<0?drawables.length-1:ClipGroup.this.index-1]);
									if(callback!=null){
										callback.onSelectIndex(ClipGroup.this.index);
									}
								}
							})));
							image2.addAction(Actions.moveTo(0, -72, 0.1f));
							image3.addAction(Actions.moveTo(0, 20,0.1f));
						}
					}
				}
			});
		}
		/**
		 * Only the dial that must be solved gets a callback; the others keep null and are skipped.
		 */
		OnSelectIndexCallback callback ;
		public void setOnSelectIndexCallback(OnSelectIndexCallback callback){
			this.callback = callback;
		}
		
		public interface OnSelectIndexCallback{
			void onSelectIndex(int index);
		}

		
        @Override
        public void draw (Batch batch, float parentAlpha) {
                // Flushing first draws anything already batched without the scissor; if clipBegin
                // reports an empty area, the children are not drawn at all.
                batch.flush();
                if (clipBegin()) {
                        super.draw(batch, parentAlpha);
                        clipEnd();
                }
        }

	}
	
	/**
	 * The listener is read only when the puzzle is solved, so it can be set after construction.
	 */
	public void setOnVertifySuccess(OnVertifySuccess onVertifySuccess) {
		this.onVertifySuccess = onVertifySuccess;
	}

	public interface OnVertifySuccess{
		public void onSuccess();
	}
}
