/*
 * Checks each job of the game end to end on a freshly launched activity, using the harness to pass
 * time, tilt, tap and move bodies. Results are read from private fields: texts shown, sprite
 * positions, body velocities, sounds played, the current scene and stored preferences. Several
 * tests first wait for the ball to land so contact-driven state such as touched holds. Tests
 * change game fields directly, such as mlife or mScore, to reach a rule quickly instead of playing
 * until it happens.
 */
package com.dravefen.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

/** One test a job of the game, each through the activity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends GameHarness {
	@Test
	public void launchShowsTheRoundReady() {
		final Sprite ball = this.get("mPlayer");
		assertEquals(240, ball.getX(), 0);
		assertEquals(400, ball.getY(), 0);
		// The fixture radius is in physics units; times 32 it gives 15 pixels, half of a 30 pixel
		// ball.
		assertEquals("30 px across, as player.png", 15, this.<Body> get("mPlayerBody").getFixtureList().get(0).getShape().getRadius() * 32, 0.01f);
		assertEquals("0", this.text("scoretext"));
		assertEquals("0", this.text("highScoretext"));
		assertEquals("3", this.text("lifetext"));
		assertEquals(0, this.<AnimatedSprite> get("mMenuSound").getCurrentTileIndex());
		assertTrue(this.<Music> get("backgroundMusic").isPlaying());
		// The ad view stays hidden during play and shows only when a round ends.
		assertEquals(View.INVISIBLE, gametest.adView.getVisibility());
		assertSame(this.mGame.mScene, this.mGame.getEngine().getScene());
	}

	@Test
	public void ballFallsAndLandsOnRisingPlatforms() {
		final Sprite ball = this.get("mPlayer");
		this.play(0.3f);
		// After 0.3 s of gravity the ball's top is below where it started.
		assertTrue("falls", ball.getY() > 400);
		final ArrayList<Sprite> platforms = this.get("mEnemySprite");
		assertTrue(platforms.size() >= 3);
		assertEquals(170, platforms.get(0).getWidth(), 0);
		// Every platform has a shadow, so the two lists grow together.
		assertEquals(platforms.size(), this.<ArrayList<Sprite>> get("mShadowSprite").size());
		this.playUntilLanded();
		this.play(0.1f);
		assertTrue("hit sound", gametest.HitSound.getPlayCount() > 0);
		assertTrue("mud burst", this.mGame.particleSystem.getChildCount() > 0);
		final int score = Integer.parseInt(this.text("scoretext"));
		// After landing, 3.05 s adds exactly three points; the extra 0.05 s covers the frame that
		// lands on the third second.
		this.play(3.05f);
		assertEquals(score + 3, Integer.parseInt(this.text("scoretext")));
		// The newest row appears below y 570 while the first row has risen above 700.
		assertTrue("a new row below", platforms.get(platforms.size() - 1).getY() > 570);
		assertTrue("rows rise", platforms.get(0).getY() < 700);
	}

	@Test
	public void sinkingWithoutTouchingRaisesEverythingFast() {
		final Sprite ball = this.get("mPlayer");
		// Stops when the ball is below y 600 and not on a platform, or after 100 steps of 0.02 s.
		for (int i = 0; i < 100 && (ball.getY() < 600 || this.mGame.touched); i++) {
			this.play(0.02f);
		}
		assertEquals(-15, this.mGame.speedy);
		final PhysicsWorld world = this.get("mPhysicsWorld");
		final ArrayList<Sprite> platforms = this.get("mEnemySprite");
		// The platform bodies take the rise speed as their y velocity, so -15 shows the fast rise.
		assertEquals(-15, world.getPhysicsConnectorManager().findBodyByShape(platforms.get(0)).getLinearVelocity().y, 0);
		this.playUntilLanded();
		// Landing again puts the rise back to -3.
		assertEquals(-3, this.mGame.speedy);
	}

	@Test
	public void tiltRollsTheBall() throws ReflectiveOperationException {
		final Sprite ball = this.get("mPlayer");
		this.tilt(2, 0);
		this.play(0.3f);
		// A positive x reading rolls the ball left, here by more than its own 30 pixel width.
		assertTrue("rolls left", ball.getX() < 240 - 30);
		final Field world = PhysicsWorld.class.getDeclaredField("mWorld");
		world.setAccessible(true);
		final World physics = (World) world.get(this.get("mPhysicsWorld"));
		// An x reading of 2 gives gravity x of -50, the opposite sign of the reading.
		assertEquals(-50, physics.getGravity().x, 0);
		// With screenOrientation 0 the game reads the y reading instead, and -2 gives +50.
		this.set("screenOrientation", 0);
		this.tilt(0, -2);
		assertEquals("landscape reads y", 50, physics.getGravity().x, 0);
	}

	@Test
	public void ceilingCostsALifeAndTheBallComesBack() {
		final Sprite ball = this.get("mPlayer");
		final Entity layer = this.mGame.mScene.getFirstChild();
		// At y 60 the ball reaches the ceiling within the next 0.05 s frame.
		this.moveTo(ball, 240, 60);
		this.play(0.05f);
		assertEquals("2", this.text("lifetext"));
		final ShakeCamera camera = this.get("mCamera");
		assertTrue("shakes", camera.getCenterX() != 240 || camera.getCenterY() != 400);
		assertFalse(ball.isVisible());
		assertTrue("slow motion", this.<Boolean> get("isSlowMotionActive"));
		final ArrayList<Sprite> debris = debris(layer);
		// Six 10 pixel debris sprites are added to the first layer when a life is lost.
		assertEquals(6, debris.size());
		// 2.95 s plus up to ten frames of 0.016 s reaches the 3 s return without passing it by
		// much.
		this.play(2.95f);
		for (int i = 0; i < 10 && !ball.isVisible(); i++) {
			this.play(0.016f);
		}
		assertTrue("back after 3 s", ball.isVisible());
		// Adding 15 turns the ball's top-left corner into its centre; it comes back near (240,
		// 500).
		assertEquals(240, ball.getX() + 15, 20);
		assertEquals(500, ball.getY() + 15, 20);
		this.play(0.05f);
		assertEquals(0, debris(layer).size());
		for (final Sprite piece : debris) {
			// Once destroyed, debris leaves no physics connector, so no update reaches a removed
			// body.
			assertNull("no connector left on a destroyed body", this.<PhysicsWorld> get("mPhysicsWorld").getPhysicsConnectorManager().findPhysicsConnectorByShape(piece));
		}
		assertTrue(this.mGame.mReborn);
		assertEquals(240, camera.getCenterX(), 0);
		assertEquals(400, camera.getCenterY(), 0);
		// The ball's return costs no further life.
		assertEquals("2", this.text("lifetext"));
	}

	/**
	 * Picks debris out by its 10 pixel width; any other child that is 10 pixels wide would be
	 * counted too.
	 */
	private static ArrayList<Sprite> debris(final Entity pLayer) {
		final ArrayList<Sprite> debris = new ArrayList<Sprite>();
		for (int i = 0; i < pLayer.getChildCount(); i++) {
			if (pLayer.getChild(i) instanceof Sprite && ((Sprite) pLayer.getChild(i)).getWidth() == 10) {
				debris.add((Sprite) pLayer.getChild(i));
			}
		}
		return debris;
	}

	@Test
	public void losingTheLastLifeEndsTheRound() {
		this.playUntilLanded();
		// With one life left, the next ceiling hit is the last.
		this.mGame.mlife = 1;
		this.moveTo(this.get("mPlayer"), 240, 60);
		this.play(0.05f);
		this.assertMenuShown();
		assertEquals(View.VISIBLE, gametest.adView.getVisibility());
		final int score = Integer.parseInt(this.text("scoretext"));
		// The best score is stored under "score" in the "RollingBall" preferences; -1 shows when
		// nothing was stored.
		assertEquals(score, this.mGame.getSharedPreferences("RollingBall", 0).getInt("score", -1));
		this.play(2);
		// The score does not change for two more seconds because the game is paused behind the
		// menu.
		assertEquals("paused", score, Integer.parseInt(this.text("scoretext")));
	}

	private void assertMenuShown() {
		assertSame(this.get("mMenuScene"), this.mGame.mScene.getChildScene());
		assertFalse(this.<Music> get("backgroundMusic").isPlaying());
		// An empty listener list shows the accelerometer listener was removed with the menu.
		assertTrue("sensor off", this.mSensors.getListeners().isEmpty());
	}

	@Test
	public void menuResetStartsANewRound() {
		this.play(2);
		this.mGame.mlife = 1;
		this.moveTo(this.get("mPlayer"), 240, 60);
		this.play(0.05f);
		final Scene scene = this.mGame.mScene;
		// A tap at the camera centre hits the menu's RESET item.
		this.tap(240, 400);
		// RESET builds a new Scene and sets it on the engine rather than reusing the old one.
		assertNotSame(scene, this.mGame.mScene);
		assertSame(this.mGame.mScene, this.mGame.getEngine().getScene());
		assertEquals("3", this.text("lifetext"));
		assertEquals(3, this.mGame.mlife);
		assertEquals(-3, this.mGame.speedy);
		assertEquals(View.INVISIBLE, gametest.adView.getVisibility());
		this.play(1.05f);
		// 1.05 s into the new round the score reads 1.
		assertEquals("1", this.text("scoretext"));

		// RESET while the debris of a lost life still fly: their timers find the new world.
		this.moveTo(this.get("mPlayer"), 240, 60);
		this.play(0.05f);
		this.mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.tap(240, 400);
		// 4.1 s outlasts the debris timers, and the score is then pinned at 1.
		this.play(4.1f);
		assertEquals("1", this.text("scoretext"));
	}

	@Test
	public void backKeyPausesAndOpensTheMenu() {
		this.play(1);
		// dispatchKeyEvent returns true because the game consumes the back key, so the activity
		// stays open.
		assertTrue(this.mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		this.assertMenuShown();
		assertFalse(this.mGame.isFinishing());
	}

	@Test
	public void soundButtonTurnsMusicOffAndOn() {
		final AnimatedSprite button = this.get("mMenuSound");
		final Music music = this.get("backgroundMusic");
		// Camera pixel (447, 36) is on the sound button; tile 1 shows music off and tile 0 music
		// on.
		this.tap(447, 36);
		assertFalse(this.mGame.mMusic);
		assertFalse(music.isPlaying());
		assertEquals(1, button.getCurrentTileIndex());
		this.tap(447, 36);
		assertTrue(music.isPlaying());
		assertEquals(0, button.getCurrentTileIndex());
	}

	@Test
	public void everySixtyPointsTheRiseSpeedsUp() {
		this.playUntilLanded();
		// At 59, the next point crosses 60 and raises the rise speed by one step.
		this.set("mScore", 59);
		this.play(3);
		this.playUntilLanded();
		assertEquals(-4, this.mGame.speedy);
		final PhysicsWorld world = this.get("mPhysicsWorld");
		final ArrayList<Sprite> platforms = this.get("mEnemySprite");
		// The newest platform row is created at the new speed of -4.
		assertEquals(-4, world.getPhysicsConnectorManager().findBodyByShape(platforms.get(platforms.size() - 1)).getLinearVelocity().y, 0);
	}

	@Test
	public void toolsAreTakenWithTheirEffects() {
		this.playUntilLanded();
		final Sprite ball = this.get("mPlayer");
		// The star burst goes on the scene's last layer, so that layer's child count shows it.
		final Entity layer = this.mGame.mScene.getLastChild();
		final int layerCount = layer.getChildCount();
		final Sprite life = this.addTool(200, 300, 1);
		// Moving the ball to (220, 274) overlaps a tool standing at (200, 300).
		this.moveTo(ball, 220, 274);
		this.play(0.1f);
		assertFalse(this.mGame.mToolSprite.contains(life));
		assertFalse(holds(this.mGame.mScene.getFirstChild(), life));
		assertNull(this.<PhysicsWorld> get("mPhysicsWorld").getPhysicsConnectorManager().findPhysicsConnectorByShape(life));
		assertEquals(4, this.mGame.mlife);
		assertEquals("4", this.text("lifetext"));
		assertEquals("+1", this.text("mHPText"));
		assertTrue(gametest.BombSound.getPlayCount() > 0);
		// Exactly one ParticleSystem is added for the star burst, and it is gone again after 1.5
		// s.
		assertEquals("star burst", layerCount + 1, layer.getChildCount());
		assertTrue(layer.getChild(layerCount) instanceof ParticleSystem);
		this.play(1.5f);
		assertEquals("star burst gone", layerCount, layer.getChildCount());

		this.addTool(200, 300, 2);
		this.moveTo(ball, 220, 274);
		this.play(0.1f);
		assertTrue(this.mGame.mTempSpeedUp);
		// A type 2 tool raises the rise speed from -3 to -4 and starts the fire particles.
		assertEquals(-4, this.mGame.speedy);
		assertTrue("fire", this.<ParticleSystem> get("mFireParticleSystem").getChildCount() > 0);
		this.addTool(200, 300, 2);
		this.moveTo(ball, 220, 274);
		this.play(0.1f);
		// tempspeed holds the speed to return to, and a second boost does not overwrite it with
		// -4.
		assertEquals("a second boost keeps the base speed", -3, this.mGame.tempspeed);

		// Without an active boost, a type 3 tool slows the rise from -6 to -5.
		this.mGame.speedy = -6;
		this.mGame.tempspeed = -6;
		this.mGame.mTempSpeedUp = false;
		this.addTool(200, 300, 3);
		this.moveTo(ball, 220, 274);
		this.play(0.1f);
		assertEquals(-5, this.mGame.speedy);
	}

	@Test
	public void bestScoreIsSavedAndShownOnTheNextStart() {
		this.set("mScore", 7);
		// Pausing stores the score as the best when it is higher than the stored one.
		this.mController.pause();
		assertEquals(7, this.mGame.getSharedPreferences("RollingBall", 0).getInt("score", -1));
		this.mController.resume();
		this.set("mScore", 2);
		this.mController.pause();
		assertEquals("never lower", 7, this.mGame.getSharedPreferences("RollingBall", 0).getInt("score", -1));
		// A second activity reads the stored best; one frame has to run before its text shows it.
		final gametest next = Robolectric.buildActivity(gametest.class).setup().get();
		this.mGame = next;
		this.play(0.1f);
		assertEquals("7", this.text("highScoretext"));
	}

	@Test
	public void cleanupReturnsRisenPlatformsToThePools() {
		// After 12 s some rows have risen above the top edge, at y below 0.
		this.play(12);
		final ArrayList<Sprite> platforms = this.get("mEnemySprite");
		final ArrayList<Sprite> risen = new ArrayList<Sprite>();
		for (final Sprite platform : platforms) {
			if (platform.getY() < 0) {
				risen.add(platform);
			}
		}
		assertFalse(risen.isEmpty());
		// Moving the cleanup timer to 49.9 s makes the following 0.2 s of play run a cleanup, as
		// the assertions below expect.
		this.set("mCleanupTimeElapsed", 49.9f);
		this.play(0.2f);
		final Entity layer = this.mGame.mScene.getFirstChild();
		for (final Sprite platform : risen) {
			assertFalse(platforms.contains(platform));
			assertFalse(platform.isVisible());
			// Recycled platforms lose their bodies, and their shadows go too, so no shadow stays
			// above y 0.
			assertNull(this.<PhysicsWorld> get("mPhysicsWorld").getPhysicsConnectorManager().findBodyByShape(platform));
		}
		for (final Sprite shadow : this.<ArrayList<Sprite>> get("mShadowSprite")) {
			assertTrue(shadow.getY() >= 0);
		}
		this.play(3);
		// After 3 s a new row takes the first recycled sprite back from the pool and shows it
		// again.
		assertTrue("reused", platforms.contains(risen.get(0)) && risen.get(0).isVisible());
	}

	@Test
	public void exitDialogAsksFirst() {
		this.mGame.showExitDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		// The negative button closes the dialog without finishing the activity; the positive
		// button finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		this.play(0.05f);
		assertFalse(dialog.isShowing());
		assertFalse(this.mGame.isFinishing());
		this.mGame.showExitDialog();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		this.play(0.05f);
		assertTrue(this.mGame.isFinishing());
	}
}
