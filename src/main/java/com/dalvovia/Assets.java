/*
 * Loads the game's textures, sounds and font through one shared AssetManager and exposes them in
 * static fields for the rest of the game. The loading-screen atlas loads at once. The game atlas
 * and sounds are only queued, so the manager must finish them before initAssets reads the game
 * atlas.
 */
package com.dalvovia;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {

    private static Assets instance;
    public static TextureAtlas loadingAtlas;
    public static TextureAtlas gameAtlas;
    public static BitmapFont bigScoreFnt;
    public AssetManager manager = new AssetManager();

    public static Assets getInstance() {
        if(instance == null)
            instance = new Assets();
        return instance;
    }

    public void loadLoadingScreenAssets() {
        manager.load("loading.atlas", TextureAtlas.class);
        // finishLoading blocks until the queue is empty, so the get on the next line finds the
        // atlas ready.
        manager.finishLoading();
        loadingAtlas = manager.get("loading.atlas", TextureAtlas.class);
    }

    public void loadGameAssets() {
        manager.load("game.atlas", TextureAtlas.class);
        for(String sound : new String[]{"win", "lose", "end_game"})
        {
            manager.load("sounds/" + sound + ".wav", Sound.class);
        }
    }

    public void initAssets() {
        gameAtlas = manager.get("game.atlas", TextureAtlas.class);
        // The font is made only once; later calls just refresh the game atlas reference. Scale 3
        // enlarges the default font used for block counts, labels and buttons.
        if(bigScoreFnt != null)
            return;
        bigScoreFnt = new BitmapFont();
        bigScoreFnt.getData().setScale(3);
    }
}
