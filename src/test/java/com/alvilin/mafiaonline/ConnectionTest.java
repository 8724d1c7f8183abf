/*
 * Integration tests that start one GameServer on a free local port, point the mafia.server
 * property at it and build the game through GameHarness. They drive the main menu's login,
 * registration, forgot-password and fast-start flows through the shared static Connection. Work
 * that touches the stage runs on the render thread through onRender, and until polls until a
 * screen change or an error button appears. The server, its accounts and the game are shared
 * across tests, so any test that changes server.version or mafia.server restores it in a finally
 * block.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static com.alvilin.mafiaonline.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in, register, forgot password and fast start through Connection and the server stand-in. */
public class ConnectionTest {
	static GameServer server;
	static String url;
	static Mafia game;
	static MainMenuScreen menu;

	public static int freePort() throws Exception {
		// Port 0 lets the OS pick a free port; the socket closes again, and only the number is
		// returned.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		server = new GameServer(freePort());
		server.io.start();
		url = "http://127.0.0.1:" + server.io.getConfiguration().getPort();
		// Every connection the client makes uses this address; serverStoppedIsErrorZeroOnce swaps
		// it for a dead port and then restores it.
		System.setProperty("mafia.server", url);
		game = GameHarness.game();
		menu = Mafia.menu;
	}

	@AfterClass
	public static void stop() {
		server.io.stop();
		Gdx.files.local("log.txt").delete();
		Gdx.files.local("pas.txt").delete();
	}

	@Before
	public void backToMenu() throws Exception {
		onRender(() -> {
			// Deleting the saved login and password files keeps one test's login from carrying
			// into the next.
			Gdx.files.local("log.txt").delete();
			Gdx.files.local("pas.txt").delete();
			game.setScreen(menu);
			return null;
		});
	}

	/** Connects as the menu's buttons do (a new Connection, or the old one disconnected and off()); spinner on wait. */
	void connect(Consumer<Connection> config, Image wait) throws Exception {
		onRender(() -> {
			// Mirrors the menu: the first call creates the shared Connection, and later calls
			// reuse it after disconnecting.
			if (MainMenuScreen.Connect_Class == null) {
				MainMenuScreen.Connect_Class = new Connection(true, game);
			} else {
				MainMenuScreen.Connect_Class.socket.disconnect();
				// off() drops the old socket's listeners so the events that config registers next
				// do not stack on earlier handlers.
				MainMenuScreen.Connect_Class.socket.off();
			}
			config.accept(MainMenuScreen.Connect_Class);
			MainMenuScreen.Connect_Class.connectSocket(wait, menu.skin, game);
			return null;
		});
	}

	/** What Enter calls behind the licence check. */
	void enter(String login, String password) throws Exception {
		onRender(() -> {
			menu.login.setText(login);
			menu.password.setText(password);
			// The window is disabled as on a real Enter; the error tests check that it is enabled
			// again.
			menu.window.setTouchable(Touchable.disabled);
			return null;
		});
		connect(c -> c.cofigSocketEvents(login, password, null, Mafia.vName, game), menu.wait);
	}

	/** The menu's messages for an Err_login code, found by its I18N text (call on the render thread). */
	List<TextButton> shown(String key) {
		List<TextButton> found = new ArrayList<>();
		for (Actor a : menu.stage.getActors())
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(Mafia.local.get(key)))
				found.add((TextButton) a);
		return found;
	}

	TextButton message(String key) throws Exception {
		// Polls until the message appears, then reads it again on the render thread to return the
		// first match.
		until(() -> !shown(key).isEmpty());
		return onRender(() -> shown(key).get(0));
	}

	@Test
	public void logInShowsTheLobbyAndWrongPasswordErrorOne() throws Exception {
		server.addAccount("anna", "pw", "", 20, 7);
		enter("anna", "pw");
		until(() -> game.getScreen() == game.rooms);
		assertEquals("anna", RoomsScreen.Name);
		assertEquals(120, game.rooms.XYZ);
		assertEquals("120", game.rooms.LabelMoney.getText().toString());
		assertEquals("anna", Gdx.files.local("log.txt").readString());
		assertEquals("pw", Gdx.files.local("pas.txt").readString());

		// Called directly to reset the menu and the saved files before the second login in the
		// same test.
		backToMenu();
		enter("anna", "wrong");
		message("err_incorrectLogin");
		assertEquals(Touchable.enabled, menu.window.getTouchable());
	}

	@Test
	public void olderClientGetsErrorFourWhoseButtonAsksForTheUpdate() throws Exception {
		// A server version above GameHarness.VERSION makes this client the older one.
		server.version = "99.0";
		try {
			enter("anna", "pw");
			TextButton button = message("err_newVersion");
			onRender(() -> button.fire(new ChangeListener.ChangeEvent()));
			assertTrue(GameHarness.hostCalls.contains("urlForUpdate"));
		} finally {
			server.version = GameHarness.VERSION;
		}
	}

	@Test
	public void registerThenLogInAndTakenLoginIsErrorTwo() throws Exception {
		onRender(() -> {
			menu.RegWindow();
			return null;
		});
		connect(c -> c.cofigSocketEvents("neo", "pw2", "", Mafia.vName, game), menu.reg_wait);
		// Waits until the account exists and the registration spinner's drawable is cleared, then
		// connects again with the same login.
		until(() -> server.accounts.containsKey("neo") && menu.reg_wait.getDrawable() == null);
		connect(c -> c.cofigSocketEvents("neo", "other", "", Mafia.vName, game), menu.reg_wait);
		message("err_loginNotUniq");

		enter("neo", "pw2");
		until(() -> game.getScreen() == game.rooms && RoomsScreen.Name.equals("neo"));
	}

	@Test
	public void forgotPasswordAnswersTwelveThirteenFourteen() throws Exception {
		server.addAccount("mailed", "pw", "m@example.org", 0, 0);
		server.addAccount("nomail", "pw", "", 0, 0);
		// The three cases are an unknown login, an account with no email address and one with an
		// address, each expecting its own message.
		String[][] cases = {{"ghost", "err_noLoginToSendToEmail"}, {"nomail", "err_noEmailOnAccount"},
				{"mailed", "err_passwordSendToMail"}};
		for (String[] c : cases) {
			connect(connection -> connection.configSocketToSendPassToMail(c[0], game), menu.wait);
			message(c[1]);
		}
	}

	@Test
	public void fastStartJoinsAQuickGameAsTheGuest() throws Exception {
		onRender(() -> menu.btnFastStart.fire(new ChangeListener.ChangeEvent()));
		until(() -> game.getScreen() == game.wait);
		assertEquals("[Я]", RoomsScreen.Name);
		assertTrue(WaitPlayers.RoomID.startsWith("Q"));
	}

	@Test
	public void serverStoppedIsErrorZeroOnce() throws Exception {
		// No server listens on a freshly freed port, so the connection fails.
		System.setProperty("mafia.server", "http://127.0.0.1:" + freePort());
		try {
			enter("anna", "pw");
			message("err_connect");
			// The pause gives a duplicate error button time to appear before the count is checked
			// for exactly one.
			Thread.sleep(500);
			assertEquals(1, (int) onRender(() -> shown("err_connect").size()));
			assertEquals(Touchable.enabled, menu.window.getTouchable());
		} finally {
			System.setProperty("mafia.server", url);
		}
	}
}
