/*
 * Shows a settings screen with toggles for music and sound, a button that opens a link from a
 * string resource, and a back button. The toggles start from the activity's music and sound flags
 * and flip those flags when tapped. Turning music on also starts looping background music, and
 * turning it off stops it. The type passed to scene() decides where back goes: 1 returns to the
 * game-over screen, and any other value goes to the main menu.
 */
package com.galbenix.ClownRacers.scene;

import android.content.Intent;
import android.net.Uri;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.R;
import com.galbenix.ClownRacers.SoundManager;
import com.galbenix.nodes.GrowButton;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SettingScene extends CCLayer {

	private CGSize winSize;
	private int scaleFactor;
	
	private ClownRacers activity;
	
	/**
	 * Caller code, where 1 means the screen was opened from the game-over screen; only onBack
	 * reads it.
	 */
	int mType;
	
	private CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	
	public static CCScene scene(int type) {
    	CCScene scene = CCScene.node();
    	CCLayer layer = new SettingScene(type);
    	scene.addChild(layer);
    	return scene;
    }
	
	public SettingScene(int type)
	{
		mType = type;
		
		
		activity = ClownRacers.shared();
		
		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;
		
		setIsTouchEnabled(true);
		
		// Supplies the btnOn, btnOff, btnFB and btnBack frames that initBtn fetches, so it must
		// load before initBtn runs.
		cache.addSpriteFrames("common/setting.plist");
		
		initBG();
		initBtn();
	}
	
	private void initBG()
	{
		CCSprite spBG = CCSprite.sprite("common/bg/shop.jpg");
		addChild(spBG);
		spBG.setPosition(winSize.width/2.0f, winSize.height/2.0f);
		spBG.setScale(ClownRacers.shared().scaleImageFull / 3.0f);
		
		CCLabel lblTitle = CCLabel.makeLabel("Settings", "Oswald.ttf", 24*scaleFactor);
		// Placing the title's centre 1.2 label heights below the top leaves a margin that grows
		// with the font size.
		lblTitle.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height - lblTitle.getContentSize().height*1.2f));
		addChild(lblTitle);
		
		CCLabel lblMusic = CCLabel.makeLabel("music", "Oswald.ttf", 16*scaleFactor);
		lblMusic.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f + 90*scaleFactor));
		addChild(lblMusic);
		
		CCLabel lblSound = CCLabel.makeLabel("sound", "Oswald.ttf", 16*scaleFactor);
		lblSound.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f - 6*scaleFactor));
		addChild(lblSound);
		
	}
	
	private void initBtn()
	{
		
		CCSprite item1 = CCSprite.sprite(cache.getSpriteFrame("btnOn.png"));
		CCSprite item2 = CCSprite.sprite(cache.getSpriteFrame("btnOff.png"));
		
		// One item shows btnOn normally and btnOff when pressed, and the other does the reverse.
		// Toggle index 0 is the on state and index 1 the off state.
		CCMenuItemSprite itemOn = CCMenuItemSprite.item(item1, item2);
		CCMenuItemSprite itemOff = CCMenuItemSprite.item(item2, item1);
		
		CCMenuItemToggle btnMusic = CCMenuItemToggle.item(this, "onMusic", itemOn, itemOff);
		btnMusic.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f + scaleFactor*120));
		// Index 0 when music is on and 1 when it is off, so the shown state matches the flag
		// before any tap.
		btnMusic.setSelectedIndex(activity.music?0:1);
		btnMusic.setScale(scaleFactor / 4.0f);
		
		// A second pair of items is built for the sound toggle, reusing the same two sprites.
		itemOn = CCMenuItemSprite.item(item1, item2);
		itemOff = CCMenuItemSprite.item(item2, item1);
		
		CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "onSound", itemOn, itemOff);
		btnSound.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f + 24*scaleFactor));
		btnSound.setSelectedIndex(activity.sound?0:1);
		btnSound.setScale(scaleFactor / 4.0f);
		
		CCMenu menu = CCMenu.menu(btnMusic, btnSound);
		// The menu sits at the origin so the toggles' positions act as screen coordinates.
		menu.setPosition(0,0);    //坐标
		menu.setAnchorPoint(0,0);
		addChild(menu);
		
		GrowButton btnFB = GrowButton.button(cache.getSpriteFrame("btnFB.png"), this, "onFB");
		btnFB.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height/2.0f - scaleFactor*72));
		addChild(btnFB);
		btnFB.setScale(scaleFactor / 4.0f);
		
		GrowButton btnBack = GrowButton.button(cache.getSpriteFrame("btnBack.png"), this, "onBack");
		btnBack.setPosition(CGPoint.ccp(winSize.width/2.0f, winSize.height*0.5f - scaleFactor*144));
		addChild(btnBack);
		btnBack.setScale(scaleFactor / 4.0f);
		
	}
	
	public void onMusic(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		
		// Flips the flag first and then acts on the new value: on starts B_BGM looping, off stops
		// it.
		activity.music = !activity.music;
		
		if (activity.music)
			SoundManager.sharedManager().playBGM(SoundManager.BGM_ID.B_BGM, true);
		else
			SoundManager.sharedManager().stopBGM();
	}
	
	public void onSound(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		// Only the flag changes; nothing is started or stopped here.
		activity.sound = !activity.sound;
	}
	
	public void onFB(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		Intent intent = new Intent();
	    intent.setAction("android.intent.action.VIEW");
	    // Opens the URL from the favebook_app_url resource with a VIEW intent, which hands control
	    // to whatever app handles it.
	    intent.setData(Uri.parse(activity.getResources().getString(R.string.favebook_app_url)));
	    ClownRacers.shared().startActivity(intent);
	}
	
	public void onBack(Object sender)
	{
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		// Frees this screen's frames before the next scene loads its own.
		cache.removeAllSpriteFrames();
		if (mType == 1) {
			CCDirector.sharedDirector().replaceScene(OverScene.scene());
		}else {
			CCDirector.sharedDirector().replaceScene(MenuScene.scene());
		}
	}
	

}
