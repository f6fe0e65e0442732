/*
 * A dimmed full-screen backdrop that owns buttons and labels as separate actors, with static
 * helpers that build grey text buttons running a Runnable on click. The parts are not children of
 * the window. addSubComponentsToStage puts them on the stage after the window so they draw above
 * it, close removes both, and setVisible hides or shows them together.
 */
package com.dalvovia.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dalvovia.Assets;
import com.dalvovia.GameData;

public class BaseWindow extends Image {

    protected Array<Actor> subComponents = new Array<Actor>();

    public BaseWindow() {
        super(Assets.gameAtlas.findRegion("white"));
        setBounds(0, 0, GameData.vWidth, GameData.vHeight);
        // Black at 80% alpha dims whatever is behind the window.
        setColor(0, 0, 0, 0.8f);
    }

    public static TextButton.TextButtonStyle buttonStyle() {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.bigScoreFnt;
        // A white region tinted grey serves as the button's up background.
        style.up = new TextureRegionDrawable(Assets.gameAtlas.findRegion("white")).tint(Color.GRAY);
        return style;
    }

    public static <T extends TextButton> T placeButton(T button, float x, float y, float width, final Runnable action) {
        // Every button is 90 high. The generic type hands back the caller's own subclass, such as
        // SplitBonusButton.
        button.setBounds(x, y, width, 90);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        return button;
    }

    public static TextButton createButton(String text, float x, float y, float width, Runnable action) {
        return placeButton(new TextButton(text, buttonStyle()), x, y, width, action);
    }

    public void addButton(String text, float y, Runnable action) {
        // Buttons are 500 wide and centred: on a full-screen window at x 0 they start at 360 - 250
        // = 110.
        subComponents.add(createButton(text, getX() + getWidth() / 2 - 250, y, 500, action));
    }

    public Label addLabel(String text, float y) {
        Label label = new Label(text, new Label.LabelStyle(Assets.bigScoreFnt, Color.WHITE));
        // Labels span the window's width with centred text, using the window's bounds at the
        // moment they are added.
        label.setBounds(getX(), y, getWidth(), 90);
        label.setAlignment(Align.center);
        subComponents.add(label);
        return label;
    }

    public void addSubComponentsToStage(Stage stage) {
        for(Actor actor : subComponents)
        {
            stage.addActor(actor);
        }
    }

    public void deleteSubComponentsFromStage(Stage stage) {
        for(Actor actor : subComponents)
        {
            stage.getRoot().removeActor(actor);
        }
    }

    public void close() {
        // getStage is read here, so the window must still be on a stage when closed.
        deleteSubComponentsFromStage(getStage());
        remove();
    }

    @Override
    public void setVisible(boolean visible) {
        // Overriding setVisible keeps the separate parts in step with the backdrop.
        super.setVisible(visible);
        for(Actor actor : subComponents)
        {
            actor.setVisible(visible);
        }
    }
}
