package com.alvilin.mafiaonline;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import io.socket.client.Socket;

/**
 * The link to the game server (skeleton; the Connection issue completes it).
 */
public class Connection {
	public Socket socket;
	final Mafia game;

	public Connection(boolean online, Mafia game) {
		this.game = game;
	}

	public void cofigSocketEvents(String login, String password, String mail, String version, Mafia game) {
	}

	public void configSocketToSendPassToMail(String login, Mafia game) {
	}

	public void connectSocket(Image wait, Skin skin, Mafia game) {
	}

	public int convetPurchaseStringToInt(String productId) {
		return 0;
	}
}
