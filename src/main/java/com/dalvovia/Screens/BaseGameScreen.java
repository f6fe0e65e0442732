/*
 * Runs the turn loop shared by the ball modes on the shared stage. The panes and buttons are built
 * once, a run is reset on show, and balls are launched one at a time by sendBallsTimer while the
 * state is READY. Each frame moves balls in small steps and checks them against blocks. Broken
 * blocks are gathered in orderToDelete rather than removed at once. Subclasses supply the progress
 * bar, the end-of-turn check and line deletion. Pausing cancels launching and gives input to the
 * stage; resuming restores the multiplexer and schedules the balls still waiting.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;
import com.dalvovia.Assets;
import com.dalvovia.GameData;
import com.dalvovia.GameMap;
import com.dalvovia.GameMode;
import com.dalvovia.GameState;
import com.dalvovia.MapManager;
import com.dalvovia.Objects.Ball;
import com.dalvovia.Objects.Blocks.Block;
import com.dalvovia.ScreenManager;
import com.dalvovia.SoundManager;
import com.dalvovia.UI.BaseWindow;
import com.dalvovia.UI.GameScreen.SplitBonusButton;
import com.dalvovia.UI.ResultWindow.ResultWindow;
import com.dalvovia.UI.ShopWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGameScreen extends BaseScreen {

    /**
     * Created in show with the stage as its processor, and swapped out while paused.
     */
    protected InputMultiplexer inputMultiplexer;
    protected Image topGamePane;
    protected Image bottomGamePane;
    protected List<Ball> balls = new ArrayList<Ball>();
    /**
     * Subclass constructors may raise this before show uses it; Mode100Balls sets 100.
     */
    protected int startBallsCount = 10;
    protected int totalBallsCount;
    /**
     * The index of the next ball to launch; balls before it are already in flight or landed.
     */
    protected int currentBallsCount;
    protected int ballsInPlay;
    protected Vector2 direction = new Vector2();
    /**
     * Blocks broken during the turn, in the order they broke. They stay hidden in the map's list.
     */
    protected List<Block> orderToDelete = new ArrayList<Block>();
    protected SplitBonusButton splitBonusButton = new SplitBonusButton();
    protected TextButton trapBonusButton;
    protected TextButton ballReturnButton;
    protected BaseWindow resultWindow;
    protected ShopWindow shopWindow = new ShopWindow();
    protected boolean topBarHidden = false;
    private boolean paused = false;
    private BaseWindow pauseWindow;
    /**
     * Built once in the constructor and added again on each show, because show clears the shared
     * stage.
     */
    private Actor[] paneActors;

    /**
     * Each tick launches the next ball along the shared direction. A tick in any state other than
     * READY does nothing, so a reset or state change never launches a stray ball.
     */
    protected Timer.Task sendBallsTimer = new Timer.Task() {
        @Override
        public void run() {
            if(GameData.gameState != GameState.READY)
                return;
            if(currentBallsCount < balls.size())
                balls.get(currentBallsCount++).launch(direction);
            // This is a separate check rather than an else, so the tick that launches the last
            // ball also moves the state to PLAY and stops the task.
            if(currentBallsCount == balls.size())
            {
                GameData.gameState = GameState.PLAY;
                cancel();
            }
        }
    };

    protected Timer.Task speedBoostTimer = new Timer.Task() {
        @Override
        public void run() {
            // Each run adds half the default speed: 1200, then 1800, then 2400.
            GameData.speed += GameData.defaultSpeed / 2;
        }
    };

    public BaseGameScreen() {
        Rectangle field = GameData.gameFieldBounds;
        // The bottom pane covers y 0 to 160 and the top pane covers 1152 to 1280, so buttonY is
        // 1182.
        bottomGamePane = pane(0, field.y);
        topGamePane = pane(field.y + field.height, GameData.vHeight - field.y - field.height);
        float buttonY = topGamePane.getY() + 30;
        // The three bonus buttons sit in the bottom pane at y 35, each 220 wide with 10-unit gaps,
        // at x 20, 250 and 480.
        BaseWindow.placeButton(splitBonusButton, 20, 35, 220, new Runnable() {
            @Override
            public void run() {
                split();
            }
        });
        trapBonusButton = BaseWindow.createButton("Trap", 250, 35, 220, new Runnable() {
            @Override
            public void run() {
                trap();
            }
        });
        ballReturnButton = BaseWindow.createButton("Return", 480, 35, 220, new Runnable() {
            @Override
            public void run() {
                returnBalls();
            }
        });
        paneActors = new Actor[]{bottomGamePane, topGamePane, splitBonusButton, trapBonusButton, ballReturnButton,
                BaseWindow.createButton("Pause", 440, buttonY, 130, new Runnable() {
                    @Override
                    public void run() {
                        setPause(true);
                    }
                }),
                BaseWindow.createButton("Shop", 580, buttonY, 130, new Runnable() {
                    @Override
                    public void run() {
                        showShop();
                    }
                })};
        // The shop starts hidden and is put on the stage only by showShop.
        shopWindow.setVisible(false);
    }

    private static Image pane(float y, float height) {
        Image pane = new Image(Assets.gameAtlas.findRegion("white"));
        pane.setBounds(0, y, GameData.vWidth, height);
        pane.setColor(0.2f, 0.2f, 0.3f, 1);
        return pane;
    }

    protected abstract void progressBarInit();

    protected abstract void checkTurnRestart();

    public abstract void delete3Lines();

    @Override
    public void show() {
        // super.show clears the stage. The panes go back on before progressBarInit and newRun add
        // their actors, and then the multiplexer replaces the stage as input.
        super.show();
        paused = false;
        for(Actor actor : paneActors)
        {
            stage.addActor(actor);
        }
        progressBarInit();
        newRun();
        inputMultiplexer = new InputMultiplexer(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    private void newRun() {
        // Both timers are cancelled first, so a task left over from the last run cannot launch or
        // speed up the new balls.
        speedBoostTimer.cancel();
        sendBallsTimer.cancel();
        for(Ball ball : balls)
        {
            ball.remove();
        }
        balls.clear();
        // This must be reset before the balls are made, because the Ball constructor lands each
        // ball at startX.
        Ball.startX = GameData.vWidth / 2;
        for(int i = 0; i < startBallsCount; i++)
        {
            balls.add(new Ball());
            stage.addActor(balls.get(i));
        }
        totalBallsCount = startBallsCount;
        currentBallsCount = 0;
        ballsInPlay = 0;
        orderToDelete.clear();
        splitBonusButton.setAddedBallsCount(0);
        splitBonusButton.setVisible(true);
        trapBonusButton.setVisible(true);
        ballReturnButton.setVisible(false);
        GameData.currentScore = 0;
        GameData.speed = GameData.defaultSpeed;
        GameData.firstTouch = false;
        GameData.splitUsed = false;
        GameData.gameState = GameState.PAUSE;
    }

    /**
     * The base version only resets the run.
     */
    public void startMap(int seed, int mapNumber) {
        newRun();
    }

    @Override
    public void render(float delta) {
        // Balls move in steps of a few units, so a fast ball cannot pass through a block.
        if(!paused)
        {
            // Steps are about 8 units long: at 1200 and 1/60 s the 20-unit move becomes 1 + 2 = 3
            // steps, and at 2400 it becomes 6.
            int steps = 1 + (int) (GameData.speed * delta / 8);
            for(int step = 0; step < steps; step++)
            {
                for(Ball ball : balls)
                {
                    ball.move(delta / steps);
                    // Landed balls skip collision tests.
                    if(!ball.isStop())
                        collide(ball);
                }
            }
            // The stage acts after movement, so actors reading the score see this frame's hits.
            stage.act(delta);
            checkTurnRestart();
        }
        // Drawing goes on while paused, so the pause window stays visible.
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    /**
     * The first visible block the ball overlaps takes the hit and the search stops, so a ball
     * bounces off at most one block per step.
     */
    private void collide(Ball ball) {
        GameMap map = MapManager.getCurrentMap();
        for(Block block : map.getBlocks())
        {
            if(block.isVisible() && ball.bounceOff(block))
            {
                if(block.hit())
                {
                    orderToDelete.add(block);
                    // In BRICKS mode, when the broken list is as long as the map's list, every
                    // block is broken. The balls are called back, and the state set by returnBalls
                    // is then overwritten with WIN_WITH_EXPLOSION.
                    if(GameData.mode == GameMode.BRICKS && orderToDelete.size() == map.getBlocks().size())
                    {
                        returnBalls();
                        GameData.gameState = GameState.WIN_WITH_EXPLOSION;
                    }
                }
                return;
            }
        }
    }

    private void split() {
        // A split works only before launch, once per run, and only while one is owned. The spent
        // split is saved at once.
        if(GameData.gameState != GameState.PAUSE || GameData.splitUsed || GameData.user.splits == 0)
            return;
        GameData.splitUsed = true;
        GameData.user.splits--;
        GameData.save();
        // Every existing ball gets a copy inserted at the front, so 10 balls become 20. Copies
        // take the first ball's trap flag, so a trap used earlier covers them too.
        int count = balls.size();
        for(int i = 0; i < count; i++)
        {
            Ball ball = new Ball();
            ball.trap = balls.get(0).trap;
            balls.add(0, ball);
            stage.addActor(ball);
        }
        totalBallsCount += count;
        splitBonusButton.setAddedBallsCount(count);
    }

    /**
     * A trap works only before launch and only while one is owned. It marks every ball for one
     * floor bounce and saves the spent trap.
     */
    private void trap() {
        if(GameData.gameState != GameState.PAUSE || GameData.user.traps == 0)
            return;
        GameData.user.traps--;
        GameData.save();
        trapBonusButton.setVisible(false);
        for(Ball ball : balls)
        {
            ball.trap = true;
        }
    }

    private void returnBalls() {
        // Cancelling first stops launches, then every ball lands at once. The trap flag is cleared
        // because land skips the floor bounce.
        sendBallsTimer.cancel();
        GameData.gameState = GameState.BALLS_RETURNING;
        for(Ball ball : balls)
        {
            ball.trap = false;
            ball.land();
        }
    }

    /**
     * Marks the turn won, puts the window and its parts on the stage, fills in the score and plays
     * the win sound, which must already be loaded.
     */
    public void createResultWindow() {
        GameData.gameState = GameState.WIN;
        resultWindow = new ResultWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        ((ResultWindow) resultWindow).updateScore();
        SoundManager.getInstance().play("win");
    }

    public void showShop() {
        topBarHidden = true;
        shopWindow.setVisible(true);
        // Adding again brings the shop and its parts to the front above the game.
        stage.addActor(shopWindow);
        shopWindow.addSubComponentsToStage(stage);
    }

    public void closeShop() {
        topBarHidden = false;
        shopWindow.setVisible(false);
        // close takes the shop and its parts off the stage.
        shopWindow.close();
    }

    public void setPause(boolean pause) {
        paused = pause;
        // Pausing cancels launching, builds a new window each time and gives input to the stage,
        // whose window buttons still receive clicks.
        if(pause)
        {
            sendBallsTimer.cancel();
            pauseWindow = new BaseWindow();
            pauseWindow.addButton("Resume", 700, new Runnable() {
                @Override
                public void run() {
                    setPause(false);
                }
            });
            pauseWindow.addButton("Menu", 560, new Runnable() {
                @Override
                public void run() {
                    ScreenManager.setScreen("MenuScreen");
                }
            });
            stage.addActor(pauseWindow);
            pauseWindow.addSubComponentsToStage(stage);
            Gdx.input.setInputProcessor(stage);
        }
        else
        {
            // Resuming needs the window from an earlier pause.
            pauseWindow.close();
            Gdx.input.setInputProcessor(inputMultiplexer);
            // If launching was cut short, only the balls still waiting are scheduled again, every
            // 80 ms.
            if(GameData.gameState == GameState.READY)
                Timer.schedule(sendBallsTimer, 0, GameData.period / 1000f, balls.size() - currentBallsCount);
        }
    }
}
