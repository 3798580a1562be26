// Stand-in for AndEngine (GLES1): a font rendered into a texture; no glyph is rendered, so it
// keeps nothing.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.Texture;

import android.graphics.Typeface;

public class Font {
	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
	}
}
