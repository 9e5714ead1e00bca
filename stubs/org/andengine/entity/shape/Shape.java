/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

public abstract class Shape extends Entity implements IShape {
	private final float mWidth, mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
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
