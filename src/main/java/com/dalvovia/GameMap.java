/*
 * Keeps the field's blocks on a seven-column grid and puts them on the shared stage. It shifts
 * them down a row per turn and answers win, lose and scoring questions from their positions. Rows
 * are counted in CELL units up from the field bottom, so moving down one CELL lowers every block
 * by one row. Taking a block out of the list and taking it off the stage are separate steps:
 * deleteBlocks only does the first, while delete3Lines and clear do both.
 */
package com.dalvovia;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalvovia.Objects.Blocks.Block;
import com.dalvovia.Screens.ClassicModeScreen;
import com.dalvovia.Screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameMap {

    /**
     * 720 / 7 is about 102.86, which is both the width of a column and the height of a row.
     */
    public static final float CELL = GameData.vWidth / 7;
    private ArrayList<Block> blocks = new ArrayList<Block>();
    private Stage stage;

    public GameMap(Stage stage) {
        this.stage = stage;
    }

    public ArrayList<Block> getBlocks() {
        return blocks;
    }

    // Blocks go to the back of the stage, so the panes cover the lines above the field.
    public void addBlock(int column, float y, int hits) {
        Block block = new Block(hits);
        // A 2-unit inset on every side leaves a 4-unit gap between neighbouring blocks.
        block.setBounds(column * CELL + 2, y + 2, CELL - 4, CELL - 4);
        blocks.add(block);
        stage.getRoot().addActorAt(0, block);
    }

    public void generateLine() {
        // Hits grow with the score: at score 30 each block gets 1 + 30 + a random 0..30, which is
        // 31 to 61 hits.
        int score = GameData.currentScore;
        // One random column always gets a block, so every new line has at least one. Each other
        // column gets one with 40% chance, all in the top row just under the field top.
        int surely = MathUtils.random(6);
        for(int column = 0; column < 7; column++)
        {
            if(column == surely || MathUtils.randomBoolean(0.4f))
                addBlock(column, GameData.gameFieldBounds.y + GameData.gameFieldBounds.height - CELL, 1 + score + MathUtils.random(score));
        }
    }

    public void move(Vector2 shift) {
        for(Block block : blocks)
        {
            block.moveBy(shift.x, shift.y);
        }
    }

    public void moveDown() {
        move(new Vector2(0, -CELL));
        Screen screen = ScreenManager.currentScreen;
        for(Block block : blocks)
        {
            // A block reaching row 1, one above the bottom row, raises the warning flag. The
            // current screen must be a GameScreen or a ClassicModeScreen.
            if(row(block) == 1)
            {
                if(screen instanceof GameScreen)
                    ((GameScreen) screen).warning = true;
                else
                    ((ClassicModeScreen) screen).warning = true;
            }
        }
    }

    private int row(Block block) {
        // A block placed at field bottom + 2 gives floor(2 / CELL) = row 0, and one CELL higher
        // gives row 1.
        return (int) Math.floor((block.getY() - GameData.gameFieldBounds.y) / CELL);
    }

    public boolean isLose() {
        // The run is lost once any block sits in row 0 or lower.
        for(Block block : blocks)
        {
            if(row(block) <= 0)
                return true;
        }
        return false;
    }

    public boolean isWin() {
        return blocks.isEmpty();
    }

    public void deleteBlocks(List<Block> deleted) {
        blocks.removeAll(deleted);
    }

    private float lowestY() {
        // With no blocks this stays Float.MAX_VALUE, but the callers then have nothing to match
        // anyway.
        float lowest = Float.MAX_VALUE;
        for(Block block : blocks)
        {
            lowest = Math.min(lowest, block.getY());
        }
        return lowest;
    }

    public void delete3Lines() {
        // Counting from the lowest block, the three rows at lowest, +1 CELL and +2 CELL fall under
        // a 2.5-CELL limit. The half-cell margin absorbs float error from repeated shifts. Rows
        // are removed whether or not they are full.
        float top = lowestY() + 2.5f * CELL;
        for(Iterator<Block> it = blocks.iterator(); it.hasNext();)
        {
            Block block = it.next();
            if(block.getY() < top)
            {
                block.remove();
                it.remove();
            }
        }
    }

    public void clear() {
        for(Block block : blocks)
        {
            block.remove();
        }
        blocks.clear();
    }

    public List<Block> getFirst11Lines() {
        // The same rule with 10.5 picks the eleven lowest rows, starting from the lowest block.
        float top = lowestY() + 10.5f * CELL;
        ArrayList<Block> lines = new ArrayList<Block>();
        for(Block block : blocks)
        {
            if(block.getY() < top)
                lines.add(block);
        }
        return lines;
    }

    public int getMaxScore() {
        int hits = 0;
        for(Block block : blocks)
        {
            hits += block.hits;
        }
        // Each hit scores 10, so the maximum is total hits times 10: blocks with 2, 3 and 5 hits
        // give 100.
        return hits * 10;
    }
}
