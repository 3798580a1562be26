package com.dravefen.rollingball;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

/**
 * A menu laid out in rows: add() puts an item in the current row, br() ends the row.
 */
public class CustomMenuScene extends MenuScene {
	private final ArrayList<ArrayList<IMenuItem>> mRows = new ArrayList<ArrayList<IMenuItem>>();
	private ArrayList<IMenuItem> mRow = new ArrayList<IMenuItem>();

	public CustomMenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public CustomMenuScene add(final String pName, final IMenuItem pMenuItem) {
		this.addMenuItem(pMenuItem);
		this.mRow.add(pMenuItem);
		return this;
	}

	public CustomMenuScene br() {
		this.mRows.add(this.mRow);
		this.mRow = new ArrayList<IMenuItem>();
		return this;
	}

	public ArrayList<ArrayList<IMenuItem>> getRows() {
		return this.mRows;
	}
}
