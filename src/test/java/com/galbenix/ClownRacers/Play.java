package com.galbenix.ClownRacers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galbenix.nodes.GrowButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: launches the ClownRacers activity as Android would and follows the play script in
 * -Dplay, steps split by ';': "wait S" (S seconds of game time), "tap X Y", "drag X1 Y1 X2 Y2"
 * (screen pixels, y down). After each step it prints the scene, its labels and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		start();
		System.out.println("-- start\n" + screen());
		for (String step : System.getProperty("play", "").split(";")) {
			if (!step.isBlank()) {
				step(step);
				System.out.println("-- " + step.trim() + "\n" + screen());
			}
		}
	}

	public static ActivityController<ClownRacers> start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		return Robolectric.buildActivity(ClownRacers.class).setup();
	}

	public static void step(String step) {
		String[] w = step.trim().split("\\s+");
		float[] n = new float[w.length - 1];
		for (int i = 1; i < w.length; i++)
			n[i - 1] = Float.parseFloat(w[i]);
		switch (w[0]) {
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (n[0] * 1000)));
			return;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, n[0], n[1]);
			touch(MotionEvent.ACTION_UP, n[0], n[1]);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, n[0], n[1]);
			for (int i = 1; i <= 10; i++)
				touch(MotionEvent.ACTION_MOVE, n[0] + (n[2] - n[0]) * i / 10, n[1] + (n[3] - n[1]) * i / 10);
			touch(MotionEvent.ACTION_UP, n[2], n[3]);
			break;
		default:
			throw new IllegalArgumentException(step);
		}
		// One frame, so that a scene that a touch asked for takes over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		ViewGroup content = ClownRacers.shared().findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The running scene's layer, then its visible labels and its visible, enabled buttons. */
	public static String screen() throws Exception {
		StringBuilder out = new StringBuilder("scene " + layer().getClass().getSimpleName() + "\n");
		for (Map.Entry<String, CGPoint> button : list(CCDirector.sharedDirector().getRunningScene(), out, new LinkedHashMap<>()).entrySet())
			out.append(String.format("button %s at %.0f %.0f\n", button.getKey(), button.getValue().x, button.getValue().y));
		return out.toString();
	}

	/** Taps the running scene's visible, enabled button that calls the given method. */
	public static void tap(String method) throws Exception {
		tap(list(CCDirector.sharedDirector().getRunningScene(), new StringBuilder(), new LinkedHashMap<>()).get(method));
	}

	public static void tap(CGPoint p) {
		step("tap " + p.x + " " + p.y);
	}

	/** The layer of the running scene. */
	public static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private static Map<String, CGPoint> list(CCNode node, StringBuilder labels, Map<String, CGPoint> buttons) throws Exception {
		if (!node.getVisible())
			return buttons;
		if (node instanceof CCLabel)
			labels.append("label \"").append(((CCLabel) node).getString()).append("\"\n");
		String name = buttonName(node);
		if (name != null)
			buttons.put(name, center(node));
		for (CCNode child : node.getChildren())
			list(child, labels, buttons);
		return buttons;
	}

	/** A visible, enabled button's selector, with a toggle's index; null for anything else. */
	public static String buttonName(CCNode node) throws Exception {
		if (node instanceof GrowButton && (boolean) get(node, "isEnable"))
			return ((Method) get(node, "selector")).getName();
		if (node instanceof CCMenuItemToggle)
			return get(node, "selector") + "[" + ((CCMenuItemToggle) node).getSelectedIndex() + "]";
		return null;
	}

	/** The value of a field of the object, private or inherited. */
	public static Object get(Object obj, String name) throws Exception {
		for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field.get(obj);
				}
		throw new NoSuchFieldException(name);
	}

	/** The node's centre in screen pixels, y down. */
	public static CGPoint center(CCNode node) {
		CGSize size = node.getContentSize();
		CGPoint p = node.convertToWorldSpace(size.width / 2, size.height / 2);
		return CGPoint.ccp(p.x, CCDirector.sharedDirector().winSize().height - p.y);
	}
}
