/*
 * Runs one round of the race. The constructor stacks parallax backgrounds and the road, adds the
 * looping character animation, picks rain or a random tint, and schedules updateGame every 0.01 s
 * plus score and speed ticks each second. updateGame scrolls each layer, applies gravity to the
 * character, and asks the road for a collision code: positive ends the round, -1 adds a coin.
 * changeLine and jump are input entry points, and gameOver banks the coins and switches to the
 * over scene.
 */
package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.SoundManager;
import com.galbenix.ClownRacers.scene.GameScene;
import com.galbenix.ClownRacers.scene.OverScene;
import com.galbenix.ClownRacers.scene.node.MyRain;
import com.galbenix.nodes.MyBlink;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameLayer extends CCLayer {
	private RoadLayer roadLayer;
	private BG1Layer bg1;
	private BG2Layer bg2;
	private BG3Layer bg3;
	private BG4Layer bg4;
	private ClownRacers activity;
	private CGSize winSize;
	private int scaleFactor;

	/**
	 * Number of animation frames per character, indices 0 to 4.
	 */
	public final static int CHARACTER_COUNT = 5;

	private CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	
	/**
	 * Per-second values before scaleFactor; a 600 jump under -1500 gravity peaks after about 0.4
	 * s, roughly 120 units up.
	 */
	public static final int SPEED_Y = 600;
	public static final int ACC_Y = -1500;
	public static final int SPEED_X = 600;
	
	CCSprite spChar;
	int nPlayerLine;
	int m_nCoin;     
	boolean stateJump;
	float speedY;
	float speedX;
	boolean isAlive;
	
	public GameLayer(GameScene parent){
		
		mParent = parent;
		
		setPosition(0, 0);
		setAnchorPoint(0.0f, 0.0f);
		
		activity = ClownRacers.shared();
		winSize = CCDirector.sharedDirector().winSize();

		scaleFactor = activity.scaleImage;

		// initVariable must run before initCharacters because setCharacterPosition reads
		// nPlayerLine, and initRoad before the tint because it creates bg1.
		initVariable();
		initRoad();
		initCharacters();
		
		Random rnd = new Random();
		// Rain comes on one value of five, a one-in-five chance.
		int randomRain = rnd.nextInt(5);
		ccColor3B color;
		
		if(randomRain == 0){
			CCNode rainNode = CCNode.node();
			addChild(rainNode);
			rainNode.setAnchorPoint(0, 0);
			rainNode.setPosition(-winSize.width / 6, -winSize.height / 2);
			MyRain rain = new MyRain(20, ccColor3B.ccWHITE, winSize.height * 2, winSize.width * 2, 0.4f);
			rain.setPosition(winSize.height / 2, winSize.width);
			addChild(rain);
			
			// Rainy rounds get a grey tint and a lightning flash every 5 s.
			color = ccColor3B.ccc3(150, 150, 150);
			
			schedule("lighting", 5.0f);
		}
		else{
			// Each channel falls in 128 to 255, so the random tint stays bright.
			int rrr = rnd.nextInt(128) + 128;
			int ggg = rnd.nextInt(128) + 128;
			int bbb = rnd.nextInt(128) + 128;
			
			color = ccColor3B.ccc3(rrr, ggg, bbb);
		}
		bg1.setMyColor(color);

		schedule("updateGame", 0.01f);
		schedule("updateScore", 1.0f);
		schedule("increaseSpeed", 1);
	}
	
	public void lighting(float dt){
		MyBlink action = MyBlink.action(0.2f, 2);
		runAction(action);
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_THUNDER);
	}
	
	private void initVariable(){
        nPlayerLine = 1;
        stateJump = false;
        speedY = 0;
        speedX = SPEED_X;
        
        isAlive = true;
        
        activity.score=0;
	}
	
	private void initRoad(){
			
		// Add order is draw order: bg1 at the back and the road on top; bg1 and bg2 are raised 100
		// * scaleFactor.
		bg1 = new BG1Layer();  
		bg1.setPosition(0, 100 * scaleFactor);
		addChild(bg1);

		bg2 = new BG2Layer();  
		bg2.setPosition(0, 100 * scaleFactor);
		addChild(bg2);

		bg4 = new BG4Layer(); 
		bg4.setPosition(0, 0);
		addChild(bg4);
		
		bg3 = new BG3Layer();  
		bg3.setPosition(0, 0);
		addChild(bg3);

		roadLayer = new RoadLayer(); 
		roadLayer.setPosition(0, 0);
		addChild(roadLayer);
	}
	
	private void initCharacters(){
		spChar = CCSprite.sprite(characterFrame(activity.vehicleType, activity.chaType, 0));
		spChar.setAnchorPoint(0.0f, 0.0f);
		addChild(spChar);
		spChar.setScale(scaleFactor / 6.0f);		

		setCharacterPosition();

		ArrayList<CCSpriteFrame> array = new ArrayList<CCSpriteFrame>();
		for(int i = 0; i < CHARACTER_COUNT; i++){
			array.add(characterFrame(activity.vehicleType, activity.chaType, i));
		}

		// Five frames at 0.1 s each loop every 0.5 s.
		CCAnimation animation = CCAnimation.animation("anim", 0.1f, array);
		CCAnimate animate = CCAnimate.action(animation);
		CCRepeatForever forever = CCRepeatForever.action(animate); 
		spChar.runAction(forever);
	}
	
	private void setCharacterPosition(){
		float x, y;
		x = 0; y = 0;
		if(nPlayerLine == 1){
			x = -15;
			y = 60;
		}
		else
			y = 30;

		spChar.setPosition(x * scaleFactor, y * scaleFactor);
	}
	
	private CCSpriteFrame characterFrame(int type, int gender, int index){
		// Type 0, gender 1, index 2 gives "car112.png"; the frame must already be in the shared
		// cache.
		return cache.getSpriteFrame(String.format(Locale.US, "car%d%d%d.png", type+1, gender, index));
	}
	
	public void updateScore(float f){
		activity.score++;
		mParent.lblScore.setString(String.format(Locale.US, "Score : %d", activity.score));
	}
	
	public void updateGame(float dt){
		// With speedX 600, dt 0.01 and scaleFactor 2, dx is 12: the road layers move 12, bg2 6 and
		// bg1 3, giving parallax.
		float dx = speedX * dt * scaleFactor;

		roadLayer.offset -= dx;	
		
		bg1.offset -= dx / 4;
		bg2.offset -= dx / 2;

		bg3.offset -= dx;
		bg4.offset -= dx;

		// calculate speed for y-axis
		speedY += ACC_Y * dt;

		float y = spChar.getPosition().y;

		if(stateJump) // if character jumps.
			y += speedY * dt * scaleFactor;
		
		// Clamps to the current line's ground; landing clears stateJump so jump works again.
		if(nPlayerLine == 1){
			if(y < scaleFactor * 60){
				y = scaleFactor * 60;
				stateJump = false;
			}
		}
		else if(y < scaleFactor * 30){
			y = scaleFactor * 30;
			stateJump = false;
		}

		// x stays where setCharacterPosition put it for the line, -15 on line 1.
		spChar.setPosition(spChar.getPosition().x, y);

		// check collision of the character with the road objects
		int rtn = roadLayer.checkCollision(spChar.getBoundingBox(), nPlayerLine);
		if(rtn > 0){
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_COLL);
			isAlive = false;
			// Stops updateGame, scoring, speed and lightning; gameOver is scheduled afterwards so
			// it still runs a second later.
			unscheduleAllSelectors();

			MyBlink action = MyBlink.action(0.3f, 1);
			runAction(action);

			schedule("gameOver", 1.0f);
			// Codes 1 to 4 fling the character toward the top-right corner while turning it -90
			// degrees over 0.8 s; code 5 removes it.
			switch(rtn){
			case 1:
			case 2:
			case 3:
			case 4:
				CCMoveTo moveTo = CCMoveTo.action(0.8f, CGPoint.ccp(winSize.width, winSize.height));
				CCRotateBy rotate = CCRotateBy.action(0.8f, -90);
				CCSpawn spa = CCSpawn.actions(moveTo, rotate);
				spChar.runAction(spa);
				break;

			case 5: 
				spChar.removeFromParentAndCleanup(true);
				break;

			}
		}

		// -1 means a coin was picked up; it cannot coincide with a crash, which needs a positive
		// code.
		if(rtn == -1){
			m_nCoin++;
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_GET_COIN);
			mParent.lblCoin.setString(String.format(Locale.US, "%d", m_nCoin));
		}
	}
	
	public void gameOver(float dt){

		// Unscheduling first makes this run only once.
		unschedule("gameOver");
		activity.coin += m_nCoin;

		// Drops every cached frame, including the character frames this layer looked up.
		cache.removeAllSpriteFrames();

		CCDirector.sharedDirector().replaceScene(OverScene.scene());
	}
	
	public void increaseSpeed(float dt){
        // Speed grows by 1 each second, about 60 per minute.
        speedX += 1;
	}
	
	public void changeLine(){
		
		if(isAlive){
			// Toggles between 0 and 1; mid-jump, y restarts from the new line's base and the jump
			// carries on from there.
			nPlayerLine = 1 - nPlayerLine;
			setCharacterPosition();

			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_CLICK);
		}
	}
	
	public void jump(){
		// A jump only starts from the ground and while alive.
		if(!stateJump && isAlive){
			stateJump = true;
			speedY = SPEED_Y;
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_JUMP);
		}
	}
	
	GameScene mParent;
}
