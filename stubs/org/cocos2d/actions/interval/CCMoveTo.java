/* Stand-in for the cocos2d for Android engine (no registry serves it): moves a node to a point. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	protected CGPoint startPosition, endPosition;

	protected CCMoveTo(float t, CGPoint pos) {
		super(t);
		endPosition = pos;
	}

	public static CCMoveTo action(float t, CGPoint pos) {
		return new CCMoveTo(t, pos);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t,
				startPosition.y + (endPosition.y - startPosition.y) * t);
	}
}
