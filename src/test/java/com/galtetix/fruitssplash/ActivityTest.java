/*
 * Robolectric tests that drive the whole app through its activity. They cover the back key moving
 * between screens and raising the quit dialog, the rate prompt and its daily counter, and the
 * interstitial on every third call. They also cover volume keys, pausing the round when the app
 * leaves, and settings and progress read from the record at start. While an Android dialog is up,
 * the libGDX input processor is null, and it returns once the dialog closes.
 */
package com.galtetix.fruitssplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.chartboost.sdk.Chartboost;
import com.galtetix.fruitssplash.model.Context;
import com.renmevio.finddifferences.R;

import org.junit.Test;

import phone.Phone;

public class ActivityTest extends GameTestBase {

	/**
	 * A press is a down and an up at (5, 5), inside the view's own bounds.
	 */
	private void press(int id) {
		View button = activity.findViewById(id);
		Phone.touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		Phone.touch(button, MotionEvent.ACTION_UP, 5, 5);
		Phone.run(100);
	}

	private void back() {
		activity.onBackPressed();
		Phone.run(100);
	}

	@Test
	public void backKeyStepsBackThroughTheScreens() {
		// The back key walks back from level select one screen at a time to the main menu; the tap
		// at (208, 52) on the menu opens help.
		tap(START);
		tap(PUZZLE);
		tap(WORLD);
		waitFor(LevelSelectScreen.class);
		back();
		assertTrue(game.getScreen() instanceof WorldSelectScreen);
		back();
		assertTrue(game.getScreen() instanceof SelectModelScreen);
		back();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		tap(208, 52);
		assertTrue(game.getScreen() instanceof HelpScreen);
		back();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void backOnTheMainMenuAsksToQuit() {
		InputProcessor menuInput = Gdx.input.getInputProcessor();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// While the quit dialog is up the game gets no input, and a second back adds no second
		// dialog, as the view count stays the same.
		back();
		assertTrue(activity.findViewById(R.id.btn_quit_yes).isShown());
		assertNull(Gdx.input.getInputProcessor());
		int views = content.getChildCount();
		back();
		assertEquals(views, content.getChildCount());

		// Choosing no closes the dialog and gives input back to the same processor the menu had.
		press(R.id.btn_quit_no);
		assertFalse(activity.findViewById(R.id.btn_quit_yes).isShown());
		assertSame(menuInput, Gdx.input.getInputProcessor());

		back();
		assertTrue(activity.findViewById(R.id.btn_quit_yes).isShown());
		// The more-games button records this location name, and yes finishes the activity.
		press(R.id.btn_quit_moregame);
		assertTrue(Chartboost.getShownMoreApps().contains("Game Screen"));
		press(R.id.btn_quit_yes);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratePromptAtTheDaysThousandthLevel() {
		// The prompt needs 1000 passed levels: 999 gives false, 1000 gives true.
		game.record.setIntValue("PASS_LEVEL_COUNT", 999, true);
		assertFalse(game.processShowRate());
		game.record.setIntValue("PASS_LEVEL_COUNT", 1000, true);
		assertTrue(game.processShowRate());
		Phone.run(100);
		assertTrue(activity.findViewById(R.id.btn_rate).isShown());
		assertNull(Gdx.input.getInputProcessor());
		// Later closes the prompt, restores input and starts no activity.
		press(R.id.btn_later);
		assertFalse(activity.findViewById(R.id.btn_rate).isShown());
		assertNotNull(Gdx.input.getInputProcessor());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// once a day
		assertFalse(game.processShowRate());

		// Clearing IS_SHOW_RATE lets the prompt show again; rating opens a view intent and sets
		// Rated, and from then on the prompt stays off.
		game.record.setBooleanValue("IS_SHOW_RATE", false, true);
		assertTrue(game.processShowRate());
		Phone.run(100);
		press(R.id.btn_rate);
		assertFalse(activity.findViewById(R.id.btn_rate).isShown());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.renmevio.finddifferences", intent.getDataString());
		assertTrue(game.record.getBooleanValue("Rated", false));
		// not after rating
		game.record.setBooleanValue("IS_SHOW_RATE", false, true);
		assertFalse(game.processShowRate());
	}

	@Test
	public void newDayResetsTheRateCount() {
		// A stored date other than today makes a restart store today's date and reset the count
		// and the shown flag; a restart on the same day keeps 999.
		game.record.setStringValue("DATE", "2000-01-01", false);
		game.record.setIntValue("PASS_LEVEL_COUNT", 999, false);
		game.record.setBooleanValue("IS_SHOW_RATE", true, true);
		restartApp();
		assertEquals(activity.getDate(), game.record.getStringValue("DATE", ""));
		assertEquals(0, game.record.getIntValue("PASS_LEVEL_COUNT", -1));
		assertFalse(game.record.getBooleanValue("IS_SHOW_RATE", true));

		game.record.setIntValue("PASS_LEVEL_COUNT", 999, true);
		restartApp();
		assertEquals(999, game.record.getIntValue("PASS_LEVEL_COUNT", -1));
	}

	@Test
	public void everyThirdCompletionShowsAnInterstitial() {
		// Two calls show nothing, and the third shows one.
		game.showAdmob(false);
		game.showAdmob(false);
		Phone.run(100);
		assertEquals(0, activity.mInterstitialAd.getShowCount());
		game.showAdmob(false);
		Phone.run(100);
		assertEquals(1, activity.mInterstitialAd.getShowCount());
	}

	@Test
	public void volumeKeysSetTheMusicVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Each volume key moves the music stream one step from 5 and is reported handled; any
		// other key is not.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void leavingTheAppPausesTheRoundAndComingBackContinuesIt() {
		// On the main menu, pause and resume leave the menu in place; in a challenge, pause pauses
		// the round and resume continues it.
		controller.pause();
		controller.resume();
		Phone.run(100);
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		startChallenge();
		controller.pause();
		assertTrue(mainScreen().isPause());
		controller.resume();
		Phone.run(100);
		assertFalse(mainScreen().isPause());
	}

	@Test
	public void storedSettingsAndProgressAreReadAtStart() {
		// The asserts after the restart expect music and sound off following the taps at (46, 52)
		// and (127, 52).
		tap(46, 52);
		tap(127, 52);
		// ';' separates worlds and ',' separates levels: level 2 of world 1 reads back as state 3
		// and best 300, and world 1's pass count as 2.
		game.record.setStringValue("PUZZLE_LEVEL_STATES", "4,3,1;1", false);
		game.record.setStringValue("PUZZLE_LEVEL_BEST_SCORE", "250,300,0;0", false);
		game.record.setStringValue("PUZZLE_WORLD_PASS_LEVEL_COUNT", "2,0,0,0,0", false);
		game.record.setIntValue("CHALLENGE_BEST_SCORE", 345, true);
		restartApp();
		assertFalse(Context.musicOn);
		assertFalse(game.res().music.isPlaying());
		assertFalse(Context.soundOn);
		assertEquals(3, Context.levelStateList.get(0).get(1).state);
		assertEquals(300, (int) Context.levelBestScore.get(0).get(1));
		assertEquals(2, (int) Context.worldPassLevelCountList.get(0));
		assertEquals(345, Context.challengeBestScore);
	}
}
