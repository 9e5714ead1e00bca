/*
 * Shared helpers for the other test classes plus two start-up tests. start builds MainActivity
 * through its whole launch, run advances the main looper's clock, level reads the private
 * LevelSpace, children picks scene entities by the kind of their user data, and ayudas reads the
 * help lines. The tests check that start shows one of those help lines, that the first level has
 * its walls, balls and targets, that the balls move, and that TimerMethod, called off the main
 * thread, sets a new help line.
 */
package com.valnonix.cajabolas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	static MainActivity start() {
		// setup runs create, start, postCreate, resume and visible, as Android does at launch.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void run(long millis) {
		// Runs every task posted to the main looper that falls due within millis; run(0) runs only
		// those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static LevelSpace level(MainActivity activity) throws ReflectiveOperationException {
		// level is private in MainActivity, so it is read by reflection.
		Field level = MainActivity.class.getDeclaredField("level");
		level.setAccessible(true);
		return (LevelSpace) level.get(activity);
	}

	/** The scene's children whose user data is of the given class, or the plain walls when it is null. */
	static List<Entity> children(Scene scene, Class<?> kind) {
		List<Entity> found = new ArrayList<Entity>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			// The cast assumes every child of the scene is an Entity.
			Entity child = (Entity) scene.getChildByIndex(i);
			Object data = child.getUserData();
			// Walls are Rectangles without user data, while balls and targets carry their CaraBola
			// or DestinoBolas object; isInstance(null) is false, so entities without data never
			// match a class.
			if (kind == null ? child instanceof Rectangle && data == null : kind.isInstance(data)) {
				found.add(child);
			}
		}
		return found;
	}

	@Test
	public void startShowsHelpAndRunsTheFirstLevel() throws Exception {
		MainActivity activity = start();

		assertTrue(ayudas(activity).contains(((TextView) activity.findViewById(R.id.txtBefore)).getText().toString()));

		Scene scene = activity.getScene();
		// lvl1.cbm: the four borders and three runs of wall, two balls and two targets
		assertEquals(7, children(scene, null).size());
		assertEquals(2, children(scene, DestinoBolas.class).size());
		List<Entity> balls = children(scene, CaraBola.class);
		assertEquals(2, balls.size());
		// The starting y of both balls is kept, and each must have grown after one second of
		// looper time.
		float[] startY = { balls.get(0).getY(), balls.get(1).getY() };

		run(1000);
		for (int i = 0; i < 2; i++) {
			assertTrue(balls.get(i).getY() > startY[i]);
		}
	}

	static List<String> ayudas(MainActivity activity) throws Exception {
		// Each line of gfx/ayudas.txt is one help text the screen may show.
		return new BufferedReader(new InputStreamReader(activity.getAssets().open("gfx/ayudas.txt"))).lines()
				.collect(Collectors.toList());
	}

	@Test
	public void theTimerShowsANewHelpLine() throws Exception {
		MainActivity activity = start();
		TextView help = (TextView) activity.findViewById(R.id.txtBefore);
		// The text is cleared first, so the later check reads a line that TimerMethod wrote.
		help.setText("");
		Method tick = MainActivity.class.getDeclaredMethod("TimerMethod");
		tick.setAccessible(true);
		// the timer's own thread calls TimerMethod
		Thread timer = new Thread(() -> {
			try {
				tick.invoke(activity);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		timer.start();
		timer.join();
		run(0);
		assertTrue(ayudas(activity).contains(help.getText().toString()));
	}
}
