/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Records the images placed on it; nothing is uploaded. */
public class BitmapTextureAtlas {
	private final TextureManager mTextureManager;
	private final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
	}

	public void load() {
		mTextureManager.loadTexture(this);
	}

	void addTextureAtlasSource(final String pAssetPath) {
		mTextureAtlasSources.add(pAssetPath);
	}

	public void clearTextureAtlasSources() {
		mTextureAtlasSources.clear();
	}
}
