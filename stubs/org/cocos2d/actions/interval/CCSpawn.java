/* Stand-in for the cocos2d for Android engine (no registry serves it): runs actions together. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
	private final CCIntervalAction[] actions;

	private CCSpawn(float d, CCIntervalAction[] actions) {
		super(d);
		this.actions = actions;
	}

	public static CCSpawn actions(CCIntervalAction... actions) {
		float d = 0;
		for (CCIntervalAction action : actions)
			d = Math.max(d, action.getDuration());
		return new CCSpawn(d, actions);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (CCIntervalAction action : actions)
			action.start(aTarget);
	}

	@Override
	public void update(float t) {
		for (CCIntervalAction action : actions)
			action.update(action.getDuration() > 0 ? Math.min(1, t * duration / action.getDuration()) : 1);
	}
}
