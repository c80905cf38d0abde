/* Stand-in for the cocos2d for Android engine (no registry serves it): a menu item that switches to its next item on each tap. */
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	private CCMenuItem[] items;
	private int selectedIndex;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		CCMenuItemToggle toggle = new CCMenuItemToggle();
		toggle.target = target;
		toggle.selector = selector;
		toggle.items = items;
		toggle.setSelectedIndex(0);
		return toggle;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		setContentSize(items[index].getContentSize());
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}
}
