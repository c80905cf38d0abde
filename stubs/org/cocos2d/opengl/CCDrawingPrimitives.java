/* Stand-in for the cocos2d for Android engine (no registry serves it): its drawing primitives, left undrawn. */
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
	public static void ccDrawLine(GL10 gl, CGPoint origin, CGPoint destination) {
	}
}
