/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.input.sensor.acceleration;

/**
 * An accelerometer reading in the screen's axes of a portrait game: x to the right and y down,
 * so a phone held upright reads y = +9.81, the way the scene's gravity points.
 */
public class AccelerationData {
	private final float mX, mY;

	/**
	 * Axes are never remapped here; AndEngine swaps them by display rotation.
	 */
	public AccelerationData(final float[] pSensorValues) {
		mX = -pSensorValues[0];
		mY = pSensorValues[1];
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
