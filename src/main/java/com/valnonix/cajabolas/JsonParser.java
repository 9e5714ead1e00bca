/*
 * Does all its work in the constructor: it reads the asset into one string, parses it with
 * json-simple and adds walls to the physics world and scene from MainActivity, which must already
 * exist. Each point's "x" and "y" must parse as Double, that is, be written with a decimal part.
 * Any failure prints a stack trace and stops the loop. Walls built before the failure stay in
 * place.
 */
package com.valnonix.cajabolas;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.debug.Debug;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Builds static walls from the first rigid body's polygons in the JSON map at the asset path.
 */
public class JsonParser {
	protected MainActivity context;
	
	public JsonParser(MainActivity caja, String path) {
		context = caja;
		String mMap = "";
		try {
			String mLine;
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)));
			mLine = reader.readLine();
			while (mLine != null) { 
				// Line breaks are dropped when joining lines; JSON treats them as whitespace, so
				// the parse result is the same.
				mMap = mMap.concat(mLine);
				mLine = reader.readLine();
			}
			reader.close();
		} catch (IOException e) { }
		JSONParser parser = new JSONParser();
		try{
			PhysicsWorld mPhysicsWorld = context.getPhysicsWorld();
			// Density 0, elasticity 0.5, friction 0.5; the wall category and mask bits control
			// which bodies hit the walls.
			final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f,
					false, MainActivity.CATEGORYBIT_WALL, MainActivity.MASKBITS_WALL, (short) 0);
			JSONObject jsonObject = (JSONObject) parser.parse(mMap);
			JSONArray rigidbodies = (JSONArray) jsonObject.get("rigidBodies");
			// Only the first entry of "rigidBodies" is read; any others are ignored.
			JSONObject rigid = (JSONObject) rigidbodies.get(0);
			JSONArray polygons = (JSONArray) rigid.get("polygons");
			Iterator itr = polygons.iterator();
			while (itr.hasNext()) {
				JSONArray polygon = (JSONArray) itr.next();
				List<Vector2> vertices = new ArrayList<Vector2>();
				Iterator<JSONObject> points = polygon.iterator();
				while (points.hasNext()) {
					JSONObject point = points.next();
					Double px = (Double) point.get("x");
					Double py = (Double) point.get("y");

					// Converts each Double to float through its string form.
					Vector2 vector = new Vector2(Float.parseFloat(px.toString()), Float.parseFloat(py.toString()));
					
					vertices.add(vector);
				}
				Vector2[] verts = toVector2Array(vertices);
				
				// A Box2D PolygonShape is no scene shape: the wall's shape stands at the origin, so the
				// polygon's points are the body's vertices in world metres.
				final IShape wall = new Rectangle(0, 0, 0, 0, context.getVertexBufferObjectManager());
				Debug.d(verts.toString());

				// Each polygon must meet Box2D's polygon rules (convex, at most eight vertices)
				// for the body to be built.
				PhysicsFactory.createPolygonBody(mPhysicsWorld, wall, verts, BodyDef.BodyType.StaticBody, wallFixtureDef);
				context.getScene().attachChild(wall);
			}

		} catch(ParseException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies each vector into a new Vector2, so the array does not share objects with the list.
	 */
	private Vector2[] toVector2Array(List<Vector2> vertices) {

		Vector2[] verts = new Vector2[vertices.size()];
		for(int i = 0; i < verts.length;i++){
			verts[i] = new Vector2(vertices.get(i).x,vertices.get(i).y);
		}

		return verts;


	}
	
}
