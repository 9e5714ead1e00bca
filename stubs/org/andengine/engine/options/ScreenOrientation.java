/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
