/*
 * Drives the menus by taps at stage points and checks where each tap leads. It covers the main
 * menu's music, sound, more-apps, help and start buttons, then the mode screen. It swipes the
 * world and level pages and checks which AdMob banner shows on menus and in a game. Each toggle is
 * checked in Context and in the stored record.
 */
package com.galtetix.fruitssplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.galtetix.fruitssplash.model.Context;

import org.junit.Test;

import phone.Phone;

public class MenuTest extends GameTestBase {
	/**
	 * These are the centres of the main menu's bottom row of music, sound and help buttons, and of
	 * the more-apps button above them, with y counted up from the bottom.
	 */
	private static final float[] MUSIC = { 46, 52 };
	private static final float[] SOUND = { 127, 52 };
	private static final float[] HELP = { 208, 52 };
	private static final float[] MORE = { 418, 132 };

	@Test
	public void mainMenuButtons() {
		assertTrue(game.res().music.isPlaying());
		tap(MUSIC);
		assertFalse(Context.musicOn);
		assertFalse(game.res().music.isPlaying());
		// Each record read uses the default opposite to the expected value, so the assert passes
		// only if the record really holds that value.
		assertFalse(game.record.getBooleanValue("MUSIC_ON", true));
		tap(MUSIC);
		assertTrue(Context.musicOn);
		assertTrue(game.res().music.isPlaying());
		assertTrue(game.record.getBooleanValue("MUSIC_ON", false));

		tap(SOUND);
		assertFalse(Context.soundOn);
		assertFalse(game.record.getBooleanValue("SOUND_ON", true));
		tap(SOUND);
		assertTrue(Context.soundOn);
		assertTrue(game.record.getBooleanValue("SOUND_ON", false));

		tap(MORE);
		// The Chartboost stub lists every location passed to showMoreApps, so the first entry is
		// the location the game asked for.
		assertEquals("Game Screen", Chartboost.getShownMoreApps().get(0));

		tap(HELP);
		assertTrue(game.getScreen() instanceof HelpScreen);
		tap(BACK);
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		tap(START);
		assertTrue(game.getScreen() instanceof SelectModelScreen);
	}

	@Test
	public void modeScreenButtons() {
		tap(START);
		tap(BACK);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		tap(START);
		tap(CHALLENGE);
		assertTrue(game.getScreen() instanceof MainScreen);
		assertEquals(Context.TYPE_CHALLENGE, Context.type);
		// Back from the challenge game returns to the mode screen. Tapping puzzle there must also
		// switch Context.type.
		activity.onBackPressed();
		Phone.run(100);
		tap(PUZZLE);
		assertTrue(game.getScreen() instanceof WorldSelectScreen);
		assertEquals(Context.TYPE_PUZZLE, Context.type);
	}

	@Test
	public void worldScreenSwipesAndOpensTheWorldShown() {
		tap(START);
		tap(PUZZLE);
		// A leftward swipe (x falls from 400 to 150) brings the next world's panel forward. The
		// run of 1000 lets it settle before WORLD is tapped, which gives panel index 1.
		drag(400, 350, 330, 350, 250, 350, 150, 350);
		Phone.run(1000);
		tap(WORLD);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		assertEquals(1, Context.worldSelectPanelIndex);
		tap(BACK);
		assertTrue(game.getScreen() instanceof WorldSelectScreen);

		// A rightward swipe returns to the first panel, index 0.
		drag(100, 350, 170, 350, 250, 350, 350, 350);
		Phone.run(1000);
		tap(WORLD);
		assertEquals(0, Context.worldSelectPanelIndex);
		tap(BACK);
		// Two Backs lead from the level screen to the world screen and then to the mode screen.
		tap(BACK);
		assertTrue(game.getScreen() instanceof SelectModelScreen);
	}

	@Test
	public void levelScreenTurnsPagesAndKeepsEachWorldsPage() {
		// The stored states open all 100 levels of the first world, and only the first level of
		// each later world.
		restartWithFirstWorldOpen();
		tap(START);
		tap(PUZZLE);
		tap(WORLD);
		waitFor(LevelSelectScreen.class);
		// One leftward swipe turns to the second page of 25, so its first button is level 26.
		drag(400, 400, 330, 400, 250, 400, 150, 400);
		Phone.run(1000);
		tap(level(1));
		waitFor(MainScreen.class);
		assertEquals(26, Context.currentLevel);
		activity.onBackPressed();
		waitFor(LevelSelectScreen.class);
		// After Back the level screen is still on page 2, so the second button is level 27.
		tap(level(2));
		waitFor(MainScreen.class);
		assertEquals(27, Context.currentLevel);
		activity.onBackPressed();
		waitFor(LevelSelectScreen.class);

		// the second world opens on its own first page
		tap(BACK);
		drag(400, 350, 330, 350, 250, 350, 150, 350);
		Phone.run(1000);
		tap(WORLD);
		waitFor(LevelSelectScreen.class);
		Phone.run(1000);
		tap(level(2));
		// In the second world only level 1 is open, so tapping level 2 leaves the level screen
		// showing.
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		tap(level(1));
		waitFor(MainScreen.class);
		// The level number counts within the world, and the world itself is held in
		// worldSelectPanelIndex.
		assertEquals(1, Context.currentLevel);
		assertEquals(1, Context.worldSelectPanelIndex);
	}

	@Test
	public void levelScreenOfFivePagesReachesItsLastPage() {
		// This builds one list of 125 open levels with no ';' between worlds, which fills five
		// pages of 25.
		StringBuilder states = new StringBuilder("1");
		for (int i = 1; i < 125; i++)
			states.append(",1");
		game.record.setStringValue("PUZZLE_LEVEL_STATES", states.toString(), true);
		restartApp();
		tap(START);
		tap(PUZZLE);
		tap(WORLD);
		waitFor(LevelSelectScreen.class);
		// Four leftward swipes reach the fifth page, whose first button is level 4 × 25 + 1 = 101.
		for (int page = 1; page < 5; page++) {
			drag(400, 400, 330, 400, 250, 400, 150, 400);
			Phone.run(1000);
		}
		tap(level(1));
		waitFor(MainScreen.class);
		assertEquals(101, Context.currentLevel);
	}

	@Test
	public void topBannerOnMenusAndBottomBannerInTheGame() {
		startChallenge();
		Phone.run(100);
		// In a game the top banner is gone and the bottom one shows. Back on the menus it is the
		// other way round.
		assertEquals(View.GONE, activity.mAdMobBannerTop.getVisibility());
		assertEquals(View.VISIBLE, activity.mAdMobBanner.getVisibility());
		activity.onBackPressed();
		Phone.run(100);
		assertEquals(View.VISIBLE, activity.mAdMobBannerTop.getVisibility());
		assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
	}
}
