/*
 * Shows three buttons that switch to the level, classic and 100-ball screens by name, and draws
 * the stage each frame.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.dalvovia.ScreenManager;
import com.dalvovia.UI.BaseWindow;

public class MenuScreen extends BaseScreen {

    @Override
    public void show() {
        super.show();
        // The buttons are made again on each show because the shared stage was just cleared. Each
        // is 400 wide at x 160, centred on the 720 width.
        addModeButton("Levels", 800, "GameScreen");
        addModeButton("Classic", 650, "ClassicModeScreen");
        addModeButton("100 balls", 500, "Mode100BallsScreen");
    }

    private void addModeButton(String text, float y, final String screen) {
        stage.addActor(BaseWindow.createButton(text, 160, y, 400, new Runnable() {
            @Override
            public void run() {
                // Game.setScreen runs the new screen's show first, so startMap's reset follows it.
                // Every target other than GameScreen must be a BaseGameScreen.
                ScreenManager.setScreen(screen);
                // Only the level mode makes its map in show(); the others start a run here.
                if(!(ScreenManager.currentScreen instanceof GameScreen))
                    ((BaseGameScreen) ScreenManager.currentScreen).startMap(0, 0);
            }
        }));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }
}
