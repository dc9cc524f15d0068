/*
 * Reveals a Label's text one character at a time. When attached, setActor saves the label's full
 * text and shows only its first character. Each update then shows a prefix whose length is the
 * text length times percent, clamped to 0 through 1.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TypeWriterAction extends AbstractTemporalAction {

    private String originalText;

    public TypeWriterAction() {

    }

    public TypeWriterAction(float duration) {
        super(duration);
    }

    public TypeWriterAction(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    /**
     * Any actor that is not a Label throws IllegalArgumentException; a null actor, as when the
     * action is detached, skips capturing text.
     */
    public void setActor(Actor actor) {
        super.setActor(actor);
        if(actor != null) {
            if (!(actor instanceof Label)) {
                throw new IllegalArgumentException("actor must be label");
            }
            // This must run before update, which slices the saved text; the label shows the first
            // character, or nothing for empty text.
            originalText = ((Label) actor).getText().toString();
            ((Label) actor).setText(originalText.isEmpty() ? "" : String.valueOf(originalText.charAt(0)));
        }

    }

    protected void update(float percent) {
        super.update(percent);
        // Clamping keeps substring in bounds when an interpolation overshoots below 0 or above 1.
        percent = percent <0 ? 0 : percent;
        percent = percent> 1 ? 1 : percent;
        Label label = (Label) actor;
        // The cast truncates: for 10 characters at percent 0.35 the prefix is 3 characters, and
        // the full text appears only at percent 1.
        int position= (int)(originalText.length() * percent);
        label.setText(originalText.substring(0, position));
    }
}
