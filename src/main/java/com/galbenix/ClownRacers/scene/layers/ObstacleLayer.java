/*
 * Builds one randomly chosen road segment of obstacle and coin sprites and answers hit tests
 * against it. On construction, one of eleven layouts is picked, and each obstacle and coin is
 * placed on lane 0 or 1 with a tag that encodes its kind, its type and its lane.
 * compareItemCollision decodes those tags to report what a rectangle touched on a given lane. On a
 * hit it either starts the obstacle's animation through animation or removes the coin. hideObs
 * makes every tagged sprite invisible.
 */
package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ObstacleLayer extends CCLayer {

    /**
     * Shared sprite-frame cache from which obstacle images and their animation frames are fetched
     * by name.
     */
    private CCSpriteFrameCache cache;
    private CGSize winSize;
    private ClownRacers activity;
    /**
     * Multiplier taken from the activity and applied to every layout coordinate and sprite scale,
     * so the layout tables below are in unscaled units.
     */
    private int scaleFactor;

    /**
     * Reads the shared singletons before initObstacle, which needs scaleFactor and cache; every
     * new instance draws a fresh random layout.
     */
    public ObstacleLayer() {
        cache = CCSpriteFrameCache.sharedSpriteFrameCache();
        activity = ClownRacers.shared();
        winSize = CCDirector.sharedDirector().winSize();
        scaleFactor = activity.scaleImage;
        initObstacle();
    }

    /**
     * Hides obstacles (tags from 10000) and coins (tags from 20000) alike; the nodes stay
     * children, so compareItemCollision still tests them.
     */
    public void hideObs(){
        for (CCNode node: getChildren()){
            if (node.getTag() >= 10000){
                node.setVisible(false);
            }
        }
    }

    /**
     * Picks one layout index from 0 to 10 and uses it to index every table below: obstacle points,
     * item types, obstacle counts, coin points and coin counts. A point's x is an unscaled road
     * distance and its y is the lane, 0 or 1.
     */
    private void initObstacle() {

        //add obstacle
        CGPoint [][] obstaclePoints =  {
                {CGPoint.ccp(450, 1),CGPoint.ccp(600,1),CGPoint.ccp(750, 1),CGPoint.ccp(900,1)}, //0

                {CGPoint.ccp(450, 0),CGPoint.ccp(600,0),CGPoint.ccp(750, 0),CGPoint.ccp(900,0)}, //1

                {CGPoint.ccp(720, 1),CGPoint.ccp(700,0)}, //2

                {CGPoint.ccp(700, 1), CGPoint.ccp(720, 0)}, //3

                {CGPoint.ccp(600, 1), CGPoint.ccp(650, 1), CGPoint.ccp(600, 0) , CGPoint.ccp(650, 0)}, //4

                {CGPoint.ccp(500, 1), CGPoint.ccp(600,1),CGPoint.ccp(700, 1), CGPoint.ccp(800, 1), CGPoint.ccp(900, 1)}, //5
                {CGPoint.ccp(500, 0), CGPoint.ccp(600,0),CGPoint.ccp(700, 0), CGPoint.ccp(800, 0), CGPoint.ccp(900, 0)}, //6

                {CGPoint.ccp(600, 1), CGPoint.ccp(700,1)},//7
                {CGPoint.ccp(600, 0), CGPoint.ccp(700,0)},//8

                {CGPoint.ccp(500, 1), CGPoint.ccp(700,0), CGPoint.ccp(900, 1)}, //9
                {CGPoint.ccp(500, 0), CGPoint.ccp(700,1), CGPoint.ccp(900, 0)}, //10
                {CGPoint.ccp(850, 0), CGPoint.ccp(875,1), CGPoint.ccp(900, 0)}, //11
                {}, //12
                {CGPoint.ccp(850, 0), CGPoint.ccp(850,1)} //13
        };

        // Obstacle type for each point in the same row of obstaclePoints; -1 means a type is
        // chosen at random below.
        int itemType[][]= {
                {0,0,0,3},
                {0,0,0,3},
                {1,2},
                {2,1},
                {0,0,0,0},
                {0,0,0,0,0},
                {0,0,0,0,0},
                {0,0},
                {0,0},
                {-1,-1,-1},
                {-1,-1,-1},
        };

        //random level
        Random rnd = new Random();
        // The bound of 11 matches the row count of itemType, countObstacleLengthLevel, coinsPoints
        // and countCoinLengthLevel.
        int rand = rnd.nextInt(11);

        // Number of points placed for each layout; each entry equals the length of that layout's
        // row in itemType and obstaclePoints.
        int [] countObstacleLengthLevel = {4,4,2,2,4,5,5,2,2,3,3};

        int countObstacle = countObstacleLengthLevel[rand];

        for(int i=0;i<countObstacle;i++) {
            int type = itemType[rand][i];
            if (type == -1){
                // The random type is 0, 1 or 3, because 2 is remapped to 4, so a random obstacle
                // is never the looping type 2 in animation.
                type = rnd.nextInt(4);
                if (type == 2){
                    type = 4;
                }
            }
            CGPoint p = obstaclePoints[rand][i];
            CCSprite sp = CCSprite.sprite(
                    cache.getSpriteFrame(String.format(Locale.US, "obstacle_%d0.png", type + 1)));
            // Float division keeps the fraction; with scaleFactor 2 the scale is 0.4 rather than
            // truncating to 0.
            float scale = scaleFactor / 5.0f;
            sp.setScale(scale);
            sp.setAnchorPoint(0, 0);
            float x = p.x;
            float y = p.y;
            if (y == -1){
                y = rnd.nextInt(2);
            }
            // tag = 10000 + type * 100 + line
            int obstacleTag = 10000 + type * 100 + (int)y;

            // For example, type 3 on lane 1 gives 10301, which compareItemCollision splits back
            // into type 3 and lane 1.
            sp.setTag(obstacleTag);

            // Lane 1 is drawn higher and 15 units further left, and lane 0 lower; with scaleFactor
            // 2, point (600,1) lands at (1170,120) and (600,0) at (1200,60).
            if (y == 1) {
                x -= 15;
                y = 60;
            } else {
                y = 30;
            }

            sp.setPosition(scaleFactor * x, scaleFactor * y);
            this.addChild(sp);
        }

        //add coins
        CGPoint [][] coinsPoints = {
                {}, //0
                {}, //1
                {}, //2
                {}, //3
                {}, //4
                {CGPoint.ccp(500, 0),CGPoint.ccp(600,0),CGPoint.ccp(700, 0),CGPoint.ccp(800, 0), CGPoint.ccp(900, 0)}, //5
                {CGPoint.ccp(500, 1), CGPoint.ccp(600,1),CGPoint.ccp(700, 1), CGPoint.ccp(800, 1), CGPoint.ccp(900, 1)}, //6
                {}, //7
                {}, //8
                {CGPoint.ccp(500, 0),CGPoint.ccp(900, 0)}, //9
                {CGPoint.ccp(500, 1), CGPoint.ccp(900,1)} //10
        };

        // Coins exist only for layouts 5, 6, 9 and 10, and each coin sits at the same x as an
        // obstacle on the other lane.
        int [] countCoinLengthLevel = {0,0,0,0,0,5,5,0,0,2,2};

        int countCoins = countCoinLengthLevel[rand];

        for(int i=0;i<countCoins;i++) {
            CGPoint p = coinsPoints[rand][i];
            CCSprite sp = CCSprite.sprite("common/coin.png");
            sp.setAnchorPoint(0, 0);
            float x = p.x;
            float y = p.y;
            if (y == -1){
                y = rnd.nextInt(2);
            }
            // tag = 20000 + line
            int obstacleTag = 20000 + (int)y;

            sp.setTag(obstacleTag);
            // Coins use a quarter of scaleFactor, slightly larger than the fifth used for
            // obstacles.
            sp.setScale(scaleFactor/4.0f);

            if (y == 1) {
                x -= 15;
                y = 60;
            } else {
                y = 30;
            }

            sp.setPosition(scaleFactor * x, scaleFactor * y);
            this.addChild(sp);
        }
    }

    /**
     * Tests children in order and returns on the first match. An obstacle on the given lane
     * returns type + 1 (1 to 5) after its animation starts, a coin on that lane returns -1 and is
     * removed, and otherwise the result is 0. rect must be in this layer's local coordinates.
     */
    public int compareItemCollision(CGRect rect, int line) {

        for (CCNode node : getChildren()) {
            CGRect childRect = node.getBoundingBox();
            // Narrows each box to its middle half in width and its lower 80% in height; for
            // example, a 100x50 box at (1000,60) becomes 50x40 at (1025,60).
            childRect = CGRect.make(childRect.origin.x + childRect.size.width/4.0f, childRect.origin.y, childRect.size.width/2.0f, childRect.size.height*0.8f);
            if (CGRect.intersects(rect, childRect)) {
                int tag = node.getTag();
                //collect obstacle
                if (tag / 10000 == 1) {
                    // Removing the 10000 base turns 10301 into 301, which is type 3 and lane 1. An
                    // obstacle on another lane falls through, and the coin test below fails for it
                    // because the reduced tag is under 10000.
                    tag -= 10000;
                    int type = tag/100;
                    int curLine = tag%100;
                    if (curLine == line){
                        animation(node, type);
                        return type + 1;
                    }
                }
                //collect coins
                if (tag/10000 == 2 && tag%10000 == line){
                    // The coin is removed so that a later check cannot count it again.
                    node.removeFromParentAndCleanup(true);
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * row is the obstacle type; type 0 runs nothing, and other types play four frames,
     * obstacle_<type+1>1 to 4, at 0.1 s each.
     */
    public void animation(CCNode node, int row) {
        ArrayList<CCSpriteFrame> array = new ArrayList<CCSpriteFrame>();
        if (row != 0) {
            for (int i = 0; i < 4; i++) {
                array.add(cache.getSpriteFrame(String.format(Locale.US, "obstacle_%d%d.png", row + 1, i + 1)));
            }
            CCAnimate action = CCAnimate.action(CCAnimation.animation("anim", 0.1f, array), false);
            // loop the animation
            if (row == 2) {
                node.runAction(CCRepeatForever.action(action));
            }          // fly away while animating
            else if (row == 1) {
                // Moves right by the window width and up by half its height over 0.8 s, while the
                // frames play once alongside the move.
                CCMoveBy moveAction = CCMoveBy.action(0.8f, CGPoint.ccp(winSize.width, winSize.height / 2.0f));
                CCSpawn spawn = CCSpawn.actions(moveAction, action);
                node.runAction(spawn);
            }
            else {
                node.runAction(action);
            }
        }
    }
}
