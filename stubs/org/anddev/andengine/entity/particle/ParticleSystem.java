// Stand-in for AndEngine (GLES1): spawns, moves and expires particles as its children; the blend
// function is stored, not drawn.
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleSystem extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mMinRate;
	private final float mMaxRate;
	private final int mMaxParticles;
	private final TextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();
	private final float[] mPositionOffset = new float[2];
	private boolean mParticlesSpawnEnabled = true;
	/** Particles due but not yet spawned: the fraction carried over from earlier frames. */
	private float mParticlesDueToSpawn;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;

	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pMinRate, final float pMaxRate, final int pMaxParticles, final TextureRegion pTextureRegion) {
		this.mParticleEmitter = pParticleEmitter;
		this.mMinRate = pMinRate;
		this.mMaxRate = pMaxRate;
		this.mMaxParticles = pMaxParticles;
		this.mTextureRegion = pTextureRegion;
	}

	public IParticleEmitter getParticleEmitter() {
		return this.mParticleEmitter;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/** Moves and ages the particles (the children), runs the modifiers, drops expired ones, spawns. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			final Particle particle = (Particle) this.getChild(i);
			for (final IParticleModifier particleModifier : this.mParticleModifiers) {
				particleModifier.onUpdateParticle(particle);
			}
			if (particle.mAge >= particle.mLifeTime) {
				this.detachChild(particle);
			}
		}
		if (this.mParticlesSpawnEnabled) {
			final float rate = this.mMinRate + (float) Math.random() * (this.mMaxRate - this.mMinRate);
			this.mParticlesDueToSpawn += rate * pSecondsElapsed;
			final int particlesToSpawn = (int) this.mParticlesDueToSpawn;
			this.mParticlesDueToSpawn -= particlesToSpawn;
			// Particles blocked by mMaxParticles were already taken off mParticlesDueToSpawn, so
			// they are lost, not carried to a later frame; AndEngine subtracts only the particles
			// it spawned.
			for (int i = 0; i < particlesToSpawn && this.getChildCount() < this.mMaxParticles; i++) {
				this.spawnParticle();
			}
		}
	}

	private void spawnParticle() {
		this.mParticleEmitter.getPositionOffset(this.mPositionOffset);
		final Particle particle = new Particle(this.mPositionOffset[0], this.mPositionOffset[1], this.mTextureRegion);
		for (final IParticleInitializer particleInitializer : this.mParticleInitializers) {
			particleInitializer.onInitializeParticle(particle);
		}
		for (final IParticleModifier particleModifier : this.mParticleModifiers) {
			particleModifier.onInitializeParticle(particle);
		}
		this.attachChild(particle);
	}
}
