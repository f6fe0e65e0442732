/*
 * A red bar, 16 units tall and as wide as the virtual screen, set at the game field's lower y
 * bound, which blinks for as long as it exists.
 */
package com.dalvovia.UI.GameScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalvovia.Assets;
import com.dalvovia.GameData;

public class WarningBlink extends Image {

    public WarningBlink() {
        super(Assets.gameAtlas.findRegion("white"));
        setBounds(0, GameData.gameFieldBounds.y, GameData.vWidth, 16);
        setColor(Color.RED);
        // Each blink fades alpha to 0.1 over 0.4 seconds and back to 1 over 0.4 seconds, so one
        // cycle lasts 0.8 seconds.
        addAction(Actions.forever(Actions.sequence(Actions.alpha(0.1f, 0.4f), Actions.alpha(1, 0.4f))));
    }
}
