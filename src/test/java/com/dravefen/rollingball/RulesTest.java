/*
 * Tests the single rules the jobs depend on. The contact, boost and menu rules run on a launched
 * game through the harness. The physics stepping, the sprite pool and the camera shake are
 * exercised on objects built in the test. Each test sets only the fields its rule needs, such as
 * mMusic, speedy or mlife.
 */
package com.dravefen.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameHarness {
	@Test
	public void contactsWithPlatformsAndTools() {
		this.mGame.mMusic = false;
		final int hits = gametest.HitSound.getPlayCount();
		this.playUntilLanded();
		// With mMusic off, landing plays no hit sound.
		assertEquals("silent while the music is off", hits, gametest.HitSound.getPlayCount());
		final Sprite ball = this.get("mPlayer");
		// The stored contact point lies on the ball's outline, 15 pixels from its centre, within 3
		// pixels.
		assertEquals("on the ball's outline", 15, this.mGame.mContactVector.dst(ball.getX() + 15, ball.getY() + 15), 3);
		this.play(0.1f);
		assertTrue(this.mGame.particleSystem.getChildCount() > 0);

		// Lifting the ball to y 300 ends the platform contact within one step.
		this.moveTo(ball, 240, 300);
		this.play(0.02f);
		assertFalse("contact ended", this.mGame.touched);

		final Sprite slow = this.addTool(60, 300, 3);
		final Sprite life = this.addTool(300, 300, 1);
		this.mGame.speedy = -5;
		// Only the life tool at (300, 300) overlaps the ball at (320, 274), so the slow tool at x
		// 60 is not taken.
		this.moveTo(ball, 320, 274);
		this.play(0.1f);
		assertTrue("the touched tool goes", this.mGame.mToolSprite.contains(slow) && !this.mGame.mToolSprite.contains(life));
		assertEquals(4, this.mGame.mlife);
		// speedy is still -5, so the untaken slow tool had no effect.
		assertEquals(-5, this.mGame.speedy);
		assertFalse(life.isVisible() && holds(this.mGame.mScene.getFirstChild(), life));
	}

	@Test
	public void longFramesAreSteppedInShortSteps() {
		// 16 steps a second gives steps of 1/16 s, or 0.0625 s.
		final MaxStepPhysicsWorld world = new MaxStepPhysicsWorld(16, new Vector2(0, 0), false);
		final Body body = PhysicsFactory.createCircleBody(world, new Rectangle(0, 0, 32, 32), BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0));
		body.setLinearVelocity(10, 0);
		// A one second update runs 16 steps; at 10 units a second each moves 0.625 units, and from
		// the start at 0.5 (a 32 pixel box at 0, 0) the body reaches 10.5.
		world.onUpdate(1);
		// One step of a second would move at most Box2D's 2 units a step.
		assertEquals(10.5f, body.getPosition().x, 0.01f);
	}

	@Test
	public void poolHandsBackRecycledSprites() {
		// No texture is needed; only the 170 by 20 region size is used for the sprites.
		final ObjectPool pool = new ObjectPool(new TextureRegion(null, 0, 0, 170, 20), this.mGame);
		final Sprite sprite = pool.obtainPoolItem(10, 20);
		assertTrue(holds(this.mGame.mScene.getFirstChild(), sprite));
		pool.recyclePoolItem(sprite);
		assertFalse(sprite.isVisible());
		assertFalse(holds(this.mGame.mScene.getFirstChild(), sprite));
		// The recycled sprite is handed back rather than a new one being made.
		assertSame(sprite, pool.obtainPoolItem(30, 40));
		assertTrue(sprite.isVisible());
		assertEquals(30, sprite.getX(), 0);
		assertEquals(40, sprite.getY(), 0);
		assertTrue(holds(this.mGame.mScene.getFirstChild(), sprite));
	}

	@Test
	public void shakeComesBackToTheCentre() {
		// A 480 by 800 camera at (0, 0) has its centre at (240, 400).
		final ShakeCamera camera = new ShakeCamera(0, 0, 480, 800);
		camera.shake(0.5f, 8);
		camera.onUpdate(0.3f);
		assertEquals(240, camera.getCenterX(), 8);
		assertEquals(400, camera.getCenterY(), 8);
		// Shaking again while already shaking keeps the first saved centre; the two 0.3 s updates
		// pass the 0.5 s duration and restore it exactly.
		camera.shake(0.5f, 8);
		camera.onUpdate(0.3f);
		camera.onUpdate(0.3f);
		assertEquals(240, camera.getCenterX(), 0);
		assertEquals(400, camera.getCenterY(), 0);
	}

	@Test
	public void boostEndsAndSlowingStopsAtTheStartSpeed() {
		this.playUntilLanded();
		// Carried above y 600, where a bounce starts no fast drop.
		this.play(1.5f);
		// A boost moves speedy to -4 and keeps -3 as the speed to return to.
		this.mGame.toolChangeSpeed();
		this.play(0.1f);
		assertEquals(-4, this.mGame.speedy);
		assertEquals(-3, this.mGame.tempspeed);
		// Setting speeduptime to 3 makes the next frame end the boost.
		this.mGame.speeduptime = 3;
		this.play(0.1f);
		assertFalse("the boost runs out", this.mGame.mTempSpeedUp);
		assertEquals(-3, this.mGame.speedy);
		this.mGame.slowDown();
		// slowDown stops at -3 and goes no slower.
		assertEquals("never past -3", -3, this.mGame.speedy);

		this.mGame.speedy = -5;
		this.play(0.1f);
		this.mGame.toolChangeSpeed();
		// slowDown while a boost is active cancels the boost first, which leaves speedy at -4.
		this.mGame.slowDown();
		assertFalse("a boost is cancelled first", this.mGame.mTempSpeedUp);
		assertEquals(-4, this.mGame.speedy);
		this.play(3);
		assertEquals("the fire is out", 0, this.<ParticleSystem> get("mFireParticleSystem").getChildCount());
	}

	@Test
	public void menuButtonsAfterTheBackKey() {
		this.mGame.mlife = 1;
		this.mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Camera pixel (362, 400) is on NEXT; with a life left, it closes the menu and resumes the
		// round.
		this.tap(362, 400);
		assertEquals("NEXT resumes at one life", null, this.mGame.mScene.getChildScene());
		assertTrue(this.<Music> get("backgroundMusic").isPlaying());
		this.play(1.05f);
		assertEquals("1", this.text("scoretext"));

		this.moveTo(this.get("mPlayer"), 240, 60);
		this.play(0.05f);
		assertEquals(0, this.mGame.mlife);
		final Scene scene = this.mGame.mScene;
		// With no life left, NEXT starts a new round with 3 lives and a score of 0.
		this.tap(362, 400);
		assertNotSame("NEXT with no life starts a new round", scene, this.mGame.mScene);
		assertEquals(3, this.mGame.mlife);
		assertEquals("0", this.text("scoretext"));

		this.mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Camera pixel (118, 400) is on EXIT, which finishes the activity and hides the ad view.
		this.tap(118, 400);
		assertTrue("EXIT", this.mGame.isFinishing());
		assertEquals(View.INVISIBLE, gametest.adView.getVisibility());
	}
}
