/* Stand-in for the cocos2d for Android engine (no registry serves it): a menu item that calls target.selector(sender) when activated. */
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected Object target;
	protected String selector;

	protected CCMenuItem() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate() {
		if (target == null)
			return;
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}
}
