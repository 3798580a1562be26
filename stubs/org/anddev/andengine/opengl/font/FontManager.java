// Stand-in for AndEngine (GLES1): would upload fonts; nothing is uploaded, so it keeps nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
	}
}
