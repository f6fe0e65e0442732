/*
 * Registers screens by name and switches the game to one, keeping it in currentScreen for code
 * that needs the active screen. game must be set before setScreen is called.
 */
package com.dalvovia;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import java.util.HashMap;

public class ScreenManager {

    public static Game game;
    public static Screen currentScreen;
    private static HashMap<String, Screen> screens = new HashMap<String, Screen>();

    public static void addScreen(Screen screen, String name) {
        screens.put(name, screen);
    }

    public static void setScreen(String name) {
        currentScreen = screens.get(name);
        game.setScreen(currentScreen);
    }
}
