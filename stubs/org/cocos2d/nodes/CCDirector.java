/*
 * Stand-in for the cocos2d for Android engine (no registry serves it, and it renders through
 * OpenGL): runs the frames on the Android main looper. Each frame a pending scene takes over, the
 * timers and actions advance by the time that passed, then the scene is visited with a GL that
 * draws nothing. Touches go to every touch-enabled layer of the running scene.
 */
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final long FRAME_MS = 16;
	private static final CCDirector instance = new CCDirector();

	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	private Handler handler;
	private final Runnable frame = this::mainLoop;
	private Context context;
	private CGSize winSize = CGSize.make(0, 0);
	private CCScene runningScene, nextScene;
	private long lastTime;

	public static CCDirector sharedDirector() {
		return instance;
	}

	public void attachInView(View view) {
		context = view.getContext();
		handler = new Handler(Looper.getMainLooper());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public Context getActivity() {
		return context;
	}

	public CGSize winSize() {
		return winSize;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		nextScene = null;
		scene.onEnter();
		resume();
	}

	/** The scene takes over at the start of the next frame. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public void pause() {
		handler.removeCallbacks(frame);
	}

	public void resume() {
		handler.removeCallbacks(frame);
		lastTime = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	public void end() {
		pause();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = nextScene = null;
	}

	private ArrayList<CCNode> nodes() {
		ArrayList<CCNode> nodes = new ArrayList<>();
		((CCNode) runningScene).collect(nodes);
		return nodes;
	}

	private void mainLoop() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTime) / 1000.0f;
		lastTime = now;
		if (nextScene != null) {
			runningScene.onExit();
			runningScene = nextScene;
			nextScene = null;
			runningScene.onEnter();
		}
		for (CCNode node : nodes())
			node.tick(dt);
		runningScene.visit(gl);
		handler.postDelayed(frame, FRAME_MS);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return false;
		for (CCNode node : nodes()) {
			if (!(node instanceof CCLayer) || !node.isRunning || !((CCLayer) node).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) node;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesEnded(event);
				break;
			}
		}
		return true;
	}
}
