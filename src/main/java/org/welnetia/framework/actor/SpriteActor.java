/*
 * Draws one texture region as a scene2d actor whose width and height live in the region itself, so
 * resizing changes how much of the texture is shown rather than stretching it. setPercent and
 * setPercentH clamp a fraction to 0..1 and size the actor against maxWidth and maxHeight. The
 * region constructor takes those maxima from the region's starting size, and the width and height
 * getters read the size back from the region. draw tints the batch with the actor color times the
 * parent alpha and restores the batch color afterwards.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 此类只拥有一个fragment region，未实现其as sprite的其他功能
 *
 */
public class SpriteActor extends Actor{
	/**
	 * Holds both the image and the actor's size; every size setter below writes its width and
	 * height into it as whole pixels.
	 */
	private TextureRegion region;
	//X轴百分比
	private float percent;
	//Y轴百分比
	private float percentH;
	/**
	 * Full size that setPercent and setPercentH scale from. The no-argument constructor leaves
	 * both at 0, so setMaxWidth and setMaxHeight must be called before a percent gives a nonzero
	 * size.
	 */
	private float maxWidth;
	private float maxHeight;
	private Rectangle bounds;
	public SpriteActor(){
		// An empty region until setTexture gives it one.
		this.region = new TextureRegion();
		setColor(1, 1, 1, 1);
	}
	public SpriteActor(Texture texture){
		this(new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight()));
	}
	
	public SpriteActor(TextureRegion region){
		this.region = region;
		this.setSize(region.getRegionWidth(), region.getRegionHeight());
		this.maxWidth = getWidth();
		this.maxHeight = getHeight();
	}

	/**
	 * Clamps, then sizes against maxWidth: with maxWidth 200, setPercent(0.25) gives width 50 and
	 * setPercent(1.3) stores 1 and gives 200.
	 */
	public void setPercent(float percent){
		if(percent >= 1.0f){
			percent = 1.0f;
		}else if(percent <= 0.0f){
			percent = 0.0f;
		}
		this.percent = percent;
		setWidth(maxWidth * percent);
	}
	
	public void setPercentH(float percent){
		if(percent >= 1.0f){
			percent = 1.0f;
		}else if(percent <= 0.0f){
			percent = 0.0f;
		}
		this.percentH = percent;
		setHeight(maxHeight * percent);
	}	
	public float getPercent(){
		return this.percent;
	}
	public float getPercentH(){
		return this.percentH;
	}
	public void setAlpha(float a){
		Color color = getColor();
		super.setColor(color.r, color.g, color.b, a);
	}
	public void rotate(float degrees){
		if(degrees != 0)
			setRotation(getRotation() + degrees);
	}
	public Rectangle getBoundingRectangle () {
		if(bounds == null)
			bounds = new Rectangle();
		bounds.x = getX();
		bounds.y = getY();
		bounds.width = getWidth();
		bounds.height = getHeight();
		return bounds;
	}
	/**
	 * Multiplies the actor alpha by parentAlpha only for this draw and puts the old alpha back, so
	 * fades from parent groups do not build up across frames.
	 */
	public void draw (Batch batch, float parentAlpha) {
		float oldAlpha = getColor().a;
		setAlpha(oldAlpha * parentAlpha);
		float color = batch.getPackedColor();
		batch.setColor(getColor());
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), 
					getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(color);
		setAlpha(oldAlpha);
	}
	/**
	 * 设置属性width的最大值（缩放底为x/y点）
	 * @param maxWidth
	 */
	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}
	/**
	 * 设置属性height的最大值（缩放底为x/y点）
	 * @param maxHeight
	 */
	public void setMaxHeight(float maxHeight) {
		this.maxHeight = maxHeight;
	}
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		region.setRegionWidth((int)width);
	}
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		region.setRegionHeight((int)height);
	}
	/**
	 * Reads the region, so fractions are dropped: setWidth(10.7) makes getWidth return 10.
	 */
	@Override
	public float getWidth() {
		return region.getRegionWidth();
	}
	@Override
	public float getHeight() {
		return region.getRegionHeight();
	}
	@Override
	public void setSize (float width, float height) {
		super.setSize(width, height);
		region.setRegionWidth((int)width);
		region.setRegionHeight((int)height);
	}
	@Override
	public void setBounds (float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		region.setRegionWidth((int)width);
		region.setRegionHeight((int)height);
	}
	
	public Texture getTexture () {
		return region.getTexture();
	}
	public void setTexture (Texture texture) {
		region.setTexture(texture);
	}
	public int getRegionWidth(){
		return region.getRegionWidth();
	}
	public void setRegionWidth(int w) {
		region.setRegionWidth(w);
	}
	
	public int getRegionHeight() {
		return region.getRegionHeight();
	}
	public void setRegionHeight(int h) {
		region.setRegionHeight(h);
	}
	
	public void setFlip (boolean x, boolean y) {
		region.flip(x, y);
	}
	/**
	 * Picks a bar color from a fraction: 0.35 and above is green, 0.15 up to 0.35 is yellow, and
	 * below 0.15 is red, so 0.2 gives yellow.
	 */
	public Color getColorByPercent(float percent){
		if(percent >= 0.35f){
			return Color.GREEN;
		}else if(percent >= 0.15f){
			return Color.YELLOW;
		}else{
			return Color.RED;
		}
	}
}
