/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Nothing is uploaded, so the atlas keeps no image sources. */
public class BitmapTextureAtlas {
	private final TextureManager mTextureManager;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
	}

	public void load() {
		mTextureManager.loadTexture(this);
	}

	public void clearTextureAtlasSources() {
	}
}
