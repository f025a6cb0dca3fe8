/*
 * Lets the player pick a world: a title, a back button and a WorldSelectSlider sized from the
 * number of entries in game.res().worldArray and given the pass-level counts from Context. The
 * slider receives this screen, and worldSelect turns a chosen index into a jump to level
 * selection, ignoring -1. show routes input through a multiplexer so the slider's gesture detector
 * sees touches before the stage, and refreshes the slider's level state from Context each time the
 * screen appears.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtetix.fruitssplash.entity.CustomButton;
import com.galtetix.fruitssplash.entity.WorldSelectSlider;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.ScreenControl;

public class WorldSelectScreen extends ScreenControl {
	private Image background = null;
	private FruitsSplashGame game = null;
	private Image title = null;
	private WorldSelectSlider slider = null;
	private CustomButton backButton = null;
	
	public WorldSelectScreen(float w, float h, GameControl ctrl) {
		super(w, h, ctrl);
		game = (FruitsSplashGame)ctrl;
		background = new Image (game.res ().mainScreenBg);
		background.setBounds (0, 0, stage.getWidth (), stage.getHeight ());
		stage.addActor (background);
		createUi ();
	}
	
	public void createUi ()
	{
		title = new Image (game.res ().selectWorld);
		title.setSize (game.res ().selectWorld.getRegionWidth (), game.res ().selectWorld.getRegionHeight ());
		// The title is horizontally centered with its bottom at 79% of the stage height.
		title.setPosition ((stage.getWidth () - title.getWidth ()) * 0.5f, stage.getHeight () * 0.79f);
		stage.addActor (title);
		
		backButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().backButton, 
				game.res ().backButton, game.res ().backButton, null, null, null);
		backButton.setPosition (stage.getWidth () * 0.02f, stage.getHeight () * 0.02f);
		backButton.getRawButton ().addListener (new ClickListener() 
			{
				public void clicked (InputEvent event, float x, float y) {
					if (Context.soundOn)
					{
						game.res ().clickSound.stop ();
						game.res ().clickSound.play ();
					}
					game.backtoSelectModelScreen ();
				};});
		stage.addActor (backButton.getRawButton ());
		
		slider = new WorldSelectSlider (stage.getWidth (), stage.getHeight (), game.res ().worldArray.size (), 
				game.res (), Context.worldPassLevelCountList, this, stage.getCamera ());
		// Starts on the panel index kept in Context rather than always on the first world.
		slider.setDisplayIndex (Context.worldSelectPanelIndex);
		stage.addActor (slider);
	}
	
	public void worldSelect (int index)
	{
		// -1 means no world was chosen, so nothing happens, not even the click sound.
		if (index != -1)
		{
			if (Context.soundOn)
			{
				game.res ().clickSound.stop ();
				game.res ().clickSound.play ();
			}
			game.gotoLevelSelectScreen (index);
		}
	}
	
	private void registerEvent ()
	{
		InputMultiplexer multiplexer = new InputMultiplexer ();		
		// InputMultiplexer hands each event to its processors in order and stops at the first one
		// that handles it, so the gesture detector gets touches before the stage.
		multiplexer.addProcessor (new GestureDetector(slider));
		multiplexer.addProcessor (stage);
		// Replaces the current input processor; a new multiplexer is built on every show.
		Gdx.input.setInputProcessor (multiplexer);
	}
	
	public void render(float delta) {
		super.render (delta);
		stage.draw ();
	}
	
	public void show ()
	{
		registerEvent ();
		// Pass counts may have changed since construction, so the slider is refreshed from Context
		// here.
		slider.setLevelState (Context.worldPassLevelCountList);
	}
}
