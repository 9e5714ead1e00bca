/*
 * Tests of public members in use. They cover PlanetGravityPhysicsWorld.addPlanet, JsonParser's
 * walls from a .pbe map, SoundManager's loading, playing, stream calls and balance,
 * CollisionDetector, gameToast from another thread, and CaraBola.setNormal. bodies copies the
 * world's body iterator into a list so it can be compared and filtered, and other test classes use
 * it too.
 */
package com.valnonix.cajabolas;

import static com.valnonix.cajabolas.GameStartTest.children;
import static com.valnonix.cajabolas.GameStartTest.run;
import static com.valnonix.cajabolas.GameStartTest.start;
import static com.valnonix.cajabolas.PhysicsTest.pool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	static List<Body> bodies(MainActivity activity) {
		List<Body> bodies = new ArrayList<Body>();
		for (Iterator<Body> it = activity.getPhysicsWorld().getBodies(); it.hasNext();) {
			bodies.add(it.next());
		}
		return bodies;
	}

	@Test
	public void aPlanetPullsTheBodiesWithinItsActiveRadiusWithTwiceItsGravity() {
		MainActivity activity = start();
		// With the engine stopped, only the explicit onUpdate calls below move the world.
		activity.getEngine().stop();
		PlanetGravityPhysicsWorld world = (PlanetGravityPhysicsWorld) activity.getPhysicsWorld();
		// lvl1's balls have their centres at (3, 1.75) and (9.25, 1.75) m; the planet's is at (6, 1.75) m
		Rectangle face = world.addPlanet(176, 40, 32, 3.1f, 0.3f);
		Body planet = LevelTest.body(activity, face.getUserData(), 0, 0);
		assertEquals(BodyType.StaticBody, planet.getType());
		assertSame(GravityPlanet.class, planet.getUserData().getClass());

		List<Entity> balls = children(activity.getScene(), CaraBola.class);
		world.onUpdate(0);
		world.onUpdate(1 / 30f);
		// force 2 * 0.3 on a mass of 0.15 for one step of 1/30 s
		assertEquals(2 * 0.3f / 0.15f / 30, LevelTest.body(activity, balls.get(0).getUserData(), 0, 0).getLinearVelocity().x, 1e-4);
		assertEquals(0, LevelTest.body(activity, balls.get(1).getUserData(), 0, 0).getLinearVelocity().x, 0);
	}

	@Test
	public void jsonMapBuildsAStaticWallForEachPolygonOfTheFirstRigidBody() {
		MainActivity activity = start();
		int shapes = activity.getScene().getChildCount();
		List<Body> before = bodies(activity);

		new JsonParser(activity, "maps/mapa_mbc.pbe");

		List<Body> walls = bodies(activity);
		// Removing the bodies that were there before leaves only those JsonParser added; each also
		// adds one shape to the scene.
		walls.removeAll(before);
		assertEquals(3, walls.size());
		assertEquals(shapes + 3, activity.getScene().getChildCount());
		List<Integer> points = new ArrayList<Integer>();
		Vector2 corner = new Vector2();
		for (Body wall : walls) {
			assertEquals(BodyType.StaticBody, wall.getType());
			PolygonShape polygon = (PolygonShape) wall.getFixtureList().get(0).getShape();
			points.add(polygon.getVertexCount());
			if (polygon.getVertexCount() == 4) {
				polygon.getVertex(0, corner);
				// Vector2.equals compares exactly, so the square's first vertex must land in world
				// coordinates on one of these corners, given in metres.
				assertTrue(List.of(new Vector2(8, 5), new Vector2(12, 5), new Vector2(12, 6), new Vector2(8, 6))
						.contains(wall.getWorldPoint(corner)));
			}
		}
		// Sorting makes the check independent of the order in which the world lists the bodies.
		points.sort(null);
		assertEquals(List.of(3, 4, 6), points);
	}

	@Test
	public void soundManagerLoadsAndReportsWhatItLoaded() throws Exception {
		MainActivity activity = start();
		SoundManager sound = activity.getNativeSoundManager();
		int id = sound.load(R.raw.golpebola);
		// An id that was never loaded is not reported as loaded.
		assertFalse(sound.isLoaded(id + 1));
		assertTrue(sound.isLoaded(id));
		// A later failed load report for the same resource makes isLoaded false again, so the
		// answer follows the latest report.
		pool(sound).notifyResourceLoaded(R.raw.golpebola, false);
		assertFalse(sound.isLoaded(id));
	}

	@Test
	public void soundManagerPassesItsStreamCallsToThePool() throws Exception {
		SoundManager sound = start().getNativeSoundManager();
		ShadowSoundPool pool = pool(sound);
		List<String> calls = ((LoadedSoundPoolShadow) pool).calls;
		int id = sound.load(R.raw.golpebola);

		int stream = sound.play(id, 0.3f);
		// play with volume 0.3 sets 0.3 on the left and 0.15 on the right, half on the right as
		// the default balance gives.
		assertEquals("volume " + stream + " 0.3 0.15", calls.get(calls.size() - 1));
		sound.setVolume(0.8f);
		sound.setSpeed(3);
		sound.playLoop(id);
		Playback loop = pool.getResourcePlaybacks(R.raw.golpebola).get(1);
		// After setVolume(0.8) and setSpeed(3), the loop is stored as priority 1, loop -1 and rate
		// 2, so a speed of 3 ends up as a rate of 2; the loop is the pool's second golpebola
		// playback.
		assertEquals(new Playback(id, 0.8f, 0.4f, 1, -1, 2f), loop);
		sound.setSpeed(0);
		sound.play(id);
		// A speed of 0 gives a rate of 0.01.
		assertEquals(0.01f, pool.getResourcePlaybacks(R.raw.golpebola).get(2).rate, 0);

		sound.stop(stream);
		sound.pause(stream);
		sound.resume(stream);
		sound.unload(id);
		sound.unloadAll();
		// Each stream call reaches the pool unchanged, and unloadAll releases the whole pool.
		assertEquals(List.of("stop " + stream, "pause " + stream, "resume " + stream, "unload " + id, "release"),
				calls.subList(calls.size() - 5, calls.size()));
	}

	@Test
	public void balanceScalesTheRightChannelBelowOneAndTheLeftFromOneToTwo() {
		SoundManager sound = start().getNativeSoundManager();
		// At the default balance a volume of 1 gives 1 on the left and 0.5 on the right; at 1.5 it
		// gives 0.5 and 1.
		assertEquals(1f, sound.getLeftVolume(1), 0);
		assertEquals(0.5f, sound.getRightVolume(1), 0);
		sound.setBalance(1.5f);
		assertEquals(0.5f, sound.getLeftVolume(1), 0);
		assertEquals(1f, sound.getRightVolume(1), 0);
	}

	@Test
	public void collisionDetectorLogsGolpeAndLetsShapesPass() {
		List<Entity> balls = children(start().getScene(), CaraBola.class);
		// onCollision answers false for two balls and logs "Golpe" under the tag COLLIDE.
		assertFalse(new CollisionDetector().onCollision((IShape) balls.get(0), (IShape) balls.get(1)));
		assertEquals("Golpe", ShadowLog.getLogsForTag("COLLIDE").get(0).msg);
	}

	@Test
	public void gameToastShowsAShortToastFromAnyThread() throws Exception {
		MainActivity activity = start();
		// The toast is asked for from another thread; run(0) then runs whatever it posted to the
		// main looper.
		Thread other = new Thread(() -> activity.gameToast("Hola"));
		other.start();
		other.join();
		run(0);
		assertEquals("Hola", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void setNormalPutsBackTheNormalFaceAndPlaysOnlyWithEffectsOn() throws Exception {
		MainActivity activity = start();
		AnimatedSprite face = (AnimatedSprite) children(activity.getScene(), CaraBola.class).get(0);
		CaraBola ball = (CaraBola) face.getUserData();
		ShadowSoundPool pool = pool(activity.mSound);

		// With effects on, the face ends at frame 0 and two golpebola playbacks have been recorded
		// by this point.
		ball.setTouch();
		ball.setNormal();
		assertEquals(0, face.getCurrentTileIndex());
		assertEquals(2, pool.getResourcePlaybacks(R.raw.golpebola).size());

		// With effects off, setNormal still puts frame 0 back but adds no playback.
		activity.findViewById(R.id.chkEfectos).performClick();
		face.setCurrentTileIndex(9);
		ball.setNormal();
		assertEquals(0, face.getCurrentTileIndex());
		assertEquals(2, pool.getResourcePlaybacks(R.raw.golpebola).size());
	}
}
