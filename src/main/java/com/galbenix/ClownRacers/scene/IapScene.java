/*
 * Shows the coin store: three coin images with buy buttons beneath them, a back button and a
 * running coin total in the corner. Each buy button plays a click and calls the matching coin1,
 * coin2 or coin3 method on the shared ClownRacers activity. updateCoin, scheduled from initBtn,
 * then steps the displayed total toward activity.coin on every tick. The tag passed to scene() is
 * kept only to hand back to ShopScene when leaving.
 */
package com.galbenix.ClownRacers.scene;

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
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class IapScene extends CCLayer
{

	private ClownRacers activity;

	// Size
	private int scaleFactor;
	private CGSize winSize;
	private CCSpriteFrameCache cache;

	// Variable
	private CCLabel lblCoin;
	/**
	 * mCoin is the value currently shown, which lags activity.coin while counting; mType is the
	 * tag from scene().
	 */
	private int mCoin,mType;

	// Scene
	public static CCScene scene(int tag)
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new IapScene(tag);
		scene.addChild(layer);
		return scene;
	}

	public IapScene(int tag)
	{
		cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		activity = ClownRacers.shared();

		mType = tag;
		// Starting mCoin at the current balance means the label counts only when the balance
		// changes while this screen is open.
		mCoin = activity.coin;
		setPosition(0, 0);
		setAnchorPoint(0, 0);

		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;

		// Both sheets must be in the shared cache before initBG and initBtn look up frames by
		// name.
		cache.addSpriteFrames("common/iap.plist");
		cache.addSpriteFrames("common/setting.plist");

		initBG();
		initBtn();
	}

	private void initBG()
	{
		CCSprite spBG = CCSprite.sprite("common/bg/shop.jpg");
		addChild(spBG);
		spBG.setPosition(winSize.width / 2.0f, winSize.height / 2.0f);
		// The background scales by scaleImageFull, unlike the other sprites, which use scaleImage.
		spBG.setScale(ClownRacers.shared().scaleImageFull/3.0f);

		CCSprite spCoin1 = CCSprite.sprite(cache.getSpriteFrame("coin1.png"));
		spCoin1.setPosition(winSize.width/2.0f, winSize.height*0.91f);
		addChild(spCoin1);
		spCoin1.setScale(scaleFactor/2.0f);

		CCSprite spCoin2 = CCSprite.sprite(cache.getSpriteFrame("coin2.png"));
		spCoin2.setPosition(winSize.width/2.0f, winSize.height*0.61f);
		addChild(spCoin2);
		spCoin2.setScale(scaleFactor / 2.0f);

		CCSprite spCoin3 = CCSprite.sprite(cache.getSpriteFrame("coin3.png"));
		spCoin3.setPosition(winSize.width/2.0f, winSize.height*0.31f);
		addChild(spCoin3);
		spCoin3.setScale(scaleFactor / 2.0f);

		lblCoin = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.coin), "Oswald.ttf", 16*scaleFactor);
		// The label is anchored left at width - 75*scaleFactor, while the icon below is anchored
		// right at width - 80*scaleFactor, leaving a gap of 5*scaleFactor between them.
		lblCoin.setPosition(winSize.width - scaleFactor * 75, winSize.height-scaleFactor*30);
		lblCoin.setAnchorPoint(0.0f, 0.5f);
		lblCoin.setColor(ccColor3B.ccYELLOW);
		addChild(lblCoin);

		CCSprite spCoin = CCSprite.sprite("common/coin_front.png");
		spCoin.setPosition(winSize.width - scaleFactor*80, winSize.height-scaleFactor*30);
		spCoin.setAnchorPoint(1.0f, 0.5f);
		spCoin.setScale(scaleFactor/4.0f);
		addChild(spCoin);
	}

	private void initBtn()
	{
		GrowButton btnCoin1 = GrowButton.button(cache.getSpriteFrame("btn1.png"), this, "onCoin1");
		// Each buy button sits 0.16 of the screen height below its coin image (0.91 to 0.75, 0.61
		// to 0.45, 0.31 to 0.15).
		btnCoin1.setPosition(winSize.width/2.0f, winSize.height*0.75f);
		addChild(btnCoin1);
		btnCoin1.setScale(scaleFactor/2.0f);

		GrowButton btnCoin2 = GrowButton.button(cache.getSpriteFrame("btn2.png"), this, "onCoin2");
		btnCoin2.setPosition(winSize.width/2.0f, winSize.height*0.45f);
		addChild(btnCoin2);
		btnCoin2.setScale(scaleFactor / 2.0f);

		GrowButton btnCoin3 = GrowButton.button(cache.getSpriteFrame("btn3.png"), this, "onCoin3");
		btnCoin3.setPosition(winSize.width/2.0f, winSize.height*0.15f);
		addChild(btnCoin3);
		btnCoin3.setScale(scaleFactor / 2.0f);

		GrowButton btnBack = GrowButton.button(cache.getSpriteFrame("btnBack.png"), this, "onBack");
		btnBack.setPosition(winSize.width/2.0f, winSize.height*0.05f);
		btnBack.setScale(scaleFactor/4.0f);
		addChild(btnBack);

		// An interval of 0.001 s is shorter than any frame, so updateCoin runs on every frame in
		// practice.
		schedule("updateCoin", 0.001f);
	}

	public void onBack(Object sender)
	{
		// Emptying the shared frame cache before switching drops the iap and setting sheets loaded
		// here.
		cache.removeAllSpriteFrames();

		CCDirector.sharedDirector().replaceScene(ShopScene.scene(mType));

		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
	}

	public void onCoin1(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		activity.coin1();
	}

	public void onCoin2(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		activity.coin2();
	}

	public void onCoin3(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		activity.coin3();
	}

	public void updateCoin(float delta)
	{
		// The shown value moves by 100 per tick until it is within 100 of the real balance, then
		// snaps to it. From 0 toward 350 it shows 100, 200, 300, then 350; counting down works the
		// same way.
		if(mCoin > activity.coin + 100) mCoin -= 100;
		else if(mCoin < activity.coin - 100) mCoin += 100;
		else mCoin = activity.coin;

		lblCoin.setString("" + mCoin);
	}

}
