/* Stand-in for the cocos2d for Android engine (no registry serves it): shows an animation's frames on a sprite. */
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final ArrayList<CCSpriteFrame> frames;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	private CCAnimate(CCAnimation anim, boolean restore) {
		super(anim.getDelay() * anim.getFrames().size());
		frames = anim.getFrames();
		restoreOriginalFrame = restore;
	}

	public static CCAnimate action(CCAnimation anim) {
		return new CCAnimate(anim, true);
	}

	public static CCAnimate action(CCAnimation anim, boolean restore) {
		return new CCAnimate(anim, restore);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		originalFrame = ((CCSprite) aTarget).displayedFrame();
	}

	@Override
	public void update(float t) {
		CCSprite sprite = (CCSprite) target;
		// The original frame comes back once t reaches 1. cocos2d does this in stop(), which these
		// stub actions do not have.
		if (t >= 1 && restoreOriginalFrame)
			sprite.setDisplayFrame(originalFrame);
		else
			sprite.setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
