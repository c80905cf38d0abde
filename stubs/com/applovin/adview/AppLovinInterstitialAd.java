/* Stand-in for the AppLovin ad service, which cannot be had here: it shows no ad and counts how often one was asked for. */
package com.applovin.adview;

import android.app.Activity;

public class AppLovinInterstitialAd {
	private static int shownCount;

	public static void show(Activity activity) {
		shownCount++;
	}

	public static int getShownCount() {
		return shownCount;
	}
}
