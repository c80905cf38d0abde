package com.galbenix.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A button showing one image: it grows while a touch is down on it and, when the touch lifts on
 * it, calls the target's public selector(Object sender). Hidden or disabled, it ignores touches.
 */
public class GrowButton extends CCLayer {

	private static final float PRESSED_SCALE = 1.2f;

	private CCSprite image;
	private Object target;
	private Method selector;
	private boolean isEnable = true;
	private boolean pressed;

	public static GrowButton button(String assetPath, Object target, String selector) {
		return new GrowButton(CCSprite.sprite(assetPath), target, selector);
	}

	public static GrowButton button(CCSpriteFrame frame, Object target, String selector) {
		return new GrowButton(CCSprite.sprite(frame), target, selector);
	}

	protected GrowButton(CCSprite image, Object target, String selector) {
		try {
			this.selector = target.getClass().getMethod(selector, Object.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
		this.target = target;
		this.image = image;

		// Unlike other layers, a button sits on its position by its centre.
		CGSize size = image.getContentSize();
		setRelativeAnchorPoint(true);
		setContentSize(size);
		image.setPosition(size.width / 2, size.height / 2);
		addChild(image);

		setIsTouchEnabled(true);
	}

	public void setIsEnable(boolean enable) {
		isEnable = enable;
	}

	private boolean isTouched(MotionEvent event) {
		CGSize size = getContentSize();
		return getVisible() && isEnable
				&& CGRect.containsPoint(CGRect.make(0, 0, size.width, size.height), convertTouchToNodeSpace(event));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		pressed = isTouched(event);
		if (pressed)
			image.setScale(PRESSED_SCALE);
		return pressed;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!pressed)
			return false;
		pressed = false;
		image.setScale(1);
		if (isTouched(event)) {
			try {
				selector.invoke(target, this);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}
}
