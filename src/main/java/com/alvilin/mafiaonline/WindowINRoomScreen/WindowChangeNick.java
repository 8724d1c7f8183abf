/*
 * Shows a dialog where the player types a new nickname and sends it to the server as a ChangeNick
 * socket event. Each key typed re-checks the text and enables Accept only for a valid nick.
 * Pressing Accept stores the nick in game.rooms.newNick, blocks touches on the whole window and
 * starts a spinning cursor. The server's reply code must then be passed to resultOfChangeNick,
 * which restores touches, stops the spinner and shows the outcome; on success it also removes the
 * imgInShkaf image the caller passed in.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RoomsScreen;

import org.json.JSONException;
import org.json.JSONObject;

public  class WindowChangeNick extends Window { 
	Image imgInShkaf;
	Mafia gam;
	Label textHelp;
	final TextButton Accept ; 
	private Image wait;
	TextField nick;

	public WindowChangeNick(String title, final Skin skin, final Mafia game, Image imgInShkaf) {
		super(title, skin, "Role");
		// Inside the listeners, this refers to the listener, so the dialog is kept in a local for
		// the Accept handler to disable.
		final Window window = this;

		this.imgInShkaf = imgInShkaf;
		this.gam=game;
		center();
		setKeepWithinStage(true);

		TextButton crossButton = new TextButton("х", skin, "login"); 
		crossButton.addListener(new ChangeListener() { 
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				remove();
			}
		});

		textHelp = new Label(Mafia.local.get("change_nick1"), skin, "chat");
		textHelp.setWrap(true); 
		textHelp.setAlignment(Align.center);

		Accept = new TextButton(Mafia.local.get("accept"), skin, "login"); 
		// Accept starts disabled because the field starts empty, which the length check rejects;
		// only the key listener turns it on.
		Accept.setDisabled(true);
		Accept.addListener(new ChangeListener() { 
			@Override
			public void changed(ChangeEvent event, Actor actor) {		
				// The typed text is kept in game.rooms.newNick before the request is sent.
				game.rooms.newNick  = nick.getText();
				JSONObject obj = new JSONObject();
				try {
					obj.put("name", RoomsScreen.Name);
					obj.put("Newname", nick.getText());
				} catch (JSONException e) {e.printStackTrace();}
				MainMenuScreen.Connect_Class.socket.emit("ChangeNick",obj);
				// The whole window, close button included, stays untouchable until
				// resultOfChangeNick runs, so no second request can be sent while one is pending.
				window.setTouchable(Touchable.disabled);

				wait.setVisible(true);
				wait.setDrawable(skin, "cursor");
				// Origin 25,25 is the centre of the 50x50 cell wait gets below, so the cursor
				// spins in place, one full turn per second.
				wait.setOrigin(25, 25);
				wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));
			}
		});

		// wait is created after the Accept listener is attached; the listener only reads it when
		// clicked, by which time it exists.
		wait = new Image();
		wait.setVisible(false);

		nick = new TextField("", skin);
		nick.setMessageText(Mafia.local.get("new_login"));
		// Up to 30 characters can be typed, but the key listener disables Accept past 8, so a
		// 9-character nick shows in the field yet cannot be sent.
		nick.setMaxLength(30);
		nick.setAlignment(Align.center);
		nick.setTextFieldListener(new TextFieldListener(){
			@Override
			public void keyTyped(TextField textField, char c) {
				// Nick must be 1-8 characters long and contain none of _ % ] [ |
				if(nick.getText().contains("_")||
						nick.getText().contains("%")||
						nick.getText().contains("]")||
						nick.getText().contains("[")||
						nick.getText().contains("|")||
						nick.getText().length()>8||
						nick.getText().length()==0)
					Accept.setDisabled(true);
				else
					Accept.setDisabled(false);
			}
		});


		add(crossButton).right().top().width(30).height(30).expandX().padTop(17);
		row();
		add(textHelp).top().expand().width(460);
		row();
		add(nick).center().expand().width(320).height(50);
		row();
		add(Accept).center().bottom().expand().height(50).width(150);
		row();
		add(wait).center().bottom().expand().height(50).width(50);

		setSize(550, 320);
		setPosition(125, 130);
		// Pop-in: snap to 10% scale, grow to full size in 0.2 s, then dip to 95% and back in 0.1 s
		// each, 0.4 s in total.
		this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f))));    
		this.act(1f);
	} 

	/**
	 * Reply code 0 shows the new_login prompt again for a retry; 1 shows success, blocks Accept
	 * and removes imgInShkaf; any other code only restores touches and stops the spinner.
	 */
	public void resultOfChangeNick(int result) { 
		this.setTouchable(Touchable.enabled);

		if(wait.hasActions()){
			if(wait != null){ 
				// Only the first action is removed, which is the forever rotation added on Accept;
				// clearing the drawable hides the cursor while wait itself stays visible.
				wait.removeAction(wait.getActions().get(0));
				wait.setDrawable(null);
			}
		}
		switch(result){
		case 0:
			textHelp.setText(Mafia.local.get("new_login"));
			break;
		case 1:
			textHelp.setText(Mafia.local.get("login_change"));
			// Making Accept untouchable, rather than disabled, keeps it from firing again even if
			// the key listener re-enables it.
			Accept.setTouchable(Touchable.disabled);
			imgInShkaf.remove();
			break;
		default: break;
		}
	}
}
