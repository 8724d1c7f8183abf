/*
 * Tests the lobby screen of the one headless game against a GameServer on loopback. Accounts are
 * seeded straight into server.accounts, the game logs in the way the menu's Enter does, and taps
 * and change events are fired on the render thread. Results are checked on both sides: in the
 * client's fields, labels and windows, and in the stored account on the server. Helpers find
 * actors by type and predicate and tap or change them; some tests add a second player as a plain
 * socket.io client. start sets up the shared static state once, and stop disconnects the client
 * and returns to the menu before it stops the server.
 */
package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow;
import com.alvilin.mafiaonline.ChestReward.SkinTexture;
import com.alvilin.mafiaonline.WindowINRoomScreen.TaskScreen;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowAddEmail;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowAlotofDislike;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowChangeNick;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowColorNick;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowDailyTask;
import com.alvilin.mafiaserver.GameServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.alvilin.mafiaonline.GameHarness.onRender;
import static com.alvilin.mafiaonline.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lobby's jobs, through the lobby as Mafia builds it and the server stand-in on loopback. */
public class LobbyTest {
	static GameServer server;
	static String url;
	static Mafia game;
	/**
	 * The same RoomsScreen object stays in use across every login in the class.
	 */
	static RoomsScreen rooms;

	@BeforeClass
	public static void start() throws Exception {
		server = new GameServer(ConnectionTest.freePort());
		server.io.start();
		url = "http://127.0.0.1:" + server.io.getConfiguration().getPort();
		System.setProperty("mafia.server", url);
		game = GameHarness.game();
		rooms = game.rooms;
	}

	@AfterClass
	public static void stop() throws Exception {
		// finally makes sure the server stops even when the render-thread task fails or times out.
		try {
			onRender(() -> {
				MainMenuScreen.Connect_Class.socket.disconnect();
				game.setScreen(Mafia.menu);
				return null;
			});
		} finally {
			server.io.stop();
		}
	}

	/** A new account (password "pw") with these values besides the defaults. */
	static Map<String, Object> account(String name, Object... keysAndValues) {
		// The map returned is the server's own account, so later puts change what the server
		// stores; keysAndValues is read in key, value pairs, and an odd count runs past the end of
		// the array.
		server.addAccount(name, "pw", "", 0, 0);
		Map<String, Object> a = server.accounts.get(name);
		for (int i = 0; i < keysAndValues.length; i += 2) a.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return a;
	}

	/** Logs in as the menu's Enter does (a fresh connection) and waits for the lobby. */
	static void login(String name) throws Exception {
		String before = RoomsScreen.Name;
		onRender(() -> {
			game.setScreen(Mafia.menu);
			// Unlike GameHarness.login, this always builds a new Connection; the old socket is
			// disconnected first.
			if (MainMenuScreen.Connect_Class != null) MainMenuScreen.Connect_Class.socket.disconnect();
			return null;
		});
		// Waits until the server has taken the previous name offline, so the new login is not
		// mixed up with the old session.
		until(() -> !server.lobby.online(before));
		onRender(() -> {
			Mafia.menu.login.setText(name);
			Mafia.menu.password.setText("pw");
			MainMenuScreen.Connect_Class = new Connection(true, game);
			MainMenuScreen.Connect_Class.cofigSocketEvents(name, "pw", null, Mafia.vName, game);
			MainMenuScreen.Connect_Class.connectSocket(Mafia.menu.wait, Mafia.menu.skin, game);
			return null;
		});
		until(() -> game.getScreen() == rooms && RoomsScreen.Name.equals(name));
	}

	/** Another player, logged in on a plain socket.io client; events holds what it is sent. */
	static Socket player(String name, List<String> events) throws Exception {
		IO.Options o = new IO.Options();
		o.forceNew = true;
		Socket s = IO.socket(url, o);
		// Records InviteFriendship and Account events as the event name followed by their first
		// argument.
		for (String e : new String[]{"InviteFriendship", "Account"}) s.on(e, args -> events.add(e + args[0]));
		// Login is sent on connect, and player returns only after the server lists the name as
		// online.
		s.on(Socket.EVENT_CONNECT, args -> s.emit("Login", new JSONObject().put("login", name).put("password", "pw")
				.put("version", GameHarness.VERSION)));
		s.connect();
		until(() -> server.lobby.online(name));
		return s;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group g, Class<T> type, Predicate<T> p) {
		// Depth first and in child order: a Group that matches is returned before its children are
		// searched; null when nothing matches.
		for (Actor a : g.getChildren()) {
			if (type.isInstance(a) && p.test((T) a)) return (T) a;
			T t = a instanceof Group ? find((Group) a, type, p) : null;
			if (t != null) return t;
		}
		return null;
	}

	public static TextButton button(Group g, String text) {
		// The text must match exactly.
		return find(g, TextButton.class, b -> b.getText().toString().equals(text));
	}

	static Image image(Group g, Object texture) {
		// Matches an Image whose TextureRegionDrawable is drawn from that same texture object.
		return find(g, Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture() == texture);
	}

	/** A tap in the middle of the actor. */
	public static void click(Actor a) {
		// The centre is turned into stage coordinates, and a down and then an up go straight to
		// the actor with no hit test.
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		for (InputEvent.Type t : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent e = new InputEvent();
			e.setType(t);
			e.setStage(a.getStage());
			e.setStageX(p.x);
			e.setStageY(p.y);
			a.fire(e);
		}
	}

	/** The yes button of a dialog (the game's skin, which the menu shares). */
	public static TextButton agree(Group dialog) {
		// Matched by being the same style object as the skin's AgreeMagaz style.
		return find(dialog, TextButton.class, b -> b.getStyle() == Mafia.menu.skin.get("AgreeMagaz", TextButton.TextButtonStyle.class));
	}

	static void change(Actor a) {
		a.fire(new ChangeEvent());
	}

	static int server(String name, String key) {
		// Read as Number, since the account map stores its values as Objects.
		return ((Number) server.accounts.get(name).get(key)).intValue();
	}

	@Test
	public void lobbyShowsTheAccountBrowsesRolesAndOpensHelp() throws Exception {
		account("lena", "MMR", 50, "VIP", 1, "colorNick", "[#42f445]", "mail", "l@x.org");
		login("lena");
		onRender(() -> {
			// The name carries the colour markup in front, a new account shows 100 coins, and the
			// rating joins MMR and VIP.
			assertEquals("[#42f445]lena", rooms.name.getText().toString());
			assertEquals("100", rooms.LabelMoney.getText().toString());
			assertEquals("MMR 50   VIP 1", rooms.rating.getText().toString());
			rooms.Role = 2;
			change(rooms.NextRole);
			assertEquals(Mafia.local.get("doc"), rooms.roleName.getText().toString());
			// Three steps back from the role after 2 end at role 9.
			for (int i = 0; i < 3; i++) change(rooms.PriviousRole);
			assertEquals(9, rooms.Role);
			// Tapping the role card opens the card screen with VoteCart.prof at 12.
			click(rooms.roleCard);
			assertEquals(game.cart, game.getScreen());
			assertEquals(12, VoteCart.prof);
			game.setScreen(rooms);
			click(button(rooms.stage.getRoot(), "?"));
			// The help window is found as the parent of the label that shows rooms_help1; tapping
			// lastGrey removes it from the stage.
			Window help = (Window) find(rooms.stage.getRoot(), Label.class, l -> l.getText().toString()
					.equals(Mafia.local.get("rooms_help1"))).getParent();
			assertEquals(Mafia.local.get("helper"), help.getTitleLabel().getText().toString());
			click(rooms.lastGrey);
			assertNull(help.getStage());
			return null;
		});
	}

	@Test
	public void topPlayersAndOwnRankComeFromTheServer() throws Exception {
		account("champ", "MMR", 9000);
		account("second", "MMR", 8000);
		login("second");
		onRender(() -> {
			click(button(rooms.stage.getRoot(), Mafia.local.get("top_100")));
			return null;
		});
		// The rank label is the two localised parts with the place, 2, between them.
		String rank = Mafia.local.get("top2") + " 2 " + Mafia.local.get("top3");
		until(() -> find(game.top.stage.getRoot(), Label.class, l -> l.getText().toString().equals(rank)) != null);
		onRender(() -> {
			assertNotNull(find(game.top.stage.getRoot(), Label.class, l -> l.getText().toString().equals("champ")));
			// Back in the lobby and in the top again, no texture of the earlier showing is left.
			change(button(game.top.stage.getRoot(), Mafia.local.get("top_exit")));
			// The managed texture count after the first showing must be the same after a second
			// open and close.
			int textures = Texture.getNumManagedTextures();
			click(button(rooms.stage.getRoot(), Mafia.local.get("top_100")));
			change(button(game.top.stage.getRoot(), Mafia.local.get("top_exit")));
			assertEquals(textures, Texture.getNumManagedTextures());
			return null;
		});
	}

	/** The inventory shows the potion, VIP potion and last-speech counts the lobby holds. */
	static Object shelfShowsTheCounts() {
		StringBuilder shown = new StringBuilder();
		// Only Labels directly under shkaf, in child order, each followed by a space; that order
		// must be normal potions, VIP potions, then last speeches.
		for (Actor a : rooms.shkaf.getChildren()) if (a instanceof Label) shown.append(((Label) a).getText()).append(' ');
		assertEquals(rooms.NormPotionCount + " " + rooms.VipPotionCount + " " + rooms.LastSpeech + " ", shown.toString());
		// Returns null so it can be passed to onRender as a Callable.
		return null;
	}

	@Test
	public void changeColourNickAndAddEmail() throws Exception {
		account("nick1", "ChangeNick", 1, "ColorNick", 1);
		account("taken");
		login("nick1");
		onRender(() -> {
			// The mail button is visible only while the account has no mail, and it hides once a
			// mail is sent.
			assertTrue(rooms.btnMail.isVisible());
			click(rooms.btnMail);
			WindowAddEmail w = find(rooms.stage.getRoot(), WindowAddEmail.class, x -> true);
			find(w, TextField.class, x -> true).setText("n@x.org");
			change(button(w, Mafia.local.get("accept")));
			assertFalse(rooms.btnMail.isVisible());
			return null;
		});
		until(() -> "n@x.org".equals(server.accounts.get("nick1").get("mail")));
		// "taken" is tried first and the window answers with the new_login label, which is not the
		// title; "nick2" is then accepted.
		for (String nick : new String[]{"taken", "nick2"}) {
			onRender(() -> {
				click(rooms.imgChangeNick);
				WindowChangeNick w = rooms.windowChangeNick;
				find(w, TextField.class, x -> true).setText(nick);
				change(button(w, Mafia.local.get("accept")));
				return null;
			});
			if (nick.equals("taken")) until(() -> find(rooms.windowChangeNick, Label.class, l -> l.getText().toString()
					.equals(Mafia.local.get("new_login")) && l != rooms.windowChangeNick.getTitleLabel()) != null);
		}
		until(() -> RoomsScreen.Name.equals("nick2") && rooms.name.getText().toString().equals("nick2"));
		assertTrue(server.accounts.containsKey("nick2"));

		// A colour the server refuses (it holds no such player then) leaves the window open to another tap.
		Map<String, Object> held;
		synchronized (server) {
			// Removing the account makes the server refuse the colour; the same map is put back
			// before the second tap.
			held = server.accounts.remove("nick2");
		}
		onRender(() -> {
			click(rooms.imgColorNick);
			click(find(rooms.stage.getRoot(), WindowColorNick.ImageColor.class, x -> true));
			return null;
		});
		WindowColorNick colours = onRender(() -> find(rooms.stage.getRoot(), WindowColorNick.class, x -> true));
		until(() -> find(colours, Label.class, l -> l.getText().toString().equals(Mafia.local.get("unknown_err"))) != null);
		synchronized (server) {
			server.accounts.put("nick2", held);
		}
		onRender(() -> {
			// After the refusal, the colour window still takes touches.
			assertEquals(Touchable.enabled, colours.getTouchable());
			click(find(colours, WindowColorNick.ImageColor.class, x -> true));
			return null;
		});
		// The first ImageColor gives the colour markup [#D4161F], in the lobby name and in the
		// stored account.
		until(() -> rooms.name.getText().toString().equals("[#D4161F]nick2"));
		assertEquals("[#D4161F]", server.accounts.get("nick2").get("colorNick"));
	}

	@Test
	public void openAChestAndChooseASkinReadBackAtTheNextLogin() throws Exception {
		account("chest", "Chest", 1, "MafiaBuy", 5, "Skins", new ArrayList<>(List.of("CatMafia.png", "cCart.png")));
		login("chest");
		onRender(() -> {
			click(find(rooms.container, Image.class, i -> i.getDrawable() == rooms.skin.getDrawable("catChest")));
			return null;
		});
		until(() -> rooms.OpenChestEffect != null);
		onRender(() -> shelfShowsTheCounts());
		// The chest count on the server drops to 0 once the chest is opened.
		assertEquals(0, server("chest", "Chest"));
		for (String key : new String[]{"XYZ", "NormPotionCount", "VipPotionCount", "LastSpeech", "VorBuy", "MMRclassic",
				"MafiaBuy"}) {
			// Each listed field is read from rooms by reflection and must equal the server's
			// value, so these must be public int fields of RoomsScreen.
			assertEquals(key, RoomsScreen.class.getField(key).getInt(rooms), server("chest", key));
		}

		onRender(() -> {
			// Mafia.txt is deleted first, so that it holds only this test's picks.
			Gdx.files.local("Mafia.txt").delete();
			rooms.Role = 1;
			// Each pass opens roleInfo from the card image and picks a skin, and roleInfo must
			// leave the stage afterwards.
			for (SkinTexture pick : new SkinTexture[]{MyGame.CatMafiaI, MyGame.CatCartI}) {
				click(image(rooms.container, MyGame.CatCartI));
				click(image((Group) rooms.roleInfo, pick));
				assertNull(rooms.roleInfo.getStage());
			}
			assertEquals("CatMafia.png|cCart.png", Gdx.files.local("Mafia.txt").readString());
			// As after a restart: nothing chosen in memory.
			MyGame.CatMafiaI.setActual(false, game);
			MyGame.CatMafiaI.setShirt(MyGame.CartI);
			return null;
		});
		login("chest");
		onRender(() -> {
			assertEquals(MyGame.CatMafiaI, rooms.getActualSkin(rooms.skinMafia));
			assertEquals(MyGame.CatCartI, MyGame.CatMafiaI.getShirt());
			assertEquals("CatMafia.png", rooms.actualSkins.get(1));
			// Deletes Mafia.txt so no chosen skin carries into later runs.
			return Gdx.files.local("Mafia.txt").delete();
		});
	}

	@Test
	public void dailyTasksShowProgressAndADoneTaskGivesItsReward() throws Exception {
		account("tasker", "Tasks", "0102|0302|2000|");
		onRender(() -> {
			// Earlier TaskScreens are removed, so the find below returns the one from this login.
			for (Actor a : rooms.stage.getActors().toArray()) if (a instanceof TaskScreen) a.remove();
			return null;
		});
		login("tasker");
		onRender(() -> {
			TaskScreen tasks = find(rooms.stage.getRoot(), TaskScreen.class, x -> true);
			int shown = 0;
			for (Actor a : tasks.getChildren()) if (a instanceof WindowDailyTask) shown++;
			assertEquals(3, shown);
			assertNotNull(find(tasks, Label.class, l -> l.getText().toString().equals("2/3")));
			ArrayList<Integer> done = new ArrayList<>(List.of(1, 3));
			// Marking tasks 1 and 3 done shows the reward window and raises coins to 130 and
			// normal potions to 1.
			rooms.UpdateTask(done);
			assertTrue(rooms.stage.getActors().contains(rooms.rewardTask, true));
			assertEquals(130, rooms.XYZ);
			assertEquals(1, rooms.NormPotionCount);
			return shelfShowsTheCounts();
		});
		assertEquals(0, server("tasker", "NewTasks"));
		// The server catches up: the same coins and potion, and only the third task left in Tasks.
		until(() -> server("tasker", "XYZ") == 130 && server("tasker", "NormPotionCount") == 1
				&& "2000|".equals(server.accounts.get("tasker").get("Tasks")));
	}

	@Test
	public void friendsLikeInviteMessageAndTooManyDislikes() throws Exception {
		// DisLike 9, so that the single dislike sent below brings it to 10.
		account("Fan", "DisLike", 9);
		account("Idol");
		login("Fan");
		List<String> toIdol = new CopyOnWriteArrayList<>();
		Socket idol = player("Idol", toIdol);
		try {
			onRender(() -> {
				// A fresh MafiaStage becomes MyGame.stage so the info window has a stage of its
				// own; the like is then confirmed through MyGame.AgreeInfo.
				MyGame.stage = new MafiaStage(new StretchViewport(800, 480), game.batch);
				RectCart card = new RectCart();
				card.setFullName("Idol");
				PlayerInfoWindow info = new PlayerInfoWindow(game, card, 50, rooms.numberOfOpinion);
				MyGame.stage.addActor(info);
				click(button(info, Mafia.local.get("to_like")));
				change(agree(MyGame.AgreeInfo));
				change(button(info, Mafia.local.get("add")));
				return null;
			});
			// Idol's Like goes to 1 and Idol is sent Fan's friend invite.
			until(() -> server("Idol", "Like") == 1 && toIdol.contains("InviteFriendship{\"name\":\"Fan\"}"));
			assertEquals(4, server("Fan", "numberOfOpinion"));

			idol.emit("InviteFriendship", new JSONObject().put("friend", "Fan").put("name", "Idol"));
			until(() -> rooms.InviteToFriendship != null && rooms.InviteToFriendship.getStage() != null);
			onRender(() -> {
				// Accepting Idol's invite sets MyFriends on both sides; Idol hears of it through
				// an Account event.
				change(agree((Group) rooms.InviteToFriendship));
				return null;
			});
			until(() -> rooms.MyFriends.equals("Idol"));
			until(() -> toIdol.stream().anyMatch(e -> e.startsWith("Account") && e.contains("\"MyFriends\":\"Fan\"")));

			idol.emit("MessageToFriend", new JSONObject().put("name", "Idol").put("friend", "Fan").put("message", "hi"));
			until(() -> rooms.MessageFromFriend != null && find((Group) rooms.MessageFromFriend, Label.class,
					l -> l.getText().toString().equals("Idol:  hi")) != null);

			idol.emit("DisLike", new JSONObject().put("FromPlayer", "Idol").put("ToPlayer", "Fan"));
			until(() -> server("Fan", "DisLike") == 10);
		} finally {
			idol.disconnect();
		}
		login("Fan");
		// The next login shows WindowAlotofDislike once DisLike has reached 10.
		assertNotNull(onRender(() -> find(rooms.stage.getRoot(), WindowAlotofDislike.class, x -> true)));
	}

	@Test
	public void shopButtonsAskTheHostAndTheRewardedVideoPays() throws Exception {
		account("buyer");
		login("buyer");
		// Cleared so that only this test's host calls are counted.
		GameHarness.hostArgs.clear();
		onRender(() -> {
			click(find(rooms.container, Image.class, i -> i.getDrawable() == rooms.skin.getDrawable("money")));
			for (Actor b : rooms.shop.getChildren()) {
				// Every shop button except the close button "х" is pressed once, in child order.
				if (b instanceof TextButton && !((TextButton) b).getText().toString().equals("х")) change(b);
			}
			assertEquals(Touchable.disabled, rooms.gameMaster.getTouchable());
			click(button(rooms.stage.getRoot(), Mafia.local.get("reward")));
			return null;
		});
		List<Integer> codes = new ArrayList<>();
		for (Object[] call : GameHarness.hostArgs) {
			if (call[0].equals("magazin")) codes.add((Integer) call[1]);
		}
		// The magazin codes must come in the order the buttons were pressed.
		assertEquals(List.of(0, 100, 250, 400, 600, 1000, 1350, 777, 888, 889, 898, 900, 901), codes);
		assertTrue(GameHarness.hostCalls.contains("IsMadLoaded"));

		rooms.AcceptRewardVideo();
		// The question names the localised reward and 10 coins.
		String question = Mafia.local.get("reward") + " 10 ?";
		until(() -> find(rooms.stage.getRoot(), Label.class, l -> l.getText().toString().equals(question)) != null);
		onRender(() -> {
			Window w = find(rooms.stage.getRoot(), Window.class, x -> find(x, Label.class,
					l -> l.getText().toString().equals(question)) != null);
			change(agree(w));
			return null;
		});
		assertTrue(GameHarness.hostCalls.contains("mad"));
		rooms.Reward();
		// The reward adds 10 coins, 100 to 110, both in the client and on the server.
		until(() -> rooms.XYZ == 110 && server("buyer", "XYZ") == 110);
	}

	@Test
	public void settingsOpenFromTheLobbyAndReturn() throws Exception {
		onRender(() -> {
			game.setScreen(rooms);
			click(button(rooms.stage.getRoot(), Mafia.local.get("regim_of_game")));
			// The settings screen opens with InFindRooms false, and the last actor on its stage
			// brings back the lobby with InFindRooms true.
			assertEquals(game.sett, game.getScreen());
			assertFalse(rooms.InFindRooms);
			click(game.sett.stage.getActors().peek());
			assertEquals(rooms, game.getScreen());
			assertTrue(rooms.InFindRooms);
			return null;
		});
	}
}
