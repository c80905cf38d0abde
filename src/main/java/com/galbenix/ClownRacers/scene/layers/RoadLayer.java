/*
 * Scrolls the road as three randomly built obstacle segments laid end to end, each ROAD_LENGTH
 * times scaleFactor wide and placed by the public offset. A timer calls updateLayer, which
 * recycles the segments once offset passes one segment length back. checkCollision passes a hit
 * test to the current or next segment in that segment's local coordinates.
 */
package com.galbenix.ClownRacers.scene.layers;

import com.galbenix.ClownRacers.ClownRacers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGRect;

public class RoadLayer extends CCLayer {

    /**
     * Left edge of the current segment; it is written from outside, and updateLayer only handles
     * it moving negative.
     */
    public float offset;
    private final int ROAD_LENGTH = 1000;
    private int scaleFactor;

    ObstacleLayer obstaclePrev, obstacleCur, obstacleNext;


    public RoadLayer() {
        ClownRacers activity = ClownRacers.shared();
        scaleFactor = activity.scaleImage;
        init();
        schedule("updateLayer", 0.01f);
    }

    private void init() {
        obstaclePrev = new ObstacleLayer();
        // Only this first trailing segment has its items hidden; segments that later become the
        // trailing one keep theirs visible.
        obstaclePrev.hideObs();

        obstacleCur = new ObstacleLayer();
        obstacleNext = new ObstacleLayer();
        addChild(obstaclePrev);
        addChild(obstacleCur);
        addChild(obstacleNext);


        obstaclePrev.setAnchorPoint(0,0);
        obstacleCur.setAnchorPoint(0,0);
        obstacleNext.setAnchorPoint(0,0);
    }

    public void updateLayer(float dt) {
        // With scaleFactor 2 a segment is 2000 wide, so an offset of -2010 becomes -10, and the
        // old next segment, which sat at -2010+2000, stays at -10 as the new current. Only one
        // shift happens per tick.
        if (offset < -ROAD_LENGTH * scaleFactor){
            offset += (ROAD_LENGTH * scaleFactor);
            obstaclePrev.removeFromParentAndCleanup(true);
            obstaclePrev = obstacleCur;
            obstacleCur = obstacleNext;
            obstacleNext = new ObstacleLayer();
            addChild(obstacleNext);

            obstacleNext.setAnchorPoint(0,0);
        }

        //update position
        obstaclePrev.setPosition(offset - ROAD_LENGTH * scaleFactor, 0);
        obstacleCur.setPosition(offset, 0);
        obstacleNext.setPosition(offset + ROAD_LENGTH * scaleFactor, 0);

    }

    public int checkCollision(CGRect rect, int line) {
        // Moves the clown's x into the local coordinates of the segment it is in, where its
        // children's boxes are.
        float xPosClowns = rect.origin.x - offset;
        // With offset -1500 and a segment width of 2000, rect x 600 gives a local x of 2100, so
        // the test runs in the next segment at x 100. The previous segment is never tested.
        if (xPosClowns > ROAD_LENGTH * scaleFactor){
            rect = CGRect.make(xPosClowns - ROAD_LENGTH * scaleFactor, rect.origin.y, rect.size.width, rect.size.height);
            return obstacleNext.compareItemCollision(rect, line);
        }
        else {
            rect = CGRect.make(xPosClowns, rect.origin.y, rect.size.width, rect.size.height);
            return obstacleCur.compareItemCollision(rect, line);
        }
    }
}
