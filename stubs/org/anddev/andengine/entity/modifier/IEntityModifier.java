// Stand-in for AndEngine (GLES1): an entity modifier; its effect on screen is the renderer's and
// is not rebuilt, so the entity only keeps it.
package org.anddev.andengine.entity.modifier;

public interface IEntityModifier {
}
