/*
 * Shows a splash image centred on the screen for two seconds, then replaces the running scene with
 * the menu scene; scene() wraps a new instance of this layer in a fresh CCScene.
 */
package com.galbenix.ClownRacers.scene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class SplashScene extends CCLayer{

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new SplashScene();
		scene.addChild(layer);
		return scene;
	}

	public SplashScene(){
		CGSize winSize = CCDirector.sharedDirector().winSize();

		CCSprite spBG = CCSprite.sprite("common/splash.png");
		addChild(spBG);
		spBG.setPosition(winSize.width/2, winSize.height/2);

		// The selector is looked up by its name, so renaming goToMenu breaks the switch to the
		// menu.
		schedule("goToMenu", 2);
	}

	public void goToMenu(float dt){
		CCDirector.sharedDirector().replaceScene(MenuScene.scene());
	}
}
