// Stand-in for AndEngine (GLES1): gives the point where a new particle is spawned.
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	/** Writes the spawn point's x and y into pOffset[0] and pOffset[1]. */
	void getPositionOffset(float[] pOffset);
}
