/*
 * Checks the linking rules on a running board. These cover scores by chain length, the cost of a
 * chain shorter than three, and the powers left by chains of six and eight and what a line power
 * clears. They also cover frozen fruits, refilling from above, and pause and Back. Tests look for
 * a fitting chain on the board as dealt and restart the round from the pause dialog until one
 * appears.
 */
package com.galtetix.fruitssplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galtetix.fruitssplash.entity.Fruit;
import com.galtetix.fruitssplash.model.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import phone.Phone;

public class RulesTest extends GameTestBase {

	@Test
	public void chainsScoreByLengthAndTwoFruitsCostFive() {
		startChallenge();
		MainScreen screen = mainScreen();
		// With the score at 0, a pair leaves it at 0 rather than at -5.
		link(findChain(2));
		assertEquals(0, screen.score);
		for (int length = 5; length >= 3; length--) {
			List<Fruit> chain = restartUntilChain(length);
			int before = screen.score;
			link(chain);
			// From CHAIN_VALUE, length 5 adds 5 × 20 = 100, length 4 adds 4 × 10 = 40 and length 3
			// adds 3 × 5 = 15. The linked fruits stop being normal at once.
			assertEquals(before + length * CHAIN_VALUE[length], screen.score);
			for (Fruit fruit : chain)
				assertFalse(fruit.isNormal());
			settle();
		}
		int score = screen.score;
		List<Fruit> pair = findChain(2);
		link(pair);
		assertEquals(score - 5, screen.score);
		assertTrue(pair.get(0).isNormal() && !pair.get(0).getSelected());

		// dragging back onto the one before the last takes the last off
		List<Fruit> three = findChain(3);
		// The drag runs through three fruits and then back onto the second, which drops the third
		// and leaves a pair, costing another 5.
		link(Arrays.asList(three.get(0), three.get(1), three.get(2), three.get(1)));
		assertEquals(score - 10, screen.score);
		assertTrue(three.get(2).isNormal() && !three.get(2).getSelected());
		// Score is now 5 above the screen's score, so expecting score - 5 after a single fruit
		// means a single fruit leaves the score unchanged.
		score -= 5;

		// a single fruit is let go
		link(findChain(1));
		assertEquals(score - 5, screen.score);
	}

	@Test
	public void longChainLeavesAPowerThatBlastsItsLine() {
		startChallenge();
		List<Fruit> chain = restartUntilChain(6);
		link(chain);
		Fruit power = chain.get(5);
		// Six linked fruits give 5 × 30 + 100 = 250. Five are cleared at CHAIN_VALUE[6] = 30 each,
		// and the sixth stays on the board as a row or column power.
		assertEquals(5 * 30 + 100, mainScreen().score);
		assertTrue(power.isNormal() && (power.havePowerRow() || power.havePowerCol()));
		settle();

		// This looks for a chain of three that passes through the power.
		List<Fruit> blast = findChain(3, path -> path.contains(power));
		// while the round's clock leaves time, clearing fruits beside it brings it new neighbours
		while (blast == null && mainScreen().timeLeft > 10) {
			List<Fruit> near = findChain(3, path -> !path.contains(power) && path.stream().anyMatch(
					fruit -> Math.abs(fruit.getColInMatrix() - power.getColInMatrix()) <= 1));
			// If no chain touches the power's column or the ones beside it, any chain that leaves
			// the power in place is used.
			link(near != null ? near : findChain(3, path -> !path.contains(power)));
			settle();
			blast = findChain(3, path -> path.contains(power));
		}
		int before = mainScreen().score;
		int row = power.getRowInMatrix();
		int col = power.getColInMatrix();
		boolean isRow = power.havePowerRow();
		link(blast);
		int blasted = 0;
		for (Fruit[] cells : mainScreen().board) {
			for (Fruit fruit : cells) {
				// Only the power's own row or column is checked, depending on its kind. Every
				// fruit there must be cleared.
				if (isRow ? fruit.getRowInMatrix() == row : fruit.getColInMatrix() == col) {
					assertFalse(fruit.isNormal());
					if (!blast.contains(fruit))
						blasted++;
				}
			}
		}
		// The three linked fruits add 15, and each other fruit in the line adds 10. For example,
		// with two linked fruits in an 8-cell row, 6 are blasted, for 15 + 60 = 75.
		assertEquals(before + 15 + blasted * 10, mainScreen().score);
	}

	@Test
	public void chainOfEightLeavesARoundPower() {
		startPuzzleLevel(1);
		List<Fruit> chain = restartUntilChain(8);
		link(chain);
		// Eight fruits give 7 × 30 + 200 = 410. The eighth stays as a round power, and the link
		// uses one of the 50 moves.
		assertEquals(7 * 30 + 200, mainScreen().score);
		assertTrue(chain.get(7).havePowerRound());
		assertEquals(49, mainScreen().moveStep);
	}

	@Test
	public void frozenFruitCannotBeLinkedAndItsIceBreaksBesideAClearedOne() {
		restartWithFirstWorldOpen();
		startPuzzleLevel(21);
		assertEquals(21, Context.currentLevel);

		Fruit frozen = null;
		List<Fruit> chain = null;
		for (int i = 0; i < 30 && chain == null; i++) {
			Set<Fruit> frozenFruits = new HashSet<Fruit>();
			for (Fruit[] cells : mainScreen().board)
				for (Fruit fruit : cells)
					if (fruit.isFrozen())
						frozenFruits.add(fruit);
			// Level 21 deals exactly four frozen fruits each time.
			assertEquals(4, frozenFruits.size());
			for (Fruit ice : frozenFruits) {
				int r = ice.getRowInMatrix();
				int c = ice.getColInMatrix();
				// Only the four side neighbours are checked, not the diagonals.
				int[][] sides = { { r + 1, c }, { r - 1, c }, { r, c + 1 }, { r, c - 1 } };
				for (int[] side : sides) {
					if (chain == null && side[0] >= 0 && side[0] < 8 && side[1] >= 0 && side[1] < 8) {
						Fruit beside = mainScreen().board[side[0]][side[1]];
						// A chain through a fruit beside the ice is the one whose clearing should
						// break it.
						chain = findChain(3, path -> path.contains(beside));
						frozen = ice;
					}
				}
			}
			if (chain == null) {
				tap(PAUSE);
				tap(RESTART);
			}
		}
		// Dragging onto a frozen fruit neither selects it nor spends a move.
		link(Arrays.asList(frozen, frozen));
		assertFalse(frozen.getSelected());
		assertEquals(50, mainScreen().moveStep);

		link(chain);
		// Right after the link the ice is breaking, but the fruit itself is not cleared. After it
		// settles, the fruit can be linked and is still in its own cell.
		assertTrue(frozen.isFrozenBooming());
		assertTrue(frozen.isNormal());
		settle();
		assertTrue(isLinkable(frozen));
		assertSame(frozen, mainScreen().board[frozen.getRowInMatrix()][frozen.getColInMatrix()]);
	}

	@Test
	public void clearedFruitsAreFilledFromAbove() {
		startChallenge();
		Fruit[][] board = mainScreen().board;
		List<Fruit> chain = findChain(3);
		// This takes the chain's lowest fruit, and cleared counts the chain fruits in that fruit's
		// column.
		Fruit bottom = chain.get(0);
		for (Fruit fruit : chain)
			if (fruit.getRowInMatrix() < bottom.getRowInMatrix())
				bottom = fruit;
		int col = bottom.getColInMatrix();
		int cleared = 0;
		for (Fruit fruit : chain)
			if (fruit.getColInMatrix() == col)
				cleared++;
		// Row 7 is the top of the board, since y grows with the row.
		Fruit top = board[7][col];
		if (chain.contains(top))
			top = null;
		link(chain);
		settle();

		Set<Fruit> seen = new HashSet<Fruit>();
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				Fruit fruit = board[r][c];
				assertTrue(isLinkable(fruit) && !chain.contains(fruit) && seen.add(fruit));
				assertEquals(r, fruit.getRowInMatrix());
				// Cells are 60 apart and the board starts at y 110, so cell (row 2, column 3) sits
				// at x 181.5 and y 231.5.
				assertEquals(c * 60 + 1.5f, fruit.getX(), 0.01f);
				assertEquals(110 + r * 60 + 1.5f, fruit.getY(), 0.01f);
			}
		}
		if (top != null)
			assertSame(top, board[7 - cleared][col]);
	}

	@Test
	public void pauseStopsTheRoundUntilContinued() {
		startChallenge();
		link(findChain(3));
		settle();
		tap(PAUSE);
		MainScreen screen = mainScreen();
		assertTrue(screen.isPause());
		float time = screen.timeLeft;
		int score = screen.score;
		Phone.run(1000);
		// While paused the clock stays put and a drag scores nothing.
		assertEquals(time, screen.timeLeft, 0f);
		link(findChain(3));
		assertEquals(score, screen.score);

		// sound off and on as on the main menu
		tap(326, 241);
		assertFalse(Context.soundOn);
		assertFalse(game.record.getBooleanValue("SOUND_ON", true));
		tap(326, 241);
		assertTrue(Context.soundOn);

		tap(RESUME);
		assertFalse(screen.isPause());
		Phone.run(500);
		assertTrue(screen.timeLeft < time);

		// Back on the paused game continues it
		tap(PAUSE);
		// Back while paused resumes the game.
		activity.onBackPressed();
		Phone.run(100);
		assertFalse(screen.isPause());

		tap(PAUSE);
		tap(RESTART);
		assertFalse(screen.isPause());
		assertEquals(0, screen.score);
		// Restart brings the score back to 0 and the clock back to about 60.
		assertEquals(60f, screen.timeLeft, 0.5f);
	}

	@Test
	public void backFromTheGameGoesToTheScreenBefore() {
		startChallenge();
		activity.onBackPressed();
		Phone.run(100);
		// Back from the game goes to the screen that opened it: the mode screen after a challenge,
		// and the level screen after a puzzle level.
		assertTrue(game.getScreen() instanceof SelectModelScreen);
		tap(PUZZLE);
		tap(WORLD);
		waitFor(LevelSelectScreen.class);
		tap(level(1));
		waitFor(MainScreen.class);
		activity.onBackPressed();
		Phone.run(100);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
	}
}
