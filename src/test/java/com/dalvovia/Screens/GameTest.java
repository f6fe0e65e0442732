/*
 * Integration tests that boot the real game on the headless libGDX backend with a stubbed GL. They
 * drive screens through the shared stage and the screen's input multiplexer, then assert on
 * GameData, MapManager and screen state. startGame runs once and waits for the menu. Each test
 * then calls open to reset the user and enter a mode from the menu. frames renders at a fixed
 * step, turn shoots and renders until the turn settles, and click taps a visible TextButton found
 * by label prefix.
 */
package com.dalvovia.Screens;

import com.badlogic.gdx.*;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dalvovia.*;
import com.dalvovia.Objects.Ball;
import com.dalvovia.Objects.Blocks.Block;
import org.junit.*;

import java.lang.reflect.*;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

public class GameTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // GL20 is a dynamic proxy, so rendering code runs without a GPU. Calls returning int get
        // 1, calls returning String get an empty string, and everything else gets null.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Shader and program queries write 1 into the result buffer at index 0, so compile
                // and link status checks read as GL_TRUE.
                if(method.getName().matches("glGet(Shader|Program)iv"))
                    ((IntBuffer) args[2]).put(0, 1);
                return method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == String.class ? "" : null;
            }
        });
        // The latch counts down in dispose, so await returns only after the backend has run its
        // listener to the end. From then on, the test thread drives every frame through frames.
        final CountDownLatch started = new CountDownLatch(1);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                started.countDown();
            }
        }, config);
        started.await();
        // After start-up, a fixed 360x640 window size makes the stage-to-screen conversions in
        // click repeat exactly.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 360;
            }

            @Override
            public int getHeight() {
                return 640;
            }
        };
        // Clears the preferences named "balls" before the game is created.
        Gdx.app.getPreferences("balls").clear();
        GameData.period = 1;
        new MainGame().create();
        // Up to 1000 frames are rendered until the menu becomes current. The assertion fails the
        // whole class if it never does.
        for(int i = 0; i < 1000 && !(ScreenManager.currentScreen instanceof MenuScreen); i++)
            frames(1);
        assertTrue(ScreenManager.currentScreen instanceof MenuScreen);
    }

    static void frames(int count) throws InterruptedException {
        for(int i = 0; i < count; i++)
        {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            // A fixed 1/30 second delta makes game timing independent of wall time. The 1 ms sleep
            // lets wall-clock timers advance between frames.
            ScreenManager.currentScreen.render(1 / 30f);
            Thread.sleep(1);
        }
    }

    static void click(String text) {
        for(Actor actor : BaseScreen.stage.getActors().toArray(Actor.class))
        {
            if(actor instanceof TextButton && actor.isVisible() && ((TextButton) actor).getText().toString().startsWith(text))
            {
                // Aims at half the button width and 45 units up in its local space. The point is
                // converted to screen coordinates because the stage's touch methods expect them.
                Vector2 point = BaseScreen.stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, 45)));
                BaseScreen.stage.touchDown((int) point.x, (int) point.y, 0, 0);
                BaseScreen.stage.touchUp((int) point.x, (int) point.y, 0, 0);
                return;
            }
        }
        // Reached only when no visible TextButton's label starts with text.
        fail("no button " + text);
    }

    static BaseGameScreen screen() {
        return (BaseGameScreen) ScreenManager.currentScreen;
    }

    static void shoot() {
        screen().inputMultiplexer.touchDown(170, 300, 0, 0);
        screen().inputMultiplexer.touchUp(170, 300, 0, 0);
    }

    static void turn() throws InterruptedException {
        shoot();
        // Frames continue while the state is from READY up to, but not including, WIN in enum
        // order, with a cap of 5000. PAUSE and LOSE must therefore fall outside that range for a
        // turn to end.
        for(int i = 0; i < 5000 && GameData.gameState.compareTo(GameState.READY) >= 0 && GameData.gameState.compareTo(GameState.WIN) < 0; i++)
            frames(1);
    }

    static void lowerMap(int rows) {
        // Shifts the whole current map down by rows cells, so lowerMap(4) moves it 4 * CELL units.
        MapManager.getCurrentMap().move(new Vector2(0, -rows * GameMap.CELL));
    }

    static void open(String button) throws InterruptedException {
        // A fresh User keeps scores, charges and level records from earlier tests out of this one.
        // The 70 frames let the mode start until it settles in PAUSE.
        GameData.user = new User();
        ScreenManager.setScreen("MenuScreen");
        click(button);
        frames(70);
        assertEquals(GameState.PAUSE, GameData.gameState);
    }

    @Test
    public void startReachesMenuWithEveryScreen() {
        for(String name : new String[]{"GameScreen", "ClassicModeScreen", "Mode100BallsScreen"})
        {
            ScreenManager.setScreen(name);
            assertTrue(ScreenManager.currentScreen instanceof BaseGameScreen);
        }
    }

    @Test
    public void userComesBackWithNumberKeys() {
        GameData.user.levels.put(2, 3);
        GameData.user.score = 7;
        GameData.user.classicRecord = 12;
        GameData.save();
        GameData.user = new User();
        GameData.load();
        assertEquals(Integer.valueOf(3), GameData.user.levels.get(2));
        assertEquals(19, GameData.user.score + GameData.user.classicRecord);
    }

    @Test
    public void levelTurnBreaksBlocksAndMovesMapDown() throws Exception {
        open("Levels");
        screen().inputMultiplexer.touchDown(170, 300, 0, 0);
        screen().inputMultiplexer.touchDragged(0, 630, 0);
        assertEquals(175, screen().direction.angle(), 0.01);
        screen().inputMultiplexer.touchDragged(170, 300, 0);
        ArrayList<Block> blocks = MapManager.getCurrentMap().getBlocks();
        // The last block in the list is tracked, and after one turn it must sit exactly one CELL
        // lower.
        Block top = blocks.get(blocks.size() - 1);
        float y = top.getY();
        turn();
        assertTrue(GameData.gameState == GameState.PAUSE && GameData.currentScore > 0);
        assertEquals(y - GameMap.CELL, top.getY(), 0.01);
        // Index 9 is the tenth ball. Its x plus 12 must equal the launch x, so it has returned.
        assertEquals(Ball.startX, screen().balls.get(9).getX() + 12, 0.01);
    }

    @Test
    public void clearingMapSavesStarsAndUnlocksNext() throws Exception {
        open("Levels");
        ArrayList<Block> blocks = MapManager.getCurrentMap().getBlocks();
        // Iterating over an array copy allows removal from the list inside the loop. Every block
        // but the first is removed, and the first too unless its x lies in 300..320.
        for(Block block : blocks.toArray(new Block[0]))
        {
            if(blocks.get(0) != block || block.getX() < 300 || block.getX() > 320)
                blocks.remove(block);
        }
        // With one hit left and a max score of 10, a single turn clears the map. The expected map
        // then records 3 for level 1 and adds level 2 with 0.
        blocks.get(0).hits = 1;
        ((GameScreen) screen()).scoreBar.setMaxScore(10);
        turn();
        assertEquals(GameState.WIN, GameData.gameState);
        assertEquals("{1=3, 2=0}", GameData.user.levels.toString());
        assertEquals(5, GameData.user.score);
        click("Next");
        assertEquals(2, MapManager.getCurrentMapNumber());
    }

    @Test
    public void lossOffersHelpThenFailWindow() throws Exception {
        open("Levels");
        lowerMap(4);
        turn();
        // The fresh user has a score of 0, so the first click must fail and leave the game lost.
        // With the score set to exactly PRICE, the second click succeeds.
        click("Delete 3");
        assertEquals(GameState.LOSE, GameData.gameState);
        GameData.user.score = 10;
        click("Delete 3");
        assertFalse(GameData.gameState == GameState.LOSE || MapManager.getCurrentMap().isLose());
        lowerMap(4);
        turn();
        click("Give up");
        // Give up leads to the result window in Levels mode, and Retry restarts the map into
        // PREVIEW.
        click("Retry");
        assertEquals(GameState.PREVIEW, GameData.gameState);
    }

    @Test
    public void splitTrapReturnAndSpeed() throws Exception {
        open("Levels");
        GameData.user.splits = 1;
        GameData.user.traps = 1;
        click("Split");
        click("Trap");
        // Split raises the ball count from 10 to 20. After Return it must be back to 10.
        assertEquals(20, screen().balls.size());
        shoot();
        for(int i = 0; i < 3000 && !GameData.firstTouch; i++)
            frames(1);
        for(Ball ball : screen().balls)
            assertFalse(ball.isStop() && ball.trap);
        assertTrue(screen().speedBoostTimer.isScheduled());
        screen().inputMultiplexer.scrolled(0, 1);
        assertEquals(GameData.defaultSpeed - 30, GameData.speed, 0.01);
        click("Return");
        frames(1);
        assertEquals(GameState.PAUSE, GameData.gameState);
        assertEquals(10, screen().balls.size());
    }

    @Test
    public void shopSellsAndPauseStopsBalls() throws Exception {
        open("Levels");
        GameData.user.score = 7;
        click("Shop");
        // A score of 7 buys one Trap at 5. The second click finds only 2 points and is ignored.
        click("Trap 5");
        click("Trap 5");
        assertEquals(1, GameData.user.traps);
        // Back closes the shop so the following shot reaches the game.
        screen().inputMultiplexer.keyUp(Input.Keys.BACK);
        shoot();
        frames(5);
        click("Pause");
        Ball ball = screen().balls.get(0);
        float y = ball.getY();
        frames(5);
        assertEquals(y, ball.getY(), 0);
        click("Resume");
        frames(1);
        assertNotEquals(y, ball.getY(), 0);
        click("Pause");
        click("Menu");
        assertTrue(ScreenManager.currentScreen instanceof MenuScreen);
    }

    @Test
    public void warningAfterTurnNearBottom() throws Exception {
        open("Levels");
        lowerMap(2);
        turn();
        assertTrue(((GameScreen) screen()).warning);
    }

    @Test
    public void starsAddOnlyGains() throws Exception {
        open("Levels");
        GameScreen screen = (GameScreen) screen();
        // Star results 2, 3, 1 are applied in turn to map 1, each with a score of stars * 10 out
        // of 30. The total must end at 3, not 6: 2, then 1 more to reach 3, then nothing for 1.
        for(int stars : new int[]{2, 3, 1})
        {
            MapManager.getCurrentMap().clear();
            screen.scoreBar.disableStars();
            screen.scoreBar.setMaxScore(30);
            screen.scoreBar.setCurrentScore(stars * 10);
            // Each pass starts from PLAY on a cleared map, so checkTurnRestart sees the map as
            // won.
            GameData.gameState = GameState.PLAY;
            screen.checkTurnRestart();
        }
        assertEquals(3, GameData.user.stars);
        assertEquals(Integer.valueOf(3), GameData.user.levels.get(1));
    }

    @Test
    public void mapLosesAtBottomRowAndWinsWhenEmpty() throws Exception {
        open("Classic");
        GameMap map = MapManager.getCurrentMap();
        // Seven rows down is not yet a loss. One more moveDown makes it one, and deleting three
        // lines then leaves the map empty, which counts as a win.
        lowerMap(7);
        assertFalse(map.isLose());
        map.moveDown();
        assertTrue(map.isLose());
        assertFalse(map.isWin());
        map.delete3Lines();
        assertTrue(map.isWin());
    }

    @Test
    public void classicScoresTurnsAndKeepsRecord() throws Exception {
        open("Classic");
        turn();
        assertEquals(1, GameData.currentScore);
        ArrayList<Block> blocks = MapManager.getCurrentMap().getBlocks();
        assertEquals(1051.14, blocks.get(blocks.size() - 1).getY(), 0.01);
        // At 99 hits, no block breaks on the next turn, so lowering six rows ends the second turn
        // in a loss with 2 stored as the record.
        for(Block block : blocks)
            block.hits = 99;
        lowerMap(6);
        turn();
        click("Give up");
        assertEquals(2, GameData.user.classicRecord);
        // Again starts a new classic run, so one turn scores 1 once more.
        click("Again");
        turn();
        assertEquals(1, GameData.currentScore);
    }

    @Test
    public void hundredBallsLaunchesAll() throws Exception {
        open("100 balls");
        shoot();
        // Frames run while the state is still READY, so the count is checked once launching is
        // over.
        for(int i = 0; i < 3000 && GameData.gameState == GameState.READY; i++)
            frames(1);
        assertEquals(100, screen().currentBallsCount);
    }
}
