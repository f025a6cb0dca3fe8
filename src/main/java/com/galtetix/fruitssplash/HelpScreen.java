/*
 * Static help page with a full-screen background, a title image and a content image centred
 * horizontally at their atlas sizes. A back button returns to the main menu, playing the click
 * sound when sound is on.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtetix.fruitssplash.entity.CustomButton;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.ScreenControl;

public class HelpScreen extends ScreenControl{
	private Image background = null;
	private FruitsSplashGame game = null;
	private Image title = null;
	private Image titleContent = null;
	private CustomButton backButton = null;
	

	public HelpScreen(float viewWidth, float viewHeight, GameControl game) {
		super(viewWidth, viewHeight, game);
		this.game = (FruitsSplashGame)game;
		background = new Image(this.game.res().mainScreenBg);
		background.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(background);
		createUi();
	}

	private void createUi() {
		title = new Image(game.res().helpTitle);
		title.setSize(game.res().helpTitle.getRegionWidth(), game.res().helpTitle.getRegionHeight());
		// The title sits at 73% of stage height and the content at 18%, measured to their bottom
		// edges.
		title.setPosition((stage.getWidth()-title.getWidth())*0.5f, stage.getHeight()*0.73f);
		
		titleContent = new Image(game.res().helpContent);
		titleContent.setSize(game.res().helpContent.getRegionWidth(), game.res().helpContent.getRegionHeight());
		titleContent.setPosition((stage.getWidth()-titleContent.getWidth())*0.5f, stage.getHeight()*0.18f);
		
		// Content is added before the title, so where they overlap the title draws on top.
		stage.addActor(titleContent);
		stage.addActor(title);
		
		backButton = new CustomButton(CustomButton.TYPE_SCALED, game.res().backButton, game.res().backButton, game.res().backButton, null, 
				null, null);
		// Placed at 2% of width and height from the bottom-left corner, the same spot as on the
		// level select screen.
		backButton.setPosition(stage.getWidth()*0.02f, stage.getHeight()*0.02f);
		
		backButton.getRawButton().addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(Context.soundOn){
					// Stopping first ends any earlier playback of the click, so each tap restarts
					// it instead of layering sounds.
					game.res().clickSound.stop();
					game.res().clickSound.play();
				}
				game.backtoMainMenuScreen();
			}
			
			
		});
		
		stage.addActor(backButton.getRawButton());
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		// The stage is drawn after the base render call, so its actors appear over whatever that
		// draws.
		stage.draw();
	}
}
