/* Stand-in for the cocos2d for Android engine (no registry serves it): a sprite that keeps its frame, colour and opacity and draws nothing. */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCSpriteFrame frame;
	private ccColor3B color = ccColor3B.ccWHITE;
	private int opacity = 255;

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite of a whole image from the assets, as big as the image. */
	public static CCSprite sprite(String assetPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException(assetPath, e);
		}
		return sprite(new CCSpriteFrame(assetPath, CGRect.make(0, 0, options.outWidth, options.outHeight)));
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(frame);
		return sprite;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
		setContentSize(frame.rect.size);
	}

	public CCSpriteFrame displayedFrame() {
		return frame;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
}
