/*
 * Shows a centred logo on white while the game assets load, then registers the game screens and
 * switches to the menu. show sets up the camera and logo, loads saved data and queues the assets,
 * and render polls the asset manager each frame.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.dalvovia.Assets;
import com.dalvovia.GameData;
import com.dalvovia.ScreenManager;

public class LoadingScreen extends BaseScreen {

    private Sprite logo;
    private boolean loadingFinish = false;

    @Override
    public void show() {
        super.show();
        // The camera covers the virtual size and is centred on it, so the positions below are in
        // virtual units.
        camera = new OrthographicCamera(GameData.vWidth,GameData.vHeight);
        camera.position.set(new Vector2(GameData.vWidth/2f,GameData.vHeight/2f),0);
        Assets.getInstance().loadLoadingScreenAssets();
        logo = Assets.loadingAtlas.createSprite("logo");
        logo.setBounds(0,0,380,93);
        // The logo is 380 by 93, so it is placed half its size left of and below the screen
        // centre.
        logo.setPosition(GameData.vWidth/2f - logo.getWidth()/2,GameData.vHeight/2f - logo.getHeight()/2);
        // Saved data is loaded here, before render creates any game screen.
        GameData.load();
        Assets.getInstance().loadGameAssets();
    }

    @Override
    public void render(float delta) {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glClearColor(1,1,1,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The flag is checked before polling, so the screens are created and the menu shown one
        // frame after initAssets has run.
        if(loadingFinish)
        {
            ScreenManager.addScreen(new GameScreen(),"GameScreen");
            ScreenManager.addScreen(new MenuScreen(),"MenuScreen");
            ScreenManager.addScreen(new Mode100Balls(),"Mode100BallsScreen");
            ScreenManager.addScreen(new ClassicModeScreen(),"ClassicModeScreen");

            ScreenManager.setScreen("MenuScreen");
        }
        if(Assets.getInstance().manager.update())
        {
            Assets.getInstance().initAssets();
            loadingFinish = true;
        }
        batch.begin();
        logo.draw(batch);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
