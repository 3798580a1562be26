// Stand-in for AndEngine (GLES1): entity modifiers that would run together; only kept by the
// entity, so it stores nothing and runs nothing.
package org.anddev.andengine.entity.modifier;

public class ParallelEntityModifier implements IEntityModifier {
	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
	}
}
