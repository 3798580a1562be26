// Stand-in for AndEngine (GLES1): the strong-out easing curve, as a singleton with no curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction {
	private static final EaseStrongOut INSTANCE = new EaseStrongOut();

	private EaseStrongOut() {
	}

	public static EaseStrongOut getInstance() {
		return INSTANCE;
	}
}
