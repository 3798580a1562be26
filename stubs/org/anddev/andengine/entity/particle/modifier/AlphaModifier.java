// Stand-in for AndEngine (GLES1): fades each particle from one alpha to another as its age goes
// from fromTime to toTime.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class AlphaModifier implements IParticleModifier {
	private final float mFromAlpha;
	private final float mToAlpha;
	private final float mFromTime;
	private final float mToTime;

	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setAlpha(this.mFromAlpha);
	}

	public void onUpdateParticle(final Particle pParticle) {
		if (pParticle.mAge >= this.mFromTime) {
			final float progress = Math.min(1, (pParticle.mAge - this.mFromTime) / (this.mToTime - this.mFromTime));
			pParticle.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * progress);
		}
	}
}
