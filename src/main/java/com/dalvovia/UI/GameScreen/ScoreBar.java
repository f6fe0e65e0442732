/*
 * Progress bar across the stage width that fills as the current score nears a maximum. Three stars
 * at the thirds turn gold as the score passes each third. act copies GameData.currentScore every
 * frame, so the bar follows the global score. The stars are separate actors that
 * addSubElementsToStage must add.
 */
package com.dalvovia.UI.GameScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalvovia.Assets;
import com.dalvovia.GameData;

public class ScoreBar extends Image {

    private Image[] stars = new Image[3];
    /**
     * Starting at 1 keeps the fill ratio defined before setMaxScore is called.
     */
    private int maxScore = 1;
    private int currentScore;

    public ScoreBar(float x, float y, Stage stage) {
        super(Assets.gameAtlas.findRegion("white"));
        setBounds(x, y, stage.getWidth(), 20);
        setColor(Color.DARK_GRAY);
        for(int i = 0; i < stars.length; i++)
        {
            stars[i] = new Image(Assets.gameAtlas.findRegion("white"));
            // Each star ends 8 units left of its third mark: with width 720 they sit at x 196, 436
            // and 676. y - 8 centres the 36-high star on the 20-high bar.
            stars[i].setBounds(x + getWidth() * (i + 1) / 3 - 44, y - 8, 36, 36);
        }
        disableStars();
    }

    public void addSubElementsToStage(Stage stage) {
        for(Image star : stars)
        {
            stage.addActor(star);
        }
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
        for(int i = 0; i < stars.length; i++)
        {
            // Comparing in integers avoids fractions: with max 300, score 100 lights the first
            // star and 200 the second. Stars are only turned gold here and never greyed.
            if(currentScore * 3 >= maxScore * (i + 1))
                stars[i].setColor(Color.GOLD);
        }
    }

    public void enableFirstStar() {
        stars[0].setColor(Color.GOLD);
    }

    public void disableStars() {
        for(Image star : stars)
        {
            star.setColor(Color.GRAY);
        }
    }

    public int getEnabledStarsCount() {
        int count = 0;
        for(Image star : stars)
        {
            // Stars are counted by their colour being exactly GOLD.
            if(star.getColor().equals(Color.GOLD))
                count++;
        }
        return count;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setCurrentScore(GameData.currentScore);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(Color.GOLD);
        // The fill is capped at full width: score 150 of 300 fills half. The batch colour is reset
        // to white afterwards.
        getDrawable().draw(batch, getX(), getY(), getWidth() * Math.min(1, currentScore / (float) maxScore), getHeight());
        batch.setColor(Color.WHITE);
    }
}
