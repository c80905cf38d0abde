package com.galbenix.ClownRacers.scene.node;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A touch layer that shows a container and drags it along its direction. The content offset is
 * the container's position; the delegate hears of each move of a drag and of its end.
 */
public class CCScrollView extends CCLayer {

	public enum CCScrollViewDirection {
		CCScrollViewDirectionHorizontal, CCScrollViewDirectionVertical, CCScrollViewDirectionBoth
	}

	public CCScrollViewDelegate delegate;

	private CCNode container;
	private CGSize viewSize;
	private CCScrollViewDirection direction = CCScrollViewDirection.CCScrollViewDirectionBoth;
	private CGPoint touchPoint;

	public void init(CGSize viewSize, CCNode container) {
		this.viewSize = viewSize;
		this.container = container;
		addChild(container);
		setIsTouchEnabled(true);
	}

	public void setDirection(CCScrollViewDirection direction) {
		this.direction = direction;
	}

	public CGPoint getContentOffset() {
		return container.getPosition();
	}

	public void setContentOffset(CGPoint offset) {
		container.setPosition(offset);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint point = convertTouchToNodeSpace(event);
		touchPoint = CGRect.containsPoint(CGRect.make(0, 0, viewSize.width, viewSize.height), point) ? point : null;
		if (touchPoint != null)
			container.stopAllActions();   // a new drag takes over from a snap still moving
		return touchPoint != null;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (touchPoint == null)
			return false;
		CGPoint point = convertTouchToNodeSpace(event);
		CGPoint offset = getContentOffset();
		if (direction != CCScrollViewDirection.CCScrollViewDirectionVertical)
			offset.x += point.x - touchPoint.x;
		if (direction != CCScrollViewDirection.CCScrollViewDirectionHorizontal)
			offset.y += point.y - touchPoint.y;
		setContentOffset(offset);
		touchPoint = point;
		if (delegate != null)
			delegate.scrollViewDidScroll(this);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (touchPoint == null)
			return false;
		touchPoint = null;
		if (delegate != null)
			delegate.scrollViewDidEnd(this);
		return true;
	}
}
