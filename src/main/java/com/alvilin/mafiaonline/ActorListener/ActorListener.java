/*
 * Handles a touch on a player card, so the listener must sit on a RectCart, which the actor is
 * cast to. Checks run in order. In each listed game stage, a live card not flagged for that stage
 * opens the card screen with its 1-based seat and ends handling. Otherwise, when game.rooms.VIP is
 * 2, an info popup for the card replaces any previous one.
 */
package com.alvilin.mafiaonline.ActorListener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MyGame;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.Setting;

public class ActorListener extends InputListener{
	
	Mafia game;
	
	public ActorListener(Mafia game){
		this.game = game;
	}
	
	@Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
		RectCart target = (RectCart) event.getListenerActor();
		if (Setting.EtapIgri==0||Setting.EtapIgri==7||Setting.EtapIgri==8||Setting.EtapIgri==81||Setting.EtapIgri==9||Setting.EtapIgri==10||Setting.EtapIgri==11||Setting.EtapIgri==12||Setting.EtapIgri==13||Setting.EtapIgri==91||Setting.EtapIgri==14||Setting.EtapIgri==15||Setting.EtapIgri==17){
			if (!target.getDie()){
				// indexOf plus one gives the seat number, so the third card in Setting.carts
				// passes 3.
				game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
	    		return true;
			}
    	}
		// Stage 4 on the local turn blocks a different flag depending on GolosProtiv: getGolosoval
		// when it is set, getReVote otherwise.
		if (Setting.EtapIgri==4 && MyGame.MyTurn && game.sett.GolosProtiv){
			target = (RectCart) event.getListenerActor();
			if (!target.getDie() && !target.getGolosoval()){
				game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
		    		return true;
			}
		}
		else if (Setting.EtapIgri==4 && MyGame.MyTurn){
			target = (RectCart) event.getListenerActor();
			if (!target.getDie() && !target.getReVote()){
				game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
		    		return true;
			}
		}
		if (Setting.EtapIgri==16){
			target = (RectCart) event.getListenerActor();
			if (!target.getDie() && !target.getHeal()){
				game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
			    	return true;
			}
		}
		if (Setting.EtapIgri==18){
			target = (RectCart) event.getListenerActor();
			if (!target.getDie() && !target.getSex()){
				game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
			    	return true;
			}
		}
		if (Setting.EtapIgri==61){
			target = (RectCart) event.getListenerActor();
			if (!target.getDie() && !target.getRob()){
				game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
			    	return true;
			}
		}
		// Stage 0 only gets here for a dead card, since a live one returned above; a dead card not
		// yet shown still opens.
		if (Setting.EtapIgri==0 && !target.getShow()){
			game.setScreen( game.cart, Setting.carts, Setting.carts.indexOf(event.getListenerActor())+1);
    		return true;
		}
		// Only one popup is kept, in the static MyGame.PlayerInfo.
		if (game.rooms.VIP==2){
			if (MyGame.PlayerInfo!=null){
				MyGame.PlayerInfo.remove();
			}
			MyGame.PlayerInfo = new PlayerInfoWindow(game, target, game.rooms.MMR, game.rooms.numberOfOpinion);
			MyGame.stage.addActor(MyGame.PlayerInfo);
		}
		return true;
	}

}
