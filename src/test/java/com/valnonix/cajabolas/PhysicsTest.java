/*
 * Tests of the running physics. Balls fall onto walls and onto each other but through targets,
 * accelerometer gravity is applied only while the engine runs, and a hit plays a sound, vibrates
 * and shows a hit face for about a second, none of which happens with effects off. pool exposes
 * the shadow of a SoundManager's private SoundPool, and other test classes use it to inspect what
 * was played.
 */
package com.valnonix.cajabolas;

import static com.valnonix.cajabolas.GameStartTest.children;
import static com.valnonix.cajabolas.GameStartTest.run;
import static com.valnonix.cajabolas.GameStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.ToggleButton;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {

	static ShadowSoundPool pool(SoundManager manager) throws ReflectiveOperationException {
		java.lang.reflect.Field field = SoundManager.class.getDeclaredField("sndPool");
		field.setAccessible(true);
		// sndPool is private, so it is read by reflection and then wrapped in its Robolectric
		// shadow.
		return shadowOf((android.media.SoundPool) field.get(manager));
	}

	@Test
	public void ballsFallOntoWallsAndBallsAndPassThroughTargets() throws Exception {
		MainActivity activity = start();
		// fisica.cbm, 40 px tiles: a ball over a target over a wall, and two balls over another wall
		new LevelSpace(activity).goLevel("fisica.cbm");
		run(4000);
		List<Entity> balls = children(activity.getScene(), CaraBola.class);
		// The tolerance is 1 px. Ball 0 went through its target and rests at 128. Ball 1 rests at
		// 96 = 128 - 32, one 32 px ball above ball 2 at 128.
		assertEquals(128, balls.get(0).getY(), 1);
		assertEquals(96, balls.get(1).getY(), 1);
		assertEquals(128, balls.get(2).getY(), 1);
	}

	@Test
	public void accelerometerSetsGravityOnlyWhileTheEngineRuns() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer has to be added before start, so the activity finds it when it
		// registers its listener.
		shadowOf(sensors).addSensor(accelerometer);
		MainActivity activity = start();
		// the phone tilted with its left edge down: the balls roll left
		Runnable tilt = () -> shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 9.81f, 0, 0 }).build());
		Entity ball = children(activity.getScene(), CaraBola.class).get(1);

		// The tilt arrives while the engine is stopped and must be ignored: after restarting and
		// 500 ms, ball 1 is still at x = 280.
		activity.getEngine().stop();
		tilt.run();
		activity.getEngine().start();
		run(500);
		assertEquals(280, ball.getX(), 0);

		// The same tilt with the engine running moves the ball left, below x = 270.
		tilt.run();
		run(500);
		assertTrue(ball.getX() < 270);
	}

	@Test
	public void aHitPlaysVibratesAndShowsAHitFaceForAboutASecond() throws Exception {
		MainActivity activity = start();
		AnimatedSprite ball = (AnimatedSprite) children(activity.getScene(), CaraBola.class).get(0);
		// Within 2 s ball 0 hits something, which plays golpebola, vibrates for 10 ms and shows
		// one of the hit frames 1, 15 or 9.
		run(2000);
		assertTrue(pool(activity.mSound).wasResourcePlayed(R.raw.golpebola));
		assertEquals(10, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(List.of(1, 15, 9).contains(ball.getCurrentTileIndex()));
		// Thread.sleep, not run: the face is put back by the ball's java.util.Timer, which keeps
		// real time, so only real time gets it back to frame 0.
		Thread.sleep(2000);
		assertEquals(0, ball.getCurrentTileIndex());
	}

	@Test
	public void withEffectsOffAHitDoesNothing() throws Exception {
		MainActivity activity = start();
		ToggleButton effects = (ToggleButton) activity.findViewById(R.id.chkEfectos);
		// The click saves play_effects as false; afterwards a hit plays nothing, does not vibrate
		// and keeps frame 0, and a new activity starts with the toggle unchecked.
		effects.performClick();
		assertFalse(ControlsTest.conf().getBoolean("play_effects", true));
		AnimatedSprite ball = (AnimatedSprite) children(activity.getScene(), CaraBola.class).get(0);
		run(2000);
		assertFalse(pool(activity.mSound).wasResourcePlayed(R.raw.golpebola));
		assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(0, ball.getCurrentTileIndex());
		assertFalse(((ToggleButton) start().findViewById(R.id.chkEfectos)).isChecked());
	}
}
