/*
 * A scene2d label that carries an integer counter, set at construction, read by two identical
 * getters and shifted by setParameter.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ChangingLabel extends Label {

    private int parameter;

    public ChangingLabel(CharSequence text, Skin skin, String fontName, int number_) {
        super(text, skin, fontName);
        parameter = number_;
        Gdx.app.log("parameter", "parameter = " + parameter);
    }

    public int getNumberPlayers() {
        return parameter;
    }

    public int getParameter() {
        return parameter;
    }

    /**
     * False subtracts param and true adds it, so 5 with (2, false) becomes 3; no range is
     * enforced.
     */
    public void setParameter(int param, boolean type) {
        if (type == false) parameter -= param;
        else parameter += param;
        Gdx.app.log("parameter", "parameter = " + parameter);
    }
}
