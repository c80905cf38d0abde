/*
 * Drives the real activity through Play's wait, tap and drag steps, then checks scene changes,
 * player state, sound, ads, the leaderboard, billing and saved progress. setUp starts a fresh
 * activity for each test. "wait 2.1" gets past the splash, which is still running at 1.9 s and has
 * handed over to the menu by 2.1 s. gameOver and endRun end a run by calling GameLayer.gameOver
 * directly instead of playing it out.
 */
package com.galbenix.ClownRacers.scene;

import static com.galbenix.ClownRacers.Play.center;
import static com.galbenix.ClownRacers.Play.get;
import static com.galbenix.ClownRacers.Play.layer;
import static com.galbenix.ClownRacers.Play.screen;
import static com.galbenix.ClownRacers.Play.step;
import static com.galbenix.ClownRacers.Play.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.android.billingclient.api.BillingClient;
import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.Play;
import com.galbenix.ClownRacers.R;
import com.galbenix.ClownRacers.SoundManager;
import com.galbenix.ClownRacers.scene.layers.GameLayer;
import com.google.android.gms.games.LeaderboardsClient;

import java.util.function.Consumer;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	private ActivityController<ClownRacers> controller;
	private ClownRacers activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create and resume, so the splash is running and
		// ClownRacers.shared() is this activity; the controller is kept so the restart test can
		// pause, stop and destroy it.
		controller = Play.start();
		activity = controller.get();
	}

	/** From the menu: a run with the given score that ends at once. */
	private void gameOver(int score) throws Exception {
		step("wait 2.1");
		tap("onPlay");
		endRun(score);
	}

	private void endRun(int score) {
		// The score is put on the activity before gameOver runs, and the high-score and
		// leaderboard checks that follow expect exactly this value.
		activity.score = score;
		// layer() is the GameScene here; if no GameLayer child is found, the run does not end.
		for (CCNode node : layer().getChildren())
			if (node instanceof GameLayer)
				((GameLayer) node).gameOver(0);
		// One frame, so the scene that gameOver asks for is running before the next tap looks for
		// its buttons.
		step("wait 0.02");
	}

	/**
	 * Each call reads the scores carried by the leaderboard intent, so comparing lengths before
	 * and after a game shows whether a score was submitted.
	 */
	private long[] board() {
		activity.showLeaderBoard();
		return shadowOf(activity).getNextStartedActivity().getLongArrayExtra(LeaderboardsClient.EXTRA_SCORES);
	}

	@Test
	public void launchShowsSplashThenMenuWithMusic() throws Exception {
		step("wait 1.9");
		assertTrue(layer() instanceof SplashScene);
		step("wait 0.2");
		assertTrue(layer() instanceof MenuScene);
		// The menu started the music, and the shared manager still holds the playing player.
		assertTrue(((MediaPlayer) get(SoundManager.sharedManager(), "bgm")).isPlaying());
	}

	@Test
	public void menuTapSwitchesTheAnimatedClown() throws Exception {
		step("wait 2.1");
		MenuScene menu = (MenuScene) layer();
		tap(center(menu.spGirl));
		assertEquals(1, activity.chaType);
		// Frames are taken right after the tap; 0.25 s later only the chosen clown's frame has
		// changed, so only that clown animates.
		CCSpriteFrame girl = menu.spGirl.displayedFrame(), guy = menu.spGuy.displayedFrame();
		step("wait 0.25");
		assertNotSame(girl, menu.spGirl.displayedFrame());
		assertSame(guy, menu.spGuy.displayedFrame());

		tap(center(menu.spGuy));
		assertEquals(0, activity.chaType);
		girl = menu.spGirl.displayedFrame();
		guy = menu.spGuy.displayedFrame();
		step("wait 0.25");
		assertSame(girl, menu.spGirl.displayedFrame());
		assertNotSame(guy, menu.spGuy.displayedFrame());
	}

	@Test
	public void gameOverKeepsBestAndShowsAdsEveryFourthGame() throws Exception {
		activity.highScore = 5;
		// With the stored count at 2, the test expects no reward button after the first game and
		// one interstitial from each network by the end of the second.
		activity.getSharedPreferences("video", 0).edit().putInt("count", 2).commit();
		int boardSize = board().length, interstitials = Chartboost.getInterstitialsShown().size();
		// A score of 5 only ties the best of 5, so the best stays the same and the board gets no
		// new entry.
		gameOver(5);
		assertEquals(5, activity.highScore);
		assertEquals(boardSize, board().length);
		// screen() lists only visible, enabled GrowButtons, so a missing onReward means the reward
		// button is hidden or disabled.
		assertFalse(screen().contains("onReward"));
		int coin = activity.coin;
		// Tapping where it sits leaves the coins unchanged, so the button ignores touches.
		tap(center(((OverScene) layer()).btnReward));
		assertEquals(coin, activity.coin);

		tap("onPlay");
		assertTrue(layer() instanceof GameScene);
		// Read after the second run has started, so only that run's game over can raise the count.
		int appLovin = AppLovinInterstitialAd.getShownCount();
		// 9 beats the best of 5, so it becomes the new best and one more score reaches the board.
		endRun(9);
		assertEquals(9, activity.highScore);
		assertEquals(boardSize + 1, board().length);
		assertEquals(interstitials + 1, Chartboost.getInterstitialsShown().size());
		assertEquals(appLovin + 1, AppLovinInterstitialAd.getShownCount());
		tap("onReward");
		assertTrue(activity.coin > coin);
		// After one use the reward button is gone again.
		assertFalse(screen().contains("onReward"));

		tap("onBack");
		assertTrue(layer() instanceof MenuScene);
	}

	@Test
	public void settingsSwitchMusicAndSoundOpenThePageAndGoBack() throws Exception {
		step("wait 2.1");
		tap("onSetting");
		SoundManager sounds = SoundManager.sharedManager();
		ShadowSoundPool pool = shadowOf((SoundPool) get(sounds, "pool"));
		// The name carries the toggle's current index: at 0 the music is on, and the tap turns it
		// off and lets the player go.
		tap("onMusic[0]");
		assertFalse(activity.music);
		assertNull(get(sounds, "bgm"));
		// Sound is still on, so the tap itself played the click effect.
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		tap("onMusic[1]");
		assertTrue(((MediaPlayer) get(sounds, "bgm")).isPlaying());

		tap("onSound[0]");
		assertFalse(activity.sound);
		// Past plays are cleared so the next check sees only what the onFB tap plays.
		pool.clearPlayed();
		tap("onFB");
		assertFalse(pool.wasResourcePlayed(R.raw.click));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.favebook_app_url), intent.getDataString());

		tap("onBack");
		assertTrue(layer() instanceof MenuScene);
		// Settings opened from the game-over screen must go back to the game-over screen, not to
		// the menu.
		gameOver(0);
		tap("onSetting");
		tap("onBack");
		assertTrue(layer() instanceof OverScene);
	}

	@Test
	public void shopDragChoosesUnlocksAndSelectsVehicles() throws Exception {
		step("wait 2.1");
		tap("onShop");
		ShopScene shop = (ShopScene) layer();
		assertTrue(shop.spSelected.getVisible());
		// Dragging 120 px left moves the view on by one item, to vehicle 1. Only vehicle 0 starts
		// unlocked, so vehicle 1 shows its price of 1000 with the unlock and buy buttons.
		step("drag 250 240 130 240");
		assertEquals(1, shop.chaType);
		assertEquals("1000", shop.lblPrice.getString());
		assertTrue(shop.btnUnlock.getVisible() && shop.btnBuy.getVisible());
		step("wait 0.2");
		// After 0.2 s the view has snapped to exactly one item step of 120 layout units.
		assertEquals(-120f * activity.scaleImage, shop._scrollView.getContentOffset().x, 0.01);

		tap("onUnlock");
		assertTrue(layer() instanceof IapScene);
		tap("onBack");
		activity.coin = 1000;
		// Going back from the coin store builds a new shop, so the field is read again before more
		// drags.
		shop = (ShopScene) layer();
		step("drag 250 240 130 240");
		tap("onUnlock");
		assertTrue(activity.lockState[1]);
		// Unlocking costs exactly the 1000 coins set above and also selects the vehicle.
		assertEquals(0, activity.coin);
		assertEquals(1, activity.vehicleType);

		// Dragging back reaches vehicle 0, which is unlocked, so it offers select instead of
		// unlock.
		step("drag 130 240 250 240");
		assertTrue(shop.btnSelect.getVisible());
		tap("onSelect");
		assertEquals(0, activity.vehicleType);
		step("drag 250 240 130 240");
		tap("onSelect");
		tap("onPlay");
		// With vehicle 1 selected again, starting a game puts its frames in the shared cache.
		assertTrue(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("car200.png") != null);
	}

	@Test
	public void coinStoreAddsAPackOnlyWhenPaid() throws Exception {
		step("wait 2.1");
		tap("onShop");
		step("drag 250 240 130 240");
		tap("onBuy");
		tap("onCoin1");
		// The billing fake answers unpaid unless told otherwise, so pack 1 adds nothing.
		assertEquals(0, activity.coin);
		BillingClient.setAnswerPaidForTest(true);
		try {
			tap("onCoin2");
		} finally {
			BillingClient.setAnswerPaidForTest(false);
		}
		// Pack 2 is COIN_PACK_AMOUNT[1], 5000 coins, added to the 0 left by the unpaid purchase.
		assertEquals(5000, activity.coin);
		step("wait 1");
		// Within 1 s the store's counter has stepped all the way to the new total.
		assertTrue(screen().contains("label \"5000\""));
		tap("onBack");
		assertTrue(layer() instanceof ShopScene);
	}

	@Test
	public void leaderboardButtonsOpenTheBoardWithTheBest() throws Exception {
		step("wait 2.1");
		tap("onGameCenter");
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, shadowOf(activity).getNextStartedActivity().getAction());
		gameOver(424242);
		tap("onGameCenter");
		// The best from the last run is the first score that the board intent carries.
		assertEquals(424242, shadowOf(activity).getNextStartedActivity().getLongArrayExtra(LeaderboardsClient.EXTRA_SCORES)[0]);
	}

	@Test
	public void progressSurvivesARestart() {
		activity.coin = 1234;
		activity.highScore = 56;
		activity.lockState[3] = true;
		activity.vehicleType = 3;
		activity.chaType = 1;
		activity.music = false;
		activity.sound = false;
		// onPause saves the state to preferences, and destroy stops the music and ends the
		// director.
		controller.pause().stop().destroy();

		ClownRacers again = Play.start().get();
		assertEquals(1234, again.coin);
		assertEquals(56, again.highScore);
		// Vehicle 0 is open by default and vehicle 1 stays locked, so only the changed lock was
		// saved.
		assertTrue(again.lockState[3] && again.lockState[0] && !again.lockState[1]);
		assertEquals(3, again.vehicleType);
		assertEquals(1, again.chaType);
		assertFalse(again.music || again.sound);
	}

	/**
	 * Four calls with dt 0 record the label after each, so the sequence shows the step each call
	 * makes, apart from elapsed time.
	 */
	private static String[] fourSteps(Consumer<Float> updateCoin, CCLabel label) {
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			updateCoin.accept(0f);
			shown[i] = label.getString();
		}
		return shown;
	}

	@Test
	public void coinCountersStepTowardTheTotal() throws Exception {
		// Each scene is built while the coin total has a different value, and its counter starts
		// there: game over at 135, shop at 100, coin store at 0.
		activity.coin = 135;
		OverScene over = new OverScene();
		activity.coin = 100;
		ShopScene shop = new ShopScene(0);
		activity.coin = 0;
		IapScene iap = new IapScene(0);

		activity.coin = 100;
		// Counting down from 135 to 100 moves 10 per call and stops at the total: 125, 115, 105,
		// 100.
		assertArrayEquals(new String[] {"125", "115", "105", "100"}, fourSteps(over::updateCoin, over.lblCoin));
		activity.coin = 350;
		// The shop climbs from 100 by 50 per call, so four calls reach only 300 of 350.
		assertArrayEquals(new String[] {"150", "200", "250", "300"}, fourSteps(shop::updateCoin, shop.lblCoin));
		// The coin store climbs from 0 by 100 per call and stops at 350 on the fourth.
		assertArrayEquals(new String[] {"100", "200", "300", "350"}, fourSteps(iap::updateCoin, (CCLabel) get(iap, "lblCoin")));
	}
}
