/*
 * Caches libGDX Textures keyed by absolute file path in two static maps, created once by the
 * lazily built singleton. The getTexture/putTexture map loads missing files on demand, disposes a
 * texture when its path is replaced, and is emptied by dispose(). The big-head map is filled by
 * getBigHeadTexture or putBigHeadTexture and is never disposed or cleared here. Textures are
 * created from files, so these calls need the thread that owns the GL context.
 */
package com.zalvefen.magicbox.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ObjectMap;

public class TextureManager {

    /**
     * Owned by this manager: entries are disposed when replaced and on dispose().
     */
    private static ObjectMap<String, Texture> backTextureMap;

    /**
     * Entries here are never disposed by this class, and replacing one drops the old texture
     * without disposing it.
     */
    private static ObjectMap<String, Texture> bigHeadTextureMap;
    private static TextureManager instance;

    private TextureManager() {
        backTextureMap = new ObjectMap<String, Texture>();
        bigHeadTextureMap = new ObjectMap<String, Texture>();
    }

    /**
     * Lazy creation with no locking, so the first call is expected from a single thread.
     */
    public static TextureManager getInstance() {
        if (instance == null) {
            instance = new TextureManager();
        }
        return instance;
    }

    /**
     * Looks only in the big-head map, so a texture loaded through getTexture still reports false.
     */
    public boolean isLoad(String path){
        return bigHeadTextureMap.containsKey(path);
    }

    /**
     * File existence is checked before the cache, so a deleted file yields null even if its
     * texture is still cached. The Linear filter is re-applied on every call, including cache
     * hits.
     */
    public Texture getBigHeadTexture(String path) {
        FileHandle file = Gdx.files.absolute(path);
        if (file.exists() == false) {
            return null;
        }
        Texture texture = bigHeadTextureMap.get(path);
        if (texture == null) {
            texture = new Texture(file);
            bigHeadTextureMap.put(path, texture);
        }
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Null or empty paths and null textures are ignored. An existing entry is overwritten without
     * disposing the texture it held.
     */
    public void putBigHeadTexture(String path, Texture texture) {
        if (path == null || path.equals("") || texture == null)
            return;
        bigHeadTextureMap.put(path, texture);
    }

    /**
     * Disposes any texture already stored under path before the new one is stored, so a caller
     * must not keep using the old one.
     */
    public void putTexture(String path, Texture texture) {
        if (backTextureMap.containsKey(path)) {
            backTextureMap.remove(path).dispose();
        }
        backTextureMap.put(path, texture);
    }

    /**
     * A cache hit is returned without checking the file again. On a miss the file must exist, or
     * the result is null and nothing is cached. The Linear filter is set only when the texture is
     * first loaded.
     */
    public Texture getTexture(String path) {
        Texture texture = backTextureMap.get(path);
        if (texture == null) {
            FileHandle file = Gdx.files.absolute(path);
            if (file.exists() == false) {
                return null;
            }
            texture = new Texture(file);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            backTextureMap.put(path, texture);
        }
        return texture;
    }

    /**
     * Disposes and clears only the getTexture map, so a later getTexture reloads from disk.
     * Big-head textures stay cached.
     */
    public void dispose() {
        for (ObjectMap.Entry<String, Texture> entry : backTextureMap.entries()) {
            if( entry.value != null)
                entry.value.dispose();
        }
        backTextureMap.clear();
    }

}
