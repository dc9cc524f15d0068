/*
 * Shows a touchable overlay with a half-opaque mask, a spinner turning forever, and an optional
 * label tied to the spinner. act counts elapsed seconds and removes the overlay once they reach
 * showTime, which defaults to 20 when left at 0, so callers need not close it.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalvefen.magicbox.utils.StringUtils;

import org.welnetia.framework.FreeBitmapFont;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class WaitingUI extends BaseGroup {

    /**
     * Seconds since the first act call, clamped to showTime once reached.
     */
    private float currentTime;
    private float showTime;

    int countTime = 0;

    public WaitingUI() {
        this("");
    }

    public WaitingUI(String text) {
        // Lets the overlay itself take touch events while it is shown.
        setTouchable(Touchable.enabled);
        Image maskImage = UIFactory.getMaskImage(0.5f);
        addActor(maskImage);

        Image loading = UIFactory.getImage("bbpicture/ui.txt", "loading");
        loading.setOrigin(Align.center);
        // A negative angle turns clockwise in libGDX; one full turn each second, with no end,
        // until the overlay is removed.
        loading.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
        loading.setScale(1.2f);
        addChild(loading, "loading", "");

        // The no-argument constructor passes an empty string, so it builds no label; setShowText
        // can add one later.
        if (!StringUtils.isEmpty(text)) {
            FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
            paint.setTextSize(22);
            paint.setStrokeColor(new Color(0.35294117647059f, 0.65098039215686f, 0.84705882352941f, 1f));
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(1);

            Label label = UIFactory.getPlatformLabel(text, paint);
            label.setColor(1f, 240f / 255f, 245f / 255f, 1f);
            addChild(label, "label", "loading");
        }
    }

    public void setShowText(String text) {
        // The label is built only once; later calls reuse it, change its text and re-align it to
        // the spinner. Empty text with no label yet changes nothing.
        if (!StringUtils.isEmpty(text) && getChildByKey("label") == null) {
            FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
            paint.setTextSize(22);
            paint.setStrokeColor(new Color(0.35294117647059f, 0.65098039215686f, 0.84705882352941f, 1f));
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(1);

            Label label = UIFactory.getPlatformLabel(text, paint);
            label.setColor(1f, 240f / 255f, 245f / 255f, 1f);
            addChild(label, "label", "loading");
        } else if (getChildByKey("label") != null) {
            Label label = (Label) getChildByKey("label");
            label.setText(text);
            setChildPosition("label", "loading", Relative_Center);
        }
    }

    /**
     * Read on each frame in act, so it can be changed after the overlay is shown; 0 selects the
     * 20-second default.
     */
    public void setShowTime(float showTime) {
        this.showTime = showTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Example: with showTime left at 0 and 60 frames a second, delta about 1/60, currentTime
        // reaches 20 after about 1200 frames and the overlay removes itself.
        if (showTime == 0) {
            showTime = 20;
        }
        currentTime += delta;
        // A negative show time closes on the first frame. The clamp keeps currentTime from growing
        // past showTime. The overlay removes itself, whatever window is on top.
        if (currentTime >= showTime) {
            currentTime = showTime;
            remove();
        }
    }
}
