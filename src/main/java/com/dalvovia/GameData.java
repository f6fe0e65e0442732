/*
 * Holds the game's global state in static fields that screens, map, balls and blocks read and
 * write directly. It also saves and loads the User object as JSON in preferences named "balls".
 * load keeps the default User when nothing has been saved.
 */
package com.dalvovia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

public class GameData {

    public static float vWidth = 720;
    public static float vHeight = 1280;
    public static float sourceWidth;
    public static float sourceHeight;
    /**
     * The field starts at y 160 and is 1280 - 288 = 992 high, so its top is at 1152, leaving a
     * 128-unit strip above it for the top pane.
     */
    public static Rectangle gameFieldBounds = new Rectangle(0, 160, vWidth, vHeight - 288);
    public static GameMode mode = GameMode.BRICKS;
    public static GameState gameState = GameState.PAUSE;
    public static int currentScore = 0;
    public static int currentScoreIncrease = 10;
    public static float defaultSpeed = 1200;
    public static float speed = defaultSpeed;
    public static int period = 80;
    public static boolean firstTouch = false;
    public static boolean splitUsed = false;
    public static User user = new User();

    private static Preferences preferences() {
        return Gdx.app.getPreferences("balls");
    }

    public static void save() {
        preferences().putString("user", new Json().toJson(user)).flush();
    }

    public static void load() {
        String saved = preferences().getString("user", null);
        if(saved == null)
            return;
        user = new Json().fromJson(User.class, saved);
        // Json reads map keys back as strings.
        HashMap<Integer, Integer> levels = new HashMap<Integer, Integer>();
        // levels is read as a raw map because after parsing its keys are strings. Each entry is
        // rebuilt as Integer to Integer, so a key "3" becomes 3 and loadCurrentMap can compare
        // keys as numbers.
        for(Map.Entry<?, ?> level : ((Map<?, ?>) user.levels).entrySet())
        {
            levels.put(Integer.valueOf(level.getKey().toString()), ((Number) level.getValue()).intValue());
        }
        user.levels = levels;
    }
}
