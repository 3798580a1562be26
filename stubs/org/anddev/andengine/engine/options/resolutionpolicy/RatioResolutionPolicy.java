// Stand-in for AndEngine (GLES1): would keep the camera's aspect ratio on any screen; nothing is
// drawn, so it keeps nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pRatioWidth, final float pRatioHeight) {
	}
}
