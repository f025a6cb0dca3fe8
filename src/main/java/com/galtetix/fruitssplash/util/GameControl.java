/*
 * Base libGDX game that builds the preference store and asset loader in create, releases the
 * loader in dispose, and forwards hints, leaderboards, rating and ads to a SepcialFuncManager set
 * from outside. Subclasses report loading state through the two abstract hooks. Input blocking
 * takes the current input processor out and later puts it back, while the active screen, cast to
 * ScreenControl, shows or hides a mask.
 */
package com.galtetix.fruitssplash.util;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

public abstract class GameControl extends Game
{
	public static int GAME_WIDTH = 480;
	public static int GAME_HEIGHT = 800;
	public RecordManager record = null;
	public ResourceLoader resLoader = null;
	/**
	 * This is never assigned here, and every method below that forwards to it reads it, so it must
	 * be set before any of them runs.
	 */
	public SepcialFuncManager sepcialFuncMgr = null;
	/**
	 * Holds the processor that disableInput saved, so that enableInput can restore it.
	 */
	public InputProcessor processor = null;
	protected boolean bEnableInput = true;
	
	@Override
	public void create() 
	{
		
		record = new RecordManager();
		resLoader = new ResourceLoader();
	}

	@Override
	public void dispose()
	{
		// The loader is set to null after the first dispose, so a second dispose call does
		// nothing.
		if (resLoader!= null)
		{
			resLoader.dispose();
			resLoader = null;
		}
	}

	@Override
	public void resize(int width, int height) 
	{
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		
	}

	public abstract boolean isLoadingFinish();
	public abstract void loadingComplete();
	
	public void getMoreHint()
	{
		sepcialFuncMgr.getMoreHint();
	}
	
	public void toLeaderBoard(int gameType)
	{
		
		sepcialFuncMgr.toLeaderBoard(gameType);
	}
	
	public void showMoreApp()
	{
		sepcialFuncMgr.showMoreApp();
	}
	
	public void showRate()
	{
		sepcialFuncMgr.showRateDialog();
	}
	
	protected boolean popRateDialog()
	{
		boolean bPopRate = false;
		// The dialog shows only while the "Rated" flag is not stored as true, and the method
		// returns whether it was shown.
		if (isNeedPopRateDialog())
		{//触发评分动作
			bPopRate = true;
			sepcialFuncMgr.showRateDialog();
		}
		return bPopRate;
		
	}
	
	private boolean isNeedPopRateDialog()
	{
		// A key that was never written reads as false, so a fresh install counts as not rated.
		boolean haveRated  = record.getBooleanValue("Rated", false);
		return !haveRated;
	}
	
	public void setRated()
	{
		// Flushing at once keeps the flag even if the app is closed before any later flush.
		record.setBooleanValue("Rated", true, true);
	}
	
	/**
	 * Must be paired with enableInput: a second call before enabling would save the null
	 * processor, and enableInput would then restore null.
	 */
	public void disableInput()
	{
		//save the original
		processor = Gdx.input.getInputProcessor();
		//disable the control
		Gdx.input.setInputProcessor(null);
		
		//show a mask layer
		 ((ScreenControl)(this.getScreen())).showMask(true);
		bEnableInput = false;
	}

	public void enableInput()
	{
		Gdx.input.setInputProcessor(processor);
		
		//hide the mask layer
		 ((ScreenControl)(this.getScreen())).showMask(false);
		bEnableInput = true;
	}
	
	protected void showAdmob(int position)
	{
		sepcialFuncMgr.addAdmob(position);
	}
	
	protected void hideAdmob(int position)
	{
		sepcialFuncMgr.removeAdmob(position);
	}
	
	protected void showAdmobFullScreen()
	{
		sepcialFuncMgr.showAdmobInterstitials();
	}
	
	protected void showChartboostFullScreen()
	{
		sepcialFuncMgr.showChartboostInterstitials();
	}
}
