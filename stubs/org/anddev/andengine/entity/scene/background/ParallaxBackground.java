// Stand-in for AndEngine (GLES1): a background of layers that scroll at their own factors; nothing
// is drawn or scrolled, so it keeps nothing.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.shape.Shape;

public class ParallaxBackground {
	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
	}

	public static class ParallaxEntity {
		public ParallaxEntity(final float pParallaxFactor, final Shape pShape) {
		}
	}
}
