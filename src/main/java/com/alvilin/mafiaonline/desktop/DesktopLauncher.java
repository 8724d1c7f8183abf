/*
 * Starts the game on the desktop in an 800x480 LWJGL3 window and serves as the game's host
 * handler. Of the handler methods, only discon acts on a connection. The others do nothing, return
 * false, null or a fixed string, or write to the log.
 */
package com.alvilin.mafiaonline.desktop;

import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.IActivityRequestHandler;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in an 800x480 window. The desktop holds no licence, no store and no ads.
 */
public class DesktopLauncher implements IActivityRequestHandler {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Mafia");
		config.setWindowedMode(800, 480);
		// The launcher itself is passed in as the IActivityRequestHandler the game calls back
		// into.
		new Lwjgl3Application(new Mafia(1, "1.0", new DesktopLauncher()), config);
	}

	public void LogEventFirebase(String btn_press) {
		Gdx.app.log("event", btn_press);
	}

	public boolean IsMadLoaded(Mafia myGame) {
		return false;
	}

	public void mad(Mafia myGame) {
	}

	public void timer(Connection connect) {
	}

	public void checkLVL() {
	}

	public void discon(Connection connect) {
		// The only handler method with an effect: it closes the connection's socket.
		connect.socket.disconnect();
	}

	public void stopTimer() {
	}

	public String check() {
		return "A";
	}

	public void toast(String s) {
		Gdx.app.log("toast", s);
	}

	public boolean getLVL() {
		return false;
	}

	public boolean getColorText() {
		return false;
	}

	public void magazin(int i, Connection connect, Mafia myGame, String mPayload) {
	}

	public ProductsStore getStore() {
		// Callers get null here, so any store use on the desktop must check for it.
		return null;
	}

	public void urlForUpdate() {
		Gdx.app.log("update", "no store on the desktop");
	}
}
