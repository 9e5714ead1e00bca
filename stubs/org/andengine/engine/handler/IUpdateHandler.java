/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
