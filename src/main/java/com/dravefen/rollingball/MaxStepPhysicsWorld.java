package com.dravefen.rollingball;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import com.badlogic.gdx.math.Vector2;

/**
 * A physics world that steps a frame's elapsed time in steps of at most 1/pStepsPerSecond seconds,
 * so a long frame does not become one large, unstable step.
 */
public class MaxStepPhysicsWorld extends PhysicsWorld {
	private final float mStepLength;

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		float secondsLeft = pSecondsElapsed;
		while (secondsLeft > 0) {
			final float step = Math.min(secondsLeft, this.mStepLength);
			this.mWorld.step(step, this.mVelocityIterations, this.mPositionIterations);
			secondsLeft -= step;
		}
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
