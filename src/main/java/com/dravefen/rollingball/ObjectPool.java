package com.dravefen.rollingball;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A pool of sprites of one texture region, for the platforms and their shadows. Obtained sprites
 * are shown on the game's first scene layer; recycled ones are hidden and detached for reuse.
 */
public class ObjectPool {
	private final TextureRegion mTextureRegion;
	private final gametest mGame;
	private final ArrayList<Sprite> mAvailableItems = new ArrayList<Sprite>();

	public ObjectPool(final TextureRegion pTextureRegion, final gametest pGame) {
		this.mTextureRegion = pTextureRegion;
		this.mGame = pGame;
	}

	public Sprite obtainPoolItem(final float pX, final float pY) {
		final Sprite sprite;
		if (this.mAvailableItems.isEmpty()) {
			sprite = new Sprite(pX, pY, this.mTextureRegion);
		} else {
			sprite = this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
			sprite.setPosition(pX, pY);
			sprite.setVisible(true);
		}
		this.mGame.mScene.getFirstChild().attachChild(sprite);
		return sprite;
	}

	public void recyclePoolItem(final Sprite pSprite) {
		pSprite.setVisible(false);
		this.mGame.mScene.getFirstChild().detachChild(pSprite);
		this.mAvailableItems.add(pSprite);
	}
}
