// Stand-in for AndEngine (GLES1): a menu item, a touch area with an id.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;

public interface IMenuItem extends Scene.ITouchArea {
	int getID();

	Shape getShape();
}
