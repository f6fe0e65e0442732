/*
 * Runs the classic endless mode. Each turn the player presses and drags to aim, releasing fires
 * the balls on a timer, and once every ball has stopped checkTurnRestart clears hit blocks, shifts
 * the map down and adds a new line. The screen is an input processor added to the inherited
 * multiplexer in show. Its handlers move GameData.gameState through PAUSE, TOUCHED and READY, and
 * the turn-end check only acts in PLAY, BALLS_RETURNING or WIN_WITH_EXPLOSION. The score counts
 * completed turns; it is copied into GameData.currentScore and drawn next to the stored classic
 * record in render. show must run before startMap, because startMap writes to the layout that show
 * creates.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalvovia.Assets;
import com.dalvovia.GameData;
import com.dalvovia.GameMode;
import com.dalvovia.GameState;
import com.dalvovia.MapManager;
import com.dalvovia.Objects.Ball;
import com.dalvovia.Objects.Blocks.Block;
import com.dalvovia.SoundManager;
import com.dalvovia.UI.ClassicModeResultWindow;
import com.dalvovia.UI.GameScreen.WarningBlink;
import com.dalvovia.UI.HelpWindow.HelpWindow;
import com.dalvovia.UI.StartPreview;

public class ClassicModeScreen extends BaseGameScreen implements InputProcessor {


    /**
     * Public flag: when it is true at the end of a turn, the warning blink appears. touchUp and
     * startMap clear it.
     */
    public boolean warning = false;
    /**
     * Counts the turns completed on the current map. startMap resets it to 0 and checkTurnRestart
     * adds one, so after three finished turns it is 3.
     */
    private int score = 0;
    private WarningBlink warningBlink = new WarningBlink();
    private Sprite cup;
    /**
     * Laid out only in show and startMap and reused by render every frame. A record beaten in
     * createResultWindow therefore appears on screen only after the next startMap.
     */
    private GlyphLayout recordScoreLayout = new GlyphLayout();
    private GlyphLayout currentScoreLayout;
    private StartPreview preview = new StartPreview();

    /**
     * Classic mode builds no progress bar; render draws the trophy and both scores at the top
     * instead.
     */
    @Override
    protected void progressBarInit() {

    }

    @Override
    public void show() {
        super.show();
        GameData.mode = GameMode.CLASSIC;
        // addProcessor appends, so this screen is asked after any processor already in the
        // multiplexer.
        inputMultiplexer.addProcessor(this);
        warningBlink.setVisible(false);
        warning = false;
        stage.addActor(warningBlink);
        cup = Assets.gameAtlas.createSprite("game_img_classictrophy");
        // The trophy sits 10 units in from the left and 10 above the top pane's y; render anchors
        // both score texts to it.
        cup.setPosition(10,topGamePane.getY() + 10);
        recordScoreLayout.setText(Assets.bigScoreFnt,Integer.toString(GameData.user.classicRecord));
        currentScoreLayout = new GlyphLayout();
        currentScoreLayout.setText(Assets.bigScoreFnt,Integer.toString(GameData.currentScore));

        stage.addActor(preview);

    }

    @Override
    public void startMap(final int seed, int mapNumber) {
        super.startMap(seed, mapNumber);
        score = 0;
        warningBlink.setVisible(false);
        warning = false;
        currentScoreLayout.setText(Assets.bigScoreFnt,Integer.toString(GameData.currentScore));
        recordScoreLayout.setText(Assets.bigScoreFnt,Integer.toString(GameData.user.classicRecord));
        // Any result or help window left from the previous map is removed together with its
        // sub-components, so the new map starts without an overlay.
        if(resultWindow != null)
        {
            stage.getActors().removeValue(resultWindow,true);
            resultWindow.deleteSubComponentsFromStage(stage);
            resultWindow = null;
        }
        // On the very first start no map exists yet, so the clear is skipped. An empty map is then
        // built and given its first generated line.
        if(MapManager.getCurrentMap()!=null)
        {
            MapManager.getCurrentMap().clear();
        }
        MapManager.initEmptyMap(stage);
        MapManager.getCurrentMap().generateLine();

        // The old preview actor is dropped and a new StartPreview is added for each map start.
        stage.getActors().removeValue(preview,true);
        preview = new StartPreview();
        stage.addActor(preview);
    }

    @Override
    public boolean keyUp(int keycode) {
        // BACK closes the shop if it is open and otherwise pauses. Every handler returns false, so
        // the event still reaches the processors after this one.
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
    public boolean keyDown(int keycode) {
        return false;

    }

    @Override
    public boolean keyTyped(char character) {
        return false;

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Aiming can begin only between turns, in PAUSE. Screen coordinates are scaled to the
        // virtual size and y is flipped because screen y grows downward. For example, if the
        // virtual height is twice the source height, screenY 100 becomes vHeight minus 200.
        if(GameData.gameState == GameState.PAUSE)
        {
            int gameX = (int)((GameData.vWidth/GameData.sourceWidth)*screenX);
            int gameY = (int)(GameData.vHeight -(GameData.vHeight/GameData.sourceHeight)*screenY);
            // Only touches inside the field, between the bottom and top panes and within the
            // width, start aiming. The aim is the vector from the first ball to the touch point.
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
        // Releasing after a valid press fires the turn: the bonus buttons hide, the ball return
        // button shows, and the ball counter and warning reset.
        if(GameData.gameState == GameState.TOUCHED) {

            GameData.gameState = GameState.READY;

            splitBonusButton.setVisible(false);
            trapBonusButton.setVisible(false);
            ballReturnButton.setVisible(true);

            currentBallsCount = 0;
            warning = false;
            warningBlink.setVisible(false);

            Timer timer = Timer.instance();
            // The libGDX Timer runs a task repeatCount + 1 times. sendBallsTimer therefore starts
            // at once and fires balls.size() + 1 times, GameData.period milliseconds apart.
            timer.scheduleTask(sendBallsTimer,0,GameData.period/1000f,balls.size());
            // speedBoostTimer first runs after 12 seconds and then twice more, 5 seconds apart, at
            // 12, 17 and 22 seconds. checkTurnRestart cancels both tasks.
            timer.scheduleTask(speedBoostTimer,12,5f,2);
        }
        return false;

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Dragging re-aims only while the press is held in TOUCHED, using the same coordinate
        // scaling as touchDown.
        if(GameData.gameState == GameState.TOUCHED) {
            int gameX = (int) ((GameData.vWidth / GameData.sourceWidth) * screenX);
            int gameY = (int) (GameData.vHeight - (GameData.vHeight / GameData.sourceHeight) * screenY);

            direction = new Vector2(gameX - balls.get(0).getX(), gameY - balls.get(0).getY());
            // Vector2.angle() gives 0..360 degrees. The shot is kept between 5 and 175, so an
            // angle of 190 becomes 175 and one of 300 becomes 5.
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
        return false;

    }

    /**
     * Ends the run as a loss. In LOSE, checkTurnRestart no longer acts, and a HelpWindow is put on
     * the stage with its sub-components.
     */
    public void createHelpWindow()
    {
        GameData.gameState = GameState.LOSE;
        resultWindow = new HelpWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        SoundManager.getInstance().play("end_game");
    }

    @Override
    public void createResultWindow() {
        GameData.gameState = GameState.WIN;
        resultWindow = new ClassicModeResultWindow(stage);
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        ((ClassicModeResultWindow)resultWindow).updateScore(GameData.currentScore);

        SoundManager.getInstance().play("win");
        if(GameData.user.classicRecord < score)
        {
            GameData.user.classicRecord = score;
            GameData.save();
        }
    }

    /**
     * Needs resultWindow to be non-null. It hides the window, removes lines from the map and
     * returns to PAUSE so the player can aim again.
     */
    public void delete3Lines()
    {
        resultWindow.setVisible(false);
        resultWindow.clearActions();

        MapManager.getCurrentMap().delete3Lines();
        GameData.gameState = GameState.PAUSE;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Drawn after super.render so the trophy and scores appear on top. The record sits 10
        // units right of the trophy, the current score is centred horizontally, and both are
        // centred vertically on the trophy.
        if(!topBarHidden)
        {
            batch.begin();
            cup.draw(batch);
            Assets.bigScoreFnt.draw(batch,recordScoreLayout,cup.getX()+cup.getWidth()+10,cup.getY()+cup.getHeight()/2+recordScoreLayout.height/2);
            Assets.bigScoreFnt.draw(batch,currentScoreLayout,GameData.vWidth/2f -currentScoreLayout.width/2,cup.getY()+cup.getHeight()/2+recordScoreLayout.height/2);
            batch.end();
        }
    }

    @Override
    protected void checkTurnRestart() {
        // the turn ends once every ball has stopped
        boolean allBallsStopped = true;
        // An empty ball list leaves allBallsStopped true. Once a moving ball is found, the flag
        // stays false.
        for(Ball ball: balls)
        {
            if(allBallsStopped && ball.isStop())
                continue;
            allBallsStopped = false;
        }
        // Setting PAUSE below takes the state out of this list, so the block runs once per turn
        // even if it is called again.
        if(allBallsStopped && (GameData.gameState == GameState.PLAY || GameData.gameState == GameState.BALLS_RETURNING || GameData.gameState == GameState.WIN_WITH_EXPLOSION))
        {

            speedBoostTimer.cancel();
            sendBallsTimer.cancel();
            // Each finished turn is worth one point, and GameData.currentScore mirrors it for the
            // result window.
            score++;
            GameData.currentScore = score;
            GameData.gameState = GameState.PAUSE;
            currentBallsCount = 0;
            GameData.firstTouch = false;

            // Blocks queued during the turn leave the stage first and then the map, and the queue
            // is emptied.
            for(Block b: orderToDelete)
            {
                stage.getActors().removeValue(b,false);
            }
            MapManager.getCurrentMap().deleteBlocks(orderToDelete);
            orderToDelete.clear();

            // Balls added by the split bonus are taken from the front of the list. With 3 added,
            // three balls are removed and totalBallsCount drops by 3. The added count is reset to
            // 0 further down, so it must be read here first.
            int extraBalls = splitBonusButton.getAddedBallsCount();
            for(int i = 0; i < extraBalls;i++)
            {
                Ball b = balls.remove(0);
                stage.getActors().removeValue(b,false);
            }
            totalBallsCount -=extraBalls;
            orderToDelete.clear();

            // The map moves down and gets a new line before the lose and win checks, so both
            // checks see the new layout.
            MapManager.getCurrentMap().moveDown();
            MapManager.getCurrentMap().generateLine();
            currentBallsCount = 0;
            if(MapManager.getCurrentMap().isLose()) {
                createHelpWindow();
            }
            // A win adds 5 to the user's score, opens the result window and saves.
            if(MapManager.getCurrentMap().isWin())
            {
                GameData.user.score+=5;
                createResultWindow();
                GameData.save();
            }



            // Restores the pre-shot state for the next turn: bonus buttons visible, default speed,
            // score increase back to 10 and no split balls counted.
            splitBonusButton.setVisible(true);
            trapBonusButton.setVisible(true);
            ballReturnButton.setVisible(false);
            GameData.splitUsed = false;
            GameData.speed = GameData.defaultSpeed;
            ballsInPlay = 0;


            GameData.currentScoreIncrease = 10;

            splitBonusButton.setAddedBallsCount(0);

            // touchUp clears warning, so the blink shows only if warning became true during this
            // turn.
            if(warning)
            {
                warningBlink.setVisible(true);
                warningBlink.toFront();
            }
            currentScoreLayout.setText(Assets.bigScoreFnt,Integer.toString(GameData.currentScore));

        }
    }
}
