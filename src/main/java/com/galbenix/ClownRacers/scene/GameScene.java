/*
 * Builds the in-game screen and routes screen touches to the GameLayer that runs the play. The
 * screen holds a background, the rotated GameLayer, a coin counter and score label, two touch
 * buttons and a translucent strip. Each construction adds one to a counter in preferences and
 * loads the chosen car's and the obstacle sprite sheets into the shared frame cache. It then calls
 * initBG, which builds the GameLayer partway through, so children are added in drawing order.
 * lblCoin and lblScore are public and start at "0" and "score : 0"; this class never changes them
 * afterwards.
 */
package com.galbenix.ClownRacers.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.scene.layers.GameLayer;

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

public class GameScene extends CCLayer
{
	private GameLayer mGameLayer;

	private ClownRacers activity;

	// Size
	private int scaleFactor;
	private CGSize winSize;
	private CCSpriteFrameCache cache;

	// Variable
	private CCSprite spBtn1, spBtn2;
	public CCLabel lblCoin, lblScore;

	// Scene
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new GameScene();
		scene.addChild(layer);
		return scene;
	}

	public GameScene()
	{
		cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		activity = ClownRacers.shared();

		// Each new game scene adds one to the "count" integer in the private "video" preferences,
		// starting from 0 when the key is absent.
		SharedPreferences setting =  activity.getSharedPreferences("video", Context.MODE_PRIVATE);
		int count = setting.getInt("count", 0);
		count += 1;
		SharedPreferences.Editor edit = setting.edit();
		edit.putInt("count", count);
		edit.apply();

		setPosition(0, 0);
		setAnchorPoint(0, 0);

		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;

		setIsTouchEnabled(true);

		// The sheet number is one more than vehicleType, so vehicleType 0 loads car1.plist.
		cache.addSpriteFrames(String.format(Locale.US,
				"common/Vehicle/car%d.plist",
				activity.vehicleType + 1));

		cache.addSpriteFrames("common/obs.plist");

		// winSize and scaleFactor must be set before this call, since every layout step below
		// reads them.
		initBG();
	}

	private void initBG()
	{
		CCSprite spBG = CCSprite.sprite("common/bg.jpg");
		addChild(spBG);
		spBG.setPosition(winSize.width / 2.0f, winSize.height / 2.0f);
		spBG.setColor(ccColor3B.ccWHITE);
		spBG.setScale(scaleFactor/3.0f);

		// The game layer is added right after the background, so it draws above it but below the
		// HUD, buttons and mask added afterwards.
		initGameLayer();

		CCSprite spCoin = CCSprite.sprite("common/coin_front.png");
		spCoin.setPosition(scaleFactor*10, winSize.height - scaleFactor*30);
		spCoin.setAnchorPoint(0.0f, 0.5f);
		addChild(spCoin);
		spCoin.setScale(scaleFactor/4.0f);

		lblCoin = CCLabel.makeLabel("0", "Oswald.ttf", 24*scaleFactor);
		lblCoin.setColor(ccColor3B.ccBLUE);
		// The coin icon is anchored left at 10*scaleFactor, so its right edge is at its width plus
		// 10*scaleFactor, and the label starts another 10*scaleFactor further right.
		lblCoin.setPosition(spCoin.getBoundingBox().size.width + scaleFactor*20, winSize.height - scaleFactor*30);
		lblCoin.setAnchorPoint(0.0f, 0.5f);
		addChild(lblCoin);

		lblScore = CCLabel.makeLabel("score : 0", "Oswald.ttf", 24.0f*scaleFactor);
		lblScore.setColor(ccColor3B.ccBLUE);
		lblScore.setPosition(winSize.width-scaleFactor*10, winSize.height-scaleFactor*30);
		lblScore.setAnchorPoint(1.0f, 0.5f);
		addChild(lblScore);

		spBtn1 = CCSprite.sprite("common/btnSwitch.png");
		spBtn1.setPosition(winSize.width/4, scaleFactor*40);
		addChild(spBtn1);
		spBtn1.setScale(scaleFactor/3.0f);

		spBtn2 = CCSprite.sprite("common/btnJump.png");
		spBtn2.setPosition(winSize.width*3/4, scaleFactor*40);
		addChild(spBtn2);
		spBtn2.setScale(scaleFactor/3.0f);

		// A second copy of the background, at opacity 40, hangs down from y = 80*scaleFactor; it
		// is added last, so it tints over the buttons.
		CCSprite spMask = CCSprite.sprite("common/bg.jpg");
		spMask.setOpacity(40);
		spMask.setScale(scaleFactor/3.0f);
		spMask.setPosition(winSize.width/2.0f, scaleFactor*80);
		spMask.setAnchorPoint(0.5f, 1.0f);
		addChild(spMask);
	}

	private void initGameLayer()
	{
		mGameLayer = new GameLayer(this);
		mGameLayer.setAnchorPoint(0, 0);
		addChild(mGameLayer);
		// The layer is turned a quarter turn about its origin and then shifted up by the screen
		// width, so the rotated content is placed back onto the screen.
		mGameLayer.setRotation(90);
		mGameLayer.setPosition(0, winSize.width);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		CGPoint posTouch = convertTouchToNodeSpace(event);

		// Each half of the screen acts as a button, not just the sprite: the left half changes
		// line and the right half jumps, and the matching sprite is tinted grey as press feedback.
		if (posTouch.x < winSize.width/2.0f) {
			mGameLayer.changeLine();
			spBtn1.setColor(ccColor3B.ccc3(150, 150, 150));
		}
		else {
			mGameLayer.jump();
			spBtn2.setColor(ccColor3B.ccc3(150, 150, 150));
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		// Both buttons are reset without checking the touch position, so a touch ending anywhere
		// clears the grey tint.
		spBtn1.setColor(ccColor3B.ccWHITE);
		spBtn2.setColor(ccColor3B.ccWHITE);
		return super.ccTouchesEnded(event);
	}
}
