// Stand-in for AndEngine (GLES1): a shape with a size and a touch area; the blend function is
// stored, not drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth;
	protected float mHeight;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/** Axis-aligned overlap of the two shapes. */
	public boolean collidesWith(final Shape pOtherShape) {
		// Rotation and scale are ignored here, unlike AndEngine, which tests the shapes'
		// transformed corners.
		return this.mX < pOtherShape.mX + pOtherShape.mWidth && pOtherShape.mX < this.mX + this.mWidth
				&& this.mY < pOtherShape.mY + pOtherShape.mHeight && pOtherShape.mY < this.mY + this.mHeight;
	}

	public boolean contains(final float pX, final float pY) {
		return pX >= this.mX && pX <= this.mX + this.mWidth && pY >= this.mY && pY <= this.mY + this.mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
