/* Stand-in for the cocos2d for Android engine (no registry serves it): a touch layer that activates the item a tap begins and ends on. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private CCMenuItem pressed;

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		CGSize winSize = CCDirector.sharedDirector().winSize();
		menu.setPosition(winSize.width / 2, winSize.height / 2);
		menu.setIsTouchEnabled(true);
		return menu;
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		for (CCNode item : getChildren())
			if (item.getVisible() && CGRect.containsPoint(item.getBoundingBox(), convertTouchToNodeSpace(event)))
				return (CCMenuItem) item;
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		pressed = itemForTouch(event);
		return pressed != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = pressed;
		pressed = null;
		if (item != null && item == itemForTouch(event))
			item.activate();
		return item != null;
	}
}
