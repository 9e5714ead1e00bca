/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** Steps by a fixed 1/stepsPerSecond, at most maximumStepsPerUpdate steps an update. */
public class FixedStepPhysicsWorld extends PhysicsWorld {
	private static final int MAXIMUM_STEPS_PER_UPDATE_DEFAULT = 10;

	private final float mTimeStep;
	private final int mMaximumStepsPerUpdate;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		this(pStepsPerSecond, MAXIMUM_STEPS_PER_UPDATE_DEFAULT, pGravity, pAllowSleep);
	}

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final int pMaximumStepsPerUpdate,
			final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		mTimeStep = 1.0f / pStepsPerSecond;
		mMaximumStepsPerUpdate = pMaximumStepsPerUpdate;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsedAccumulator += pSecondsElapsed;
		for (int steps = 0; steps < mMaximumStepsPerUpdate && mSecondsElapsedAccumulator >= mTimeStep; steps++) {
			super.onUpdate(mTimeStep);
			mSecondsElapsedAccumulator -= mTimeStep;
		}
	}
}
