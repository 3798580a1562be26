/*
 * Launches the real launcher activity under Robolectric before each test and gives subclasses
 * helpers that drive it. Time runs by idling the main looper, input arrives as accelerometer
 * events and touch events on the render view, and bodies are moved directly in the physics world.
 * Private game fields are read and written by reflection, searching up the class chain. Statics
 * and the random source are reset in launch so each test starts from the same state and the same
 * platform rows.
 */
package com.dravefen.rollingball;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/** Starts the launcher activity as the app starts it, on a device with an accelerometer. */
public abstract class GameHarness {
	protected ActivityController<gametest> mController;
	protected gametest mGame;
	protected ShadowSensorManager mSensors;
	private Sensor mAccelerometer;

	@Before
	public void launch() throws ReflectiveOperationException {
		// A new process starts with the statics' first values.
		final Field slowMotion = gametest.class.getDeclaredField("isSlowMotionActive");
		slowMotion.setAccessible(true);
		slowMotion.set(null, false);
		final Application application = RuntimeEnvironment.getApplication();
		this.mSensors = shadowOf((SensorManager) application.getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is registered before setup so the activity finds one when it starts
		// listening.
		this.mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		this.mSensors.addSensor(this.mAccelerometer);
		this.mController = Robolectric.buildActivity(gametest.class,
				application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
		this.mGame = this.mController.get();
		// The same rows every run; the first is laid out on the first frame.
		this.set("mRandom", new Random(Long.getLong("seed", 1)));
	}

	protected void play(final float pSeconds) {
		// Frames are driven by the looper, so play(0.02f) advances the clock 20 ms and runs every
		// task due by then.
		ShadowLooper.idleMainLooper((long) (pSeconds * 1000), TimeUnit.MILLISECONDS);
	}

	protected void tilt(final float pX, final float pY) {
		// The values are x, y and z in m/s²; 9.8 on z is a device lying flat with the given tilt
		// on x and y.
		this.mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(this.mAccelerometer, new float[] { pX, pY, 9.8f }).build());
	}

	/** A tap at camera pixels (pX, pY) on the render view, then a frame to handle it. */
	protected void tap(final float pX, final float pY) {
		final View view = this.get("mRenderSurfaceView");
		// Converts from the 480 by 800 camera to view pixels; on a view 960 wide, camera x 240
		// becomes 480.
		final float x = pX * view.getWidth() / 480;
		final float y = pY * view.getHeight() / 800;
		final long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		this.play(0.05f);
	}

	/** Moves the body of a shape to camera pixels (pX, pY), its centre. */
	protected void moveTo(final Shape pShape, final float pX, final float pY) {
		final PhysicsWorld world = this.get("mPhysicsWorld");
		final Body body = world.getPhysicsConnectorManager().findBodyByShape(pShape);
		// Camera pixels become physics units at 32 a unit, so (240, 60) becomes (7.5, 1.875); the
		// angle is reset to 0.
		body.setTransform(new Vector2(pX / 32, pY / 32), 0);
		// A sleeping body would not move on the next step without being woken.
		body.setAwake(true);
	}

	/**
	 * Compares by identity and looks only at direct children, not deeper ones.
	 */
	protected static boolean holds(final Entity pLayer, final Entity pEntity) {
		for (int i = 0; i < pLayer.getChildCount(); i++) {
			if (pLayer.getChild(i) == pEntity) {
				return true;
			}
		}
		return false;
	}

	protected String text(final String pName) {
		return this.<org.anddev.andengine.entity.text.ChangeableText> get(pName).getText().trim();
	}

	/** Plays in small steps until the ball rests on a platform. */
	protected void playUntilLanded() {
		// At most 500 steps of 0.02 s, so a ball that has not landed within 10 s fails the
		// assertion.
		for (int i = 0; i < 500 && !this.mGame.touched; i++) {
			this.play(0.02f);
		}
		assertTrue("the ball lands", this.mGame.touched);
	}

	/** Adds a tool of the type (1 to 3) standing still at camera pixels (pX, pY) through addTools. */
	protected Sprite addTool(final float pX, final float pY, final int pType) {
		try {
			final Method addTools = gametest.class.getDeclaredMethod("addTools", float.class, float.class, int.class, int.class, int.class);
			addTools.setAccessible(true);
			addTools.invoke(this.mGame, pX, pY, 0, 0, pType);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Relies on addTools appending the new tool at the end of mToolSprite.
		return this.mGame.mToolSprite.get(this.mGame.mToolSprite.size() - 1);
	}

	@SuppressWarnings("unchecked")
	protected <T> T get(final String pName) {
		try {
			return (T) this.field(pName).get(this.mGame);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected void set(final String pName, final Object pValue) {
		try {
			this.field(pName).set(this.mGame, pValue);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private Field field(final String pName) throws NoSuchFieldException {
		// Walks up from gametest so fields declared on a superclass are found too; when the top
		// class also lacks the field, its NoSuchFieldException is thrown.
		for (Class<?> type = gametest.class;; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return field;
			} catch (final NoSuchFieldException e) {
				if (type.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
}
