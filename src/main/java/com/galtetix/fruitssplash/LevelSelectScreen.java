/*
 * Shows the level buttons of the world in Context.worldSelectPanelIndex: a world title image, a
 * passed-count label and a LevelSelectSlider. The UI is built once in the constructor from Context
 * as it is then. Each show refreshes the title, count, slider page and level states for the
 * currently chosen world, and routes input to a gesture detector on the slider before the stage.
 * The slider calls back levelChooseButtonClick; an unlocked level saves its page, sets
 * Context.currentLevel and opens the play screen.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galtetix.fruitssplash.entity.CustomButton;
import com.galtetix.fruitssplash.entity.CustomLabel;
import com.galtetix.fruitssplash.entity.LevelSelectSlider;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.model.LevelState;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.ScreenControl;

public class LevelSelectScreen extends ScreenControl {

	private Image background = null;
	private Image titleBg = null;
	private CustomLabel title = null;
	private FruitsSplashGame game = null;
	private LevelSelectSlider slider = null;
	private CustomButton backButton = null;

	public LevelSelectScreen(float viewWidth, float viewHeight,
			GameControl game) {
		super(viewWidth, viewHeight, game);
		this.game = (FruitsSplashGame) game;
		background = new Image(this.game.res().mainScreenBg);
		background.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(background);
		createUi();
	}

	public void createUi() {
		backButton = new CustomButton(CustomButton.TYPE_SCALED, game.res().backButton, game.res().backButton, game.res().backButton, null, 
				null, null);
		backButton.setPosition(stage.getWidth()*0.02f, stage.getHeight()*0.02f);
		
		backButton.getRawButton().addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(Context.soundOn){
					game.res().clickSound.stop();
					game.res().clickSound.play();
				}
				game.backtoWorldSelectScreen();				
			}
			
		});
		
		stage.addActor(backButton.getRawButton());
		
		// worldExArray holds five images indexed by world. At construction the index is the 0 set
		// in initialContext; initial swaps the drawable on each show.
		titleBg = new Image(game.res().worldExArray
				.get(Context.worldSelectPanelIndex));
		titleBg.setSize(
				game.res().worldExArray.get(Context.worldSelectPanelIndex)
						.getRegionWidth(),
				game.res().worldExArray.get(Context.worldSelectPanelIndex)
						.getRegionHeight());
		titleBg.setX((stage.getWidth() - titleBg.getWidth()) * 0.5f);
		titleBg.setY(stage.getHeight() * 0.73f);
		stage.addActor(titleBg);

		// The label is centred using its width with this text. initial recentres it after
		// replacing the text, since the width changes.
		title = new CustomLabel("100/100", game.res().font,
				Color.valueOf("F3CA0CFF"), true);
		title.setScale(0.95f);
		title.setPosition(
				titleBg.getX() + (titleBg.getWidth() - title.getWidth()) * 0.5f,
				titleBg.getY() + titleBg.getHeight() * 0.085f - 5f);
		stage.addActor(title);

		
		slider = new LevelSelectSlider(stage.getWidth(), stage.getHeight(),
				game.res(), Context.levelStateList
						.get(Context.worldSelectPanelIndex), this, stage.getCamera());
		// Each show overrides this through initial with the page saved for the chosen world.
		slider.setDisplayIndex(Context.worldSelectPanelIndex);
		stage.addActor(slider);

	}

	/**
	 * initial all component to default display
	 */
	private void initial() {
		// Reopens the page last used in this world, as saved by levelChooseButtonClick.
		slider.setDisplayIndex(Context.levelPanelIndexList.get(Context.worldSelectPanelIndex));
		game.log("worldSelectPanelIndex =" + Context.worldSelectPanelIndex);
		titleBg.setDrawable(new TextureRegionDrawable(game.res().worldExArray
				.get(Context.worldSelectPanelIndex)));
		// Shows passed levels out of 100 for the world; for example, a count of 37 gives "37/100".
		title.setText(String.format("%d/100",
				Context.worldPassLevelCountList.get(Context.worldSelectPanelIndex)));
		title.setX(titleBg.getX() + (titleBg.getWidth() - title.getWidth())
				* 0.5f);
		slider.setLevelState(
				Context.levelStateList
				.get(Context.worldSelectPanelIndex));

	}

	private void registerEvent() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The slider's gesture detector gets each event first; the stage, which holds the back
		// button, gets it only when the detector does not consume it.
		multiplexer.addProcessor(new GestureDetector(slider));
		multiplexer.addProcessor(stage);
		// Input is replaced on every show, so other screens must install their own processor when
		// they are shown.
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.draw();
	}

	@Override
	public void show() {
		registerEvent();
		initial();
	}

	/**
	 * callback when button pressed in slider
	 * 
	 * @param pageIndex
	 *            panel index
	 * @param buttonIndex
	 *            button index for a specify panel
	 */
	public void levelChooseButtonClick(int pageIndex, int buttonIndex) {
		// Each slider page has 25 buttons, so the flat index is page × 25 + button. For example,
		// page 2 button 3 gives index 53 and, below, level 54, since currentLevel is 1-based.
		LevelState temp = Context.levelStateList
				.get(Context.worldSelectPanelIndex).get(
						pageIndex * 25 + buttonIndex);
		// Tapping a locked level does nothing.
		if (temp.state == LevelState.STATE_LOCKED) {
			return;
		} else {
			if (Context.soundOn) {
				game.res().clickSound.stop();
				game.res().clickSound.play();
			}
			// Saving the page lets initial reopen it when the player returns to this world.
			Context.levelPanelIndexList.set(Context.worldSelectPanelIndex,
					pageIndex);
			Context.currentLevel = pageIndex * 25 + buttonIndex + 1;
			game.log("curLevel = " + Context.currentLevel);
			// Context.type is passed back unchanged, so the mode chosen earlier is kept.
			game.gotoMainScreen(Context.type);
		}
	}
}
