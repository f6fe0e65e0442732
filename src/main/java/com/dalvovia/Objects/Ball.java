/*
 * Moves a ball through the game field by its unit velocity times the global speed. It reflects off
 * the side walls, the top wall and blocks, and parks the ball at the launch point when it comes
 * down past the floor. The launch point startX is static, so the first ball to land in a turn sets
 * where every ball starts next. That happens through GameData.firstTouch, which the screen clears
 * for each run. A trapped ball bounces once off the floor instead of landing.
 */
package com.dalvovia.Objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalvovia.Assets;
import com.dalvovia.GameData;

public class Ball extends Image {

    /**
     * The centre x from which every ball launches.
     */
    public static float startX = GameData.vWidth / 2;
    public boolean trap;
    private Vector2 velocity = new Vector2();
    private boolean stop;

    public Ball() {
        super(Assets.gameAtlas.findRegion("white"));
        setSize(24, 24);
        land();
    }

    public void launch(Vector2 direction) {
        // Normalising makes GameData.speed alone set units per second.
        velocity.set(direction).nor();
        stop = false;
    }

    public boolean isStop() {
        return stop;
    }

    public void land() {
        stop = true;
        // Puts the ball's bottom on the field floor, centred on startX.
        setPosition(startX - getWidth() / 2, GameData.gameFieldBounds.y);
    }

    public void move(float delta) {
        if(stop)
            return;
        // At speed 1200 and a 1/60 s step the ball travels 20 units along its direction.
        moveBy(velocity.x * GameData.speed * delta, velocity.y * GameData.speed * delta);
        Rectangle field = GameData.gameFieldBounds;
        // Each wall first clamps the ball back inside, then points velocity away with abs, so a
        // ball still touching the wall next step cannot flip back toward it.
        if(getX() < field.x)
        {
            setX(field.x);
            velocity.x = Math.abs(velocity.x);
        }
        if(getRight() > field.x + field.width)
        {
            setX(field.x + field.width - getWidth());
            velocity.x = -Math.abs(velocity.x);
        }
        if(getTop() > field.y + field.height)
        {
            setY(field.y + field.height - getHeight());
            velocity.y = -Math.abs(velocity.y);
        }
        // After a trap bounce the ball is still below the floor but moving up, so the velocity
        // check stops it from landing on the next step.
        if(getY() < field.y && velocity.y < 0)
        {
            if(trap)
            {
                trap = false;
                velocity.y = -velocity.y;
                return;
            }
            if(!GameData.firstTouch)
            {
                GameData.firstTouch = true;
                // The centre of the first ball to land becomes the next launch point.
                startX = getX() + getWidth() / 2;
            }
            land();
        }
    }

    // Bounces off the side of the block it overlaps least.
    public boolean bounceOff(Actor block) {
        // dx and dy run from the block's centre to the ball's centre. For a 24-unit ball and a
        // block about 98.86 wide, the half-sum is about 61.43. A centre gap of 50 then gives an
        // overlap of about 11.43 on that axis.
        float dx = getX() + getWidth() / 2 - block.getX() - block.getWidth() / 2;
        float dy = getY() + getHeight() / 2 - block.getY() - block.getHeight() / 2;
        float overlapX = (getWidth() + block.getWidth()) / 2 - Math.abs(dx);
        float overlapY = (getHeight() + block.getHeight()) / 2 - Math.abs(dy);
        if(overlapX <= 0 || overlapY <= 0)
            return false;
        if(overlapX < overlapY)
        {
            // The ball moves away from the block on the chosen axis by exactly the overlap, and
            // its velocity on that axis is turned the same way.
            velocity.x = Math.signum(dx) * Math.abs(velocity.x);
            moveBy(Math.signum(dx) * overlapX, 0);
        }
        else
        {
            velocity.y = Math.signum(dy) * Math.abs(velocity.y);
            moveBy(0, Math.signum(dy) * overlapY);
        }
        return true;
    }
}
