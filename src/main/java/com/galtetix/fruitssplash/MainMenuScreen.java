/*
 * Builds the main menu stage: a full-screen background, a title, a play button, paired music and
 * sound toggles, a help button and a button that asks the game to show more apps. Every button
 * click first plays the shared click sound when Context.soundOn is set, stopping it before play so
 * quick repeated clicks restart it. The music and sound toggles each use two buttons at the same
 * spot, and musicControl or soundControl shows the one matching the new state, stores it in
 * Context and writes it to game.record. show calls initialContext so the toggles and music
 * playback follow the current Context values each time the menu appears.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtetix.fruitssplash.entity.CustomButton;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.model.Record;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.ScreenControl;

public class MainMenuScreen extends ScreenControl {
	private Image background = null;
	private FruitsSplashGame game = null;
	private Image titleBg = null;
	private Image titleText = null;
	
	private CustomButton startButton = null;
	
	private CustomButton soundOnButton = null;
	private CustomButton soundOffButton = null;
	private CustomButton musicOnButton = null;
	private CustomButton musicOffButton = null;
	
	private CustomButton helpButton = null;
	
	private CustomButton moreGameButton = null;

	public MainMenuScreen(float w, float h, GameControl ctrl) {
		super(w, h, ctrl);
		// The controller is cast to FruitsSplashGame, so this screen must be built with that game;
		// its res() supplies every image and sound used here.
		game = (FruitsSplashGame)ctrl;
		background = new Image (game.res ().mainScreenBg);
		background.setBounds (0, 0, stage.getWidth (), stage.getHeight ());
		stage.addActor (background);
		createUi ();
	}
	
	private void createUi ()
	{
		titleBg = new Image (game.res ().titleBg);
		titleBg.setSize (game.res ().titleBg.getRegionWidth (), game.res ().titleBg.getRegionHeight ());
		// The title backdrop is horizontally centered at its native region size with its bottom at
		// 30% of the stage height; the title text below sits higher, at 49%.
		titleBg.setPosition ((stage.getWidth () - titleBg.getWidth ()) * 0.5f, stage.getHeight () * 0.3f);
		stage.addActor (titleBg);
		
		titleText = new Image (game.res ().title);
		titleText.setSize (game.res ().title.getRegionWidth (), game.res ().title.getRegionHeight ());
		titleText.setPosition ((stage.getWidth () - titleText.getWidth ()) * 0.5f, stage.getHeight () * 0.49f);
		stage.addActor (titleText);
		
		startButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().play, 
				game.res ().play, game.res ().play, null, null, null); 
		// Centered horizontally with its bottom at 27% of the stage height, overlapping the lower
		// part of the title backdrop.
		startButton.setPosition ((stage.getWidth () - startButton.getWidth ()) * 0.5f, stage.getHeight () * 0.27f);
		startButton.getRawButton ().addListener (new ClickListener() 
			{
				public void clicked (InputEvent event, float x, float y) {		//按鈕都是繼承ClickListener, 在clicked提供button使用
					game.log ("start button click");
					if (Context.soundOn)
					{
						game.res ().clickSound.stop ();
						game.res ().clickSound.play ();
					}
					game.gotoSelectModelScreen ();
				};});
		stage.addActor ( startButton.getRawButton ());
		
		musicOnButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().musicOn, 
				game.res ().musicOn, game.res ().musicOn, null, null, null);
		// The music toggle sits in the bottom-left corner with a margin of 2% of the stage size;
		// the off button is placed on exactly the same spot below.
		musicOnButton.setPosition (stage.getWidth () * 0.02f, stage.getHeight () * 0.02f);
		musicOnButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				// This button is visible while music is on, so clicking it turns music off.
				musicControl (false, true);
			};});
		stage.addActor (musicOnButton.getRawButton ());
		
		musicOffButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().musicOff, 
				game.res ().musicOff, game.res ().musicOff, null, null, null);
		musicOffButton.setPosition (musicOnButton.getX (), musicOnButton.getY ());
		musicOffButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				// Visible while music is off; clicking it turns music back on.
				musicControl (true, true);
			};});
		stage.addActor (musicOffButton.getRawButton ());
		
		soundOnButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().soundOn, 
				game.res ().soundOn, game.res ().soundOn, null, null, null);
		// Placed one 2% gap to the right of the music button: on a 480-wide stage the gap is 9.6
		// and the music button's x is 9.6, so x = 19.2 + music button width.
		soundOnButton.setPosition (stage.getWidth () * 0.02f + musicOnButton.getX () + musicOnButton.getWidth (), 
				stage.getHeight () * 0.02f);
		soundOnButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				soundControl (false, true);
			};});
		stage.addActor (soundOnButton.getRawButton ());
		
		soundOffButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().soundOff, 
				game.res ().soundOff, game.res ().soundOff, null, null, null);
		soundOffButton.setPosition (soundOnButton.getX (), soundOnButton.getY ());
		soundOffButton.getRawButton ().addListener (new ClickListener() 
		{
			// Clicking this off button happens while Context.soundOn is still false, so no click
			// sound plays before soundControl(true) enables sound.
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				soundControl (true, true);
			};});
		stage.addActor (soundOffButton.getRawButton ());
		
		helpButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().helpButton, 
				game.res ().helpButton, game.res ().helpButton, null, null, null);
		// Continues the bottom row with the same 2% gap after the sound button.
		helpButton.setPosition (stage.getWidth () * 0.02f + soundOnButton.getX () + soundOnButton.getWidth (), 
				stage.getHeight () * 0.02f);
		helpButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				helpButtonClick ();
				game.log ("help button click");
			};});
		stage.addActor (helpButton.getRawButton ());
		
		moreGameButton = new CustomButton (CustomButton.TYPE_SCALED, game.res ().moreGameButton, 
				game.res ().moreGameButton, game.res ().moreGameButton, null, null, null);
		// x = width - 1.16 * button width leaves a right margin of 0.16 button widths; for a
		// 100-wide button on a 480-wide stage, x = 364.
		moreGameButton.setPosition (stage.getWidth () - moreGameButton.getWidth () * 1.16f, 
				stage.getHeight () * 0.12f);
		moreGameButton.getRawButton ().addListener (new ClickListener() 
		{
			public void clicked (InputEvent event, float x, float y) {
				if (Context.soundOn)
				{
					game.res ().clickSound.stop ();
					game.res ().clickSound.play ();
				}
				game.showMoreApp ();
				game.log ("more game button click");
			};});
		stage.addActor (moreGameButton.getRawButton ());
	}
	
	private void helpButtonClick ()
	{
		game.gotoHelpScreen ();
	}
	
	private void musicControl (boolean musicOn, boolean saveContext)
	{
		// The shared flag is written first and the branch below reads it back.
		Context.musicOn = musicOn;
		if (Context.musicOn)
		{
			musicOffButton.getRawButton ().setVisible (false);
			musicOnButton.getRawButton ().setVisible (true);
			// play is only called when the track is not already playing.
			if (!game.res ().music.isPlaying ())
				game.res ().music.play ();
		}
		else
		{
			musicOffButton.getRawButton ().setVisible (true);
			musicOnButton.getRawButton ().setVisible (false);
			game.res ().music.stop ();
		}
		// The value is saved under Record.MUSIC_ON on every call, including the calls from
		// initialContext.
		game.record.setBooleanValue (Record.MUSIC_ON, Context.musicOn, true);
	}
	
	private void soundControl (boolean soundOn, boolean saveContext)
	{
		Context.soundOn = soundOn;
		if (Context.soundOn)
		{
			soundOffButton.getRawButton ().setVisible (false);
			soundOnButton.getRawButton ().setVisible (true);
		}
		else
		{
			soundOffButton.getRawButton ().setVisible (true);
			soundOnButton.getRawButton ().setVisible (false);
		}
		// Saved under Record.SOUND_ON on every call, like the music setting.
		game.record.setBooleanValue (Record.SOUND_ON, Context.soundOn, true);
	}
	
	private void initialContext ()
	{
		// Reapplies the current Context flags to choose which button of each toggle pair is
		// visible and to start or stop the music.
		musicControl (Context.musicOn, false);
		soundControl (Context.soundOn, false);
	}
	
	public void render(float delta) {
		super.render (delta);
		stage.draw ();
	}
	
	public void show ()
	{
		super.show ();
		// initialContext runs after the base show so the toggles reflect Context every time the
		// menu is shown.
		initialContext ();
	}
}
