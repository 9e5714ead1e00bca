/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.opengl.texture;

import java.util.HashSet;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final HashSet<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

	/** Returns false when the texture was already loaded. */
	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return mTexturesLoaded.add(pTexture);
	}

	/** Returns false when the texture was not loaded. */
	public boolean unloadTexture(final BitmapTextureAtlas pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}
}
