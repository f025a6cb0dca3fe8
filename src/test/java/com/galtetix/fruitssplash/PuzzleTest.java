/*
 * Plays puzzle level 1 to each of its two ends. Reaching 200 points grades the level, opens level
 * 2 and stores the records, and shows no interstitial. Running out of moves counts a game over and
 * leaves the level unpassed, and every second game over shows an interstitial.
 */
package com.galtetix.fruitssplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtetix.fruitssplash.entity.Fruit;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.model.LevelState;

import java.util.List;

import org.junit.Test;

import phone.Phone;

public class PuzzleTest extends GameTestBase {

	@Test
	public void levelPlayedToCompleteStoresRecordsAndOpensNextLevel() {
		startPuzzleLevel(1);
		assertEquals(1, Context.currentLevel);
		// Each move links the longest chain it can find, trying lengths 5 down to 3, until the
		// score reaches 200.
		for (int move = 0; move < 40 && mainScreen().score < 200; move++) {
			List<Fruit> chain = null;
			for (int length = 5; length >= 3 && chain == null; length--)
				chain = findChain(length);
			link(chain);
			settle();
		}
		Phone.run(200);
		int moves = mainScreen().moveStep;
		// The grade follows the moves left out of 50. With 30 left, 60 ≥ 50 gives C. With 20 left,
		// 40 < 50 but 80 ≥ 50 gives B. With 10 left, neither holds and the grade is A.
		int grade = moves * 2 >= 50 ? LevelState.STATE_PASSED_C
				: moves * 4 >= 50 ? LevelState.STATE_PASSED_B : LevelState.STATE_PASSED_A;
		assertEquals(grade, Context.levelStateList.get(0).get(0).state);
		assertEquals(LevelState.STATE_NEW, Context.levelStateList.get(0).get(1).state);
		assertEquals(1, (int) Context.worldPassLevelCountList.get(0));
		assertEquals(mainScreen().score, (int) Context.levelBestScore.get(0).get(0));
		// The stored states start with the grade, then 1 for the newly opened level 2, then 0 for
		// the locked level 3.
		assertTrue(game.record.getStringValue("PUZZLE_LEVEL_STATES", "").startsWith(grade + ",1,0"));
		assertTrue(game.record.getStringValue("PUZZLE_LEVEL_BEST_SCORE", "").startsWith(mainScreen().score + ",0"));
		assertEquals("1,0,0,0,0", game.record.getStringValue("PUZZLE_WORLD_PASS_LEVEL_COUNT", ""));
		assertEquals(1, game.record.getIntValue("PASS_LEVEL_COUNT", 0));
		assertEquals(0, activity.mInterstitialAd.getShowCount());

		tap(COMPLETE_PLAY);
		assertEquals(2, Context.currentLevel);
		assertEquals(0, mainScreen().score);
		assertEquals(50, mainScreen().moveStep);
	}

	@Test
	public void levelRunOutOfMovesIsOverAndEverySecondGameOverShowsAnInterstitial() {
		// This runs after @Before has set 50 and before the level starts, so the level gets one
		// move.
		Context.maxMoveStep = 1;
		startPuzzleLevel(1);
		link(findChain(3));
		settle();
		Phone.run(200);
		assertEquals(0, mainScreen().moveStep);
		assertEquals(1, game.record.getIntValue("GAMEOVER_TIMES", 0));
		assertEquals(LevelState.STATE_NEW, Context.levelStateList.get(0).get(0).state);
		// Since no level was passed, the record has no level states stored.
		assertEquals("", game.record.getStringValue("PUZZLE_LEVEL_STATES", ""));
		assertEquals(0, activity.mInterstitialAd.getShowCount());

		tap(GAMEOVER_RETRY);
		assertEquals(1, mainScreen().moveStep);
		assertEquals(0, mainScreen().score);
		link(findChain(3));
		settle();
		Phone.run(200);
		assertEquals(2, game.record.getIntValue("GAMEOVER_TIMES", 0));
		// The second game over shows the first interstitial, and the stub's show count goes from 0
		// to 1.
		assertEquals(1, activity.mInterstitialAd.getShowCount());
	}
}
