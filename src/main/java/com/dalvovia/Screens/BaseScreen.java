/*
 * Base for all screens. One static Stage with a 720 by 1280 stretch viewport is made by the first
 * screen and shared by every later one. show clears it so each screen starts empty and takes
 * input. resize stores the window size in GameData and refits the viewport with the camera
 * centred.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dalvovia.GameData;

public abstract class BaseScreen implements Screen {

    public static Stage stage;
    protected OrthographicCamera camera;
    protected Batch batch;

    public BaseScreen() {
        if(stage == null)
            stage = new Stage(new StretchViewport(GameData.vWidth, GameData.vHeight));
        batch = stage.getBatch();
    }

    @Override
    public void show() {
        stage.clear();
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
        GameData.sourceWidth = width;
        GameData.sourceHeight = height;
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
