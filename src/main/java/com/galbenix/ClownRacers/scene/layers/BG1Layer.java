package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Three copies of bg1 scroll side by side, each one scaled width from the last; callers only lower
 * offset, and draw places the tiles.
 */
public class BG1Layer extends CCLayer {
	private final int BG_WIDTH = 640; 	// Width of one background image
	private CCSprite spBGPrev, spBGCur, spBGNext; 
	private ClownRacers activity;
	private CGSize winSize;
	public float offset;
	
	public BG1Layer(){		
		activity = ClownRacers.shared();
		winSize = CCDirector.sharedDirector().winSize();
		init();
	}

	/**
	 * All three tiles get the same tint so that a swap never shows a tile of a different colour.
	 */
	public void setMyColor(ccColor3B color){
		spBGPrev.setColor(color);
		spBGCur.setColor(color);
		spBGNext.setColor(color);
	}
	
	private void init(){
		
		 /* Create Prv,Curr, Next Images */
		spBGPrev = CCSprite.sprite("common/bg/bg1.jpg"); 
		spBGCur = CCSprite.sprite("common/bg/bg1.jpg"); 
		spBGNext = CCSprite.sprite("common/bg/bg1.jpg"); 

		spBGPrev.setAnchorPoint(0,0);
		spBGCur.setAnchorPoint(0,0);
		spBGNext.setAnchorPoint(0,0);

		// Scale all images depending on the screen size.
		float scale = activity.scaleImage;
		spBGPrev.setScale(scale/3);
		spBGCur.setScale(scale/3);
		spBGNext.setScale(scale/3);

		addChild(spBGPrev);
		addChild(spBGCur);
		addChild(spBGNext);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		
		/*
		   Calculate the offset position, The offset  decreases along time.
		   if the offset defines one side of the background, 
		   make current background as next background. Etc....swap.
		*/
		if( offset < -BG_WIDTH * activity.scaleImage ){
			// Once offset passes one full scaled width to the left, that width is added back and
			// the tiles rotate so the one that slid off becomes Next. With scaleImage 2, an offset
			// of -1290 becomes -10.
			offset +=  BG_WIDTH * activity.scaleImage ;

			CCSprite sp = spBGPrev;
			spBGPrev = spBGCur;
			spBGCur = spBGNext;
			spBGNext = sp;
			spBGNext.setAnchorPoint(0,0);
		}

		// draw three images
		spBGPrev.setPosition(  offset-BG_WIDTH * activity.scaleImage , 0);
		// Prev, Cur and Next sit one width apart, so together they cover three widths with no gap.
		spBGCur.setPosition( offset, 0);
		spBGNext.setPosition(  offset + BG_WIDTH* activity.scaleImage, 0);
	}
}
