/*
 * Builds the game-over screen. It records a new best score, shows the best score, the current
 * score and the coin balance over a background, and lays out buttons for the menu, a new game,
 * settings, the shop and the leaderboard. The constructor reads a counter from the "video"
 * preferences. When the counter is 4, it resets it, shows two interstitial ads and enables a
 * reward button that asks the activity to play a video. A scheduled updateCoin then moves the
 * shown coin count toward the activity's balance and hides the reward button as soon as the two
 * differ. Every button that switches scenes first empties the shared sprite frame cache.
 */
package com.galbenix.ClownRacers.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.SoundManager;
import com.galbenix.nodes.GrowButton;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class OverScene extends CCLayer {
	
	private CGSize winSize;
	/**
	 * Integer multiplier from the activity, used for every offset and font size and, divided by 3
	 * or 4, for sprite scales. With a value of 2, the coin row sits 100 units above the centre and
	 * small buttons scale to 0.5.
	 */
	private int scaleFactor;
	
	private ClownRacers activity;
	
	CCLabel lblCoin;
	GrowButton btnReward;
	
	private CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	
	/**
	 * Set only in the constructor, when the counter reaches 4. initBtn reads it, so it must be
	 * decided before initBtn runs.
	 */
	private boolean stateVideo = false;
	
	/**
	 * Coin count currently on screen. updateCoin steps it toward activity.coin.
	 */
	private int mCoin;
	
    /**
     * Wraps a new layer in a scene for CCDirector.replaceScene; other screens come here through
     * this method.
     */
    public static CCScene scene() {
    	CCScene scene = CCScene.node();
    	CCLayer layer = new OverScene();
    	scene.addChild(layer);
    	return scene;
    }
	
	public OverScene()
	{
		ClownRacers activity = ClownRacers.shared();
		
		
		SharedPreferences prefs = activity.getSharedPreferences("video", Context.MODE_PRIVATE);
		// A missing key reads as 0.
		int cnt = prefs.getInt("count", 0);
		//计数达到4时重置计数, 展示插页广告并启用奖励按钮
		if (cnt==4) {
			cnt = 0;
			stateVideo = true;
			Chartboost.showInterstitial("Game Over");  // chartboost
			AppLovinInterstitialAd.show(activity);     // applovin
		}
		
		// The counter is written back on every visit, unchanged unless it was just reset from 4 to
		// 0.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("count", cnt);
	    editor.apply();
	    
		// Starting the shown count at the current balance means updateCoin sees no gap until the
		// balance changes, and that change is what hides the reward button.
		mCoin = activity.coin;
		
		this.activity = activity;
		
		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;
		
		// Runs before initBG so the best-score label already shows the new record. A score is
		// submitted only when it strictly beats the old best, so a tie submits nothing.
		if (activity.highScore < activity.score)
		{
			activity.highScore = activity.score;
			activity.submitScore(activity.highScore);
		}
		
		// Loads the frames that initBG and initBtn fetch by name, such as bottomBar.png and
		// btn_setting.png, so it must run before both.
		cache.addSpriteFrames("common/bottom.plist");
		
		initBG();
		initBtn();
	}
	
	private void initBG()
	{
		CCSprite spBG = CCSprite.sprite("common/bg/shop.jpg");
		addChild(spBG);
		spBG.setPosition(winSize.width/2.0f, winSize.height/2.0f);
		spBG.setScale(ClownRacers.shared().scaleImageFull / 3.0f);         //背景缩放
		
		CCSprite spBottom = CCSprite.sprite(cache.getSpriteFrame("bottomBar.png"));
		spBottom.setPosition(CGPoint.ccp(winSize.width/2.0f, 0));
		spBottom.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		spBottom.setScale(scaleFactor / 4.0f);
		addChild(spBottom);
		
		//最高分
		CCLabel lblHighScore = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.highScore), "Oswald.ttf", 12 * scaleFactor);
		// Labels stack downward from the centre: the score at 0, BEST at -20 and the best value at
		// -40, each offset times scaleFactor.
		lblHighScore.setPosition(winSize.width/2.0f, winSize.height/2.0f - 40*scaleFactor);
		addChild(lblHighScore);
		
		//"最高分"
		CCLabel lblBest = CCLabel.makeLabel("BEST", "Oswald.ttf", 12 * scaleFactor);
		lblBest.setPosition(winSize.width/2.0f, winSize.height/2.0f - 20*scaleFactor);
		addChild(lblBest);
		
		//当前得分
		CCLabel lblScore = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.score), "Oswald.ttf", 16 * scaleFactor);
		lblScore.setPosition(winSize.width/2.0f, winSize.height/2.0f - 0*scaleFactor);
		addChild(lblScore);
		
		//总金币
		CCSprite spCoin = CCSprite.sprite("common/coin_front.png");
		spCoin.setPosition(winSize.width/2.0f - 5*scaleFactor, winSize.height/2.0f + 50*scaleFactor);
		// The coin icon is anchored on its right edge and lblCoin on its left, so they sit 5 units
		// either side of the centre line.
		spCoin.setAnchorPoint(1, 0.5f);
		spCoin.setScale(scaleFactor / 4.0f);
		addChild(spCoin);
		
		lblCoin = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.coin), "Oswald.ttf", 16 * scaleFactor);
		lblCoin.setPosition(winSize.width/2.0f + 5*scaleFactor, winSize.height/2.0f + 50*scaleFactor);
		lblCoin.setAnchorPoint(0, 0.5f);
		lblCoin.setColor(ccColor3B.ccYELLOW);
		addChild(lblCoin);
	}
	
	private void initBtn()
	{
		GrowButton btnPlay = GrowButton.button("common/btn_play.png", this, "onPlay");
		btnPlay.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f - 140*scaleFactor));       //播放结束显示的开始游戏按钮
		btnPlay.setScale(scaleFactor / 3.0f);
		addChild(btnPlay);
		
		//设置按钮
		GrowButton btnSetting = GrowButton.button(cache.getSpriteFrame("btn_setting.png"), this, "onSetting");
		btnSetting.setPosition(CGPoint.ccp(20*scaleFactor, 20*scaleFactor));
		btnSetting.setScale(scaleFactor / 4.0f);
		addChild(btnSetting);
		//排行榜
		GrowButton btnGameCenter = GrowButton.button(cache.getSpriteFrame("btn_achievement.png"), this, "onGameCenter");
		btnGameCenter.setPosition(CGPoint.ccp(winSize.width/2.0f, 20*scaleFactor));
		btnGameCenter.setScale(scaleFactor / 4.0f);
		addChild(btnGameCenter);
		
		GrowButton btnShop = GrowButton.button(cache.getSpriteFrame("btn_select.png"), this, "onShop");
		btnShop.setPosition(CGPoint.ccp(winSize.width - 20*scaleFactor, 20*scaleFactor));
		btnShop.setScale(scaleFactor / 4.0f);
		addChild(btnShop);
		
		//页面退出按钮
		GrowButton btnBack = GrowButton.button("common/btn_back.png", this, "onBack");
		btnBack.setPosition(40*scaleFactor, winSize.height - 30*scaleFactor);
		btnBack.setScale(scaleFactor / 3.0f);
		addChild(btnBack);
		
		//视频广告
		btnReward = GrowButton.button("common/btn_reward.png", this, "onReward");
		btnReward.setPosition(winSize.width/2.0f, winSize.height/2.0f - 70*scaleFactor);
		btnReward.setScale(scaleFactor / 3.0f);
		addChild(btnReward);
		
		// Hidden and disabled unless the constructor found the counter at 4.
		btnReward.setVisible(stateVideo);
		btnReward.setIsEnable(stateVideo);
		
		// An interval this small makes updateCoin run on about every frame tick.
		schedule("updateCoin", 0.001f);
	}
	
	//设置按钮事件
	public void onSetting(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		cache.removeAllSpriteFrames();
		// Passing 1 makes the settings screen return here when its back button is pressed.
		CCDirector.sharedDirector().replaceScene(SettingScene.scene(1));
		
	}
	
	public void onShop(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		cache.removeAllSpriteFrames();
		CCDirector.sharedDirector().replaceScene(ShopScene.scene(1));
		
	}
	
	public void onBack(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		cache.removeAllSpriteFrames();
		CCDirector.sharedDirector().replaceScene(MenuScene.scene());
		
	}
	
	//开始游戏按钮
	public void onPlay(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		cache.removeAllSpriteFrames();
		CCDirector.sharedDirector().replaceScene(GameScene.scene());	
	}
	
	//广告
	public void onReward(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		// The activity plays the video; if the balance then changes, updateCoin hides this button.
		activity.showVideo();	
	}
	
	//显示排行榜
	public void onGameCenter(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		activity.showLeaderBoard();	
	}
	
	public void updateCoin(float dt)
	{
		// Any gap between the shown and the real balance hides the reward button, and nothing here
		// shows it again.
		if (mCoin != activity.coin)
		{
			btnReward.setVisible(false);
			btnReward.setIsEnable(false);
		}
		
		// Moves 10 coins per tick until within 10, then snaps to the balance. Going from 100
		// toward 135, the label shows 110, 120, 130, then 135.
		if (mCoin > activity.coin + 10)
		{
			mCoin -= 10;
		}
		else if (mCoin < activity.coin - 10)
		{
			mCoin += 10;
		}
		else
			mCoin = activity.coin; 
		
		lblCoin.setString(""+mCoin);
		
	}
	

}
