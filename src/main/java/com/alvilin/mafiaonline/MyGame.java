/*
 * Runs one round of the mafia card game as a libGDX Screen. The constructor loads every texture
 * and sound and builds the chat panel, the admin window and the last-speech popup. Server
 * callbacks such as NewMessage, NewGolos, VoteMafia and LastSpeechMessage add rows to the chat
 * table and move the current speaker or voter along. Each phase is keyed on the shared stage
 * number Setting.EtapIgri. The static countdownTask and pendingTask, with the `time` counter,
 * drive the per-second turn timers. render draws every card, overlay and actor by hand with
 * game.batch, and input reaches the actors through the stage.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.ActorListener.AgreeLikeDislike;
import com.alvilin.mafiaonline.ActorListener.PlayerInfoWindow;
import com.alvilin.mafiaonline.ChestReward.SkinTexture;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are static so that server callbacks and other screens can reach them as MyGame.X
 * without holding this instance. Every phase decision reads the shared Setting.EtapIgri stage
 * number.
 */
public class MyGame implements Screen {
	/**
	 * countdownTask is the body that runs once a second, and pendingTask is the handle
	 * Timer.schedule returned for it or for a delayed step. Both are static, so a DeleteTimer call
	 * from any place cancels whichever timer is running.
	 */
	static Timer.Task countdownTask;
	static Timer.Task pendingTask;

	/**
	 * A new stage is built on every show(), so actors must be added again each time the screen is
	 * entered.
	 */
	public static MafiaStage stage;
	Music end;

	Array<Texture> ramkaA;
	int stoppedTracks = 1;
	/**
	 * True while the chat panel is at full size. When false the container is scaled by 0.5555556
	 * about its centre, so the 810 by 450 frame shows as about 450 by 250.
	 */
	boolean chatBig = false;
	/**
	 * Press counters for the two admin send buttons. A message goes out only on the third press,
	 * and the counter then returns to zero.
	 */
	int numberclickAll = 0;
	int numberclickRoom = 0;
	boolean IMafiaIVote = false;
	public Music animSound;

	int ep = 0;

	TextureRegion ButtonI;
	public TextField chatText;
	public Button SendButton;
	public Label Message_to_Press;

	static Music Golosovanie1, Golosovanie2, Golosovanie3, Round1,
			ShowMafia, GolosovaniePlay, GorodZasipaet, MusicNightPlay,
			MusicNight1, MusicNight2, MusicNight3, AwaykMafia, AwaykGorod;
	/**
	 * The constructor only creates these two arrays empty. Array.random returns null on an empty
	 * array, so GameButton null-checks the vote track and wraps the night track in a catch.
	 */
	static Array<Music> MusicGolosovanie, MusicNight;

	/**
	 * Counts the mafia night votes received so far. VoteMafia compares it with the number of live
	 * mafia players and resets it to 0 once everyone has voted.
	 */
	int NumberMafiaDoneVoteNight = 0;
	/**
	 * FirstVoter is the seat index where the current voting round began, and CartVoter is the card
	 * whose turn it is. The round ends when CartVoter comes back to FirstVoter.
	 */
	static int FirstVoter;
	static RectCart CartVoter;

	public static boolean restart = false;
	final Mafia game;
	OrthographicCamera camera;
	Rectangle fon;
	public Image IconLastSpeech;
	Window LastSpeechWindow;
	public Table table, AnimStartWindow;
	Table container;
	public Skin skin;
	ScrollPane scroll;
	/**
	 * Seconds left on the current turn. The countdown tasks lower it by one per tick, and render
	 * prints it inside the btnPause box.
	 */
	int time;

	/**
	 * Plain Actors with no drawing of their own. They only hold a position, a size and a listener,
	 * and render draws their icons at those bounds.
	 */
	Actor btnPause, btnJournal, btnSound, btnSetting;
	Actor btn, btnRestart, btnNextGolos, btnForgot, btnPresent;
	public static Sound Barban;
	public static Texture FonI;
	public static Texture FonNight;
	public static TextureRegion FonRamka;
	static SkinTexture CartI;
	public static SkinTexture CatCartI, MafiaI, MedI, MirnI, SherifI,
			CatMafiaI, CatMedI, CatMirnI, CatSherifI, CatManiakI, CatDonI,
			CatPutanaI, CatBessmertI, DonI, PutanaI, BessmertI, TwofaceI,
			CatTwofaceI, ManiakI;
	public SkinTexture VorI;
	public static TextureRegion DeathI, RobI, KrestI, BotI;
	TextureRegion VoteI, ForgotI, RememberI, PauseI, SoundOnI, SoundOffI,
			MonologI, Monolog_Next_I;
	/**
	 * True when this client owns the current speaking or voting turn. It gates the automatic send
	 * or vote when `time` reaches 0, and the timer drawing during speeches and voting.
	 */
	public static boolean MyTurn = false;
	/**
	 * Seat index of the card that is speaking now. NewMessage and show() read it to pick the hat
	 * colour and the "now talks" label.
	 */
	static int IndexOfMonolog = 0;
	/**
	 * True while the speaking rotation of stage 3 is under way. When false in stage 3, the chat is
	 * free discussion instead.
	 */
	static boolean present = false;
	public Table SettingWindow;
	public Window AdminWindow, AdminMessage;
	public TextButton LeaveGame, btnStartChat, message, messageGreen, help;
	public TextButton AdminSendAll, AdminSendRoom;
	public Label helpLabel;
	/**
	 * CartPresent is the card speaking now and FirstPresent is the seat where the rotation
	 * started. ParticleKart is the petal effect placed on the centre of the speaker's card.
	 */
	RectCart CartPresent;
	ParticleEffect ParticleKart;
	int FirstPresent;

	/**
	 * Either flag makes render show a "choose your card" prompt and keeps GameButton from starting
	 * the night.
	 */
	public static boolean selectForgot = false;
	public static boolean enterName = false;
	/**
	 * Filled by RestartListner as the round is left: each card's full name and its named flag, in
	 * seat order.
	 */
	public static Array<String> NameArray;
	public static boolean[] NameBoolArray;
	Image GreyI;
	/**
	 * Either 1 or 0, toggled by SoundListner. It is passed to every play call and setVolume, so 0
	 * silences new sounds.
	 */
	public static float VOLUME = 1;
	public static Texture Hat1, Hat2, Hat3, Hat4, Hat5, Hat6, Hat7, Hat8, Hat9,
			HatGM, HatHoliday, JunHatBlack, JunHatBlue, JunHatGold,
			JunHatGreen, JunHatPurp, JunHatRed;
	public static AgreeLikeDislike AgreeInfo;
	public static PlayerInfoWindow PlayerInfo;
	public TextField AdminTextRoom, AdminTextAll;
	/**
	 * Number of dead cards, recounted in show() and EndOrContinueGame. Several help popups appear
	 * only when it is 0, which means the first round.
	 */
	public static int numberDie = 0;
	TextureRegion RamkaFrame;
	TextureRegion[] RamkaFrames;
	Texture RamkaSheet;
	Animation<TextureRegion> RamkaAnimation;
	/**
	 * Seconds accumulated in render, used to pick the looping frame of the voting frame animation.
	 */
	float stateTime;
	Viewport viewport;
	public static Sound buttonSound;
	public static Sound Gong;
	Sound kolokol;
	public Sound cash;
	/**
	 * Every role skin and card-back skin the constructor loads, collected so that other code can
	 * go through them as one list.
	 */
	public ArrayList<SkinTexture> arAllSkinRole = new ArrayList<>();
	public ArrayList<SkinTexture> arAllSkinShirt = new ArrayList<>();
	/**
	 * Ensures cencored reports task 21 at most once for this screen instance.
	 */
	public boolean alreadyDonne = false;


	/**
	 * Loads every asset this screen uses and builds the fixed widgets. Mafia.atlas must be loaded
	 * before this runs, because the skin's regions come from it.
	 */
	public MyGame(final Mafia gam) throws JSONException {
		this.game = gam;

		animSound = Gdx.audio.newMusic(Gdx.files.internal("animStartSound.mp3"));

		// Every skin.getRegion and getDrawable call below looks up a named region in this
		// atlas-backed skin.
		skin = new Skin(Gdx.files.internal("uiskin.json"), Mafia.atlas);
		MusicGolosovanie = new Array<Music>();
		MusicNight = new Array<Music>();

		FonI = new Texture("FonM.jpg");
		FonNight = new Texture("fonNightGame.jpg");

		FonRamka = skin.getRegion("RamkaNemogo");

		// CartI is the default card back. Each later SkinTexture receives it as a second argument,
		// so it has to be built first.
		CartI = new SkinTexture("Cart.jpg", CartI);
		CatCartI = new SkinTexture("cCart.png", CartI);
		VoteI = skin.getRegion("Vote");
		DeathI = skin.getRegion("Death");
		RobI = skin.getRegion("silence");
		KrestI = skin.getRegion("krest");
		BotI = skin.getRegion("bot");
		PauseI = skin.getRegion("Pause");
		SoundOnI = skin.getRegion("SoundOn");
		SoundOffI = skin.getRegion("SoundOff");
		Barban = Gdx.audio.newSound(Gdx.files.internal("Baraban.mp3"));
		end = Gdx.audio.newMusic(Gdx.files.internal("feer.mp3"));
		kolokol = Gdx.audio.newSound(Gdx.files.internal("kolokol.mp3"));
		cash = Gdx.audio.newSound(Gdx.files.internal("cashbox.mp3"));
		Gong = Gdx.audio.newSound(Gdx.files.internal("Gong.mp3"));
		// The card-back list holds the plain and the cat shirt. The role list that follows holds
		// the plain and the cat version of each role.
		arAllSkinShirt.add(CartI);
		arAllSkinShirt.add(CatCartI);
		Hat1 = new Texture ("HatObich.png");
		Hat2 = new Texture ("HatPolos.png");
		Hat3 = new Texture ("HatSanta.png");
		Hat4 = new Texture ("HatBaby.png");
		Hat5 = new Texture ("HatAmerican.png");
		Hat6 = new Texture ("HatCrown.png");
		Hat7 = new Texture ("HatPirate.png");
		Hat8 = new Texture ("HatWitch.png");
		Hat9 = new Texture ("HatSambrero.png");
		HatGM = new Texture ("HatGM.png");
		HatHoliday = new Texture ("georgHat.png");
		CatMafiaI = new SkinTexture("local_assets/CatMafia.png", CartI);
		CatMedI = new SkinTexture("local_assets/CatDoctor.png", CartI);
		CatMirnI = new SkinTexture("local_assets/CatMirn.png", CartI);
		CatSherifI = new SkinTexture("local_assets/CatSherif.png", CartI);
		CatManiakI = new SkinTexture("local_assets/CatManiac.png", CartI);
		CatDonI = new SkinTexture("local_assets/CatDon.png", CartI);
		CatPutanaI = new SkinTexture("local_assets/CatPutana.png", CartI);
		CatBessmertI = new SkinTexture("local_assets/CatBessmert.png", CartI);
		CatTwofaceI = new SkinTexture("local_assets/CatTwoFace.png", CartI);
		MafiaI = new SkinTexture("local_assets/mafia.jpg", CartI);
		MedI = new SkinTexture("local_assets/med.jpg", CartI);
		MirnI = new SkinTexture("local_assets/mirn.jpg", CartI);
		SherifI = new SkinTexture("local_assets/sherif.jpg", CartI);
		ManiakI = new SkinTexture("local_assets/maniak.jpg", CartI);
		DonI = new SkinTexture("local_assets/don.jpg", CartI);
		PutanaI = new SkinTexture("local_assets/putana.jpg", CartI);
		BessmertI = new SkinTexture("local_assets/bessmert.jpg", CartI);
		TwofaceI = new SkinTexture("local_assets/twoface.jpg", CartI);
		VorI = new SkinTexture("local_assets/VorI.png", CartI);
		arAllSkinRole.add(MafiaI);
		arAllSkinRole.add(MedI);
		arAllSkinRole.add(MirnI);
		arAllSkinRole.add(SherifI);
		arAllSkinRole.add(ManiakI);
		arAllSkinRole.add(DonI);
		arAllSkinRole.add(PutanaI);
		arAllSkinRole.add(BessmertI);
		arAllSkinRole.add(TwofaceI);
		arAllSkinRole.add(VorI);
		arAllSkinRole.add(CatMafiaI);
		arAllSkinRole.add(CatMedI);
		arAllSkinRole.add(CatMirnI);
		arAllSkinRole.add(CatSherifI);
		arAllSkinRole.add(CatManiakI);
		arAllSkinRole.add(CatDonI);
		arAllSkinRole.add(CatPutanaI);
		arAllSkinRole.add(CatBessmertI);
		arAllSkinRole.add(CatTwofaceI);
		JunHatGreen = new Texture ("JunRangGreen.png");
		JunHatBlue = new Texture ("JunRangBlue.png");
		JunHatRed = new Texture ("JunRangRed.png");
		JunHatGold = new Texture ("JunRangGold.png");
		JunHatPurp = new Texture ("JunRangPurpur.png");
		JunHatBlack = new Texture ("JunRangBlack2.png");


		buttonSound = Gdx.audio.newSound(Gdx.files.internal("ButtonClick.mp3"));

		// The chat panel frame, 810 by 450, placed at (-5,15). The scroll pane inside it holds the
		// message table.
		container = new Table();
		container.setBackground(skin.getDrawable("RamkaNemogo"));
		container.setHeight(450);
		container.setWidth(810);
		container.setX(-5);
		container.setY(15);
		// A capture listener sees the touch before any child does, so a tap anywhere on the panel
		// toggles its size through ChatListener.
		container.addCaptureListener(new ChatListener());

		chatText = new TextField("",skin);
		// Chat labels embed colour tags in square brackets such as "[#ffffff]", so blocking both
		// bracket characters keeps typed text from being read as a tag.
		chatText.setTextFieldFilter(new TextField.TextFieldFilter() {
			@Override
			public boolean acceptChar(TextField textField, char c) {
				if (c==("]".charAt(0))||c==("[".charAt(0))) return false;
				return true;
			}
		});
		// The last-speech icon starts untouchable. show() adds it to the stage only while
		// game.rooms.LastSpeech is above 0, and LastSpeechText ignores the dialog result while the
		// icon is still disabled.
		IconLastSpeech = new Image(skin.getDrawable("iconLastSpeech"));
		IconLastSpeech.setWidth(40);
		IconLastSpeech.setHeight(40);
		IconLastSpeech.setX(750);
		IconLastSpeech.setY(430);
		IconLastSpeech.setOrigin(20,20);
		IconLastSpeech.setTouchable(Touchable.disabled);
		IconLastSpeech.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				buttonSound.play(VOLUME);
				// Opens the platform's text input dialog, whose result goes to
				// LastSpeechText.input.
				Gdx.input.getTextInput(new LastSpeechText(), game.local.get("last_speech"), "", game.local.get("enter_message"));
				return true;
			}
		});
		chatText.getStyle().background.setLeftWidth(17);
		chatText.getStyle().background.setRightWidth(25);
		chatText.setMessageText(game.local.get("enter_message"));
		chatText.setWidth(540);
		chatText.setHeight(60);
		chatText.setX(65);
		chatText.setY(390);

		// Starts disabled. It is enabled in the chat stages, in the mafia chat, and when this
		// client gets its speaking turn.
		SendButton = new TextButton(game.local.get("send"),skin,"login");
		SendButton.setDisabled(true);
		SendButton.setX(610);
		SendButton.setY(392);
		SendButton.setHeight(55);
		SendButton.setWidth(130);
		// Picks the server event from the stage: 3 sends free chat or a speech depending on
		// `present`, 8 the mafia chat, and 77 the chat after the game ends. The keyboard is hidden
		// first in every case.
		SendButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.input.setOnscreenKeyboardVisible(false);
				// an empty message is still sent when the turn timer has run out
				if (!chatText.getText().equals("") || time == 0) {
					if (Setting.EtapIgri==3) {
						if (!present) {
							JSONObject jsonSend = new JSONObject();
							try {
								jsonSend.put("room", game.wait.RoomID);
								jsonSend.put("message",chatText.getText());
								// In incognito mode the author shown is the seat number with a
								// fixed yellow colour tag, not the name and its colour.
								if (Sett.Incognito){
									jsonSend.put("author",game.rooms.Number);
									jsonSend.put("colorNick","[#ffff80]");
								}
								else {
									jsonSend.put("author",game.rooms.Name);
									jsonSend.put("colorNick",game.rooms.colorNick);
								}
								// The real name always goes along, because receivers find the
								// author's card by PlayerName for the hat colour and the task
								// check.
								jsonSend.put("PlayerName", game.rooms.Name);
								// The message is shown locally before the emit. The local echo and
								// the emit share the same JSON object, and cencored can change its
								// text first.
								NewMessageBalagan(jsonSend);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							MainMenuScreen.Connect_Class.socket.emit("SendMessageBalagan", jsonSend);
							chatText.setText("");
						}
						else {
							JSONObject jsonSend = new JSONObject();
							try {
								jsonSend.put("room", game.wait.RoomID);
								jsonSend.put("message",chatText.getText());
								if (Sett.Incognito){
									jsonSend.put("author",game.rooms.Number);
									jsonSend.put("colorNick","[#ffff80]");
								}
								else {
									jsonSend.put("author",game.rooms.Name);
									jsonSend.put("colorNick",game.rooms.colorNick);
								}
								jsonSend.put("PlayerName", game.rooms.Name);
								jsonSend.put("Bot", false);
								// NewMessage also advances the speaking turn, so the sender's own
								// client moves to the next speaker before the server event leaves.
								NewMessage(jsonSend);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							MainMenuScreen.Connect_Class.socket.emit("SendMessage", jsonSend);
							// After a speech the input widgets are removed and the panel shrinks
							// back to the 0.5555556 scale, so chatBig must be false as well.
							SendButton.remove();
							chatText.remove();
							container.setOrigin(container.getWidth()/2,container.getHeight()/2);
							container.setScaleX(0.5555556f);
							container.setScaleY(0.5555556f);
							chatBig = false;
							chatText.setText("");
						}
					}
					// Mafia chat has no local echo here. NewMessageMafii shows rows only to roles
					// 1 and 6.
					if (Setting.EtapIgri==8){
						JSONObject jsonSend = new JSONObject();
						try {
							jsonSend.put("room", game.wait.RoomID);
							jsonSend.put("message",chatText.getText());
							if (Sett.Incognito){
								jsonSend.put("author",game.rooms.Number);
								jsonSend.put("colorNick","[#ffff80]");
							}
							else {
								jsonSend.put("author",game.rooms.Name);
								jsonSend.put("colorNick",game.rooms.colorNick);
							}
							jsonSend.put("PlayerName", game.rooms.Name);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						MainMenuScreen.Connect_Class.socket.emit("SendMessageMafii", jsonSend);
						chatText.setText("");
					}
					// After the game ends the real name and colour are always sent, whatever the
					// incognito setting.
					if (Setting.EtapIgri==77){
						JSONObject jsonSend = new JSONObject();
						try {
							jsonSend.put("room", game.wait.RoomID);
							jsonSend.put("message",chatText.getText());
							jsonSend.put("author",game.rooms.Name);
							jsonSend.put("colorNick",game.rooms.colorNick);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						MainMenuScreen.Connect_Class.socket.emit("SendMessageAfterEnd", jsonSend);
						chatText.setText("");
					}
					EmulateTime();
				}
			}
		});

		// Rows are added to this table by every message method. The scroll pane allows only
		// vertical scrolling and always shows its vertical bar.
		table = new Table();
		table.setWidth(194.44446f);
		scroll = new ScrollPane(table, skin);
		scroll.setFadeScrollBars(false);
		scroll.setVariableSizeKnobs(false);
		scroll.setForceScroll(false, true);
		scroll.setScrollingDisabled(true, false);

		scroll.setWidth(774);

		container.add(scroll).width(774).height(342);

		RamkaSheet = new Texture("animation_ramka.png");
		// The animation sheet holds 8 frames side by side in one row. For a 640 px wide sheet, for
		// example, each frame is 80 px wide.
		TextureRegion[][] tmp = TextureRegion.split(RamkaSheet, RamkaSheet.getWidth()/8, RamkaSheet.getHeight()/1);
		RamkaFrames = new TextureRegion[8*1];
		int index = 0;
		for (int i=0; i<1; i++){
			for (int j=0; j<8; j++){
				RamkaFrames[index++] = tmp[i][j];
			}
		}
		// At 0.08 s per frame, the 8 frames loop every 0.64 s. render draws the result around the
		// voting card.
		RamkaAnimation = new Animation<TextureRegion>(0.08f, RamkaFrames);
		stateTime = 0;

		// btnPause has no listener. It only marks the box where render draws the pause icon and
		// the seconds left.
		btnPause = new Actor();
		btnPause.setX(5);
		btnPause.setY(405);
		btnPause.setWidth(70);
		btnPause.setHeight(70);

		btnSound = new Actor();
		btnSound.setX(5);
		btnSound.setY(5);
		btnSound.setWidth(40);
		btnSound.setHeight(40);
		btnSound.addListener(new SoundListner());

		btnJournal = new Actor();
		btnJournal.setX(715);
		btnJournal.setY(20);
		btnJournal.setWidth(60);
		btnJournal.setHeight(50);
		btnJournal.addListener(new JournalListner());

		btnSetting = new Actor();

		btnSetting.setX(740);
		btnSetting.setY(10);
		btnSetting.setWidth(50);
		btnSetting.setHeight(50);
		btnSetting.addListener(new SettingListner());

		//Кнопка перезапуска игры
		LeaveGame = new TextButton(game.local.get("leave_game"),skin,"login");
		LeaveGame.addListener(new RestartListner());


		btnStartChat = new TextButton(game.local.get("discuss_game"),skin,"login");
		btnStartChat.addListener(new StartChatListner());

		//Windows and dilogs

		message = new TextButton("", skin, "message");
		messageGreen = new TextButton("", skin, "Green");
		message.setWidth(460);
		message.setHeight(115);
		message.setX(170);
		message.setY(-140);
		messageGreen.setWidth(460);
		messageGreen.setHeight(115);
		messageGreen.setX(170);
		messageGreen.setY(-140);

		// The help bubble is parked off screen at a tenth of its size, and WindowHelp moves it in
		// and scales it up.
		help = new TextButton ("", skin, "messagehelp");
		help.setTransform(true);
		help.setSize(700,150);
		help.setPosition(-100,-160);
		help.addAction(Actions.scaleTo(.1f, .1f));

		helpLabel = new Label(game.local.get("helper"), skin);
		helpLabel.setPosition(-100,-160);
		helpLabel.addAction(Actions.scaleTo(.1f, .1f));

		GreyI = new Image();
		// The admin window is kept scaled to 0.01 until JournalListner grows it to full size.
		AdminWindow = new Window("Панель админа", skin, "Role");
		AdminWindow.setSize(700,400);
		AdminWindow.setPosition(50, 40);
		AdminWindow.addAction(Actions.scaleTo(.01f, .01f));
		AdminTextAll = new TextField("Сообщение ВСЕМ!",skin);

		AdminSendAll = new TextButton("Отправить всем",skin);
		// Requires three presses before AdminToAll is emitted. Two stray taps send nothing.
		AdminSendAll.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				numberclickAll=numberclickAll+1;
				if (numberclickAll>=3){
					numberclickAll=0;
					JSONObject jsonSend = new JSONObject();
					try {
						jsonSend.put("text",AdminTextAll.getText());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("AdminToAll", jsonSend);
				}
			}
		});
		AdminSendRoom = new TextButton("Отправить комнате",skin);
		// The room message also reads the AdminTextAll field, adding the current room id, and it
		// also needs three presses.
		AdminSendRoom.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				numberclickRoom=numberclickRoom+1;
				if (numberclickRoom>=3){
					numberclickRoom=0;
					JSONObject jsonSend = new JSONObject();
					try {
						jsonSend.put("text",AdminTextAll.getText());
						jsonSend.put("room",game.wait.RoomID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("AdminToRoom", jsonSend);
				}
			}
		});
		final TextButton actorClose = new TextButton("x", skin);
		actorClose.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AdminWindow.remove();
			}
		});

		AdminWindow.add(actorClose).right().width(25).height(25);
		AdminWindow.row();
		AdminWindow.add(AdminTextAll).center().width(650).height(40).pad(10);
		AdminWindow.row();
		AdminWindow.add(AdminSendAll).center().width(400).height(50).pad(10);
		AdminWindow.row();
		AdminWindow.add(AdminSendRoom).center().width(400).height(50).padTop(50);


		// Reused by AdminMessage, which clears and refills it for each message.
		AdminMessage = new Window("", skin, "Role");
		AdminMessage.setSize(500,370);
		AdminMessage.setPosition(150, 55);
	}

	/**
	 * Plays a sound and shows `text` in the reused AdminMessage window on the given stage.
	 */
	public void AdminMessage (final String text, Stage stage){
		game.rooms.ManiacLoseSound.play();
		AdminMessage.clearChildren();
		final Label txt = new Label(text,skin,"BigYellow");
		txt.setWrap(true);
		txt.setAlignment(Align.center);

		AdminMessage.add(txt).center().width(400);
		stage.addActor(AdminMessage);
		AdminMessage.setOrigin(250,150);
		// The window pops in over 0.4 s and stays for 8 s. It then shrinks almost to nothing over
		// 0.2 s, 8.6 s in total, and stays in the stage, where render keeps drawing it at that
		// tiny scale.
		AdminMessage.addAction(Actions.sequence(
				Actions.scaleTo(1,1,0.2f),
				Actions.scaleTo(0.95f,0.95f,0.1f),
				Actions.scaleTo(1,1,0.1f),
				Actions.delay(8),
				Actions.scaleTo(0.0001f,0.00001f,0.2f)
		));
	}


	/**
	 * Toggles the chat panel between full size and the 0.5555556 scale, both about its centre.
	 */
	class ChatListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Gdx.app.log("Game", "Click Chat");
			if (!chatBig){
				// The text field and the send button are added only in stages that accept typing
				// (3, 8, 77). In other stages the panel only grows, as a read-only log.
				if (Setting.EtapIgri==3||Setting.EtapIgri==8||Setting.EtapIgri==77){
					stage.addActor(chatText);
					stage.addActor(SendButton);
				}
				container.setTransform(true);
				container.setOrigin(container.getWidth()/2,container.getHeight()/2);
				container.setScaleX(1);
				container.setScaleY(1);
				chatBig = true;
			}
			else {
				// Collapsing always removes both input widgets, even when they were never added.
				SendButton.remove();
				chatText.remove();
				container.setOrigin(container.getWidth()/2,container.getHeight()/2);
				container.setScaleX(0.5555556f);
				container.setScaleY(0.5555556f);
				chatBig = false;
			}
		}
	}

	public void EmulateTime(){
	}

	/**
	 * Removes an old settings window if it is on the stage and builds a new one. render draws
	 * SettingWindow only while it is in the stage.
	 */
	class SettingListner extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (SettingWindow != null) {
				if (stage.getActors().contains(SettingWindow, true)) {
					SettingWindow.remove();
				}
			}
			SettingWindow = new WindowOfSetting("", skin, game);
			return true;
		}
	}

	/**
	 * Only the player whose name is the admin name sees the admin window. For everyone else the
	 * touch is consumed and nothing happens.
	 */
	class JournalListner extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (game.rooms.Name.equals("Админ")){
				stage.addActor(AdminWindow);
				AdminWindow.addAction(Actions.sequence(
						Actions.scaleTo(1,1,0.2f),
						Actions.scaleTo(0.95f,0.95f,0.1f),
						Actions.scaleTo(1,1,0.1f)
				));
			}
			return true;
		}
	}

	/**
	 * Muting stops every track in game.pause.AllMusic that is playing and counts them in
	 * stoppedTracks. Unmuting only sets VOLUME back to 1 and restarts no track. A
	 * NullPointerException inside is swallowed.
	 */
	class SoundListner extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			try {
				if (VOLUME == 1) {
					for (Music a : game.pause.AllMusic) {
						if (a.isPlaying()) {
							a.stop();
							stoppedTracks++;
						}
					}
					VOLUME = 0;
					return true;
				} else {
					VOLUME = 1;
				}
			} catch (NullPointerException e) {
			}
			return true;
		}
	}

	/**
	 * Leaves the round and returns to the menu or the room list. Every step runs inside one try,
	 * and any Throwable is rethrown unchecked.
	 */
	class RestartListner extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			try {
				// Music and timers stop first, so that no scheduled task fires while the state
				// below is being reset.
				game.pause.FindMusicPlay(game.pause.AllMusic);
				Setting.inGame=false;
				chatText.setText("");
				DeleteTimer();
				game.steps.RetartSteps();
				end.stop();
				NameArray = new Array<String>();
				// Sized to the seat count before the loop, which fills index i for the i-th card.
				NameBoolArray = new boolean[Setting.carts.size()];

				boolean won = true;
				int i = 0;
				for (RectCart a : Setting.carts) {
					// won is true unless this player's own card is dead. makeResult uses it to
					// choose between the 10 and the 5 result for the winning side.
					if (a.getFullName().equals(game.rooms.Name) && a.getDie()) won  = false;

					a.setMirn();
					a.resetVote();
					a.resetDie();
					a.resetRob();
					a.resetShow_die();

					NameArray.add(a.getFullName());
					NameBoolArray[i] = a.getNamed();
					i++;
				}
				// During the after-game chat the stage is 77, so the outcome saved in oldEtap by
				// StartChatListner is used instead. For example, oldEtap 31 with a live role-1
				// player gives MafiaWin10.
				if (Setting.EtapIgri != 77) {
					makeResult(Setting.EtapIgri, won);
				} else {
					makeResult(Setting.oldEtap, won);
				}

				Setting.MafiaTold = 0;
				Setting.help = false;
				restart = true;
				MenuCart.diePut = false;
				MyTurn = false;
				present = false;
				Setting.restart();

				JSONObject jsonSend = new JSONObject();
				try {
					jsonSend.put("id", game.wait.RoomID);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The server is told first, then the screen changes. A name containing "["
				// followed by the localized "i" string goes to the main menu instead of the room
				// list.
				MainMenuScreen.Connect_Class.socket.emit("LeaveServer", jsonSend);
				game.rooms.Servers(null);
				if (game.rooms.Name.contains("["+game.local.get("i"))) {
					game.setScreen(Mafia.menu);
				} else {
					game.setScreen(game.rooms);
				}

				table.clearChildren();
				// Stage 1 is set last. The delayed task in NewGolos checks for stage 1 and then
				// skips its screen switch.
				Setting.setEtap(1);
				return true;
			} catch (Throwable e) {
				throw sneakyThrow(e);
			}
		}
	}

	/**
	 * Opens the chat after the game ends. The end stage is saved in oldEtap before the switch to
	 * 77 so that the result can still be worked out when leaving.
	 */
	class StartChatListner extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Setting.oldEtap= Setting.EtapIgri;
			Setting.EtapIgri = 77;
			SendButton.setDisabled(false);
			btnStartChat.remove();
			stage.addActor(container);

			LeaveGame.setX(0);
			LeaveGame.setY(440);
			LeaveGame.setWidth(170);
			LeaveGame.setHeight(40);
			return true;
		}
	}

	/**
	 * Shows a last speech received from the server in a popup, replacing any earlier popup still
	 * on the stage.
	 */
	public void LastSpeechMessage(JSONObject jsonObject){
		try {
		if (LastSpeechWindow!=null) {
			if (stage.getActors().contains(LastSpeechWindow,true)) {
				LastSpeechWindow.remove();
			}
		}
		final String text = jsonObject.getString("text");
		String authorName = jsonObject.getString("author");
		final String number =jsonObject.getString("authorInc");
		// When the author is this player, one of their remaining last speeches is used up. show()
		// adds the icon again only while the count stays above 0.
		if (authorName.equals(game.rooms.Name)) game.rooms.LastSpeech--;
		game.rooms.LastSpeechSound.play(VOLUME);
		LastSpeechWindow = new Window("", skin, "update");
		LastSpeechWindow.setSize(500,370);
		LastSpeechWindow.setPosition(150, 55);
		LastSpeechWindow.top();
		Label txt = new Label(text,skin,"chatAuthtor");
		txt.setWrap(true);
		txt.setAlignment(Align.center);
		Image krest = new Image(skin.getDrawable("krest"));
		krest.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				LastSpeechWindow.remove();
				return true;
			}
		});
		Label LabelBanner;

		// In incognito mode the banner shows the authorInc text sent with the message, not the
		// author's name.
		if (Sett.Incognito){
			LabelBanner = new Label("[#ffffff]"+game.local.get("last_speech_of_player")+" [#000000]"+number+"[#ffffff]:",skin,"chat");
		}
		else {
			LabelBanner = new Label("[#ffffff]"+game.local.get("last_speech_of_player")+" [#000000]"+authorName+"[#ffffff]:",skin,"chat");
		}
		LabelBanner.setWrap(true);
		LabelBanner.setAlignment(Align.center);
		LastSpeechWindow.add(LabelBanner).width(250).top().center().padTop(40).padLeft(100);
		LastSpeechWindow.add(krest).width(40).height(40).left();
		LastSpeechWindow.row();
		LastSpeechWindow.add(txt).center().width(400).colspan(2).expand().center().padTop(3).padBottom(90);
		stage.addActor(LastSpeechWindow);
		LastSpeechWindow.setOrigin(250,150);
		LastSpeechWindow.addAction(Actions.sequence(
				Actions.scaleTo(0.1f,0.1f),
				Actions.scaleTo(1,1,0.2f),
				Actions.scaleTo(0.95f,0.95f,0.1f),
				Actions.scaleTo(1,1,0.1f)));
		LastSpeechWindow.act(1);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Adds a free-chat row. The message is censored first, and the author's card is found by
	 * PlayerName for the hat colour.
	 */
	public void NewMessageBalagan(JSONObject jsonObject) throws JSONException{
		Message_to_Press.remove();
		cencored(jsonObject);
		RectCart cart = null;
		// The loop runs to the end without breaking, so if two cards shared a name the last one
		// would be used.
		for (int i =0; i<Setting.carts.size(); i++) {
			RectCart tmp = Setting.carts.get(i);
			if (tmp.getFullName().equals(jsonObject.getString("PlayerName"))){
				cart = Setting.carts.get(i);
			}
		}
		Gdx.app.log("Chat balagan","Comon message"+jsonObject.getString("message")+" from - "+cart.getFullName());
		Label txt;
		// Players without a hat get white message text. Players with a hat get their card's colour
		// tag.
		if (cart.getHat()==null) {
			txt = new Label(jsonObject.getString("colorNick")+jsonObject.getString("author") + ": [#ffffff]" + jsonObject.getString("message"),skin,"chat");
		}
		else {
			txt = new Label(jsonObject.getString("colorNick")+jsonObject.getString("author") + ": " +cart.getColorText()+ jsonObject.getString("message"),skin,"chat");
		}
		txt.setWrap(true);
		table.row();
		table.add(txt).width(594).top().left().padTop(5);
		scroll.layout();
		// Scroll coordinates start at the bottom of the content, so scrolling to y 0 brings the
		// newest row into view.
		scroll.scrollTo(0, 0, 0, 0);
	}

	/**
	 * Adds a mafia chat row. Only clients whose role is 1 or 6 show it, and others return without
	 * touching the table.
	 */
	public synchronized void NewMessageMafii(JSONObject jsonObject) throws JSONException {
		RectCart cart = null;
		if (game.rooms.Role == 1 || game.rooms.Role == 6) {
			Message_to_Press.remove();
			cencored(jsonObject);
			for (int i =0; i<Setting.carts.size(); i++) {
				RectCart tmp = Setting.carts.get(i);
				if (tmp.getFullName().equals(jsonObject.getString("PlayerName"))){
					cart = Setting.carts.get(i);
				}
			}
			Gdx.app.log("Chat mafii","Comon message from mafia"+jsonObject.getString("message"));
			Label txt;
			if (cart.getHat()==null) {
				txt = new Label("[#ffff80]" + jsonObject.getString("author") + ": [#ffffff]" + jsonObject.getString("message"),skin,"chat");

			}
			else {
				txt = new Label("[#ffff80]" + jsonObject.getString("author") + ": " +cart.getColorText()+ jsonObject.getString("message"),skin,"chat");
			}
			txt.setWrap(true);
			table.row();
			table.add(txt).width(594).top().left().padTop(5);
			scroll.layout();
			scroll.scrollTo(0, 0, 0, 0);
		}
	}

	/**
	 * Adds an after-game chat row. It does not remove the prompt label or scroll to the bottom.
	 */
	public void NewMessageAfterEnd(JSONObject jsonObject) throws JSONException{
		Gdx.app.log("NewMessageAfterEnd","NEW");
		cencored(jsonObject);
		Label txt = new Label(jsonObject.getString("colorNick")+jsonObject.getString("author") + ": [#ffffff]" + jsonObject.getString("message"),skin,"chat");
		txt.setWrap(true);
		table.row();
		table.add(txt).width(594).top().left().padTop(5);
		scroll.layout();
	}

	/**
	 * Changes the message in place, replacing the whole text with a localized notice when the
	 * lowercased text contains any substring in the fixed list. It then may report a task, and
	 * returns the same object.
	 */
	public JSONObject cencored(JSONObject jsonObject) {
		try{
			String message = jsonObject.getString("message").toLowerCase();
			if (message.contains("\u0445\u0443\u0439")||message.contains("\u043f\u0438\u0437\u0434")||message.contains("\u0441\u0443\u043a")||message.contains("\u0431\u043b\u044f")||message.contains("\u043c\u0443\u0434\u0430")
					||message.contains("\u0435\u0431\u0430\u0442")||message.contains("\u0437\u0430\u0435\u0431\u0438\u0441\u044c")||message.contains("\u0445\u0443\u0435")||message.contains("\u0445\u0443\u0451")||message.contains("\u0437\u0430\u0435\u0431")||message.contains("\u0437\u0430\u0451\u0431")
					||message.contains("\u0435\u0431\u0430\u043b")||message.contains("\u0443\u0435\u0431\u043e\u043a")||message.contains("\u0443\u0451\u0431\u043e\u043a")||message.contains("\u0435\u0431\u0430\u043b")||message.contains("\u0443\u0435\u0431\u0438\u0449\u0435")
					||message.contains("\u0443\u0451\u0431\u0438\u0449\u0435")||message.contains("\u043a\u043b\u044f\u043d\u0443\u0441\u044c")||message.contains("\u0435\u0431\u0430\u043d")||message.contains("\u0435\u0431\u0430\u043d")||message.contains("\u043e\u0445\u0443\u0435")
					||message.contains("\u0435\u0431\u043d\u0443")||message.contains("\u0451\u0431\u043d\u0443")||message.contains("\u0445\u0443\u044f")||message.contains("\u0445\u0443\u044e")||message.contains("\u0435\u0431a\u043b")
					||message.contains("e\u0431\u0430\u043b")||message.contains("e\u0431a\u043b")||message.contains("\u043f\u0438\u0434\u043e\u0440")||message.contains("\u0435\u0431\u0443")||message.contains("\u0445\u0443\u0438")
					||message.contains("\u043f\u0438\u0434\u0440")||message.contains("\u0445\u0443\u0435")||message.contains("\u0445\u0443\u0451")||message.contains("\u043f\u0438\u0437\u0442")||message.contains("\u0435\u0431\u0430\u043d")
					||message.contains("\u0443\u0435\u0431\u043e")||message.contains("\u0443\u0451\u0431\u043e")||message.contains("\u043c\u0443\u0434\u0430\u043a")
					||message.contains("\u0433\u0430\u043d\u0434\u043e\u043d")) {
				// The whole message is replaced, not only the matching part.
				jsonObject.put("message", game.local.get("cecored"));
			}
			// Objects without PlayerName, such as after-game chat, skip the task check.
			if (!jsonObject.has("PlayerName")){
				return jsonObject;
			}
			else {
				String ChatMessage = jsonObject.getString("message");
				// Reports task 21 once when this player has role 2, sends a message containing the
				// localized task text during stage 3, and the message carries their own name. The
				// text check is case-sensitive and runs after any replacement.
				if (ChatMessage.contains(game.local.get("task_sher"))&&game.rooms.Role == 2 && Setting.EtapIgri == 3) {
					String serverKill = jsonObject.getString("PlayerName");
					if (serverKill.equals(game.rooms.Name)) {
						if (!alreadyDonne) {
							alreadyDonne = true;
							ArrayList<Integer> ar = new ArrayList<Integer>();
							ar.add(21);
							game.rooms.UpdateTask(ar);
						}
					}
				}
				return jsonObject;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Adds a row for a speech, then moves the turn to the next speaker and shows whose turn it is.
	 * It is synchronized with the other handlers that change the turn state.
	 */
	public synchronized void NewMessage(JSONObject jsonObject) throws JSONException{
		Message_to_Press.remove();
		MyTurn = false;
		cencored(jsonObject);
		Label txt;
		// The hat colour comes from the card at IndexOfMonolog, the speaker whose turn is ending,
		// not from a lookup by PlayerName.
		if (Setting.carts.get(IndexOfMonolog).getHat() == null) {
			if (!Sett.Incognito) {
				txt = new Label(jsonObject.getString("colorNick") + jsonObject.getString("author") + ": [#ffffff]" + jsonObject.getString("message"), skin, "chat");
			} else {
				txt = new Label("[#ffff80]" + jsonObject.getString("author") + ": [#ffffff]" + jsonObject.getString("message"), skin, "chat");
			}
		}
		else {
			if (!Sett.Incognito) {
				txt = new Label(jsonObject.getString("colorNick") + jsonObject.getString("author") + ": " + Setting.carts.get(IndexOfMonolog).getColorText() + jsonObject.getString("message"), skin, "chat");
			} else {
				txt = new Label("[#ffff80]" + jsonObject.getString("author") + ": " + Setting.carts.get(IndexOfMonolog).getColorText() + jsonObject.getString("message"), skin, "chat");
			}
		}
		txt.setWrap(true);
		table.row();
		table.add(txt).width(594).top().left().padTop(5);
		// Monolog moves IndexOfMonolog to the next living card, or ends the rotation by setting
		// present to false.
		Monolog();
		// While the rotation continues, this client's send button is enabled only on its own turn,
		// and not while its card is robbed.
		if (present) {
			if (!Setting.carts.get(IndexOfMonolog).getFullName().equals(game.rooms.Name)) {
				SendButton.setDisabled(true);
				if (Sett.Incognito){
					Message_to_Press = new Label("[#ff7e68] "+game.local.get("now_talk_player")+" [#ffff80]"
							+game.local.get("number")+" "+(IndexOfMonolog + 1),skin,"chat");
				}
				else {
					Message_to_Press = new Label("[#ff7e68] "+game.local.get("now_talk_player")+" [#ffff80]" + Setting.carts.get(IndexOfMonolog).getFullName(), skin, "chat");
				}
				Message_to_Press.setAlignment(Align.center);
				Message_to_Press.setWrap(true);
				table.row();
				table.add(Message_to_Press).center().width(540);
				Message_to_Press.addAction(Actions.forever(Actions.sequence(
						Actions.alpha(0.2f, 1.5f),
						Actions.alpha(1f, 1.5f)
				)));
			}
			else {
				MyTurn = true;
				if (!Setting.getMe(game.rooms.Name).getRob()) SendButton.setDisabled(false);
				Message_to_Press = new Label("[#00c81e]"+game.local.get("your_turn_to_talk"), skin, "chat");
				Message_to_Press.setAlignment(Align.center);
				Message_to_Press.setWrap(true);
				table.row();
				table.add(Message_to_Press).center().width(300);
				Message_to_Press.addAction(Actions.forever(Actions.sequence(
						Actions.alpha(0.2f, 0.5f),
						Actions.alpha(1f, 0.5f)
				)));
			}
		}
		// The pane is laid out before scrolling so that the rows just added count in the content
		// height.
		scroll.layout();
		scroll.layout();
		scroll.scrollTo(0, 0, 0, 0);
	}

	/**
	 * Records one day vote, shows "voter against target" and hands the vote to the next living
	 * player. When the turn returns to the first voter, the game moves to the vote result screen.
	 */
	public synchronized void NewGolos(JSONObject jsonObject) throws JSONException {
		RectCart target = null;
		DeleteTimer();
		for (int i = 0; i < Setting.carts.size(); i++) {
			if (Setting.carts.get(i).getFullName().equals(jsonObject.getString("PlayerName"))) {
				target = Setting.carts.get(i);
				// A vote for a card flagged getReVote is moved to the first card in seat order
				// without that flag.
				if (target.getReVote()) {
					for (int k = 0; k < Setting.carts.size(); k++) {
						if (!Setting.carts.get(k).getReVote()) {
							target = Setting.carts.get(k);
							break;
						}
					}
				}
				break;
			}
		}
		target.setVote();
		Message_to_Press.getActions().clear();
		Message_to_Press.remove();
		Label txt;
		if (Sett.Incognito) {
			txt = new Label("[#ffff80]" + CartVoter.getNumberInc() + "[#ff7e68] " + game.local.get("against") + " [#ffff80]" + target.getNumberInc(), skin, "chat");
		} else {
			txt = new Label("[#ffff80]" + CartVoter.getFullName() + "[#ff7e68] " + game.local.get("against") + " [#ffff80]" + target.getFullName(), skin, "chat");
		}
		txt.setAlignment(Align.center);
		txt.setWrap(true);
		table.row();
		table.add(txt).center().width(300);
		// Moves to the next living seat, wrapping after the last. For example, with 5 seats, voter
		// 2 and seat 3 dead: seat 3 is taken, then the loop steps k to seat 4, which holds if it
		// is alive.
		if (Setting.carts.indexOf(CartVoter) + 1 != Setting.numberPlayer) {
			CartVoter = Setting.carts.get(Setting.carts.indexOf(CartVoter) + 1);
			if (CartVoter.getDie()) {
				int k = Setting.carts.indexOf(CartVoter);
				while (CartVoter.getDie()) {
					if (Setting.carts.indexOf(CartVoter) + 1 == Setting.numberPlayer) k = 0;
					CartVoter = Setting.carts.get(k);
					k++;
				}
			}
		} else {
			CartVoter = Setting.carts.get(0);
			if (CartVoter.getDie()) {
				int k = Setting.carts.indexOf(CartVoter);
				while (CartVoter.getDie()) {
					CartVoter = Setting.carts.get(k);
					k++;
				}
			}
		}
		// Coming back to FirstVoter ends the round. The stage moves on, and after 2 s the vote
		// result screen opens unless the stage has been reset to 1 meanwhile.
		if (Setting.carts.indexOf(CartVoter) != FirstVoter) {
			Gdx.app.log("GolosovStart ", "" + Setting.carts.indexOf(CartVoter));
			GolosovanieStart(Setting.carts.indexOf(CartVoter));
		} else {
			Setting.nextEtap();
			Gdx.app.log("StepsMonolog", "Finish Golosovanie! Etap = " + Setting.EtapIgri);
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (Setting.EtapIgri != 1) {
						Gdx.app.log("StepsMonolog", " Timer work!");
						try {
							GolosovaniePlay.stop();
						} catch (NullPointerException e) {
						}
						game.setScreen(game.voteCart);
					}
				}
			}, 2);
		}
		scroll.layout();
		scroll.scrollTo(0, 0, 0, 0);
	}

	/**
	 * Slides a banner about a player: type 0 uses the red banner for a player replaced by a bot,
	 * and type 1 the green one.
	 */
	public void Error(int type, RectCart cart) {
		TextButton button = null;
		switch (type) {
			case 0:
				message.getLabel().setWrap(true);
				message.setWidth(460);
				message.setHeight(115);
				message.setX(170);
				message.setY(-140);
				if (Sett.Incognito) {
					message.setText(game.local.get("player4") + " " + cart.getNumberInc() + " " + game.local.get("player3") + " " + game.local.get("now_bot_play"));
				} else {
					message.setText(game.local.get("player2") + " " + cart.getFullName() + " " + game.local.get("player3") + " " + game.local.get("now_bot_play"));
				}
				button = message;
				break;
			case 1:
				messageGreen.getLabel().setWrap(true);
				messageGreen.setWidth(460);
				messageGreen.setHeight(115);
				messageGreen.setX(170);
				messageGreen.setY(-140);
				if (Sett.Incognito) {
					messageGreen.setText(game.local.get("player4") + " " + cart.getNumberInc() + " " + game.local.get("player5"));
				} else {
					messageGreen.setText(game.local.get("player2") + " " + cart.getFullName() + " " + game.local.get("player5"));
				}
				button = messageGreen;
				break;
			default:
				break;
		}
		stage.addActor(button);
		// Targets are worked out from the reset position. The banner starts at y -140, rises by
		// its 115 height to -25 in 0.7 s, waits 3 s, then moves to -255 over 2 s. The next call
		// puts it back at -140.
		button.addAction(Actions.sequence(
				Actions.moveTo(button.getX(), button.getY() + button.getHeight(), 0.7f),
				Actions.delay(3),
				Actions.moveTo(button.getX(), button.getY() - button.getHeight(), 2)
		));
	}

	/**
	 * Only in stage 19: moves to 20 and stops the turn timer. After 5 s the wake music plays, and
	 * 4 s later the death screen opens. Each step checks stage 20 again, so leaving the game stops
	 * the sequence.
	 */
	public void ResultatNochi() {
		if (Setting.EtapIgri == 19) {
			Setting.nextEtap();
			Gdx.app.log("Mafia", "Result of NIGHT!");
			DeleteTimer();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (Setting.EtapIgri == 20) {
						AwaykGorod.setVolume(VOLUME);
						AwaykGorod.play();
						Timer.schedule(new Timer.Task() {
							@Override
							public void run() {
								if (Setting.EtapIgri == 20) {
									Barban.play(VOLUME);
									MusicNightPlay.stop();
									game.setScreen(game.dieCart);
								}
							}
						}, 4);
					}
				}
			}, 5);
		}
		// The chat table is cleared on every call, whatever the stage.
		table.clearChildren();
	}

	/**
	 * Makes every card ignore touches, so nothing can be picked while a simulated player acts.
	 */
	public void disable_cart() {
		for (RectCart a : Setting.carts) {
			a.setTouchable(Touchable.disabled);
		}
	}

	public void enable_cart() {
	}

	/**
	 * Cancels both timers and replaces them with empty tasks, so the fields stay non-null and
	 * later cancel calls do nothing. A non-null countdownTask is what GameButton tests in stage 3.
	 */
	public void DeleteTimer() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = new Timer.Task() {
				public void run() {
				}
			};
		}
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = new Timer.Task() {
				public void run() {
				}
			};
		}
	}

	public void EndGame(int etap) throws JSONException { //победа мафиооо или мирных 31 или 30
		// 32 - maniac
		// The game's daily tasks go first: the server answers "EndGame" with the account. 1 a game, 11 as a
		// civilian, 2 and 13 a win, 5 a win as mafia; the sides are makeResult's.
		int role = game.rooms.Role;
		// Each side wins on its own code: 31 for roles 1, 6 and 9, 32 for role 5, and 30 for
		// everyone else. A role-2 player after a 31 ending reports tasks 1 and 11. A role-5 player
		// after 32 reports 1, 2 and 13, plus 5 if arMafiaRole contains 5.
		boolean won = etap == (role == 1 || role == 6 || role == 9 ? 31 : role == 5 ? 32 : 30);
		ArrayList<Integer> task = new ArrayList<Integer>();
		task.add(1);
		if (role == 2) task.add(11);
		if (won) task.addAll(Arrays.asList(2, 13));
		if (won && game.rooms.arMafiaRole.contains(role)) task.add(5);
		game.rooms.UpdateTask(task);
		// The end code goes to the server with the room id even when building the JSON failed,
		// since the emit is outside the try.
		JSONObject jsonSend = new JSONObject();
		try {
			jsonSend.put("room", game.wait.RoomID);
			jsonSend.put("team", etap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MainMenuScreen.Connect_Class.socket.emit("EndGame", jsonSend);
		table.clearChildren();
		// Both buttons are 180 px wide at y 300, side by side: leave from x 215 to 395, and chat
		// from 405 to 585.
		LeaveGame.setX(215);
		LeaveGame.setY(300);
		LeaveGame.setWidth(180);
		LeaveGame.setHeight(50);
		stage.addActor(LeaveGame);
		btnStartChat.setX(405);
		btnStartChat.setY(300);
		btnStartChat.setWidth(180);
		btnStartChat.setHeight(50);
		stage.addActor(btnStartChat);
		game.pause.FindMusicPlay(game.pause.AllMusic);
		// At the end every card shows its name and takes touches again.
		for (int i =0; i <Setting.carts.size(); i++){
			Setting.carts.get(i).setNamed(true);
			Setting.carts.get(i).setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Counts the dead and checks the win conditions in order: mafia, then civilians (both only
	 * without a maniac), then the maniac. The first match sets the end stage, plays the end music
	 * and calls EndGame.
	 */
	public synchronized void EndOrContinueGame() {
		try {
			Gdx.app.log("vis", "EndOrContinueGame");
			numberDie = 0;
			// The stage becomes the input processor here, so show() hands input to the newly built
			// stage through this call.
			Gdx.input.setInputProcessor(stage);
			for (int i = 0; i < Setting.carts.size(); i++) {
				if (Setting.carts.get(i).getDie())  numberDie++;
			}
			if (!Setting.maniac_real) {
				int proverka = 0;
				// proverka moves one player to the mafia side when twoface_real is 2.
				if (Setting.twoface_real == 2) proverka=1;
				if (!Setting.don_real) {
					// Mafia wins once the others are no more than the mafia. For example, 8 seats,
					// 4 dead, 2 mafia and no twoface: 8-4-2-0 = 2 <= 2, so stage 31. With only 2
					// dead it is 4 > 2 and play goes on.
					if (Setting.numberPlayer - numberDie - Setting.numberMafia_real - proverka <= Setting.numberMafia_real + proverka) {
						Setting.setEtap(31);
						end.setVolume(VOLUME);
						end.play();
						EndGame(31);
						return;
					} else if (Setting.numberPlayer - numberDie - Setting.numberMafia_real - proverka <= 0) {
						Setting.setEtap(31);
						end.setVolume(VOLUME);
						end.play();
						EndGame(31);
						return;
					}
				}
				// With a real don the sum adds one more to the mafia side and subtracts one from
				// the others: 8 seats, 3 dead, 2 mafia gives 8-3-2-1 = 2 <= 3.
				if (Setting.don_real) {
					if (Setting.numberPlayer - numberDie - Setting.numberMafia_real - 1 - proverka <= Setting.numberMafia_real + 1 + proverka) {
						Setting.setEtap(31);
						end.setVolume(VOLUME);
						end.play();
						EndGame(31);
						return;
					} else if (Setting.numberPlayer - numberDie - Setting.numberMafia_real - proverka - 1 <= 0) {
						Setting.setEtap(31);
						end.setVolume(VOLUME);
						end.play();
						EndGame(31);
						return;
					}
				}
				// Civilians win only without a real don, with twoface_real not 2, and with
				// numberMafia_real at zero or below.
				if (!Setting.don_real&&Setting.twoface_real!=2&&(Setting.numberMafia_real <= 0)) {
					Setting.setEtap(30);
					end.setVolume(VOLUME);
					end.play();
					EndGame(30);
					return;
				}
			}
			Gdx.app.log("vis", "EndOrContinueGame2");
			// The maniac wins when at most 2 players are alive. For example, 6 seats with 4 dead
			// gives 2.
			if (Setting.maniac_real && Setting.numberPlayer - numberDie <= 2) {
				Setting.setEtap(32);
				end.setVolume(VOLUME);
				end.play();
				EndGame(32);
				return;
			}
			Gdx.app.log("vis", "EndOrContinueGame3");
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Sets Setting.ResultOfEnd from the end code and this player's role. The winning mafia or
	 * civilian side gets the 10 result when its own card survived and the 5 result otherwise.
	 * Codes other than 30, 31 and 32 leave it unchanged.
	 */
	public void makeResult(int etap, boolean won) {
		switch (etap) {
			case 32: //maniac
				if (game.rooms.Role == 1 || game.rooms.Role == 6 || game.rooms.Role == 9) Setting.ResultOfEnd = "MafiaLose";
				if (game.rooms.Role == 5) Setting.ResultOfEnd = "ManiacWin";
				if (game.rooms.Role != 1 && game.rooms.Role != 6 && game.rooms.Role != 5 && game.rooms.Role != 9) Setting.ResultOfEnd = "MirnieLose";
				break;
			case 30:
				if (game.rooms.Role == 1 || game.rooms.Role == 6 || game.rooms.Role == 9) Setting.ResultOfEnd = "MafiaLose";
				if (game.rooms.Role == 5) Setting.ResultOfEnd = "ManiacLose";
				if (game.rooms.Role != 1 && game.rooms.Role != 6 && game.rooms.Role != 5 && game.rooms.Role != 9) {
					if (!won) {
						Setting.ResultOfEnd = "MirnieWin5";
					} else {
						Setting.ResultOfEnd = "MirnieWin10";
					}
				}
				break;
			case 31:
				if (game.rooms.Role == 1 || game.rooms.Role == 6 || game.rooms.Role == 9) {
					if (!won){
						Setting.ResultOfEnd = "MafiaWin5";
					}
					else {
						Setting.ResultOfEnd = "MafiaWin10";
					}
				}
				if (game.rooms.Role == 5) Setting.ResultOfEnd = "ManiacLose";
				if (game.rooms.Role != 1 && game.rooms.Role != 6 && game.rooms.Role != 5 && game.rooms.Role != 9) Setting.ResultOfEnd = "MirnieLose";
				break;
		}
	}

	/**
	 * Runs the speaking rotation of stage 3. The first call starts it and each later call passes
	 * the turn on, until the turn comes back to the first speaker.
	 */
	public synchronized void Monolog() throws JSONException {
		// While a rotation is running, each call rings the bell, resets the turn to 30 s and moves
		// CartPresent and the petals to the next living card.
		if (Setting.EtapIgri == 3 && present) {
			kolokol.play(VOLUME);
			time = 30;
			if (Setting.carts.indexOf(CartPresent) + 1 != Setting.numberPlayer) {
				CartPresent = Setting.carts.get(Setting.carts.indexOf(CartPresent) + 1);
				ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
				ParticleKart.start();
				IndexOfMonolog++;
				if (CartPresent.getDie()) {
					int k = Setting.carts.indexOf(CartPresent);
					while (CartPresent.getDie()) {
						if (Setting.carts.indexOf(CartPresent) + 1 == Setting.numberPlayer) k = 0;
						CartPresent = Setting.carts.get(k);
						IndexOfMonolog = k;
						ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
						ParticleKart.start();
						k++;
					}
				}
			} else {
				CartPresent = Setting.carts.get(0);
				if (CartPresent.getDie()) {
					int k = Setting.carts.indexOf(CartPresent);
					while (CartPresent.getDie()) {
						CartPresent = Setting.carts.get(k);
						k++;
					}
				}
			}
			// Back at the first speaker, the rotation ends. The timer is cancelled, the particle
			// effect is freed, and a 60-second open discussion is requested from the server.
			if (Setting.carts.indexOf(CartPresent) == FirstPresent) {
				SendButton.setDisabled(false);
				for (int i = 0; i < Setting.carts.size(); i++) {
					// Sending stays disabled when this player's own card is dead or robbed, and is
					// enabled otherwise.
					if ((Setting.carts.get(i).getDie()&&Setting.carts.get(i).getFullName().equals(game.rooms.Name))||Setting.getMe(game.rooms.Name).getRob()) {
						SendButton.setDisabled(true);
					}
				}
				present = false;
				DeleteTimer();
				ParticleKart.dispose();
				ParticleKart = null;
				if (game.rooms.MMR==0) {
					if (numberDie == 0) {
						WindowHelp(2);
					}
				}
				Message_to_Press = new Label("[#00c81e]"+game.local.get("minute_for_work"), skin, "chat");
				Message_to_Press.setWrap(true);
				Message_to_Press.setAlignment(Align.center);
				table.row();
				table.add(Message_to_Press).center().width(300);
				Message_to_Press.addAction(Actions.forever(Actions.sequence(
						Actions.alpha(0.2f, 0.5f),
						Actions.alpha(1f, 0.5f)
				)));
				JSONObject jsonSend = new JSONObject();
				try {
					jsonSend.put("room", game.wait.RoomID);
					jsonSend.put("time", 60);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MainMenuScreen.Connect_Class.socket.emit("EmulateTimer", jsonSend);
				scroll.layout();
				scroll.scrollTo(0, 0, 0, 0);
				// An empty RectCart replaces the speaker so that the finished rotation keeps no
				// seat. Monolog sets it again when the next rotation starts.
				CartPresent = new RectCart();
			}
			return;
		}
		// Starting a rotation makes every card touchable and searches from seat 0 for the first
		// living card.
		if (Setting.EtapIgri == 3 && !present) {
			for (RectCart a:Setting.carts){
				a.setTouchable(Touchable.enabled);
			}
			FirstPresent = 0;
			CartPresent = Setting.carts.get(0);
			IndexOfMonolog = 0;
			// For example, with seat 0 dead: k = 0 takes seat 0 again and steps to 1. Seat 1 alive
			// ends the loop, with FirstPresent and IndexOfMonolog both 1.
			if (CartPresent.getDie()) {
				int k = FirstPresent;
				while (CartPresent.getDie()) {
					if (k == Setting.numberPlayer - 1) k = 0;
					CartPresent = Setting.carts.get(k);
					FirstPresent = k;
					IndexOfMonolog = k;
					k++;
				}
			}
			time = 30;
			// Runs every second with no end. At 0 it does nothing unless it is this client's turn.
			countdownTask = new Timer.Task() {
				public void run() {
					if (time != 0) {
						time = time - 1;
					} else if (MyTurn) {
						if (!Setting.getMe(game.rooms.Name).getRob()) {
							// Calling the button's click listener goes through its normal click
							// handling, which fires the change event handled by the send listener.
							// The `time == 0` case there lets an empty speech go out.
							SendButton.getClickListener().clicked(null, 0f, 0f);
							DeleteTimer();
						}
					}
				}
			};
			pendingTask = Timer.schedule(countdownTask, 0, 1);
			ParticleKart = new ParticleEffect();
			// The petal effect is loaded fresh for each rotation because the end of the rotation
			// disposes it.
			ParticleKart.load(Gdx.files.internal("particle/Lepestki"), Gdx.files.internal(""));
			ParticleKart.setPosition(CartPresent.getX() + CartPresent.getWidth() / 2, CartPresent.getY() + CartPresent.getHeight() / 2);
			ParticleKart.start();
			present = true;
			return;
		}
	}

	/**
	 * Shows help tip numberHelp (0 to 6) in the bubble, over a half-transparent grey layer that
	 * covers the screen. A tap on the grey closes it.
	 */
	public void WindowHelp(final int numberHelp){
		Gdx.app.log("Help", ""+numberHelp);
		if (GreyI!=null) {
			GreyI.remove();
		}
		// Any earlier grey layer is removed first, so only one layer catches the closing tap.
		GreyI = new Image(game.cart.Grey);
		GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
		GreyI.setFillParent(true);

		help.getLabel().setWrap(true);
		help.getLabel().setAlignment(Align.center);
		switch (numberHelp){
			case 0:{
				help.getLabel().setText(game.local.get("game_help0"));
				help.setSize(700,150);
				break;
			}
			case 1:{
				help.getLabel().setText(game.local.get("game_help1"));
				help.setSize(700,150);
			}
			break;
			case 2:{
				help.getLabel().setText(game.local.get("game_help2"));
				help.setSize(700,130);
			}
			break;
			case 3:{
				help.getLabel().setText(game.local.get("game_help3"));
				help.setSize(700,130);
			}
			break;
			case 4:{
				help.getLabel().setText(game.local.get("game_help4"));
				help.setSize(700,100);
			}
			break;
			case 5:{
				help.getLabel().setText(game.local.get("game_help5"));
				help.setSize(700,100);
			}
			break;
			case 6:{
				help.getLabel().setText(game.local.get("game_help6"));
				help.setSize(700,110);
			}
			break;
		}
		stage.addActor(GreyI);
		stage.addActor(help);
		// The bubble jumps from its parking spot to (15,15) and pops to full size in 0.4 s. Its
		// label goes just above the bubble's height.
		help.addAction(Actions.sequence(
				Actions.moveTo(15,15),Actions.sequence(
				Actions.scaleTo(1,1,0.2f),
				Actions.scaleTo(0.95f,0.95f,0.1f),
				Actions.scaleTo(1,1,0.1f))
		));
		helpLabel.addAction(Actions.sequence(
				Actions.moveTo(15,help.getHeight()-12),Actions.sequence(
				Actions.scaleTo(1,1,0.2f),
				Actions.scaleTo(0.95f,0.95f,0.1f),
				Actions.scaleTo(1,1,0.1f))
		));
		GreyI.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The grey layer is moved off screen instead of removed. The bubble and label
				// shrink back to their parking spot over 0.2 s.
				GreyI.setPosition(-810,-490);
				help.addAction(Actions.parallel(Actions.scaleTo(0.1f, 0.1f, 0.2f), Actions.moveTo(-100,-160,0.2f)));
				helpLabel.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.1f, 0.1f, 0.2f), Actions.moveTo(-100,-160,0.2f)),Actions.run(new Runnable() {
					@Override
					public void run() {
						// Closing tip 1 opens tip 0 for players whose name contains "[" followed
						// by the localized "i" string.
						if (numberHelp==1){
							if (game.rooms.Name.contains("["+game.local.get("i"))){
								WindowHelp(0);
							}
						}
					}
				})));
				return true;
			}
		});
	}

	/**
	 * Ends the free chat and starts voting. GameButton moves stage 3 to the next stage and picks
	 * FirstVoter, and voting then begins at the first living seat.
	 */
	public synchronized void GolosovanieAfterBalagan() {
		try {
			try {
				Message_to_Press.remove();
				SendButton.setDisabled(true);
			} catch (Exception e) {}
			GameButton();
			if (Setting.carts.get(0).getDie()) {
				for (int i = 0; i < Setting.carts.size(); i++) {
					if (!Setting.carts.get(i).getDie()) {
						GolosovanieStart(i);
						break;
					}
				}
			} else {
				GolosovanieStart(0);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Shows whose vote it is. Other players' turns disable the cards. On this player's own turn
	 * the cards are enabled and the 20-second vote timer starts.
	 */
	public synchronized void GolosovanieStart(int golosNumber) throws JSONException {
		// The ownership check uses golosNumber, while the label uses CartVoter. Callers are
		// expected to keep the two pointing at the same seat.
		if (!Setting.carts.get(golosNumber).getFullName().equals(game.rooms.Name)) {
		MyTurn=false;
			if (Sett.Incognito){
				Message_to_Press = new Label("[#ff7e68]"+game.local.get("player_vote")+" [#ffff80]"+game.local.get("number")+" "+CartVoter.getNumberInc(), skin, "chat");
			}
			else {
				Message_to_Press = new Label("[#ff7e68]"+game.local.get("player_vote")+" [#ffff80]" + CartVoter.getFullName(), skin, "chat");
			}
			Message_to_Press.setAlignment(Align.center);
			Message_to_Press.setWrap(true);
			table.row();
			table.add(Message_to_Press).center().width(300);
			Message_to_Press.addAction(Actions.forever(Actions.sequence(
					Actions.alpha(0.2f, 1.5f),
					Actions.alpha(1f, 1.5f)
			)));
			for (RectCart a: Setting.carts){
				a.setTouchable(Touchable.disabled);
			}
			// Newcomers (MMR 0) see the voting help only in the first round, and only while this
			// screen is the active one.
			if (game.rooms.MMR==0) {
				if (numberDie == 0) {
					if (Setting.carts.indexOf(CartVoter) == FirstVoter) {
						if (game.getScreen().equals(game.game)) {
							WindowHelp(3);
						}
					}
				}
			}
		}
		else {
			MyTurn=true;
			TimerGolos();
			Message_to_Press = new Label("[#00c81e]"+game.local.get("now_your_turn_to_vote"), skin, "chat");
			Message_to_Press.setWrap(true);
			Message_to_Press.setAlignment(Align.center);
			table.row();
			table.add(Message_to_Press).center().width(300);
			Message_to_Press.addAction(Actions.forever(Actions.sequence(
					Actions.alpha(0.2f, 0.5f),
					Actions.alpha(1f, 0.5f)
			)));
			for (RectCart a: Setting.carts){
				a.setTouchable(Touchable.enabled);
			}
			if (game.rooms.MMR==0) {
				if (numberDie == 0) {
					if (game.getScreen().equals(game.game)) {
						WindowHelp(4);
					}
				}
			}
		}
		Gdx.app.log("Golosuet  ", CartVoter.getFullName());
		scroll.layout();
		scroll.scrollTo(0, 0, 0, 0);
	}

	/**
	 * Starts the night turn countdown: 45 s for the mafia vote in stage 8, 20 s for every other
	 * night role. When it hits 0, a random choice is made for this player.
	 */
	public void TimerNight(){
		if (Setting.EtapIgri!=8){
			time = 20;
		}
		else {
			time=45;
		}
		DeleteTimer();
		countdownTask = new Timer.Task() {
			public void run() {
				if (time != 0) {
					time = time - 1;
				}
				else {
					RectCart a = null;
					Gdx.app.log("TimerNight ", ""+time);
					if (Setting.EtapIgri!=8) {
						// Picks random seats until one fits. Dead cards are skipped always, and
						// also robbed cards for role 10, healed cards for role 3 and flagged cards
						// for role 7.
						do {
							a = Setting.carts.get(MathUtils.random(0, Setting.carts.size() - 1));
						} while (a.getDie()||
								game.rooms.Role == 10 && a.getRob() ||
								game.rooms.Role == 3 && a.getHeal() ||
								game.rooms.Role == 7 && a.getSex()
						);
						game.cart.CartRg=a;
						DeleteTimer();
						game.cart.night_action(a, true, true);
					}
					else {
						// In stage 8 the automatic vote happens only while the cards are still
						// touchable, so nothing is sent for a player who can no longer choose.
						if (Setting.carts.get(0).isTouchable()) {
							do {
								a = Setting.carts.get(MathUtils.random(0, Setting.carts.size() - 1));
							} while (a.getDie());
							game.cart.CartRg=a;
							DeleteTimer();
							game.cart.MafiaVote(true);
						}
					}
				}
			}
		};
		pendingTask = Timer.schedule(countdownTask, 0, 1);
	}

	/**
	 * Starts the 20-second voting countdown. At 0, a vote is cast on this player's behalf.
	 */
	public void TimerGolos(){
		time = 20;
		DeleteTimer();
		countdownTask = new Timer.Task() {
			public void run() {
				Gdx.app.log("TimerGolos ", ""+time);
				// The counter keeps falling below zero while it is not this client's turn or the
				// stage is not 4, so the automatic vote fires only on the player's own turn in
				// stage 4.
				if (time>0||!MyTurn||!(Setting.EtapIgri==4)) {
					time = time - 1;
				}
				else {
					DeleteTimer();
					if (CartVoter.getReVote()){
						for (int i =0; i<Setting.carts.size(); i++){
							if (!Setting.carts.get(i).getReVote()){
								game.cart.CartRg = Setting.carts.get(i);
								break;
							}
						}
					}
					else {
						// Without a re-vote flag, the automatic vote goes to CartVoter, the voting
						// player's own card. With the flag set, it goes to the first card without
						// one.
						game.cart.CartRg=CartVoter;
					}
					game.cart.poluchenieGolosa(true,false);
				}
			}
		};
		pendingTask = Timer.schedule(countdownTask, 0, 1);
	}

	/**
	 * Moves the game between phases. Stage 6 falls asleep and, 7 s later, wakes the first night
	 * role. Stage 3 starts the day vote.
	 */
	public synchronized void GameButton() {
		if (Setting.EtapIgri == 6&&!selectForgot&&!enterName) {
			try {
				// With an empty night track list, random returns null and the catch swallows the
				// resulting exception, so the night goes on without music.
				MusicNightPlay = MusicNight.random();
				MusicNightPlay.setVolume(VOLUME * 0.3f);
				MusicNightPlay.play();
				MusicNightPlay.setLooping(true);
				GorodZasipaet.setVolume(VOLUME);
				GorodZasipaet.play();
			} catch (Exception e) {

			}
			Setting.setEtap(2);
			// Roles 1 and 6 get the mafia chat with a prompt to choose a victim. Every other role
			// gets a cleared table and cards that cannot be touched.
			if ((game.rooms.Role == 1) || (game.rooms.Role == 6)) {
				stage.addActor(container);
				SendButton.setDisabled(false);
				Label label = new Label("[#e82200]" + game.local.get("chat_mafii"), skin, "chat");
				label.setAlignment(Align.center);
				Message_to_Press = new Label("[#28ff3d]" + game.local.get("select_player_to_kill"), skin, "chat");
				Message_to_Press.setAlignment(Align.center);
				Message_to_Press.setWrap(true);
				table.clearChildren();
				table.add(label).center().width(540);
				table.row();
				table.add(Message_to_Press).center().width(540);
				Message_to_Press.addAction(Actions.forever(Actions.sequence(
						Actions.alpha(0.2f, 0.5f),
						Actions.alpha(1f, 0.5f)
				)));
			} else {
				table.clearChildren();
				for (RectCart a : Setting.carts) {
					a.setTouchable(Touchable.disabled);
				}
			}
			// The night roles wake 7 s after the city falls asleep. The thief stage comes first if
			// one is in play.
			pendingTask = Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					// An empty task goes into pendingTask first. Each later step stores its own
					// schedule handle there, so DeleteTimer always cancels the latest step.
					pendingTask = new Timer.Task() {
						@Override
						public void run() {
						}
					};
					Gdx.app.log("GameButon","Setting.vor ="+Setting.vor);
					if (!Setting.vor) {
						for (RectCart a : Setting.carts) {
							a.resetRob();
						}
						// Mafia wakes when live mafia or a don is in play. Stage 8 opens, and bots
						// are simulated when no human holds the role.
						if (Setting.numberMafia_real != 0 || Setting.don) {
							Gdx.app.log("Gamebutton ","AwaykMafia.play();");
							AwaykMafia.setVolume(VOLUME);
							AwaykMafia.play();
							game.game.NumberMafiaDoneVoteNight = 0;
							Setting.setEtap(8);
							simulant_igroka();
							boolean enable_carts = true;
							for (RectCart a : Setting.carts) {
								if (a.getFullName().equals(game.rooms.Name) && a.getDie()) {
									enable_carts = false;
								}
							}
							// Only a living role-1 or role-6 player gets the timer and touchable
							// cards. Newcomers see tip 6, or tip 5 when numberMafia is 1.
							if (((game.rooms.Role == 1) && (enable_carts))
									|| ((game.rooms.Role == 6) && (enable_carts))) {
								if (game.rooms.MMR == 0 && numberDie == 0) {
									if (Setting.numberMafia != 1) WindowHelp(6);
									else {
										WindowHelp(5);
									}
								}
								TimerNight();
								for (RectCart a : Setting.carts) {
									a.setTouchable(Touchable.enabled);
								}
							}
							game.steps.ReadMafiaVote();
						} else if (Setting.twoface_real != 2) {
							game.cart.ManiacAwayk.setVolume(VOLUME);
							game.cart.ManiacAwayk.play();
							Setting.setEtap(10);
							pendingTask = Timer.schedule(new Timer.Task() {
								@Override
								public void run() {
									game.cart.ManiacKill.setVolume(VOLUME);
									game.cart.ManiacKill.play();
									if (game.rooms.Role == 5 && Setting.maniac_real) {
										TimerNight();
										for (RectCart a : Setting.carts) {
											a.setTouchable(Touchable.enabled);
										}
									}
									pendingTask =  Timer.schedule(new Timer.Task() {
										@Override
										public void run() {
											pendingTask = new Timer.Task() {
												@Override
												public void run() {}
											};
											game.cart.maniakSoundAwayk.play(VOLUME);
											pendingTask = Timer.schedule(new Timer.Task() {
												@Override
												public void run() {
													game.cart.Bot(5);
												}
											}, 2);
										}
									}, 3);
									game.steps.ReadStepsNight();
								}
							}, 4);
						} else {
							game.cart.TwofaceAwayk.setVolume(VOLUME);
							game.cart.TwofaceAwayk.play();
							pendingTask = Timer.schedule(new Timer.Task() {
								@Override
								public void run() {
									game.cart.TwofaceDo.setVolume(VOLUME);
									game.cart.TwofaceDo.play();
									Setting.setEtap(91);
									if (game.rooms.Role == 9 && Setting.twoface_real != 0) {
										game.game.TimerNight();
										for (RectCart a : Setting.carts) {
											a.setTouchable(Touchable.enabled);
										}
									} else {
										for (RectCart a : Setting.carts) {
											a.setTouchable(Touchable.disabled);
										}
									}
									game.steps.ReadStepsNight();
									game.game.simulant_igroka();
								}
							}, 4);
						}
					}
					else {
						game.cart.VorAwayk.setVolume(VOLUME);
						game.cart.VorAwayk.play();
						pendingTask = Timer.schedule(new Timer.Task() {
							@Override
							public void run() {
								Setting.setEtap(61);
								if (game.rooms.Role == 10 && Setting.vor_real) {
									game.game.TimerNight();
									for (RectCart a : Setting.carts) {
										a.setTouchable(Touchable.enabled);
									}
								} else {
									for (RectCart a : Setting.carts) {
										a.setTouchable(Touchable.disabled);
									}
								}
								game.steps.ReadStepsNight();
								game.game.simulant_igroka();
							}
						}, 4);
					}
			}
			}, 7);
		}
		// Stage 3 moves to voting. Any speaking timer is cancelled, the vote music loops, and
		// CartVoter is set to the first living seat.
		if (Setting.EtapIgri == 3) {
			if (countdownTask!=null){
				DeleteTimer();
				present = false;
			}
			if (MusicGolosovanie != null) GolosovaniePlay = MusicGolosovanie.random();
			if (GolosovaniePlay != null) {
				GolosovaniePlay.setVolume(VOLUME);
				GolosovaniePlay.play();
				GolosovaniePlay.setLooping(true);
			}
			Setting.nextEtap();
			FirstVoter = 0;

			CartVoter = Setting.carts.get(FirstVoter);
			if (CartVoter.getDie()) {
				int k = FirstVoter;
				// Same search as in Monolog: with seat 0 dead, the loop steps on to seat 1, and
				// FirstVoter becomes the seat where it stops.
				while (CartVoter.getDie()) {
					if (k == Setting.numberPlayer - 1) k = 0;
					CartVoter = Setting.carts.get(k);
					FirstVoter = k;
					k++;
				}
			}
			EmulateTime();
		}
	}

	/**
	 * Plays a night role that exists in the game (its Setting flag is set) but has no human holder
	 * (its _real flag is false), when game_style is not 0. The cards are disabled, and after a
	 * random 5 to 8 s night_action runs for it.
	 */
	public void simulant_igroka(){
		if ((Setting.EtapIgri == 61)&&(!Setting.vor_real)&&(Setting.vor)&&(Setting.game_style!=0)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		// The mafia bot acts only when numberMafia is not 0 but no human mafia and no real don are
		// in play.
		if (Setting.game_style!=0&&Setting.EtapIgri==8 && Setting.numberMafia_real==0&&Setting.numberMafia!=0&&!Setting.don_real){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		if (Setting.game_style!=0&&Setting.EtapIgri==91 && (Setting.twoface_real==0&&Setting.twoface!=0)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		if (Setting.game_style!=0&&Setting.EtapIgri==10 && (!Setting.maniac_real&&Setting.maniac)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		if (Setting.game_style!=0&&Setting.EtapIgri==12 && (!Setting.sherif_real&&Setting.sherif)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		if (Setting.game_style!=0&&Setting.EtapIgri==14 && (!Setting.don_real&&Setting.don)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		if (Setting.game_style!=0&&Setting.EtapIgri==16 && (!Setting.med_real&&Setting.med)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
		if (Setting.game_style!=0&&Setting.EtapIgri==18 && (!Setting.putana_real&&Setting.putana)){
			disable_cart();
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.cart.night_action(null, false, true);
					enable_cart();
				}
			}, MathUtils.random(5,8));
		}
	}

	/**
	 * Receives the result of the last-speech dialog and sends it to the server as a LastSpeech
	 * event.
	 */
	public class LastSpeechText implements Input.TextInputListener {

		@Override
		public void input(String text) {
			String lowerText = text.toLowerCase();
			// Empty text and text containing any substring in the fixed list are dropped through
			// canceled(), which does nothing.
			if (!lowerText.equals("") && !lowerText.contains("\u0445\u0443\u0439") && !lowerText.contains("\u043f\u0438\u0437\u0434") && !lowerText.contains("\u0441\u0443\u043a") && !lowerText.contains("\u0431\u043b\u044f") && !lowerText.contains("\u043c\u0443\u0434\u0430")
					&& !lowerText.contains("\u0435\u0431\u0430\u0442") && !lowerText.contains("\u0437\u0430\u0435\u0431\u0438\u0441\u044c") && !lowerText.contains("\u0445\u0443\u0435") && !lowerText.contains("\u0445\u0443\u0451") && !lowerText.contains("\u0437\u0430\u0435\u0431") && !lowerText.contains("\u0437\u0430\u0451\u0431")
					&& !lowerText.contains("\u0435\u0431\u0430\u043b") && !lowerText.contains("\u0443\u0435\u0431\u043e\u043a") && !lowerText.contains("\u0443\u0451\u0431\u043e\u043a") && !lowerText.contains("\u0435\u0431\u0430\u043b") && !lowerText.contains("\u0443\u0435\u0431\u0438\u0449\u0435")
					&& !lowerText.contains("\u0443\u0451\u0431\u0438\u0449\u0435") && !lowerText.contains("\u0435\u0431\u0430\u043d") && !lowerText.contains("\u0435\u0431\u0430\u043d") && !lowerText.contains("\u043e\u0445\u0443\u0435")
					&& !lowerText.contains("\u043f\u0438\u0434\u043e\u0440") && !lowerText.contains("\u0435\u0431\u043d\u0443") && !lowerText.contains("\u0451\u0431\u043d\u0443") && !lowerText.contains("\u0445\u0443\u044f") && !lowerText.contains("\u0445\u0443\u0438")
					&& !lowerText.contains("\u0445\u0443\u0435") && !lowerText.contains("\u0445\u0443\u0451") && !lowerText.contains("\u043f\u0438\u0437\u0442") && !lowerText.contains("\u0435\u0431\u0430\u043d") && !lowerText.contains("\u0443\u0435\u0431\u043e")
					&& !lowerText.contains("\u0443\u0451\u0431\u043e") && !lowerText.contains("\u043c\u0443\u0434\u0430\u043a") && !lowerText.contains("\u0433\u0430\u043d\u0434\u043e\u043d")) {
				// Text that arrives after the icon has been disabled is dropped, so the dialog
				// result is used only while the icon is enabled.
				if (text.equals("") || IconLastSpeech.getTouchable().equals(Touchable.disabled)) {
					canceled();
				} else {
					// Longer speeches are cut to 255 characters. A 300-character text keeps its
					// first 255.
					if (text.length()>255){
						text = text.substring(0,255);
					}
					// The icon is hidden and disabled before sending, so a second dialog opened at
					// the same time is dropped by the check above.
					IconLastSpeech.setTouchable(Touchable.disabled);
					IconLastSpeech.setVisible(false);
					if (IconLastSpeech.hasActions()) {
						IconLastSpeech.removeAction(IconLastSpeech.getActions().get(0));
					}
					JSONObject jsonSend = new JSONObject();
					try {
						jsonSend.put("room", game.wait.RoomID);
						jsonSend.put("text", text);
						jsonSend.put("author", game.rooms.Name);
						// Outside incognito mode authorInc is the word for "number" followed by 0.
						// In incognito mode it carries this player's own seat number, which
						// LastSpeechMessage shows instead of the name.
						if (!Sett.Incognito){
							jsonSend.put("authorInc", game.local.get("number")+" "+0);
						}
						else {
							jsonSend.put("authorInc", game.local.get("number")+" "+game.rooms.Number);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MainMenuScreen.Connect_Class.socket.emit("LastSpeech", jsonSend);
				}
			} else {
				canceled();
			}
		}
		@Override
		public void canceled() {
		}
	}

	/**
	 * Records one mafia night vote for the card named PlayerName. Once every live mafia player and
	 * a real don have voted, it picks the target with the most votes and runs the night action on
	 * it.
	 */
	public synchronized void VoteMafia(JSONObject JSON) throws JSONException {
		RectCart check = null;
		Gdx.app.log("VoteMafia","NEW");
		for (int i =0; i<Setting.carts.size(); i++) {
			RectCart tmp = Setting.carts.get(i);
			if (tmp.getFullName().equals(JSON.getString("PlayerName"))){
				check = tmp;
			}
		}
		check.setMafiaVote();
		NumberMafiaDoneVoteNight++;
		int doninNight;
		if (!Setting.don_real) {
			doninNight = 0;
		}
		else {
			doninNight = 1;
		}
		// The threshold is numberMafia_real plus 1 when a real don plays. With 2 mafia and a don,
		// the third vote closes the vote.
		if (NumberMafiaDoneVoteNight >= Setting.numberMafia_real + doninNight) {
			DeleteTimer();
		game.game.NumberMafiaDoneVoteNight=0;
		Array<RectCart> Ar=new Array<RectCart>();
		int max = 0;
		// Keeps the cards tied at the highest count, resetting each card's count as it goes. Votes
		// A=2, B=2, C=0 leave Ar as [A, B]. With no votes at all, every card ties at 0 and is
		// collected.
		for (int i = 0; i < Setting.carts.size(); i++) {
			RectCart a = Setting.carts.get(i);
			if (a.getMafiaVote()==max) Ar.add(a);
			if (a.getMafiaVote()>max){
				max = a.getMafiaVote();
				Ar.clear();
				Ar.add(a);
			}
			a.resetMafiaVote();
		}
		RectCart drop;
		// A single leader is taken. On a tie the second tied card in seat order is chosen.
		if (Ar.size<=1){
			drop = Ar.get(0);
			game.cart.night_action(drop,false,true);
		}
		else {
			drop = Ar.get(1);
			game.cart.night_action(drop,false,true);
		}
		Gdx.app.log("Mafia", "Should kill:" + drop.getFullName());
		}
	}

	/**
	 * Rethrows any Throwable, checked ones included, without declaring it. The cast is erased at
	 * run time, and the RuntimeException return type lets callers write `throw sneakyThrow(e)`.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Rebuilds the stage on every entry, resumes the current phase, re-adds the cards and buttons,
	 * and checks for a finished game.
	 */
	@Override
	public void show() {
		Gdx.app.log("vis","MyGame show1");
		numberDie = 0;
		for (int i = 0; i < Setting.carts.size(); i++) {
			if (Setting.carts.get(i).getDie())  numberDie++;
		}

		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getHeight(), Gdx.graphics.getWidth());
		// The world is a fixed 800 by 480 area stretched to the screen, which matches every
		// hard-coded position in this class.
		viewport = new StretchViewport(800, 480, camera);
		stage = new MafiaStage(viewport, game.batch);
		if (game.rooms.LastSpeech>0)stage.addActor(IconLastSpeech);
		Gdx.app.log("vis","MyGame show2");

		// Re-entering in stage 3 resumes the speeches. Monolog starts a rotation, or passes the
		// turn on if one was running, and the label then shows whose turn it is.
		if (Setting.EtapIgri == 3) {
			if (numberDie<Setting.numberPlayer) {
				try {
					Monolog();
					if (!Setting.carts.get(IndexOfMonolog).getFullName().equals(game.rooms.Name)) {
						MyTurn = false;
						SendButton.setDisabled(true);
						Message_to_Press = new Label("[#00c81e]" + game.local.get("your_turn_to_talk"), skin, "chat");
						if (Sett.Incognito) {
							Message_to_Press = new Label("[#ff7e68] " + game.local.get("now_talk_player") + " [#ffff80]"
									+ game.local.get("number")+" "+(IndexOfMonolog+1), skin, "chat");
						} else {
							Message_to_Press = new Label("[#ff7e68] " + game.local.get("now_talk_player") + " [#ffff80]" + Setting.carts.get(IndexOfMonolog).getFullName(), skin, "chat");
							Message_to_Press.setWrap(true);
						}
						Message_to_Press.setAlignment(Align.center);
						table.row();
						table.add(Message_to_Press).center().width(300);
						Message_to_Press.addAction(Actions.forever(Actions.sequence(
								Actions.alpha(0.2f, 1.5f),
								Actions.alpha(1f, 1.5f)
						)));
					} else {
						MyTurn = true;
						if (!Setting.getMe(game.rooms.Name).getRob()) SendButton.setDisabled(false);
						Message_to_Press = new Label("[#00c81e]" + game.local.get("your_turn_to_talk"), skin, "chat");
						Message_to_Press.setAlignment(Align.center);
						Message_to_Press.setWrap(true);
						table.row();
						table.add(Message_to_Press).center().width(300);
						Message_to_Press.addAction(Actions.forever(Actions.sequence(
								Actions.alpha(0.2f, 0.5f),
								Actions.alpha(1f, 0.5f)
						)));
					}
				} catch (JSONException e) {
					Gdx.app.log("JSONException", "" + e);
					e.printStackTrace();
				}
			}
		}
		// Checked before the actors are added, so a finished game sets its end stage before the
		// chat and step readers below are chosen.
		EndOrContinueGame();
		fon = new Rectangle(0, 0, 800, 480);

		for (RectCart a : Setting.carts) {
			stage.addActor(a);
		}
		if (!game.rooms.Name.equals("Админ")) {
			stage.addActor(btnSetting);
		} else {
			stage.addActor(btnJournal);
		}
		stage.addActor(btnSound);

		// The server step readers for the speeches and the vote are started only for the stage
		// being entered.
		if (Setting.EtapIgri == 3) {
			stage.addActor(container);
			game.steps.ReadStepsMonolog();
		}
		if (Setting.EtapIgri == 4) {
			stage.addActor(container);
			game.steps.ReadStepsGolos();
		}
		if (Setting.EtapIgri == 6) {
			GameButton();
		}
		if (Setting.EtapIgri==8) {
			stage.addActor(container);
		}
		// A dead player gets the leave button in the top left corner, 170 by 40 at (0,440).
		for (RectCart a: Setting.carts){
			if (a.getFullName().equals(game.rooms.Name)&&a.getDie()){
				LeaveGame.setX(0);
				LeaveGame.setY(440);
				LeaveGame.setWidth(170);
				LeaveGame.setHeight(40);
				LeaveGame.act(1);
				stage.addActor(LeaveGame);
			}
		}
		// The chat panel always starts collapsed on entry. This matches hide(), which also sets
		// chatBig to false.
		container.setTransform(true);
		container.setOrigin(container.getWidth()/2,container.getHeight()/2);
		container.setScaleX(0.5555556f);
		container.setScaleY(0.5555556f);
		// render draws the help over every stage; a help still open takes the click that closes it on this one too
		stage.addActor(GreyI);
		stage.addActor(help);
	}

	/**
	 * Releases every texture, sound and track loaded here, plus the statically held music. Static
	 * assets are freed for every holder of them, since they are shared.
	 */
	@Override
	public void dispose() { // Уничтожаем все
		stage.dispose();
		CartI.dispose();
		MafiaI.dispose();
		MedI.dispose();
		MirnI.dispose();
		SherifI.dispose();
		ManiakI.dispose();
		DonI.dispose();
		PutanaI.dispose();
		BessmertI.dispose();
		TwofaceI.dispose();
		VorI.dispose();
		Barban.dispose();

		end.dispose();
		Round1.dispose();
		MusicNight1.dispose();
		MusicNight2.dispose();
		MusicNight3.dispose();
		Golosovanie1.dispose();
		Golosovanie2.dispose();
		Golosovanie3.dispose();
		GorodZasipaet.dispose();
		ShowMafia.dispose();
		AwaykMafia.dispose();
		AwaykGorod.dispose();

		skin.dispose();
		FonI.dispose();
		FonNight.dispose();
		RamkaSheet.dispose();
		CatCartI.dispose();
		CatMafiaI.dispose();
		CatMedI.dispose();
		CatMirnI.dispose();
		CatSherifI.dispose();
		CatManiakI.dispose();
		CatDonI.dispose();
		CatPutanaI.dispose();
		CatBessmertI.dispose();
		CatTwofaceI.dispose();
		Hat1.dispose();
		Hat2.dispose();
		Hat3.dispose();
		Hat4.dispose();
		Hat5.dispose();
		Hat6.dispose();
		Hat7.dispose();
		Hat8.dispose();
		Hat9.dispose();
		HatGM.dispose();
		HatHoliday.dispose();
		JunHatGreen.dispose();
		JunHatBlue.dispose();
		JunHatRed.dispose();
		JunHatGold.dispose();
		JunHatPurp.dispose();
		JunHatBlack.dispose();
		animSound.dispose();
		kolokol.dispose();
		cash.dispose();
		Gong.dispose();
		buttonSound.dispose();
	}

	/**
	 * render never calls stage.draw or stage.act. Every card and actor visible on this screen is
	 * drawn and advanced by hand with game.batch, between begin and end.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);

		// Advancing by the frame delta and looping makes the voting frame cycle through its 8
		// frames every 0.64 s.
		stateTime += Gdx.graphics.getDeltaTime();
		RamkaFrame = RamkaAnimation.getKeyFrame(stateTime, true);
		game.batch.begin();

		// The night stages get the night background, and every other stage gets the day
		// background.
		if ((Setting.EtapIgri==2)||(Setting.EtapIgri==7)||(Setting.EtapIgri==8)||(Setting.EtapIgri==9)||(Setting.EtapIgri==10)||
				(Setting.EtapIgri==11)||(Setting.EtapIgri==12)||(Setting.EtapIgri==13)||(Setting.EtapIgri==14)||(Setting.EtapIgri==15)
				||(Setting.EtapIgri==16)||(Setting.EtapIgri==17)||(Setting.EtapIgri==18)||(Setting.EtapIgri==19)||(Setting.EtapIgri==20)||(Setting.EtapIgri==81)||
				(Setting.EtapIgri==91)||(Setting.EtapIgri==61)) {
			game.batch.draw(FonNight, 0, 0, 800, 480);
		}
		else {
			game.batch.draw(FonI, 0, 0, 800, 480);
		}

		if (Setting.EtapIgri != 0) {
			if (Setting.EtapIgri == 3) {
				if (present) {
					ParticleKart.draw(game.batch, delta);
				}
			}
			for (int i = 0; i < Setting.carts.size(); i++) {
				RectCart a = Setting.carts.get(i);
				if (a.getFullName().equals(game.rooms.Name) && a.getDie()) {
					LeaveGame.draw(game.batch, 1);
						LeaveGame.act(Gdx.graphics.getDeltaTime());
				}
				// A player always sees their own role, and sees the role of dead cards marked to
				// be shown.
				if ((a.getDie()&&a.getShow_showdie())||a.getFullName().equals(game.rooms.Name)){
					game.batch.draw(a.getSkinRole(), a.getX(), a.getY(),70, 100);
					if (a.getDie()) game.batch.draw(DeathI, a.getX(), a.getY() + 23,70, 58);
				}
				else {
					// Mafia players see each other: roles 1 and 6 see 1 and 6, and also 9 unless
					// twoface_real is 1. Role 9 sees 1 and 6 under the same condition.
					if ((game.rooms.Role == 1 && a.getMafia() == 1)
							|| (game.rooms.Role == 6 && a.getMafia() == 1)
							|| (game.rooms.Role == 1 && a.getMafia() == 6)
							|| (game.rooms.Role == 6 && a.getMafia() == 6)
							|| (game.rooms.Role == 1 && Setting.twoface_real != 1 && a.getMafia() == 9)
							|| (game.rooms.Role == 6 && Setting.twoface_real != 1 && a.getMafia() == 9)
							|| (game.rooms.Role == 9 && Setting.twoface_real != 1 && a.getMafia() == 1)
							|| (game.rooms.Role == 9 && Setting.twoface_real != 1 && a.getMafia() == 6)) {
						game.batch.draw(a.getSkinRole(), a.getX(), a.getY(),70, 100);
					} else {
						// At the end stages (30, 31, 32, 77) the card back is skipped, because the
						// block below draws every role face up.
						if (Setting.EtapIgri!=30&&Setting.EtapIgri!=31&&Setting.EtapIgri!=32&&Setting.EtapIgri!=77) {
							game.batch.draw(a.getSkinShirt(), a.getX(), a.getY(), 70, 100);
						}

					}
					if (a.getDie()) {
						game.batch.draw(DeathI, a.getX(), a.getY() + 23,70, 58);
					}
				}
				if (Setting.EtapIgri==30||Setting.EtapIgri==31||Setting.EtapIgri==32||Setting.EtapIgri==77){
					game.batch.draw(a.getSkinRole(), a.getX(), a.getY(),70, 100);
					if (a.getDie()) {
						game.batch.draw(DeathI, a.getX(), a.getY() + 23,70, 58);
					}
				}

				if (a.getBot() && !a.getDie()) {
					game.batch.draw(BotI, a.getX() + 10, a.getY() + 30, 50, 50);
				}
				if (a.getRob() && !a.getDie() && Setting.EtapIgri!=30 && Setting.EtapIgri!=31 && Setting.EtapIgri!=32 && Setting.EtapIgri!=77) {
					game.batch.draw(RobI, a.getX(),a.getY(),70,100);
				}
				// The hat sits at the top right, or mirrored at the top left when getLeftHat is
				// set. The draw overload with flipX true does the mirroring.
				if (a.getHat()!=null) {
					if (!a.getLeftHat()) {
						game.batch.draw(a.getHat(), a.getX() + 50, a.getY() + 80, 40, 40);
					} else game.batch.draw(a.getHat(),a.getX()-20,a.getY() + 80,40,40,0,0,a.getHat().getWidth(),a.getHat().getHeight(),true,false);
				}
				if (a.getMedal()!=null) {
					game.batch.draw(a.getMedal(), a.getX(), a.getY(), 70, 70);
				}
			}
		}
		// Voting overlays: the animated frame on the current voter, crosses on cards that have
		// voted, and each card's vote count.
		if (Setting.EtapIgri == 4 || Setting.EtapIgri == 5) {
			for (int i = 0; i < Setting.carts.size(); i++) {
				RectCart a = Setting.carts.get(i);
				if (Setting.EtapIgri == 4) {
					// The 82 by 114 frame sits 6 px left of and 7 px below the 70 by 100 card, so
					// it surrounds it with a margin on every side.
					game.batch.draw(RamkaFrame, CartVoter.getX() - 6, CartVoter.getY() - 7, 82, 114);
					if (a.getGolosoval()) {
						game.batch.draw(KrestI, a.getX() + 10, a.getY() + 30, 50, 50);
					}
				}
				if (a.getReVote() && !a.getDie() && !Sett.GolosProtiv) {
					game.batch.draw(KrestI, a.getX(), a.getY(), 70, 70);
				}
				// Counts above 9 are drawn without the small frame. Dead or re-vote cards show no
				// count at all.
				if (a.getVote()>9 || a.getReVote() || a.getDie()) {
					if (!a.getReVote()&&!a.getDie()) {
						game.fontVote.draw(game.batch, Integer.toString(a.getVote()), a.getX() + 17, a.getY() + 53);
					}
				} else {
					game.batch.draw(game.game.skin.getRegion("new_ramka"),a.getX()+23,a.getY()+30,25,29);
					if (a.getVote()!=0) {
						game.fontVote.draw(game.batch, Integer.toString(a.getVote()), a.getX() + 26, a.getY() + 58);
					}
					else {
						game.fontVoteW.draw(game.batch, Integer.toString(a.getVote()), a.getX() + 25, a.getY() + 58);
					}
				}
			}
		}
		if (Setting.EtapIgri != 0) {
			for (int i = 0; i < Setting.carts.size(); i++) {
				RectCart a = Setting.carts.get(i);
				if (a.getNamed()) {
					// Short names up to 4 characters are centred by moving 7 px left per
					// character: x+28 for 1 character down to x+7 for 4. Longer names are not
					// drawn.
					switch (a.getShortName().length()) {
						case 1:
							game.font.draw(game.batch, a.getShortName(), a.getX() + 28, a.getY() + 100);
							break;
						case 2:
							game.font.draw(game.batch, a.getShortName(), a.getX() + 21, a.getY() + 100);
							break;
						case 3:
							game.font.draw(game.batch, a.getShortName(), a.getX() + 14, a.getY() + 100);
							break;
						case 4:
							game.font.draw(game.batch, a.getShortName(), a.getX() + 7, a.getY() + 100);
							break;
						default:
							break;
					}
				} else {
					// Unnamed cards show their 1-based seat number. From seat 10 on, index 9 and
					// up, the two digits start 8 px further left.
					if (Setting.carts.indexOf(a)>=9){
						game.fontNumber.draw(game.batch, Integer.toString(Setting.carts.indexOf(a)+1), a.getX() + 17, a.getY() + 95);
					}
					else {
						game.fontNumber.draw(game.batch, Integer.toString(Setting.carts.indexOf(a)+1), a.getX() + 25, a.getY() + 95);
					}
				}
			}
		}

		// Opponents' rank icons appear only in stage 3, when rank display is on, Mod is 0 and
		// incognito is off, and never for bots, the dead or this player.
		if ((Setting.EtapIgri==3 && !selectForgot) && !enterName) {
			if (game.rooms.SeeRang && game.rooms.Mod == 0 && !Sett.Incognito){
				for (int i = 0; i < Setting.carts.size(); i++) {
					RectCart a = Setting.carts.get(i);
					if (!a.getFullName().equals(game.rooms.Name) && !a.getBot() && !a.getDie()) {
						game.batch.draw(skin.getRegion("Lvl" + a.getRang()), a.getX() + 15, a.getY() + 30, 40, 40);
					}
				}
			}
			container.draw(game.batch, 1);
			container.act(Gdx.graphics.getDeltaTime());
			if (chatBig){
				chatText.draw(game.batch,1);
				SendButton.draw(game.batch,1);
			}
		}
		if (Setting.EtapIgri==77) {
			LeaveGame.draw(game.batch, 1);
			LeaveGame.act(Gdx.graphics.getDeltaTime());
			container.draw(game.batch, 1);
			container.act(Gdx.graphics.getDeltaTime());
			if (chatBig){
				chatText.draw(game.batch,1);
				SendButton.draw(game.batch,1);
			}
		}

		if ((Setting.EtapIgri==4) && Sett.GolosProtiv) {
			container.draw(game.batch, 1);
			container.act(Gdx.graphics.getDeltaTime());
		}

		if ((Setting.EtapIgri==4) && !Sett.GolosProtiv) {
			container.draw(game.batch, 1);
			container.act(Gdx.graphics.getDeltaTime());
		}

		if (Setting.EtapIgri==8) {
			if ((game.rooms.Role != 1)&&(game.rooms.Role != 6)) {
				game.batch.draw(FonRamka, 175, 115, 450, 250);
				game.fontGame.draw(game.batch, game.local.get("mafia_act1"), 260, 275);
				game.fontGame.draw(game.batch, game.local.get("mafia_act2"), 345, 235);
			}
		}
		// Mafia members see the running mafia vote count on each card and their own countdown.
		if (Setting.EtapIgri==8&&game.rooms.Role==1||
				Setting.EtapIgri==8&&game.rooms.Role==6){
			for (int i = 0; i < Setting.carts.size(); i++) {
				RectCart a = Setting.carts.get(i);
				if (a.getMafiaVote()>9 || a.getDie()) {
					if (!a.getReVote()&&!a.getDie()) {
						game.fontVote.draw(game.batch, Integer.toString(a.getMafiaVote()), a.getX() + 17, a.getY() + 40);
					}
				} else if (a.getMafiaVote() != 0) {
					game.fontVote.draw(game.batch, Integer.toString(a.getMafiaVote()), a.getX() + 28, a.getY() + 40);
				}
				else {
					game.fontVoteW.draw(game.batch,Integer.toString(a.getMafiaVote()),a.getX()+27,a.getY()+40);
				}
			}
			// Two-digit times start at x+15 and single digits at x+25, so both look centred in the
			// 70 px box.
			game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
			if (time >= 10) {
				game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
			} else {
				game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
			}


			container.draw(game.batch, 1);
			container.act(Gdx.graphics.getDeltaTime());
			if (chatBig){
				chatText.draw(game.batch,1);
				SendButton.draw(game.batch,1);
			}

		}
		if (Setting.EtapIgri==61){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			if (game.rooms.Role!=10) {
				game.fontGame.draw(game.batch, game.local.get("vor_act1"), 250, 275);
				game.fontGame.draw(game.batch, game.local.get("vor_act2"), 260, 235);
			}
			else {
				game.fontGame.draw(game.batch, game.local.get("indicate_who_act"), 250, 275);
				game.fontGame.draw(game.batch, game.local.get("you_want_to_rob"), 270, 235);
			}
		}
		if (Setting.EtapIgri==91&&game.rooms.Role == 9){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			if (Setting.twoface!=1) {
				game.fontGame.draw(game.batch, game.local.get("indicate_who_act"), 250, 275);
				game.fontGame.draw(game.batch, game.local.get("you_want_to_kill"), 280, 235);
			}
			else {
				game.fontGame.draw(game.batch, game.local.get("indicate_who_act"), 250, 275);
				game.fontGame.draw(game.batch, game.local.get("you_want_to_check"), 270, 235);
			}
		}
		if (Setting.EtapIgri==91&&game.rooms.Role!=9){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			game.fontGame.draw(game.batch, game.local.get ("twoface_act1"), 260, 275);
			game.fontGame.draw(game.batch, game.local.get ("twoface_act2"), 355, 235);
		}

		if (Setting.EtapIgri==10&&game.rooms.Role!=5){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			// When the second line's text is "!", the first line is drawn alone and lower, at y
			// 255.
			if (game.local.get ("man_act2").equals("!")) {
				game.fontGame.draw(game.batch, game.local.get ("man_act1"), 260, 255);
			}
			else {
				game.fontGame.draw(game.batch, game.local.get ("man_act1"), 260, 275);
				game.fontGame.draw(game.batch, game.local.get ("man_act2"), 345, 235);
			}

		}
		if (Setting.EtapIgri==10&&game.rooms.Role==5){

			game.batch.draw(FonRamka, 175, 115, 450, 250);
			if (!Setting.maniacWithBandage) {
				game.fontGame.draw(game.batch, game.local.get("indicate_who_act"), 245, 270);
				game.fontGame.draw(game.batch, game.local.get("you_want_to_kill"), 295, 225);
			}
			else {
				game.fontGame.draw(game.batch, game.local.get("indicate_who_act"), 245, 305);
				game.fontGame.draw(game.batch, game.local.get ("you_want_to_kill"), 295, 265);
				game.fontWhite.draw(game.batch, game.local.get ("or_click_yourself"), 230, 225);
				game.fontWhite.draw(game.batch, game.local.get ("вылечиться"), 315, 185);
			}
		}
		if (Setting.EtapIgri==12&&game.rooms.Role!=4){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			if (game.local.get ("sherif_act2").equals("!")) {
				game.fontGame.draw(game.batch, game.local.get ("sherif_act1"), 260, 255);
			}
			else {
				game.fontGame.draw(game.batch, game.local.get ("sherif_act1"), 260, 275);
				game.fontGame.draw(game.batch, game.local.get ("sherif_act2"), 355, 235);
			}
		}
		if (Setting.EtapIgri==12&&game.rooms.Role==4){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			game.fontGame.draw(game.batch, game.local.get ("select_who_act"), 270, 275);
			game.fontGame.draw(game.batch, game.local.get ("want_to_check"), 270, 235);
		}
		if (Setting.EtapIgri==14&&game.rooms.Role!=6){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			if (game.local.get("don_act2").equals("!")) {
				game.fontGame.draw(game.batch, game.local.get("don_act"), 270, 255);
			}
			else {
				game.fontGame.draw(game.batch, game.local.get("don_act"), 270, 275);
				game.fontGame.draw(game.batch, game.local.get("don_act2"), 355, 235);
			}
		}
		if (Setting.EtapIgri==14&&game.rooms.Role==6){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			game.fontGame.draw(game.batch, game.local.get ("indicate_who_act"), 260, 275);
			game.fontGame.draw(game.batch,game.local.get ("want_to_check"),260,235);
		}
		if (Setting.EtapIgri==16&&game.rooms.Role==3) {
			for (RectCart a:Setting.carts){
				if (a.getHeal()){
					game.batch.draw(KrestI, a.getX(), a.getY(), 70, 80);
				}
			}
				game.batch.draw(FonRamka, 175, 115, 450, 250);
				game.fontGame.draw(game.batch, game.local.get ("indicate_who_act"), 240, 275);
				game.fontGame.draw(game.batch, game.local.get ("you_want_to_heal"), 270, 235);
		}
		if (Setting.EtapIgri==16&&game.rooms.Role!=3){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			game.fontGame.draw(game.batch, game.local.get ("doc_act1"), 300, 275);
			game.fontGame.draw(game.batch, game.local.get ("doc_act2"), 320, 235);
		}
		if (Setting.EtapIgri==18&&game.rooms.Role==7) {
			for (RectCart a: Setting.carts){
				if (a.getSex()){
					game.batch.draw(KrestI, a.getX(), a.getY(), 70, 80);
				}
			}
				game.batch.draw(FonRamka, 175, 115, 450, 250);
				game.fontGame.draw(game.batch, game.local.get("indicate_putana"), 240, 275);
				game.fontGame.draw(game.batch, game.local.get("you_want_to_sex"), 300, 235);
		}
		if (Setting.EtapIgri==18&&game.rooms.Role!=7){
			game.batch.draw(FonRamka, 175, 115, 450, 250);
			game.fontGame.draw(game.batch, game.local.get("putana_act1"), 280, 275);
			game.fontGame.draw(game.batch, game.local.get("putana_act2"), 220, 235);
		}
		if (Setting.EtapIgri==30){
			game.batch.draw(FonRamka, 175, 115, 450, 180);
			LeaveGame.draw(game.batch, 1);
			LeaveGame.act(Gdx.graphics.getDeltaTime());
			btnStartChat.draw(game.batch, 1);
			btnStartChat.act(Gdx.graphics.getDeltaTime());
			game.fontGame.draw(game.batch, game.local.get("mirnie_win"), 290, 213);
		}
		if (Setting.EtapIgri==31) {
			game.batch.draw(FonRamka, 175, 115, 450, 180);
			LeaveGame.draw(game.batch, 1);
				LeaveGame.act(Gdx.graphics.getDeltaTime());
			btnStartChat.draw(game.batch, 1);
			btnStartChat.act(Gdx.graphics.getDeltaTime());
			game.fontGame.draw(game.batch,game.local.get("mafia_win"),300,210);
		}
		if (Setting.EtapIgri == 32) {
			game.batch.draw(FonRamka, 175, 115, 450, 180);
			LeaveGame.draw(game.batch, 1);
			LeaveGame.act(Gdx.graphics.getDeltaTime());
			btnStartChat.draw(game.batch, 1);
			btnStartChat.act(Gdx.graphics.getDeltaTime());
			game.fontGame.draw(game.batch, game.local.get("maniac_win"), 290, 210);
		}
		if (selectForgot){
			game.batch.draw(FonRamka, 175, 115, 450, 180);
			game.fontGame.draw(game.batch,"Выберите свою карту",270,225);
			game.fontGame.draw(game.batch,"Чтобы узнать роль",280,195);
		}
		if (enterName){
			game.batch.draw(FonRamka, 175, 115, 450, 180);
			game.fontGame.draw(game.batch,"Выберите свою карту",270,225);
			game.fontGame.draw(game.batch,"Чтобы ввести имя",280,195);
		}

		// Outside a speaking rotation and outside voting, the timer shows only for the role acting
		// in the current night stage. During those two phases it shows only on this client's own
		// turn.
		if (!((Setting.EtapIgri==3&&present)) && Setting.EtapIgri != 4) {
			if (((Setting.EtapIgri == 8) && (game.rooms.Role == 1)) || ((Setting.EtapIgri == 8) && (game.rooms.Role == 6))) {
				game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
				if (time >= 10) {
					game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
				} else {
					game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
				}
			} if ((Setting.EtapIgri == 10&&game.rooms.Role==5)||(Setting.EtapIgri == 12&&game.rooms.Role==4)
					||(Setting.EtapIgri == 14&&game.rooms.Role==6)||(Setting.EtapIgri == 16&&game.rooms.Role==3)
					||(Setting.EtapIgri == 18&&game.rooms.Role==7)||(Setting.EtapIgri == 91&&game.rooms.Role==9)
					||(Setting.EtapIgri == 61&&game.rooms.Role==10)) {
				game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
				if (time >= 10) {
					game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
				} else {
					game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
				}
			}
		}
		else {
			if (MyTurn) {
				game.batch.draw(PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
				if (time >= 10) {
					game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 15, btnPause.getY() + 44);
				} else {
					game.fontVote.draw(game.batch, Integer.toString(time), btnPause.getX() + 25, btnPause.getY() + 44);
				}
			}
		}
		// The sound icon reflects VOLUME, which SoundListner switches between 0 and 1.
		if (VOLUME==0){
			game.batch.draw(SoundOffI, btnSound.getX(), btnSound.getY(), btnSound.getWidth(), btnSound.getHeight());
		}
		else {
			game.batch.draw(SoundOnI, btnSound.getX(), btnSound.getY(), btnSound.getWidth(), btnSound.getHeight());
		}

		// Pop-ups from other screens are drawn here only while they are in this stage, because the
		// stage itself is never drawn.
		if (stage.getActors().contains(game.rooms.MessageFromFriend,true)){
			game.rooms.MessageFromFriend.draw(game.batch,1);
			game.rooms.MessageFromFriend.act(Gdx.graphics.getDeltaTime());
			game.rooms.GreyIMessage.draw(game.batch, 1);
			game.rooms.GreyIMessage.act(Gdx.graphics.getDeltaTime());
		}
		if (stage.getActors().contains(game.rooms.rewardTask,true)){
			game.rooms.rewardTask.draw(game.batch,1);
			game.rooms.rewardTask.act(Gdx.graphics.getDeltaTime());
		}
		if (stage.getActors().contains(game.rooms.InviteToFriendship,true)){
			game.rooms.InviteToFriendship.draw(game.batch,1);
			game.rooms.InviteToFriendship.act(Gdx.graphics.getDeltaTime());
			game.rooms.GreyIinvite.draw(game.batch, 1);
			game.rooms.GreyIinvite.act(Gdx.graphics.getDeltaTime());
		}

		message.draw(game.batch,1);
		message.act(Gdx.graphics.getDeltaTime());
		messageGreen.draw(game.batch,1);
		messageGreen.act(Gdx.graphics.getDeltaTime());
		if (help!=null) {
			GreyI.draw(game.batch, 1);
			GreyI.act(Gdx.graphics.getDeltaTime());
			help.draw(game.batch, 1);
			help.act(Gdx.graphics.getDeltaTime());
			helpLabel.draw(game.batch,1);
			helpLabel.act(Gdx.graphics.getDeltaTime());
		}
			if (stage.getActors().contains(AdminMessage,true)){
				AdminMessage.draw(game.batch,1);
				AdminMessage.act(Gdx.graphics.getDeltaTime());
		}
		if (stage.getActors().contains(IconLastSpeech,true)){
			if (IconLastSpeech.isVisible()) {
				IconLastSpeech.draw(game.batch, 1);
				IconLastSpeech.act(Gdx.graphics.getDeltaTime());
			}
		}
		if (stage.getActors().contains(LastSpeechWindow,true)){
			LastSpeechWindow.draw(game.batch,1);
			LastSpeechWindow.act(Gdx.graphics.getDeltaTime());
		}
		// The admin sees the admin button and window in place of the settings button and window.
		if (!game.rooms.Name.equals("Админ")) {
			game.batch.draw(Sett.textureBtnRoleInRoom, btnSetting.getX(), btnSetting.getY(), btnSetting.getWidth(), btnSetting.getHeight());
			if (stage.getActors().contains(SettingWindow, true)) {
				SettingWindow.draw(game.batch, 1);
				SettingWindow.act(Gdx.graphics.getDeltaTime());
			}
			if (stage.getActors().contains(AnimStartWindow, true)) {
				AnimStartWindow.draw(game.batch, 1);
				AnimStartWindow.act(Gdx.graphics.getDeltaTime());
			}
		} else {
			game.batch.draw(Sett.PlusI, btnJournal.getX(), btnJournal.getY(), btnJournal.getWidth(), btnJournal.getHeight());
			if (stage.getActors().contains(AdminWindow, true)) {
				AdminWindow.draw(game.batch, 1);
				AdminWindow.act(Gdx.graphics.getDeltaTime());
			}
			if (stage.getActors().contains(AnimStartWindow, true)) {
				AnimStartWindow.draw(game.batch, 1);
				AnimStartWindow.act(Gdx.graphics.getDeltaTime());
			}
		}
		if (stage.getActors().contains(PlayerInfo,true)){
			PlayerInfo.draw(game.batch,1);
			PlayerInfo.act(Gdx.graphics.getDeltaTime());
		}
		if (stage.getActors().contains(AgreeInfo,true)){
			AgreeInfo.draw(game.batch,1);
			AgreeInfo.act(Gdx.graphics.getDeltaTime());
		}
		game.batch.end();
	}

	/**
	 * Only the viewport needs updating, since the world stays 800 by 480.
	 */
	@Override
	public void resize(int width, int height) {
		Gdx.app.log("ScreenCycle", "resize");
		viewport.update(width, height);
	}

	@Override
	public void pause() {
		Gdx.app.log("ScreenCycle", "pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("ScreenCycle", "resume");

	}

	/**
	 * Leaving the screen collapses the chat and removes the input widgets, so the next show()
	 * starts with the small panel.
	 */
	@Override
	public void hide() {
		Gdx.app.log("ScreenCycle", "hide");
		SendButton.remove();
		chatText.remove();
		container.setOrigin(container.getWidth()/2,container.getHeight()/2);
		container.setScaleX(0.5555556f);
		container.setScaleY(0.5555556f);
		chatBig = false;
	}

}
