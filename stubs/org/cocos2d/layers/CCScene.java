/* Stand-in for the cocos2d for Android engine (no registry serves it): the root of what the director runs. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	private CCScene() {
		setContentSize(CCDirector.sharedDirector().winSize());
		setRelativeAnchorPoint(false);
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCScene node() {
		return new CCScene();
	}
}
