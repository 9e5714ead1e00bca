/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity.scene.background;

/** Nothing is drawn, so the colour the scene would be cleared with is not kept. */
public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
