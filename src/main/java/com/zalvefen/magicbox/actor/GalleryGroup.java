/*
 * Lays its children out in a horizontal strip and turns touches into either a tap on one child or,
 * in moveable mode, a scroll that parks a chosen child at a fixed anchor. Each add method records
 * the child's starting scale in originalActorScaleArray, and both removal methods drop the
 * matching entry, so scales can be restored by child index. The touch listener calls hitTarget,
 * which fires the click callback, and moveToIndex or moveToIndexAnimate. Those shift the group
 * left of originalX by the summed widths up to the chosen child, enlarge that child by scaleSize
 * and fire the move callback. reLayout runs when the group gets a parent and fixes the strip size
 * and the anchor.
 */
package com.zalvefen.magicbox.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import org.welnetia.framework.ui.BaseGroup;

public class GalleryGroup extends BaseGroup {
    private ClickCallback clickCallback;
    private MoveCallback moveCallback;
    /**
     * Gap placed after each child's width, both in layout and in the offset sums used when
     * scrolling.
     */
    private int margin = 10;
    /**
     * Duration of the scroll in moveToIndexAnimate.
     */
    private float scaleTime = 0.1f;
    /**
     * Amount added to the selected child's original scale.
     */
    private float scaleSize = 0.2f;

    /**
     * Index of the child currently parked at the anchor, kept in range by the wrap logic in every
     * move path.
     */
    private int lastSelectIndex = 0;

    /**
     * Switches the listener between tap mode (false) and swipe-to-scroll mode (true).
     */
    private boolean moveable = false;

    /**
     * Scale each child had when added, read by child index. Entries are inserted at the index the
     * child is given.
     */
    private Array<Float> originalActorScaleArray = new Array<>();
    /**
     * Anchor x: a selection places the group at originalX minus the span through that child, and
     * drags are clamped around it.
     */
    private float originalX;
    private float originalY;


    public void setScaleTime(float scaleTime) {
        this.scaleTime = scaleTime;
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }

    public GalleryGroup() {
        addListener(new ClickListener() {

            // Last stage x seen, so each drag step moves the group only by the change since the
            // previous event.
            private float tx;
            private float startX;
            private float startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = event.getStageX();
                startY = event.getStageY();
                tx = startX;

                // In tap mode the child under the finger grows by 0.1 as press feedback, and
                // touchUp scales it back.
                if (!moveable) {
                    // Converts to group-local x; only x is tested, so a touch at any height within
                    // a child's column matches it.
                    float actorX = startX - getX();
                    for (int i = 0; i < getChildren().size; i++) {
                        Actor child = getChildren().get(i);

                        if (actorX >= child.getX() && actorX <= (child.getX() + child.getWidth())) {
                            child.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
                            break;
                        }
                    }
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                float currentX = event.getStageX();
                float rx = currentX - tx;
                tx = currentX;

                if (moveable) {
                    // A drag step is applied only if the new x stays in (originalX - width,
                    // originalX + 1]; with originalX 100 and width 500 the group stays between
                    // -400 and 101.
                    if (getX() + rx > originalX - getWidth() && getX() + rx <= originalX + 1) {
                        setX(getX() + rx);
                    }
                }

                // Calling super keeps ClickListener's press tracking working during the drag.
                super.touchDragged(event, x, y, pointer);
            }


            // Left empty so ClickListener's own click detection does nothing; taps are resolved in
            // touchUp instead.
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Super runs first so ClickListener clears its pressed state before the selection
                // logic.
                super.touchUp(event, x, y, pointer, button);

                float endX = event.getStageX();
                float endY = event.getStageY();

                if (moveable) {
                    final SnapshotArray<Actor> children = getChildren();

                    // Movement under 30 units on both axes counts as a tap rather than a swipe.
                    if (Math.abs(endX - startX) < 30 && Math.abs(endY - startY) < 30) {

                        // Snapping back first means the hit test below uses the group's settled x,
                        // not a dragged one.
                        moveToIndex(lastSelectIndex);

                        // tapped child index, assuming all children share the first child's width
                        float actorX = endX - GalleryGroup.this.getX();
                        // With widths of 100 and a margin of 10, actorX 250 gives 250 / 110 = 2; a
                        // slightly negative actorX truncates to 0, and hitTarget ignores indexes
                        // past the end.
                        int index = (int) (actorX / (children.get(0).getWidth() + margin));

                        hitTarget(index);
                    } else if (endX > startX) {
                        // move previous
                        if (lastSelectIndex > 0) {
                            // A finger moving right selects the previous child, wrapping from 0 to
                            // the last one.
                            lastSelectIndex--;
                        } else {
                            lastSelectIndex = getChildren().size - 1;
                        }
                        moveToIndexAnimate(lastSelectIndex);
                    } else {
                        // move next
                        if (lastSelectIndex < getChildren().size - 1) {
                            // A finger moving left selects the next child, wrapping from the last
                            // one to 0.
                            lastSelectIndex++;
                        } else {
                            lastSelectIndex = 0;
                        }
                        moveToIndexAnimate(lastSelectIndex);
                    }
                } else {
                    // In tap mode a move over 10 units on either axis cancels the tap: every child
                    // scales back and no callback fires.
                    if (Math.abs(endX - startX) > 10 || Math.abs(endY - startY) > 10) {
                        for (int i = 0; i < getChildren().size; i++) {
                            Actor child = getChildren().get(i);
                            // Relies on scale entries sharing indexes with children.
                            child.addAction(Actions.scaleTo(originalActorScaleArray.get(i), originalActorScaleArray.get(i), 0.1f));
                        }
                    } else {
                        // The first child whose horizontal span holds the point is animated back
                        // and hit; children before it snap back at once, and children after it are
                        // left as they are.
                        float actorX = endX - GalleryGroup.this.getX();
                        for (int i = 0; i < getChildren().size; i++) {
                            Actor child = getChildren().get(i);

                            if (actorX >= child.getX() && actorX <= (child.getX() + child.getWidth())) {
                                child.addAction(Actions.scaleTo(originalActorScaleArray.get(i), originalActorScaleArray.get(i), 0.1f));
                                hitTarget(i);
                                break;
                            } else {
                                child.setScale(originalActorScaleArray.get(i));
                            }
                        }
                    }
                }
            }
        });
    }

    public void removeChildByName(String name) {
        // Null or empty names are ignored.
        if (name == null || name.equals("")) {
            return;
        }

        final SnapshotArray<Actor> childArray = getChildren();

        // Only the first child with a matching name is removed.
        for (int i = 0; i < childArray.size; i++) {
            if (name.equals(childArray.get(i).getName())) {
                childArray.get(i).remove();
                // The scale entry goes at the same index, so the two arrays stay aligned.
                originalActorScaleArray.removeIndex(i);
                return;
            }
        }
    }

    /**
     * Wraps past the last child to 0; with 4 children, index 3 goes to 0.
     */
    public void moveNext() {
        lastSelectIndex++;
        if (lastSelectIndex > getChildren().size - 1) {
            lastSelectIndex = 0;
        }
        moveToIndexAnimate(lastSelectIndex);
    }

    /**
     * Wraps below 0 to the last child.
     */
    public void movePrevious() {
        lastSelectIndex--;
        if (lastSelectIndex < 0) {
            lastSelectIndex = getChildren().size - 1;
        }
        moveToIndexAnimate(lastSelectIndex);
    }

    public int getSelectIndex() {
        return lastSelectIndex;
    }

    public Actor getSelectActor() {
        return getChildren().get(lastSelectIndex);
    }

    public void setOnClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public void setMoveCallback(MoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    public void setChildMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Sets the anchor and moves the group onto it.
     */
    public void setFirstPosition(float x, float y) {
        originalX = x;
        originalY = y;
        setPosition(x, y);
    }

    public void hitTarget() {
        hitTarget(lastSelectIndex);
    }

    public void hitTarget(int hitIndex) {
        // Indexes outside the children are silently ignored.
        if (hitIndex < 0 || hitIndex > getChildren().size - 1) {
            return;
        }
        final Actor actor = getChildren().get(hitIndex);
        if (moveable) {
            // Pulses the child up by 0.2 and back over 0.1 s each, then reports it; the index is
            // looked up again at the end because the child may have moved or been removed
            // meanwhile (-1 skips the callback).
            actor.addAction(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.1f), Actions.scaleBy(-0.2f, -0.2f, 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    int index = getChildren().indexOf(actor, true);
                    if (index >= 0 && clickCallback != null) {
                        clickCallback.onClick(actor, index);
                    }
                }
            })));
        } else {
            // In tap mode the callback fires at once, with no pulse.
            int index = getChildren().indexOf(actor, true);
            if (index >= 0 && clickCallback != null) {
                clickCallback.onClick(actor, index);
            }
        }
    }

    /**
     * Instant counterpart of moveToIndexAnimate.
     */
    public void moveToIndex(int index) {
        if (index < 0 || index > getChildren().size - 1) {
            return;
        }

        // Resets every child first so the earlier enlargement is cleared.
        for (int i = 0, n = getChildren().size; i < n; i++) {
            getChildren().get(i).setScale(originalActorScaleArray.get(i));
        }

        if (getChildren().size > lastSelectIndex) {
            getChildren().get(lastSelectIndex).setScale(originalActorScaleArray.get(lastSelectIndex));
        }

        // Sums width plus margin for children 0 through index; with widths of 100, a margin of 10
        // and index 2, length is 330 and x becomes originalX - 330.
        float length = 0;
        for (int i = 0; i <= index; i++) {
            length += getChildren().get(i).getWidth() + margin;
        }

        setPosition(originalX - length, getY());

        // For example, an original scale of 1.0 becomes 1.2 with the default scaleSize.
        getChildren().get(index).setScale(originalActorScaleArray.get(index) + scaleSize);

        if (moveCallback != null) {
            moveCallback.onMove(getChildren().get(index), index);
        }

        // Updated after onMove, so a callback reading getSelectIndex still sees the previous index
        // here.
        lastSelectIndex = index;
    }

    /**
     * Scales reset immediately; the group slides over scaleTime, and the enlargement and callback
     * happen when the slide ends.
     */
    public void moveToIndexAnimate(final int index) {
        if (index < 0 || index > getChildren().size - 1) {
            return;
        }

        for (int i = 0, n = getChildren().size; i < n; i++) {
            getChildren().get(i).setScale(originalActorScaleArray.get(i));
        }

        float length = 0;
        for (int i = 0; i <= index; i++) {
            length += getChildren().get(i).getWidth() + margin;
        }

        // The target x and the current y are fixed when the action is created, from the widths at
        // that moment.
        addAction(Actions.sequence(Actions.moveTo(originalX - length, getY(), scaleTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                getChildren().get(index).setScale(originalActorScaleArray.get(index) + scaleSize);
                if (moveCallback != null) {
                    moveCallback.onMove(getChildren().get(index), index);
                }
            }
        })));

        // Set before the slide finishes, so getSelectIndex already reports the target during the
        // animation and in onMove.
        lastSelectIndex = index;
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // A centered origin makes scaling grow the child about its middle.
        actor.setOrigin(Align.center);
        // addActor appends, so the scale entry is appended too.
        originalActorScaleArray.add(actor.getScaleX());
    }

    @Override
    public void addActorAfter(Actor actorAfter, Actor actor) {
        super.addActorAfter(actorAfter, actor);
        actor.setOrigin(Align.center);
        // The index is read after insertion, so the entry lands where the child actually went.
        originalActorScaleArray.insert(getChildren().indexOf(actor, true), actor.getScaleX());
    }

    @Override
    public void addActorAt(int index, Actor actor) {
        super.addActorAt(index, actor);
        actor.setOrigin(Align.center);
        originalActorScaleArray.insert(getChildren().indexOf(actor, true), actor.getScaleX());
    }

    @Override
    public void addActorBefore(Actor actorBefore, Actor actor) {
        super.addActorBefore(actorBefore, actor);
        actor.setOrigin(Align.center);
        originalActorScaleArray.insert(getChildren().indexOf(actor, true), actor.getScaleX());
    }

    /**
     * Places the new child right after the previous one at the same y, then sizes the group to all
     * widths plus margins and the tallest height; the origin is not centered here.
     */
    public void addActorWithLayout(Actor actor) {
        super.addActor(actor);

        originalActorScaleArray.add(actor.getScaleX());

        // the actor just added is the last child, so the one before it is the previous actor
        Actor lastActor = null;
        if (getChildren().size > 1) {
            lastActor = getChildren().get(getChildren().size - 2);
        }

        if (lastActor != null) {
            // For example, a previous child at x 0 with width 100 and margin 10 puts the new one
            // at x 110.
            actor.setPosition(lastActor.getX() + lastActor.getWidth() + margin, lastActor.getY());
            // Being an int, x drops the fractional part of each width at every += step.
            int x = 0;
            float maxHeight = 0;
            final SnapshotArray<Actor> children = getChildren();

            for (int i = 0; i < children.size; ++i) {
                Actor act = children.get(i);
                x += act.getWidth() + margin;

                if (act.getHeight() > maxHeight) {
                    maxHeight = act.getHeight();
                }
            }

            setSize(x, maxHeight);
        } else {
            // The first child sits at the origin, and the size includes one trailing margin.
            actor.setPosition(0, 0);
            setSize(actor.getWidth() + margin, actor.getHeight());
        }
    }

    /**
     * Returns null for an index out of range; otherwise removes the child and its scale entry,
     * closes the gap and reselects.
     */
    public Actor removeAtIndex(int index) {
        final SnapshotArray<Actor> children = getChildren();

        if (index < 0 || index > children.size - 1) {
            return null;
        }

        Actor child = removeActorAt(index, true);
        originalActorScaleArray.removeIndex(index);
        layoutByIndex(index);
        return child;
    }

    /**
     * With index 0 every child is laid out from x 0 at y 0; otherwise only the children from index
     * onward are moved to follow their predecessor. For example, after removing index 1 of three
     * 100-wide children, the new child 1 moves to 0 + 100 + 10 = 110.
     */
    private void layoutByIndex(int index) {
        final SnapshotArray<Actor> children = getChildren();
        int x = 0;
        float maxHeight = 0;

        for (int i = 0; i < children.size; ++i) {
            Actor actor = children.get(i);

            if (actor.getHeight() > maxHeight) {
                maxHeight = actor.getHeight();
            }

            if (index == 0) {
                actor.setPosition(x, 0);
            } else if (index <= children.size && i >= index) {
                float previousX = children.get(i - 1).getX();
                actor.setX(children.get(i - 1).getWidth() + previousX + margin);
            }

            x += actor.getWidth() + margin;
        }

        setSize(x, maxHeight);
        // Clamps to the new last child when the tail was removed; with no children left this
        // passes -1, which moveToIndex rejects.
        moveToIndex(index > children.size - 1 ? children.size - 1 : index);
        setOrigin(Align.center);
    }

    /**
     * The first pass sizes the group to the total width plus margins and the tallest child; the
     * second places the children left to right, each vertically centered in that height.
     */
    public void reLayout() {
        final SnapshotArray<Actor> children = getChildren();
        int x = 0;
        float maxHeight = 0;

        for (int i = 0; i < children.size; ++i) {
            Actor actor = children.get(i);

            x += actor.getWidth() + margin;
            if (actor.getHeight() > maxHeight) {
                maxHeight = actor.getHeight();
            }
        }

        setSize(x, maxHeight);

        x = 0;
        for (int i = 0; i < children.size; ++i) {
            Actor actor = children.get(i);
            // For example, a group 200 high and a child 120 high give y = 40.
            actor.setPosition(x, getHeight() / 2f - actor.getHeight() / 2f);
            x += actor.getWidth() + margin;
        }

        if (originalX == 0) {
            originalX = getX();
        }

        if (originalY == 0) {
            originalY = getY();
        }


        setOrigin(Align.center);
        // The anchor becomes wherever the group sits at layout time.
        originalX = getX();
        originalY = getY();
    }

    @Override
    protected void setParent(Group parent) {
        // Laying out on attach means children added before the group joins a parent get positioned
        // then; detaching skips it.
        super.setParent(parent);
        if (parent != null) {
            reLayout();
        }
    }

    /**
     * Receives the child and its index at the moment the callback runs.
     */
    public interface ClickCallback {

        void onClick(Actor actor, int index);
    }

    /**
     * Receives the newly selected child and its index.
     */
    public interface MoveCallback {
        void onMove(Actor actor, int index);
    }


}
