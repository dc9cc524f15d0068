/*
 * Builds a TextureAtlas over one loaded texture from a property-list XML file, adding one region
 * per entry in frames. The constructor reads the frames dictionary in key and value pairs. It
 * finds each value by key with valueOf and turns the rectangle text into integers with
 * parseNumbers.
 */
package org.welnetia.framework;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Cocos2d 的 .plist 图集：frames 字典里每一帧的 frame {{x,y},{w,h}} 成为一个区域，
 * rotated 为 true 的帧在贴图里逆时针转了 90 度。
 */
public class PlistTextureAtlas extends TextureAtlas {

	public PlistTextureAtlas(FileHandle plistFile, Texture texture) {
		XmlReader.Element root = new XmlReader().parse(plistFile).getChildByName("dict");
		XmlReader.Element frames = valueOf(root, "frames");
		for (int i = 0; i < frames.getChildCount(); i += 2) {
			String name = frames.getChild(i).getText();
			XmlReader.Element frame = frames.getChild(i + 1);
			XmlReader.Element rect = valueOf(frame, "frame");
			if (rect == null) {
				rect = valueOf(frame, "textureRect");
			}
			XmlReader.Element rotatedElement = valueOf(frame, "rotated");
			if (rotatedElement == null) {
				rotatedElement = valueOf(frame, "textureRotated");
			}
			// Plist booleans are <true/> or <false/> elements, so the element name is the value; a
			// missing flag means unrotated.
			boolean rotated = rotatedElement != null && rotatedElement.getName().equals("true");
			int[] r = parseNumbers(rect.getText());
			// The rectangle holds the unrotated size, so a rotated frame's area in the texture
			// swaps it: {{2,3},{40,50}} rotated covers 50 by 40 at (2,3).
			int w = rotated ? r[3] : r[2];
			int h = rotated ? r[2] : r[3];
			if (name.contains(".")) {
				name = name.substring(0, name.lastIndexOf('.'));
			}
			AtlasRegion region = addRegion(name, texture, r[0], r[1], w, h);
			region.rotate = rotated;
			region.originalWidth = r[2];
			region.originalHeight = r[3];
			region.packedWidth = r[2];
			region.packedHeight = r[3];
		}
	}

	private static XmlReader.Element valueOf(XmlReader.Element dict, String key) {
		// Stops one short of the end so a matching key always has a value element after it.
		for (int i = 0; i < dict.getChildCount() - 1; i++) {
			XmlReader.Element child = dict.getChild(i);
			if (child.getName().equals("key") && key.equals(child.getText())) {
				return dict.getChild(i + 1);
			}
		}
		return null;
	}

	private static int[] parseNumbers(String text) {
		// Stripping braces and whitespace turns "{{2,3},{40,50}}" into 2,3,40,50; parsing as float
		// and casting truncates any fractions.
		String[] parts = text.replaceAll("[{}\\s]", "").split(",");
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = (int) Float.parseFloat(parts[i]);
		}
		return numbers;
	}
}
