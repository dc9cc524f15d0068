/*
 * Shows the main-menu help overlay. A half-transparent mask covers the screen, with a help
 * background and captions in the player's language. Below them sit copies of the menu's corner
 * icons, each paired with a caption placed just above it. A click anywhere, or on the main button,
 * plays the button sound and removes the window through GameManager.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

/**
 * 主菜单帮助界面
 *
 */
public class MainHelpUI extends BaseGroup {

    public MainHelpUI() {
        // The 0.5 mask dims the screen underneath; it is added first so the other children draw
        // over it.
        Image image = UIFactory.getMaskImage(0.5f);
        addChild(image, "mask", "");

        // isChinese picks between the Chinese and English atlas regions; the captions and the
        // language icon below choose the same way.
        Image helpbg = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese() ? "help_mainbg" : "help_mainen");
        addChild(helpbg, "helpbg", "", Relative_In_Top, new Vector2(0, -10));

        // The listener sits on the whole group, so a click on any child also reaches it, but for
        // the main button, which stops its own.
        addListener(new ClickListener() {

            public void clicked(InputEvent event, float x, float y) {
                AudioEngine.playEffect("sound/Button.mp3");
                GameManager.removeWindow(MainHelpUI.this);
            }
        });

        // The button is placed relative to "helpbg", so the background must already have been
        // added.
        Button mainbtn = UIFactory.getButton("bbpicture/ui.txt", "main_main");
        addChild(mainbtn, "main", "helpbg", Relative_In_TopRight, new Vector2(-10, -20));
        mainbtn.addListener(new ClickListener() {

            public void clicked(InputEvent event, float x, float y) {
                // Stopped here, so the group's listener does not play and close a second time.
                event.stop();
                AudioEngine.playEffect("sound/Button.mp3");
                GameManager.removeWindow(MainHelpUI.this);
            }
        });

        // Each caption sits 90 units above and 40 units in from an icon added below, e.g. "helpce"
        // at (180, 130) over the language icon at (140, 40).
        Image image1 = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese() ? "help_ce" : "help_ceen");
        addChild(image1, "helpce", "", Relative_In_BottomLeft, new Vector2(180, 130));
        Image image2 = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese() ? "help_share" : "help_shareen");
        addChild(image2, "help_share", "", Relative_In_BottomLeft, new Vector2(270, 70));
        Image image3 = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese() ? "help_more" : "help_moreen");
        addChild(image3, "help_more", "", Relative_In_BottomRight, new Vector2(-180, 130));
        Image image4 = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese() ? "help_help" : "help_helpen");
        addChild(image4, "help_help", "", Relative_In_BottomRight, new Vector2(-270, 70));

        Image lang = UIFactory.getImage("bbpicture/ui.txt", User.getInstance().isChinese() ? "main_zhCN" : "main_enUS");
        Image share = UIFactory.getImage("bbpicture/ui.txt", "main_share");
        Image help = UIFactory.getImage("bbpicture/ui.txt", "main_help1");
        Image more = UIFactory.getImage("bbpicture/ui.txt", "main_more");
        addChild(lang, "language", "", Relative_In_BottomLeft, new Vector2(140, 40));
        // share and help are placed relative to "language" and "more", so those two are added
        // first.
        addChild(share, "share", "language", Relative_Out_Right, new Vector2(0, -40));
        addChild(more, "more", "", Relative_In_BottomRight, new Vector2(-140, 40));
        addChild(help, "help", "more", Relative_Out_Left, new Vector2(0, -40));
    }
}
