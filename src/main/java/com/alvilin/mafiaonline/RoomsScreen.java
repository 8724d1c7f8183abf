package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.Actor.IconRole;
import com.alvilin.mafiaonline.ChestReward.ChestInfo;
import com.alvilin.mafiaonline.ChestReward.RoleSkins;
import com.alvilin.mafiaonline.ChestReward.SkinTexture;
import com.alvilin.mafiaonline.GlobalMessages.RewardTask;
import com.alvilin.mafiaonline.Purchase.LocalPurchaseControle;
import com.alvilin.mafiaonline.Task.Task;
import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.TableInRoomScreen;
import com.alvilin.mafiaonline.WindowINRoomScreen.OpenChest;
import com.alvilin.mafiaonline.WindowINRoomScreen.TaskScreen;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowAddEmail;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowAlotofDislike;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowChangeNick;
import com.alvilin.mafiaonline.WindowINRoomScreen.WindowColorNick;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * The lobby: the account (name, coins, rating, VIP, inventory), the role card with its skins, the
 * matchmaking panel, the shop, chests, daily tasks, friends, top and settings. setAccount fills it
 * from the account the server sends at login (keys named like the fields below).
 */
public class RoomsScreen implements Screen {
	public static String Name = "";
	public static int MMR;
	public static int Mod;

	final Mafia game;
	public Skin skin;
	public MafiaStage stage;
	public int Role = 2;
	public String colorNick = "";
	public RewardTask rewardTask;
	public int LastSpeech;
	public Image waitMagazin = new Image();
	public String partyName = "";
	public String Number = "";
	public Table container = new Table();
	public Image GreyI;
	public ParticleEffect OpenChestEffect;
	public Actor roleInfo;
	public boolean showHelp, UpdateShow, InFindRooms;
	public int XYZ, MMRclassic = -1, VIP, numberOfOpinion, NormPotionCount, VipPotionCount, VorBuy;
	public HashMap<Integer, String> actualSkins = new HashMap<>();
	public int MafiaBuy, MirnBuy, MedBuy, SherifBuy, ManiacBuy, DonBuy, PutanaBuy, BessmertBuy, TwoFaceBuy;
	public boolean HatGopnikBuy, HatPolosBuy, HatSantaBuy, HatBabyBuy, HatAmericaBuy, HatCrownBuy, HatPirateBuy,
			HatWitchBuy, HatSambreroBuy, SeeRang, PasswordBuy, SuperAccessToClassic;
	public Actor InviteToFriendship, MessageFromFriend;
	public Image GreyIMessage, GreyIinvite;
	public ScrollPane scroll;
	public Image wait;
	public Button btnFindMatch;
	public Label LabelMoney, name;
	/** newNick: the nick asked for in WindowChangeNick, until the server's answer. */
	public String mail = "", MyFriends = "", newNick = "";
	public Actor NextRole, PriviousRole;
	public ArrayList<SkinTexture> skinMafia = new ArrayList<>(), skinMirn = new ArrayList<>(),
			skinDoctor = new ArrayList<>(), skinSherif = new ArrayList<>(), skinManiac = new ArrayList<>(),
			skinDon = new ArrayList<>(), skinPutana = new ArrayList<>(), skinBessmert = new ArrayList<>(),
			skinTwoFace = new ArrayList<>(), skinShirt = new ArrayList<>();
	public ArrayList<Integer> arMafiaRole = new ArrayList<>(Arrays.asList(1, 6));
	public Actor money100, money250, money400, money600, money1000, money1350, imgMagazColorNick,
			imgMagazChangeNick, imgCatChest, imgCatChestFive, imgCatChestTen, gameMaster;
	public Sound soundRewardTask, knock, WinLose, MirnieWinSound, MirnieLoseSound, ManiacLoseSound, LastSpeechSound;

	/** Account data without a widget of its own: chests and nick items owned, daily tasks ("IIDD|" each),
	 * how many of them are new, dislikes to warn about (0 = no warning). */
	public int Chest, ChangeNick, ColorNick, NewTasks, AlotofDislike;
	public String Tasks = "";
	/** Waiting for the server: the chest being opened, the nick dialog. */
	public OpenChest openChest;
	public WindowChangeNick windowChangeNick;
	public LocalPurchaseControle purchase;
	public ArrayList<Task> arTask = new ArrayList<>();

	final List<ArrayList<SkinTexture>> roleSkins = Arrays.asList(skinMafia, skinMirn, skinDoctor, skinSherif,
			skinManiac, skinDon, skinPutana, skinBessmert, skinTwoFace);
	static final String[] roleKeys = {"mafia", "mirn", "doc", "sherif", "maniac", "don", "putana", "bessmert",
			"twoface", "vor"};
	static final int[] shopCodes = {100, 250, 400, 600, 1000, 1350, 777, 888, 889, 898, 900, 901};
	IconRole roleCard;
	Label roleName, rating, chestCount;
	Table shkaf, shop, matchTable, classicRooms = new Table();
	/** The open classic rooms the server sent last (Servers). */
	JSONArray servers = new JSONArray();
	/** The searchers of each role (index = role) the server sent last (SearchersCount); null before. */
	JSONArray searchers;
	Cell<Actor> matchCell;
	TextButton btnMail;
	Image imgChangeNick, imgColorNick;

	public RoomsScreen(final Mafia game) {
		this.game = game;
		skin = game.game.skin;
		purchase = new LocalPurchaseControle(game);
		soundRewardTask = sound("soundRewardTask");
		knock = sound("knock");
		WinLose = sound("WinLose");
		MirnieWinSound = sound("MirnieWinSound");
		MirnieLoseSound = sound("MirnieLoseSound");
		ManiacLoseSound = sound("ManiacLoseSound");
		LastSpeechSound = sound("LastSpeechSound");

		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
		Image background = new Image(MyGame.FonI);
		background.setFillParent(true);
		stage.addActor(background);
		container.setSize(800, 480);
		stage.addActor(container);

		// Left column: the account and the role card with its arrows.
		name = new Label("", skin);
		name.setBounds(20, 440, 220, 30);
		rating = new Label("", skin, "chat");
		rating.setBounds(20, 410, 220, 30);
		roleCard = new IconRole();
		roleCard.setBounds(40, 173, 156, 200);
		roleCard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				VoteCart.prof = Role < 8 ? Role : Role + 3;
				game.setScreen(game.cart);
			}
		});
		PriviousRole = arrow("<", 0, -1);
		NextRole = arrow(">", 200, 1);
		roleName = new Label("", skin, "chat");
		roleName.setAlignment(Align.center);
		roleName.setBounds(40, 140, 156, 30);
		Image btnSkins = new Image(MyGame.CatCartI);
		btnSkins.setBounds(93, 60, 50, 70);
		btnSkins.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				openSkins();
			}
		});
		shkaf = new Table();
		shkaf.setBounds(0, 0, 240, 50);
		for (Actor a : new Actor[]{name, rating, roleCard, PriviousRole, NextRole, roleName, btnSkins, shkaf}) {
			container.addActor(a);
		}
		imgChangeNick = item(Color.GRAY, new Runnable() {
			public void run() {
				windowChangeNick = new WindowChangeNick(Mafia.local.get("new_login"), skin, game, imgChangeNick);
				stage.addActor(windowChangeNick);
			}
		});
		imgColorNick = item(new Color(0xD4161FFF), new Runnable() {
			public void run() {
				stage.addActor(new WindowColorNick(Mafia.local.get("chose_color"), skin, game, imgColorNick));
			}
		});

		// Top bar: coins (opens the shop), chests, rewarded video, friends, tasks, top, settings, help.
		Table bar = new Table();
		Image coin = new Image(skin, "money");
		LabelMoney = new Label("", skin, "chat");
		Image chest = new Image(skin, "catChest");
		chestCount = new Label("", skin, "chat");
		Image friends = new Image(skin, "Friends");
		btnMail = new TextButton(Mafia.local.get("mail"), skin, "login");
		bar.add(coin).size(40);
		bar.add(LabelMoney).width(50).padLeft(5);
		bar.add(chest).size(40);
		bar.add(chestCount).width(30).padLeft(5);
		bar.add(friends).width(80).height(40).padRight(5);
		TextButton help = new TextButton("?", skin, "login");
		Actor[] buttons = {coin, chest, friends, btnMail, button("reward"), help, button("dayli_task"),
				button("top_100"), button("regim_of_game")};
		Table lobby = new Table();
		for (int i = 3; i < buttons.length; i++) {
			(i < 6 ? bar : lobby).add(buttons[i]).height(i < 6 ? 40 : 50).pad(i < 6 ? 2 : 5);
		}
		for (int i = 0; i < buttons.length; i++) {
			final int b = i;
			buttons[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MyGame.buttonSound.play(MyGame.VOLUME);
					barButton(b);
				}
			});
		}

		// The main scroll pane: the search toggle and, while it is checked, the matchmaking panel.
		matchTable = new Table();
		btnFindMatch = new TextButton(Mafia.local.get("fast_start"), skin, "login");
		btnFindMatch.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				matchCell.setActor(btnFindMatch.isChecked() ? TableInRoomScreen.getInstance(game) : null);
				scroll.layout();
			}
		});
		matchTable.top();
		matchTable.add(lobby);
		matchTable.row();
		matchTable.add(classicRooms);
		matchTable.row();
		matchTable.add(btnFindMatch).width(250).height(60).pad(10);
		matchTable.row();
		matchCell = matchTable.add();
		scroll = new ScrollPane(matchTable, skin);
		scroll.setScrollingDisabled(true, false);
		container.top().right();
		container.add(bar).right().pad(5);
		container.row();
		container.add(scroll).width(550).height(420).right();

		// The spinner of a pending return to a game: its first listener cancels the wait (also
		// called with a null event by TableInRoomScreen).
		wait = new Image(skin, "cursor");
		wait.setBounds(370, 210, 60, 60);
		wait.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				stopWait();
				return true;
			}
		});
		stage.addActor(wait);
		GreyI = grey();
		GreyI.setBounds(0, 480, 800, 480);
		GreyI.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				roleInfo.remove();
				GreyI.setPosition(0, 480);
			}
		});
		stage.addActor(GreyI);
		makeShop();
	}

	private Sound sound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".mp3"));
	}

	private TextButton button(String key) {
		return new TextButton(Mafia.local.get(key), skin, "login");
	}

	private TextButton arrow(String text, float x, final int step) {
		TextButton b = new TextButton(text, skin, "login");
		b.setBounds(x, 250, 40, 50);
		b.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				int n = VorBuy > 0 ? 10 : 9;
				Role = (Role - 1 + step + n) % n + 1;
				roleCard.setHand(step < 0 ? 1 : 2);
				updateIcon(Role);
				TableInRoomScreen.getInstance(game).updateFriends();
				if (searchers != null) TableInRoomScreen.getInstance(game).setNumberSearchersOfRole(searchers.getInt(Role));
			}
		});
		return b;
	}

	/** An inventory item: a plain coloured square that opens its dialog. */
	private Image item(Color color, final Runnable open) {
		Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		p.setColor(color);
		p.fill();
		Image i = new Image(new Texture(p));
		i.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				open.run();
			}
		});
		return i;
	}

	private void barButton(int b) {
		switch (b) {
			case 0:
				stage.addActor(shop);
				game.getHandler().magazin(0, MainMenuScreen.Connect_Class, game, null);
				break;
			case 1:
				if (Chest > 0) {
					Chest--;
					updateLabels();
					openChest = new OpenChest(skin, game);
					stage.addActor(openChest);
				} else {
					stage.addActor(new ChestInfo(skin, game));
				}
				break;
			case 2:
				WindowFriend(false);
				break;
			case 3:
				stage.addActor(new WindowAddEmail(Mafia.local.get("mail"), skin, game));
				break;
			case 4:
				game.getHandler().IsMadLoaded(game);
				break;
			case 5:
				WindowHelp(1);
				break;
			case 6:
				showTasks(0);
				break;
			case 7:
				game.setScreen(game.top);
				break;
			default:
				game.setScreen(game.sett);
		}
	}

	/** The shop: coin packs, the game master (VIP), chests and nick items, bought through the host. */
	private void makeShop() {
		shop = new Window("", skin, "Role");
		shop.setBounds(100, 40, 600, 400);
		TextButton close = new TextButton("х", skin, "login");
		close.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				shop.remove();
			}
		});
		shop.add(waitMagazin).size(32);
		shop.add(close).size(30).right().colspan(2);
		shop.row();
		String[] texts = {"100", "250", "400", "600", "1000", "1350", "VIP", "1", "5", "10",
				Mafia.local.get("chose_color"), Mafia.local.get("new_login")};
		Actor[] items = new Actor[shopCodes.length];
		for (int i = 0; i < shopCodes.length; i++) {
			final int code = shopCodes[i];
			final TextButton b = new TextButton(texts[i], skin, "login");
			b.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (code == 777) b.setTouchable(Touchable.disabled);
					game.getHandler().magazin(code, MainMenuScreen.Connect_Class, game, null);
				}
			});
			if (i >= 7 && i <= 9) b.add(new Image(skin, "catChest")).size(30);
			if (i < 6) b.add(new Image(skin, "money")).size(30);
			shop.add(b).width(180).height(50).pad(5);
			if (i % 3 == 2) shop.row();
			items[i] = b;
		}
		money100 = items[0];
		money250 = items[1];
		money400 = items[2];
		money600 = items[3];
		money1000 = items[4];
		money1350 = items[5];
		gameMaster = items[6];
		imgCatChest = items[7];
		imgCatChestFive = items[8];
		imgCatChestTen = items[9];
		imgMagazColorNick = items[10];
		imgMagazChangeNick = items[11];
	}

	/**
	 * Fills the lobby from the account (at login and on every refresh): each key that names a public
	 * int, boolean or String field sets it; "Skins" lists the skin files owned besides the plain ones.
	 * The role skins chosen with RoleSkins are read back from their local files.
	 */
	public void setAccount(JSONObject a) {
		for (String k : a.keySet()) {
			try {
				Field f = RoomsScreen.class.getField(k);
				if (f.getType() == int.class) f.setInt(this, a.getInt(k));
				if (f.getType() == boolean.class) f.setBoolean(this, a.getBoolean(k));
				if (f.getType() == String.class) f.set(this, a.getString(k));
			} catch (NoSuchFieldException | IllegalAccessException e) {
				// not a field of the lobby
			}
		}
		partyName = Name;
		JSONArray owned = a.optJSONArray("Skins");
		List<Object> have = new ArrayList<>();
		for (int i = 0; owned != null && i < owned.length(); i++) have.add(owned.get(i));
		SkinTexture[] plain = {MyGame.MafiaI, MyGame.MirnI, MyGame.MedI, MyGame.SherifI, MyGame.ManiakI, MyGame.DonI,
				MyGame.PutanaI, MyGame.BessmertI, MyGame.TwofaceI};
		SkinTexture[] cat = {MyGame.CatMafiaI, MyGame.CatMirnI, MyGame.CatMedI, MyGame.CatSherifI, MyGame.CatManiakI,
				MyGame.CatDonI, MyGame.CatPutanaI, MyGame.CatBessmertI, MyGame.CatTwofaceI};
		skinShirt.clear();
		skinShirt.add(MyGame.CartI);
		if (have.contains(MyGame.CatCartI.getNameOfTexture())) skinShirt.add(MyGame.CatCartI);
		for (int i = 0; i < plain.length; i++) {
			ArrayList<SkinTexture> list = roleSkins.get(i);
			list.clear();
			list.add(plain[i]);
			if (have.contains(cat[i].getNameOfTexture())) list.add(cat[i]);
			FileHandle file = Gdx.files.local(plain[i].getRoleName().name() + ".txt");
			String[] saved = file.exists() ? file.readString().split("\\|") : new String[]{""};
			SkinTexture chosen = plain[i];
			for (SkinTexture s : list) {
				if (s.getNameOfTexture().equals(saved[0])) chosen = s;
				s.setActual(false, game);
			}
			chosen.setActual(true, game);
			for (SkinTexture shirt : skinShirt) {
				if (saved.length > 1 && shirt.getNameOfTexture().equals(saved[1])) chosen.setShirt(shirt);
			}
		}
		arTask.clear();
		for (String t : Tasks.split("\\|")) {
			if (t.length() == 4) arTask.add(new Task(Integer.parseInt(t.substring(0, 2)), Integer.parseInt(t.substring(2)), game));
		}
		updateLabels();
		updateIcon(Role);
	}

	/** Shows the account values in the lobby's labels and the inventory. */
	public void updateLabels() {
		name.setText(colorNick + Name);
		LabelMoney.setText(Integer.toString(XYZ));
		rating.setText("MMR " + MMR + (VIP > 0 ? "   VIP " + VIP : ""));
		chestCount.setText(Integer.toString(Chest));
		btnMail.setVisible(mail.isEmpty());
		shkaf.clear();
		shkaf.add(new Image(skin, "Potion")).size(30);
		shkaf.add(new Label("" + NormPotionCount, skin, "chat")).padRight(5);
		shkaf.add(new Image(skin, "VipPotion")).size(30);
		shkaf.add(new Label("" + VipPotionCount, skin, "chat")).padRight(5);
		shkaf.add(new Image(skin, "iconLastSpeech")).size(30);
		shkaf.add(new Label("" + LastSpeech, skin, "chat")).padRight(5);
		if (ChangeNick > 0) shkaf.add(imgChangeNick).size(30).padRight(5);
		if (ColorNick > 0) shkaf.add(imgColorNick).size(30);
	}

	/** The skin picker of the current role over the grey overlay; RoleSkins closes both. */
	void openSkins() {
		GreyI.setPosition(0, 0);
		GreyI.clearActions();
		GreyI.toFront();
		roleInfo = new RoleSkins(game, Role, skinMafia, skinMirn, skinDoctor, skinSherif, skinManiac, skinDon,
				skinPutana, skinBessmert, skinTwoFace, skinShirt);
		roleInfo.setPosition(200, 180);
		stage.addActor(roleInfo);
	}

	/** TaskScreen with the held tasks, the last one in the rightmost slot. */
	void showTasks(int countNew) {
		int n = arTask.size();
		if (n > 0) {
			stage.addActor(new TaskScreen(n > 2 ? arTask.get(n - 3) : null, n > 1 ? arTask.get(n - 2) : null,
					arTask.get(n - 1), countNew, game));
		}
	}

	/**
	 * Progress on daily tasks: each held task whose id is listed advances by one; a done one gives its
	 * reward (Task.setDone sends "RewardTask") and shows RewardTask. The progress left goes to the server.
	 */
	public void UpdateTask(ArrayList<Integer> tasks) {
		if (arTask.isEmpty()) return;
		StringBuilder left = new StringBuilder();
		int slot = 0;
		for (Task t : new ArrayList<>(arTask)) {
			String r = t.setDone(t.getDone() + (tasks.contains(t.getIdTask()) ? 1 : 0), Name);
			if (r.isEmpty()) {
				arTask.remove(t);
				new RewardTask(t, game, ++slot);
			}
			left.append(r);
		}
		Tasks = left.toString();
		emit("UpdateTask", "name", Name, "Tasks", Tasks);
	}

	public SkinTexture getActualSkin(ArrayList<SkinTexture> skins) {
		for (SkinTexture s : skins) {
			if (s.isActual()) {
				return s;
			}
		}
		return skins.get(0);
	}

	public void updateIcon(int role) {
		SkinTexture t = role == 10 ? game.game.VorI : getActualSkin(roleSkins.get(role - 1));
		roleCard.setDrawable(new TextureRegionDrawable(t));
		roleName.setText(Mafia.local.get(roleKeys[role - 1]));
	}

	/** A short message over the lobby: 20 joined a party, 21 a party member left; a refused join (JoinErr) its text. */
	public void joinServerERR(Object data, int code) {
		String text = data instanceof JSONObject ? ((JSONObject) data).optString("text") : "";
		TextButton m = new TextButton(!text.isEmpty() ? text : Mafia.local.get(code == 20 ? "your_party" : code == 21
				? "leave_party" : "unknown_err"), skin, "message");
		m.setBounds(170, 400, 460, 60);
		m.addAction(sequence(delay(2), fadeOut(1), removeActor()));
		stage.addActor(m);
	}

	/** The searcher as the server seats it: name, role with its skin and shirt, party, room password. */
	public JSONObject makeJsonToJoin(String password) {
		SkinTexture s = Role == 10 ? game.game.VorI : getActualSkin(roleSkins.get(Role - 1));
		return new JSONObject().put("name", Name).put("role", Role).put("MMR", MMR).put("partyName", partyName)
				.put("password", password).put("skin", s.getNameOfTexture())
				.put("shirt", s.getShirt().getNameOfTexture()).put("colorNick", colorNick)
				.put("Incognito", Sett.Incognito).put("GolosProtiv", Sett.GolosProtiv);
	}

	/** The room's line-up and mode (keys as in RoomJoined) into Setting and Sett. */
	public void getSettingFromJson(JSONObject room) {
		Mod = room.optInt("Mod");
		Setting.numberPlayer = room.getInt("numberPlayers");
		Setting.numberMafia = Setting.numberMafia_real = room.getInt("numberMafia");
		Setting.med = Setting.med_real = room.getBoolean("med");
		Setting.sherif = Setting.sherif_real = room.getBoolean("sherif");
		Setting.maniac = Setting.maniac_real = room.getBoolean("maniac");
		Setting.don = Setting.don_real = room.getBoolean("don");
		Setting.putana = Setting.putana_real = room.getBoolean("putana");
		Setting.vor = Setting.vor_real = room.getBoolean("vor");
		Setting.bessmert = Setting.bessmert_real = room.getBoolean("bessmert");
		Setting.twoface = Setting.twoface_real = room.getInt("twoface");
		Setting.game_style = room.getInt("game_style");
		Setting.maniacWithBandage = room.optBoolean("maniacWithBandage");
		Sett.Incognito = room.optBoolean("Incognito");
		Sett.GolosProtiv = room.optBoolean("GolosProtiv");
	}

	/**
	 * The open classic rooms, for a classic ticket's holder (MMRclassic >= 0): a row each with its name, its
	 * players and a join. data: the server's list (Servers {rooms [{id, names, numberPlayers}]}); null: back in the
	 * lobby after a game, the last list again, and the account may have changed.
	 */
	public void Servers(Object data) {
		if (data != null) servers = ((JSONObject) data).getJSONArray("rooms");
		classicRooms.clear();
		for (int i = 0; MMRclassic >= 0 && i < servers.length(); i++) {
			final JSONObject room = servers.getJSONObject(i);
			JSONArray names = room.getJSONArray("names");
			StringBuilder seated = new StringBuilder();
			for (int j = 0; j < names.length(); j++) seated.append(j > 0 ? ", " : "").append(names.getString(j));
			Label players = new Label(names.length() + "/" + room.getInt("numberPlayers") + "  " + seated, skin, "chat");
			players.setWrap(true);
			final TextButton join = button("enter");
			join.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					join.setDisabled(true); // one JoinServer per row; the list is rebuilt at each Servers
					MainMenuScreen.Connect_Class.socket.emit("JoinServer", makeJsonToJoin("").put("id", room.getString("id")));
				}
			});
			classicRooms.add(new Label(room.getString("id"), skin, "chat")).width(60);
			classicRooms.add(players).width(300);
			classicRooms.add(join).width(120).height(50).pad(5);
			classicRooms.row();
		}
		updateLabels();
	}

	/** Help over the lobby: 1 the lobby, 2 what is new in this version, 3 the search. */
	public void WindowHelp(int step) {
		final Window help = new Window(Mafia.local.get("helper"), skin, "Help");
		Label text = new Label(Mafia.local.get("rooms_help" + step), skin, "chatAuthtor");
		text.setWrap(true);
		text.setAlignment(Align.center);
		help.add(text).pad(30).center().width(680);
		help.setBounds(50, 150, 700, 180);
		modal(stage, help);
		if (step == 3) {
			// The search help is shown once (TableInRoomScreen reads this file).
			Gdx.files.local("updateFind.txt").writeString("2", false);
		}
	}

	/** The friends: in invite mode each one can be invited to the party, otherwise sent a message. */
	public void WindowFriend(final boolean invite) {
		final Window w = new Window("", skin, "Role");
		TextButton close = new TextButton("х", skin, "login");
		close.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				w.remove();
			}
		});
		w.add(close).size(30).right().colspan(3);
		for (final String friend : MyFriends.split("\\|")) {
			if (friend.isEmpty()) continue;
			w.row();
			w.add(new Label(friend, skin, "chat")).width(150);
			final TextField text = new TextField("", skin);
			text.setMessageText(Mafia.local.get("enter_message"));
			if (!invite) w.add(text).width(250).height(50);
			TextButton send = new TextButton(Mafia.local.get(invite ? "add" : "send"), skin, "login");
			send.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (invite) {
						TableInRoomScreen.getInstance(game).setSendInvite(true);
						emit("InviteToParty", "name", Name, "friend", friend, "partyName", partyName);
						w.remove();
					} else if (!text.getText().isEmpty()) {
						emit("MessageToFriend", "name", Name, "friend", friend, "message", text.getText());
						text.setText("");
					}
				}
			});
			w.add(send).width(130).height(50).pad(5);
		}
		w.setBounds(100, 60, 600, 360);
		stage.addActor(w);
	}

	/** A friend's message, over whatever screen is shown. */
	public void messageFromFriend(JSONObject data) {
		Window w = new Window("", skin, "Role");
		Label text = new Label(data.getString("name") + ":  " + data.getString("message"),
				skin, "chat");
		text.setWrap(true);
		text.setAlignment(Align.center);
		w.add(text).width(420).expand().center();
		w.setBounds(175, 150, 450, 180);
		GreyIMessage = modal(currentStage(), w);
		MessageFromFriend = w;
	}

	/** A player asks for friendship; accepting tells the server, which updates both friend lists. */
	public void inviteToFriendship(final String friend) {
		InviteToFriendship = ask(currentStage(), Mafia.local.get("player") + " " + friend + ": " + Mafia.local.get("add")
				+ "?", new Runnable() {
			public void run() {
				emit("AcceptFriendship", "name", Name, "friend", friend);
			}
		});
		GreyIinvite = lastGrey;
	}

	/** The host has a rewarded video ready: ask before showing it. Called off the render thread. */
	public void AcceptRewardVideo() {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				ask(stage, Mafia.local.get("reward") + " 10 ?", new Runnable() {
					public void run() {
						game.getHandler().mad(game);
					}
				});
			}
		});
	}

	/** The video was watched: 10 coins, kept by the server like a task's money. Called off the render thread. */
	public void Reward() {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				XYZ += 10;
				updateLabels();
				emit("RewardTask", "RewardType", "Money", "RewardCount", 10, "name", Name);
			}
		});
	}

	/** The server's answer to ChangeNick; on success the nick asked for (newNick) is the name. */
	public void resultOfChangeNick(int result) {
		if (result == 1) {
			Name = partyName = newNick;
			ChangeNick = 0;
			if (Gdx.files.local("log.txt").exists()) Gdx.files.local("log.txt").writeString(Name, false);
			updateLabels();
		}
		if (windowChangeNick != null) windowChangeNick.resultOfChangeNick(result);
	}

	public void resultOfColorNick(int result, String color) {
		if (result == 1) ColorNick = 0;
		WindowColorNick.resultOfColorNick(result, color, game);
		updateLabels();
	}

	/** Stops the spinner of a pending request and lets the lobby take touches again. */
	public void stopWait() {
		wait.clearActions();
		wait.setRotation(0);
		container.setTouchable(Touchable.enabled);
	}

	Image lastGrey;

	/** A yes/no question over a grey overlay; yes runs the answer. */
	private Window ask(Stage st, String question, final Runnable yes) {
		final Window w = new Window("", skin, "Role");
		Label text = new Label(question, skin, "chat");
		text.setWrap(true);
		text.setAlignment(Align.center);
		w.add(text).width(330).center().expand().colspan(2);
		w.row();
		w.setBounds(210, 155, 380, 170);
		final Image g = modal(st, w);
		for (final String style : new String[]{"DisagreeMagaz", "AgreeMagaz"}) {
			w.add(new TextButton("", skin, style)).size(60).getActor().addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					MyGame.buttonSound.play(MyGame.VOLUME);
					w.remove();
					g.remove();
					if (style.equals("AgreeMagaz")) yes.run();
				}
			});
		}
		return w;
	}

	/** The grey overlay the game's other screens put under their windows. */
	private Image grey() {
		Image g = new Image(MenuCart.Grey);
		g.setColor(0.5f, 0.5f, 0.5f, 0.5f);
		return g;
	}

	/** Puts a window on the stage over a grey overlay; a touch on the overlay closes both. */
	private Image modal(Stage st, final Actor w) {
		final Image g = grey();
		g.setSize(800, 480);
		g.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				w.remove();
				g.remove();
				return true;
			}
		});
		st.addActor(g);
		st.addActor(w);
		w.addAction(sequence(scaleTo(0.1f, 0.1f), scaleTo(1, 1, 0.2f), scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f)));
		lastGrey = g;
		return g;
	}

	/** The stage of the screen shown now (as RewardTask picks it); the lobby's on the menu and settings. */
	Stage currentStage() {
		Screen s = game.getScreen();
		if (s == game.wait) return game.wait.stage;
		if (s == game.waitClassic) return game.waitClassic.stage;
		if (s == game.top) return game.top.stage;
		if (s == game.game || s == game.cart || s == game.voteCart || s == game.dieCart) return MyGame.stage;
		return stage;
	}

	private void emit(String event, Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		MainMenuScreen.Connect_Class.socket.emit(event, o);
	}

	@Override
	public void show() {
		InFindRooms = true;
		Gdx.input.setInputProcessor(stage);
		updateLabels();
		if (showHelp) {
			showHelp = false;
			WindowHelp(1);
		}
		if (UpdateShow) {
			UpdateShow = false;
			Gdx.files.local("update.txt").writeString("" + Mafia.vName, false);
			WindowHelp(2);
		}
		if (NewTasks > 0) {
			showTasks(NewTasks);
			NewTasks = 0;
		}
		if (AlotofDislike > 0) {
			stage.addActor(new WindowAlotofDislike("", skin, AlotofDislike, game));
			AlotofDislike = 0;
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		wait.setVisible(wait.hasActions());
		stage.act(delta);
		stage.draw();
		if (OpenChestEffect != null) {
			game.batch.setProjectionMatrix(stage.getCamera().combined);
			game.batch.begin();
			OpenChestEffect.draw(game.batch, delta);
			game.batch.end();
			if (OpenChestEffect.isComplete()) {
				OpenChestEffect.dispose();
				OpenChestEffect = null;
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
