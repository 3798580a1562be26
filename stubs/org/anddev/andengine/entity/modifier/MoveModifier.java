// Stand-in for AndEngine (GLES1): an entity modifier that would move its entity; only kept by the
// entity, so it stores nothing and moves nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier implements IEntityModifier {
	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
	}
}
