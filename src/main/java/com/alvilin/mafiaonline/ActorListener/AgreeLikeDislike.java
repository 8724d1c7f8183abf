/*
 * A confirmation window for liking or disliking another player. Disagree plays the click sound and
 * closes it. Agree acts only while game.rooms.numberOfOpinion is above zero: it marks the player
 * as judged, emits a Like or DisLike socket event naming sender and target, raises the matching
 * local counter and closes. With no opinions left, the window stays open.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeLikeDislike extends Window{

	final Mafia game;
	
	public AgreeLikeDislike(final Mafia game, String message, final RectCart player, final boolean like) {
		
		super("", game.game.skin, "Role");
		
		this.game = game;
		
		center();
		
		setKeepWithinStage(false);
		
		TextButton btnDisagree = new TextButton("", game.game.skin, "DisagreeMagaz");
		btnDisagree.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				MyGame.buttonSound.play(MyGame.VOLUME);
				remove();
			}
		});
		
		TextButton btnAgree = new TextButton("", game.game.skin, "AgreeMagaz");
		btnAgree.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if (game.rooms.numberOfOpinion > 0){
					player.setHaveOpinion(true);
					
					JSONObject customObj = new JSONObject();
					// A JSONException is only printed, so the event is still emitted with whatever
					// fields were set.
					try {
						customObj.put("FromPlayer", game.rooms.Name);
						customObj.put("ToPlayer", player.getFullName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!like){
						MainMenuScreen.Connect_Class.socket.emit("DisLike", customObj);
						player.setDislike(player.getDislike()+1);
					}
					else {
						MainMenuScreen.Connect_Class.socket.emit("Like", customObj);
						player.setLike(player.getLike()+1);
					}
					remove();
				}
			}
		});
		
		Label message_style = new Label(message, game.game.skin, "chat");
		message_style.setWrap(true);
		message_style.setAlignment(Align.center);
		
		// Spanning three columns lets the message sit over the two buttons in the row below.
		add(message_style).center().expand().width(330).colspan(3);
		row();

		add(btnDisagree).width(60).height(60).center().bottom();

		add(btnAgree).width(60).height(60).center().bottom();
		
		setSize(380, 170);
		// Centres the window on the stage using its final 380×170 size.
		setPosition(MyGame.stage.getWidth()/2-getWidth()/2, MyGame.stage.getHeight()/2-getHeight()/2);
		
		// Pops in: it snaps to 10% scale, grows to full in 0.2s, then dips to 95% and back in 0.1s
		// each.
		this.addAction(Actions.sequence(Actions.scaleTo(0.1f,0.1f), Actions.sequence(Actions.scaleTo(1,1,0.2f), Actions.scaleTo(0.95f,0.95f,0.1f), Actions.scaleTo(1,1,0.1f))));
		this.act(1);
	}
}
