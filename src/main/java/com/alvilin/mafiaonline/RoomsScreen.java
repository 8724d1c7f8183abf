package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.ChestReward.SkinTexture;
import com.alvilin.mafiaonline.GlobalMessages.RewardTask;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lobby (skeleton; the lobby issue completes it).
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
	public Image wait = new Image();
	public Button btnFindMatch;
	public Label LabelMoney, name;
	public String mail = "", MyFriends = "";
	public Actor NextRole = new Actor(), PriviousRole = new Actor();
	public ArrayList<SkinTexture> skinMafia = new ArrayList<>(), skinMirn = new ArrayList<>(),
			skinDoctor = new ArrayList<>(), skinSherif = new ArrayList<>(), skinManiac = new ArrayList<>(),
			skinDon = new ArrayList<>(), skinPutana = new ArrayList<>(), skinBessmert = new ArrayList<>(),
			skinTwoFace = new ArrayList<>(), skinShirt = new ArrayList<>();
	public ArrayList<Integer> arMafiaRole = new ArrayList<>();
	public Actor money100 = new Actor(), money250 = new Actor(), money400 = new Actor(), money600 = new Actor(),
			money1000 = new Actor(), money1350 = new Actor(), imgMagazColorNick = new Actor(),
			imgMagazChangeNick = new Actor(), imgCatChest = new Actor(), imgCatChestFive = new Actor(),
			imgCatChestTen = new Actor(), gameMaster = new Actor();
	public Sound soundRewardTask, knock, WinLose, MirnieWinSound, MirnieLoseSound, ManiacLoseSound, LastSpeechSound;

	public RoomsScreen(Mafia game) {
		this.game = game;
		skin = game.game.skin;
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
		LabelMoney = new Label("", skin);
		name = new Label("", skin);
		wait.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
		soundRewardTask = sound("soundRewardTask");
		knock = sound("knock");
		WinLose = sound("WinLose");
		MirnieWinSound = sound("MirnieWinSound");
		MirnieLoseSound = sound("MirnieLoseSound");
		ManiacLoseSound = sound("ManiacLoseSound");
		LastSpeechSound = sound("LastSpeechSound");
	}

	private Sound sound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".mp3"));
	}

	public void UpdateTask(ArrayList<Integer> tasks) {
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
	}

	public void joinServerERR(Object data, int code) {
	}

	public JSONObject makeJsonToJoin(String password) {
		return new JSONObject();
	}

	public void getSettingFromJson(JSONObject room) {
	}

	public void Servers(Object data) {
	}

	public void WindowHelp(int step) {
	}

	public void WindowFriend(boolean invite) {
	}

	public void AcceptRewardVideo() {
	}

	public void Reward() {
	}

	@Override
	public void show() {
		InFindRooms = true;
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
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
