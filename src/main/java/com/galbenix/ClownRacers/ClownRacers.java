package com.galbenix.ClownRacers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.galbenix.ClownRacers.scene.SplashScene;
import com.google.android.gms.games.LeaderboardsClient;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/**
 * The activity Android starts: it sets up the engine, runs the splash scene and keeps the player's
 * state, which every scene reads and writes through shared().
 */
public class ClownRacers extends Activity
{
	private static ClownRacers instance;

	private static final String LEADERBOARD_ID = "high_score";
	private static final String REWARD_LOCATION = "Game Over";
	private static final int REWARD_COIN = 100;
	private static final String[] COIN_PACK = {"coin1", "coin2", "coin3"};
	private static final int[] COIN_PACK_AMOUNT = {1000, 5000, 10000};

	// The scenes are laid out for a 320x480 portrait screen; scaleImage fits that layout to the
	// width, and scaleImageFull lets a full-screen background cover the whole screen.
	public int scaleImage;
	public int scaleImageFull;

	// Player state
	public int chaType;          // 0 guy, 1 girl
	public int vehicleType;      // 0..14
	public int coin;
	public int score;
	public int highScore;
	public boolean music;
	public boolean sound;
	public boolean[] lockState = new boolean[15];

	private CCGLSurfaceView mGLSurfaceView;
	private LeaderboardsClient leaderboard = new LeaderboardsClient();
	private BillingClient billing = new BillingClient();

	public static ClownRacers shared()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);

		CGSize winSize = CCDirector.sharedDirector().winSize();
		scaleImage = Math.max(1, (int) (winSize.width / 320));
		scaleImageFull = Math.max(1, (int) Math.ceil(Math.max(winSize.width / 320, winSize.height / 480)));

		loadState();

		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didCompleteRewardedVideo(String location) {
				coin += REWARD_COIN;
			}
		});

		CCDirector.sharedDirector().runWithScene(SplashScene.scene());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CCDirector.sharedDirector().pause();
		saveState();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy()
	{
		SoundManager.sharedManager().stopBGM();
		CCDirector.sharedDirector().end();
		super.onDestroy();
	}

	private void loadState()
	{
		SharedPreferences prefs = getSharedPreferences("state", MODE_PRIVATE);
		coin = prefs.getInt("coin", 0);
		highScore = prefs.getInt("highScore", 0);
		vehicleType = prefs.getInt("vehicleType", 0);
		chaType = prefs.getInt("chaType", 0);
		music = prefs.getBoolean("music", true);
		sound = prefs.getBoolean("sound", true);
		// Vehicle 0 is open from the start.
		for (int i = 0; i < lockState.length; i++)
			lockState[i] = prefs.getBoolean("lock" + i, i == 0);
	}

	private void saveState()
	{
		SharedPreferences.Editor edit = getSharedPreferences("state", MODE_PRIVATE).edit();
		edit.putInt("coin", coin);
		edit.putInt("highScore", highScore);
		edit.putInt("vehicleType", vehicleType);
		edit.putInt("chaType", chaType);
		edit.putBoolean("music", music);
		edit.putBoolean("sound", sound);
		for (int i = 0; i < lockState.length; i++)
			edit.putBoolean("lock" + i, lockState[i]);
		edit.apply();
	}

	public void submitScore(int score)
	{
		leaderboard.submitScore(LEADERBOARD_ID, score);
	}

	public void showLeaderBoard()
	{
		startActivity(leaderboard.getLeaderboardIntent(LEADERBOARD_ID));
	}

	/** A rewarded video; watching it to the end adds REWARD_COIN coins. */
	public void showVideo()
	{
		Chartboost.showRewardedVideo(REWARD_LOCATION);
	}

	public void coin1()
	{
		buyCoins(0);
	}

	public void coin2()
	{
		buyCoins(1);
	}

	public void coin3()
	{
		buyCoins(2);
	}

	/** The pack's coins are added only once the store answers that it is paid. */
	private void buyCoins(final int pack)
	{
		billing.launchBillingFlow(this, COIN_PACK[pack], (productId, paid) -> {
			if (paid)
				coin += COIN_PACK_AMOUNT[pack];
		});
	}
}
