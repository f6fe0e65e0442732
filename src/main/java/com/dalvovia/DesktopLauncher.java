/*
 * Starts the game on desktop in a 360 by 640 window, half the 720 by 1280 virtual size that the
 * stage stretches to fit.
 */
package com.dalvovia;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Balls");
        config.setWindowedMode(360, 640);
        new Lwjgl3Application(new MainGame(), config);
    }
}
