/*
 * Platform services that the shared game code reaches through GameControl: hints, leaderboards,
 * rating, other apps, exit, a date string, and banner or interstitial ads. Each implementation
 * decides what positions and board types mean.
 */
package com.galtetix.fruitssplash.util;

public abstract class SepcialFuncManager
{
	public abstract void getMoreHint();
	
	public abstract void toLeaderBoard(int boardType);
	
	public abstract void showMoreApp();
	
	public abstract void showRateDialog();
	
	public abstract void gameExit();
	
	public abstract String getDate();
	
	public abstract void showRate();
	
	public abstract void addAdmob(int position);
	
	public abstract void removeAdmob(int position);
	
	public abstract void showAdmobInterstitials();
	
	public abstract void showChartboostInterstitials();
}
