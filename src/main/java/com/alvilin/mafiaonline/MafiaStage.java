/*
 * Stage that swaps lowercase Cyrillic letters for spaces before key-typed events reach its actors.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MafiaStage extends Stage {
    char[] arrRusChar = new char [33];
    public MafiaStage() {
        super();
        setArRus();
    }
    public MafiaStage(Viewport viewport) {
        super (viewport);
        setArRus();
    }
    public MafiaStage(Viewport viewport, Batch batch) {
        super (viewport, batch);
        setArRus();
    }

    @Override
    public boolean keyTyped(char character) {
        // Uppercase letters are not in the table and pass through unchanged.
        for(char c : arrRusChar) {
            if (c == character) {
                character = ' ';
            }
        }
        return super.keyTyped(character);
    }

    public void setArRus(){
        int i = 0;
        for(char c = 1072; c <= 1103; i++, c++) {
            arrRusChar[i]= c;
        }
    }

}
