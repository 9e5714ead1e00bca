package com.valnonix.cajabolas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The scene's children whose user data is of the given class, or the plain walls when it is null. */
	static List<Entity> children(Scene scene, Class<?> kind) {
		List<Entity> found = new ArrayList<Entity>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = (Entity) scene.getChildByIndex(i);
			Object data = child.getUserData();
			if (kind == null ? child instanceof Rectangle && data == null : kind.isInstance(data)) {
				found.add(child);
			}
		}
		return found;
	}

	@Test
	public void startShowsHelpAndRunsTheFirstLevel() throws Exception {
		MainActivity activity = start();

		List<String> ayudas = new BufferedReader(new InputStreamReader(activity.getAssets().open("gfx/ayudas.txt")))
				.lines().collect(Collectors.toList());
		assertTrue(ayudas.contains(((TextView) activity.findViewById(R.id.txtBefore)).getText().toString()));

		Scene scene = activity.getScene();
		// lvl1.cbm: the four borders and three runs of wall, two balls and two targets
		assertEquals(7, children(scene, null).size());
		assertEquals(2, children(scene, DestinoBolas.class).size());
		List<Entity> balls = children(scene, CaraBola.class);
		assertEquals(2, balls.size());
		float[] startY = { balls.get(0).getY(), balls.get(1).getY() };

		run(1000);
		for (int i = 0; i < 2; i++) {
			assertTrue(balls.get(i).getY() > startY[i]);
		}
	}
}
