/*
 * Phone stand-in: starts an activity on Robolectric's phone with the stand-in GPU, lets its
 * frames run, touches the screen and tells Robolectric's media player that every clip is a
 * minute-long sound (a short one, looped as the music is, would flood the looper with its events).
 * Run as a test (mvn -q test -Dtest=Phone) it is the game's start: MainActivity runs until
 * the main menu is up, then the screen shown and the app's log are printed.
 */
package phone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.galtetix.fruitssplash.MainActivity;
import com.galtetix.fruitssplash.MainMenuScreen;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	private static long downTime = 0;

	/** Starts the activity and shows it, as the launcher does. */
	public static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
		// Every clip reports 60000 ms and no preparation delay, whatever its real length, unlike a
		// real phone.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(activityClass).setup();
	}

	/** Lets the given time pass on the main looper, drawing a frame every 16 ms. */
	public static void run(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** A finger's action (MotionEvent.ACTION_DOWN, _MOVE or _UP) at a point of the view, in pixels. */
	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		MainActivity activity = start(MainActivity.class).get();
		Game game = (Game) ((AndroidApplication) activity).getApplicationListener();
		for (int i = 0; i < 100 && !(game.getScreen() instanceof MainMenuScreen); i++) {
			run(200);
		}
		run(500);
		System.out.println("Screen shown: " + game.getScreen().getClass().getSimpleName());
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}
}
