/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.opengl.texture.region;

/** A part of an atlas; nothing is rendered, so only its size is kept. */
public class TextureRegion {
	private final float mWidth, mHeight;

	public TextureRegion(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
