/* Stand-in for the cocos2d for Android engine (no registry serves it): moves a node by a distance. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	private CCMoveBy(float t, CGPoint delta) {
		super(t, delta);
		this.delta = delta;
	}

	public static CCMoveBy action(float t, CGPoint delta) {
		return new CCMoveBy(t, delta);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		endPosition = CGPoint.ccp(startPosition.x + delta.x, startPosition.y + delta.y);
	}
}
