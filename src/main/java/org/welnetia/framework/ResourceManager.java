/*
 * Keeps one shared libGDX AssetManager, set up at class load so that textures go through
 * EncryptTextureLoader, and exposes it through static calls. Callers may queue assets with load,
 * then poll update and getProgress, or call get, which loads on demand and blocks. Textures
 * returned by get get linear filtering. dispose must be the last call, because the static block
 * never runs again.
 */
package org.welnetia.framework;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;

public class ResourceManager
{
	private static AssetManager manager = null;

	// Textures are loaded through the encrypted texture loader
	static {
		manager = new AssetManager();
		manager.setLoader(Texture.class, new EncryptTextureLoader(new InternalFileHandleResolver()));
	}

	public static void setLoader(Class type, String suffix, AssetLoader loader)
	{
		manager.setLoader(type, suffix, loader);
	}

	public static void setLoader(Class type, AssetLoader loader)
	{
		manager.setLoader(type, loader);
	}
	public static void dispose()
	{
		manager.dispose();
		// Any later call on this class throws NullPointerException, since the manager is not
		// recreated.
		manager = null;
	}

	public static float getProgress()
	{
		return manager.getProgress();
	}

	public static <T> T get(String name, Class<T> type)
	{
		// On a miss, finishLoading blocks until every queued asset is loaded, not just this one.
		if(!manager.isLoaded(name))
		{
			manager.load(name, type);
			manager.finishLoading();
		}
		T t = manager.get(name, type);
		// The filter is set again on each get, even for a texture that was already cached.
		if(t instanceof Texture)
		{
			((Texture)t).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return t;
	}

	public static <T> T get(String name, Class<T> type, AssetLoaderParameters<T> parameters)
	{
		// The parameters are used only on the first load; if the asset is already loaded they are
		// ignored.
		if(!manager.isLoaded(name))
		{
			manager.load(name, type, parameters);
			manager.finishLoading();
		}
		T t = manager.get(name, type);
		if(t instanceof Texture)
		{
			((Texture)t).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return t;
	}

	public static boolean update()
	{
		return manager.update();
	}

	public static <T> void load(String name, Class<T> type)
	{
		manager.load(name, type);
	}

	/**
	 * Only queues the names; nothing loads until update or finishLoading runs. An empty array does
	 * nothing.
	 */
	public static <T> void load(String[] names, Class<T> type)
	{
		for (int i = 0; i < names.length; i++)
		{
			load(names[i], type);
		}
	}

	public static void unload(String name)
	{
		manager.unload(name);
	}

	public static boolean isLoad(String name)
	{
		return manager.isLoaded(name);
	}

	public static void finishLoading()
	{
		manager.finishLoading();
	}
}
