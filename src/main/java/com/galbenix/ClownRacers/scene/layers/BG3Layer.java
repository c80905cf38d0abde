/*
 * Scrolls a row of nine road tiles horizontally, all sharing one sprite frame taken from a single
 * image. The owner lowers the public offset; whenever it passes one scaled tile width, draw adds
 * that width back and rotates the array left so the first tile moves to the end, then places and
 * visits every tile itself, since none is added as a child.
 */
package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGSize;

public class BG3Layer extends CCLayer {
	private ClownRacers activity;
	private CGSize winSize;
	private final int BG_WIDTH = 77;
	private final int COUNT = 9;
	private CCSprite[] spBG = new CCSprite[COUNT]; 
	public float offset;
	private CCSpriteFrame frame = null;

	public BG3Layer(){		
		activity = ClownRacers.shared();
		winSize = CCDirector.sharedDirector().winSize();		

		init();
	}

	private void init(){

		// Load image not separately, just create frame
		frame = CCSprite.sprite("common/bg/road.jpg").displayedFrame();
		for(int i = 0 ; i < COUNT ; i++ ){
			spBG[i] = CCSprite.sprite(frame); 
			spBG[i].setAnchorPoint(0,0);

			float scale = activity.scaleImage;
			
			spBG[i].setScale(scale/3);
		}
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		if( offset < -BG_WIDTH * activity.scaleImage ){
			offset +=  BG_WIDTH * activity.scaleImage ;

			CCSprite sp = spBG[0];
			for(int i = 0 ; i < COUNT - 1; i++ )
				spBG[i] = spBG[i+1];
			
			spBG[COUNT - 1] = sp;
		}
		
		for(int i = 0 ; i < COUNT ; i++ ){
			// Index i-2 keeps two tiles left of offset; with scaleImage 3 the step is 231, so
			// offset -240 wraps to -9 and tile 0 sits at -471.
			spBG[i].setPosition(  offset + (i-2) * BG_WIDTH* activity.scaleImage , 0);
			spBG[i].visit(gl);
		}
	}
}
