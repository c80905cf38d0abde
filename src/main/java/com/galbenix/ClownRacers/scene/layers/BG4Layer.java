package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGSize;

public class BG4Layer extends CCLayer {
	private ClownRacers activity;
	private CGSize winSize;
	private final int BG_WIDTH = 105;
	private final int BG_HEIGHT = 103;
	private final int COL = 5; 
	private final int ROW = 2; 
	
	private CCSprite[][] spBG = new CCSprite[COL][ROW]; 
	public float offset;
	private CCSpriteFrame frame = null;

	public BG4Layer(){		
		activity = ClownRacers.shared();
		winSize = CCDirector.sharedDirector().winSize();		

		init();
	}

	private void init(){

		// Load image not separately, just create frame.
		frame = CCSprite.sprite("common/bg/bg4.jpg").displayedFrame();
		for(int i = 0 ; i < COL ; i++ ){
			for(int j = 0; j < ROW; j++){
				spBG[i][j] = CCSprite.sprite(frame); 
				// The top-left anchor hangs row 0 down from two tile heights above the layer origin,
				// and row 1 one tile height below it, so both rows lie above the origin.
				spBG[i][j].setAnchorPoint(0,1);

				float scale = activity.scaleImage;
				
				spBG[i][j].setScale(scale/3);
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		if( offset < -BG_WIDTH* activity.scaleImage ){
			// Each row rotates on its own, so both rows keep the same column order after a wrap.
			offset +=  BG_WIDTH * activity.scaleImage ;

			for(int j = 0 ; j < ROW; j++){
				CCSprite sp = spBG[0][j]; 
				for(int i = 0; i < COL-1; i++){
					spBG[i][j] = spBG[i+1][j];
				}
				spBG[COL - 1][j] = sp;
			}
		}

		for(int i = 0 ; i < COL ; i++ )
		for(int j = 0; j < ROW; j++){
			spBG[i][j].setPosition(  offset + i * BG_WIDTH * activity.scaleImage , (ROW - j) * BG_HEIGHT * activity.scaleImage);
			// The grid sprites are not children, so visit draws them by hand after the layer
			// itself.
			spBG[i][j].visit(gl);
		}
	}
}
