/*
 * Starts MainActivity without the test base and checks the start-up order. The loading screen
 * shows after a run of 500. Within at most 150 more steps of 100 the main menu appears, with the
 * top AdMob banner shown and the bottom one gone.
 */
package com.galtetix.fruitssplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnLoadingScreenThenShowsMainMenuWithTopBanner() {
		MainActivity activity = Phone.start(MainActivity.class).get();
		FruitsSplashGame game = (FruitsSplashGame) activity.getApplicationListener();
		Phone.run(500);
		assertTrue(game.getScreen() instanceof LoadingScreen);
		for (int i = 0; i < 150 && !(game.getScreen() instanceof MainMenuScreen); i++)
			Phone.run(100);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		Phone.run(50);
		assertEquals(View.VISIBLE, activity.mAdMobBannerTop.getVisibility());
		assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
	}
}
