// Stand-in for AndEngine (GLES1): gives each new particle a random lifetime within the range; the
// particle system drops it once that has passed.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ExpireModifier implements IParticleModifier {
	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireModifier(final float pLifeTime) {
		this(pLifeTime, pLifeTime);
	}

	public ExpireModifier(final float pMinLifeTime, final float pMaxLifeTime) {
		this.mMinLifeTime = pMinLifeTime;
		this.mMaxLifeTime = pMaxLifeTime;
	}

	public void onInitializeParticle(final Particle pParticle) {
		pParticle.mLifeTime = this.mMinLifeTime + (float) Math.random() * (this.mMaxLifeTime - this.mMinLifeTime);
	}

	public void onUpdateParticle(final Particle pParticle) {
	}
}
