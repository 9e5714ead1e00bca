/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.input.touch;

/** This project reads nothing of a touch. */
public class TouchEvent {
}
