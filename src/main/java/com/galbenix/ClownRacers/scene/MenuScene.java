/*
 * Draws the main menu with two animated character choices, a play button and bottom-bar buttons
 * for settings, achievements and the shop. The constructor loads the bottom-bar and both character
 * sheets and builds the background, buttons and characters. It then starts the animation of the
 * character stored in activity.chaType and begins background music. Touching a character switches
 * which one animates and writes the choice back to chaType, 0 for the guy and 1 for the girl.
 * Buttons that open another scene first empty the shared frame cache.
 */
package com.galbenix.ClownRacers.scene;

import android.view.MotionEvent;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.SoundManager;
import com.galbenix.nodes.GrowButton;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MenuScene extends CCLayer
{

	private ClownRacers activity;

	// Size
	private int scaleFactor;
	private CGSize winSize;
	private CCSpriteFrameCache cache;

	/**
	 * Number of frames in each character loop; at 0.1 s per frame, one cycle lasts 3 seconds.
	 */
	private final int FRAME_COUNT = 30;

	CCSprite spGirl, spGuy;

	// Variable
	boolean selected;

	// Scene
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new MenuScene();
		scene.addChild(layer);
		return scene;
	}

	public MenuScene()
	{
		cache = CCSpriteFrameCache.sharedSpriteFrameCache();

		setPosition(0, 0);
		setAnchorPoint(0, 0);

		activity = ClownRacers.shared();

		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;

		setIsTouchEnabled(true);

		cache.addSpriteFrames("common/bottom.plist");
		cache.addSpriteFrames("common/joker_girl.plist");
		cache.addSpriteFrames("common/joker_guy.plist");

		initBG();
		initBtn();

		initCharacters();

		// selected is set from chaType and then flipped by the call. With chaType 1, selected
		// starts true, and the call with who=false animates the girl and clears selected. Any
		// other chaType animates the guy and sets selected. From here on, selected is true exactly
		// when the guy is animating.
		selected = (activity.chaType==1);
		initCharacterAnimation(!selected);

		SoundManager.sharedManager().playBGM(SoundManager.BGM_ID.B_BGM, true);
	}

	private void initBG()
	{
		CCSprite spBG = CCSprite.sprite("common/bg/menu.jpg");
		addChild(spBG);
		spBG.setPosition(winSize.width / 2.0f, winSize.height / 2.0f);
		spBG.setScale(ClownRacers.shared().scaleImageFull / 3.0f);

		CCSprite spBottom = CCSprite.sprite(cache.getSpriteFrame("bottomBar.png"));
		spBottom.setPosition(CGPoint.ccp(winSize.width/2, 0));
		spBottom.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));    // 중앙 하단이 기준점
		addChild(spBottom);
		spBottom.setScale(scaleFactor/4.0f);
	}

	private CCSpriteFrame girlFrame(int nIndex)
	{
		// Frame names are 1-based and zero-padded to four digits, so index 0 maps to
		// jocker_girl_0001.png.
		return cache.getSpriteFrame(String.format(Locale.US, "jocker_girl_%04d.png", nIndex+1));
	}

	private CCSpriteFrame guyFrame(int nIndex)
	{
		return cache.getSpriteFrame(String.format(Locale.US, "jocker_guy_%04d.png", nIndex+1));
	}

	private void initCharacters()
	{
		spGirl = CCSprite.sprite(girlFrame(0));
		spGirl.setPosition(CGPoint.ccp(winSize.width/3, winSize.height/2));
		addChild(spGirl);
		spGirl.setScale(scaleFactor/3.0f);

		spGuy = CCSprite.sprite(guyFrame(0));
		spGuy.setPosition(CGPoint.ccp(winSize.width*2/3, winSize.height/2));
		addChild(spGuy);
		spGuy.setScale(scaleFactor/3.0f);
	}

	private void initCharacterAnimation(boolean who)
	{
		// This branch runs only when the guy is animating and the girl is requested. Asking for
		// the character already animating matches neither branch, so repeated taps never stack a
		// second repeat action.
		if(!who & selected)
		{
			ArrayList<CCSpriteFrame> array = new ArrayList<>();
			for(int i=0; i < FRAME_COUNT; i++) {
				array.add(girlFrame(i));
			}
			CCAnimation anim = CCAnimation.animation("anim", 0.1f, array);
			spGirl.runAction(CCRepeatForever.action(CCAnimate.action(anim)));

			// Stopping the other sprite leaves it on whichever frame it last showed.
			spGuy.stopAllActions();

			selected = false;
		}

		// who is the same in both checks, so at most one branch runs per call even though the
		// first may change selected.
		if(!selected & who)
		{
			ArrayList<CCSpriteFrame> array = new ArrayList<>();
			for(int i=0; i < FRAME_COUNT; i++) {
				array.add(guyFrame(i));
			}
			CCAnimation anim = CCAnimation.animation("anim", 0.1f, array);
			spGuy.runAction(CCRepeatForever.action(CCAnimate.action(anim)));

			spGirl.stopAllActions();

			selected = true;
		}
	}

	private void initBtn()
	{
		GrowButton btnPlay = GrowButton.button("common/btn_play.png", this, "onPlay");
		// Play sits 140*scaleFactor below the centre; the bottom row sits 20*scaleFactor above the
		// bottom edge at the left, centre and right.
		btnPlay.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2-scaleFactor*140));
		addChild(btnPlay);
		btnPlay.setScale(scaleFactor/3.0f);

		GrowButton btnSetting = GrowButton.button(cache.getSpriteFrame("btn_setting.png"), this, "onSetting");
		btnSetting.setPosition(CGPoint.ccp(scaleFactor*20, scaleFactor*20));
		addChild(btnSetting);
		btnSetting.setScale(scaleFactor/4.0f);


		GrowButton btnGameCenter = GrowButton.button(cache.getSpriteFrame("btn_achievement.png"), this, "onGameCenter");
		btnGameCenter.setPosition(CGPoint.ccp(winSize.width/2, scaleFactor*20));
		addChild(btnGameCenter);
		btnGameCenter.setScale(scaleFactor/4.0f);

		GrowButton btnShop = GrowButton.button(cache.getSpriteFrame("btn_select.png"), this, "onShop");
		btnShop.setPosition(CGPoint.ccp(winSize.width-scaleFactor*20, scaleFactor*20));
		addChild(btnShop);
		btnShop.setScale(scaleFactor/4.0f);
	}

	public void onPlay(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);

		// With the cache cleared, GameScene has to load its own sheets, which its constructor
		// does.
		cache.removeAllSpriteFrames();

		CCDirector.sharedDirector().replaceScene(GameScene.scene());
	}

	public void onSetting(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);

		cache.removeAllSpriteFrames();

		CCDirector.sharedDirector().replaceScene(SettingScene.scene(0));
	}

	public void onGameCenter(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);

		// The leaderboard opens without leaving this scene, so the frame cache is kept.
		activity.showLeaderBoard();
	}

	public void onShop(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);

		cache.removeAllSpriteFrames();

		CCDirector.sharedDirector().replaceScene(ShopScene.scene(0));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		CGPoint posTouch = convertTouchToNodeSpace(event);

		// Each check runs on its own, so a touch inside both boxes would apply the guy and then
		// the girl. chaType is written even when the animation call changes nothing.
		if(CGRect.containsPoint(spGuy.getBoundingBox(), posTouch))
		{
			initCharacterAnimation(true);
			activity.chaType = 0;
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		}

		if(CGRect.containsPoint(spGirl.getBoundingBox(), posTouch))
		{
			initCharacterAnimation(false);
			activity.chaType = 1;
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		}

		return super.ccTouchesBegan(event);
	}
}
