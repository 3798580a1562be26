/*
 * Lays out a CustomMenuScene as a block of rows centred on the camera. The total block height is
 * summed first so the top row's y centres the whole block. Each row's width is then summed so the
 * row is centred horizontally, and its items are placed left to right. Each item is centred
 * vertically inside its row's tallest height. The cast means any other MenuScene fails with a
 * ClassCastException.
 */
package com.dravefen.rollingball;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.anim.IMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Places a CustomMenuScene's rows centred on the camera, one under the other, with the items of a
 * row side by side, mSpacing pixels apart.
 */
public class CustomMenuAnimator implements IMenuAnimator {
	private final float mSpacing;

	public CustomMenuAnimator(final float pSpacing) {
		this.mSpacing = pSpacing;
	}

	public void buildAnimations(final MenuScene pMenuScene, final float pCameraWidth, final float pCameraHeight) {
		final ArrayList<ArrayList<IMenuItem>> rows = ((CustomMenuScene) pMenuScene).getRows();
		// Starting at minus the spacing gives n rows only n-1 gaps; rows 40 and 60 high with
		// spacing 10 give -10 + 50 + 70 = 110.
		float menuHeight = -this.mSpacing;
		for (final ArrayList<IMenuItem> row : rows) {
			menuHeight += getRowHeight(row) + this.mSpacing;
		}
		float y = (pCameraHeight - menuHeight) / 2;
		for (final ArrayList<IMenuItem> row : rows) {
			final float rowHeight = getRowHeight(row);
			float rowWidth = -this.mSpacing;
			for (final IMenuItem item : row) {
				rowWidth += item.getShape().getWidth() + this.mSpacing;
			}
			float x = (pCameraWidth - rowWidth) / 2;
			for (final IMenuItem item : row) {
				final Shape shape = item.getShape();
				// An item 40 high in a row 60 high sits 10 pixels down, so shorter items line up
				// on the row's middle.
				shape.setPosition(x, y + (rowHeight - shape.getHeight()) / 2);
				x += shape.getWidth() + this.mSpacing;
			}
			y += rowHeight + this.mSpacing;
		}
	}

	private static float getRowHeight(final ArrayList<IMenuItem> pRow) {
		float rowHeight = 0;
		for (final IMenuItem item : pRow) {
			rowHeight = Math.max(rowHeight, item.getShape().getHeight());
		}
		return rowHeight;
	}
}
