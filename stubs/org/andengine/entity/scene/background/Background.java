/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity.scene.background;

/** The colour the scene is cleared with; nothing is drawn. */
public class Background {
	private final float mRed, mGreen, mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
