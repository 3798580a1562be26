// Stand-in for AndEngine (GLES1): a parallax background that would scroll by itself over a colour;
// the colour and the scrolling are neither kept nor drawn.
package org.anddev.andengine.entity.scene.background;

public class AutoParallaxBackground extends ParallaxBackground {
	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
	}
}
