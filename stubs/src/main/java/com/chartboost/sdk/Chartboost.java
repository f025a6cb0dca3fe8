/*
 * Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here). It keeps what the game
 * asked of it, the more-apps locations cached and shown and the interstitials shown, and has no
 * overlay of its own, so onBackPressed never takes the key.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Chartboost {
	private static final Set<String> cachedMoreApps = new HashSet<String>();
	private static final List<String> shownMoreApps = new ArrayList<String>();
	private static final List<String> shownInterstitials = new ArrayList<String>();

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		cachedMoreApps.clear();
		shownMoreApps.clear();
		shownInterstitials.clear();
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void cacheMoreApps(String location) {
		cachedMoreApps.add(location);
	}

	/**
	 * This is true as soon as a location is cached here, whereas the SDK first has to fetch it.
	 */
	public static boolean hasMoreApps(String location) {
		return cachedMoreApps.contains(location);
	}

	public static void showMoreApps(String location) {
		shownMoreApps.add(location);
	}

	public static void showInterstitial(String location) {
		shownInterstitials.add(location);
	}

	public static List<String> getShownMoreApps() {
		return shownMoreApps;
	}

	public static List<String> getShownInterstitials() {
		return shownInterstitials;
	}
}
