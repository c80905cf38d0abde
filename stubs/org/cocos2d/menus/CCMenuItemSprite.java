/* Stand-in for the cocos2d for Android engine (no registry serves it): a menu item as big as its normal sprite; as nothing is drawn, the sprites stay unattached. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected) {
		CCMenuItemSprite item = new CCMenuItemSprite();
		item.setContentSize(normal.getContentSize());
		return item;
	}
}
