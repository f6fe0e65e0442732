/*
 * A centered "Drag and release" hint in the big score font, set in a 90-unit band at y=560. It
 * removes itself on the first frame the game state is READY.
 */
package com.dalvovia.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dalvovia.Assets;
import com.dalvovia.GameData;
import com.dalvovia.GameState;

public class StartPreview extends Label {

    public StartPreview() {
        super("Drag and release", new LabelStyle(Assets.bigScoreFnt, Color.WHITE));
        setBounds(0, 560, GameData.vWidth, 90);
        setAlignment(Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(GameData.gameState == GameState.READY)
            remove();
    }
}
