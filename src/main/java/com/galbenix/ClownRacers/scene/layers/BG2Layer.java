package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/**
 * Middle parallax strip of three bg2 tiles, laid out and wrapped the same way as BG1Layer.
 */
public class BG2Layer extends CCLayer {
	// Width of one background image
	private final int BG_WIDTH = 640; 

	private CCSprite spBGPrev, spBGCur, spBGNext; 
	
	// ClownRacers activity
	private ClownRacers activity;
	
	private CGSize winSize;

	// Total offset of Image position 
	public float offset;

	public BG2Layer(){
		activity = ClownRacers.shared();
		winSize = CCDirector.sharedDirector().winSize();
		init();
	}

	private void init(){
		
		// Create Prv,Curr, Next Images 
		spBGPrev = CCSprite.sprite("common/bg/bg2.png"); 
		spBGCur = CCSprite.sprite("common/bg/bg2.png"); 
		spBGNext = CCSprite.sprite("common/bg/bg2.png"); 

		// Set the anchor point  for Three Images 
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
		   Calculate the Offset Position, The offset decreases along time.
		   if the offset defines one side of the background, 
		   make current background as next background. Etc....So Swap.
		*/
		if( offset < -BG_WIDTH * activity.scaleImage ){
			// The wrap keeps offset within one scaled width, so the positions stay small however
			// long the game runs. The leftmost tile is recycled as Next.
			offset +=  BG_WIDTH * activity.scaleImage ;

			CCSprite sp = spBGPrev;
			spBGPrev = spBGCur;
			spBGCur = spBGNext;
			spBGNext = sp;
			spBGNext.setAnchorPoint(0,0);
		}
		// draw three images
		spBGPrev.setPosition( offset-BG_WIDTH* activity.scaleImage , 0);
		// Tiles sit at offset minus one width, at offset and at offset plus one width.
		spBGCur.setPosition( offset, 0);
		spBGNext.setPosition( offset + BG_WIDTH* activity.scaleImage, 0);
	}
}
