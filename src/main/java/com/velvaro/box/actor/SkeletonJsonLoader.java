/*
 * Loads a Spine Skeleton from a JSON skeleton file through AssetManager, with a same-named
 * ".atlas" declared as a dependency. loadAsync reads the SkeletonData into the shared info field.
 * loadSync either rereads the file or wraps the data that loadAsync stored, depending on the
 * parameter. AssetManager runs loadAsync before loadSync for the same asset, so the stored data
 * comes from that load.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonJsonLoader extends AsynchronousAssetLoader<Skeleton, SkeletonJsonLoader.SkeletonParameter>
{

    public static class SkeletonParameter extends AssetLoaderParameters<Skeleton>
    {
        /**
         * Defaults to true, yet a null parameter still takes the branch that reuses stored data.
         */
        public boolean newOne = true;
    }

    public static class SkeletonLoaderInfo
    {
        public SkeletonData skeletonData;
        public SkeletonJson skeletonJson;
    }

    /**
     * Written by loadAsync and read by loadSync's reuse branch; a later load through this loader
     * replaces it.
     */
    SkeletonLoaderInfo info = new SkeletonLoaderInfo();

    public SkeletonJsonLoader()
    {
        this(new InternalFileHandleResolver());
    }

    public SkeletonJsonLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonParameter parameter)
    {
        // Built from the resolved path, not the asset name, so it matches the dependency key only
        // when the two agree, as they do with the internal resolver.
        String atlasPath = file.path().substring(0, file.path().lastIndexOf('.')) + ".atlas";
        TextureAtlas textureAtlas = manager.get(atlasPath, TextureAtlas.class);
        info.skeletonJson = new SkeletonJson(textureAtlas);
        info.skeletonData = info.skeletonJson.readSkeletonData(file);

    }

    @Override
    public Skeleton loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonParameter parameter)
    {
        // A default parameter rereads the file. A null parameter, or one with newOne = false,
        // falls through to the data loadAsync stored.
        if (parameter != null && parameter.newOne)
        {

            String atlasPath = file.path().substring(0, file.path().lastIndexOf('.')) + ".atlas";
            TextureAtlas textureAtlas = manager.get(atlasPath, TextureAtlas.class);
            SkeletonJson skeletonJson = new SkeletonJson(textureAtlas);
            SkeletonData skeletonData = skeletonJson.readSkeletonData(file);

            return new Skeleton(skeletonData);
        } else
        {
            if (info == null)
            {
                return null;
            }
            SkeletonData skeletonData = info.skeletonData;
            // Each Skeleton made here shares the one SkeletonData instance.
            return new Skeleton(skeletonData);
        }

    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonParameter parameter)
    {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        TextureAtlasLoader.TextureAtlasParameter tParam = new TextureAtlasLoader.TextureAtlasParameter();
        // Keyed from the asset name; this must give the same string as the file path used in the
        // load methods.
        deps.add(new AssetDescriptor<TextureAtlas>(fileName.substring(0, fileName.lastIndexOf(".")) + ".atlas", TextureAtlas.class, tParam));
        return deps;
    }

}
