package com.galtetix.fruitssplash;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.galtetix.fruitssplash.entity.Fruit;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.util.GameControl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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
		// Context is static and outlives a test. PuzzleTest lowers this to 1, so each test sets 50
		// again before the game starts.
		Context.maxMoveStep = 50;
		controller = Phone.start(MainActivity.class);
		activity = controller.get();
		game = (FruitsSplashGame) activity.getApplicationListener();
		waitFor(MainMenuScreen.class);
	}

	/** The player leaves the app and starts it again, with what it stored. */
	protected void restartApp() {
		controller.pause().stop().destroy();
		startGame();
	}

	/** Starts the app again with every level of the first world open, as a player who got there. */
	protected void restartWithFirstWorldOpen() {
		// This builds 500 states in five worlds of 100, split by ';'. All of world one is open
		// (1), and later worlds open only their first level, e.g. "1,1,…,1;1,0,…".
		StringBuilder states = new StringBuilder("1");
		for (int i = 1; i < 500; i++)
			states.append(i % 100 == 0 ? ";" : ",").append(i < 100 || i % 100 == 0 ? 1 : 0);
		game.record.setStringValue("PUZZLE_LEVEL_STATES", states.toString(), true);
		restartApp();
	}

	protected void waitFor(Class<? extends Screen> screen) {
		// This allows at most 150 runs of 100 ms, 15 s, before the assertion fails.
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
		// The stage's y grows upward and the view's grows downward, so stage (240, 800) lands at
		// (width / 2, 0) on the view.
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
		// With one point there is no move, and the finger goes down and up in place.
		for (int i = 2; i < xy.length; i += 2)
			finger(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		finger(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		Phone.run(100);
	}

	// Menu buttons' centres on the stage
	protected static final float[] START = { 240, 252 };
	protected static final float[] PUZZLE = { 240, 485 };
	protected static final float[] CHALLENGE = { 240, 221 };
	protected static final float[] WORLD = { 240, 358 };
	protected static final float[] BACK = { 54, 43 };
	// The game's pause button and dialog buttons
	protected static final float[] PAUSE = { 438, 732 };
	protected static final float[] RESUME = { 234, 467 };
	protected static final float[] RESTART = { 234, 397 };
	protected static final float[] COMPLETE_PLAY = { 349, 246 };
	protected static final float[] GAMEOVER_RETRY = { 149, 257 };

	protected void tap(float[] point) {
		tap(point[0], point[1]);
	}

	/** The centre of a level's button (1 to 25) on the level screen's first page. */
	protected float[] level(int level) {
		// Level 1 sits top left (row 4, col 0) at (64.4, 534.2), and level 25 sits bottom right at
		// (416.4, 188.6). Levels above 25 give rows below 0.
		int row = 4 - (level - 1) / 5;
		int col = (level - 1) % 5;
		return new float[] { 10 + 14.4f + col * 88 + 40, 80 + 68.6f + row * 86.4f + 40 };
	}

	protected void startPuzzleLevel(int level) {
		tap(START);
		tap(PUZZLE);
		tap(WORLD);
		waitFor(LevelSelectScreen.class);
		tap(level(level));
		waitFor(MainScreen.class);
	}

	protected void startChallenge() {
		tap(START);
		tap(CHALLENGE);
		waitFor(MainScreen.class);
	}

	protected MainScreen mainScreen() {
		return (MainScreen) game.getScreen();
	}

	/**
	 * Points per fruit, indexed by chain length 0 to 6. A chain of 4 scores 4 × 10 = 40, and under
	 * 3 scores nothing.
	 */
	protected static final int[] CHAIN_VALUE = { 0, 0, 0, 5, 10, 20, 30 };

	protected static boolean isLinkable(Fruit fruit) {
		return fruit.isNormal() && !fruit.isFrozen() && !fruit.isFrozenBooming();
	}

	/** Lets frames run until no fruit booms or falls. */
	protected void settle() {
		// This allows up to 100 runs of 100 ms. A board still moving after that returns without
		// failing.
		for (int i = 0; i < 100; i++) {
			Phone.run(100);
			boolean still = true;
			for (Fruit[] row : mainScreen().board)
				for (Fruit fruit : row)
					still &= fruit.isNormal() && !fruit.isFrozenBooming() && Math.abs(fruit.getY() - fruit.getDstY()) < 0.1f;
			if (still)
				return;
		}
	}

	/** A chain of the given length on the board, or null: neighbours of one type, none frozen. */
	protected List<Fruit> findChain(int length) {
		return findChain(length, path -> true);
	}

	/** The first chain of the given length that the test accepts, or null. */
	protected List<Fruit> findChain(int length, Predicate<List<Fruit>> accept) {
		Fruit[][] board = mainScreen().board;
		// Row 0 is the bottom row, so the search starts there. The board is taken as 8 by 8.
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				List<Fruit> path = new ArrayList<Fruit>();
				if (extend(board, board[row][col], path, length, accept))
					return path;
			}
		}
		return null;
	}

	private boolean extend(Fruit[][] board, Fruit fruit, List<Fruit> path, int length,
			Predicate<List<Fruit>> accept) {
		// No fruit may appear twice, and every fruit must share the first one's type.
		if (!isLinkable(fruit) || path.contains(fruit)
				|| (!path.isEmpty() && fruit.getType() != path.get(0).getType()))
			return false;
		path.add(fruit);
		// A full-length path that the test rejects is not extended: the loop's size check stops it
		// and the last fruit is taken off.
		if (path.size() == length && accept.test(path))
			return true;
		// All eight neighbours are tried, diagonals included. The fruit itself is turned away as
		// already in the path.
		for (int r = fruit.getRowInMatrix() - 1; r <= fruit.getRowInMatrix() + 1 && path.size() < length; r++)
			for (int c = fruit.getColInMatrix() - 1; c <= fruit.getColInMatrix() + 1; c++)
				if (r >= 0 && r < 8 && c >= 0 && c < 8 && extend(board, board[r][c], path, length, accept))
					return true;
		path.remove(path.size() - 1);
		return false;
	}

	/** Restarts the round from the pause dialog until the board holds a chain of the length. */
	protected List<Fruit> restartUntilChain(int length) {
		// At most 30 boards are tried before failing.
		for (int i = 0; i < 30; i++) {
			List<Fruit> chain = findChain(length);
			if (chain != null)
				return chain;
			tap(PAUSE);
			tap(RESTART);
		}
		throw new AssertionError("no chain of " + length);
	}

	/** Drags a finger through the fruits' centres, as a player links them. */
	protected void link(List<Fruit> fruits) {
		float[] xy = new float[fruits.size() * 2];
		for (int i = 0; i < fruits.size(); i++) {
			// Fruit positions are in stage coordinates, as finger() expects.
			xy[i * 2] = fruits.get(i).getX() + fruits.get(i).getWidth() / 2;
			xy[i * 2 + 1] = fruits.get(i).getY() + fruits.get(i).getHeight() / 2;
		}
		drag(xy);
	}
}
