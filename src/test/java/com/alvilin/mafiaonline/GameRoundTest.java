package com.alvilin.mafiaonline;

import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static com.alvilin.mafiaonline.GameHarness.until;
import static org.junit.Assert.assertTrue;

/** Waiting rooms and whole rounds against the server stand-in, whose bots take the empty seats. */
public class GameRoundTest {
	static GameServer server;
	static Mafia game;

	@BeforeClass
	public static void start() throws Exception {
		server = new GameServer(ConnectionTest.freePort());
		server.botWait = 0;
		server.botDelay = 50;
		server.talk = 1;
		server.io.start();
		System.setProperty("mafia.server", "http://127.0.0.1:" + server.io.getConfiguration().getPort());
		game = GameHarness.game();
		GameHarness.fastTimers(20);
	}

	@AfterClass
	public static void stop() {
		server.io.stop();
	}

	static void touch(Actor a) throws Exception {
		onRender(() -> {
			InputEvent e = new InputEvent();
			e.setType(InputEvent.Type.touchDown);
			a.fire(e);
			return null;
		});
	}

	static boolean shown(String text) {
		for (Actor a : MyGame.stage.getActors()) if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return true;
		for (Actor a : game.game.table.getChildren()) if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return true;
		return false;
	}

	@Test
	public void oneClientWithBotsPlaysARoundToTheEndChatsAndLeaves() throws Exception {
		onRender(() -> Mafia.menu.btnFastStart.fire(new ChangeListener.ChangeEvent()));
		until(() -> game.getScreen() == game.wait && game.wait.window != null && game.wait.window.hasParent());
		onRender(() -> WaitPlayers.ReadyButton.fire(new ChangeListener.ChangeEvent()));
		until(() -> game.getScreen() == game.game && Setting.carts.size() == 5);
		until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32, 180);
		touch(game.game.btnStartChat);
		onRender(() -> {
			game.game.chatText.setText("gg");
			return game.game.SendButton.fire(new ChangeListener.ChangeEvent());
		});
		until(() -> shown("gg"));
		touch(game.game.LeaveGame);
		until(() -> game.getScreen() == Mafia.menu);
	}
}
