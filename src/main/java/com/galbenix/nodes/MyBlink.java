package com.galbenix.nodes;

import org.cocos2d.actions.interval.CCIntervalAction;

/**
 * Blinks its target the given number of times over the duration: each blink hides it, then shows
 * it again, so the target always ends visible.
 */
public class MyBlink extends CCIntervalAction {

	private int times;

	public static MyBlink action(float duration, int blinks) {
		return new MyBlink(duration, blinks);
	}

	protected MyBlink(float duration, int blinks) {
		super(duration);
		times = blinks;
	}

	@Override
	public void update(float t) {
		float slice = 1.0f / times;
		target.setVisible(t >= 1 || t % slice >= slice / 2);
	}
}
