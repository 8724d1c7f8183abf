/*
 * A popup table placed beside a player card, listing the rows built by RowsInfo under a close
 * cross and, when allowed, like and dislike buttons. Each of those opens an AgreeLikeDislike
 * confirmation, replacing any held in MyGame.AgreeInfo, and does nothing once the player has an
 * opinion. The height is summed as rows are added, then used to place the popup clear of the card.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.Sett;
import com.alvilin.mafiaonline.Setting;

public class PlayerInfoWindow extends Table{

	final Mafia game;
	
	Image btnExit;
	
	TextButton btnDislike;
	TextButton btnLike;
	
	/**
	 * Starts at 50 for the close-cross row; each info row adds 40 and the like/dislike pair adds
	 * 70.
	 */
	Integer height = 50;
	
	public PlayerInfoWindow(final Mafia game, final RectCart player, int MMR, int numberOfOpinion) {
		
		this.game = game;
		top();
		
		setBackground(game.game.skin.getDrawable("new_ramka"));
		if (MyGame.stage.getActors().contains(this, true)) {
			remove();
		}
		
		this.setTouchable(Touchable.enabled);
		
		// Transform must be on for the scale actions below to affect drawing.
		setTransform(true);
		
		btnExit = new Image(game.game.skin.getDrawable("krest"));
		
		// Inside the anonymous listener, this would be the listener, so the popup is captured
		// here.
		final PlayerInfoWindow it = this;
		
		btnExit.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				it.remove();
				return true;
			}
		});
		
		btnLike = new TextButton(Mafia.local.get("to_like"), game.game.skin, "login");
		btnLike.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				if (!player.isHaveOpinion()){
					if (MyGame.AgreeInfo != null) MyGame.AgreeInfo.remove();
					MyGame.AgreeInfo = new AgreeLikeDislike(game, Mafia.local.get("you_want_to_like"), player, true);
					MyGame.stage.addActor(MyGame.AgreeInfo);
				}
				return true;
			}
		});
		
		btnDislike = new TextButton(Mafia.local.get("to_dislike"), game.game.skin, "login");
		btnDislike.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				if (!player.isHaveOpinion()){
					if (MyGame.AgreeInfo != null) MyGame.AgreeInfo.remove();
					MyGame.AgreeInfo = new AgreeLikeDislike(game, Mafia.local.get("you_want_to_dislike"), player, false);
					MyGame.stage.addActor(MyGame.AgreeInfo);
				}
				return true;
			}
		});
		
		
		add(btnExit).right().top().width(40).height(40).expandX();
		row();
		// split takes a regex, so the bar is escaped to split on a literal |.
		for (Actor row : new RowsInfo(game, Setting.EtapIgri, game.rooms.MyFriends.split("\\|"), player, Sett.Incognito)){
			if (!row.getClass().equals(TextButton.class))
				add(row).center();
			else 
				add(row).height(35).width(140).center();
			height+=40;
			row();
		}
		// Shown only with an MMR of at least 30, opinions left, none given to this player yet, and
		// not on the local player's own card.
		if (MMR>=30&&numberOfOpinion>0&&!player.isHaveOpinion()&&!player.getFullName().equals(game.rooms.Name)){
			add(btnLike).height(35).width(140).pad(10).center();
			row();
			add(btnDislike).height(35).width(140).center();
			height+=70;
		}
		

		setHeight(height);
		setWidth(170);
		
		if (player.getX()<400){
			setX(player.getX()+35);
		}
		else {
			setX(player.getX()-135);
		}
		// For a lower-half card at y=100 with height 250, 100+50+250=400 fits under 480, so the
		// popup goes to y=150; an upper-half card at y=400 with height 250 gives 400-250+50=200.
		if (player.getY()<240){
			if (player.getY()+50+height>480){
				setY(player.getY()-50);
			}
			else{
				setY(player.getY()+50);
			}
		}
		else {
			if (player.getY()-(50+height)<0){
				setY(player.getY()-height+100);
			}
			else {
				setY(player.getY()-height+50);
			}
		}
		setOrigin(getWidth()/2, getHeight()/2);
		
		
		this.addAction(Actions.sequence(Actions.scaleTo(0.1f,0.1f), Actions.sequence(Actions.scaleTo(1,1,0.2f), Actions.scaleTo(0.95f,0.95f,0.1f), Actions.scaleTo(1,1,0.1f))));
		this.act(1);
		
		
	}
}
