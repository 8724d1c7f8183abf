/*
 * An image that cycles through three game styles, 0, 1 and 2, and shows the matching skin drawable
 * for each. changeGameStyle steps to the next style, while setGame_style jumps straight to a given
 * one.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class GameStyleButton extends Image {
    private Skin skin;
    private int game_style = 0;//0-открытая игра, 1-полузакрытая, 2-закрытая

    public GameStyleButton(Skin skin_) {
        setDrawable(skin_, "open_game");
        skin = skin_;
    }

    public void changeGameStyle() {
        Gdx.app.log("changeGameStyle", "changeGameStyle");
        // Wraps after 2, so repeated calls show 0, 1, 2, 0 and so on.
        game_style++;
        if (game_style > 2) game_style = 0;
        switch (game_style) {
            case 0:
                setDrawable(skin, "open_game");
                break;
            case 1:
                setDrawable(skin, "polyClose_game");
                break;
            case 2:
                setDrawable(skin, "close_game");
        }
    }

    public int getGame_style() {
        return game_style;
    }

    public void setGame_style(int game_style_) {
        game_style = game_style_;
        // A value outside 0 to 2 is stored, but the drawable stays as it was.
        switch (game_style) {
            case 0:
                setDrawable(skin, "open_game");
                break;
            case 1:
                setDrawable(skin, "polyClose_game");
                break;
            case 2:
                setDrawable(skin, "close_game");
        }
    }
}
