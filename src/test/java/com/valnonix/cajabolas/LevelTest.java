/*
 * Checks how LevelSpace builds lvl1.cbm: the background, the wall runs with their position,
 * colour, alpha, body type and restitution, a ball, and a target whose animation runs. It also
 * checks LevelFile's parsing rules on reglas.cbm and the hex-to-OpenGL colour helpers. body finds
 * a Box2D body either by its user data or by where its centre is, and other test classes use it
 * too.
 */
package com.valnonix.cajabolas;

import static com.valnonix.cajabolas.GameStartTest.children;
import static com.valnonix.cajabolas.GameStartTest.run;
import static com.valnonix.cajabolas.GameStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/** The body whose user data is the given object, or, for null, whose centre is at x, y in pixels. */
	static Body body(MainActivity activity, Object userData, float x, float y) {
		// Pixels are divided by 32 to get metres, and a body whose centre is within 0.01 m of that
		// point matches. For example, the first wall run's centre (80 + 160 / 2, 160 + 20) = (160,
		// 180) px is (5, 5.625) m. The first match is returned, and null if there is none.
		for (Body body : PublicCallsTest.bodies(activity)) {
			if (userData != null ? body.getUserData() == userData
					: body.getPosition().dst(x / 32, y / 32) < 0.01f) {
				return body;
			}
		}
		return null;
	}

	@Test
	public void buildsWallsBallsTargetsAndBackgroundFromTheLevelFile() {
		MainActivity activity = start();
		Scene scene = activity.getScene();

		// The background is the scene's fifth child, at the origin and 480 px wide.
		Sprite background = (Sprite) scene.getChildByIndex(4);
		assertEquals(0, background.getX() + background.getY(), 0);
		assertEquals(480, background.getWidth(), 0);

		// lvl1.cbm, 40 px tiles, colour #FF8000: "wwww" at row 4 column 2, "eee" at row 6 column 7
		List<Entity> walls = children(scene, null);
		// Each row is x, y, width, alpha and restitution. "wwww" at row 4 column 2 gives x = 2 *
		// 40 = 80, y = 4 * 40 = 160 and width = 4 * 40 = 160; "eee" at row 6 column 7 gives 280,
		// 240 and 120. The third run is two tiles at row 10 column 5.
		float[][] runs = { { 80, 160, 160, 0.8f, 0.5f }, { 280, 240, 120, 0.5f, 2 }, { 200, 400, 80, 0.8f, 0.5f } };
		for (int i = 0; i < runs.length; i++) {
			// The first four walls are the borders, so the runs start at index 4.
			Shape wall = (Shape) walls.get(4 + i);
			float[] run = runs[i];
			assertEquals(run[0], wall.getX(), 0);
			assertEquals(run[1], wall.getY(), 0);
			assertEquals(run[2], wall.getWidth(), 0);
			assertEquals(40, wall.getHeight(), 0);
			assertEquals(1f, wall.getRed(), 0);
			// 0x80 = 128, so green is 128 / 255; a float tolerance is used for it.
			assertEquals(128 / 255f, wall.getGreen(), 1e-6);
			assertEquals(0f, wall.getBlue(), 0);
			assertEquals(run[3], wall.getAlpha(), 0);
			// The static body is looked up at the run's centre, half its width across and half a
			// 40 px tile down.
			Body body = body(activity, null, run[0] + run[2] / 2, run[1] + 20);
			assertEquals(BodyType.StaticBody, body.getType());
			assertEquals(run[4], body.getFixtureList().get(0).getRestitution(), 0);
		}

		Entity ball = children(scene, CaraBola.class).get(0);
		assertEquals(80, ball.getX(), 0);
		// A ball is 32 px wide and has a dynamic body, while a target's body is static.
		assertEquals(32, ((Shape) ball).getWidth(), 0);
		assertEquals(BodyType.DynamicBody, body(activity, ball.getUserData(), 0, 0).getType());

		AnimatedSprite target = (AnimatedSprite) children(scene, DestinoBolas.class).get(0);
		assertEquals(BodyType.StaticBody, body(activity, target.getUserData(), 0, 0).getType());
		int tile = target.getCurrentTileIndex();
		// After 300 ms the target's animation has moved to another frame.
		run(300);
		assertNotEquals(tile, target.getCurrentTileIndex());
	}

	@Test
	public void levelFileSkipsCommentsAndLinesWithoutEqualsAndResizingDropsEarlierRows() {
		LevelFile file = new LevelFile("gfx/maps/reglas.cbm", start());
		assertEquals("Reglas", file.getName());
		// reglas.cbm has a map 12 tiles wide; getTile takes a row and then a column.
		assertEquals(12, file.getTilesInMap());
		// "mapa=bbbb" came before pixel_cuadrado=40, so the first row is the "w.e" line
		assertEquals("w", file.getTile(0, 0));
		assertEquals(".", file.getTile(0, 1));
		assertEquals("e", file.getTile(0, 2));
		assertEquals("x", file.getTile(1, 1));
		assertEquals(".", file.getTile(5, 5));
		// Row 12 is past the 12 rows, numbered 0 to 11, so it gives null.
		assertNull(file.getTile(12, 0));
	}

	@Test
	public void hexToOpenGLTakesColoursWithAndWithoutHash() throws Exception {
		LevelSpace level = GameStartTest.level(start());
		// A leading # is optional.
		for (String colour : new String[] { "#FF8000", "FF8000" }) {
			assertEquals(1f, level.HexToOpenGLRed(colour), 0);
			assertEquals(128 / 255f, level.HexToOpenGLGreen(colour), 1e-6);
			assertEquals(0f, level.HexToOpenGLBlue(colour), 0);
			// The green part of the string is 128 / 255 computed in double, 0.5019607843137255,
			// while HexToOpenGLGreen returns a float, hence the 1e-6 tolerance there.
			assertEquals("1.0f, 0.5019607843137255f, 0.0f", level.HexToOpenGL(colour));
		}
	}
}
