// Stand-in for AndEngine (GLES1): a texture atlas; nothing is uploaded, so its size and options
// are not kept.
package org.anddev.andengine.opengl.texture;

public class Texture {
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
