/*
 * Stand-in for the AdMob SDK's full-screen ad (an ad service, not rebuilt here): an ad loads at
 * once, and show() counts the showing and closes it straight away.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener adListener;
	private boolean loaded = false;
	private int showCount = 0;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (adListener != null)
			adListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		showCount++;
		if (adListener != null)
			adListener.onAdClosed();
	}

	public int getShowCount() {
		return showCount;
	}
}
