/*
 * Runs the vehicle shop: a scrolling list of vehicles, the coin balance and, under the centred
 * vehicle, either a selected badge, a select button, or buy and unlock buttons with a price. Three
 * indices drive it: activity.vehicleType is the vehicle in use, chaType is the one the list last
 * settled on, and tmp_chaType is the one centred while scrolling. The scroll callbacks move
 * tmp_chaType and then chaType, and updateState redraws the controls from them. Unlocking spends
 * coins when the balance covers the price and otherwise opens the purchase scene. The type passed
 * to scene() is kept to decide where back leads.
 */
package com.galbenix.ClownRacers.scene;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.SoundManager;
import com.galbenix.ClownRacers.scene.layers.CharacterScrollView;
import com.galbenix.ClownRacers.scene.node.CCScrollView;
import com.galbenix.ClownRacers.scene.node.CCScrollViewDelegate;
import com.galbenix.nodes.GrowButton;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ShopScene extends CCLayer implements CCScrollViewDelegate {
	
	private CGSize winSize;
	private int scaleFactor;
	
	private ClownRacers activity;
	
	/**
	 * A non-zero value sends back to the game-over screen and zero sends back to the menu; the
	 * value is also handed to IapScene.
	 */
	int mType;
	/**
	 * The vehicle the list last settled on; onUnlock and onSelect act on this one.
	 */
	int chaType;
	/**
	 * The vehicle currently centred, updated while scrolling; updateState shows the controls for
	 * this one.
	 */
	int tmp_chaType;
	
	CCLabel lblCoin;
	CCLabel lblPrice;
	
	/**
	 * Coin count on screen, which updateCoin steps toward activity.coin.
	 */
	private int mCoin;
	
	//价钱
	private int[] priceVehicle = {1000,1000,1000,1000,5000,5000,5000,5000,5000,5000,10000,10000,10000,10000,10000};
	
	GrowButton btnSelect;
	GrowButton btnBuy;
	GrowButton btnUnlock;
	
	CCSprite spSelected;
	
	//车辆滚动列表
	CharacterScrollView _scrollView;
	
	CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	
	public static CCScene scene(int type) {
    	CCScene scene = CCScene.node();
    	CCLayer layer = new ShopScene(type);
    	scene.addChild(layer);
    	return scene;
    }
	
	public ShopScene(int type)
	{
		ClownRacers activity = ClownRacers.shared();
		mType = type;
		mCoin = activity.coin;
		
		this.activity = activity;
		
		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;
		
		chaType = activity.vehicleType;
		tmp_chaType = chaType;
		
		initBG();
		initBtn();
		//滚动到当前车辆
		_scrollView.layoutInit(tmp_chaType);
		// Must follow initBG and initBtn, because it touches spSelected, lblPrice and the three
		// buttons they create, and the scroll view they built has just been moved to the vehicle
		// in use.
		updateState();
	}
	
	private void initBtn()
	{
		btnSelect = GrowButton.button("common/shop/btnSelect.png", this, "onSelect");
		btnSelect.setPosition(winSize.width/2.0f, winSize.height*0.2f);
		addChild(btnSelect);
		btnSelect.setScale(scaleFactor / 4.0f);
		btnSelect.setVisible(false);
		
		btnUnlock = GrowButton.button("common/shop/btnUnlock.png", this, "onUnlock");
		btnUnlock.setPosition(winSize.width/2.0f - scaleFactor*50, winSize.height*0.2f);
		addChild(btnUnlock);
		btnUnlock.setVisible(false);
		btnUnlock.setScale(scaleFactor / 4.0f);
		
		btnBuy = GrowButton.button("common/shop/btnBuy.png", this, "onBuy");
		btnBuy.setPosition(winSize.width/2.0f + scaleFactor*50, winSize.height*0.2f);
		addChild(btnBuy);
		btnBuy.setVisible(false);
		btnBuy.setScale(scaleFactor / 4.0f);
		
		//开始游戏按钮
		GrowButton btnPlay = GrowButton.button("common/btn_play.png", this, "onPlay");
		btnPlay.setPosition(winSize.width/2.0f, winSize.height*0.08f);
		addChild(btnPlay);
		btnPlay.setScale(scaleFactor / 3.0f);
		
		//返回按钮
		GrowButton btnBack = GrowButton.button("common/btn_back.png", this, "onBack");
		btnBack.setPosition(40*scaleFactor, winSize.height - 30*scaleFactor);
		addChild(btnBack);
		btnBack.setScale(scaleFactor / 3.0f);
		
	}
	
	private void initBG()
	{
		CCSprite spBG = CCSprite.sprite("common/bg/shop.jpg");
		addChild(spBG);
		spBG.setPosition(winSize.width/2.0f, winSize.height/2.0f);
		spBG.setScale(ClownRacers.shared().scaleImageFull /3.0f);
		
		//总金币
		lblCoin = CCLabel.makeLabel(String.format("%d", activity.coin), "Oswald.ttf", scaleFactor*16);
		lblCoin.setPosition(winSize.width - scaleFactor*75, winSize.height - scaleFactor*30);
		lblCoin.setAnchorPoint(0, 0.5f);
		lblCoin.setColor(ccColor3B.ccYELLOW);
		addChild(lblCoin);
		
		CCSprite spCoin = CCSprite.sprite("common/coin_front.png");
		spCoin.setPosition(winSize.width - scaleFactor*80, winSize.height - scaleFactor*30);
		spCoin.setAnchorPoint(1, 0.5f);
		addChild(spCoin);
		spCoin.setScale(scaleFactor / 4.0f);
		
		//选择值
		spSelected = CCSprite.sprite("common/shop/btnSelected.png");
		spSelected.setPosition(winSize.width / 2.0f, winSize.height*0.2f);
		addChild(spSelected);
		spSelected.setVisible(false);
		spSelected.setScale(scaleFactor / 4.0f);
		
		//价钱
		lblPrice = CCLabel.makeLabel(" ", "Oswald.ttf", scaleFactor*16);
		lblPrice.setPosition(winSize.width/2.0f, winSize.height*0.3f);
		addChild(lblPrice);
		lblPrice.setVisible(false);
		
		lblPrice.setColor(ccColor3B.ccYELLOW);
		
		// The scroll view reports back to this layer through the delegate callbacks below.
		_scrollView = new CharacterScrollView();
		addChild(_scrollView);
		_scrollView.delegate = this;
		
		//播放Coin数目刷新
		schedule("updateCoin", 0.001f);
	}
	
	public void onBack(Object sender)
	{
		cache.removeAllSpriteFrames();
		// Any non-zero type returns to the game-over screen, while the settings screen checks for
		// exactly 1.
		if (mType != 0) {
			CCDirector.sharedDirector().replaceScene(OverScene.scene());
		}else {
			CCDirector.sharedDirector().replaceScene(MenuScene.scene());
		}
		
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		
	}
	
	//解锁
	public void onUnlock(Object sender) {
		//价钱不超过当前金币
		if (priceVehicle[chaType] <= activity.coin)
		{
			// Having the price is enough: at price 1000, a balance of 1000 unlocks with 0 left.
			// Unlocking also makes the vehicle current.
			activity.coin -= priceVehicle[chaType];
			activity.lockState[chaType] = true;   //解锁
			activity.vehicleType = chaType;
			
			updateState();
			
			lblCoin.setString(String.format("%d", activity.coin));          //显示余额
		}
		else
		{
			// When coins fall short, the frames are cleared and the purchase scene opens with the
			// same type.
			cache.removeAllSpriteFrames();
			//内购界面
			CCDirector.sharedDirector().replaceScene(IapScene.scene(mType));
		}
		
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
	}
	
	//状态更新
	private void updateState()
	{
		// Everything is hidden first, so afterwards exactly one of the three states is visible.
		spSelected.setVisible(false);
		btnSelect.setVisible(false);
		btnBuy.setVisible(false);
		btnUnlock.setVisible(false);
		lblPrice.setVisible(false);
		
		// For example, with vehicle 2 in use and vehicle 5 centred and locked, the buy and unlock
		// buttons appear with the price 5000.
		if (tmp_chaType == activity.vehicleType)   //当前使用的车辆
		{
			spSelected.setVisible(true);
		}
		else if (activity.lockState[tmp_chaType] )   //已解锁
		{
			btnSelect.setVisible(true);
		}
		else {
			btnBuy.setVisible(true);
			btnUnlock.setVisible(true);
			lblPrice.setVisible(true);
			
			lblPrice.setString(String.format("%d", priceVehicle[tmp_chaType]));   //未解锁的显示价钱
		}
	}
	
	public void onBuy(Object sender)
	{
		 
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		cache.removeAllSpriteFrames();
		CCDirector.sharedDirector().replaceScene(IapScene.scene(mType));
	}
	
	public void onSelect(Object sender)
	{
		// Makes the settled vehicle the one in use. Once tmp_chaType matches it, updateState swaps
		// the select button for the selected badge.
		activity.vehicleType = chaType;
		updateState();
		
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		
	}
	
	
	
	public void onPlay(Object sender)
	{
		cache.removeAllSpriteFrames();
		//开始游戏
		CCDirector.sharedDirector().replaceScene(GameScene.scene());
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
	}

	@Override
	public void scrollViewDidScroll(CCScrollView view) {

		// layout() returns the centred index or -1; on -1 the previous index is kept.
		int index = _scrollView.layout();
		
		if (index != -1) {
			tmp_chaType = index;
		}
		
		updateState();
	}

	/**
	 * Zoom needs no handling; the empty body only satisfies the delegate interface.
	 */
	@Override
	public void scrollViewDidZoom(CCScrollView view) {

	}

	@Override
	public void scrollViewDidEnd(CCScrollView view) {
		// Snaps the list to the last centred vehicle and then commits it to chaType. The scroll
		// sound plays only when the settled vehicle changed.
		_scrollView.layoutFinal(tmp_chaType);
		
		if (chaType != tmp_chaType) {
			chaType = tmp_chaType;
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_SCROLL);
		}
		
		updateState();
		
	}
	
	public void updateCoin(float dt)
	{
		// Same stepping as on the game-over screen but 50 per tick. Going from 1000 down to 0, the
		// label shows 950, 900 and so on down to 50, then 0.
		if (mCoin > activity.coin + 50)
		{
			mCoin -= 50;
		}
		else if (mCoin < activity.coin - 50)
		{
			mCoin += 50;
		}
		else
			mCoin = activity.coin; 
		
		lblCoin.setString(""+mCoin);
		
	}
	
}
