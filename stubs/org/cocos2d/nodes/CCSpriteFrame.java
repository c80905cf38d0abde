/* Stand-in for the cocos2d for Android engine (no registry serves it): a rectangle of a texture. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	final String texture;
	final CGRect rect;

	CCSpriteFrame(String texture, CGRect rect) {
		this.texture = texture;
		this.rect = rect;
	}
}
