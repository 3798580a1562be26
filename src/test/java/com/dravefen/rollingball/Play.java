/*
 * Runs the launcher activity for a set number of seconds as a device would, printing the score,
 * best score, lives and ball position after each second. It registers an accelerometer first, then
 * alternates the tilt left and right every four seconds. At the end it pauses the activity and
 * prints the best score read from the "RollingBall" preferences.
 */
package com.dravefen.rollingball;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * The start: plays the game as a device would, with Robolectric as the Android host. Run it with
 * mvn -q test -Dtest=Play [-Dplay.seconds=30]. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		final Application application = RuntimeEnvironment.getApplication();
		final Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		final SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
		final ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensorManager.addSensor(accelerometer);

		// The class comes from the launch intent, so whichever activity the manifest launches is
		// the one played.
		final Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so the game is running
		// before the loop begins.
		final ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launchIntent).setup();
		final Activity game = controller.get();
		final int seconds = Integer.getInteger("play.seconds", 30);
		System.out.println("Rolling Ball: " + launcher.getSimpleName() + " started, playing " + seconds + " s");
		for (int second = 1; second <= seconds; second++) {
			if (second % 4 == 1) {
				// Tilts left and right by turns every four seconds.
				final float x = (second / 4) % 2 == 0 ? 3 : -3;
				shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 9.8f }).build());
				System.out.println("tilt x " + x);
			}
			// Runs one second of frames on the main looper before the state is printed.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			final Sprite ball = (Sprite) field(game, "mPlayer");
			System.out.printf("%3d s  score %s  best %s  lives %s  ball (%.0f, %.0f)%n", second, text(game, "scoretext"),
					text(game, "highScoretext"), text(game, "lifetext"), ball.getX(), ball.getY());
		}
		// Pausing is what stores the best score, so the printed value includes this run.
		controller.pause();
		System.out.println("paused; best score stored in RollingBall: "
				+ application.getSharedPreferences("RollingBall", Context.MODE_PRIVATE).getInt("score", 0));
	}

	private static String text(final Object pObject, final String pName) throws Exception {
		return ((ChangeableText) field(pObject, pName)).getText().trim();
	}

	private static Object field(final Object pObject, final String pName) throws Exception {
		// Looks only at the object's own class, so the named fields have to be declared on the
		// activity class itself.
		final Field field = pObject.getClass().getDeclaredField(pName);
		field.setAccessible(true);
		return field.get(pObject);
	}
}
