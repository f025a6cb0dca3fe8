/*
 * Offers the mode choice: a back button to the main menu, a puzzle button and a challenge button
 * over the shared menu background. Each click plays the click sound when Context.soundOn is set.
 * Puzzle writes Context.TYPE_PUZZLE into the shared Context before opening world selection, while
 * challenge passes Context.TYPE_CHALLENGE straight to gotoMainScreen and does not touch
 * Context.type here.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtetix.fruitssplash.entity.CustomButton;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.ScreenControl;

public class SelectModelScreen extends ScreenControl {
	private Image background = null;
	private FruitsSplashGame game = null;
	private Image titleBg = null;
	private Image titleText = null;
	private Image line = null;
	
	private CustomButton backButton = null;
	private CustomButton puzzleButton = null;
	private CustomButton challengeButton = null;
	
	public SelectModelScreen(float w, float h, GameControl ctrl) {
		super(w, h, ctrl);
		// The controller is cast to FruitsSplashGame to reach res() and the screen-switching
		// methods.
		game = (FruitsSplashGame)ctrl;
		background = new Image (game.res ().mainScreenBg);
		background.setBounds (0, 0, stage.getWidth (), stage.getHeight ());
		stage.addActor (background);
		createUi ();
	}
	
	private void createUi ()
	{
		backButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().backButton, 
				game.res ().backButton, game.res ().backButton, null, null, null);
		// The back button sits in the bottom-left corner, 2% of the stage size from each edge, the
		// same spot the world selection screen uses.
		backButton.setPosition (stage.getWidth () * 0.02f, stage.getHeight () * 0.02f);
		backButton.getRawButton ().addListener (new ClickListener() 
			{
				public void clicked (InputEvent event, float x, float y) {
					if (Context.soundOn)
					{
						game.res ().clickSound.stop ();
						game.res ().clickSound.play ();
					}
					game.backtoMainMenuScreen ();
				};});
		stage.addActor (backButton.getRawButton ());
		
		puzzleButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().puzzleButton, 
				game.res ().puzzleButton, game.res ().puzzleButton, null, null, null);
		// Both mode buttons are horizontally centered; puzzle has its bottom at 55% of the stage
		// height and challenge at 22%, so puzzle is the upper one.
		puzzleButton.setPosition ((stage.getWidth () - puzzleButton.getWidth ()) * 0.5f, 
				stage.getHeight () * 0.55f);
		puzzleButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				// Puzzle mode sets Context.type before moving to world selection, which may read it.
				Context.type = Context.TYPE_PUZZLE;
				game.gotoWorldSelectScreen ();
			};});
		stage.addActor (puzzleButton.getRawButton ());
		
		challengeButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().challengeButton, 
				game.res ().challengeButton, game.res ().challengeButton, null, null, null);
		challengeButton.setPosition ((stage.getWidth () - challengeButton.getWidth ()) * 0.5f, 
				stage.getHeight () * 0.22f);
		challengeButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				// Challenge mode goes straight to the main screen, which sets Context.type.
				game.gotoMainScreen (Context.TYPE_CHALLENGE);
			};});
		stage.addActor (challengeButton.getRawButton ());
	}
	
	/**
	 * Draws the stage after the base class render step; no game state is changed here.
	 */
	public void render(float delta) {
		super.render (delta);
		stage.draw ();
	}
}
