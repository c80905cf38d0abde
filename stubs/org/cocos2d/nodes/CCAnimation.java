/* Stand-in for the cocos2d for Android engine (no registry serves it): frames shown one after another. */
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames;

	private CCAnimation(float delay, ArrayList<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = frames;
	}

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(delay, frames);
	}

	public float getDelay() {
		return delay;
	}

	public ArrayList<CCSpriteFrame> getFrames() {
		return frames;
	}
}
