/*
 * Loads a Spine Skeleton from a binary skeleton file through AssetManager. getDependencies queues
 * a ".atlas" with the same base name, so the manager has that atlas loaded before either load step
 * runs. loadAsync reads the skeleton data into the loader's info field. loadSync resolves the
 * atlas again, rereads the file and returns a fresh Skeleton.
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
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

public class SkeletonBinaryLoader extends AsynchronousAssetLoader<Skeleton, SkeletonBinaryLoader.SkeletonParameter>
{

    public static class SkeletonParameter extends AssetLoaderParameters<Skeleton>
    {
        public boolean newOne = true;
    }
    
    public static class SkeletonLoaderInfo
    {
        public SkeletonData skeletonData;
        public SkeletonBinary skeletonBinary;
    }

    /**
     * One instance per loader, so each load run through the same loader overwrites it.
     */
    SkeletonLoaderInfo info = new SkeletonLoaderInfo();

    public SkeletonBinaryLoader()
    {
        // The default resolver treats asset names as internal, packaged files.
        this(new InternalFileHandleResolver());
    }

    public SkeletonBinaryLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonParameter parameter)
    {
        // Swaps the extension of the asset name for ".atlas", as getDependencies queued it:
        // "roles/shark.skel" becomes "roles/shark.atlas". A name with no dot makes lastIndexOf
        // return -1, and substring then throws.
        String atlasPath = fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
        // This works only because getDependencies queued exactly this atlas path; AssetManager.get
        // throws for an asset that is not loaded.
        TextureAtlas textureAtlas = manager.get(atlasPath, TextureAtlas.class);
        info.skeletonBinary = new SkeletonBinary(textureAtlas);
        info.skeletonData = info.skeletonBinary.readSkeletonData(file);

    }

    @Override
    public Skeleton loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonParameter parameter)
    {
        // Same derivation as in loadAsync, so it finds the same atlas.
        String atlasPath = fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
        TextureAtlas textureAtlas = manager.get(atlasPath, TextureAtlas.class);
        SkeletonBinary skeletonBinary = new SkeletonBinary(textureAtlas);
        SkeletonData skeletonData = skeletonBinary.readSkeletonData(file);

        // Each call builds a new Skeleton on the SkeletonData read just above.
        return new Skeleton(skeletonData);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonParameter parameter)
    {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        TextureAtlasLoader.TextureAtlasParameter tParam = new TextureAtlasLoader.TextureAtlasParameter();
        // The descriptor's path must equal the string the load methods build, or manager.get will
        // not find the atlas; the parameter keeps TextureAtlasParameter defaults.
        deps.add(new AssetDescriptor<TextureAtlas>(fileName.substring(0, fileName.lastIndexOf(".")) + ".atlas", TextureAtlas.class, tParam));

        return deps;
    }

}
