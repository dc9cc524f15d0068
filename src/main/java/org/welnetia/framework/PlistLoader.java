/*
 * AssetManager loader that produces a PlistTextureAtlas from a plist file and the PNG beside it.
 * getDependencies makes the manager load that PNG first. load then fetches the loaded texture and
 * builds the atlas. The plist path must contain a dot, because the extension is swapped with
 * lastIndexOf.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class PlistLoader extends SynchronousAssetLoader<PlistTextureAtlas, PlistLoader.PlistTextureParameter> {

	public PlistLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public PlistTextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, PlistTextureParameter parameter) {
		String pathString = file.path();
		// Relies on the texture declared in getDependencies already being loaded. The path is
		// rebuilt with backslashes turned into slashes, so "ui\icons.plist" is looked up as
		// "ui/icons.png".
		Texture texture = assetManager.get((pathString.substring(0, pathString.lastIndexOf("."))+".png").replaceAll("\\\\", "/"), Texture.class);
		return new PlistTextureAtlas(file, texture);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistTextureParameter parameter) {
		Array<AssetDescriptor> array = new Array<AssetDescriptor>();
		TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
		params.format = Pixmap.Format.RGBA8888;
		params.minFilter = Texture.TextureFilter.Linear;
		params.magFilter = Texture.TextureFilter.Linear;
		String pathString = file.path();
		String path = pathString.substring(0,pathString.lastIndexOf("."))+".png";
		// The texture is declared through Gdx.files.internal, so the PNG is read from internal
		// assets.
		array.add(new AssetDescriptor<Texture>(Gdx.files.internal(path), Texture.class, params));
		return array;
	}
	
	
	static public class PlistTextureParameter  extends AssetLoaderParameters<PlistTextureAtlas> {}
}
