/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Shows one tile of its region; animate steps through the tiles as the sprite updates. */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private volatile int mCurrentTileIndex;
	private long mFrameDurationMs;
	private float mSecondsInFrame;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public void animate(final long pFrameDurationEach) {
		mFrameDurationMs = pFrameDurationEach;
		mSecondsInFrame = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mFrameDurationMs > 0) {
			mSecondsInFrame += pSecondsElapsed;
			final float frameSeconds = mFrameDurationMs / 1000f;
			while (mSecondsInFrame >= frameSeconds) {
				mSecondsInFrame -= frameSeconds;
				mCurrentTileIndex = (mCurrentTileIndex + 1) % mTileCount;
			}
		}
	}
}
