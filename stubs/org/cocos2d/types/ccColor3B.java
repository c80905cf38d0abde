/* Stand-in for the cocos2d for Android engine (no registry serves it): an RGB colour. */
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccWHITE = ccc3(255, 255, 255);
	public static final ccColor3B ccBLUE = ccc3(0, 0, 255);
	public static final ccColor3B ccYELLOW = ccc3(255, 255, 0);

	public final int r, g, b;

	private ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static ccColor3B ccc3(int r, int g, int b) {
		return new ccColor3B(r, g, b);
	}
}
