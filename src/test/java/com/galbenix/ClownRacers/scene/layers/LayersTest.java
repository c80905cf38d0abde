/*
 * Tests the game layers: one run driven by taps, ObstacleLayer's collision check, how RoadLayer
 * moves on to the next segment, how the backgrounds wrap, and which item CharacterScrollView
 * picks. Positions are layout units times sf, the activity's scaleImage. setUp loads the obstacle
 * sheet into the shared frame cache, so tests can build obstacles by frame name without a game
 * scene.
 */
package com.galbenix.ClownRacers.scene.layers;

import static com.galbenix.ClownRacers.Play.get;
import static com.galbenix.ClownRacers.Play.layer;
import static com.galbenix.ClownRacers.Play.step;
import static com.galbenix.ClownRacers.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galbenix.ClownRacers.ClownRacers;
import com.galbenix.ClownRacers.Play;
import com.galbenix.ClownRacers.scene.GameScene;
import com.galbenix.ClownRacers.scene.OverScene;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

	private ClownRacers activity;
	private int sf;
	private CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();

	@Before
	public void setUp() {
		activity = Play.start().get();
		sf = activity.scaleImage;
		// Needed by the tests that build obstacles themselves and never start a game scene.
		cache.addSpriteFrames("common/obs.plist");
	}

	/**
	 * The first direct child of the given type, or null when there is none.
	 */
	private static <T> T child(CCNode parent, Class<T> type) {
		for (CCNode node : parent.getChildren())
			if (type.isInstance(node))
				return type.cast(node);
		return null;
	}

	/** Puts an item on line 1 of the segment, x road units in, as ObstacleLayer lays them out. */
	private void place(ObstacleLayer segment, CCSprite item, int tag, float x, float scale) {
		item.setTag(tag);
		item.setAnchorPoint(0, 0);
		item.setScale(scale);
		// With the anchor at 0,0 this is the sprite's bottom-left corner. For example x 100 gives
		// (85·sf, 60·sf).
		item.setPosition((x - 15) * sf, 60 * sf);
		segment.addChild(item);
	}

	@Test
	public void runCountsScoreSwitchesJumpsTakesCoinsAndCrashes() throws Exception {
		step("wait 2.1");
		tap("onPlay");
		GameScene scene = (GameScene) layer();
		GameLayer game = child(scene, GameLayer.class);
		RoadLayer road = child(game, RoadLayer.class);
		assertEquals(90f, game.getRotation(), 0);
		// Emptying all three segments leaves only the items this test places.
		for (ObstacleLayer segment : new ObstacleLayer[] {road.obstaclePrev, road.obstacleCur, road.obstacleNext})
			segment.getChildren().clear();

		step("tap 80 300");
		assertEquals(0, game.nPlayerLine);
		assertEquals(30f * sf, game.spChar.getPosition().y, 0);
		step("tap 80 300");
		step("wait 0.1");
		assertEquals(-15f * sf, game.spChar.getPosition().x, 0);

		step("tap 240 300");
		float speedY = game.speedY;
		step("tap 240 300");
		// The second tap starts a jump, shown by the changed vertical speed; a second later the
		// jump is over.
		assertTrue(game.stateJump && game.speedY < speedY);
		step("wait 1");
		assertFalse(game.stateJump);

		// With the road's offset at 0, the coin reached first at 100 units is taken by 0.3 s, and
		// the obstacle at 300 ends the run within the next 0.5 s.
		road.offset = 0;
		place(road.obstacleCur, CCSprite.sprite("common/coin.png"), 20001, 100, sf / 4.0f);
		place(road.obstacleCur, CCSprite.sprite(cache.getSpriteFrame("obstacle_10.png")), 10001, 300, sf / 5.0f);
		step("wait 0.3");
		assertEquals("1", scene.lblCoin.getString());
		assertEquals("Score : 1", scene.lblScore.getString());
		int coin = activity.coin;
		step("wait 0.5");
		assertFalse(game.isAlive);
		step("wait 1");
		assertTrue(layer() instanceof OverScene);
		// The coin taken in the run has been added to the player's total by the time the game-over
		// scene shows.
		assertEquals(coin + 1, activity.coin);
	}

	@Test
	public void obstacleCollisionKeepsToTheLaneAndTheNarrowBoxAndTakesCoins() {
		ObstacleLayer segment = new ObstacleLayer();
		segment.getChildren().clear();
		CCSprite obstacle = CCSprite.sprite(cache.getSpriteFrame("obstacle_20.png"));   // 150 x 150
		obstacle.setTag(10101);
		obstacle.setAnchorPoint(0, 0);
		obstacle.setPosition(100, 60);
		segment.addChild(obstacle);
		CCSprite coin = CCSprite.sprite("common/coin.png");   // 80 x 80
		coin.setTag(20000);
		coin.setAnchorPoint(0, 0);
		coin.setPosition(400, 30);
		segment.addChild(coin);

		assertEquals(0, segment.compareItemCollision(CGRect.make(150, 70, 10, 10), 0));
		// The box at x 105–125 is inside the sprite's left edge yet misses, so the hit box is
		// narrower than the sprite.
		assertEquals(0, segment.compareItemCollision(CGRect.make(105, 70, 20, 10), 1));
		// y 185 is still inside the sprite's height of 60–210 but misses as well.
		assertEquals(0, segment.compareItemCollision(CGRect.make(150, 185, 10, 10), 1));
		assertEquals(2, segment.compareItemCollision(CGRect.make(150, 70, 10, 10), 1));
		assertEquals(0, segment.compareItemCollision(CGRect.make(430, 40, 10, 10), 1));
		assertEquals(-1, segment.compareItemCollision(CGRect.make(430, 40, 10, 10), 0));
		assertFalse(segment.getChildren().contains(coin));
	}

	@Test
	public void roadMovesToTheNextSegmentOncePastOne() {
		RoadLayer road = new RoadLayer();
		ObstacleLayer prev = road.obstaclePrev, cur = road.obstacleCur, next = road.obstacleNext;
		// 1005 units is 5 past one 1000-unit segment; the update takes 1000·sf off the offset and
		// shifts the segments along.
		road.offset = -1005 * sf;
		road.updateLayer(0);
		assertEquals(-5f * sf, road.offset, 0);
		assertSame(cur, road.obstaclePrev);
		assertSame(next, road.obstacleCur);
		assertFalse(road.getChildren().contains(prev));
		assertTrue(road.getChildren().contains(road.obstacleNext));
		assertEquals(-1005f * sf, cur.getPosition().x, 0);
		// The new next segment sits one segment length past the new offset: 1000 − 5 = 995 units.
		assertEquals(995f * sf, road.obstacleNext.getPosition().x, 0);

		road.obstacleNext.getChildren().clear();
		CCSprite obstacle = CCSprite.sprite(cache.getSpriteFrame("obstacle_10.png"));
		place(road.obstacleNext, obstacle, 10001, 100, sf / 5.0f);
		CGRect box = obstacle.getBoundingBox();
		// A world x is the road's offset, plus 1000·sf for the next segment, plus the centre of
		// the box within it.
		float x = road.offset + 1000 * sf + box.origin.x + box.size.width / 2;
		assertEquals(1, road.checkCollision(CGRect.make(x, box.origin.y + 1, 1, 1), 1));
	}

	@Test
	public void backgroundsWrapByOneTile() throws Exception {
		BG1Layer bg1 = new BG1Layer();
		bg1.draw(null);
		CCNode first = (CCNode) get(bg1, "spBGCur");
		// 10 past one 640·sf tile: the offset wraps back to -10 and the first tile follows it.
		bg1.offset = -640 * sf - 10;
		bg1.draw(null);
		assertEquals(-10f, bg1.offset, 0);
		assertEquals(-10f - 640 * sf, first.getPosition().x, 0);

		BG3Layer bg3 = new BG3Layer();
		CCSprite road = ((CCSprite[]) get(bg3, "spBG"))[0];
		bg3.offset = -77 * sf - 1;
		bg3.draw(null);
		// A road tile 1 past its 77-unit width moves to the far end, six tile widths on.
		assertEquals(-1f + 6 * 77 * sf, road.getPosition().x, 0);

		BG4Layer bg4 = new BG4Layer();
		CCSprite ground = ((CCSprite[][]) get(bg4, "spBG"))[0][1];
		bg4.offset = -105 * sf - 1;
		bg4.draw(null);
		// Ground tiles are 105 units wide and wrap four widths on, keeping their bottom on y 0.
		assertEquals(-1f + 4 * 105 * sf, ground.getPosition().x, 0);
		assertEquals(0f, ground.getBoundingBox().origin.y, 0.01f);
	}

	@Test
	public void scrollViewPicksTheItemNearestTheCentre() {
		CharacterScrollView view = new CharacterScrollView();
		float step = 120 * sf;
		view.setContentOffset(CGPoint.ccp(-2.4f * step, 0));
		assertEquals(2, view.layout());
		view.setContentOffset(CGPoint.ccp(-2.6f * step, 0));
		assertEquals(3, view.layout());
		view.setContentOffset(CGPoint.ccp(4 * step, 0));
		// An offset to the right of the first item leaves no item at the centre, so layout returns
		// -1; inside the row, -2.4 steps rounds to item 2 and -2.6 steps to item 3.
		assertEquals(-1, view.layout());
	}
}
