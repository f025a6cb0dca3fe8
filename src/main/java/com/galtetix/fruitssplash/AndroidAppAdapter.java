/*
 * Implements the game's special-function interface by forwarding each call unchanged to the
 * MainActivity given to the constructor. getDate returns the activity's string as is. The rest
 * return nothing, so ads, leaderboard, rating, hints and exit all depend on the activity.
 */
package com.galtetix.fruitssplash;

import com.galtetix.fruitssplash.util.SepcialFuncManager;

//游戏特殊功能接口
public class AndroidAppAdapter extends SepcialFuncManager {

	private MainActivity activity = null;

	/**
	 * The activity is kept for the adapter's whole life and is never checked for null.
	 */
	public AndroidAppAdapter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void toLeaderBoard(int gameType) {
		activity.toLeaderBoard(gameType);
	}

	@Override
	public void showMoreApp() {
		activity.moreApp();
	}

	@Override
	public void gameExit() {
		activity.gameExit();
	}

	@Override
	public void showRate() {
		activity.showRate();
	}

	@Override
	public void getMoreHint() {
		activity.getMoreHint();
	}

	@Override
	public void addAdmob(int position) {
		activity.addAdmob(position);
	}

	@Override
	public void removeAdmob(int position) {
		activity.removeAdmob(position);
	}

	@Override
	public void showRateDialog() {
		activity.showRateDialog();
	}

	@Override
	public String getDate() {
		return activity.getDate();
	}

	@Override
	public void showAdmobInterstitials() {
		activity.showAdmobInterstitials();
	}

	@Override
	public void showChartboostInterstitials() {
		activity.showChartboostInterstitials();
	}

}
