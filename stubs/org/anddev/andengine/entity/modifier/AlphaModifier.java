// Stand-in for AndEngine (GLES1): an entity modifier that would fade its entity; only kept by the
// entity, so it stores nothing and fades nothing.
package org.anddev.andengine.entity.modifier;

public class AlphaModifier implements IEntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
	}
}
