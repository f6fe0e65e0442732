/*
 * A window with two buttons. One spends PRICE points from the saved user score so the current game
 * screen deletes three lines. The other gives up and opens the fail window or the result window.
 */
package com.dalvovia.UI.HelpWindow;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalvovia.GameData;
import com.dalvovia.GameMode;
import com.dalvovia.ScreenManager;
import com.dalvovia.Screens.BaseGameScreen;
import com.dalvovia.Screens.GameScreen;
import com.dalvovia.UI.BaseWindow;

public class HelpWindow extends BaseWindow {

    public static final int PRICE = 10;
    private Label message = addLabel("Blocks reached the bottom", 800);

    public HelpWindow() {
        addButton("Delete 3 lines " + PRICE, 600, new Runnable() {
            @Override
            public void run() {
                // With too few points, the message label changes and nothing is spent. The window
                // stays open in either case.
                if(GameData.user.score < PRICE)
                {
                    message.setText("Not enough points");
                    return;
                }
                GameData.user.score -= PRICE;
                // The deduction is saved before the lines are removed.
                GameData.save();
                ((BaseGameScreen) ScreenManager.currentScreen).delete3Lines();
            }
        });
        addButton("Give up", 460, new Runnable() {
            @Override
            public void run() {
                // The window closes first. Bricks mode then opens the fail window, and every other
                // mode opens the result window.
                close();
                if(GameData.mode == GameMode.BRICKS)
                    ((GameScreen) ScreenManager.currentScreen).createFailWindow();
                else
                    ((BaseGameScreen) ScreenManager.currentScreen).createResultWindow();
            }
        });
    }
}
