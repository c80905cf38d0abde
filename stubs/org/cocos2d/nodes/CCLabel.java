/* Stand-in for the cocos2d for Android engine (no registry serves it): a text label measured in its font from the assets, drawn nowhere. */
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	private final Paint paint = new Paint();
	private String text;

	public static CCLabel makeLabel(String text, String fontAsset, float size) {
		CCLabel label = new CCLabel();
		label.paint.setTypeface(Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontAsset));
		label.paint.setTextSize(size);
		label.setString(text);
		return label;
	}

	public void setString(String text) {
		this.text = text;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		setContentSize(CGSize.make(paint.measureText(text), metrics.descent - metrics.ascent));
	}

	public String getString() {
		return text;
	}
}
