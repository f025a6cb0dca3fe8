/*
 * Runs one round at a time on a grid of Fruit actors. show() and the dialog buttons call newRound,
 * which fills board and resets the counters. Touches on the grid background build a chain of
 * same-type neighbours. On release the chain either scores and booms through clearChain,
 * fruitCleared and blast, or is dropped. Each frame, update advances the challenge clock, calls
 * refill once nothing is booming, and drives the fall until every fruit is ready. On a still board
 * it then ends the round or reshuffles, and complete and gameOver set isEnd, store results and
 * show a dialog over a mask.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galtetix.fruitssplash.entity.CustomButton;
import com.galtetix.fruitssplash.entity.CustomDialog;
import com.galtetix.fruitssplash.entity.CustomLabel;
import com.galtetix.fruitssplash.entity.Fruit;
import com.galtetix.fruitssplash.entity.ProgressBar;
import com.galtetix.fruitssplash.entity.Score;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.model.LevelState;
import com.galtetix.fruitssplash.model.Record;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.ScreenControl;

/**
 * The game: an 8 by 8 board of fruits that are linked by dragging. Each showing starts a new round
 * of Context.type, a puzzle level with a move limit or a 60 second challenge.
 */
public class MainScreen extends ScreenControl {
	/**
	 * The board is ROWS by COLS cells of CELL pixels with its bottom edge at BOARD_Y on the stage;
	 * row 0 is the bottom row, so a cell's y grows with its row.
	 */
	private static final int ROWS = 8;
	private static final int COLS = 8;
	private static final int CELL = 60;
	private static final float BOARD_Y = 110f;
	/**
	 * Length of a challenge round in seconds; timeLeft counts down from it and the progress bar
	 * shows timeLeft over it.
	 */
	private static final float CHALLENGE_TIME = 60f;
	/**
	 * Passed to every fruit by refill as its fall speed and acceleration.
	 */
	private static final float FALL_SPEED = 300f;
	private static final float FALL_ACCELERATION = 1500f;

	private FruitsSplashGame game = null;
	/**
	 * Indexed [row][col]; after newRound every cell holds a fruit, and refill and shuffle keep it
	 * full, which breakIce, blast and hasChain rely on as they read cells without null checks.
	 */
	Fruit[][] board = new Fruit[ROWS][COLS];
	/**
	 * Fruits linked by the current drag, in order; lineGroup holds one line per link, so its last
	 * child always belongs to the last link.
	 */
	private Array<Fruit> chain = new Array<Fruit>();
	/**
	 * Three layers: the fruits, the link lines drawn over them, and the floating score pictures.
	 */
	private Group fruitGroup = new Group();
	private Group lineGroup = new Group();
	private Group scoreGroup = new Group();
	private Image topBar = null;
	private CustomLabel scoreLabel = null;
	private CustomLabel levelLabel = null;
	private CustomLabel stepLabel = null;
	private ProgressBar progressBar = null;
	private Image mask = null;
	private CustomDialog pauseDialog = null;
	private CustomDialog completeDialog = null;
	private CustomDialog gameoverDialog = null;

	/**
	 * Round counters reset by newRound: moveStep counts down puzzle moves, timeLeft counts down
	 * challenge seconds.
	 */
	int score = 0;
	int moveStep = 0;
	private int targetScore = 0;
	private int fruitTypeCount = 6;
	float timeLeft = 0;
	/**
	 * isEnd stops updates and input once complete or gameOver runs; isFalling is set by refill and
	 * cleared when every fruit reports ready.
	 */
	private boolean isPause = false;
	private boolean isEnd = false;
	private boolean isFalling = false;

	/**
	 * Builds every actor once; the board stays empty until show calls newRound, and the mask is
	 * only put on the stage by showDialog.
	 */
	public MainScreen(float w, float h, GameControl ctrl) {
		super(w, h, ctrl);
		game = (FruitsSplashGame) ctrl;
		Image background = new Image(game.res().mainScreenBg);
		background.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(background);
		createBoard();
		createTopBar();
		mask = new Image(game.res().maskBg);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		createPauseDialog();
		createCompleteDialog();
		createGameoverDialog();
	}

	private void createBoard() {
		Image gridBg = new Image(game.res().gridBg);
		gridBg.setBounds(0, BOARD_Y, COLS * CELL, ROWS * CELL);
		// Coordinates given to this listener are local to gridBg, whose origin is the board's
		// bottom left corner, so fruitAt can use them directly.
		gridBg.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning false refuses the touch, and scene2d then sends no drag or up events
				// for it; a second finger, a paused or ended round, or a board still moving or
				// booming is refused this way.
				if (pointer != 0 || isPause || isEnd || !isStill())
					return false;
				Fruit fruit = fruitAt(x, y);
				if (fruit != null && isLinkable(fruit)) {
					chain.add(fruit);
					fruit.setSelect(true);
				}
				// True is returned even when no linkable fruit was hit, so the up event still
				// arrives and releaseChain resets the empty chain.
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				Fruit fruit = fruitAt(x, y);
				// Only a drag that began on a linkable fruit can extend the chain.
				if (fruit != null && chain.size > 0 && !isEnd)
					linkTo(fruit);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// isEnd is checked because gameOver may already have dropped the chain when time
				// ran out mid-drag.
				if (!isEnd)
					releaseChain();
			}
		});
		stage.addActor(gridBg);
		// The layers take no touches, so touches reach gridBg below them; lineGroup is added after
		// fruitGroup so the lines draw above the fruits.
		fruitGroup.setTouchable(Touchable.disabled);
		lineGroup.setTouchable(Touchable.disabled);
		scoreGroup.setTouchable(Touchable.disabled);
		stage.addActor(fruitGroup);
		stage.addActor(lineGroup);
	}

	private void createTopBar() {
		topBar = new Image(game.res().topBarPuzzle);
		topBar.setBounds(0, stage.getHeight() - 110, stage.getWidth(), 110);
		stage.addActor(topBar);

		scoreLabel = createLabel(20, stage.getHeight() - 45);
		levelLabel = createLabel(250, stage.getHeight() - 45);
		stepLabel = createLabel(20, stage.getHeight() - 85);
		stage.addActor(scoreLabel);
		stage.addActor(levelLabel);
		stage.addActor(stepLabel);

		// Sits just above the board; it starts full and updateTopBar sets it each frame.
		progressBar = new ProgressBar(90, BOARD_Y + ROWS * CELL + 20, 300, 20, game.res().jindutiao);
		progressBar.setPercent(1.0f);
		stage.addActor(progressBar);

		CustomButton pauseButton = new CustomButton(CustomButton.TYPE_SCALED, game.res().pauseButton, game.res().pauseButton,
				game.res().pauseButton, null, null, null);
		pauseButton.setPosition(stage.getWidth() - pauseButton.getWidth() - 15, stage.getHeight() - 95);
		pauseButton.getRawButton().addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				playClick();
				if (!isPause && !isEnd)
					pause();
			}
		});
		stage.addActor(pauseButton.getRawButton());
		// scoreGroup is added last, so the score pictures draw above the top bar too.
		stage.addActor(scoreGroup);
	}

	private CustomLabel createLabel(float x, float y) {
		CustomLabel label = new CustomLabel("", game.res().font, Color.WHITE, true);
		label.setScale(1.6f);
		label.setPosition(x, y);
		return label;
	}

	/**
	 * A dialog covers the whole stage, so that it hands touches to its buttons, with its panel in
	 * the middle.
	 */
	private CustomDialog createDialog(TextureRegion panel) {
		CustomDialog dialog = new CustomDialog(panel);
		dialog.setDialogRegion(0, 0, stage.getWidth(), stage.getHeight());
		dialog.getBackground().setPosition(panelX(), panelY());
		return dialog;
	}

	/**
	 * Both coordinates center the pause panel's size on the stage, and every dialog places its
	 * panel, buttons and labels from this corner.
	 */
	private float panelX() {
		return (stage.getWidth() - game.res().pause.getRegionWidth()) * 0.5f;
	}

	private float panelY() {
		return (stage.getHeight() - game.res().pause.getRegionHeight()) * 0.5f;
	}

	/** A button of a dialog that clicks and does its action when released. */
	private void addDialogButton(CustomDialog dialog, String id, TextureRegion res, float x, float y,
			final Runnable action) {
		// The same region is used for all three button states.
		CustomButton button = new CustomButton(CustomButton.TYPE_SCALED, res, res, res, null, null, null);
		button.setPosition(panelX() + x, panelY() + y);
		button.getRawButton().addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				playClick();
				action.run();
			}
		});
		dialog.addButton(id, button);
	}

	private void addDialogLabel(CustomDialog dialog, String id, float y) {
		CustomLabel label = new CustomLabel("", game.res().font, Color.DARK_GRAY, true);
		label.setScale(1.6f);
		label.setPosition(panelX(), panelY() + y);
		dialog.addLabel(id, label);
	}

	private void createPauseDialog() {
		pauseDialog = createDialog(game.res().pause);
		// The on and off buttons of music, and likewise of sound, share one place; only the one
		// matching the setting is shown, and clicking it switches the setting.
		addDialogButton(pauseDialog, "resume", game.res().resume, 145, 250, this::setContinue);
		addDialogButton(pauseDialog, "restart", game.res().restart, 145, 180, this::newRound);
		addDialogButton(pauseDialog, "menu", game.res().mainMenu, 145, 110, game::backtoMainMenuScreen);
		addDialogButton(pauseDialog, "musicOn", game.res().musicOn, 80, 15, () -> musicControl(false));
		addDialogButton(pauseDialog, "musicOff", game.res().musicOff, 80, 15, () -> musicControl(true));
		addDialogButton(pauseDialog, "soundOn", game.res().soundOn, 250, 15, () -> soundControl(false));
		addDialogButton(pauseDialog, "soundOff", game.res().soundOff, 250, 15, () -> soundControl(true));
	}

	private void createCompleteDialog() {
		completeDialog = createDialog(game.res().completePanel);
		// Three stars in a row, 70 pixels apart; complete shows only as many as the grade gives.
		for (int i = 0; i < 3; i++) {
			CustomLabel star = new CustomLabel(game.res().starBig);
			star.setPosition(panelX() + 95 + i * 70, panelY() + 280);
			completeDialog.addLabel("star" + i, star);
		}
		addDialogLabel(completeDialog, "score", 230);
		addDialogLabel(completeDialog, "best", 190);
		addDialogButton(completeDialog, "menu", game.res().mainMenu, 10, 30, game::backtoMainMenuScreen);
		addDialogButton(completeDialog, "retry", game.res().retry, 119, 30, this::newRound);
		// Advances the level before the new round reads Context.currentLevel; complete hides this
		// button on the world's last level.
		addDialogButton(completeDialog, "play", game.res().play, 228, 20, () -> {
			Context.currentLevel++;
			newRound();
		});
	}

	private void createGameoverDialog() {
		gameoverDialog = createDialog(game.res().gameoverPanel);
		addDialogLabel(gameoverDialog, "score", 230);
		addDialogLabel(gameoverDialog, "best", 190);
		addDialogButton(gameoverDialog, "retry", game.res().retry, 60, 40, this::newRound);
		addDialogButton(gameoverDialog, "menu", game.res().mainMenu, 240, 40, game::backtoMainMenuScreen);
	}

	private void showDialog(CustomDialog dialog) {
		stage.addActor(mask);
		stage.addActor(dialog);
	}

	/**
	 * Removes every dialog whichever one is shown, so newRound and setContinue can be called from
	 * any dialog.
	 */
	private void hideDialogs() {
		mask.remove();
		pauseDialog.remove();
		completeDialog.remove();
		gameoverDialog.remove();
	}

	private void setDialogText(CustomDialog dialog, String id, String text) {
		CustomLabel label = dialog.getLabel(id);
		label.setText(text);
		// The label is measured after its new text is set, then centered in the pause panel's
		// width.
		label.setX(panelX() + (game.res().pause.getRegionWidth() - label.getWidth()) * 0.5f);
	}

	/**
	 * Starts a round of Context.type: a puzzle plays Context.currentLevel of the selected world.
	 */
	private void newRound() {
		// Dialogs, flags, chain, lines and all fruits go first, so a round started from a dialog
		// begins on a clean board.
		hideDialogs();
		isPause = false;
		isEnd = false;
		isFalling = false;
		chain.clear();
		lineGroup.clearChildren();
		scoreGroup.clearChildren();
		fruitGroup.clearChildren();
		score = 0;

		int frozenCount = 0;
		if (Context.type == Context.TYPE_PUZZLE) {
			int world = Context.worldSelectPanelIndex;
			moveStep = Context.maxMoveStep;
			// Example: level 6 of world 1 needs 200 + 100 + 100 = 400 points, uses min(6, 8) = 6
			// fruit types and freezes (6 - 1) / 5 = 1 cell; frozen cells top out at 16.
			targetScore = 200 + 20 * (Context.currentLevel - 1) + 100 * world;
			fruitTypeCount = Math.min(5 + world, 8);
			frozenCount = Math.min((Context.currentLevel - 1) / 5, 16);
			topBar.setDrawable(new TextureRegionDrawable(game.res().topBarPuzzle));
		} else {
			timeLeft = CHALLENGE_TIME;
			fruitTypeCount = 6;
			topBar.setDrawable(new TextureRegionDrawable(game.res().topBarChallenge));
		}

		boolean[] frozen = new boolean[ROWS * COLS];
		// Draws cells until frozenCount distinct ones are marked; at most 16 of the 64 are asked
		// for, so the loop ends.
		for (int i = 0; i < frozenCount; ) {
			int cell = MathUtils.random(ROWS * COLS - 1);
			if (!frozen[cell]) {
				frozen[cell] = true;
				i++;
			}
		}
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				Fruit fruit = newFruit(frozen[row * COLS + col] ? Fruit.STATE_FROZEN : Fruit.STATE_NORMAL);
				placeFruit(fruit, row, col);
				// Fruits of a new round start at their destination, so nothing falls at the start.
				fruit.setPosition(fruit.getDstX(), fruit.getDstY());
			}
		}
		updateTopBar();
	}

	private Fruit newFruit(int state) {
		// The type is drawn from 0 to fruitTypeCount - 1 inclusive.
		Fruit fruit = new Fruit(MathUtils.random(fruitTypeCount - 1), state, CELL, CELL, game.res());
		fruitGroup.addActor(fruit);
		return fruit;
	}

	/** Puts the fruit in the matrix and makes the cell its destination. */
	private void placeFruit(Fruit fruit, int row, int col) {
		// The board cell, the fruit's own row and column, and its destination change together,
		// since fruitAt, isNeighbour and addLine each read a different one of them.
		board[row][col] = fruit;
		fruit.setPositionInMatrix(row, col);
		// Centers the fruit in its cell: x starts at col * CELL and y at BOARD_Y + row * CELL,
		// each plus half the spare space.
		fruit.setDestinationPosition(col * CELL + (CELL - fruit.getWidth()) * 0.5f,
				BOARD_Y + row * CELL + (CELL - fruit.getHeight()) * 0.5f);
	}

	private Fruit fruitAt(float x, float y) {
		// Bounds are checked before dividing because a drag can leave the board; for example x =
		// 130, y = 70 gives row 1, column 2.
		if (x < 0 || y < 0 || x >= COLS * CELL || y >= ROWS * CELL)
			return null;
		return board[(int) (y / CELL)][(int) (x / CELL)];
	}

	private boolean isLinkable(Fruit fruit) {
		// Frozen fruits and those whose ice is breaking can neither join a chain nor be blasted.
		return fruit.isNormal() && !fruit.isFrozen() && !fruit.isFrozenBooming();
	}

	private boolean isNeighbour(Fruit a, Fruit b) {
		// Diagonal cells count, so a fruit has up to eight neighbours; a fruit is not its own
		// neighbour.
		return a != b && Math.abs(a.getRowInMatrix() - b.getRowInMatrix()) <= 1
				&& Math.abs(a.getColInMatrix() - b.getColInMatrix()) <= 1;
	}

	private void linkTo(Fruit fruit) {
		// Dragging back onto the second to last fruit undoes the last link and its line; any other
		// fruit joins only as a same-type, linkable neighbour of the last one that is not yet in
		// the chain.
		Fruit last = chain.peek();
		if (fruit == last)
			return;
		if (chain.size >= 2 && fruit == chain.get(chain.size - 2)) {
			chain.pop().setSelect(false);
			lineGroup.removeActor(lineGroup.getChildren().peek());
		} else if (isNeighbour(last, fruit) && fruit.getType() == last.getType() && isLinkable(fruit)
				&& !chain.contains(fruit, true)) {
			chain.add(fruit);
			fruit.setSelect(true);
			addLine(last, fruit);
		}
	}

	private void addLine(Fruit from, Fruit to) {
		// The line joins the centers of the two destinations and rotates about its left end; from
		// (0, 0) to (60, 60) it is about 84.9 long at 45 degrees.
		float x1 = from.getDstX() + from.getWidth() * 0.5f;
		float y1 = from.getDstY() + from.getHeight() * 0.5f;
		float x2 = to.getDstX() + to.getWidth() * 0.5f;
		float y2 = to.getDstY() + to.getHeight() * 0.5f;
		TextureRegion res = game.res().lineArray.get(from.getType());
		Image line = new Image(res);
		line.setSize((float) Math.hypot(x2 - x1, y2 - y1), res.getRegionHeight());
		line.setOrigin(0, line.getHeight() * 0.5f);
		line.setPosition(x1, y1 - line.getHeight() * 0.5f);
		line.setRotation(MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees);
		lineGroup.addActor(line);
	}

	/**
	 * On release a chain of three or more is cleared, two cost 5 points and one is let go.
	 */
	private void releaseChain() {
		if (chain.size >= 3) {
			clearChain();
		} else {
			if (chain.size == 2) {
				// The penalty never takes the score below zero: a score of 3 drops to 0.
				score = Math.max(0, score - 5);
				showScore(chain.peek(), game.res().jianfen5, -5);
			}
			for (Fruit fruit : chain)
				fruit.setSelect(false);
		}
		// The chain is emptied only after clearChain, because blast skips any fruit still in
		// chain.
		chain.clear();
		lineGroup.clearChildren();
	}

	private void clearChain() {
		// A puzzle move is spent only on a chain that clears.
		int length = chain.size;
		if (Context.type == Context.TYPE_PUZZLE)
			moveStep--;

		// Each cleared fruit is worth 5, 10, 20 or 30 by chain length; from six on, the last fruit
		// is kept. Example: seven links clear six fruits for 6 * 30 = 180, plus the 150 bonus, 330
		// in all.
		int value = length == 3 ? 5 : length == 4 ? 10 : length == 5 ? 20 : 30;
		TextureRegion valueRes = length == 3 ? game.res().fen5 : length == 4 ? game.res().fen10
				: length == 5 ? game.res().fen20 : game.res().fen30;
		int cleared = length >= 6 ? length - 1 : length;
		for (int i = 0; i < length; i++) {
			Fruit fruit = chain.get(i);
			fruit.setSelect(false);
			if (i < cleared) {
				fruit.setState(Fruit.STATE_BOOM);
				score += value;
				showScore(fruit, valueRes, value);
			}
		}
		if (length >= 6) {
			Fruit last = chain.peek();
			int bonus = length == 6 ? 100 : length == 7 ? 150 : length == 8 ? 200 : length == 9 ? 250 : 300;
			TextureRegion bonusRes = length == 6 ? game.res().fen100 : length == 7 ? game.res().fen150
					: length == 8 ? game.res().fen200 : length == 9 ? game.res().fen250 : game.res().fen300;
			score += bonus;
			showScore(last, bonusRes, bonus);
		}
		playSound(game.res().boomSound);
		// Ice and powers are handled once every cleared fruit has its boom state; blast skips the
		// whole chain, including the kept last fruit that gets the power below.
		for (int i = 0; i < cleared; i++)
			fruitCleared(chain.get(i));
		if (length >= 6) {
			// Six or seven links give a row or a column power at random, eight or more a round
			// one.
			chain.peek().setPower(length <= 7 ? (MathUtils.randomBoolean() ? Fruit.POWER_ROW : Fruit.POWER_COL)
					: Fruit.POWER_ROUND);
		}
	}

	/** A cleared fruit breaks the ice beside it and sets off its power. */
	private void fruitCleared(Fruit fruit) {
		// Only the four side neighbours break ice, not the diagonals.
		int row = fruit.getRowInMatrix();
		int col = fruit.getColInMatrix();
		breakIce(row + 1, col);
		breakIce(row - 1, col);
		breakIce(row, col + 1);
		breakIce(row, col - 1);
		if (fruit.havePower())
			blast(fruit);
	}

	private void breakIce(int row, int col) {
		// Only a frozen cell changes; the bounds test lets callers pass cells off the board.
		if (row < 0 || row >= ROWS || col < 0 || col >= COLS || !board[row][col].isFrozen())
			return;
		board[row][col].setState(Fruit.STATE_FROZEN_BOOM);
		playSound(game.res().frozenBoomSound);
	}

	/** The power clears its row, its column or the 3 by 3 around it; each fruit cleared scores 10. */
	private void blast(Fruit fruit) {
		// The kind is read and the power removed first; each blasted fruit goes through
		// fruitCleared, which can set off further blasts.
		boolean round = fruit.isPowerRound();
		boolean row = fruit.isPowerRow();
		fruit.removePower();
		playSound(round ? game.res().boomRoundSound : game.res().boomRowAndColSound);
		int r = fruit.getRowInMatrix();
		int c = fruit.getColInMatrix();
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				// A round power covers the 3 by 3 around the fruit, clipped at the edges;
				// otherwise the whole row or column is covered.
				boolean covered = round ? Math.abs(i - r) <= 1 && Math.abs(j - c) <= 1 : row ? i == r : j == c;
				if (!covered)
					continue;
				Fruit target = board[i][j];
				if (target.isFrozen()) {
					breakIce(i, j);
				} else if (isLinkable(target) && !chain.contains(target, true)) {
					target.setState(Fruit.STATE_BOOM);
					score += 10;
					showScore(target, game.res().fen10, 10);
					fruitCleared(target);
				}
			}
		}
	}

	/**
	 * Each picture removes itself after 0.8 seconds; setFruitsPause also pauses these actors.
	 */
	private void showScore(Fruit fruit, TextureRegion res, int value) {
		Score scoreActor = new Score();
		scoreActor.setBounds(fruit.getX(), fruit.getY(), fruit.getWidth(), fruit.getHeight());
		scoreActor.setScoreRes(res, value);
		scoreActor.addAction(Actions.sequence(Actions.delay(0.8f), Actions.removeActor()));
		scoreGroup.addActor(scoreActor);
	}

	/**
	 * After the booms the fruits above fall into the gaps and new ones fall in from above the
	 * board.
	 */
	private void refill() {
		// Per column, survivors are packed down from row 0 in order, then new fruits fill the top
		// rows. Example: if only row 2 is clear, rows 3 to 7 move to 2 to 6 and one new fruit
		// starts at BOARD_Y + 8 * CELL; i places each further new fruit one cell higher.
		for (int col = 0; col < COLS; col++) {
			int row = 0;
			for (int i = 0; i < ROWS; i++) {
				Fruit fruit = board[i][col];
				if (fruit.isClear()) {
					// The actor leaves fruitGroup; its board cell is overwritten as the column is
					// packed.
					fruit.remove();
				} else {
					placeFruit(fruit, row++, col);
				}
			}
			for (int i = 0; row < ROWS; i++) {
				Fruit fruit = newFruit(Fruit.STATE_NORMAL);
				placeFruit(fruit, row++, col);
				fruit.setPosition(fruit.getDstX(), BOARD_Y + (ROWS + i) * CELL);
			}
		}
		// Every fruit gets the fall speed, whether it moved or not.
		for (Actor actor : fruitGroup.getChildren())
			((Fruit) actor).setFallSpeed(FALL_SPEED, FALL_ACCELERATION);
		isFalling = true;
	}

	private boolean isStill() {
		for (Actor actor : fruitGroup.getChildren()) {
			Fruit fruit = (Fruit) actor;
			// A chain may only start, and round ends are only checked, when every fruit is in its
			// normal state and ready.
			if (!fruit.isNormal() || !fruit.isReady())
				return false;
		}
		return true;
	}

	/** A still board holds a chain of three when a fruit has two linkable neighbours of its type. */
	private boolean hasChain() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				Fruit fruit = board[row][col];
				// Ice that is breaking still counts and frozen fruits do not; only the 3 by 3
				// around the fruit is searched.
				if (!isLinkable(fruit) && !fruit.isFrozenBooming())
					continue;
				int count = 0;
				for (int i = Math.max(0, row - 1); i <= Math.min(ROWS - 1, row + 1); i++) {
					for (int j = Math.max(0, col - 1); j <= Math.min(COLS - 1, col + 1); j++) {
						Fruit other = board[i][j];
						if (other != fruit && other.getType() == fruit.getType()
								&& (isLinkable(other) || other.isFrozenBooming()))
							count++;
					}
				}
				if (count >= 2)
					return true;
			}
		}
		return false;
	}

	/** Moves the fruits that are not frozen to each other's cells until a chain of three can be made. */
	private void shuffle() {
		// Only linkable fruits move, and only among the cells linkable fruits held, so frozen
		// cells stay put.
		Array<Fruit> fruits = new Array<Fruit>();
		Array<int[]> cells = new Array<int[]>();
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (isLinkable(board[row][col])) {
					fruits.add(board[row][col]);
					cells.add(new int[] { row, col });
				}
			}
		}
		// Gives up after 100 tries; update calls shuffle again on a later frame while the board is
		// still and holds no chain.
		for (int tries = 0; tries < 100 && !hasChain(); tries++) {
			fruits.shuffle();
			for (int i = 0; i < fruits.size; i++) {
				Fruit fruit = fruits.get(i);
				placeFruit(fruit, cells.get(i)[0], cells.get(i)[1]);
				// Fruits jump to their new cells without falling.
				fruit.setPosition(fruit.getDstX(), fruit.getDstY());
			}
		}
	}

	@Override
	public void render(float delta) {
		// super.render clears the screen and acts the stage even while paused or ended; only the
		// game logic in update stops.
		super.render(delta);
		if (!isPause && !isEnd)
			update(delta);
		stage.draw();
	}

	private void update(float delta) {
		if (Context.type == Context.TYPE_CHALLENGE) {
			// The clock runs only in a challenge and ends the round at zero.
			timeLeft = Math.max(0, timeLeft - delta);
			if (timeLeft == 0) {
				gameOver();
				return;
			}
		}
		boolean booming = false;
		boolean clear = false;
		for (Actor actor : fruitGroup.getChildren()) {
			Fruit fruit = (Fruit) actor;
			booming |= fruit.isBoom() || fruit.isBooming();
			clear |= fruit.isClear();
		}
		// refill waits until no fruit is booming and at least one has cleared, so a running chain
		// of blasts finishes first.
		if (!booming && clear)
			refill();

		if (isFalling) {
			boolean ready = true;
			for (Actor actor : fruitGroup.getChildren()) {
				Fruit fruit = (Fruit) actor;
				if (!fruit.isReady()) {
					// fall is called only on fruits not yet ready; the fall sound plays once, when
					// the last one is ready.
					fruit.fall();
					ready &= fruit.isReady();
				}
			}
			if (ready) {
				isFalling = false;
				playSound(game.res().fruitFallSound);
			}
		}

		// End checks run only on a still board with no drag; a puzzle that reaches its target on
		// its last move is complete rather than over, since that check comes first.
		if (chain.size == 0 && isStill()) {
			if (Context.type == Context.TYPE_PUZZLE && score >= targetScore) {
				complete();
				return;
			}
			if (Context.type == Context.TYPE_PUZZLE && moveStep <= 0) {
				gameOver();
				return;
			}
			if (!hasChain())
				shuffle();
		}
		updateTopBar();
	}

	private void updateTopBar() {
		scoreLabel.setText("Score " + score);
		if (Context.type == Context.TYPE_PUZZLE) {
			levelLabel.setText("Level " + Context.currentLevel);
			stepLabel.setText("Moves " + moveStep);
			// Example: 300 of a 400 target fills 0.75; the bar stays full once the target is
			// passed.
			progressBar.setPercent(Math.min(1.0f, score / (float) targetScore));
		} else {
			levelLabel.setText("Best " + (int) game.getBestScore(Context.type));
			// Time is rounded up, so 0.2 seconds left shows 1.
			stepLabel.setText("Time " + (int) Math.ceil(timeLeft));
			progressBar.setPercent(timeLeft / CHALLENGE_TIME);
		}
	}

	/**
	 * The level's grade goes by the moves left; its state, best score and the world's pass count are
	 * stored, and the next level is opened.
	 */
	private void complete() {
		isEnd = true;
		updateTopBar();
		playSound(game.res().passlevelSound);
		int world = Context.worldSelectPanelIndex;
		int index = Context.currentLevel - 1;
		// Example with Context.maxMoveStep 20: 10 or more moves left give STATE_PASSED_C, 5 to 9
		// give STATE_PASSED_B, fewer give STATE_PASSED_A.
		int grade = moveStep * 2 >= Context.maxMoveStep ? LevelState.STATE_PASSED_C
				: moveStep * 4 >= Context.maxMoveStep ? LevelState.STATE_PASSED_B : LevelState.STATE_PASSED_A;
		Array<LevelState> states = Context.levelStateList.get(world);
		// A replay never lowers a stored grade or best score; the next level is opened only if it
		// is still locked.
		states.get(index).state = Math.max(states.get(index).state, grade);
		if (index + 1 < states.size && states.get(index + 1).state == LevelState.STATE_LOCKED)
			states.get(index + 1).state = LevelState.STATE_NEW;
		Array<Integer> bestScores = Context.levelBestScore.get(world);
		bestScores.set(index, Math.max(bestScores.get(index), score));
		int passCount = 0;
		for (LevelState state : states) {
			// Counts levels whose state value is STATE_PASSED_A or higher.
			if (state.state >= LevelState.STATE_PASSED_A)
				passCount++;
		}
		Context.worldPassLevelCountList.set(world, passCount);

		// Of the three writes, only the last passes true.
		game.record.setStringValue(Record.PUZZLE_LEVEL_STATES, Record.SerializationLevelState(Context.levelStateList), false);
		game.record.setStringValue(Record.PUZZLE_LEVEL_BEST_SCORE, Record.SerializationLevelBestScore(Context.levelBestScore), false);
		game.record.setStringValue(Record.PUZZLE_WORLD_PASS_LEVEL_COUNT,
				Record.SerializationLevelPassCount(Context.worldPassLevelCountList), true);
		game.addPassLevelCount();
		game.processShowRate();
		game.showAdmob(false);

		for (int i = 0; i < 3; i++)
			completeDialog.getLabel("star" + i).setVisible(i < grade - 1);
		setDialogText(completeDialog, "score", "Score " + score);
		setDialogText(completeDialog, "best", "Best " + bestScores.get(index));
		completeDialog.getButton("play").setVisible(index + 1 < states.size);
		showDialog(completeDialog);
	}

	private void gameOver() {
		// The chain is dropped here because a timeout can end the round mid-drag, and touchUp then
		// does nothing.
		isEnd = true;
		for (Fruit fruit : chain)
			fruit.setSelect(false);
		chain.clear();
		lineGroup.clearChildren();
		updateTopBar();
		playSound(game.res().gameoverSound);
		// Only a challenge keeps a best score here; a puzzle's game over shows an empty best line.
		if (Context.type == Context.TYPE_CHALLENGE && score > Context.challengeBestScore) {
			Context.challengeBestScore = score;
			game.record.setIntValue(Record.CHALLENGE_BEST_SCORE, score, true);
		}
		game.showAdmob(true);

		setDialogText(gameoverDialog, "score", "Score " + score);
		setDialogText(gameoverDialog, "best", Context.type == Context.TYPE_CHALLENGE
				? "Best " + Context.challengeBestScore : "");
		showDialog(gameoverDialog);
	}

	private void musicControl(boolean musicOn) {
		Context.musicOn = musicOn;
		pauseDialog.getButton("musicOn").setVisible(musicOn);
		pauseDialog.getButton("musicOff").setVisible(!musicOn);
		if (musicOn) {
			// play is called only when the music is not already playing.
			if (!game.res().music.isPlaying())
				game.res().music.play();
		} else {
			game.res().music.stop();
		}
		game.record.setBooleanValue(Record.MUSIC_ON, musicOn, true);
	}

	private void soundControl(boolean soundOn) {
		Context.soundOn = soundOn;
		pauseDialog.getButton("soundOn").setVisible(soundOn);
		pauseDialog.getButton("soundOff").setVisible(!soundOn);
		game.record.setBooleanValue(Record.SOUND_ON, soundOn, true);
	}

	private void playSound(Sound sound) {
		if (Context.soundOn) {
			// Stopping first restarts a sound that is still playing rather than layering a second
			// copy.
			sound.stop();
			sound.play();
		}
	}

	private void playClick() {
		playSound(game.res().clickSound);
	}

	private void setFruitsPause(boolean pause) {
		// Called with true by pause and false by setContinue; the casts need fruitGroup to hold
		// only Fruit actors and scoreGroup only Score actors.
		for (Actor actor : fruitGroup.getChildren())
			((Fruit) actor).setPause(pause);
		for (Actor actor : scoreGroup.getChildren())
			((Score) actor).setPause(pause);
	}

	@Override
	public void show() {
		// Input goes to the stage first, then newRound runs.
		super.show();
		newRound();
	}

	public boolean isPause() {
		return isPause;
	}

	/** Stops the round's clock and fruits, and opens the pause dialog. */
	public void pause() {
		// Ignored once the round has ended, so the result dialog is never replaced by the pause
		// dialog.
		if (isEnd)
			return;
		isPause = true;
		setFruitsPause(true);
		pauseDialog.getButton("musicOn").setVisible(Context.musicOn);
		pauseDialog.getButton("musicOff").setVisible(!Context.musicOn);
		pauseDialog.getButton("soundOn").setVisible(Context.soundOn);
		pauseDialog.getButton("soundOff").setVisible(!Context.soundOn);
		showDialog(pauseDialog);
	}

	public void setContinue() {
		// Only the pause state is cleared; the clock and falls go on because render calls update
		// again.
		hideDialogs();
		isPause = false;
		setFruitsPause(false);
	}

	public void backToLastScreen() {
		// A puzzle returns to level select, a challenge to mode select.
		if (Context.type == Context.TYPE_PUZZLE) {
			game.backtoLevelSelectScreen();
		} else {
			game.backtoSelectModelScreen();
		}
	}
}
