/*
 * Robolectric tests of MainActivity's controls: the music toggle, the change-level button with and
 * without share credits, the share button, and pause, resume and destroy. Each test starts the
 * activity with GameStartTest.start and moves time forward with run. It then reads the outcome
 * from the saved preferences, from the music SoundManager's shadowed SoundPool, and, through
 * reflection, from the Box2D World and the TextureManager. Preferences written in a test survive a
 * later start in the same test, and that is how restored settings are checked.
 */
package com.valnonix.cajabolas;

import static com.valnonix.cajabolas.GameStartTest.children;
import static com.valnonix.cajabolas.GameStartTest.level;
import static com.valnonix.cajabolas.GameStartTest.run;
import static com.valnonix.cajabolas.GameStartTest.start;
import static com.valnonix.cajabolas.PhysicsTest.pool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.widget.Button;
import android.widget.ToggleButton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.TextureManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	/**
	 * The preferences the game keeps its settings in; the tests use the keys play_music,
	 * vecesCompartido (share credits) and current_level.
	 */
	static SharedPreferences conf() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("cajabolas_conf", Context.MODE_PRIVATE);
	}

	/**
	 * Each basetrack1 playback that reaches the music pool is recorded once, so this is 1 after
	 * start and 2 after the music is turned off and on again.
	 */
	static int soundtrackPlays(MainActivity activity) throws ReflectiveOperationException {
		return pool(activity.mMusic).getResourcePlaybacks(R.raw.basetrack1).size();
	}

	/**
	 * Looks for the "stop <stream>" entry with the current soundtrack stream ID; the cast needs
	 * the pool's shadow to be LoadedSoundPoolShadow, which records those calls.
	 */
	static boolean soundtrackStopped(MainActivity activity) throws ReflectiveOperationException {
		return ((LoadedSoundPoolShadow) pool(activity.mMusic)).calls.contains("stop " + activity.soundTrackPlayID);
	}

	/**
	 * The Box2D World is private to PhysicsWorld and is read by reflection, so a test can create a
	 * joint directly in it.
	 */
	static World world(MainActivity activity) throws ReflectiveOperationException {
		Field world = PhysicsWorld.class.getDeclaredField("mWorld");
		world.setAccessible(true);
		return (World) world.get(activity.getPhysicsWorld());
	}

	/**
	 * The loaded-texture set is private; tests compare its size before and after a level change.
	 */
	static Set<?> textures(MainActivity activity) throws ReflectiveOperationException {
		Field textures = TextureManager.class.getDeclaredField("mTexturesLoaded");
		textures.setAccessible(true);
		return (Set<?>) textures.get(activity.getTextureManager());
	}

	/** A cancelled timer takes no more tasks. */
	static boolean cancelled(Timer timer) {
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled; the 60 s
			// delay keeps the probe task from running on a live timer during the test.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void musicToggleStopsAndReplaysOneLoopedSoundtrackAndIsRestored() throws Exception {
		MainActivity activity = start();
		assertEquals(1, soundtrackPlays(activity));
		// A loop value of -1 makes SoundPool repeat the soundtrack until it is stopped.
		assertEquals(-1, pool(activity.mMusic).getResourcePlaybacks(R.raw.basetrack1).get(0).loop);

		ToggleButton music = (ToggleButton) activity.findViewById(R.id.chkMusica);
		// The first click turns the music off, saves play_music as false and stops the stream; the
		// second click plays it again, so the total becomes 2 playbacks.
		music.performClick();
		assertFalse(conf().getBoolean("play_music", true));
		assertTrue(soundtrackStopped(activity));
		music.performClick();
		assertTrue(conf().getBoolean("play_music", false));
		assertEquals(2, soundtrackPlays(activity));

		// The third click leaves the music off; a new activity reads that back, shows the toggle
		// unchecked and plays nothing in its own pool.
		music.performClick();
		MainActivity next = start();
		assertFalse(((ToggleButton) next.findViewById(R.id.chkMusica)).isChecked());
		assertEquals(0, soundtrackPlays(next));
	}

	@Test
	public void changeLevelWithoutCreditFreezesTheSceneUntilContinuar() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.cmdCambiar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ayudanos", shadowOf(dialog).getTitle());

		Entity ball = children(activity.getScene(), CaraBola.class).get(0);
		// 500 ms of looper time with the dialog open leaves the ball's y exactly the same, which
		// shows that the scene is not updated.
		float y = ball.getY();
		run(500);
		assertEquals(y, ball.getY(), 0);

		Button continuar = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Continuar", continuar.getText());
		// Continuar is the dialog's negative button; after it the ball moves again and the first
		// level stays loaded.
		continuar.performClick();
		run(500);
		assertTrue(ball.getY() > y);
		assertEquals("Primera caja", level(activity).mMap.getName());
	}

	@Test
	public void changeLevelSpendsACreditAndBuildsTheNextLevelAfterTheLast() throws Exception {
		// Two credits, on level 15, which start loads as "Sara seis".
		conf().edit().putInt("vecesCompartido", 2).putInt("current_level", 15).commit();
		MainActivity activity = start();
		assertEquals("Sara seis", level(activity).mMap.getName());
		List<Entity> oldBalls = children(activity.getScene(), CaraBola.class);
		Entity oldBall = oldBalls.get(0);
		// two balls held together by a joint, which goes with their bodies
		DistanceJointDef joint = new DistanceJointDef();
		joint.initialize(LevelTest.body(activity, oldBall.getUserData(), 0, 0),
				LevelTest.body(activity, oldBalls.get(1).getUserData(), 0, 0), new Vector2(), new Vector2());
		world(activity).createJoint(joint);
		// Counted before the change, so the rebuild must end with the same number of loaded
		// textures.
		int textures = textures(activity).size();

		activity.findViewById(R.id.cmdCambiar).performClick();
		assertEquals(1, conf().getInt("vecesCompartido", 0));
		// One credit is spent and current_level wraps from 15 back to 0.
		assertEquals(0, conf().getInt("current_level", -1));
		// The rebuilt level is only checked after 1000 ms of looper time have run.
		run(1000);
		// lvl1.cbm alone: 7 walls, 2 balls and 2 targets, in the scene and in the world
		Scene scene = activity.getScene();
		// The old ball is detached, its timer is cancelled, and removing its body also took the
		// joint. Then 11 bodies = 7 walls + 2 balls + 2 targets, and the new level has played the
		// soundtrack a second time.
		assertNull(oldBall.getParent());
		assertTrue(cancelled(((CaraBola) oldBall.getUserData()).timer));
		assertFalse(activity.getPhysicsWorld().getJoints().hasNext());
		assertEquals(textures, textures(activity).size());
		assertEquals(7, children(scene, null).size());
		assertEquals(2, children(scene, DestinoBolas.class).size());
		assertEquals(11, PublicCallsTest.bodies(activity).size());
		assertTrue(children(scene, CaraBola.class).get(0).getY() > 40);
		assertEquals(2, soundtrackPlays(activity));

		// The second click spends the last credit and moves on from level 0; a freshly started
		// activity reads that back as "La escalera".
		activity.findViewById(R.id.cmdCambiar).performClick();
		assertEquals(0, conf().getInt("vecesCompartido", -1));
		assertEquals("La escalera", level(start()).mMap.getName());
	}

	@Test
	public void shareOpensAChooserGivesACreditAndTurnsTheMusicOff() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.cmdCompartir).performClick();

		// Sharing starts a chooser around an ACTION_SEND text intent whose text contains the
		// game's package id.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Compartir", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Prueba este juego...", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.valnonix.cajabolas"));

		// Sharing also adds one credit and turns the music off, both on screen and in the
		// preferences.
		assertEquals(1, conf().getInt("vecesCompartido", 0));
		assertFalse(((ToggleButton) activity.findViewById(R.id.chkMusica)).isChecked());
		assertFalse(conf().getBoolean("play_music", true));
		assertTrue(soundtrackStopped(activity));
	}

	@Test
	public void pauseStopsEngineSensorAndMusicAndResumeStartsThemAgain() throws Exception {
		// setup runs create, start and resume, so the engine, the sensor listener and the
		// soundtrack are all live before pause.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

		controller.pause();
		assertFalse(activity.getEngine().isRunning());
		assertFalse(shadowOf(sensors).hasListener(activity));
		assertTrue(soundtrackStopped(activity));

		controller.resume();
		assertTrue(activity.getEngine().isRunning());
		assertTrue(shadowOf(sensors).hasListener(activity));
		// Resume plays the soundtrack again, making 2 playbacks with the one from start.
		assertEquals(2, soundtrackPlays(activity));

		// The first ball's CaraBola is fetched while the activity is alive; destroy must then
		// cancel both the activity's timerHelper and this ball's timer.
		CaraBola ball = (CaraBola) children(activity.getScene(), CaraBola.class).get(0).getUserData();
		controller.pause().stop().destroy();
		assertTrue(cancelled(activity.timerHelper));
		assertTrue(cancelled(ball.timer));
	}
}
