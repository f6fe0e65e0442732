/*
 * Result overlay for classic runs. Labels show the run's score and the better of that score and
 * the saved record. Buttons restart the current screen's run or go back to the menu.
 */
package com.dalvovia.UI;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalvovia.GameData;
import com.dalvovia.ScreenManager;
import com.dalvovia.Screens.BaseGameScreen;

public class ClassicModeResultWindow extends BaseWindow {

    /**
     * The labels are made in field initialisers, after BaseWindow's constructor has set the 720
     * width they span.
     */
    private Label score = addLabel("", 800);
    private Label record = addLabel("", 700);

    public ClassicModeResultWindow(Stage stage) {
        setSize(stage.getWidth(), stage.getHeight());
        addButton("Again", 500, new Runnable() {
            @Override
            public void run() {
                ((BaseGameScreen) ScreenManager.currentScreen).startMap(0, 0);
            }
        });
        addButton("Menu", 380, new Runnable() {
            @Override
            public void run() {
                ScreenManager.setScreen("MenuScreen");
            }
        });
    }

    public void updateScore(int currentScore) {
        score.setText("Score " + currentScore);
        // Score 340 with a saved record of 500 shows "Record 500"; nothing is saved here.
        record.setText("Record " + Math.max(currentScore, GameData.user.classicRecord));
    }
}
