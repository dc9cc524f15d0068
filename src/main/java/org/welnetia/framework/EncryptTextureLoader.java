/*
 * TextureLoader subclass that only passes the resolver on; all loading behaviour is inherited.
 */
package org.welnetia.framework;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;

/**
 * 所有贴图（含图集页）经此加载。这里的贴图是普通图片，按普通图片读取。
 */
public class EncryptTextureLoader extends TextureLoader {

	public EncryptTextureLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
