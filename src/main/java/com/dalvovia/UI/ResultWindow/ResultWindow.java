/*
 * An end-of-level window. Menu and Retry buttons are built in the constructor. updateScore later
 * adds the win or fail title, the score, a star count and, on a win, a Next button. It then pushes
 * them to getStage(), so it needs the window to already be on a stage.
 */
package com.dalvovia.UI.ResultWindow;

import com.dalvovia.GameData;
import com.dalvovia.GameState;
import com.dalvovia.MapManager;
import com.dalvovia.ScreenManager;
import com.dalvovia.Screens.GameScreen;
import com.dalvovia.UI.BaseWindow;

public class ResultWindow extends BaseWindow {

    public ResultWindow() {
        addButton("Menu", 260, new Runnable() {
            @Override
            public void run() {
                ScreenManager.setScreen("MenuScreen");
            }
        });
        addButton("Retry", 380, new Runnable() {
            @Override
            public void run() {
                // Retry passes the current map number for both arguments, so the same map
                // restarts. Next passes that number plus one.
                screen().startMap(MapManager.getCurrentMapNumber(), MapManager.getCurrentMapNumber());
            }
        });
    }

    private static GameScreen screen() {
        return (GameScreen) ScreenManager.currentScreen;
    }

    public void updateScore() {
        boolean win = GameData.gameState == GameState.WIN;
        addLabel(win ? "Level complete" : "Level failed", 900);
        addLabel("Score " + GameData.currentScore, 800);
        // Stars are read from the game screen's score bar and shown out of 3.
        addLabel("Stars " + screen().scoreBar.getEnabledStarsCount() + "/3", 700);
        // Next exists only when the game state is WIN, so a failed level offers only Menu and
        // Retry.
        if(win)
        {
            addButton("Next", 500, new Runnable() {
                @Override
                public void run() {
                    screen().startMap(MapManager.getCurrentMapNumber() + 1, MapManager.getCurrentMapNumber() + 1);
                }
            });
        }
        addSubComponentsToStage(getStage());
    }
}
