// Stand-in for AndEngine (GLES1): keeps the camera's aspect ratio on any screen; nothing is drawn,
// so only the ratio's sides are kept.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatioWidth;
	private final float mRatioHeight;

	public RatioResolutionPolicy(final float pRatioWidth, final float pRatioHeight) {
		this.mRatioWidth = pRatioWidth;
		this.mRatioHeight = pRatioHeight;
	}
}
