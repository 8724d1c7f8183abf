/*
 * One GameServer runs on a free port for the whole class; the game reads its address from the
 * mafia.server property, logs in as anna and keeps one matchmaking table for every test. bob is a
 * plain socket.io client over WebSocket whose listeners keep the last payload of each event in
 * bobGot, so tests check anna's panel and what the server sent bob. All tests share the server,
 * both logins and the static Matchmaking.searchWait: it is raised before each test so no match
 * forms, lowered only by the match test and reset to 10 at the end. Because of this sharing, each
 * test ends by undoing its search or party.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.TableInRoomScreen;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowInviteToParty;
import com.alvilin.mafiaserver.GameServer;
import com.alvilin.mafiaserver.Matchmaking;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static com.alvilin.mafiaonline.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search, party and match through the lobby's matchmaking panel, Connection and the server stand-in; "bob" is a raw client. */
public class MatchmakingTest {
	static GameServer server;
	static Mafia game;
	static TableInRoomScreen table;
	static Socket bob;
	/** The last payload of each event bob got. */
	static final Map<String, Object> bobGot = new ConcurrentHashMap<>();

	@BeforeClass
	public static void start() throws Exception {
		// The port comes from ConnectionTest.freePort, and the URL below is built from the port
		// the server was configured with.
		server = new GameServer(ConnectionTest.freePort());
		server.io.start();
		String url = "http://127.0.0.1:" + server.io.getConfiguration().getPort();
		// The property is set before the game is built and logged in, so the client is pointed at
		// this server.
		System.setProperty("mafia.server", url);
		server.addAccount("anna", "pw", "", 0, 5);
		server.addAccount("bob", "pw", "", 0, 5);
		game = GameHarness.game();
		// The search help (RoomsScreen.WindowHelp(3)) was seen before; it would stay over the lobby for other tests.
		Gdx.files.local("updateFind.txt").writeString("2", false);
		GameHarness.login(server, "anna");
		// Sets the find-match toggle and Role 2 on the render thread before taking the table;
		// every test works on this one returned table.
		table = onRender(() -> {
			game.rooms.btnFindMatch.setChecked(true);
			game.rooms.Role = 2;
			return TableInRoomScreen.getInstance(game);
		});
		IO.Options options = new IO.Options();
		// forceNew gives bob his own connection manager instead of one cached for the same URL,
		// and the WebSocket-only transport skips polling.
		options.forceNew = true;
		options.transports = new String[]{WebSocket.NAME};
		bob = IO.socket(url, options);
		for (String e : new String[]{"LoginOK", "SearchStarted", "SearchersCount", "SearchStopped", "PartyUpdate",
				"PartyLeft", "SendMessageSearchers", "SendMessageParty", "RoomJoined"})
			bob.on(e, a -> bobGot.put(e, a.length > 0 ? a[0] : ""));
		// Login is sent on each connect event, with the harness's version, and setup waits for
		// LoginOK before any test runs.
		bob.on(Socket.EVENT_CONNECT, a -> bob.emit("Login", new JSONObject().put("login", "bob").put("password", "pw")
				.put("version", GameHarness.VERSION)));
		bob.connect();
		until(() -> bobGot.containsKey("LoginOK"));
	}

	@AfterClass
	public static void stop() throws Exception {
		// Anna's side is taken down on the render thread: search unchecked, socket disconnected
		// and the menu shown, before bob and the server stop.
		onRender(() -> {
			game.rooms.btnFindMatch.setChecked(false);
			MainMenuScreen.Connect_Class.socket.disconnect();
			game.setScreen(Mafia.menu);
			return null;
		});
		bob.disconnect();
		server.io.stop();
		Matchmaking.searchWait = 10;
		// These files are deleted so later test classes start without them.
		Gdx.files.local("log.txt").delete();
		Gdx.files.local("pas.txt").delete();
		Gdx.files.local("updateFind.txt").delete();
	}

	/** No match during a test but the one that waits for it. */
	@Before
	public void noMatch() {
		// A wait of 60 keeps any two searchers from being matched while a test runs; only the
		// match test lowers it.
		Matchmaking.searchWait = 60;
	}

	/**
	 * Depth-first search through nested groups for the first button whose text equals the
	 * localized key; returns null if none matches.
	 */
	static TextButton button(Group group, String key) {
		for (Actor a : group.getChildren()) {
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(Mafia.local.get(key))) return (TextButton) a;
			TextButton b = a instanceof Group ? button((Group) a, key) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** Writes a line in the panel's chat and presses Send. */
	static void say(String text) throws Exception {
		onRender(() -> {
			table.setChatText(text);
			return button(table, "send").fire(new ChangeListener.ChangeEvent());
		});
	}

	static boolean shows(Group group, String text) {
		// && binds tighter than ||, so an actor counts if it is a Label containing the text or a
		// Group that contains one somewhere below.
		for (Actor a : group.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().contains(text) || a instanceof Group && shows((Group) a, text))
				return true;
		return false;
	}

	static void bobWaits(String event) throws Exception {
		until(() -> bobGot.containsKey(event));
	}

	@Test
	public void searchShowsTimeAndSearchersHasAChatAndStops() throws Exception {
		onRender(() -> {
			MainMenuTest.touch(table.btnStartSearch);
			return null;
		});
		// Waits for the search to be on and the button to be enabled again before bob joins.
		until(() -> table.isStartSearch() && !table.btnStartSearch.isDisabled());
		bob.emit("AddSearcher", new JSONObject().put("role", 2).put("numberPlayers", 2));
		// The spaces around the count make "2" not match a count such as 12 or 20; index 2 of
		// bob's count array is role 2, which both searched for.
		until(() -> shows(table, Mafia.local.get("now_in_search") + " 2 ") && bobGot.containsKey("SearchersCount"));
		assertEquals(2, ((JSONObject) bobGot.get("SearchersCount")).getJSONArray("count").getInt(2));
		assertEquals(Mafia.local.get("stop_search"), table.btnStartSearch.getText().toString());
		// The average time shows whole in its cell.
		onRender(() -> {
			Label average = LobbyTest.find(table, Label.class, l -> l.getText().toString().startsWith(Mafia.local.get("average")));
			assertTrue(average.isVisible() && average.getPrefWidth() <= average.getWidth());
			return null;
		});
		// Cleared so that bobWaits waits for a new chat message, not one left from before.
		bobGot.clear();
		say("who plays?");
		bobWaits("SendMessageSearchers");
		until(() -> shows(table.getTableChat(), "who plays?"));

		onRender(() -> {
			MainMenuTest.touch(table.btnStartSearch);
			return null;
		});
		until(() -> !table.isStartSearch() && !table.btnStartSearch.isDisabled());
		// A stopped search still shows the searchers of the player's role: bob; none of the next role.
		until(() -> shows(table, Mafia.local.get("now_in_search") + " 1 "));
		// After the stop the count shows bob alone for role 2; the next role has 0, and
		// PriviousRole then returns to role 2.
		onRender(() -> game.rooms.NextRole.fire(new ChangeListener.ChangeEvent()));
		until(() -> shows(table, Mafia.local.get("now_in_search") + " 0 "));
		onRender(() -> game.rooms.PriviousRole.fire(new ChangeListener.ChangeEvent()));
		// Logging in while bob searches, as on a new start (nothing counted yet), shows him at once.
		onRender(() -> {
			// Dropping the searchers and blanking the label makes the panel look freshly started,
			// so the count of 1 can only come from the new login.
			game.rooms.searchers = null;
			LobbyTest.find(table, Label.class, l -> l.getText().toString().contains(Mafia.local.get("now_in_search"))).setText("");
			return null;
		});
		GameHarness.login(server, "anna");
		until(() -> shows(table, Mafia.local.get("now_in_search") + " 1 "));
		bobGot.clear();
		// bob ends his search and the test waits for SearchStopped, so the next test starts with
		// no searcher.
		bob.emit("RemoveSearcher");
		bobWaits("SearchStopped");
	}

	@Test
	public void friendInvitesAcceptPartySearchesChatsAndLeaves() throws Exception {
		bob.emit("InviteToParty", new JSONObject().put("name", "bob").put("friend", "anna").put("partyName", "bob"));
		// The invitation is shown as a WindowInviteToParty on the lobby's stage; the test waits
		// until one is there.
		until(() -> game.rooms.stage.getActors().select(a -> a instanceof WindowInviteToParty).iterator().hasNext());
		onRender(() -> {
			WindowInviteToParty w = (WindowInviteToParty) game.rooms.stage.getActors().select(a -> a instanceof WindowInviteToParty).iterator().next();
			TextButton accept = null;
			// The loop keeps the window's last button, which the test presses as accept.
			for (Actor a : w.getChildren()) if (a instanceof TextButton) accept = (TextButton) a;
			return accept.fire(new ChangeListener.ChangeEvent());
		});
		until(() -> table.isInParty() && table.isFriendAlreadyInParty("bob") && table.isFriendAlreadyInParty("anna"));
		assertEquals("bob", game.rooms.partyName);
		assertEquals(Touchable.enabled, game.rooms.container.getTouchable());
		bobWaits("PartyUpdate");
		// bob's PartyUpdate lists both members after anna accepts.
		assertEquals(2, ((JSONObject) bobGot.get("PartyUpdate")).getJSONArray("players").length());

		bobGot.clear();
		onRender(() -> {
			MainMenuTest.touch(table.btnStartSearch);
			return null;
		});
		until(table::isStartSearch);
		// A search started by anna in the party reaches bob too as SearchStarted.
		bobWaits("SearchStarted");
		say("party line");
		bobWaits("SendMessageParty");
		until(() -> shows(table.getTableChat(), "party line"));

		onRender(() -> button(table, "leave_party").fire(new ChangeListener.ChangeEvent()));
		bobWaits("PartyLeft");
		// Leaving sends bob PartyLeft with anna's name; anna's panel leaves both party and search,
		// and her party name goes back to her own.
		assertEquals("anna", ((JSONObject) bobGot.get("PartyLeft")).getString("name"));
		onRender(() -> {
			assertFalse(table.isInParty() || table.isStartSearch());
			assertEquals("anna", game.rooms.partyName);
			return null;
		});
		// bob leaves his party as well, so the server holds no party for the next test.
		bob.emit("LeaveParty", new JSONObject().put("name", "bob").put("partyName", "bob"));
	}

	@Test
	public void twoSearchersMeetInARoomWithSeatsLeftForBots() throws Exception {
		// Waits of 1 let the two searchers match and bots fill seats quickly; the @Before method
		// raises searchWait again for the next test.
		Matchmaking.searchWait = 1;
		server.botWait = 1;
		onRender(() -> {
			game.rooms.Role = 2;
			MainMenuTest.touch(table.btnStartSearch);
			return null;
		});
		bob.emit("AddSearcher", new JSONObject().put("role", 2).put("numberPlayers", 1));
		until(() -> game.getScreen() == game.wait);
		bobWaits("RoomJoined");
		// Anna's waiting room is the one bob joined, a room of 5 players.
		assertEquals(((JSONObject) bobGot.get("RoomJoined")).getString("id"), WaitPlayers.RoomID);
		assertEquals(5, WaitPlayers.numberPlayers);
		// Entering the room withdraws the search, and the server confirms; bots then take the three empty seats and
		// the ready window opens.
		until(() -> !table.isStartSearch() && !table.btnStartSearch.isDisabled() && WaitPlayers.numberPlayersInRoom == 5
				&& game.wait.window != null && game.wait.window.hasParent());
		assertEquals(5, Setting.PlayersName.length());
		// Not ready in time: the ready window's own timer leaves the room (a LeaveServer sent past it would leave
		// that timer to send one from the next room).
		until(() -> game.getScreen() == game.rooms, 20);
	}
}
