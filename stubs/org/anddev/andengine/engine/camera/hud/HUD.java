// Stand-in for AndEngine (GLES1): the heads-up display, a scene the camera keeps over the game.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		super(0);
	}
}
