/*
 * Pops up a centered message telling the player how many dislikes they have, with an "х" button
 * that closes it.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;

public class WindowAlotofDislike extends Window{


    public WindowAlotofDislike(String title, Skin skin, final int countDislike, final Mafia game){
        super(title,skin,"Role");
        center();
        setKeepWithinStage(false);

        final Window window = this;

        TextButton exit = new TextButton("х", skin, "login");
        exit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
            }
        });

        // For countDislike 5 the text reads alot_dislike1, a space, 5, a space, then
        // alot_dislike2, each part taken from Mafia.local.
        Label alot = new Label(Mafia.local.get("alot_dislike1") + " " + countDislike + " " + Mafia.local.get("alot_dislike2"),skin,"chat");
        alot.setWrap(true);
        alot.setAlignment(Align.center);

        add(exit).right().top().width(30).height(30).expandX().padTop(17);
        row();
        add(alot).top().expand().width(460);
        // 550 by 300 at 125,90 centers it in 800 by 480: (480-300)/2 = 90; the pop-in below is the
        // same as in WindowAddEmail.
        setSize(550,300);
        setPosition(125,90);
        addAction(Actions.sequence(Actions.scaleTo(0.1f,0.1f),
                Actions.sequence(
                        Actions.scaleTo(1f,1f,0.2f),
                        Actions.scaleTo(0.95f,0.95f,0.1f),
                        Actions.scaleTo(1f,1f,0.1f))));
        this.act(1);
    }
}
