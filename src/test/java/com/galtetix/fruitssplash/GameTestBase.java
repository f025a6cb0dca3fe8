package com.galtetix.fruitssplash;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.galtetix.fruitssplash.util.GameControl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import phone.Phone;

/**
 * Starts MainActivity on the phone stand-in and waits for the main menu; touches are given in the
 * stage's coordinates (480 by 800, y up).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected FruitsSplashGame game;

	@Before
	public void startGame() {
		controller = Phone.start(MainActivity.class);
		activity = controller.get();
		game = (FruitsSplashGame) activity.getApplicationListener();
		waitFor(MainMenuScreen.class);
	}

	protected void waitFor(Class<? extends Screen> screen) {
		for (int i = 0; i < 150 && !screen.isInstance(game.getScreen()); i++)
			Phone.run(100);
		assertTrue("expected " + screen.getSimpleName() + " but was " + game.getScreen(),
				screen.isInstance(game.getScreen()));
		Phone.run(50);
	}

	protected View glView() {
		return ((AndroidGraphics) activity.getGraphics()).getView();
	}

	protected void finger(int action, float x, float y) {
		View view = glView();
		Phone.touch(view, action, x * view.getWidth() / GameControl.GAME_WIDTH,
				(GameControl.GAME_HEIGHT - y) * view.getHeight() / GameControl.GAME_HEIGHT);
		Phone.run(40);
	}

	protected void tap(float x, float y) {
		finger(MotionEvent.ACTION_DOWN, x, y);
		finger(MotionEvent.ACTION_UP, x, y);
		Phone.run(100);
	}

	/** A finger laid at the first point, moved through the others and lifted at the last. */
	protected void drag(float... xy) {
		finger(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			finger(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		finger(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		Phone.run(100);
	}
}
