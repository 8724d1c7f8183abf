package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.First.FirstGame;
import com.alvilin.mafiaonline.ReturnToRoom.ReturnToRoom;
import com.alvilin.mafiaonline.Purchase.ProductsStore;
import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.TableInRoomScreen;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowInviteToParty;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowOfferToReturn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.Arrays;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;

/**
 * The link to the game server. Its address is the setting mafia.server (system property) or MAFIA_SERVER
 * (environment), by default this machine. Event names and payloads: stubs/com/alvilin/mafiaserver/GameServer.java.
 */
public class Connection {
	public Socket socket;
	final Mafia game;

	interface Handler {
		void on(JSONObject data) throws Exception;
	}

	public Connection(boolean online, final Mafia game) {
		this.game = game;
		// The offline first game (FirstGame) puts its own socket, a FirstServer, here.
		if (online) socket = newSocket();
	}

	/** A socket of its own to the server, which reports a failed connection once and does not retry. */
	private static Socket newSocket() {
		IO.Options options = new IO.Options();
		options.forceNew = true;
		options.reconnection = false;
		// Straight to a WebSocket: no polling-to-WebSocket upgrade, during which a message can be lost.
		options.transports = new String[]{WebSocket.NAME};
		try {
			return IO.socket(System.getProperty("mafia.server",
					System.getenv().getOrDefault("MAFIA_SERVER", "http://127.0.0.1:3000")), options);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/** mail == null: log in; otherwise register; a login in brackets ("[Я]"): fast start as a guest. */
	public void cofigSocketEvents(String login, String password, String mail, String version, Mafia game) {
		JSONObject data = new JSONObject().put("login", login).put("password", password).put("version", version);
		if (login.startsWith("[")) {
			config("FastStart", data.put("Incognito", Sett.Incognito).put("GolosProtiv", Sett.GolosProtiv));
		} else if (mail == null) {
			config("Login", data);
		} else {
			config("Createlogin", data.put("mail", mail).put("FirstMoney", game.menu.FirstMoney)
					.put("FirstMMR", game.menu.FirstMMR));
		}
	}

	public void configSocketToSendPassToMail(String login, Mafia game) {
		config("SendPassToMail", new JSONObject().put("login", login));
	}

	/** Starts the spinner the way the menu does (Err_login and Akk_created stop it), then connects. */
	public void connectSocket(Image wait, Skin skin, Mafia game) {
		wait.setDrawable(skin, "cursor");
		wait.setOrigin(25, 25);
		wait.addAction(forever(rotateBy(360, 1)));
		socket.connect();
	}

	/** Store product id -> the "money" code of the "Purchase" event (ProductsStore.productIds order). */
	public int convetPurchaseStringToInt(String productId) {
		int i = Arrays.asList(ProductsStore.productIds).indexOf(productId);
		return i < 0 ? 0 : RoomsScreen.shopCodes[i];
	}

	private void config(final String event, final JSONObject data) {
		// socket.off() also drops the listeners socket.io's Manager put on the socket, after which it
		// cannot connect again; callers disconnect (asynchronously) and off() it first, so a new one replaces it.
		final Socket s = socket = newSocket();
		s.on(Socket.EVENT_CONNECT, args -> s.emit(event, data));
		Emitter.Listener failed = args -> {
			s.off(Socket.EVENT_CONNECT_ERROR);
			s.off(Socket.EVENT_CONNECT_TIMEOUT);
			// A fast start without a server plays the offline first game (FirstGame blocks: off the render thread).
			if (event.equals("FastStart")) new Thread(() -> {
				try {
					new FirstGame(game);
				} catch (InterruptedException e) {
					Gdx.app.error("FirstGame", "stopped", e);
				}
			}).start();
			else game.menu.Err_login(0, null);
		};
		s.on(Socket.EVENT_CONNECT_ERROR, failed);
		s.on(Socket.EVENT_CONNECT_TIMEOUT, failed);

		on("LoginOK", d -> {
			Gdx.files.local("log.txt").writeString(game.menu.login.getText(), false);
			Gdx.files.local("pas.txt").writeString(game.menu.password.getText(), false);
			game.rooms.setAccount(d);
			// Purchases whose confirmation never came, then the products the store still holds, are sent again.
			for (int code : RoomsScreen.shopCodes) game.rooms.purchase.checkPurchase("" + code);
			game.getHandler().magazin(-1, this, game, null);
			game.setScreen(game.rooms);
		});
		on("Account", d -> game.rooms.setAccount(d));
		on("LoginErr", d -> game.menu.Err_login(d.getInt("code"), d.optString("text")));
		on("AkkCreated", d -> game.menu.Akk_created());
		on("RoomJoined", d -> {
			game.rooms.getSettingFromJson(d); // sets RoomsScreen.Mod too
			if (RoomsScreen.Mod == 0) {
				WaitPlayers.RoomID = d.getString("id");
				WaitPlayers.numberPlayers = d.getInt("numberPlayers");
				WaitPlayers.numberPlayersInRoom = d.getInt("numberPlayersInRoom");
				WaitPlayers.numberReady = 0;
				game.setScreen(game.wait);
			} else {
				WaitClassic.RoomID = d.getString("id");
				WaitClassic.numberPlayers = d.getInt("numberPlayers");
				// Each seated player, the joiner too, is counted in and listed as updateRoom(1) does it.
				WaitClassic.numberPlayersInRoom = 0;
				WaitClassic.numberReady = 0;
				game.setScreen(game.waitClassic);
				JSONArray names = d.getJSONArray("names");
				for (int i = 0; i < names.length(); i++) game.waitClassic.updateRoom(1, null, names.getString(i));
			}
		});
		on("UpdateRoom", d -> {
			JSONObject players = d.optJSONObject("data");
			if (RoomsScreen.Mod == 0) {
				game.wait.updateRoom(d.getInt("type"), players);
				return;
			}
			if (players != null) {
				// Classic roles come from the server: the own seat's role.
				JSONArray names = players.getJSONArray("NamePlayers");
				for (int i = 0; i < names.length(); i++)
					if (names.getString(i).equals(RoomsScreen.Name)) game.rooms.Role = players.getJSONArray("RolePlayers").getInt(i);
			}
			game.waitClassic.updateRoom(d.getInt("type"), players, d.optString("name"));
		});
		on("LeftRoom", d -> game.setScreen(RoomsScreen.Name.contains("[" + Mafia.local.get("i")) ? Mafia.menu : game.rooms));
		on("Servers", d -> game.rooms.Servers(d));
		on("JoinErr", d -> game.rooms.joinServerERR(d, d.getInt("code")));

		on("SendMessage", d -> {
			if (Setting.EtapIgri == 3 && game.getScreen() == game.game) game.game.NewMessage(d);
			else game.steps.SaveStepsMonolog(d);
		});
		on("SendMessageBalagan", d -> game.game.NewMessageBalagan(d));
		on("SendMessageMafii", d -> {
			if (Setting.EtapIgri == 8) game.game.NewMessageMafii(d);
			else game.steps.SaveStepsMonolog(d);
		});
		on("SendMessageAfterEnd", d -> game.game.NewMessageAfterEnd(d));
		on("SendMessageWait", d -> game.waitClassic.NewMessage(d, game.waitClassic.getTableOfChat(),
				game.waitClassic.getScrollOfChat(), d.optString("colorNick")));
		Handler partyChat = d -> game.waitClassic.NewMessage(d, TableInRoomScreen.getInstance(game).getTableChat(),
				TableInRoomScreen.getInstance(game).getScrollChat(), d.optString("colorNick"));
		on("SendMessageParty", partyChat);
		on("SendMessageSearchers", partyChat);
		on("LastSpeech", d -> game.game.LastSpeechMessage(d));
		on("EmulateTimer", d -> game.game.GolosovanieAfterBalagan());
		on("Golosovanie", d -> {
			if (Setting.EtapIgri == 4) game.game.NewGolos(d);
			else game.steps.SaveStepsGolos(d);
		});
		on("VoteCart", d -> {
			if (Setting.EtapIgri == 5 && game.getScreen() == game.voteCart) game.voteCart.NewGolos(d);
			else game.steps.SaveStepsVoteCart(d);
		});
		on("VoteMafia", d -> {
			if (Setting.EtapIgri == 8) game.game.VoteMafia(d);
			else game.steps.SaveMafiaVote(d);
		});
		on("NightAct", d -> {
			game.steps.SaveStepsNight(d);
			if (Setting.EtapIgri == d.getInt("Etap")) game.steps.ReadStepsNight();
		});
		Handler admin = d -> game.game.AdminMessage(d.getString("text"), game.rooms.currentStage());
		on("AdminToAll", admin);
		on("AdminToRoom", admin);
		on("PlayerBot", d -> {
			for (RectCart cart : Setting.carts) {
				if (cart.getFullName().equals(d.getString("name"))) {
					cart.setBot(d.getBoolean("bot"));
					game.game.Error(d.getBoolean("bot") ? 0 : 1, cart);
				}
			}
		});

		on("Top", d -> {
			game.top.ResultTop(d.getJSONArray("top"), d.getInt("rank"));
			game.top.ResultTopClassic(d.getJSONArray("classic"));
		});
		on("SearchStarted", d -> TableInRoomScreen.getInstance(game).setAverageTime(d.getInt("averageTime")));
		on("SearchersCount", d -> {
			game.rooms.searchers = d.getJSONArray("count");
			TableInRoomScreen.getInstance(game).setNumberSearchersOfRole(game.rooms.searchers.getInt(game.rooms.Role));
		});
		on("SearchStopped", d -> TableInRoomScreen.getInstance(game).stopSearch());
		on("InviteToParty", d -> new WindowInviteToParty("", game, game.rooms.stage, d));
		on("PartyUpdate", d -> {
			// An accepted invite (WindowInviteToParty) left the lobby untouchable until this answer.
			game.rooms.stopWait();
			TableInRoomScreen.getInstance(game).AddPlayerToParty(d.getJSONArray("players"), d.getInt("myrole"));
		});
		on("PartyLeft", d -> TableInRoomScreen.getInstance(game).RemovePlayerFromParty(d));
		on("PartyRole", d -> TableInRoomScreen.getInstance(game).changePlayerRole(d));
		on("OfferReturn", d -> game.rooms.stage.addActor(new WindowOfferToReturn("", game.rooms.skin, d, game)));
		on("RoomState", d -> {
			game.rooms.stopWait();
			new ReturnToRoom(game, d);
		});
		on("ReturnErr", d -> game.rooms.stopWait());
		on("ColorNickResult", d -> game.rooms.resultOfColorNick(d.getInt("result"), d.optString("color")));
		on("ChangeNickResult", d -> game.rooms.resultOfChangeNick(d.getInt("result")));
		on("PurchaseOK", d -> {
			// The server credited the purchase: its local file goes, and the store consumes the product.
			game.rooms.purchase.acceptPurchase("" + d.getInt("money"), d.getInt("money"), true);
			game.getHandler().magazin(1, this, game, d.getString("productId"));
		});
		on("ChestOK", d -> {
			if (game.rooms.openChest != null) game.rooms.openChest.showReward(game);
		});
		on("InviteFriendship", d -> game.rooms.inviteToFriendship(d.getString("name")));
		on("MessageFromFriend", d -> game.rooms.messageFromFriend(d));
	}

	/** One server answer, handled on the render thread in arrival order. */
	private void on(final String event, final Handler handler) {
		socket.on(event, args -> {
			final JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
			Gdx.app.postRunnable(() -> {
				try {
					handler.on(data);
				} catch (Exception e) {
					Gdx.app.error("Connection", event, e);
				}
			});
		});
	}
}
