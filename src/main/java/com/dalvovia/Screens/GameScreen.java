/*
 * Runs the level mode on a stored map. show loads the current map and startMap loads one from a
 * seed; both shift the map below the top pane and show a preview of its first 11 lines. The touch
 * handlers aim and fire the same way as the classic screen, moving GameData.gameState through
 * PAUSE, TOUCHED and READY. checkTurnRestart closes each turn by removing hit blocks, moving the
 * map down and checking for a win or loss. A ScoreBar measures progress against the map's maximum
 * score, and its star count decides what is stored in the user's level record on a win. Opening
 * the shop reorders the input multiplexer so that this screen stops receiving input until the shop
 * closes.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalvovia.GameData;
import com.dalvovia.GameMode;
import com.dalvovia.GameState;
import com.dalvovia.MapManager;
import com.dalvovia.Objects.Ball;
import com.dalvovia.Objects.Blocks.Block;
import com.dalvovia.SoundManager;
import com.dalvovia.UI.GameScreen.Preview;
import com.dalvovia.UI.GameScreen.ScoreBar;
import com.dalvovia.UI.GameScreen.WarningBlink;
import com.dalvovia.UI.HelpWindow.HelpWindow;
import com.dalvovia.UI.ResultWindow.ResultWindow;

public class GameScreen extends BaseGameScreen implements InputProcessor {



    /**
     * Created in progressBarInit just above the game field's top edge. show and startMap reset it,
     * and checkTurnRestart feeds it GameData.currentScore.
     */
    public ScoreBar scoreBar;

    protected Preview preview;
    public boolean warning = false;
    private WarningBlink warningBlink = new WarningBlink();

    @Override
    protected void progressBarInit()
    {
        scoreBar = new ScoreBar(0, GameData.gameFieldBounds.y+GameData.gameFieldBounds.height,stage);
    }

    @Override
    public void show() {
        super.show();
        inputMultiplexer.addProcessor(this);
        warningBlink.setVisible(false);
        warning = false;
        stage.addActor(warningBlink);
        GameData.mode = GameMode.BRICKS;
        MapManager.loadCurrentMap(stage);
        // The map is moved down by the top pane's height plus 64; startMap applies the same shift
        // to each newly loaded map.
        MapManager.getCurrentMap().move(new Vector2(0,-topGamePane.getHeight()-64));
        preview  = new Preview(MapManager.getCurrentMap().getFirst11Lines());
        stage.addActor(preview);
        preview.start();
        // The bar's maximum comes from the loaded map, so it must be set after loadCurrentMap.
        scoreBar.setMaxScore(MapManager.getCurrentMap().getMaxScore());
        stage.addActor(scoreBar);
        scoreBar.setCurrentScore(0);
        scoreBar.addSubElementsToStage(stage);
    }

    @Override
    public void showShop() {
        super.showShop();
        // The multiplexer asks its processors in order until one returns true. The stage is
        // removed and re-added so the shop sits before it, and this screen is removed so touches
        // can't aim while the shop is open.
        inputMultiplexer.removeProcessor(stage);
        inputMultiplexer.removeProcessor(this);
        inputMultiplexer.addProcessor(shopWindow);
        inputMultiplexer.addProcessor(stage);
    }

    @Override
    public void closeShop() {
        super.closeShop();
        // Restores the play order: this screen first, then the stage, with the shop window
        // removed.
        inputMultiplexer.removeProcessor(shopWindow);
        inputMultiplexer.removeProcessor(stage);
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // BACK closes the shop if it is open and otherwise pauses. Returning false lets later
        // processors see the key too.
        if(keycode == Input.Keys.BACK)
        {
            if(shopWindow.isVisible())
                closeShop();
            else
                setPause(true);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Aiming starts only in PAUSE. Coordinates are scaled to virtual units with y flipped,
        // only touches between the panes and within the width count, and the aim runs from the
        // first ball to the touch.
        if(GameData.gameState == GameState.PAUSE)
        {
            int gameX = (int)((GameData.vWidth/GameData.sourceWidth)*screenX);
            int gameY = (int)(GameData.vHeight -(GameData.vHeight/GameData.sourceHeight)*screenY);
            if( gameY >= bottomGamePane.getHeight()&& gameY <= (GameData.vHeight - topGamePane.getHeight()))
            {
                if(gameX >= 0 && gameX <= GameData.vWidth)
                {
                    direction = new Vector2(gameX - balls.get(0).getX(),gameY - balls.get(0).getY());
                    GameData.gameState = GameState.TOUCHED;
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releasing fires the turn. Because a libGDX Timer task runs repeatCount + 1 times,
        // sendBallsTimer fires balls.size() + 1 times, GameData.period ms apart starting now, and
        // speedBoostTimer runs at 12, 17 and 22 seconds.
        if(GameData.gameState == GameState.TOUCHED) {

                GameData.gameState = GameState.READY;

                splitBonusButton.setVisible(false);
                trapBonusButton.setVisible(false);
                ballReturnButton.setVisible(true);

                currentBallsCount = 0;
                warning = false;
                warningBlink.setVisible(false);

                Timer timer = Timer.instance();
                timer.scheduleTask(sendBallsTimer,0,GameData.period/1000f,balls.size());
                timer.scheduleTask(speedBoostTimer,12,5f,2);
            }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Re-aims while the press is held. Angles below 5 or above 270 become 5, and angles above
        // 175 up to 270 become 175.
        if(GameData.gameState == GameState.TOUCHED) {
            int gameX = (int) ((GameData.vWidth / GameData.sourceWidth) * screenX);
            int gameY = (int) (GameData.vHeight - (GameData.vHeight / GameData.sourceHeight) * screenY);

                direction = new Vector2(gameX - balls.get(0).getX(), gameY - balls.get(0).getY());
                if (direction.angle() < 5 || direction.angle() > 270) {
                    direction.setAngle(5);
                } else if (direction.angle() > 175) {
                    direction.setAngle(175);
                }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Each scroll unit changes ball speed by 30, with a floor of 30. From a speed of 100,
        // amountY 1 gives 70, amountY -1 gives 130 and amountY 5 gives 30.
        GameData.speed = Math.max(GameData.speed - amountY * 30, 30);
        return false;
    }


    @Override
    public void startMap(final int seed, int mapNumber) {
        super.startMap(seed, mapNumber);
        GameData.mode = GameMode.BRICKS;
        // Removes any leftover result or help window and its sub-components before the new map
        // loads.
        if(resultWindow != null)
        {
            stage.getActors().removeValue(resultWindow,true);
            resultWindow.deleteSubComponentsFromStage(stage);
            resultWindow = null;
        }
        warningBlink.setVisible(false);
        warning = false;
        scoreBar.disableStars();
        scoreBar.setCurrentScore(0);
        // Unlike the classic screen there is no null check here, so a current map must already
        // exist; show loads one.
        MapManager.getCurrentMap().clear();
        MapManager.loadMap(seed, stage);
        MapManager.getCurrentMap().move(new Vector2(0,-topGamePane.getHeight()-64));
        // touchDown acts only in PAUSE and checkTurnRestart only in play states, so PREVIEW keeps
        // both idle. The Runnable passed to preview.start enables the first star.
        GameData.gameState = GameState.PREVIEW;
        preview.setVisible(true);
        preview.setBlocks(MapManager.getCurrentMap().getFirst11Lines());
        preview.start(new Runnable() {
            @Override
            public void run() {
                scoreBar.enableFirstStar();
            }
        });
    }

    /**
     * Builds the loss result: LOSE state, a ResultWindow with its score filled in, and the lose
     * sound.
     */
    public void createFailWindow()
    {
        GameData.gameState = GameState.LOSE;
        resultWindow = new ResultWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        ((ResultWindow)resultWindow).updateScore();
        SoundManager.getInstance().play("lose");
    }

    /**
     * Opens a HelpWindow in LOSE state; checkTurnRestart calls it when the map reports a loss.
     */
    public void createHelpWindow()
    {
        GameData.gameState = GameState.LOSE;
        resultWindow = new HelpWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        SoundManager.getInstance().play("end_game");
    }

    /**
     * Requires resultWindow to be non-null. It hides the window, removes lines from the map and
     * returns to PAUSE so aiming can resume.
     */
    public void delete3Lines()
    {
        resultWindow.setVisible(false);
        resultWindow.clearActions();

        MapManager.getCurrentMap().delete3Lines();
        GameData.gameState = GameState.PAUSE;
    }

    @Override
    protected void checkTurnRestart() {
        // the turn ends once every ball has stopped
        boolean allBallsStopped = true;
        for(Ball ball: balls)
        {
            if(allBallsStopped && ball.isStop())
                continue;
            allBallsStopped = false;
        }
        // PAUSE is set immediately, which takes the state out of the accepted list, so the closing
        // work runs once per turn.
        if(allBallsStopped && (GameData.gameState == GameState.PLAY || GameData.gameState == GameState.BALLS_RETURNING || GameData.gameState == GameState.WIN_WITH_EXPLOSION))
        {

            speedBoostTimer.cancel();
            sendBallsTimer.cancel();

            GameData.gameState = GameState.PAUSE;
            currentBallsCount = 0;
            GameData.firstTouch = false;

            // Hit blocks leave the stage here but are deleted from the map only after the
            // split-bonus balls are removed; the queue is cleared afterwards.
            for(Block b: orderToDelete)
            {
                stage.getActors().removeValue(b,false);
            }

            // Split-bonus balls are removed from the front of the list. With 2 added, two balls go
            // and totalBallsCount drops by 2. The count is reset to 0 near the end, so it must be
            // read first.
            int extraBalls = splitBonusButton.getAddedBallsCount();
            for(int i = 0; i < extraBalls;i++)
            {
                Ball b = balls.remove(0);
                stage.getActors().removeValue(b,false);
            }

            MapManager.getCurrentMap().deleteBlocks(orderToDelete);
            orderToDelete.clear();
            totalBallsCount -=extraBalls;
            // Unlike classic mode no new line is generated; the map only moves down before the
            // lose and win checks.
            MapManager.getCurrentMap().moveDown();

            if(MapManager.getCurrentMap().isLose()) {
                createHelpWindow();
            }
            if(MapManager.getCurrentMap().isWin())
            {
                GameData.user.score+=5;
                createResultWindow();

                // Stars are credited only for improvement. A first win with 2 stars adds 2 and
                // stores 2, a later win with 3 adds 1 and stores 3, and a later win with 1 changes
                // nothing.
                int stars = scoreBar.getEnabledStarsCount();
                if(!GameData.user.levels.containsKey(MapManager.getCurrentMapNumber()) || GameData.user.levels.get(MapManager.getCurrentMapNumber()) < stars)
                {
                    if(!GameData.user.levels.containsKey(MapManager.getCurrentMapNumber()))
                    {
                        GameData.user.stars+=stars;
                    }
                    else
                    {
                        int prev = GameData.user.levels.get(MapManager.getCurrentMapNumber());
                        if(stars >prev)
                        {
                            GameData.user.stars+=(stars-prev);
                        }
                    }
                    GameData.user.levels.put(MapManager.getCurrentMapNumber(),stars);
                }
                // The next map number is added with 0 stars only if missing, so an existing entry
                // keeps its stars.
                if(!GameData.user.levels.containsKey(MapManager.getCurrentMapNumber()+1))
                {
                    GameData.user.levels.put(MapManager.getCurrentMapNumber()+1,0);
                }
                GameData.save();
            }



            // Restores the pre-shot state: bonus buttons visible, default speed, score increase
            // back to 10 and no split balls counted.
            splitBonusButton.setVisible(true);
            trapBonusButton.setVisible(true);
            ballReturnButton.setVisible(false);
            GameData.splitUsed = false;
            GameData.speed = GameData.defaultSpeed;
            ballsInPlay = 0;


            GameData.currentScoreIncrease = 10;
            // The bar shows GameData.currentScore, which this method doesn't change.
            scoreBar.setCurrentScore(GameData.currentScore);
            splitBonusButton.setAddedBallsCount(0);

            // touchUp clears warning, so the blink shows only if warning was set during this turn.
            if(warning)
            {
                warningBlink.setVisible(true);
                warningBlink.toFront();
            }

        }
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
