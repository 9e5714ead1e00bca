/*
 * Creates a destination target: a static circle body whose sprite loops through its tiles. It has
 * no timer or state of its own. The scene and physics world must already exist when addToScene is
 * called.
 */
package com.valnonix.cajabolas;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class DestinoBolas {
	private MainActivity context;
	private Body body;
	private AnimatedSprite face;
	private TiledTextureRegion mDestinationFaceTextureRegion;
	/**
	 * Uses the planet category and mask bits, so these bodies collide only with the categories
	 * MainActivity allows for planets.
	 */
	private final static FixtureDef FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.01f, 0.5f, false, MainActivity.CATEGORYBIT_PLANET, MainActivity.MASKBITS_PLANET, (short) 0);
	
	public DestinoBolas(MainActivity context, 
			final TiledTextureRegion destinationFaceTextureRegion) {
		mDestinationFaceTextureRegion = destinationFaceTextureRegion;
		this.context = context;
	}
	
	public IShape addToScene(float x, float y) {
		face = new AnimatedSprite(x, y, mDestinationFaceTextureRegion,
				context.getVertexBufferObjectManager());
		// Each frame lasts 250 ms plus a random 0 to 10 ms, which makes the frame timing differ
		// between instances.
		face.animate(250 + context.rand(0,10));
		face.setUserData(this);
		// A static body is not moved by forces or collisions, so balls bounce off it while it
		// stays in place.
		body = PhysicsFactory.createCircleBody(
				context.getPhysicsWorld(), face,
				BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		// Sprite and body both point back to this object, so collision code can tell a destination
		// from a ball.
		body.setUserData(this);
		MassData masa = body.getMassData();
		masa.mass = 0.15f;
		body.setMassData(masa);
		context.getScene().attachChild(face);
		context.getPhysicsWorld().registerPhysicsConnector(
				new PhysicsConnector(face, body, true, true));
		return face;
	}
	
	

}
