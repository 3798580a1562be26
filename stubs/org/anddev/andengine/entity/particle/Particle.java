// Stand-in for AndEngine (GLES1): a particle sprite with its own physics handler, its age and its
// lifetime; drawn by no one.
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Particle extends Sprite {
	private final PhysicsHandler mPhysicsHandler = new PhysicsHandler(this);
	/** Seconds of updates since the particle was spawned. */
	public float mAge;
	/** Seconds the particle lives, set by an ExpireModifier; without one it lives on. */
	public float mLifeTime = Float.POSITIVE_INFINITY;

	public Particle(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.registerUpdateHandler(this.mPhysicsHandler);
	}

	public PhysicsHandler getPhysicsHandler() {
		return this.mPhysicsHandler;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		this.mAge += pSecondsElapsed;
		super.onManagedUpdate(pSecondsElapsed);
	}
}
