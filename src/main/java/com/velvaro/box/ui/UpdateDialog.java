/*
 * Shows a dialog over a half-transparent black backdrop, with a message image on a background
 * image and two buttons placed 100 units left and right of the bottom centre, 70 up. Either button
 * first removes the dialog and then runs its own callback.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class UpdateDialog extends BaseGroup {

    /**
     * Either callback may be null; the matching button then only closes the dialog.
     */
    public UpdateDialog(final Runnable ok, final Runnable can) {
        setBackgroundColor(new Color(0, 0, 0, 0.5f));

        Image back = UIFactory.getImage("bbpicture/ui.txt", "dialog_bg");
        addChild(back, "back", "");

        Image message = UIFactory.getImage("bbpicture/ui.txt", "dialog_message");
        addChild(message, "message", "back", Relative_Center, new Vector2(0, 40));

        Button sure = UIFactory.getButton("bbpicture/ui.txt", "ok");
        Button cancel = UIFactory.getButton("bbpicture/ui.txt", "cancel");
        addChild(sure, "sure", "back", Relative_In_Bottom, new Vector2(-100, 70));
        addChild(cancel, "cancel", "back", Relative_In_Bottom, new Vector2(100, 70));

        sure.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog is removed before the callback runs, so anything the callback shows
                // appears after this dialog has gone.
                GameManager.removeWindow(UpdateDialog.this);
                if (ok != null) ok.run();
            }
        });
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.removeWindow(UpdateDialog.this);
                if (can != null) can.run();
            }
        });
    }
}
