/* Stand-in for the Chartboost ad service's listener, which cannot be had here. */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public abstract void didCompleteRewardedVideo(String location);
}
