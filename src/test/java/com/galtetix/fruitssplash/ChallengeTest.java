/*
 * Plays a challenge round to its end. A chain of three scores at least 3 × 5 = 15, and no game
 * over is stored after Phone.run(55000). After 6000 more the clock reads zero, one game over is
 * counted, and the score is kept as the best in both Context and the record.
 */
package com.galtetix.fruitssplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtetix.fruitssplash.model.Context;

import org.junit.Test;

import phone.Phone;

public class ChallengeTest extends GameTestBase {

	@Test
	public void roundEndsOnTimeAndStoresNewBest() {
		startChallenge();
		assertEquals(Context.TYPE_CHALLENGE, Context.type);
		link(findChain(3));
		settle();
		int score = mainScreen().score;
		assertTrue(score >= 15);
		Phone.run(55000);
		assertEquals(0, game.record.getIntValue("GAMEOVER_TIMES", 0));
		Phone.run(6000);
		assertEquals(0f, mainScreen().timeLeft, 0f);
		assertEquals(1, game.record.getIntValue("GAMEOVER_TIMES", 0));
		assertEquals(score, Context.challengeBestScore);
		assertEquals(score, game.record.getIntValue("CHALLENGE_BEST_SCORE", 0));

	}
}
