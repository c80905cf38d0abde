package com.galbenix.ClownRacers.scene.node;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Rain over an area centred on the node's position: drops fall straight down through it in
 * fallTime seconds, drawn as short lines each frame, and start again at the top when they leave
 * the bottom.
 */
public class MyRain extends CCNode {

	private ccColor3B color;
	private float speed;
	private CGPoint[] drops;
	private Random rnd = new Random();

	public MyRain(int count, ccColor3B color, float width, float height, float fallTime) {
		this.color = color;
		speed = height / fallTime;

		setContentSize(CGSize.make(width, height));
		setAnchorPoint(0.5f, 0.5f);

		drops = new CGPoint[count];
		for (int i = 0; i < count; i++)
			drops[i] = CGPoint.ccp(rnd.nextFloat() * width, rnd.nextFloat() * height);

		schedule("fall", 0);
	}

	public void fall(float dt) {
		CGSize size = getContentSize();
		for (CGPoint drop : drops) {
			drop.y -= speed * dt;
			if (drop.y < 0) {
				drop.y += size.height;
				drop.x = rnd.nextFloat() * size.width;
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		// Each drop is a streak as long as the distance it falls in 1/20 s.
		gl.glColor4f(color.r / 255.0f, color.g / 255.0f, color.b / 255.0f, 1.0f);
		for (CGPoint drop : drops)
			CCDrawingPrimitives.ccDrawLine(gl, drop, CGPoint.ccp(drop.x, drop.y + speed / 20));
	}
}
