// Stand-in for AndEngine (GLES1): places a menu's items on the camera; the animations themselves
// are the renderer's.
package org.anddev.andengine.entity.scene.menu.anim;

import org.anddev.andengine.entity.scene.menu.MenuScene;

public interface IMenuAnimator {
	void buildAnimations(MenuScene pMenuScene, float pCameraWidth, float pCameraHeight);
}
