/*
 * An in-game shop covering the screen above y=560. Each item button trades PRICE points for one
 * Split or Trap charge and saves the user data. Close and the Back key both ask the current game
 * screen to close the shop. As an InputProcessor it consumes only a Back key release. Every other
 * event returns false, so it falls through to whatever processor comes next.
 */
package com.dalvovia.UI;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalvovia.GameData;
import com.dalvovia.ScreenManager;
import com.dalvovia.Screens.BaseGameScreen;

public class ShopWindow extends BaseWindow implements InputProcessor {

    public static final int PRICE = 5;
    /**
     * The y passed here is replaced in the constructor, because the label's real place depends on
     * the window bounds set there.
     */
    private Label points = addLabel("", 0);

    public ShopWindow() {
        // The height is vHeight minus 560, so the window spans from y=560 to the top of the
        // virtual screen.
        setBounds(0, 560, GameData.vWidth, GameData.vHeight - 560);
        points.setY(1150);
        for(final String item : new String[]{"Split", "Trap"})
        {
            // Labels read "Split 5" and "Trap 5". Split sits at y=1000 and Trap at y=850.
            addButton(item + " " + PRICE, item.equals("Split") ? 1000 : 850, new Runnable() {
                @Override
                public void run() {
                    // A score below PRICE makes the click do nothing. For example, a score of 7
                    // buys exactly one item and leaves 2.
                    if(GameData.user.score < PRICE)
                        return;
                    GameData.user.score -= PRICE;
                    if(item.equals("Split"))
                        GameData.user.splits++;
                    else
                        GameData.user.traps++;
                    GameData.save();
                }
            });
        }
        addButton("Close", 620, new Runnable() {
            @Override
            public void run() {
                ((BaseGameScreen) ScreenManager.currentScreen).closeShop();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The points line is rebuilt every frame, so purchases show at once without the buttons
        // updating it.
        points.setText("Points " + GameData.user.score + "  Split " + GameData.user.splits + "  Trap " + GameData.user.traps);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if(keycode == Input.Keys.BACK)
        {
            ((BaseGameScreen) ScreenManager.currentScreen).closeShop();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
