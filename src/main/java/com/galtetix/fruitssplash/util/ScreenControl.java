package com.galtetix.fruitssplash.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Base of the game's screens: a stage of the game's size that takes the input when shown. The
 * screens draw the stage themselves after super.render().
 */
public abstract class ScreenControl implements Screen {
	protected Stage stage = null;
	protected GameControl gameCtrl = null;
	private Image mask = null;

	public ScreenControl(float width, float height, GameControl gameCtrl) {
		this.gameCtrl = gameCtrl;
		// ExtendViewport keeps the given world size and extends one side to fit the screen's
		// aspect.
		stage = new Stage(new ExtendViewport(width, height));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acts but does not draw, so subclasses can update between act and draw.
		stage.act(delta);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Lays the atlas' mask over the whole stage, above everything on it, or takes it away.
	 */
	public void showMask(boolean show) {
		// Built on first use.
		if (mask == null) {
			mask = new Image(gameCtrl.resLoader.getImage("mask"));
			mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		}
		if (show) {
			// Added last, so it lies above every actor already on the stage.
			stage.addActor(mask);
		} else {
			mask.remove();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
