// Stand-in for AndEngine (GLES1): a particle colour modifier; colours are not drawn, so it keeps
// and changes nothing.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ColorModifier implements IParticleModifier {
	public ColorModifier(final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final float pFromTime, final float pToTime) {
	}

	public void onInitializeParticle(final Particle pParticle) {
	}

	public void onUpdateParticle(final Particle pParticle) {
	}
}
