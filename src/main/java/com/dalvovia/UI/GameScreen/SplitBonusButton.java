/*
 * A text button labelled "Split" in the shared window button style, which also holds a count of
 * added balls that callers can set and read.
 */
package com.dalvovia.UI.GameScreen;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dalvovia.UI.BaseWindow;

public class SplitBonusButton extends TextButton {

    private int addedBallsCount;

    public SplitBonusButton() {
        super("Split", BaseWindow.buttonStyle());
    }

    public int getAddedBallsCount() {
        return addedBallsCount;
    }

    public void setAddedBallsCount(int addedBallsCount) {
        this.addedBallsCount = addedBallsCount;
    }
}
