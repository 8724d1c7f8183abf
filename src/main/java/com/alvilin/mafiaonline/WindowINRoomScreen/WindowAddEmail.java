/*
 * Pops up a window asking for an email address. Accept stays disabled until the typed text
 * contains an @. When pressed, it stores the address in game.rooms.mail, refreshes the labels,
 * sends the address with the room's Name on the socket as AddEmail and closes the window, while
 * the "х" button closes it without sending.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowAddEmail extends Window {
    /**
     * Package-visible input field, read by the Accept listener.
     */
    TextField mail;

    public WindowAddEmail(String title, Skin skin, final Mafia game) {
        super(title, skin, "Role");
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

        Label enter = new Label(Mafia.local.get("enter_mail"), skin,"chat");
        enter.setWrap(true);
        enter.setAlignment(Align.center);

        final TextButton Accept = new TextButton(Mafia.local.get("accept"), skin,"login");
        Accept.setDisabled(true);
        Accept.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reads mail when pressed; the field is assigned further down in the constructor,
                // before any press can happen.
                game.rooms.mail = mail.getText();
                game.rooms.updateLabels();
                JSONObject data = new JSONObject();
                try {
                    data.put("name", game.rooms.Name);
                    data.put("mail", mail.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("AddEmail", data);
                window.remove();
            }
        });


        mail  = new TextField("",skin);
        mail.setMessageText(Mafia.local.get("mail"));
        mail.setMaxLength(30);
        mail.setAlignment(Align.center);
        // The @ is checked again on every typed key, so deleting it disables Accept again.
        mail.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
               if(!mail.getText().contains("@")) Accept.setDisabled(true);
               else Accept.setDisabled(false);
            }
        });

        add(exit).right().top().width(30).height(30).expandX().padTop(17);
        row();
        add(enter).top().expand().width(460);
        row();
        add(mail).center().expand().width(320).height(50);
        row();
        add(Accept).center().bottom().expand().height(50).width(150);

        // 550 by 260 at 125,110 centers the window in an 800 by 480 area: (800-550)/2 = 125 and
        // (480-260)/2 = 110.
        setSize(550, 260);
        setPosition(125, 110);
        // Pop-in: from a tenth of full size it grows to full in 0.2 seconds, dips to 95 percent
        // and settles back at full; act(1) applies the shrink at once, so the first frame is
        // already small.
        addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(
                        Actions.scaleTo(1f,1f, 0.2f),
                        Actions.scaleTo(0.95f, 0.95f,0.1f),
                        Actions.scaleTo(1,1,0.1f)
                )));
        this.act(1);
    }
}
