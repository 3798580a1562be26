package com.dravefen.rollingball;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.Sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * The game's contact rules. Bodies carry a HashMap user data whose "type" tells them apart. The
 * player ("mplayer") landing on a platform ("object") sets touched, plays the hit sound and starts
 * a mud burst; leaving it clears touched. The player meeting a tool ("toolA", "toolB", "toolC")
 * removes it with a star burst and the bomb sound, and applies the tool. Bodies are never created
 * or destroyed here: removeTool defers to the update thread.
 */
public class WorldContact implements ContactListener {
	private final gametest mGame;

	public WorldContact(final gametest pGame) {
		this.mGame = pGame;
	}

	public void beginContact(final Contact pContact) {
		final String type = getOtherType(pContact);
		if ("object".equals(type)) {
			this.mGame.touched = true;
			if (this.mGame.mMusic) {
				gametest.HitSound.play();
			}
			// The mud bursts from the contact point, in pixels (32 a physics unit).
			final Vector2 point = pContact.getWorldManifold().getPoints()[0];
			this.mGame.mContactVector = new Vector2(point.x * PIXEL_TO_METER_RATIO_DEFAULT, point.y * PIXEL_TO_METER_RATIO_DEFAULT);
			this.mGame.ppe.setCenter(this.mGame.mContactVector.x, this.mGame.mContactVector.y);
			this.mGame.initialv.setVelocity(-60, 60, -150, -50);
			this.mGame.mudTime = 0.25f;
			this.mGame.particleSystem.setParticlesSpawnEnabled(true);
		} else if ("toolA".equals(type) || "toolB".equals(type) || "toolC".equals(type)) {
			final String index = getUserData(getOther(pContact)).get("index");
			for (int i = 0; i < this.mGame.mToolSprite.size(); i++) {
				final Sprite tool = this.mGame.mToolSprite.get(i);
				if (tool.toString().equals(index)) {
					final float x = tool.getX() + tool.getWidth() / 2;
					final float y = tool.getY() + tool.getHeight() / 2;
					this.mGame.removeTool(this.mGame.mToolSprite, i);
					this.mGame.addStar(x, y);
					if (this.mGame.mMusic) {
						gametest.BombSound.play();
					}
					if ("toolA".equals(type)) {
						this.mGame.addlife();
						this.mGame.showHPText(x, y, "+1");
					} else if ("toolB".equals(type)) {
						this.mGame.toolChangeSpeed();
					} else {
						this.mGame.slowDown();
					}
					return;
				}
			}
		}
	}

	public void endContact(final Contact pContact) {
		if ("object".equals(getOtherType(pContact))) {
			this.mGame.touched = false;
		}
	}

	public void preSolve(final Contact pContact, final Manifold pOldManifold) {
	}

	public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
	}

	/** The body that meets the player, or null when the player is not in the contact. */
	private static Body getOther(final Contact pContact) {
		final Body bodyA = pContact.getFixtureA().getBody();
		final Body bodyB = pContact.getFixtureB().getBody();
		if (isPlayer(bodyA)) {
			return bodyB;
		}
		return isPlayer(bodyB) ? bodyA : null;
	}

	private static String getOtherType(final Contact pContact) {
		final Body other = getOther(pContact);
		return other == null ? null : getUserData(other).get("type");
	}

	private static boolean isPlayer(final Body pBody) {
		return "mplayer".equals(getUserData(pBody).get("type"));
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> getUserData(final Body pBody) {
		return (HashMap<String, String>) pBody.getUserData();
	}
}
