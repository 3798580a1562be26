// Replacement for AndEngine's Box2D extension: its constants. 32 pixels are one metre.
package org.anddev.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;
}
