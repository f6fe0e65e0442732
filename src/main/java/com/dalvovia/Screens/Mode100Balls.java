/*
 * Classic mode started with 100 balls. The mode is set after the parent's show has run.
 */
package com.dalvovia.Screens;

import com.dalvovia.GameData;
import com.dalvovia.GameMode;

public class Mode100Balls extends ClassicModeScreen {

    public Mode100Balls() {
        startBallsCount = 100;
    }

    @Override
    public void show() {
        super.show();
        GameData.mode = GameMode.BALLS_100;
    }
}
