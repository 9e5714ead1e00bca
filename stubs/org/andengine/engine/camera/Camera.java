/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.engine.camera;

/** Nothing is rendered, so the area the camera would show is not kept. */
public class Camera {
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}
}
