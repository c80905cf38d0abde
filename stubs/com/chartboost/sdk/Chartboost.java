/*
 * Stand-in for the Chartboost ad service, which cannot be had here: it shows no ad. It remembers
 * the interstitials asked for, and reports each rewarded video as watched to the delegate.
 */
package com.chartboost.sdk;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {
	private static final List<String> interstitialsShown = new ArrayList<>();
	private static ChartboostDelegate delegate;

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void showInterstitial(String location) {
		interstitialsShown.add(location);
	}

	public static List<String> getInterstitialsShown() {
		return interstitialsShown;
	}

	public static void showRewardedVideo(String location) {
		if (delegate != null)
			delegate.didCompleteRewardedVideo(location);
	}
}
