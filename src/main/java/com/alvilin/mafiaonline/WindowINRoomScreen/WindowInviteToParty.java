/*
 * Shows an incoming party invite built from a server message holding the inviter's name and the
 * party name. The constructor blocks touches on game.rooms.container, plays a knock sound, then
 * centres the window and adds it to the given stage. Declining closes it and re-enables the
 * container. Accepting sends AcceptInviteToParty with the player's name, the inviter, the party
 * name, role 1 and the skin at index 1 of actualSkins, then closes it while the container stays
 * blocked.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RoomsScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowInviteToParty extends Window { 
	Mafia game;
	Window window;
	/**
	 * mess must hold "name", or getString throws here before anything is shown; "partyName" is
	 * only read when Accept is pressed, where a missing key is caught and printed.
	 */
	public WindowInviteToParty(String title, final Mafia game, Stage stage, final JSONObject mess) throws JSONException { 
		  super(title,game.game.skin, "Role");
	        this.game = game; 
	        window = this;
	        // The container beneath ignores touches while the invite is open.
	        game.rooms.container.setTouchable(Touchable.disabled);
	        game.rooms.knock.play();
	        
	        if(stage.getActors().contains(this,true)) remove();
	        
	        Label labelText = new Label(Mafia.local.get("player")+" "+mess.getString("name")+" "+Mafia.local.get("want_to_invite_to_party"), game.game.skin, "chat");
	        labelText.setWrap(true);
	        labelText.setAlignment(Align.center);
	        
	        TextButton crossButton = new TextButton("", game.game.skin, "DisagreeMagaz");
	        crossButton.addListener(new ChangeListener() {
	            @Override
	            public void changed(ChangeEvent event, Actor actor) {
	            	MyGame.buttonSound.play(MyGame.VOLUME);
	                 window.remove(); 
	                 game.rooms.container.setTouchable(Touchable.enabled);
	            }
	        });
	        TextButton acceptButton = new TextButton("", game.game.skin, "AgreeMagaz");
	        acceptButton.addListener(new ChangeListener() { 
	            @Override
	            public void changed(ChangeEvent event, Actor actor) {
	            	JSONObject obj = new JSONObject();
					try {
						obj.put("name", RoomsScreen.Name);
						obj.put("friend", mess.getString("name"));
						obj.put("role",  1); 
						obj.put("partyName", mess.getString("partyName"));
						obj.put("skin", game.rooms.actualSkins.get(1));
					} catch (JSONException e) {e.printStackTrace();}
					MainMenuScreen.Connect_Class.socket.emit("AcceptInviteToParty",obj);
	            	MyGame.buttonSound.play(MyGame.VOLUME);
	                 window.remove();   
	                 // Unlike the decline path, accepting leaves the container untouchable.
	                 game.rooms.container.setTouchable(Touchable.disabled);
	            }
	        });
	          
	        window.add(labelText).width(300).center().expand().colspan(2);
	        window.row();
	        window.add(crossButton).width(60).height(60).center().bottom();
	        window.add(acceptButton).width(60).height(60).center().bottom();
	        
	        window.setSize(380, 170);
	        // Centres on the stage: for example, an 800x480 stage puts the 380x170 window at (210,
	        // 155).
	        window.setPosition(  stage.getWidth()/2 - window.getWidth()/2  ,  stage.getHeight()/2 - window.getHeight()/2);
	        window.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f))));    
	        window.act(1f);
	        // The window adds itself to the stage, so callers only need to construct it.
	        stage.addActor(window);	
	}
}
