/* Stand-in for the cocos2d for Android engine (no registry serves it): turns a node by an angle. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float startAngle;

	private CCRotateBy(float t, float angle) {
		super(t);
		this.angle = angle;
	}

	public static CCRotateBy action(float t, float angle) {
		return new CCRotateBy(t, angle);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startAngle = aTarget.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(startAngle + angle * t);
	}
}
