// Stand-in for AndEngine (GLES1): would upload textures; nothing is uploaded, so it keeps nothing.
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(final Texture pTexture) {
	}
}
