/*
 * Builds level maps from seeded random numbers and keeps the current map and its number in static
 * fields shared with the screens. loadCurrentMap loads the highest level key in user.levels, or
 * level 1 when there are none.
 */
package com.dalvovia;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Random;

public class MapManager {

    private static GameMap currentMap;
    private static int currentMapNumber;

    public static void initEmptyMap(Stage stage) {
        currentMap = new GameMap(stage);
    }

    // Map n comes from seed n: five lines start in the field, the rest above it.
    public static void loadMap(int seed, Stage stage) {
        initEmptyMap(stage);
        currentMapNumber = seed;
        // A fixed seed makes java.util.Random repeat its sequence, so the same level number always
        // gives the same map.
        Random random = new Random(seed);
        for(int line = 0; line < 10 + seed; line++)
        {
            for(int column = 0; column < 7; column++)
            {
                // Each cell gets a block with chance 1 in 3. Its hits run from 1 to 2 + seed: seed
                // 3 gives 1 to 5, and lines grow as 10 + seed.
                if(random.nextInt(3) == 0)
                    currentMap.addBlock(column, GameData.vHeight - (5 - line) * GameMap.CELL, 1 + random.nextInt(2 + seed));
            }
        }
    }

    public static void loadCurrentMap(Stage stage) {
        int number = 1;
        for(int level : GameData.user.levels.keySet())
        {
            number = Math.max(number, level);
        }
        loadMap(number, stage);
    }

    public static GameMap getCurrentMap() {
        return currentMap;
    }

    public static int getCurrentMapNumber() {
        return currentMapNumber;
    }
}
