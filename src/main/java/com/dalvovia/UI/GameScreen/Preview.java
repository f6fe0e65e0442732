/*
 * Overlay that shows the given blocks at half scale for two seconds while holding the state at
 * PREVIEW. It then hides, sets the state back to PAUSE and runs the optional callback.
 */
package com.dalvovia.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalvovia.GameData;
import com.dalvovia.GameState;
import com.dalvovia.Objects.Blocks.Block;
import com.dalvovia.UI.BaseWindow;

import java.util.List;

public class Preview extends BaseWindow {

    private List<Block> blocks;

    public Preview(List<Block> blocks) {
        this.blocks = blocks;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public void start() {
        start(null);
    }

    public void start(final Runnable callback) {
        GameData.gameState = GameState.PREVIEW;
        setVisible(true);
        toFront();
        // Clearing drops the delay from an earlier start, so only the latest call's callback runs.
        clearActions();
        addAction(Actions.delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
                GameData.gameState = GameState.PAUSE;
                if(callback != null)
                    callback.run();
            }
        })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        for(Block block : blocks)
        {
            batch.setColor(block.getColor());
            // Blocks are halved and shifted: x maps to 180 + x / 2, so the 720 field spans 180 to
            // 540. y is measured from the field bottom, halved and raised 200, so a block at field
            // bottom + 2 draws at 201.
            block.getDrawable().draw(batch, GameData.vWidth / 4 + block.getX() / 2, 200 + (block.getY() - GameData.gameFieldBounds.y) / 2, block.getWidth() / 2, block.getHeight() / 2);
        }
    }
}
