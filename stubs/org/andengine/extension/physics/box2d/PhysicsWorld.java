/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A real Box2D world (libgdx): each update steps it by the seconds elapsed, then moves every
 * connected shape to its body.
 */
public class PhysicsWorld implements IUpdateHandler {
	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 3;

	static {
		// Box2D's natives are loaded through libgdx, not through the native library of AndEngine's
		// Box2D extension.
		Box2D.init();
	}

	private final World mWorld;
	private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		mWorld = new World(pGravity, pAllowSleep);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		for (final PhysicsConnector physicsConnector : mPhysicsConnectors) {
			physicsConnector.onUpdate();
		}
	}

	/** Forgets the connectors; the world keeps its bodies, gravity and contact listener. */
	public void reset() {
		clearPhysicsConnectors();
	}

	public Body createBody(final com.badlogic.gdx.physics.box2d.BodyDef pDef) {
		return mWorld.createBody(pDef);
	}

	public void destroyBody(final Body pBody) {
		mWorld.destroyBody(pBody);
	}

	public void destroyJoint(final Joint pJoint) {
		mWorld.destroyJoint(pJoint);
	}

	public Iterator<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		mWorld.getBodies(bodies);
		return bodies.iterator();
	}

	public Iterator<Joint> getJoints() {
		final Array<Joint> joints = new Array<Joint>();
		mWorld.getJoints(joints);
		return joints.iterator();
	}

	public void clearForces() {
		mWorld.clearForces();
	}

	public void setGravity(final Vector2 pGravity) {
		mWorld.setGravity(pGravity);
	}

	public void setContactListener(final ContactListener pListener) {
		mWorld.setContactListener(pListener);
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectors.add(pPhysicsConnector);
	}

	public void clearPhysicsConnectors() {
		mPhysicsConnectors.clear();
	}
}
