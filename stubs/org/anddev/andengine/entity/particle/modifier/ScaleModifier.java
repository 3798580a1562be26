// Stand-in for AndEngine (GLES1): scales each particle from one value to another as its age goes
// from fromTime to toTime.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ScaleModifier implements IParticleModifier {
	private final float mFromScale;
	private final float mToScale;
	private final float mFromTime;
	private final float mToTime;

	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setScale(this.mFromScale);
	}

	public void onUpdateParticle(final Particle pParticle) {
		if (pParticle.mAge >= this.mFromTime) {
			final float progress = Math.min(1, (pParticle.mAge - this.mFromTime) / (this.mToTime - this.mFromTime));
			pParticle.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * progress);
		}
	}
}
