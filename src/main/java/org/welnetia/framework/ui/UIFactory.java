/*
 * Builds scene2d labels, images, buttons and drawables, loading textures and atlases by path
 * through ResourceManager, so each caller gets a configured actor in one call. Shorter overloads
 * fill in defaults and hand off to the fullest form: the default font config, a fresh FreePaint,
 * or a shouldLayout of false. Every nine-patch builder maps a Rectangle to border sizes in the
 * same way and returns null when the texture or region lookup fails. A single 1x1 white texture is
 * created on first use and shared by the point, mask and sized-drawable helpers until dispose()
 * releases it.
 */
package org.welnetia.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.FreeBitmapFont;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.actor.PLabel;
import org.welnetia.framework.actor.SmartLabel;
import org.welnetia.framework.actor.TextButton;

/**
 * All members are static, and pointTex is the only state, shared by every caller.
 */
public class UIFactory {

    public static SmartLabel getSmartLabelTTF(String text) {
        return getSmartLabelTTF(text, false);
    }

    /**
     * Every SmartLabel TTF overload ends in the three-argument form, so only that one sets the
     * layout flag.
     */
    public static SmartLabel getSmartLabelTTF(String text, boolean shouldLayout) {
        return getSmartLabelTTF(text, FontManager.FontConfig.defaultConfig(), shouldLayout);
    }

    public static SmartLabel getSmartLabelTTF(String text, FontManager.FontConfig config, boolean shouldLayout) {
        SmartLabel label = new SmartLabel(text, config);
        label.setShouldLayout(shouldLayout);
        return label;
    }

    public static SmartLabel getSmartLabelPlatform(String text) {
        return getSmartLabelPlatform(text, false);
    }

    /**
     * Each call creates its own FreePaint, so changing one label's paint later does not affect
     * others built here.
     */
    public static SmartLabel getSmartLabelPlatform(String text, boolean shouldLayout) {
        return getSmartLabelPlatform(text, new FreeBitmapFont.FreePaint(), shouldLayout);
    }

    public static SmartLabel getSmartLabelPlatform(String text, FreeBitmapFont.FreePaint paint, boolean shouldLayout) {
        SmartLabel label = new SmartLabel(text, paint);
        label.setShouldLayout(shouldLayout);
        return label;
    }

    public static PLabel getTTFLabel(String text) {
        return new PLabel(text, FontManager.FontConfig.defaultConfig());
    }

    public static PLabel getTTFLabel(String text, FontManager.FontConfig config) {
        return new PLabel(text, config);
    }

    /**
     * Always uses text size 30, and isBold turns on faked bold on the same paint rather than
     * picking a bold font.
     */
    public static PLabel getPlatformLabel(String text, boolean isBold) {
        FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
        paint.setTextSize(30);
        paint.setFakeBoldText(isBold);
        return new PLabel(text, paint);
    }

    public static Label getPlatformLabel(String text, FreeBitmapFont.FreePaint paint) {
        return new PLabel(text, paint);
    }

    /**
     * The Rectangle gives the border sizes: left is x, right is x plus width, top is y plus height
     * and bottom is y; for example, rect (10, 12, 20, 8) gives left 10, right 30, top 20, bottom
     * 12, with fractions dropped by the int casts.
     */
    public static Image getNinePatchImage(String path, Rectangle rect) {
        Texture tex = ResourceManager.get(path, Texture.class);
        if (tex != null) {
            NinePatch ninePatch = new NinePatch(tex, (int) rect.x, (int) (rect.x + rect.width), (int) (rect.y + rect.height), (int) rect.y);
            NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
            return new Image(drawable);
        } else {
            return null;
        }
    }

    /**
     * Sets the size as the drawable's minimum width and height, so the Image's preferred size, and
     * any layout that uses it, follows size rather than the texture's own size.
     */
    public static Image getNinePatchImage(String path, Rectangle rect, Vector2 size) {
        Texture tex = ResourceManager.get(path, Texture.class);
        if (tex != null) {
            NinePatch ninePatch = new NinePatch(tex, (int) rect.x, (int) (rect.x + rect.width), (int) (rect.y + rect.height), (int) rect.y);
            NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);

            drawable.setMinWidth(size.x);
            drawable.setMinHeight(size.y);
            return new Image(drawable);
        } else {
            return null;
        }
    }

    /**
     * getRegion yields null when the atlas is not loaded or has no region of that name, and that
     * value goes to Image unchanged.
     */
    public static Image getImage(String textureAtlas, String name) {
        return new Image(getRegion(textureAtlas, name));
    }

    /**
     * Uses the same Rectangle-to-border mapping as the texture-path form, but on an atlas region
     * instead of a whole texture.
     */
    public static Image getNinePatchImage(String textureAtlas, String name, Rectangle rect) {
        TextureRegion region = getRegion(textureAtlas, name);
        if (region != null) {
            NinePatch ninePatch = new NinePatch(region, (int) rect.x, (int) (rect.x + rect.width), (int) (rect.y + rect.height), (int) rect.y);
            NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
            return new Image(drawable);
        } else {
            return null;
        }
    }


    /**
     * Returns the drawable alone, for callers that use it as a background instead of wrapping it
     * in an Image.
     */
    public static NinePatchDrawable getNinePatchDrawable(String textureAtlas, String name, Rectangle rect) {
        TextureRegion region = getRegion(textureAtlas, name);
        if (region != null) {
            NinePatch ninePatch = new NinePatch(region, (int) rect.x, (int) (rect.x + rect.width), (int) (rect.y + rect.height), (int) rect.y);
            return new NinePatchDrawable(ninePatch);
        } else {
            return null;
        }
    }


    /**
     * The split rule below leaves a stretchable centre of one pixel in each direction for even
     * region sizes, and of two pixels for odd ones; a 65-wide region gives left 31 and right 32.
     */
    public static NinePatchDrawable getNinePatchDrawable(String textureAtlas, String name) {
        TextureRegion region = getRegion(textureAtlas, name);
        if (region != null) {
            // Splits come from the region's own size with integer division. A 64x32 region gives
            // left 31, right 32, top 15, bottom 16.
            NinePatch ninePatch = new NinePatch(region, region.getRegionWidth() / 2 - 1, region.getRegionWidth() / 2, region.getRegionHeight() / 2 - 1, region.getRegionHeight() / 2);
            return new NinePatchDrawable(ninePatch);
        } else {
            return null;
        }
    }

    /**
     * The whole texture at path is wrapped in a TextureRegion, then split with the same Rectangle
     * mapping as the other nine-patch builders.
     */
    public static NinePatchDrawable getNinePatchDrawable(String path, Rectangle rect) {
        TextureRegion region = getRegion(path);
        if (region != null) {
            NinePatch ninePatch = new NinePatch(region, (int) rect.x, (int) (rect.x + rect.width), (int) (rect.y + rect.height), (int) rect.y);
            return new NinePatchDrawable(ninePatch);
        } else {
            return null;
        }
    }

    /**
     * Unlike the texture-path form with size, this one sets the Image actor's width and height and
     * leaves the drawable's minimum size unchanged.
     */
    public static Image getNinePatchImage(String textureAtlas, String name, Rectangle rect, Vector2 size) {
        TextureRegion region = getRegion(textureAtlas, name);
        if (region != null) {
            NinePatch ninePatch = new NinePatch(region, (int) rect.x, (int) (rect.x + rect.width), (int) (rect.y + rect.height), (int) rect.y);
            NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
            Image image = new Image(drawable);
            image.setSize(size.x, size.y);
            return image;
        } else {
            return null;
        }
    }

    public static Image getImage(String path) {
        return new Image(ResourceManager.get(path, Texture.class));
    }

    public static Image getImage(Texture texture) {
        return new Image(texture);
    }

    public static Image getImage(TextureRegion region) {
        return new Image(region);
    }

    public static Image getImage(Drawable drawable) {
        return new Image(drawable);
    }


    /**
     * Returns null when the atlas is not loaded, and also when findRegion finds no region with
     * that name.
     */
    public static TextureRegion getRegion(String textureAtlas, String name) {
        TextureAtlas texAtlas = ResourceManager.get(textureAtlas, TextureAtlas.class);
        TextureRegion region = null;
        if (texAtlas != null) {
            region = texAtlas.findRegion(name);
        }
        return region;
    }

    public static TextureRegion getRegion(String path) {
        return new TextureRegion(ResourceManager.get(path, Texture.class));
    }

    /**
     * Uses FontManager.FontConfig.config9() for the text, shifts the text by 5 on y, turns on
     * nine-patch drawing with rect, and then centres the text.
     */
    public static TextButton getNinePatchTextButton(String text, String textureAtlas, String name, Rectangle rect) {
        TextButton button = new TextButton(text, FontManager.FontConfig.config9(), new TextureRegionDrawable(getRegion(textureAtlas, name)));
        button.setTextOffset(0, 5);
        button.setNinePatchRectangle(rect);
        button.setNinePatchEnable(true);
        // The centre is taken from the button's width and height as they are after the nine-patch
        // settings above, so the text sits in the middle of the button.
        button.setTextPosition(button.getWidth() / 2, button.getHeight() / 2, Align.center);
        return button;
    }

    public static TextButton getNinePatchTextButton(String text, FontManager.FontConfig config, String textureAtlas, String name, Rectangle rect) {
        TextButton button = new TextButton(text, config, new TextureRegionDrawable(getRegion(textureAtlas, name)));
        button.setTextOffset(0, 5);
        button.setNinePatchRectangle(rect);
        button.setNinePatchEnable(true);
        button.setTextPosition(button.getWidth() / 2, button.getHeight() / 2, Align.center);
        return button;
    }

    public static Button getButton(String path) {
        return new Button(getTextureRegionDrawable(path));
    }

    public static Button getButton(String textureAtlas, String path) {
        return new Button(getTextureRegionDrawable(textureAtlas, path));
    }

    public static TextButton getTextButton(String text, FreeBitmapFont.FreePaint paint, Drawable backDrawable) {
        return new TextButton(text, paint, backDrawable);
    }

    /**
     * Same setup as the atlas forms, but the text is not re-centred, so its position is left to
     * TextButton's defaults.
     */
    public static TextButton getNinePatchTextButton(String text, FontManager.FontConfig config, Drawable drawable, Rectangle rect) {
        TextButton button = new TextButton(text, config, drawable);
        button.setTextOffset(0, 5);
        button.setNinePatchRectangle(rect);
        button.setNinePatchEnable(true);
        return button;
    }

    /**
     * The FreePaint form sets no text offset, unlike the FontConfig forms, which shift the text by
     * 5 on y.
     */
    public static TextButton getNinePatchTextButton(String text, FreeBitmapFont.FreePaint freePaint, Drawable drawable, Rectangle rect) {
        TextButton button = new TextButton(text, freePaint, drawable);
        button.setNinePatchRectangle(rect);
        button.setNinePatchEnable(true);
        return button;
    }

    /**
     * Returns null only when the atlas is not loaded; a missing region name still yields a
     * drawable built from findRegion's result.
     */
    public static TextureRegionDrawable getTextureRegionDrawable(String textureAtlas, String name) {
        TextureAtlas texAtlas = ResourceManager.get(textureAtlas, TextureAtlas.class);
        TextureRegionDrawable draw = null;
        if (texAtlas != null) {
            draw = new TextureRegionDrawable(texAtlas.findRegion(name));
        }
        return draw;
    }

    public static TextureRegionDrawable getTextureRegionDrawable(String path) {
        return new TextureRegionDrawable(new TextureRegion(ResourceManager.get(path, Texture.class)));
    }

    public static Texture getTexture(String path) {
        return ResourceManager.get(path, Texture.class);
    }


    /**
     * Created on first use by getPointTexture and kept until dispose(); every point image and
     * drawable from this class draws from this one texture.
     */
    private static Texture pointTex;

    public static Texture getPointTexture() {
        if (pointTex == null) {
            // One white pixel is enough, because callers stretch it with setSize or minimum sizes
            // and tint it with setColor.
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.drawPixel(0, 0, Color.rgba8888(Color.WHITE));
            pointTex = new Texture(pixmap);
            // The Texture already holds the pixel data, so the Pixmap is freed right after the
            // Texture is made from it.
            pixmap.dispose();
        }
        return pointTex;
    }

    public static Image getPointImage() {
        return new Image(getPointTexture());
    }

    /**
     * Each call returns a new drawable, while all of them share the single pointTex.
     */
    public static TextureRegionDrawable getPointDrawable() {
        return new TextureRegionDrawable(new TextureRegion(getPointTexture()));
    }

    /**
     * Sizes through the minimum width and height, so tables and other layouts give the drawable
     * this size when it is used as a background.
     */
    public static TextureRegionDrawable getDrawableWithSize(float width, float height) {
        TextureRegionDrawable drawable = getPointDrawable();
        drawable.setMinWidth(width);
        drawable.setMinHeight(height);
        return drawable;
    }

    /**
     * The white pixel tinted with (0, 0, 0, 0.6) shows as black at 60 percent opacity over
     * everything behind it.
     */
    public static Image getMaskImage(float width, float height) {
        Image mask = getPointImage();
        mask.setSize(width, height);
        mask.setColor(0, 0, 0, 0.6f);
        return mask;
    }

    /**
     * Covers the whole stage, using GameManager.StageWidth and StageHeight, with black at the
     * given alpha, such as 0.5 for half opacity.
     */
    public static Image getMaskImage(float alpha) {
        Image mask = getPointImage();
        mask.setSize(GameManager.StageWidth, GameManager.StageHeight);
        mask.setColor(0, 0, 0, alpha);
        return mask;
    }

    /**
     * Resets pointTex to null, so a later call to getPointTexture builds a new texture instead of
     * returning the disposed one; images made earlier still point at the disposed texture.
     */
    public static void dispose() {
        if (pointTex != null) {
            pointTex.dispose();
            pointTex = null;
        }
    }
}
