/*
 * Checks three game nodes under Robolectric: that a GrowButton calls back only when a tap lands on
 * it while it is shown and enabled, that MyBlink hides its target during the blink and leaves it
 * visible when done, and that MyRain moves its drops down and puts those that pass the bottom back
 * near the top. The button test first needs Play.start so that a running scene exists, and it
 * drives taps through Play.step.
 */
package com.galbenix.nodes;

import static com.galbenix.ClownRacers.Play.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galbenix.ClownRacers.Play;

import com.galbenix.ClownRacers.scene.node.MyRain;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NodesTest {

	private int taps;

	/**
	 * The button is given this method by name, so it stays public and takes the sender; each call
	 * adds one to taps.
	 */
	public void onTap(Object sender) {
		taps++;
	}

	@Test
	public void growButtonCallsOnlyWhenShownEnabledAndTouched() {
		Play.start();
		GrowButton button = GrowButton.button("common/btn_back.png", this, "onTap");   // 180 x 90
		button.setPosition(100, 100);
		CCDirector.sharedDirector().getRunningScene().addChild(button);
		// Touches arrive in screen space with y measured down from the top, so the button's y of
		// 100 becomes height - 100 in the tap command.
		float y = CCDirector.sharedDirector().winSize().height - 100;

		step("tap 100 " + y);
		assertEquals(1, taps);
		// Each of the next three taps breaks one condition: x 200 is off the button, then the
		// button is hidden, then it is disabled. The count must still be 1 after all three.
		step("tap 200 " + y);
		button.setVisible(false);
		step("tap 100 " + y);
		button.setVisible(true);
		button.setIsEnable(false);
		step("tap 100 " + y);
		assertEquals(1, taps);
	}

	@Test
	public void blinkHidesItsTargetAndEndsVisible() {
		CCNode node = CCNode.node();
		MyBlink blink = MyBlink.action(0.2f, 2);
		blink.start(node);
		// 0.04 s into a 0.2 s action is t = 0.2, a point where the test expects the node to be
		// hidden.
		blink.step(0.04f);
		assertFalse(node.getVisible());
		// Another 0.2 s runs past the 0.2 s duration, so the blink must report done and must have
		// left the node visible.
		blink.step(0.2f);
		assertTrue(blink.isDone() && node.getVisible());
	}

	@Test
	public void rainFallsAndStartsAgainAtTheTop() throws Exception {
		MyRain rain = new MyRain(20, ccColor3B.ccWHITE, 100, 200, 0.4f);
		CGPoint[] drops = (CGPoint[]) Play.get(rain, "drops");
		float[] before = new float[drops.length];
		for (int i = 0; i < drops.length; i++)
			before[i] = drops[i].y;
		// Each drop should move down 50. A drop that starts below 50 would end under the bottom,
		// so it is expected 150 higher instead: y 30 becomes 180, and y 120 becomes 70.
		rain.fall(0.1f);
		for (int i = 0; i < drops.length; i++)
			assertEquals(before[i] < 50 ? before[i] + 150 : before[i] - 50, drops[i].y, 0.01);
	}
}
