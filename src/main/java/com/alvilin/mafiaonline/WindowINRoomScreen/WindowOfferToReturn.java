/*
 * Offers to take the player back into a room named by its id. The close button only removes the
 * window. Return blocks touches on game.rooms.container, starts the rooms screen's wait image
 * spinning and sends a ReturnToRoom socket event with the player's name and the room id, then
 * closes the window. This window never re-enables the container.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RoomsScreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers to rejoin a room the player left. room must contain "id", or the constructor throws.
 */
public class WindowOfferToReturn extends Window {

	public WindowOfferToReturn(String title,final Skin skin, final JSONObject room ,final Mafia game) throws JSONException { 
		super(title, skin, "Role");
		final Window window = this;

		center();
		// Unlike the other dialogs here, this one is not held inside the stage bounds.
		setKeepWithinStage(false);

		TextButton crossButton = new TextButton("х", skin, "login"); 
		crossButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				window.remove();
			}
		});
		// The id is joined to the want_to_return text with no separator, so any space must come
		// from that string.
		Label offerText = new Label(Mafia.local.get("you_leave_room")+" "+room.getString("id")+Mafia.local.get("want_to_return"), skin, "chat");
		offerText.setWrap(true);
		offerText.setAlignment(Align.center);

		TextButton returnButton = new TextButton(Mafia.local.get("return"), skin, "login"); 
		returnButton.addListener(new ChangeListener() { 
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.rooms.container.setTouchable(Touchable.disabled);
				// The origin sets the pivot for the endless rotation of one turn per second.
				game.rooms.wait.setOrigin(30,30);
				game.rooms.wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));

				JSONObject obj = new JSONObject();
				try {
					obj.put("name", RoomsScreen.Name);
					// The same key was already read in the constructor, so this read does not
					// throw.
					obj.put("room", room.getString("id"));
				} catch (JSONException e) {e.printStackTrace();}
				MainMenuScreen.Connect_Class.socket.emit("ReturnToRoom",obj);
				window.remove();
			}
		});

		add(crossButton).right().top().width(30).height(30).expandX().padTop(17);
		row();
		add(offerText).center().expand().width(460);
		row();
		add(returnButton).center().bottom().expand().height(50).width(150);

		setSize(550, 260);
		setPosition(125, 110);
		this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f))));    
		this.act(1f);
	} 
}
