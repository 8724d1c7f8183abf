/*
 * Drives the one headless Mafia client through waiting rooms and whole rounds against a local
 * GameServer whose bots fill the empty seats, sometimes adding plain socket.io clients that play
 * other accounts. Each step fires change or touch events on the render thread through onRender,
 * then polls with until, so every read of libGDX state also happens on the render thread. The
 * server and the game are shared by every test, set up once in start with bots that sit down at
 * once and act quickly, and timers running twenty times faster. Tests that raise server.botWait or
 * server.botDelay set them back afterwards, and most tests end on the menu or the lobby so the
 * next one can start from there.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.WindowINRoomScreen.OpenChest;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowOfferToReturn;
import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static com.alvilin.mafiaonline.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Waiting rooms and whole rounds against the server stand-in, whose bots take the empty seats. */
public class GameRoundTest {
	/**
	 * Shared by every test for the whole class, so the rooms, accounts and random seed one test
	 * leaves behind are what the next one finds.
	 */
	static GameServer server;
	static Mafia game;

	@BeforeClass
	public static void start() throws Exception {
		server = new GameServer(ConnectionTest.freePort());
		// Bots wait no time for a seat and act after 50, which keeps rounds short; tests that need
		// a room to stay unstarted raise botWait for a while.
		server.botWait = 0;
		server.botDelay = 50;
		server.talk = 1;
		server.io.start();
		// The client reads the server address from the mafia.server property, so it is set before
		// GameHarness.game() builds the client; offline() swaps it later to get a server that is
		// not there.
		System.setProperty("mafia.server", "http://127.0.0.1:" + server.io.getConfiguration().getPort());
		game = GameHarness.game();
		// With timers twenty times faster, the timed phases of a round fit inside the 180 and 240
		// second waits below.
		GameHarness.fastTimers(20);
	}

	@AfterClass
	public static void stop() {
		// Only the server is stopped; GameHarness keeps the same game and headless application for
		// the rest of the JVM.
		server.io.stop();
	}

	/**
	 * Sends only a touchDown, straight to the actor with no hit test, unlike LobbyTest.click,
	 * which sends a down and an up at the actor's centre; it is enough for listeners that act on
	 * touchDown.
	 */
	static void touch(Actor a) throws Exception {
		onRender(() -> {
			InputEvent e = new InputEvent();
			e.setType(InputEvent.Type.touchDown);
			e.setStage(MyGame.stage);
			a.fire(e);
			return null;
		});
	}

	/**
	 * Looks on the current MyGame.stage and also in the game screen's table, because chat lines
	 * and messages can land in either.
	 */
	static boolean shown(String text) {
		return shown(MyGame.stage.getRoot(), text) || shown(game.game.table, text);
	}

	/** A label under the group (at any depth) whose text holds the text. */
	static boolean shown(Group g, String text) {
		// Depth first: a Label matches when its text contains the given text, and any nested Group
		// is searched the same way; a group with no children gives false.
		for (Actor a : g.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().contains(text) || a instanceof Group && shown((Group) a, text)) return true;
		return false;
	}

	@Test
	public void oneClientWithBotsPlaysARoundToTheEndChatsAndLeaves() throws Exception {
		playWithBots(false, false);
	}

	@Test
	public void aVoteAgainstGameWithBotsReachesItsEnd() throws Exception {
		playWithBots(true, false);
	}

	@Test
	public void aGameWithEveryNightRoleReachesItsEnd() throws Exception {
		playWithBots(false, true);
	}

	/** A fast start (its room votes against when golosProtiv; with allRoles a 12-seat room, as Matchmaking's with
	 * twoface and vor, whose bots play every night role) played with bots to the end, a chat line, leaving. */
	static void playWithBots(boolean golosProtiv, boolean allRoles) throws Exception {
		// Holding the server's lock, as every test here does when it changes rooms or accounts:
		// seed 5 fixes the server's random draws so the deal repeats, and the quick room the fast
		// start will join becomes a 12-seat room with 2 mafia and the extra night roles.
		if (allRoles) synchronized (server) {
			server.random.setSeed(5);
			GameServer.Room r = server.quickRoom();
			r.info.put("numberPlayers", 12);
			r.info.put("numberMafia", 2);
			for (String role : new String[]{"don", "maniac", "putana", "vor"}) r.info.put(role, true);
			r.info.put("twoface", 1);
		}
		onRender(() -> {
			game.setScreen(Mafia.menu);
			// Set before the press, so the room the fast start asks for carries the vote-against
			// option; it is set back to false at the end so later tests start without it.
			Sett.GolosProtiv = golosProtiv;
			return Mafia.menu.btnFastStart.fire(new ChangeListener.ChangeEvent());
		});
		// The ready window must be on a stage before ReadyButton is fired, so the wait is for the
		// window to have a parent as well as for the wait screen.
		until(() -> game.getScreen() == game.wait && game.wait.window != null && game.wait.window.hasParent());
		onRender(() -> WaitPlayers.ReadyButton.fire(new ChangeListener.ChangeEvent()));
		// The number of cards tells the game has been dealt: 5 for a plain quick room, 12 for the
		// allRoles room.
		until(() -> game.getScreen() == game.game && Setting.carts.size() == (allRoles ? 12 : 5));
		assertEquals(golosProtiv, Sett.GolosProtiv);
		// A stage from 30 to 32 is what these tests treat as the finished game; up to 180 seconds
		// allows a whole round of bot play.
		until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32, 180);
		touch(game.game.btnStartChat);
		onRender(() -> {
			game.game.chatText.setText("gg");
			return game.game.SendButton.fire(new ChangeListener.ChangeEvent());
		});
		// The chat line has to show up in a label on either the stage or the game table.
		until(() -> shown("gg"));
		touch(game.game.LeaveGame);
		until(() -> game.getScreen() == Mafia.menu);
		Sett.GolosProtiv = false;
	}

	@Test
	public void theVoteHelpLeftOpenClosesOnAClickAfterTheScreenChanged() throws Exception {
		onRender(() -> {
			game.setScreen(Mafia.menu);
			return Mafia.menu.btnFastStart.fire(new ChangeListener.ChangeEvent());
		});
		until(() -> game.getScreen() == game.wait && game.wait.window != null && game.wait.window.hasParent());
		onRender(() -> {
			// Lowering MMR also turns the vote help on before Ready is pressed.
			game.rooms.MMR = 0;   // a new player's first day: the game helps
			return WaitPlayers.ReadyButton.fire(new ChangeListener.ChangeEvent());
		});
		// The help label showing game_help4 with GreyI at x 0 marks the help as open during the
		// vote.
		until(() -> game.game.help.getLabel().textEquals(Mafia.local.get("game_help4")) && game.game.GreyI.getX() == 0, 180);
		// The voting stage is kept so the next wait can tell when MyGame.stage has been replaced
		// by a later screen's stage.
		Stage voting = MyGame.stage;
		until(() -> game.getScreen() == game.game && MyGame.stage != voting, 180);
		onRender(() -> {
			// A tap at stage point (400, 240) on whatever actor the new stage hits there; GreyI
			// moving to a negative x shows the help that was left open has closed.
			LobbyTest.click(MyGame.stage.hit(400, 240, true));
			return null;
		});
		until(() -> game.game.GreyI.getX() < 0);
		until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32, 180);
		touch(game.game.LeaveGame);
		until(() -> game.getScreen() == Mafia.menu);
	}

	@Test
	public void twoTicketHoldersJoinTheClassicRoomFromTheLobbyChatPlayAndOneLeavesToABot() throws Exception {
		server.addAccount("ann", "pw", "", 0, 10);
		server.addAccount("bob", "pw", "", 0, 10);
		ticket("ann");
		ticket("bob");
		// botWait 5 holds the bots back for a while so that bob can take the second seat in the
		// classic room; it is set back to 0 at the end.
		server.botWait = 5;
		login("ann");
		until(() -> joinButton() != null);
		// The id of the first classic room in ann's lobby list, which is the room joinButton
		// joins.
		String id = game.rooms.servers.getJSONObject(0).getString("id");
		Socket bob = socket();
		List<String> got = new CopyOnWriteArrayList<>();
		// Every event bob gets is recorded as its name followed by its JSON, and the listener
		// answers the way a player would, so the later checks can search these strings.
		for (String e : new String[]{"LoginOK", "Servers", "RoomJoined", "UpdateRoom", "SendMessage", "SendMessageWait", "Golosovanie",
				"EmulateTimer", "VoteCart", "VoteMafia", "NightAct"})
			bob.on(e, a -> {
				JSONObject d = (JSONObject) a[0];
				got.add(e + d);
				// An UpdateRoom of type 2 means the room is ready to start, and bob answers it
				// with ReadyToStart.
				if (e.equals("UpdateRoom") && d.getInt("type") == 2) bob.emit("ReadyToStart", new JSONObject().put("id", id).put("name", "bob"));
				// ann's first chat line in the game brings bob's "hello" reply and one
				// EmulateTimer request of 60; the test later asserts bob was sent EmulateTimer
				// exactly once.
				if (e.equals("SendMessage") && d.getString("PlayerName").equals("ann")) {
					bob.emit("SendMessage", new JSONObject().put("room", id).put("message", "hello").put("author", "bob")
							.put("colorNick", "").put("PlayerName", "bob").put("Bot", false));
					bob.emit("EmulateTimer", new JSONObject().put("room", id).put("time", 60));
				}
				// The count is 1 on the first Golosovanie, because the event has just been added
				// to got; only then does bob vote, send an admin line to everyone and a last
				// speech.
				if (e.equals("Golosovanie") && got.stream().filter(g -> g.startsWith("Golosovanie")).count() == 1) {
					bob.emit("Golosovanie", new JSONObject().put("room", id).put("PlayerName", "Иван"));
					bob.emit("AdminToAll", new JSONObject().put("text", "news for all"));
					bob.emit("LastSpeech", new JSONObject().put("room", id).put("text", "last words").put("author", "bob").put("authorInc", "0"));
				}
				// bob (the don) leaves as the tie or the night begins, owing his tie vote or his mafia vote and check: his bot makes them.
				if (e.matches("VoteCart|VoteMafia|NightAct") && got.stream().filter(g -> g.matches("(VoteCart|VoteMafia|NightAct).*")).count() == 1)
					bob.emit("LeaveServer", new JSONObject().put("id", id));
			});
		bob.connect();
		bob.emit("Login", new JSONObject().put("login", "bob").put("password", "pw").put("version", GameHarness.VERSION));
		// Waits until a Servers list sent to bob names the same room id, so both players see the
		// room before anyone joins.
		until(() -> got.stream().anyMatch(g -> g.startsWith("Servers") && g.contains(id)));
		// Seed 18 fixes the role deal, so that bob gets the role checked as 6 below.
		server.random.setSeed(18);
		onRender(() -> joinButton().fire(new ChangeListener.ChangeEvent()));
		until(() -> game.getScreen() == game.waitClassic);
		// bob joins after ann is already in the waiting room, so the RoomJoined asserted next
		// lists ann before bob.
		bob.emit("JoinServer", new JSONObject().put("name", "bob").put("role", 2).put("MMR", 10).put("id", id));
		until(() -> shown(game.waitClassic.PersonTable, "ann") && shown(game.waitClassic.PersonTable, "bob"));
		assertTrue(got.stream().anyMatch(g -> g.startsWith("RoomJoined") && g.contains("\"names\":[\"ann\",\"bob\"]")));
		// bob's waiting room chat has to reach ann's chat table, and ann's reply has to come back
		// to bob.
		bob.emit("SendMessageWait", new JSONObject().put("room", id).put("message", "hi all").put("author", "bob").put("colorNick", ""));
		until(() -> shown(game.waitClassic.getTableOfChat(), "hi all"));
		onRender(() -> {
			game.waitClassic.chatText.setText("hi bob");
			return game.waitClassic.SendButton.fire(new ChangeListener.ChangeEvent());
		});
		until(() -> got.stream().anyMatch(g -> g.startsWith("SendMessageWait") && g.contains("hi bob")));
		until(() -> WaitClassic.ReadyButton.hasParent());
		onRender(() -> WaitClassic.ReadyButton.fire(new ChangeListener.ChangeEvent()));
		// The classic room seats ten, so ten cards mean the deal is done.
		until(() -> game.getScreen() == game.game && Setting.carts.size() == 10);
		assertEquals(6, Setting.getMe("bob").getMafia());
		until(() -> shown("hello"), 30);
		// bob's vote shows up in ann's feed as his name, his colour markup and the localised word
		// for against.
		until(() -> shown("bob[#ff7e68] " + Mafia.local.get("against")), 60);
		until(() -> shown("news for all") && shown("last words"));
		// Once bob has left, his card is marked as a bot and the message label names him.
		until(() -> Setting.getMe("bob").getBot() && game.game.message.getText().toString().contains("bob"));
		bob.disconnect();
		// Exactly one EmulateTimer reaching bob shows the single request produced one broadcast.
		assertTrue(got.stream().filter(g -> g.startsWith("EmulateTimer")).count() == 1);
		until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32, 240);
		touch(game.game.LeaveGame);
		until(() -> game.getScreen() == game.rooms);
		// Puts the server back to bots that sit down at once for the tests that follow.
		server.botWait = 0;
	}

	@Test
	public void classicRoomsShowToTicketHoldersAtOnceRefuseARoomFilledMeanwhileAndTakeOneJoinPerPress() throws Exception {
		server.addAccount("dan", "pw", "", 0, 10);
		server.addAccount("eva", "pw", "", 0, 10);
		// dan has 20 chests and no ticket, while eva and fay get tickets straight away.
		server.addAccount("fay", "pw", "", 0, 10);
		ticket("eva");
		ticket("fay");
		synchronized (server) {
			server.accounts.get("dan").put("Chest", 20);
		}
		// The list is cleared first, so the wait below sees the list sent after dan's login and
		// not one left by an earlier test.
		onRender(() -> game.rooms.servers = new JSONArray());
		login("dan");
		until(() -> game.rooms.servers.length() > 0);
		// Without a ticket, the room list shows no join button for a classic room.
		assertTrue(onRender(() -> joinButton() == null));
		// A chest's ticket (not every chest holds one) lists the open room at once.
		for (int i = 0; i < 20 && onRender(() -> game.rooms.MMRclassic < 0); i++) {
			OpenChest chest = onRender(() -> {
				LobbyTest.click(LobbyTest.find(game.rooms.container, Image.class, im -> im.getDrawable() == game.rooms.skin.getDrawable("catChest")));
				return game.rooms.openChest;
			});
			until(() -> LobbyTest.find(chest, Image.class, im -> im.getDrawable() == game.rooms.skin.getDrawable("catChest")) != null);
			onRender(chest::remove);
		}
		assertTrue(onRender(() -> joinButton() != null));
		login("eva");
		until(() -> joinButton() != null);
		// Keeps eva's join button from before fay fills the room, so pressing it later acts on a
		// list that is out of date.
		Actor stale = onRender(GameRoundTest::joinButton);
		String id = game.rooms.servers.getJSONObject(0).getString("id");
		// fay joins first and bots fill the room at once: eva's list loses it, her earlier join is refused.
		Socket fay = socket();
		fay.connect();
		fay.emit("Login", new JSONObject().put("login", "fay").put("password", "pw").put("version", GameHarness.VERSION));
		until(() -> server.lobby.online("fay"));
		fay.emit("JoinServer", new JSONObject().put("name", "fay").put("role", 2).put("id", id));
		// Bots fill the room as soon as fay is in, and eva's list drops its id.
		until(() -> !game.rooms.servers.toString().contains("\"" + id + "\""));
		// The stale join goes out to a room that is now full, and the refusal appears as a label
		// on the lobby stage.
		onRender(() -> stale.fire(new ChangeListener.ChangeEvent()));
		until(() -> shown(game.rooms.stage.getRoot(), "Комната уже заполнена"));
		fay.disconnect();
		// Two quick presses join the next classic room once: leaving it before its start empties it.
		server.botWait = 60;
		try {
			until(() -> joinButton() != null && joinButton().getWidth() > 0);
			onRender(() -> {
				// Both taps run in one render-thread task, before any reply from the server; the
				// last check that eva's name is gone from the list shows that leaving once emptied
				// the room.
				LobbyTest.click(joinButton());
				LobbyTest.click(joinButton());
				return null;
			});
			until(() -> game.getScreen() == game.waitClassic);
			// A room update that fails partway (the full room's players come without their arrays) holds up no later one.
			server.client("eva").sendEvent("UpdateRoom", Map.of("type", 2, "data", Map.of("NamePlayers", List.of("eva"), "RolePlayers", List.of(2))));
			server.client("eva").sendEvent("UpdateRoom", Map.of("type", 1, "name", "gus"));
			until(() -> shown(game.waitClassic.PersonTable, "gus"));
			// gus leaves: his update closes the ready window that the failed one opened, with its timer.
			server.client("eva").sendEvent("UpdateRoom", Map.of("type", 0, "name", "gus"));
			until(() -> !shown(game.waitClassic.PersonTable, "gus"));
			// The button with the text "x" leaves the classic waiting room.
			onRender(() -> LobbyTest.button(game.waitClassic.stage.getRoot(), "x").fire(new ChangeListener.ChangeEvent()));
			until(() -> game.getScreen() == game.rooms);
			until(() -> !game.rooms.servers.toString().contains("eva"));
		} finally {
			server.botWait = 0;
		}
	}

	/** A classic ticket in the account, as a chest's Ticket leaves it (Lobby). */
	static void ticket(String login) {
		// An MMRclassic of 0 in the account is what these tests use as holding a ticket; the
		// client's value then stops being negative.
		synchronized (server) {
			server.accounts.get(login).put("MMRclassic", 0);
		}
	}

	/** The join of the first classic room listed in the lobby; null when none is listed. */
	static Actor joinButton() {
		// Looks for a TextButton with the localised enter text under classicRooms.
		return LobbyTest.button(game.rooms.classicRooms, Mafia.local.get("enter"));
	}

	@Test
	public void aPlayerWhoLeftARunningGameIsOfferedToReturnAfterALoginAndTheOthersSeeItBack() throws Exception {
		server.addAccount("eve", "pw", "", 0, 10);
		server.addAccount("max", "pw", "", 0, 10);
		login("eve");
		// The room is made and filled on the server side with server.join, not through the lobby
		// UI.
		GameServer.Room room = server.quickRoom();
		String id = (String) room.info.get("id");
		JSONObject maxLogin = new JSONObject().put("login", "max").put("password", "pw").put("version", GameHarness.VERSION);
		List<String> got = new CopyOnWriteArrayList<>();
		Socket max = socket();
		// max says he is ready on a type 2 update and accepts any OfferReturn by sending
		// ReturnToRoom with the room id he was offered.
		for (String e : new String[]{"UpdateRoom", "PlayerBot", "RoomState", "OfferReturn"})
			max.on(e, a -> {
				JSONObject d = (JSONObject) a[0];
				got.add(e + d);
				if (e.equals("UpdateRoom") && d.getInt("type") == 2) max.emit("ReadyToStart", new JSONObject().put("id", id));
				if (e.equals("OfferReturn")) max.emit("ReturnToRoom", new JSONObject().put("name", "max").put("room", d.getString("id")));
			});
		max.connect();
		max.emit("Login", maxLogin);
		until(() -> server.lobby.online("max"));
		synchronized (server) {
			server.join(server.client("eve"), "eve", room);
			server.join(server.client("max"), "max", room);
		}
		until(() -> game.getScreen() == game.wait && game.wait.window != null && game.wait.window.hasParent());
		onRender(() -> {
			game.rooms.Role = 2;
			return WaitPlayers.ReadyButton.fire(new ChangeListener.ChangeEvent());
		});
		// The game must be at stage 3 before eve leaves, so she leaves during the monologs.
		until(() -> game.getScreen() == game.game && Setting.EtapIgri == 3);
		// eve leaves on her monolog turn: a bot speaks for her, then the game waits for max's monolog.
		touch(game.game.LeaveGame);
		// A PlayerBot event with eve and true is how max learns that a bot now plays her.
		until(() -> game.getScreen() == game.rooms && got.stream().anyMatch(g -> g.matches("PlayerBot.*eve.*") && g.contains("true")));
		login("eve");
		// After eve logs in again, the lobby shows a WindowOfferToReturn.
		until(() -> LobbyTest.find(game.rooms.stage.getRoot(), WindowOfferToReturn.class, w -> true) != null);
		onRender(() -> LobbyTest.button(LobbyTest.find(game.rooms.stage.getRoot(), WindowOfferToReturn.class, w -> true),
				Mafia.local.get("return")).fire(new ChangeListener.ChangeEvent()));
		until(() -> game.getScreen() == game.game);
		onRender(() -> {
			// After the return eve is back in the same room with 5 cards, still at stage 3 with
			// monolog index 1, and the lobby's wait spinner is stopped with its container taking
			// touches again.
			assertEquals(id, WaitPlayers.RoomID);
			assertEquals(5, Setting.carts.size());
			assertEquals(3, Setting.EtapIgri);
			assertEquals(1, MyGame.IndexOfMonolog);
			assertFalse(game.rooms.wait.hasActions());
			assertEquals(Touchable.enabled, game.rooms.container.getTouchable());
			return null;
		});
		until(() -> got.stream().anyMatch(g -> g.matches("PlayerBot.*eve.*") && g.contains("false")));
		synchronized (server) {
			// eve's new client sits in the room's first client slot.
			assertEquals(server.client("eve"), room.clients.get(0));
		}
		// max leaves and comes back while his bot is slow to speak: eve sees him played by a bot, then back.
		server.botDelay = 5000;
		max.emit("LeaveServer", new JSONObject().put("id", id));
		until(() -> game.game.message.getText().toString().contains("max") && Setting.getMe("max").getBot());
		max.emit("Login", maxLogin);
		until(() -> game.game.messageGreen.getText().toString().contains("max") && !Setting.getMe("max").getBot());
		assertTrue(got.stream().anyMatch(g -> g.startsWith("RoomState")));
		server.botDelay = 50;
		max.disconnect();
		until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32, 180);
		touch(game.game.LeaveGame);
		// After the end and eve's leave, the lobby's games no longer hold the room.
		until(() -> game.getScreen() == game.rooms && !server.lobby.games.containsKey(id));
	}

	@Test
	public void aGamesEndMovesTheAccountsMMRAndAdvancesAndPaysItsTasks() throws Exception {
		server.addAccount("kim", "pw", "", 0, 10);
		synchronized (server) {
			// Three tasks with their progress, in the account format that the end of the game
			// updates.
			server.accounts.get("kim").put("Tasks", "0102|0200|1300|");
		}
		login("kim");
		GameServer.Room room = server.quickRoom();
		onRender(() -> game.rooms.Role = 2);
		synchronized (server) {
			server.join(server.client("kim"), "kim", room);
		}
		until(() -> game.getScreen() == game.wait && game.wait.window != null && game.wait.window.hasParent());
		onRender(() -> WaitPlayers.ReadyButton.fire(new ChangeListener.ChangeEvent()));
		// An MMR other than 10 shows the account sent back at the end of the game has arrived.
		until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32 && RoomsScreen.MMR != 10, 180);
		// The account the server sent back: "Сыграйте 3 игры" (2/3 before) done and its 30 coins paid; a win
		// (MMR up) advanced the win tasks 2 and 13, a loss took MMR down.
		onRender(() -> {
			// From 10, a win gives 20 and a loss gives 5; nothing else passes.
			boolean won = RoomsScreen.MMR == 20;
			assertTrue(won || RoomsScreen.MMR == 5);
			assertEquals(won ? "0201|1301|" : "0200|1300|", game.rooms.Tasks);
			// 130 is the 100 coins a new account shows plus the 30 paid for the finished task.
			assertEquals(130, game.rooms.XYZ);
			return null;
		});
		touch(game.game.LeaveGame);
		until(() -> game.getScreen() == game.rooms);
	}

	/**
	 * Logs in with this class's server.
	 */
	static void login(String name) throws Exception {
		GameHarness.login(server, name);
	}

	/** A plain socket.io client to the server stand-in (not yet connected). */
	static Socket socket() throws Exception {
		IO.Options o = new IO.Options();
		// forceNew gives each player a separate connection, and WebSocket alone is used as the
		// transport.
		o.forceNew = true;
		o.transports = new String[]{WebSocket.NAME};
		return IO.socket("http://127.0.0.1:" + server.io.getConfiguration().getPort(), o);
	}

	@Test
	public void leavingTheWaitingRoomBeforeTheStartGoesBack() throws Exception {
		// With botWait 60 the room stays unstarted while ExitButton is pressed; finally sets it
		// back to 0.
		server.botWait = 60;
		try {
			onRender(() -> {
				game.setScreen(Mafia.menu);
				return Mafia.menu.btnFastStart.fire(new ChangeListener.ChangeEvent());
			});
			until(() -> game.getScreen() == game.wait);
			onRender(() -> game.wait.ExitButton.fire(new ChangeListener.ChangeEvent()));
			until(() -> game.getScreen() == Mafia.menu);
		} finally {
			server.botWait = 0;
		}
	}

	@Test
	public void aGuestWhoLetsTheReadyWindowCloseIsBackOnAUsableMenuAndCanFastStartAgain() throws Exception {
		// Done twice, so that the second fast start is the one that proves the menu still works
		// after the ready window closed on its own.
		fastStart();
		menuIsUsable();
		fastStart();
		menuIsUsable();
	}

	/** Fast start from the menu of a new user (no saved login), to the ready window of a full room. */
	static void fastStart() throws Exception {
		// With log.txt deleted there is no saved login, and the fast start runs as a new user
		// would.
		new java.io.File("log.txt").delete();
		onRender(() -> {
			game.setScreen(Mafia.menu);
			return Mafia.menu.btnFastStart.fire(new ChangeListener.ChangeEvent());
		});
		until(() -> game.getScreen() == game.wait && game.wait.window != null && game.wait.window.hasParent(), 20);
	}

	/** The menu as on a first start: the fields, register and fast start take touches, and no spinner turns. */
	static void menuIsUsable() throws Exception {
		until(() -> game.getScreen() == Mafia.menu);
		onRender(() -> {
			assertEquals(Touchable.enabled, Mafia.menu.window.getTouchable());
			assertTrue(Mafia.menu.btnFastStart.isTouchable() && !Mafia.menu.btnFastStart.isDisabled()
					&& Mafia.menu.btnFastStart.getStage() == Mafia.menu.stage);
			assertFalse(Mafia.menu.wait.hasActions());
			return null;
		});
	}

	@Test
	public void fastStartWithoutAServerPlaysTheOfflineFirstGameThroughAndLeavesToTheMenu() throws Exception {
		offline(() -> {
			// The offline room holds 7 players, and all 7 cards must be dealt after Ready.
			assertEquals(7, WaitPlayers.numberPlayersInRoom);
			onRender(() -> WaitPlayers.ReadyButton.fire(new ChangeListener.ChangeEvent()));
			until(() -> game.getScreen() == game.game && Setting.carts.size() == 7, 10);
			until(() -> Setting.EtapIgri >= 30 && Setting.EtapIgri <= 32, 180);
			touch(game.game.LeaveGame);
			// The result window leads to the registration, whose exit is the menu.
			until(() -> Mafia.menu.windowWinLose != null && Mafia.menu.windowWinLose.getStage() == Mafia.menu.stage);
			onRender(() -> {
				// The first TextButton in the result window goes on to registration, and that
				// window's exit leads back to the menu.
				MainMenuTest.touch(LobbyTest.find(Mafia.menu.windowWinLose, TextButton.class, b -> true));
				return LobbyTest.button(Mafia.menu.reg_window, Mafia.local.get("exit")).fire(new ChangeListener.ChangeEvent());
			});
		});
	}

	@Test
	public void theOfflineFirstGameLeftUnreadyReturnsToTheMenuAndItsBotsMoveOnlyWithATarget() throws Exception {
		offline(() -> onRender(() -> {
			// A tie's execution left the mafia's bot alone: it has no one to choose for the night.
			ArrayList<RectCart> carts = Setting.carts;
			// The real cards are swapped for a list of two, roles 1 and 2, with the second one
			// dead; DiePlayer with etap 5 is sent on the offline connection, and the real list is
			// put back before the task returns.
			Setting.carts = new ArrayList<>();
			for (int role : new int[]{1, 2}) {
				RectCart c = new RectCart();
				c.copyFullName("p" + role);
				c.setRole(role);
				Setting.carts.add(c);
			}
			Setting.carts.get(1).setDie();
			MainMenuScreen.Connect_Class.socket.emit("DiePlayer", new JSONObject().put("etap", 5));
			Setting.carts = carts;
			return null;
		}));
	}

	/**
	 * Unlike Runnable, a Step may throw checked exceptions, so a step can call onRender and until
	 * directly.
	 */
	interface Step {
		void run() throws Exception;
	}

	/** Fast start with no server, the offline game's room until its ready window, then the step; the menu is usable after. */
	static void offline(Step step) throws Exception {
		String url = System.getProperty("mafia.server");
		// Points the client at a port from ConnectionTest.freePort where no server has been
		// started, so the fast start falls back to the offline game; finally puts back the saved
		// address.
		System.setProperty("mafia.server", "http://127.0.0.1:" + ConnectionTest.freePort());
		try {
			fastStart();
			step.run();
			menuIsUsable();
		} finally {
			System.setProperty("mafia.server", url);
		}
	}
}
