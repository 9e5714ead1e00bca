/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * onCreate makes the engine and shows the layout; the first onResume creates the resources and
 * the scene. Every onResume then resumes the game and every onPause pauses it.
 */
public abstract class SimpleLayoutGameActivity extends Activity implements SensorEventListener {
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Engine mEngine;
	private RenderSurfaceView mRenderSurfaceView;
	private IAccelerationListener mAccelerationListener;
	private boolean mGameCreated;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AndEngine builds resources and scene once the render surface exists; this stub builds
		// them on the first onResume, on the main thread.
		if (!mGameCreated) {
			onCreateResources();
			mEngine.setScene(onCreateScene());
			mGameCreated = true;
		}
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	public void onResumeGame() {
		mEngine.start();
	}

	public void onPauseGame() {
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
		mAccelerationListener = pAccelerationListener;
		final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		return sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public boolean disableAccelerationSensor() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		mAccelerationListener = null;
		return true;
	}

	@Override
	public void onSensorChanged(final SensorEvent pEvent) {
		// Readings reach the listener even while the game is paused, whereas AndEngine forwards
		// them only while the engine runs.
		if (mAccelerationListener != null) {
			mAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values));
		}
	}

	/**
	 * Accuracy changes are dropped, so onAccelerationAccuracyChanged is never called, unlike in
	 * AndEngine.
	 */
	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
	}
}
