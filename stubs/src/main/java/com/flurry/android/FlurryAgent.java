/*
 * Stand-in for the Flurry analytics SDK: it keeps whether a session is open and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	private static boolean sessionOpen = false;

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionOpen = true;
	}

	public static void onEndSession(Context context) {
		sessionOpen = false;
	}

	public static boolean isSessionActive() {
		return sessionOpen;
	}
}
