/*
 * Callbacks that CCScrollView makes while a drag moves and when it ends.
 */
package com.galbenix.ClownRacers.scene.node;

public interface CCScrollViewDelegate {
	void scrollViewDidScroll(CCScrollView view);

	void scrollViewDidZoom(CCScrollView view);

	void scrollViewDidEnd(CCScrollView view);
}
