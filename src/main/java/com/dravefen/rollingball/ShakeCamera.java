package com.dravefen.rollingball;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;

/**
 * The game's camera. shake() jitters its centre for a while, then puts it back where it was.
 */
public class ShakeCamera extends Camera {
	private final Random mRandom = new Random();
	private boolean mShaking = false;
	private float mDuration;
	private float mIntensity;
	private float mSecondsElapsed;
	private float mCenterX;
	private float mCenterY;

	public ShakeCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/** For pDuration seconds of updates the centre moves by up to pIntensity pixels each way. */
	public void shake(final float pDuration, final float pIntensity) {
		if (!this.mShaking) {
			this.mCenterX = this.getCenterX();
			this.mCenterY = this.getCenterY();
		}
		this.mShaking = true;
		this.mDuration = pDuration;
		this.mIntensity = pIntensity;
		this.mSecondsElapsed = 0;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (this.mShaking) {
			this.mSecondsElapsed += pSecondsElapsed;
			if (this.mSecondsElapsed < this.mDuration) {
				this.setCenter(this.mCenterX + (this.mRandom.nextFloat() * 2 - 1) * this.mIntensity,
						this.mCenterY + (this.mRandom.nextFloat() * 2 - 1) * this.mIntensity);
			} else {
				this.mShaking = false;
				this.setCenter(this.mCenterX, this.mCenterY);
			}
		}
	}
}
