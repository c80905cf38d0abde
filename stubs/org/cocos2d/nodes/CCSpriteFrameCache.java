/* Stand-in for the cocos2d for Android engine (no registry serves it): the frames of the sprite-sheet plists that were loaded. */
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.types.CGRect;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache instance = new CCSpriteFrameCache();
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return instance;
	}

	/** A plist dict's values by their keys. */
	private static HashMap<String, Element> dict(Element dict) {
		HashMap<String, Element> entries = new HashMap<>();
		String key = null;
		for (Node n = dict.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (n.getNodeName().equals("key"))
				key = n.getTextContent();
			else
				entries.put(key, (Element) n);
		}
		return entries;
	}

	/** Reads the frames of a cocos2d plist from the assets: each frame's "frame" {{x,y},{w,h}} of the texture that the metadata names. */
	public void addSpriteFrames(String plistPath) {
		HashMap<String, Element> plist;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plistPath)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			plist = dict((Element) root.getElementsByTagName("dict").item(0));
		} catch (Exception e) {
			throw new IllegalArgumentException(plistPath, e);
		}
		String folder = plistPath.substring(0, plistPath.lastIndexOf('/') + 1);
		String texture = folder + dict(plist.get("metadata")).get("textureFileName").getTextContent();
		for (java.util.Map.Entry<String, Element> entry : dict(plist.get("frames")).entrySet()) {
			String[] r = dict(entry.getValue()).get("frame").getTextContent().replaceAll("[{} ]", "").split(",");
			frames.put(entry.getKey(), new CCSpriteFrame(texture, CGRect.make(Float.parseFloat(r[0]),
					Float.parseFloat(r[1]), Float.parseFloat(r[2]), Float.parseFloat(r[3]))));
		}
	}

	/** null for a name that no loaded plist holds. */
	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	public void removeAllSpriteFrames() {
		frames.clear();
	}
}
