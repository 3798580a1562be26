// Stand-in for AndEngine (GLES1): a particle colour initializer; colours are not drawn, so it
// keeps and sets nothing.
package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

public class ColorInitializer implements IParticleInitializer {
	public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
	}

	public void onInitializeParticle(final Particle pParticle) {
	}
}
