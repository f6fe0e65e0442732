/*
 * Registers itself in ScreenManager, then adds and shows the loading screen; setScreen needs game
 * set first.
 */
package com.dalvovia;

import com.badlogic.gdx.Game;
import com.dalvovia.Screens.LoadingScreen;

public class MainGame extends Game {

    @Override
    public void create() {
        ScreenManager.game = this;
        ScreenManager.addScreen(new LoadingScreen(), "LoadingScreen");
        ScreenManager.setScreen("LoadingScreen");
    }
}
