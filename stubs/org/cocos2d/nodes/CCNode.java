/*
 * Stand-in for the cocos2d for Android engine (no registry serves it, and it renders through
 * OpenGL): a scene-graph node with its timers and actions. Nothing is drawn; rotation is only kept.
 */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private static class Timer {
		Method method;
		float interval, elapsed;
	}

	private CGPoint position = CGPoint.ccp(0, 0);
	private CGPoint anchorPoint = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scale = 1, rotation;
	private boolean visible = true, relativeAnchorPoint = true;
	private int tag = -1;
	protected boolean isRunning;
	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<>();
	private final ArrayList<CCAction> actions = new ArrayList<>();
	private final LinkedHashMap<String, Timer> timers = new LinkedHashMap<>();

	public static CCNode node() {
		return new CCNode();
	}

	public void addChild(CCNode child) {
		children.add(child);
		child.parent = this;
		if (isRunning)
			child.onEnter();
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.children.remove(this);
		parent = null;
		if (isRunning)
			onExit();
		if (cleanup)
			cleanup();
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<>(children))
			child.onEnter();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : new ArrayList<>(children))
			child.onExit();
	}

	private void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : children)
			child.cleanup();
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	/** false (as for layers and scenes): the anchor does not shift the node from its position. */
	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint = relative;
	}

	public void setScale(float s) {
		scale = s;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int t) {
		tag = t;
	}

	public int getTag() {
		return tag;
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	private float anchorX() {
		return relativeAnchorPoint ? anchorPoint.x * contentSize.width : 0;
	}

	private float anchorY() {
		return relativeAnchorPoint ? anchorPoint.y * contentSize.height : 0;
	}

	/** The node's box in its parent's space. */
	public CGRect getBoundingBox() {
		return CGRect.make(position.x - anchorX() * scale, position.y - anchorY() * scale,
				contentSize.width * scale, contentSize.height * scale);
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = CGPoint.ccp(position.x + (x - anchorX()) * scale, position.y + (y - anchorY()) * scale);
		return parent == null ? p : parent.convertToWorldSpace(p.x, p.y);
	}

	public CGPoint convertToNodeSpace(float x, float y) {
		CGPoint p = parent == null ? CGPoint.ccp(x, y) : parent.convertToNodeSpace(x, y);
		return CGPoint.ccp((p.x - position.x) / scale + anchorX(), (p.y - position.y) / scale + anchorY());
	}

	/** The touch's screen point (y down) in this node's space (y up). */
	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(event.getX(), CCDirector.sharedDirector().winSize().height - event.getY());
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Calls the public method name(float dt) once interval seconds have passed, while running. */
	public void schedule(String name, float interval) {
		Timer timer = new Timer();
		try {
			timer.method = getClass().getMethod(name, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		timer.interval = interval;
		timers.put(name, timer);
	}

	public void unschedule(String name) {
		timers.remove(name);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	/** One frame of this node's timers and actions; any of them may change the tree. */
	void tick(float dt) {
		for (Timer timer : new ArrayList<>(timers.values())) {
			if (!isRunning || !timers.containsValue(timer))
				continue;
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval) {
				float elapsed = timer.elapsed;
				timer.elapsed = 0;
				try {
					timer.method.invoke(this, elapsed);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		for (CCAction action : new ArrayList<>(actions)) {
			if (!isRunning || !actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
	}

	/** This node and all below it, parents first. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode child : children)
			child.collect(out);
	}

	public void draw(GL10 gl) {
	}

	/**
	 * Unlike cocos2d, which applies the node's transform and visits children of negative z-order
	 * before draw, this stub applies no transform and has no z-order. It draws the node itself,
	 * then each child in the order it was added.
	 */
	public void visit(GL10 gl) {
		if (!visible)
			return;
		draw(gl);
		for (CCNode child : new ArrayList<>(children))
			child.visit(gl);
	}
}
