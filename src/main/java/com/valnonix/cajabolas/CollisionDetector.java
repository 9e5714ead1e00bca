/*
 * Collision callback that only logs each reported collision under the "COLLIDE" tag and returns
 * false.
 */
package com.valnonix.cajabolas;

import android.util.Log;

import org.andengine.engine.handler.collision.ICollisionCallback;
import org.andengine.entity.shape.IShape;

public class CollisionDetector implements ICollisionCallback {
	private float pX = 0;
	private float pY = 0;
	
	public CollisionDetector() {
		
	}
	
	@Override
	public boolean onCollision(IShape bola, IShape pTargetShape) {
		Log.d("COLLIDE", "Golpe");
		return false;
	}

}
