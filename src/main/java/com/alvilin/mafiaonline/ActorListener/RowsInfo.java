/*
 * Builds the actors for a player info popup. In incognito mode, outside stages 30, 31, 32 and 77,
 * it lists the player's getNumberInc label instead of the name, along with win percentage, like
 * and dislike counts, and no friend button. Otherwise it shows the full name and those counts,
 * plus an add-friend button unless the player is in MyFriends or is the local player.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;

import org.json.JSONException;
import org.json.JSONObject;

public class RowsInfo extends Array<Actor>{
	
	public RowsInfo(final Mafia game, int etap, String[] MyFriends, final RectCart player, boolean incognito){
		
		// Initial capacity for the at most five actors added.
		super(10);
		
		boolean findFriendship = false;
		
		if (!incognito || etap==30 || etap==31 || etap==32 || etap==77){
			add(new Label(player.getFullName(), game.game.skin, "chat"));
			add(new Label(Integer.toString(player.getPercentOfWin())+Mafia.local.get("percent_win"), game.game.skin, "PercentWin"));
			add(new Label(Integer.toString(player.getLike())+Mafia.local.get("like"), game.game.skin, "PercentWin"));
			add(new Label(Integer.toString(player.getDislike())+Mafia.local.get("dislike"), game.game.skin, "Dislike"));
			for (String Friend: MyFriends){
				// A match on any friend name, or the card being the local player's, hides the add
				// button.
				if (Friend.equals(player.getFullName()) || player.getFullName().equals(game.rooms.Name)){
					findFriendship = true;
				}
			}
			if (!findFriendship){
				TextButton friendship = new TextButton(Mafia.local.get("add"), game.game.skin, "login");
				friendship.setHeight(20);
				friendship.setHeight(20);
				friendship.addListener(new ChangeListener() {
					@Override
					public void changed (ChangeEvent event, Actor actor) {
						// isInvite makes repeated taps on the same card send only one
						// InviteFriendship event.
						if (!player.isInvite()){
							MyGame.buttonSound.play(MyGame.VOLUME);
							player.setInvite(true);
							JSONObject customObj = new JSONObject();
							try {
								customObj.put("friend", player.getFullName());
								customObj.put("name", game.rooms.Name);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The server receives the target as friend and the sender as name.
							MainMenuScreen.Connect_Class.socket.emit("InviteFriendship", customObj);
						}

					}
				});
				add(friendship);
			}
		}
		else {
			add(new Label(player.getNumberInc(), game.game.skin, "chat"));
			add(new Label(Integer.toString(player.getPercentOfWin())+Mafia.local.get("percent_win"), game.game.skin, "PercentWin"));
			add(new Label(Integer.toString(player.getLike())+Mafia.local.get("like"), game.game.skin, "PercentWin"));
			add(new Label(Integer.toString(player.getDislike())+Mafia.local.get("dislike"), game.game.skin, "Dislike"));
		}
		
	}
}
