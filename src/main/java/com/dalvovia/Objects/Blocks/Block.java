/*
 * A coloured square that shows its remaining hits. Each hit adds to the score, and at zero hits
 * the block is hidden. Hidden blocks stay in the map's list, and collisions skip them because they
 * are not visible.
 */
package com.dalvovia.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.dalvovia.Assets;
import com.dalvovia.GameData;

public class Block extends Image {

    public int hits;

    public Block(int hits) {
        super(Assets.gameAtlas.findRegion("white"));
        this.hits = hits;
        // The hue is set once from the starting hits, so 10 hits gives 250 degrees.
        getColor().fromHsv(hits * 25 % 360, 0.7f, 0.9f);
    }

    public boolean hit() {
        hits--;
        // Every hit scores, including the one that breaks the block.
        GameData.currentScore += GameData.currentScoreIncrease;
        if(hits == 0)
            setVisible(false);
        return hits == 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The count is centred across the block and raised by half the cap height to sit in the
        // middle vertically.
        Assets.bigScoreFnt.draw(batch, Integer.toString(hits), getX(), getY() + getHeight() / 2 + Assets.bigScoreFnt.getCapHeight() / 2, getWidth(), Align.center, false);
    }
}
