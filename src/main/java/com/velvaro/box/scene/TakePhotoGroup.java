/*
 * Builds a full-screen window that shows four skeleton characters, a sea set or a space set, in a
 * scrolling gallery and takes a photo through the shared CameraView. The constructor gets each
 * character from ActorPool, freezes it on a background image inside its own Group, and adds that
 * Group to the gallery. Whenever the gallery moves, its callback resets every character and puts
 * the camera's region into the "circle" slot of the selected one only. It also stores the 1-based
 * choice in actorType, which takePicture passes to cameraView. onActorEnter subscribes to screen
 * messages, and onActorExit unsubscribes and drops cameraView.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.BoxbaseGroup;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.actor.sea.BeibeiSkeletonActor;
import com.velvaro.box.actor.sea.ButterflyFishActor;
import com.velvaro.box.actor.sea.CoarseSkinDreamActor;
import com.velvaro.box.actor.sea.SubmarineActor;
import com.velvaro.box.actor.space.Alien3SkeletonActor;
import com.velvaro.box.actor.space.VelvaRoAstronaut;
import com.velvaro.box.actor.space.Rocket2Actor;
import com.velvaro.box.actor.space.Statelite1Actor;
import com.velvaro.box.actor.ui.BoxButton;
import com.zalvefen.magicbox.actor.GalleryGroup;
import com.zalvefen.magicbox.group.InterfaceClass;
import com.zalvefen.magicbox.utils.EventMessage;
import com.zalvefen.magicbox.utils.Utils;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.message.EventListener;
import org.welnetia.framework.message.MessageDispatcher;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class TakePhotoGroup extends BaseGroup implements EventListener {
    


    /**
     * Values for the constructor's type argument; they choose which set of four assets, scales,
     * offsets and classes is loaded.
     */
    public static final int type_sea=1;
    public static final int type_space=2;

    private GalleryGroup galleryGroup;
    private CameraView cameraView;
    /**
     * 1-based index of the selected gallery entry, written by the move callback and sent to
     * startShotScreen; it stays 0 until the callback first runs.
     */
    private int actorType;

    /**
     * The arrays filled below are read in parallel by index i, so each branch must keep the path,
     * scale, offset and class of one character at the same position. The type is expected to be
     * type_sea or type_space.
     */
    public TakePhotoGroup(int type,CameraView view) {
        this.cameraView = view;

        // A half-opacity mask added first, so it sits behind the gallery and the buttons.
        Image backImage = UIFactory.getMaskImage(0.5f);
        addChild(backImage,"backImage","");

        galleryGroup = new GalleryGroup();
        galleryGroup.setMoveable(true);
        galleryGroup.setScaleSize(0.5f);
        galleryGroup.setChildMargin(100);

        String []pathStrings=null;
        float []scales=null;
        Vector2 []positionOffset=null;
        Class []clazz=null;
        if (type==type_sea){
            pathStrings=new String[4];
            pathStrings[0]="skeleton/beibeimonkey_Role.skel";
            pathStrings[1]="skeleton/CoarseSkinDream_Role.skel";
            pathStrings[2]="skeleton/TheButterflyFish_Role.skel";
            pathStrings[3]="skeleton/Submarine_Role.skel";


            scales=new float[4];
            scales[0]=0.55f;
            scales[1]=0.7f;
            scales[2]=0.8f;
            scales[3]=0.39f;

            // positionOffset[2] is left null in the sea set, so the butterfly fish takes the
            // centered branch below, while the space set gives all four entries.
            positionOffset=new Vector2[4];
            positionOffset[0]=new Vector2(0,-20);
            positionOffset[1]=new Vector2(0,10);
            positionOffset[3]=new Vector2(-10,-20);
            clazz=new Class[]{
                    BeibeiSkeletonActor.class,
                    CoarseSkinDreamActor.class,
                    ButterflyFishActor.class,
                    SubmarineActor.class,
            };
        }else if (type==type_space){
            pathStrings=new String[4];
            pathStrings[0]="skeletonSpace/VelvaRoAstronaut_Role.skel";
            pathStrings[1]="skeletonSpace/Alien3_Role.skel";
            pathStrings[2]="skeletonSpace/Rocket2_Role.skel";
            pathStrings[3]="skeletonSpace/Satellite1_Role.skel";


            scales=new float[4];
            scales[0]=0.58f;
            scales[1]=0.55f;
            scales[2]=0.4f;
            scales[3]=0.65f;

            positionOffset=new Vector2[4];
            positionOffset[0]=new Vector2(10,-50);
            positionOffset[1]=new Vector2(0,-35);
            positionOffset[2]=new Vector2(0,-10);
            positionOffset[3]=new Vector2(0,0);
            clazz=new Class[]{
                    VelvaRoAstronaut.class,
                    Alien3SkeletonActor.class,
                    Rocket2Actor.class,
                    Statelite1Actor.class,
            };
        }


        for (int i=0;i< pathStrings.length;i++){
            Group actorGroup = new Group();

            // The background image is added first and sets the Group's size, which makes it child
            // 0 and the character child 1; the move callback depends on that order.
            Image back = UIFactory.getImage("bbpicture/ui.txt", "main_bighead_bg");
            actorGroup.addActor(back);
            actorGroup.setSize(back.getWidth(),back.getHeight());

            // Any pooled object that is not a BoxBaseActor is cast to BoxbaseGroup in the else
            // branch, so the pool must return one of these two types.
            Object actor = ActorPool.getInstance().getActor(pathStrings[i],
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), clazz[i]);
            if (actor instanceof BoxBaseActor) {
                BoxBaseActor baseActor = (BoxBaseActor) actor;
                baseActor.setScale(scales[i]);
                baseActor.setRotation(0);
                // Shows slots 0 to 3 and stops the animation, so each preview is a full, still
                // pose.
                baseActor.showSkinWithSlotIndex(0, 1, 2, 3);
                baseActor.stopAnimation();
                actorGroup.addActor(baseActor);
                if (positionOffset[i]!=null){
                    // Centers the actor on the background and then shifts it by the offset; for
                    // example, the sea offset (0,-20) puts the first character 20 units below the
                    // center.
                    baseActor.setPosition(actorGroup.getWidth() / 2+ positionOffset[i].x, actorGroup.getHeight() / 2+ positionOffset[i].y, Align.center);
                } else {
                    baseActor.setPosition(actorGroup.getWidth() / 2, actorGroup.getHeight() / 2, Align.center);
                }
            } else {
                // Same setup as the BoxBaseActor branch; in addition, a child named "fire", if
                // present, is removed before the group is added.
                BoxbaseGroup baseActor = (BoxbaseGroup) actor;
                baseActor.setScale(scales[i]);
                baseActor.setRotation(0);
                baseActor.showSkinWithSlotIndex(0, 1, 2, 3);
                baseActor.stopAnimation();
                // drop the "fire" child from the preview
                if (baseActor.findActor("fire")!=null){
                    baseActor.findActor("fire").remove();
                }
                actorGroup.addActor(baseActor);
                if (positionOffset[i]!=null) {
                    baseActor.setPosition(actorGroup.getWidth() / 2+ positionOffset[i].x, actorGroup.getHeight() / 2+ positionOffset[i].y, Align.center);
                } else {
                    baseActor.setPosition(actorGroup.getWidth() / 2, actorGroup.getHeight() / 2, Align.center);
                }
            }

            galleryGroup.addActor(actorGroup);
        }

        galleryGroup.setMoveCallback(new GalleryGroup.MoveCallback() {
            @Override
            public void onMove(Actor selectActor, int index) {
                // First pass: returns every entry, the selected one included, to its unselected
                // look by clearing the "circle" slot and showing only some skin slots.
                for (int i = 0; i < galleryGroup.getChildren().size; i++) {
                    Group group = (Group) galleryGroup.getChildren().get(i);
                    // Child 1 is the character, because the background image was added before it
                    // in the constructor.
                    Actor actor = group.getChildren().get(1);
                    if (actor instanceof BoxBaseActor) {
                        BoxBaseActor baseActor = (BoxBaseActor) actor;
                        baseActor.resetAttachmentRegionWithSlotName("circle");
                        // BeibeiSkeletonActor and VelvaRoAstronaut get a head region from the
                        // Purikura atlas in slot 0 and show only slot 0; the other listed classes
                        // show only slot 1. A BoxBaseActor of any other class only has its
                        // "circle" slot reset.
                        if (baseActor.getClass() == BeibeiSkeletonActor.class) {
                            baseActor.resetAttachmentRegion(0);
                            baseActor.changeAttachmentRegion(0, ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class).findRegion("beibeimonkey_Head"));
                            baseActor.showSkinWithSlotIndex(0);
                        } else if (baseActor.getClass() == CoarseSkinDreamActor.class) {
                            baseActor.showSkinWithSlotIndex(1);
                        } else if (baseActor.getClass() == ButterflyFishActor.class) {
                            baseActor.showSkinWithSlotIndex(1);
                        } else if (baseActor.getClass() == SubmarineActor.class) {
                            baseActor.showSkinWithSlotIndex(1);
                        } else if (baseActor.getClass() == VelvaRoAstronaut.class) {
                            baseActor.resetAttachmentRegion(0);
                            baseActor.changeAttachmentRegion(0, ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class).findRegion("VelvaRoAstronaut_Head"));
                            baseActor.showSkinWithSlotIndex(0);
                        } else if (baseActor.getClass() == Alien3SkeletonActor.class) {
                            baseActor.showSkinWithSlotIndex(1);
                        } else if (baseActor.getClass() == Statelite1Actor.class) {
                            baseActor.showSkinWithSlotIndex(1);
                        }
                    } else {
                        // Group-based characters always fall back to slot 1 and get no "circle"
                        // reset here.
                        BoxbaseGroup baseActor = (BoxbaseGroup) actor;
                        baseActor.showSkinWithSlotIndex(1);
                    }
                }
                // Converts the gallery's 0-based index to the 1-based value kept in actorType; for
                // example, index 2 gives actorType 3.
                actorType=index+1;

                // Second pass: the selected entry gets all four slots back, and its "circle" slot
                // shows the current camera region.
                Group group = (Group) selectActor;
                Actor actor = group.getChildren().get(1);
                if (actor instanceof BoxBaseActor) {
                    BoxBaseActor baseActor = (BoxBaseActor) actor;
                    baseActor.showSkinWithSlotIndex(0, 1, 2, 3);
                    baseActor.changeAttachmentRegionWithSlotName("circle", cameraView.getRegion());
                } else {
                    BoxbaseGroup baseActor = (BoxbaseGroup) actor;
                    baseActor.showSkinWithSlotIndex(0, 1, 2, 3);
                    baseActor.changeAttachmentRegionWithSlotName("circle", cameraView.getRegion());
                }
            }
        });
        addActor(galleryGroup);
        // Runs after the callback is set and the gallery is added to this group.
        galleryGroup.moveToIndex(0);
        // Vertically centers the gallery. The first position is 200 units right of center, and the
        // group itself starts 150 units left of center.
        galleryGroup.setFirstPosition(this.getWidth() / 2 + 200, this.getHeight() / 2 - galleryGroup.getHeight() / 2);
        galleryGroup.setPosition(this.getWidth() / 2 - 150, this.getHeight() / 2 - galleryGroup.getHeight() / 2);

        Stage stage = GameManager.getStage();
        // Ratio of screen pixels to stage units, used to turn the viewport's screen offset into
        // stage units for the buttons below.
        float ratio = stage.getViewport().getScreenWidth() / stage.getWidth();


        //close
        BoxButton backButton=new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt","main_main"));
        // Insets the button by the viewport's horizontal screen offset plus 10 pixels, divided by
        // ratio; for example, with screenX -60 and ratio 2, the x offset is -(60+10)/2 = -35.
        addChild(backButton,"back","",Relative_In_TopRight,
                new Vector2(-(Math.abs(stage.getViewport().getScreenX())+10)/ratio,-10));
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sets the camera back to recognize mode before this window is removed;
                // onActorExit then clears the cameraView reference.
                cameraView.setupCameraViewForRecognize();

                GameManager.removeWindow(TakePhotoGroup.this);
            }
        });

        Button takeButton = UIFactory.getButton("bbpicture/ui.txt", "main_takepicture");
        addChild(takeButton,"takeButton","",Relative_In_BottomRight,
                new Vector2(-(Math.abs(stage.getViewport().getScreenX())+10)/ratio,40));
        takeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                takePicture();
            }
        });
    }

    public void takePicture() {
        // Plays the shutter sound, then asks the camera to shoot with the currently selected
        // 1-based actorType.
        AudioEngine.playEffect("sound/DropShutter.mp3");
        cameraView.startShotScreen(actorType);
    }

    public int getSelectIndex() {
        return galleryGroup.getSelectIndex();
    }

    /**
     * Passes the callback to CameraView, so the result of startShotScreen is delivered there and
     * not to this group.
     */
    public void setTakePictureCallback(InterfaceClass.TakePictureCallback takePictureCallback) {
        cameraView.setTakePictureCallback(takePictureCallback);
    }

    @Override
    public void onActorEnter() {
        // After subscribing, handles the current screen status right away, so a screen that is
        // already down closes the window at once.
        MessageDispatcher.attachEventListener(EventMessage.event_screen_message, this);
        handleEvent(new DataBundle(EventMessage.event_screen_message, Utils.getScreenStatus()));
    }

    @Override
    public void onActorExit() {
        // Cleared on exit; the button listeners and takePicture read cameraView, so they need a
        // window that is still on the stage.
        cameraView = null;
        MessageDispatcher.detachEventListener(this);
    }

    @Override
    public void handleEvent(DataBundle dataBundle) {
        // Handles only screen messages, and closes the window only when the content equals
        // Utils.Screen_Down; the content is cast to Integer.
        if (dataBundle.getEvent() == EventMessage.event_screen_message) {
            if ((Integer)dataBundle.getContent() == Utils.Screen_Down) {
                GameManager.removeWindow(this);
            }
        }
    }
}
