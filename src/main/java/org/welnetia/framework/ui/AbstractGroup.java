/*
 * Lays out scene2d children by name: each child added through addChild is stored under a string
 * key (its actor name) and placed against the group itself or an already added actor, using one of
 * the Relative_* placement codes plus an offset. setChildPosition repeats the same placement for a
 * child that already exists, and getChildByKey and removeChildByKey look children up by key. The
 * constructors size the group and call onActorInit. setParent turns attach into onActorEnter and
 * detach into onActorExit followed by disposal and clearing. setZIndex is overridden to regroup
 * this group's own children by name after the normal move.
 */
package org.welnetia.framework.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectIntMap;

import java.util.Comparator;
import java.util.Iterator;

import org.welnetia.framework.GameManager;

public abstract class AbstractGroup extends Group {
	/**
	 * Placement codes run without gaps from 1 to 25, and both placement methods replace any value
	 * outside Relative_Center..Relative_Out_Bottom with Relative_Center, so a new code must fit
	 * inside that range. In codes line up the child's edge with the same edge of the relative
	 * actor, Out codes put the child just beyond that edge, and mixed names apply one rule per
	 * axis.
	 */
	public static final int Relative_Center = 1;
	public static final int Relative_In_Left = 2;
	public static final int Relative_In_Right = 3;
	public static final int Relative_In_Top = 4;
	public static final int Relative_In_Bottom = 5;
	public static final int Relative_In_TopLeft = 6;
	public static final int Relative_In_TopRight = 7;
	public static final int Relative_In_BottomLeft = 8;
	public static final int Relative_In_BottomRight = 9;
	public static final int Relative_In_Left_Out_Top = 10;
	public static final int Relative_In_Left_Out_Bottom = 11;
	public static final int Relative_In_Right_Out_Top = 12;
	public static final int Relative_In_Right_Out_Bottom = 13;
	public static final int Relative_Out_Left_In_Bottom = 14;
	public static final int Relative_Out_Right_In_Bottom = 15;
	public static final int Relative_Out_Left_In_Top = 16;
	public static final int Relative_Out_Right_In_Top = 17;
	public static final int Relative_Out_TopLeft = 18;
	public static final int Relative_Out_TopRight = 19;
	public static final int Relative_Out_BottomLeft = 20;
	public static final int Relative_Out_BottomRight = 21;
	public static final int Relative_Out_Right = 22;
	public static final int Relative_Out_Left = 23;
	public static final int Relative_Out_Top = 24;
	public static final int Relative_Out_Bottom = 25; 
	/**
	 * Defaults the size to the stage dimensions held by GameManager.
	 */
	public AbstractGroup() {
		this(GameManager.StageWidth,GameManager.StageHeight);
	}
	public AbstractGroup(float width,float height){
		setSize(width, height);
		// onActorInit runs after setSize, so a subclass sees its final width and height. It runs
		// inside this superclass constructor, so the subclass's own field initializers have not
		// run yet.
		onActorInit();
		// childrenOnly lets touches reach the children, while the group's own bounds never count
		// as a hit.
		setTouchable(Touchable.childrenOnly);
	}
	
	/**
	 * add child to group
	 * @param child   child actor
	 * @param childKey    the key of child in group.
	 * @param relativeKey  the key of relative child
	 * @param relativeType  position relative to relativeKey
	 * @param offset  trans to x and y
	 * @param zOrder   order of layer
	 */
	public void addChild(Actor child,String childKey,String relativeKey,int relativeType,Vector2 offset,int zOrder){
		if(child == null){
			Gdx.app.error("AbstractGroup", "child is null");
		}
		// Null keys become the empty string: an empty relative key means the group itself, and an
		// empty child key becomes the child's name.
		if(relativeKey == null){
			relativeKey = "";
		}
		if(childKey == null){
			childKey = "";
		}
		// findActor also matches actors inside nested groups. A duplicate key is only logged, so
		// the child is still added under the same name.
		if(findActor(childKey)!=null){
			Gdx.app.error("AbstractGroup","childKey already exist");
		}
		child.setName(childKey);
		if(relativeType<Relative_Center || relativeType>Relative_Out_Bottom){
			relativeType = Relative_Center;
		}
		// The offset vector is overwritten below with the final position, so a caller's instance
		// comes back holding the child's x and y rather than the offset that was passed in.
		if(offset == null){
			offset = new Vector2();
		}
		// Negative layers are clamped to 0, the bottom of the child list; a value at or above the
		// child count puts the child on top.
		if(zOrder<0)
			zOrder = 0;
		
		Actor relativeChild = null;
		if(relativeKey.equals("")){
			relativeChild = this;
		}else{
			relativeChild = this.findActor(relativeKey);
		}
		// A relativeKey that matches no actor falls back to the group itself and logs an error.
		if(relativeChild == null){
			relativeChild = this;
			Gdx.app.error("AbstractGroup","can not find the relative child with key:" + relativeKey);
		}
		// Each case adds the offset to an anchor built from the relative actor's x, y, width and
		// height, then subtracts the whole or half of the child's size where the child must end at
		// that anchor or be centred on it. Example for Relative_Center: a relative actor at (0, 0)
		// sized 800x480, a 100x50 child and a zero offset give x = 0 + 400 + 0 - 50 = 350 and y =
		// 0 + 240 + 0 - 25 = 215.
		switch (relativeType) {
		case Relative_Center:
			offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
			offset.y = relativeChild.getY()+relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
			break;
		case Relative_In_Left:
			offset.x = relativeChild.getX() + offset.x;
			offset.y = relativeChild.getY()+relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
			break;
		case Relative_In_Right:
			// Example: a relative actor at x 100 with width 200, a child of width 40 and offset 0
			// give x = 100 + 200 - 40 = 260, so the child's right edge sits on the relative
			// actor's right edge at 300.
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
			offset.y = relativeChild.getY()+relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
			break;
		case Relative_In_Top:
			offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
			offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y - child.getHeight();
			break;
		case Relative_In_Bottom:
			offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
			offset.y = relativeChild.getY() + offset.y ;
			break;
		case Relative_In_TopLeft:
			offset.x = relativeChild.getX() + offset.x;
			offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y - child.getHeight();
			break;
		case Relative_In_TopRight:
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y - child.getHeight();
			break;
		case Relative_In_BottomLeft:
			offset.x = relativeChild.getX() + offset.x;
			offset.y = relativeChild.getY() + offset.y;
			break;
		case Relative_In_BottomRight:
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + offset.y;
			break;
		case Relative_In_Left_Out_Top:
			offset.x = relativeChild.getX() + offset.x;
			// The child's bottom edge sits on the relative actor's top edge, so the child appears
			// above it with left edges lined up.
			offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y;
			break;
		case Relative_In_Left_Out_Bottom:
			offset.x = relativeChild.getX() + offset.x;
			offset.y = relativeChild.getY() + offset.y - child.getHeight();
			break;
		case Relative_In_Right_Out_Top:
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y;
			break;
		case Relative_In_Right_Out_Bottom:
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + offset.y - child.getHeight();
			break;
		case Relative_Out_Left_In_Bottom:
			offset.x = relativeChild.getX() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + offset.y;
			break;
		case Relative_Out_Right_In_Bottom:
			// No child width is subtracted, so the child's left edge starts at the relative
			// actor's right edge.
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x ;
			offset.y = relativeChild.getY() + offset.y;
			break;
		case Relative_Out_Left_In_Top:
			offset.x = relativeChild.getX() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y - child.getHeight();
			break;
		case Relative_Out_Right_In_Top:
			offset.x = relativeChild.getX() + relativeChild.getWidth() + offset.x ;
			offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y - child.getHeight();
			break;
		case Relative_Out_TopLeft:
			offset.x = relativeChild.getX() + offset.x - child.getWidth();
			offset.y = relativeChild.getY()  + relativeChild.getHeight() + offset.y;
			break;
		case Relative_Out_TopRight:
			offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x ;
			offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y;
			break;
		case Relative_Out_BottomLeft:
			offset.x = relativeChild.getX() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + offset.y - child.getHeight();
			break;
		case Relative_Out_BottomRight:
			offset.x = relativeChild.getX()+ relativeChild.getWidth() + offset.x;
			offset.y = relativeChild.getY() + offset.y - child.getHeight();
			break;
		case Relative_Out_Right:
			offset.x = relativeChild.getX() + relativeChild.getWidth() + offset.x;
			offset.y = relativeChild.getY() + relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
			break;
		case Relative_Out_Left:
			offset.x = relativeChild.getX() + offset.x - child.getWidth();
			offset.y = relativeChild.getY() + relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
			break;
		case Relative_Out_Top:
			offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
			offset.y = relativeChild.getY()+ relativeChild.getHeight() + offset.y;
			break;
		case Relative_Out_Bottom:
			offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
			offset.y = relativeChild.getY()+ offset.y - child.getHeight();
			break;    
		default:
			break;
		}
		// Coordinates are used as each actor reports them. When the relative actor is the group
		// itself, its own x and y within its parent are part of the anchor.
		child.setPosition(offset.x, offset.y);
		addActor(child);
		// This runs after addActor because setZIndex reorders within the child's parent, and a
		// child without a parent has nothing to move within.
		child.setZIndex(zOrder);
	}
	
	/**
	 * add child to group,default order the group's children size + 1That is on the top
	 * @param child   child actor
	 * @param childKey    the key of child in group.
	 * @param relativeKey    the key of relative child
	 * @param relativeType   position relative to relativeKey
	 * @param offset    trans to x and y
	 */
	public void addChild(Actor child,String childKey,String relativeKey,int relativeType,Vector2 offset){
		// The current child count plus one lies past the last index, so the new child ends up on
		// top.
		addChild(child, childKey, relativeKey, relativeType,offset,getChildren().size+1);
	}
	
	/**
	 * add child to group default order the group's children size + 1That is on the top
	 * offset is empty
	 * @param child
	 * @param tag
	 * @param relativeTag
	 */
	public void addChild(Actor child,String tag,String relativeTag){
		// Centres the child on the relative actor with no offset.
		addChild(child, tag, relativeTag, Relative_Center,new Vector2(0, 0),getChildren().size+1);
	}
	
	/**
	 * add child to group .offset is empty default order the group's children size + 1That is on the top
	 * @param child
	 * @param tag
	 * @param relativeTag
	 * @param relativeSite
	 */
	public void addChild(Actor child,String tag,String relativeTag,int relativeSite){
		addChild(child, tag, relativeTag, relativeSite,new Vector2(0, 0),getChildren().size+1);
	}
	
	public void removeChildByKey(String key){
		// A missing key is logged at info level, not as an error.
		Actor child = findActor(key);
		if(child==null){
			Gdx.app.log("AbstractGroup","can not find the key:" + key);
		}else{
			this.removeActor(child);
		}
	}
	
	
	/**
	 * set child position
	 * @param key
	 * @param relativeKey
	 * @param relativeSite
	 */
	public void setChildPosition(String key,String relativeKey,int relativeSite){
		// A fresh zero vector is passed because the four-argument form overwrites the offset it
		// receives.
		setChildPosition(key, relativeKey, relativeSite, new Vector2(0, 0));
	}
	
	/**
	 * set child position
	 * @param key
	 * @param relativeKey
	 * @param relativeType
	 * @param offset
	 */
	public void setChildPosition(String key,String relativeKey,int relativeType,Vector2 offset){
		// Uses the same placement rules as addChild, but the child must already exist, and its
		// name and layer stay as they are.
		Actor child = findActor(key);
		if(child == null){
			Gdx.app.error("setChildPosition","can not find child with key:"+key);
		}else{
			// A null or an empty relativeKey both mean the group itself, matching how addChild
			// treats them.
			Actor relativeChild = relativeKey == null || relativeKey.equals("") ? this : findActor(relativeKey);
			if(relativeChild == null){
				Gdx.app.error("setChildPosition", "can not find child with relativeKey:"+relativeKey);
				relativeChild = this;
			}
			if(relativeType<Relative_Center || relativeType>Relative_Out_Bottom){
				relativeType = Relative_Center;
			}
			if(offset == null){
				offset = new Vector2();
			}
		
			switch (relativeType) {
			case Relative_Center:
				offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
				offset.y = relativeChild.getY()+relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
				break;
			case Relative_In_Left:
				offset.x = relativeChild.getX() + offset.x;
				offset.y = relativeChild.getY()+relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
				break;
			case Relative_In_Right:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
				offset.y = relativeChild.getY()+relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
				break;
			case Relative_In_Top:
				offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
				offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y - child.getHeight();
				break;
			case Relative_In_Bottom:
				offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
				offset.y = relativeChild.getY() + offset.y ;
				break;
			case Relative_In_TopLeft:
				offset.x = relativeChild.getX() + offset.x;
				offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y - child.getHeight();
				break;
			case Relative_In_TopRight:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y - child.getHeight();
				break;
			case Relative_In_BottomLeft:
				offset.x = relativeChild.getX() + offset.x;
				offset.y = relativeChild.getY() + offset.y;
				break;
			case Relative_In_BottomRight:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + offset.y;
				break;
			case Relative_In_Left_Out_Top:
				offset.x = relativeChild.getX() + offset.x;
				offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y;
				break;
			case Relative_In_Left_Out_Bottom:
				offset.x = relativeChild.getX() + offset.x;
				offset.y = relativeChild.getY() + offset.y - child.getHeight();
				break;
			case Relative_In_Right_Out_Top:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + relativeChild.getHeight()+ offset.y;
				break;
			case Relative_In_Right_Out_Bottom:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + offset.y - child.getHeight();
				break;
			case Relative_Out_Left_In_Bottom:
				offset.x = relativeChild.getX() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + offset.y;
				break;
			case Relative_Out_Right_In_Bottom:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x ;
				offset.y = relativeChild.getY() + offset.y;
				break;
			case Relative_Out_Left_In_Top:
				offset.x = relativeChild.getX() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y - child.getHeight();
				break;
			case Relative_Out_Right_In_Top:
				offset.x = relativeChild.getX() + relativeChild.getWidth() + offset.x ;
				offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y - child.getHeight();
				break;
			case Relative_Out_TopLeft:
				offset.x = relativeChild.getX() + offset.x - child.getWidth();
				offset.y = relativeChild.getY()  + relativeChild.getHeight() + offset.y;
				break;
			case Relative_Out_TopRight:
				offset.x = relativeChild.getX()+relativeChild.getWidth() + offset.x ;
				offset.y = relativeChild.getY() + relativeChild.getHeight() + offset.y;
				break;
			case Relative_Out_BottomLeft:
				offset.x = relativeChild.getX() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + offset.y - child.getHeight();
				break;
			case Relative_Out_BottomRight:
				offset.x = relativeChild.getX()+ relativeChild.getWidth() + offset.x;
				offset.y = relativeChild.getY() + offset.y - child.getHeight();
				break;
			case Relative_Out_Right:
				offset.x = relativeChild.getX() + relativeChild.getWidth() + offset.x;
				offset.y = relativeChild.getY() + relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
				break;
			case Relative_Out_Left:
				offset.x = relativeChild.getX() + offset.x - child.getWidth();
				offset.y = relativeChild.getY() + relativeChild.getHeight()/2 + offset.y - child.getHeight()/2;
				break;
			case Relative_Out_Top:
				offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
				offset.y = relativeChild.getY()+ relativeChild.getHeight() + offset.y;
				break;
			case Relative_Out_Bottom:
				offset.x = relativeChild.getX()+relativeChild.getWidth()/2 + offset.x - child.getWidth()/2;
				offset.y = relativeChild.getY()+ offset.y - child.getHeight();
				break;     
			default:
				break;
			}
			// Only the position changes; the child keeps its place in the child list.
			child.setPosition(offset.x, offset.y);
		}
	}
	
	/**
	 * The cast is unchecked: the caller chooses T, and a mismatching actor type shows up as a
	 * ClassCastException at the caller's assignment. A missing key returns null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Actor>  T getChildByKey(String key){
		return (T)findActor(key);
	}

	/**
	 * Group calls setParent when the actor is added to or removed from a parent, so this is where
	 * attach and detach are seen.
	 */
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		// On detach, onActorExit runs first while the children still exist, then dispose if the
		// subclass is Disposable, then clear. clear detaches every child, so nested AbstractGroup
		// children run their own exit and disposal in turn.
		if(parent == null ){
			onActorExit();
			if(this instanceof Disposable){
				((Disposable)this).dispose();
			}
			clear();
		}else{
			// Moving the group to another parent with addActor first removes it from the old
			// parent, so the exit, dispose and clear path above runs before this enter.
			onActorEnter();
		}
	}

	@Override
	public boolean setZIndex(int index) {
		// The base move of this group among its siblings runs first, and its result is returned
		// unchanged. The re-sort below works on this group's own children.
		boolean changed = super.setZIndex(index);
		// After the normal move, children are re-sorted by the z-index of the first child carrying
		// each actor's name, taken before sorting. Unnamed actors keep their own z-index.
		final ObjectIntMap<Actor> zOrders = new ObjectIntMap<Actor>();
		// Keys are collected before sorting because getZOrder reads live indices, which the sort
		// would change partway through.
		for (int i = 0; i < getChildren().size; i++) {
			Actor child = getChildren().get(i);
			// With unique names every key equals the child's current index, so the order stays the
			// same. Example: children named x, y, x get keys 0, 1, 0 and sort to x, x, y, with
			// ties kept in their order.
			zOrders.put(child, child.getName() == null ? i : getZOrder(this, child.getName()));
		}
		getChildren().sort(new Comparator<Actor>() {

			@Override
			public int compare(Actor o1, Actor o2) {
				// Every child was given a key above, so the default of 0 is never used.
				int index1 = zOrders.get(o1, 0);
				int index2 = zOrders.get(o2, 0);
				return index1 - index2;
			}
		});
		return changed;
	}
	
	/**
	 * Scans only the direct children of widget and returns the z-index of the first one whose name
	 * equals name. A null name or no match returns 0, which looks the same as a match at index 0.
	 */
	public static int getZOrder(Group widget, String name) {
		int res = 0;
		if (name != null) {
			Iterator<Actor> iterator = widget.getChildren().iterator();
			while (iterator.hasNext()) {
				Actor actor = iterator.next();
				if (name.equals(actor.getName())) {
					res = actor.getZIndex();
					break;
				}
			}
		}
		return res;
	}

	/**
	 * onActorInit is called from the constructor, onActorEnter on each attach, and onActorExit on
	 * detach before disposal.
	 */
	public abstract void onActorEnter();
	public abstract void onActorExit();
	public abstract void onActorInit();
	
}
