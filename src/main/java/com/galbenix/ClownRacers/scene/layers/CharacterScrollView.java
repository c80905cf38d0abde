/*
 * Horizontal carousel of 15 shop images on an inner layer handed to the scroll view. Items sit one
 * STEP apart, and MARGIN puts item 0 at screen centre when the content offset is zero. A 0.01 s
 * schedule reruns layout, which lifts and shrinks items by their distance from centre and reports
 * the largest one.
 */
package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.scene.node.CCScrollView;

import java.util.Locale;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CharacterScrollView extends CCScrollView {

	private ClownRacers activity;
	private CGSize winSize;
	private int scaleFactor;
	CCSprite[] spItem;

	CCLayer layer;

	public CharacterScrollView(){
		activity = ClownRacers.shared();
		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = activity.scaleImage;
		init();
		setDirection(CCScrollViewDirection.CCScrollViewDirectionHorizontal);
	}

	private void init(){
		float MARGIN = winSize.width / 2 - scaleFactor * 120;
		float STEP = scaleFactor * 120;

		layer = CCLayer.node();

		spItem = new CCSprite[15];
		for(int i = 0; i < 15; i++){
			spItem[i] = CCSprite.sprite(String.format(Locale.US, "common/shop/%d.png", i+1));
			spItem[i].setPosition((i+1) * STEP + MARGIN, winSize.height / 2);
			spItem[i].setScale(scaleFactor / 3.0f);
			layer.addChild(spItem[i]);
		}
		CGSize layerSize = CGSize.make(MARGIN * 2 + STEP * 16, winSize.height);

		init(winSize, layer);
		setContentSize(layerSize);

		schedule("updateFinal", 0.01f);
	}

	public int layout(){
		float MARGIN = winSize.width / 2 - scaleFactor * 120;
		float STEP = scaleFactor * 120;
		float HEIGHT = scaleFactor * 120;

		CGPoint pos = getContentOffset();

		float bigScale = 0;
		int selectedItem = -1;
		for(int i = 0; i < 15; i++){
			float realPosX = spItem[i].getPosition().x;
			// Reduces to i + pos.x / STEP, the signed distance of item i from centre in steps;
			// e.g. offset -2*STEP gives item 3 a value of 1.
			float posX = (realPosX - MARGIN + pos.x - STEP) / STEP;
			// Triangle wave in steps: 0 gives 0, ±1 gives 1, 2 gives 2, so the centre item sits
			// lowest.
			float posY = Math.abs((posX + 2) % 4 - 2);

			spItem[i].setPosition((i+1) * STEP + MARGIN, winSize.height / 2 + HEIGHT * posY);

			// Centre item gets 1.0 and a neighbour one step away 0.6; the largest scale wins, and
			// -1 is returned only if none exceeds zero.
			float scale = 0.6f + (1 - Math.abs(posX)) * 0.4f;
			if(bigScale < scale){
				bigScale = scale;
				selectedItem = i;
			}
			spItem[i].setScale(scaleFactor * scale / 3);
		}

		return selectedItem;
	}

	public void layoutFinal(int selectedItem){
		float STEP = scaleFactor * 120;
		// Moves the layer itself so the chosen item slides to centre in 0.1 s.
		CCMoveTo moveTo = CCMoveTo.action(0.1f, CGPoint.ccp(-selectedItem * STEP, 0));
		layer.runAction(moveTo);
	}

	public void layoutInit(int selectedItem){
		float STEP = scaleFactor * 120;
		setContentOffset(CGPoint.ccp(-selectedItem * STEP, 0));
	}

	public void updateFinal(float dt){
		layout();
	}
}
