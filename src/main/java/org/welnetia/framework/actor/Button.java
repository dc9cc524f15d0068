/*
 * An actor that shows one of three Images (normal, pressed, disabled) over an optional background,
 * picking one from touch state and the enabled flag. Touch input either swaps in the pressed image
 * or, without one, scales or fades the shown image, and reverses that on release. Most transform
 * and colour setters pass their value on to the shown image and the background so the three stay
 * aligned. setShowImage copies the actor's current scale, rotation, origin, position and size onto
 * whichever image becomes current. Nine-patch mode wraps the images' region drawables and stores
 * the originals in a map so turning it off can give them back.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

public class Button extends Actor {
	
	private Image backImage;//背景图
	private Image currentImage;
	private Image normal, pressed, disable;//各状态的按钮图
	/**
	 * While false, the touch handlers and setPressed change nothing, and setBright has put the
	 * disabled image on show.
	 */
	private boolean isBright = true;
	/**
	 * Only setPressed writes this; touches don't change it.
	 */
	private boolean isPressed = false;
	private boolean isNinePatchEnable = false;
	/**
	 * Stays null until nine-patch mode is first enabled. Its x, y, width and height give the
	 * patch's split lines in pixels.
	 */
	private Rectangle rectangle = null;
	// The region drawables that nine-patch mode replaced, given back when it is turned off.
	private ObjectMap<Image, Drawable> regionDrawables = new ObjectMap<Image, Drawable>();
		
	/**
	 * Picks the touch feedback, which is used only when there is no pressed image.
	 */
	private ButtonMode mode = ButtonMode.FadeMode;
	
	public static enum ButtonMode{
		ScaleMode,
		FadeMode
	};
	
	/**
	 * 构造函数,三个参数的含义:normalTexture-初始状态的按钮图，pressedTexture-按钮按下的图,
	 * disableTexture-按钮无法点击的图
	 * @param normalTexture
	 * @param pressedTexture
	 * @param disableTexture
	 */
	public Button(Drawable normalTexture, Drawable pressedTexture, Drawable disableTexture) {
		// The image fields are still null here, so the setSize override only sizes the actor. Each
		// image gets this size later, when setShowImage shows it.
		setSize(normalTexture.getMinWidth(), normalTexture.getMinHeight());
		
		normal = new Image(normalTexture);
		if(pressedTexture != null) pressed = new Image(pressedTexture);
		if(disableTexture != null)
			disable = new Image(disableTexture);
		else{
			// With no disabled drawable, the normal drawable is reused at 0.6 alpha, keeping the
			// image's RGB.
			disable = new Image(normalTexture);
			Color c = disable.getColor();
			disable.setColor(c.r, c.g, c.b,0.6f);
		}
		// The forwarding setters below use currentImage without a null check, so it is set before
		// the constructor returns.
		setShowImage(normal);
		addListenerToSelf();
        
	}

	public Button(Drawable normalTexture){
		this(normalTexture, null, null);
	}

	public Button(Drawable normalTexture, Drawable disableTexture){
		this(normalTexture, null, disableTexture);
	}

    /**
	 * 设置该按钮的背景图
	 * @param texture
	 */
	public void setBackground(Drawable texture){
		// The new background keeps its drawable's own size until a later setSize or setBounds.
		// draw centres the shown image inside it.
		this.backImage = new Image(texture);
		
	}

	public Image getNormal(){
		return normal;
	}

	public Image getPressed(){
		return pressed;
	}

	public Image getDisable(){
		return disable;
	}
    
    @Override
    public void setSize(float width, float height) {
    	super.setSize(width, height);
    	// These null checks are needed because the constructor calls setSize before any image
    	// exists.
    	if(normal != null) normal.setSize(width, height);
		if(pressed != null) pressed.setSize(width, height);
		if(disable != null) disable.setSize(width, height);
		if(backImage != null) backImage.setSize(width, height);
    }
    
    //is Nine Patch Enable
    public void setNinePatchEnable(boolean enable){
    	isNinePatchEnable = enable;
    	if (enable) {
			// The default split is left 0, right 1, top 1, bottom 0.
			if(rectangle == null)
				rectangle = new Rectangle(0, 0, 1, 1);
			// Images that are already nine-patch are skipped, so enabling twice neither wraps
			// again nor overwrites the saved original.
			if( normal != null && !(normal.getDrawable() instanceof NinePatchDrawable)){
				// Any drawable that is neither a TextureRegionDrawable nor a NinePatchDrawable
				// throws ClassCastException here.
				TextureRegionDrawable drawable = (TextureRegionDrawable)normal.getDrawable();
				regionDrawables.put(normal, drawable);
				// The split is built as left x, right x+width, top y+height, bottom y. For
				// example, a rectangle (10, 8, 20, 12) gives left 10, right 30, top 20, bottom 8.
				NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(new NinePatch(drawable.getRegion()
						, (int)rectangle.x, (int)(rectangle.x + rectangle.width), (int)(rectangle.y + rectangle.height), (int)rectangle.y));
				normal.setDrawable(ninePatchDrawable);
			}
			if( pressed != null && !(pressed.getDrawable() instanceof NinePatchDrawable)){
				TextureRegionDrawable drawable = (TextureRegionDrawable)pressed.getDrawable();
				regionDrawables.put(pressed, drawable);
				NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(new NinePatch(drawable.getRegion()
						, (int)rectangle.x, (int)(rectangle.x + rectangle.width), (int)(rectangle.y + rectangle.height), (int)rectangle.y));
				pressed.setDrawable(ninePatchDrawable);
			}
			if( disable != null && !(disable.getDrawable() instanceof NinePatchDrawable)){
				TextureRegionDrawable drawable = (TextureRegionDrawable)disable.getDrawable();
				regionDrawables.put(disable, drawable);
				NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(new NinePatch(drawable.getRegion()
						, (int)rectangle.x, (int)(rectangle.x + rectangle.width), (int)(rectangle.y + rectangle.height), (int)rectangle.y));
				disable.setDrawable(ninePatchDrawable);
			}
		}else{
			// The region drawable that was replaced comes back. A drawable that was nine-patch from
			// the start becomes its patch's whole texture.
			if( normal != null && normal.getDrawable() instanceof NinePatchDrawable){
				NinePatchDrawable drawable = (NinePatchDrawable)normal.getDrawable();
				normal.setDrawable(regionDrawables.get(normal, new TextureRegionDrawable(new TextureRegion(drawable.getPatch().getTexture()))));
			}
			if( pressed != null && pressed.getDrawable() instanceof NinePatchDrawable){
				NinePatchDrawable drawable = (NinePatchDrawable)pressed.getDrawable();
				pressed.setDrawable(regionDrawables.get(pressed, new TextureRegionDrawable(new TextureRegion(drawable.getPatch().getTexture()))));
			}
			if( disable != null && disable.getDrawable() instanceof NinePatchDrawable){
				NinePatchDrawable drawable = (NinePatchDrawable)disable.getDrawable();
				disable.setDrawable(regionDrawables.get(disable, new TextureRegionDrawable(new TextureRegion(drawable.getPatch().getTexture()))));
			}
		}
    }
    
    public boolean isNinePatchEnable(){
    	return isNinePatchEnable;
    }
    
    /**
     * Takes effect only on the next enable. Images that are already wrapped keep their old split
     * until nine-patch mode is turned off and on again.
     */
    public void setNinePatchRectangle(Rectangle rect){
    	this.rectangle = rect;
    }

	private void addListenerToSelf(){
		this.setTouchable(Touchable.enabled);
		// touchDown returns true, so scene2d sends this listener the matching touchUp.
		this.addListener(new InputListener(){			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(isBright){
					if(pressed != null){
						setShowImage(pressed);
					}else{
						if(mode == ButtonMode.ScaleMode){
							// ScaleMode grows the image by 0.1 on press and shrinks it by 0.1 on
							// release. FadeMode takes 0.4 off alpha and adds it back, e.g. 1.0 →
							// 0.6 → 1.0.
							currentImage.scaleBy(0.1f);
						}else if(mode == ButtonMode.FadeMode){
							Color c = currentImage.getColor();
							currentImage.setColor(c.r, c.g, c.b, c.a - 0.4f);
						}
					}
				}
					
				return true;		
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if(isBright){
					if(pressed != null){
						// Release always goes back to the normal image, whatever was shown before
						// the press.
						setShowImage(normal);
					}else{
						if(mode == ButtonMode.ScaleMode){
							currentImage.scaleBy(-0.1f);
						}else if(mode == ButtonMode.FadeMode){
							Color c = currentImage.getColor();
							currentImage.setColor(c.r, c.g, c.b, c.a + 0.4f);
						}
					}
				}
			}		
		});
	}
	
	/**
	 * Fades the shown image by 0.4 alpha whatever the button mode is. The flag is stored only
	 * while the button is enabled.
	 */
	public void setPressed(boolean isPressed){
		if(isBright){
			this.isPressed = isPressed;
			Color c = currentImage.getColor();
			if(isPressed){
				currentImage.setColor(c.r, c.g, c.b, c.a - 0.4f);
			}else{
				currentImage.setColor(c.r, c.g, c.b, c.a + 0.4f);
			}
		}
	}
	
	public boolean isPressed(){
		return isPressed;
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		// Only the shown image and the background are resized here. Another image gets the size
		// when setShowImage next shows it.
		currentImage.setBounds(x, y, width, height);
		if(backImage != null) backImage.setBounds(x, y, width, height);
	}
	
    /**
     * Keeps the actor's RGB and changes only alpha. The image and background take the actor's RGB
     * together with the new alpha.
     */
    public void setAlpha (float alpha) {
    	super.setColor(getColor().r, getColor().g, getColor().b, alpha);
    	currentImage.setColor(getColor().r, getColor().g, getColor().b, alpha);
    	if(backImage != null) backImage.setColor(getColor().r, getColor().g, getColor().b, alpha);
	}

	
	@Override
	public void setColor(Color color) {
		super.setColor(color);
		currentImage.setColor(color);
    	if(backImage != null) backImage.setColor(color);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		currentImage.setColor(r,g,b,a);
    	if(backImage != null) backImage.setColor(r,g,b,a);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		currentImage.setScale(scaleX, scaleY);
		if(backImage != null) backImage.setScale(scaleX, scaleY);
	}
	
	@Override	
	public void setScale(float scaleXY) {
		super.setScale(scaleXY);
		currentImage.setScale(scaleXY);
		if(backImage != null) backImage.setScale(scaleXY);
	}

	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		currentImage.setScaleX(scaleX);
		if(backImage != null) backImage.setScaleX(scaleX);
	}

	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		currentImage.setScaleY(scaleY);
		if(backImage != null) backImage.setScaleY(scaleY);
	}

	@Override
	public void setOrigin(int align) {
		super.setOrigin(align);
		currentImage.setOrigin(align);
		if(backImage != null) backImage.setOrigin(align);
	}
	
	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		currentImage.setOrigin(originX, originY);
		if(backImage != null) backImage.setOrigin(originX, originY);
	}

	@Override
	public void setOriginX(float originX) {
		super.setOriginX(originX);
		currentImage.setOriginX(originX);
		if(backImage != null) backImage.setOriginX(originX);
	}

	@Override
	public void setOriginY(float originY) {
		super.setOriginY(originY);
		currentImage.setOriginY(originY);
		if(backImage != null) backImage.setOriginY(originY);
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		currentImage.setRotation(degrees);
		if(backImage != null) backImage.setRotation(degrees);
	}
	
	@Override
	public void rotateBy(float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		currentImage.rotateBy(amountInDegrees);
		if(backImage != null) backImage.rotateBy(amountInDegrees);
	}

	@Override
	public void scaleBy(float scale) {
		super.scaleBy(scale);
		currentImage.scaleBy(scale);
		if(backImage != null) backImage.scaleBy(scale);
	}

	@Override
	public void scaleBy(float scaleX, float scaleY) {
		super.scaleBy(scaleX, scaleY);
		currentImage.scaleBy(scaleX, scaleY);
		if(backImage != null) backImage.scaleBy(scaleX, scaleY);
	}
	
	
	/**
	 * The chosen image takes on the actor's whole transform, so switching images never makes the
	 * button jump or change size.
	 */
	private void setShowImage(Image image){
		this.currentImage = image;
        currentImage.setScale(getScaleX(), getScaleY());
        currentImage.setRotation(getRotation());
        currentImage.setOrigin(getOriginX(), getOriginY());
        currentImage.setPosition(getX(), getY());
        currentImage.setSize(getWidth(), getHeight());
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		currentImage.setX(x);
		if(backImage != null) backImage.setX(x);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		currentImage.setY(y);
		if(backImage != null) backImage.setY(y);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		currentImage.setPosition(x, y);
		if(backImage != null) backImage.setPosition(x, y);
	}

	@Override
	public void setPosition(float x, float y, int alignment) {
		super.setPosition(x, y, alignment);
		currentImage.setPosition(x, y, alignment);
		if(backImage != null) backImage.setPosition(x, y, alignment);
	}
	
	/**
	 * 设置按钮是否可用，当参数为true时enable可用，当参数为false时disable可用
	 * @param enable
	 */
	public void setEnable(boolean enable){
		// setBright alone leaves the actor touchable. This also turns touch off, so the listener
		// no longer gets events.
		setBright(enable);
		setTouchable(enable ? Touchable.enabled : Touchable.disabled);
	}

	/**
	 * 设置按钮是否可用，当参数为true时enable可用，当参数为false时disable可用
	 * @param bright
	 */
	public void setBright(boolean bright){
		isBright = bright;
		// Each call refreshes the transform. An enabled button always ends on the normal image,
		// even if the pressed image was on show.
		setShowImage(disable);
		if(isBright){
			setShowImage(normal);
		}
	}

	/**
	 * 判断按钮是否可点击
	 * @return
	 */
	public boolean isBright(){
		return isBright;
	}
	
	public void setButtonMode(ButtonMode mode){
		if(this.mode != mode)
			this.mode = mode;
	}
	
	public ButtonMode getButtonMode(){
		return this.mode;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A hidden button does not advance its images' actions.
		if(this.isVisible()){
			if(backImage != null)
				backImage.act(delta);
			currentImage.act(delta);
		}		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(this.isVisible()){
			if(backImage != null){
				backImage.draw(batch, parentAlpha);
				// The shown image is re-centred over the background on every frame. For example, a
				// 200x80 background at (0,0) with a 100x40 image places the image at (50,20).
				currentImage.setPosition(backImage.getX() + backImage.getWidth() / 2.0f - currentImage.getWidth() / 2.0f
						, backImage.getY() + backImage.getHeight() / 2.0f - currentImage.getHeight() / 2.0f);
				currentImage.draw(batch, parentAlpha);
			}else{
				currentImage.draw(batch, parentAlpha);
			}
		}
	}
	

}
