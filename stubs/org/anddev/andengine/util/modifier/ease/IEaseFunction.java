// Stand-in for AndEngine (GLES1): an easing curve for modifiers; no modifier is run, so it has no
// method.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
}
