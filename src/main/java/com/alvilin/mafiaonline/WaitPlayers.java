/*
 * Runs the waiting-room screen shown until the match starts and control passes to the game screen.
 * show builds the stage: two cross-fading backgrounds with rotating tips on a one-second timer, an
 * exit button, the player's role, and a panel of game-style and role icons whose taps open
 * infoWindow. Room updates arrive through updateRoom by type code: 0 a player left, 1 a player
 * joined, 2 the room filled (ready prompt plus player data), 3 one player is ready. When every
 * player is ready, setGame lays out the cards and fills them from the arrays getSettingOfPlayers
 * stored, so a type 2 must come before the final type 3.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.ActorListener.ActorListener;
import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.TableInRoomScreen;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Экран для нахождения пользователя в ожидании других игроков, до тех пор пока не начнет игра
 * 
 */
public class WaitPlayers implements Screen {
    final Mafia game;
    static String Name_of_server;
    /**
     * The ten-second auto-leave task scheduled by WindowReady; pressing Ready or a player leaving
     * cancels it. It stays null until WindowReady first runs, so the Ready handler depends on the
     * prompt having been opened that way.
     */
    public Timer.Task TimerReady;
    /**
     * Static and rebuilt by each constructor call; WindowReady puts it in the ready window and
     * sizes that window from its 350 by 100 bounds.
     */
    public static TextButton ReadyButton;
    /**
     * Sent as the "id" field of the ReadyToStart and LeaveServer messages, and shown at the top of
     * the screen unless incognito mode is on.
     */
    public static String RoomID;
    private Table container;
    /**
     * Room capacity, used as the "from" count in both titles and as the target numberReady must
     * reach in updateRoom before the game starts.
     */
    public static int numberPlayers;
    /**
     * Current head count; updateRoom type 1 adds one and type 0 removes one.
     */
    public static int numberPlayersInRoom;
    /**
     * Ready confirmations counted by updateRoom type 3; reset to zero when a player leaves and
     * when the game starts.
     */
    public static int numberReady;
    /**
     * Static labels created in the constructor, filled in show and rewritten by updateRoom; the
     * [#...] parts of their text are color markup tags.
     */
    public static Label TitleOfRoom;
    public static Label TitleReady;
    /**
     * Busy flag for updateRoom: a new call spins until it is false before entering its switch.
     */
    static boolean FLAG_ASYNC_TASCK = false;
    /**
     * Disabled after one press and when the ready timer expires, so the button cannot send
     * LeaveServer a second time.
     */
    public TextButton ExitButton;
    public TextButton HelpText;
    /**
     * Overlay of the ready window only; WindowHelp and infoWindow declare local overlays of the
     * same name, so they never touch this field.
     */
    Image GreyI;
    RectCart CartRg;
	/** Шаг между картами по периметру стола*/
    float numberCart;
    /**
     * Carry-over used by setGame: the part of the previous side left after its last card,
     * subtracted so the numberCart spacing continues across the corner into the next side.
     */
    float R;
    /**
     * Offsets of the last card placed on sides one to seven; setGame zeroes them, together with R,
     * before each layout.
     */
    float Rc1;
    float Rc2;
    float Rc3;
    float Rc4;
    float Rc5;
    float Rc6;
    float Rc7;

	/** Сам экран ожидания*/
    public Stage stage;
    /**
     * Two full-screen layers, with background2 added under background; hintCycle swaps their
     * textures and cross-fades between them. Both start with the same game texture.
     */
    public Image background;
    public Image background2;
    Skin skin;
    OrthographicCamera camera;
    /**
     * One-second task built in show that steps time and drives the background swaps and tip
     * changes; hide and the game start cancel it.
     */
    public Timer.Task hintCycle;
    Table table;
    public Timer.Task hintTimer;
    /**
     * Forty localized tips filled by the constructor; show and hintCycle each pick one at random.
     */
    public Array<String> ArrayHelp;
    public TextButton vk;
    Viewport viewport;
    /**
     * Countdown driven by hintCycle; show starts it at 10 and the cycle sets it to 12 after its
     * last swap.
     */
    public int time;
    /**
     * The ready window; it stays non-null after being removed from the stage, which is why
     * updateRoom also checks stage membership before reopening it.
     */
    public Window window;
    /**
     * Latest windows built by WindowHelp and infoWindow; their close listeners read these fields
     * at tap time.
     */
    public Window help;
    public Window info;

    /**
     * Конструктор класса
     * 
     * Создает окно для ожидания игроков
     * 
     * @param game Главный класс игры
     * 
     */
    public WaitPlayers(final Mafia game) {
        // Builds the widgets that outlive a single show: both backgrounds, the tips, the title
        // labels, the social button and the static Ready button. show builds a new stage and
        // attaches them each time the screen is shown.
        this.game = game;
        background = new Image(game.game.FonI);
        background.setFillParent(true);
        background2 = new Image(game.game.FonI);
        background2.setFillParent(true);
        skin = game.game.skin;
        ArrayHelp = new Array<String>();
        ArrayHelp.add(Mafia.local.get("education1"));
        ArrayHelp.add(Mafia.local.get("education2"));
        ArrayHelp.add(Mafia.local.get("education3"));
        ArrayHelp.add(Mafia.local.get("education4"));
        ArrayHelp.add(Mafia.local.get("education5"));
        ArrayHelp.add(Mafia.local.get("education6"));
        ArrayHelp.add(Mafia.local.get("education7"));
        ArrayHelp.add(Mafia.local.get("education8"));
        ArrayHelp.add(Mafia.local.get("education9"));
        ArrayHelp.add(Mafia.local.get("education10"));
        ArrayHelp.add(Mafia.local.get("education11"));
        ArrayHelp.add(Mafia.local.get("education12"));
        ArrayHelp.add(Mafia.local.get("education13"));
        ArrayHelp.add(Mafia.local.get("education14"));
        ArrayHelp.add(Mafia.local.get("education15"));
        ArrayHelp.add(Mafia.local.get("education16"));
        ArrayHelp.add(Mafia.local.get("education17"));
        ArrayHelp.add(Mafia.local.get("education18"));
        ArrayHelp.add(Mafia.local.get("education19"));
        ArrayHelp.add(Mafia.local.get("education20"));
        ArrayHelp.add(Mafia.local.get("education21"));
        ArrayHelp.add(Mafia.local.get("education22"));
        ArrayHelp.add(Mafia.local.get("education23"));
        ArrayHelp.add(Mafia.local.get("education24"));
        ArrayHelp.add(Mafia.local.get("education25"));
        ArrayHelp.add(Mafia.local.get("education26"));
        ArrayHelp.add(Mafia.local.get("education27"));
        ArrayHelp.add(Mafia.local.get("education28"));
        ArrayHelp.add(Mafia.local.get("education29"));
        ArrayHelp.add(Mafia.local.get("education30"));
        ArrayHelp.add(Mafia.local.get("education31"));
        ArrayHelp.add(Mafia.local.get("education32"));
        ArrayHelp.add(Mafia.local.get("education33"));
        ArrayHelp.add(Mafia.local.get("education34"));
        ArrayHelp.add(Mafia.local.get("education35"));
        ArrayHelp.add(Mafia.local.get("education36"));
        ArrayHelp.add(Mafia.local.get("education37"));
        ArrayHelp.add(Mafia.local.get("education38"));
        ArrayHelp.add(Mafia.local.get("education39") + " ");
        ArrayHelp.add(Mafia.local.get("education40") + " ");
        TitleOfRoom = new Label("", skin);
        TitleReady = new Label("", skin);
        vk = new TextButton("", skin, "vk");
        ReadyButton = new TextButton(Mafia.local.get("ready"), skin.get(TextButton.TextButtonStyle.class));
        ReadyButton.setWidth(350);
        ReadyButton.setHeight(100);
        // Cancels the auto-leave timer first, so the ten-second task cannot send LeaveServer after
        // the player has confirmed; then sends ReadyToStart with the room id and closes the
        // prompt. If putting the id fails, the stack trace is printed and the message still goes
        // out without it.
        ReadyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                TimerReady.cancel();
                game.game.buttonSound.play(game.game.VOLUME);
                JSONObject data = new JSONObject();
                try {
                    data.put("id", RoomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("ReadyToStart", data);
                window.remove();
                GreyI.remove();
            }

        });
    }

    /**
     * Создает окно подсказки для указанного шага обучения
     */
    public void WindowHelp(int step) {
        // Local overlay that shadows the GreyI field and dims the screen at half gray and half
        // alpha; a tap on it closes this tip.
        Image GreyI = new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        help = new Window(game.local.get("helper"), skin, "Help");
        help.setKeepWithinStage(false);
        Label text = new Label("", game.game.skin, "chatAuthtor");
        text.setWrap(true);
        text.setAlignment(Align.center);
        // Step 1 puts Setting.numberPlayer into the text; a step outside 1 to 4 leaves the label
        // empty.
        switch (step) {
            case 1:
                text.setText(game.local.get("wait_helper1") + " " + Setting.numberPlayer + " "
                        + game.local.get("wait_helper2"));
                break;
            case 2:
                text.setText(game.local.get("wait_helper3"));
                break;
            case 3:
                text.setText(game.local.get("wait_helper4"));
                break;
            case 4:
                text.setText(game.local.get("wait_helper5"));
                break;
            default:
                break;
        }
        help.add(text).pad(30).center().width(680);
        // Fixed 700 by 100 window at (15, 15) in the 800 by 480 world.
        help.setSize(700, 100);
        help.setPosition(15, 15);
        stage.addActor(GreyI);
        stage.addActor(help);
        // Pop-in: jump to 10 percent scale, grow to full in 0.2 s, then dip to 95 percent and back
        // in 0.1 s each. No origin is set here, so the window scales from its bottom-left corner.
        help.addAction(sequence(scaleTo(.1f, .1f), sequence(
                scaleTo(1f, 1f, .2f),
                scaleTo(0.95f, 0.95f, 0.1f),
                scaleTo(1f, 1f, 0.1f))));
        GreyI.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                help.remove();
                GreyI.remove();
                return true;
            }
        });
    }

    /**
     * Создает окно с кнопкой готов и таймером отсчета времени готовности
     */
    public void WindowReady() {
        // Opens the modal ready prompt: a sound, a dimming overlay kept in the GreyI field, and a
        // window holding ReadyButton, then starts the ten-second auto-leave timer.
        game.cart.maniakSound.play();
        GreyI = new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        window = new Window("", skin);
        window.setKeepWithinStage(false);
        window.center();
        window.add(ReadyButton).width(350).height(100).center();
        stage.addActor(GreyI);
        stage.addActor(window);
        // The window is 430 by 160 (button plus 80 and plus 60). The origin at its center (215,
        // 80) makes the pop-in grow from the middle, and the position (400 - 215, 240 - 80) =
        // (185, 160) centers it in the 800 by 480 stage.
        window.setOrigin((ReadyButton.getWidth() + 80) / 2, (ReadyButton.getHeight() + 60) / 2);
        window.setSize(ReadyButton.getWidth() + 80, ReadyButton.getHeight() + 60);
        window.setPosition(stage.getWidth() / 2 - window.getWidth() / 2, stage.getHeight() / 2 - window.getHeight()
                / 2);
        // If Ready is not pressed within 10 seconds, the exit button is disabled, LeaveServer is
        // sent with the room id, and the prompt closes. Cancelling TimerReady in the Ready handler
        // or in updateRoom type 0 stops this.
        TimerReady = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ExitButton.setDisabled(true);
                game.game.buttonSound.play(game.game.VOLUME);
                JSONObject data = new JSONObject();
                try {
                    data.put("id", RoomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("LeaveServer", data);
                window.remove();
                GreyI.remove();
            }

        }, 10);
        window.addAction(sequence(scaleTo(.1f, .1f), sequence(
                scaleTo(1f, 1f, .2f),
                scaleTo(0.95f, 0.95f, 0.1f),
                scaleTo(1f, 1f, 0.1f))));
    }


    public void dispose() {
    }

    /**
     * Разбор данных об игроках текущей игры
     * @param data Объект игровых настроек
     */
    public void getSettingOfPlayers(JSONObject data) {
        // Each array is indexed by seat, so index i in every array describes the same player;
        // setGame later reads index i for card i. A missing key or wrong type throws
        // JSONException, which sneakyThrow passes on unchanged to updateRoom's caller, while the
        // fields already assigned keep their new values.
        try {
            Setting.PlayersName = data.getJSONArray("NamePlayers");
            Setting.PlayersRole = data.getJSONArray("RolePlayers");
            Setting.PlayersMMR = data.getJSONArray("MMRPlayers");
            Setting.PlayersHat = data.getJSONArray("HatPlayers");
            Setting.PlayersMedal = data.getJSONArray("MedalPlayers");
            Setting.PlayersPercentWin = data.getJSONArray("PercentWin");
            Setting.PlayersVip = data.getJSONArray("VipPlayers");
            Setting.PlayersLike = data.getJSONArray("LikePlayers");
            Setting.PlayersDisLike = data.getJSONArray("DisLikePlayers");
            Setting.PlayersSkinRole = data.getJSONArray("SkinRole");
            Setting.PlayersSkinShirt = data.getJSONArray("SkinShirt");
            Setting.maniacWithBandage = data.getBoolean("maniacWithBandage");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void hide() {
        // Stops the tip and background cycle while the screen is hidden; show creates a fresh task
        // when the screen is shown again.
        hintCycle.cancel();
    }

    /**
     * Выводит информацию по выбранной в окне ожидания карте о ее способностях или о режиме игры
     * @param type Тип карты 
     */
    public void infoWindow(int type) {
        // Uses the same kind of dimming overlay as WindowHelp, local to this call. Codes 1 to 10
        // pick a role description; 991 to 993 pick a game-style description with its icon in a row
        // above the text; any other code leaves the text empty.
        Image GreyI = new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        info = new Window("", skin, "Info");
        info.setKeepWithinStage(false);
        info.setSize(600, 360);
        info.setPosition(100, 60);
        Label text = new Label("", game.game.skin, "chatAuthtor");
        text.setWrap(true);
        text.setAlignment(Align.center);
        switch (type) {
            case 1:
                text.setText(game.local.get("info_mafia"));
                break;
            case 2:
                text.setText(game.local.get("info_mirn"));
                break;
            case 3:
                text.setText(game.local.get("info_doc"));
                break;
            case 4:
                text.setText(game.local.get("info_sher"));
                break;
            case 5:
                text.setText(game.local.get("info_man"));
                break;
            case 6:
                text.setText(game.local.get("info_don"));
                break;
            case 7:
                text.setText(game.local.get("info_putana"));
                break;
            case 8:
                text.setText(game.local.get("info_bessmert"));
                break;
            case 9:
                text.setText(game.local.get("info_twoface"));
                break;
            case 10:
                text.setText(game.local.get("info_vor"));
                break;
            case 991:
                info.add(new Image(game.game.skin, "Otkritiu")).width(45).height(50).center();
                info.row();
                text.setText(game.local.get("info_open"));
                break;
            case 992:
                info.add(new Image(game.game.skin, "poluzak")).width(45).height(50).center();
                info.row();
                text.setText(game.local.get("info_openclose"));
                break;
            case 993:
                info.add(new Image(game.game.skin, "Zakr")).width(45).height(50).center();
                info.row();
                text.setText(game.local.get("info_close"));
                break;
            default:
                break;
        }
        info.add(text).pad(20).center().width(450);
        stage.addActor(GreyI);
        stage.addActor(info);
        // Origin at the bottom-right corner, so the pop-in grows out of that corner.
        info.setOrigin(info.getWidth(), 0);
        info.addAction(sequence(scaleTo(.1f, .1f), sequence(
                scaleTo(1f, 1f, .2f),
                scaleTo(0.95f, 0.95f, 0.1f),
                scaleTo(1f, 1f, 0.1f))));
        // A tap on either the overlay or the window itself closes both.
        GreyI.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                info.remove();
                GreyI.remove();
                return true;
            }
        });
        info.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                info.remove();
                GreyI.remove();
                return true;
            }
        });
    }

    public void pause() {
    }

    public void render(float delta) {
        // Clears the frame, then advances and draws the stage; the stage's viewport supplies the
        // projection.
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    public void resize(int width, int height) {
        // The StretchViewport keeps the world at 800 by 480 and stretches it to the window, which
        // is why every position in this class is in those fixed units.
        viewport.update(width, height);
    }

    public void resume() {
    }

    public synchronized void setGame() throws JSONException {
        // Builds one RectCart per seat into Setting.carts, in clockwise order starting at the
        // left, then copies each player's data onto the card with the same index and marks the
        // game as running. Zeroing the offsets stops values from an earlier layout leaking into
        // this one.
        R = 0;
        Rc1 = 0;
        Rc2 = 0;
        Rc3 = 0;
        Rc4 = 0;
        Rc5 = 0;
        Rc6 = 0;
        Rc7 = 0;
        // One listener instance is shared by every card.
        ActorListener actorListener = new ActorListener(game);
        // Five seats use fixed spots: left (0,190), top (365,380), right (730,190), bottom right
        // (497,0) and bottom left (231,0).
        if (Setting.numberPlayer == 5) {
            Setting.carts = new ArrayList<RectCart>();
            RectCart CartRg = new RectCart();
            CartRg.setX(0);
            CartRg.setY(190);
            CartRg.setWidth(70);
            CartRg.setHeight(100);
            CartRg.addListener(actorListener);
            Setting.carts.add(CartRg);
            CartRg = new RectCart();
            CartRg.setX(365);
            CartRg.setY(380);
            CartRg.setWidth(70);
            CartRg.setHeight(100);
            CartRg.addListener(actorListener);
            Setting.carts.add(CartRg);
            CartRg = new RectCart();
            CartRg.setX(730);
            CartRg.setY(190);
            CartRg.setWidth(70);
            CartRg.setHeight(100);
            CartRg.addListener(actorListener);
            Setting.carts.add(CartRg);
            CartRg = new RectCart();
            CartRg.setX(497);
            CartRg.setY(0);
            CartRg.setWidth(70);
            CartRg.setHeight(100);
            CartRg.addListener(actorListener);
            Setting.carts.add(CartRg);
            CartRg = new RectCart();
            CartRg.setX(231);
            CartRg.setY(0);
            CartRg.setWidth(70);
            CartRg.setHeight(100);
            CartRg.addListener(actorListener);
            Setting.carts.add(CartRg);
        } else {
            // Otherwise the cards go along an eight-sided loop whose sides each count as 221.7
            // units of path, one card every numberCart units. Each loop below maps an offset t on
            // its side linearly onto x and y between that side's end points; the first side runs
            // from (0,190) to (145,357.72).
            numberCart = 1773.4f / Setting.numberPlayer;
            Setting.carts = new ArrayList<RectCart>();
            // With 8 seats numberCart is about 221.675, so each side gets exactly one card near
            // its end. With 10 seats it is 177.34: side one gets a card at 177.34, leaving R =
            // 44.36, so side two's card lands at 177.34 - 44.36 = 132.98.
            for (int i = 1; numberCart * i <= 221.7f; i++) {
                Rc1 = numberCart * i;
                RectCart CartRg = new RectCart();
                CartRg.setX(numberCart * i * 145 / 221.7f);
                CartRg.setY(190 + numberCart * i * 167.72f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            // The loop tests allow an offset slightly below zero. With 10 seats, side five starts
            // at 177.34 - 177.44 = -0.1, which puts a card just before the corner, and then a
            // second card at 177.24.
            R = 221.7f - Rc1;
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                Rc2 = numberCart * i - R;
                RectCart CartRg = new RectCart();
                // Side two runs from (145,357.72) to (365,380).
                CartRg.setX((numberCart * i - R) * 220 / 221.7f + 145);
                CartRg.setY(357.72f + (numberCart * i - R) * 22.28f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            R = 221.7f - Rc2;
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                Rc3 = numberCart * i - R;
                RectCart CartRg = new RectCart();
                // Side three runs from (365,380) to (585,357.72).
                CartRg.setX((numberCart * i - R) * 220 / 221.7f + 365);
                CartRg.setY(380 - (numberCart * i - R) * 22.28f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            R = 221.7f - Rc3;
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                Rc4 = numberCart * i - R;
                RectCart CartRg = new RectCart();
                // Side four runs from (585,357.72) down to the right end at (730,190).
                CartRg.setX((numberCart * i - R) * 145 / 221.7f + 585);
                CartRg.setY(357.72f - (numberCart * i - R) * 167.72f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            R = 221.7f - Rc4;
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                Rc5 = numberCart * i - R;
                RectCart CartRg = new RectCart();
                // Side five runs from (730,190) down to (585,22.28).
                CartRg.setX(730 - (numberCart * i - R) * 145 / 221.7f);
                CartRg.setY(190 - (numberCart * i - R) * 167.72f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            R = 221.7f - Rc5;
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                Rc6 = numberCart * i - R;
                RectCart CartRg = new RectCart();
                // Side six runs from (585,22.28) to (365,0).
                CartRg.setX(585 - (numberCart * i - R) * 220 / 221.7f);
                CartRg.setY(22.28f - (numberCart * i - R) * 22.28f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            R = 221.7f - Rc6;
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                Rc7 = numberCart * i - R;
                RectCart CartRg = new RectCart();
                // Side seven runs from (365,0) to (145,22.28).
                CartRg.setX(365 - (numberCart * i - R) * 220 / 221.7f);
                CartRg.setY((numberCart * i - R) * 22.28f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
            R = 221.7f - Rc7;
            // Side eight closes the loop from (145,22.28) back toward (0,190); no offset is
            // recorded because no side follows it.
            for (int i = 1; numberCart * i - R <= 221.7f; i++) {
                RectCart CartRg = new RectCart();
                CartRg.setX(145 - (numberCart * i - R) * 145 / 221.7f);
                CartRg.setY(22.28f + (numberCart * i - R) * 167.72f / 221.7f);
                CartRg.setWidth(70);
                CartRg.setHeight(100);
                CartRg.addListener(actorListener);
                Setting.carts.add(CartRg);
            }
        }
        // Round and step state for the game screen are reset before the cards are filled.
        Setting.setRound(2);
        game.steps.RetartSteps();
        Gdx.app.log("setGame", "" + Setting.carts.size());
        // Card i takes player i from every array getSettingOfPlayers stored, so those arrays need
        // at least as many entries as there are cards; otherwise the indexed read throws
        // JSONException.
        for (int i = 0; i < Setting.carts.size(); i++) {
            Setting.carts.get(i).copyFullName((String) Setting.PlayersName.get(i));
            // Outside incognito the cards show names. In incognito they show 1-based seat numbers,
            // and the card whose full name equals the player's own name sets the player's seat as
            // a string (seat 3 gives "3") and their role.
            if (!Sett.Incognito) {
                Setting.carts.get(i).setNamed(true);
            } else {
                Setting.carts.get(i).setNamed(false);
                if (Setting.carts.get(i).getFullName().equals(game.rooms.Name)) {
                    game.rooms.Number = ("" + (i + 1));
                    game.rooms.Role = Setting.PlayersRole.getInt(i);
                }
                Setting.carts.get(i).setNumberInc(i + 1);
            }
            Setting.carts.get(i).setRang(Setting.PlayersMMR.getInt(i));
            Setting.carts.get(i).setRole(Setting.PlayersRole.getInt(i));
            Setting.carts.get(i).setHat(Setting.PlayersHat.getInt(i));
            Setting.carts.get(i).setMedal(Setting.PlayersMedal.getInt(i));
            Setting.carts.get(i).setVIP(Setting.PlayersVip.getInt(i));
            Setting.carts.get(i).setPercentOfWin(Setting.PlayersPercentWin.getInt(i));
            Setting.carts.get(i).setLike(Setting.PlayersLike.getInt(i));
            Setting.carts.get(i).setDislike(Setting.PlayersDisLike.getInt(i));
            Gdx.app.log("setGame", "" + Setting.PlayersSkinRole.get(i));
            Setting.carts.get(i).setSkinRole(Setting.PlayersSkinRole.getString(i), game);
            Setting.carts.get(i).setSkinShirt(Setting.PlayersSkinShirt.getString(i), game);
            // A card with a hat is kept no higher than y 360, so the top card at 380 drops to 360.
            // A card with x above 710, which in the loop layout includes the right end at 730, is
            // marked for a left-side hat.
            if ((Setting.carts.get(i).getHat() != null) && (Setting.carts.get(i).getY() > 360))
                Setting.carts.get(i).setY(360f);
            if ((Setting.carts.get(i).getHat() != null) && (Setting.carts.get(i).getX() > 710))
                Setting.carts.get(i).setLeftHat(true);
        }
        Setting.inGame = true;
    }

    public void show() {
        // Leaves any party and, if a search is still running, sends RemoveSearcher and disables
        // the search button.
        TableInRoomScreen.getInstance(game).leaveParty();
        if(TableInRoomScreen.getInstance(game).isStartSearch()) {
            MainMenuScreen.Connect_Class.socket.emit("RemoveSearcher");
            TableInRoomScreen.getInstance(game).btnStartSearch.setDisabled(true);
        }
        // A new camera, viewport and stage are built on every show, and input is routed to this
        // stage.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480, camera);
        stage = new Stage(viewport, game.batch);
        stage.addActor(background2);
        stage.addActor(background);
        Gdx.input.setInputProcessor(stage);
        game.rooms.showHelp = false;
        HelpText = new TextButton(ArrayHelp.random(), skin, "HelpText");
        HelpText.padTop(20).padBottom(20).padRight(40).padLeft(40);
        HelpText.getLabel().setWrap(true);
        HelpText.getLabel().setAlignment(Align.center);
        time = 10;
        // Trace with the one-second schedule: time counts down from 10, so the first swap happens
        // at time 0, on the eleventh tick, and the new tip fades in one tick later. Later swaps
        // come at -12, -24 and -36. At -37 time is set to 12 and then decremented to 11, so the
        // swap after -36 comes 13 ticks later and a full loop over four backgrounds takes 49
        // ticks.
        hintCycle = new Timer.Task() {
            @Override
            public void run() {
                // background2 lies under background, so fading background out reveals the new
                // texture on background2; the tip fades out with it and is replaced on the next
                // tick.
                if (time == 0) {
                    background2.setDrawable(new TextureRegionDrawable(new TextureRegion(game.sett.FonI)));
                    background2.addAction(fadeIn(3f));
                    background.addAction(fadeOut(3f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                if (time == -1) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1f)));
                }
                // Roles reverse here: background, now transparent, gets the next texture and fades
                // back in over background2.
                if (time == -12) {
                    background.setDrawable(new TextureRegionDrawable(new TextureRegion(
                            game.dieCart.FonI)));
                    background.addAction(fadeIn(3f));
                    background2.addAction(fadeOut(3f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                if (time == -13) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1f)));
                }
                if (time == -24) {
                    background2.setDrawable(new TextureRegionDrawable(new TextureRegion(
                            game.game.FonNight)));
                    background2.addAction(fadeIn(3f));
                    background.addAction(fadeOut(3f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                if (time == -25) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1f)));
                }
                if (time == -36) {
                    background.setDrawable(new TextureRegionDrawable(new TextureRegion(
                            game.game.FonI)));
                    background.addAction(fadeIn(3f));
                    background2.addAction(fadeOut(3f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                // Last tip of the loop; resetting time restarts the cycle at the top.
                if (time == -37) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1f)));
                    time = 12;
                }
                time--;
            }
        };
        // Starts at once (delay 0) and repeats every second until cancelled.
        hintTimer = Timer.schedule(hintCycle, 0, 1f);
        ExitButton = new TextButton(game.local.get("exit"), skin, "login");
        ExitButton.setDisabled(false);
        // Disables itself so one press sends only one LeaveServer with the room id.
        ExitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ExitButton.setDisabled(true);
                game.game.buttonSound.play(game.game.VOLUME);
                JSONObject data = new JSONObject();
                try {
                    data.put("id", RoomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("LeaveServer", data);
            }
        });
        // Opens the localized URI through the platform's Gdx.net.
        vk.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.net.openURI(game.local.get("vk_reference"));
            }
        });
        container = new Table();
        container.top();
        stage.addActor(container);
        container.setHeight(480);
        container.setWidth(800);
        String role = new String();
        Image imageRole = null;
        // Shows the player's own role, which setGame sets in incognito mode; each role image opens
        // that role's description when tapped. A role outside 1 to 10 leaves the text empty and no
        // image.
        switch (game.rooms.Role) {
            case 1:
                role = game.local.get("mafia");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinMafia));
                imageRole.addListener(new QMafiaListner());
                break;
            case 2:
                role = game.local.get("mirn");
                // For the name "[Я]" the civilian picture is the plain MirnI image instead of the
                // selected skin.
                if (game.rooms.Name.equals("[Я]")) {
                    imageRole = new Image(game.game.MirnI);
                } else {
                    imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinMirn));
                }
                imageRole.addListener(new QMirnListner());
                break;
            case 3:
                role = game.local.get("doc");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinDoctor));
                imageRole.addListener(new QMedListner());
                break;
            case 4:
                role = game.local.get("sherif");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinSherif));
                imageRole.addListener(new QSherifListner());
                break;
            case 5:
                role = game.local.get("maniac");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinManiac));
                imageRole.addListener(new QManiacListner());
                break;
            case 6:
                role = game.local.get("don");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinDon));
                imageRole.addListener(new QDonListn());
                break;
            case 7:
                role = game.local.get("putana");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinPutana));
                imageRole.addListener(new QPutanaListn());
                break;
            case 8:
                role = game.local.get("bessmert");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinBessmert));
                imageRole.addListener(new QBessmertListn());
                break;
            case 9:
                role = game.local.get("twoface");
                imageRole = new Image(game.rooms.getActualSkin(game.rooms.skinTwoFace));
                imageRole.addListener(new QTwofaceListn());
                break;
            case 10:
                role = game.local.get("vor");
                imageRole = new Image(game.game.VorI);
                imageRole.addListener(new QVorListn());
                break;
            default:
                break;
        }

        TitleOfRoom.setText(game.local.get("waiting_for_players") + " [#00c81e]" + numberPlayersInRoom + "[#ffffff] "
                + game.local.get("from") + " [#ffff80]" + numberPlayers);
        TitleReady.setText(game.local.get("ready_players") + " [#00c81e]" + numberReady + "[#ffffff] "
                + game.local.get("from") + " [#ffff80]" + numberPlayers);
        // The ready count stays hidden until updateRoom type 2 reports a full room.
        TitleReady.setVisible(false);
        Table Title;
        Table Settings;
        Table SherInfo;
        Table MafiaInfo;
        Title = new Table();
        Title.top();
        Title.padLeft(10);
        Title.padRight(10);
        Settings = new Table();
        Settings.top();
        MafiaInfo = new Table();
        MafiaInfo.padTop(5);
        SherInfo = new Table();
        Settings.setBackground(skin.getDrawable("new_ramka"));
        Settings.padLeft(20).padRight(40).padBottom(50).padTop(15);
        Title.add(TitleOfRoom).top();
        Title.row();
        Title.add(TitleReady).top();
        Title.row();
        Title.add(new Label(game.local.get("your_role") + " " + role, game.game.skin)).padTop(10);
        Title.row();
        Title.add(imageRole).width(98).height(140).center().pad(7);
        Title.row();
        Title.add(HelpText).center().height(110).width(450).padTop(10);
        Settings.add(new Label(game.local.get("regim_of_game") + " ", game.game.skin)).padTop(25).left().padLeft(15);
        // game_style 0, 1 and 2 each show one style icon, tied to infoWindow code 991, 992 or 993;
        // other values show none.
        switch (Setting.game_style) {
            case 0:
                Image styleOpen = new Image(skin, "Otkritiu");
                styleOpen.addListener(new QGameStyleListnOTK());
                Settings.add(styleOpen).width(45).height(50).left().padTop(25);
                break;
            case 1:
                Image styleHalfClosed = new Image(skin, "poluzak");
                styleHalfClosed.addListener(new QGameStyleListnPOLU());
                Settings.add(styleHalfClosed).width(45).height(50).left().padTop(25);
                break;
            case 2:
                Image styleClosed = new Image(skin, "Zakr");
                styleClosed.addListener(new QGameStyleListnZAKR());
                Settings.add(styleClosed).width(45).height(50).left().padTop(25);
                break;
            default:
                break;
        }
        Settings.row();
        Settings.add(new Label(game.local.get("roles_in_game") + " ", game.game.skin)).left().padLeft(15);
        Settings.row();
        // Starts as seats minus mafia and loses one for each special role shown below, leaving the
        // civilian count. For example, 10 seats with 3 mafia, a don and a sheriff give 10 - 3 - 1
        // - 1 = 5.
        int numberMirn = Setting.numberPlayer - Setting.numberMafia_real;
        Gdx.app.log("Setting.numberPlayer", "" + Setting.numberPlayer + "  Setting.numberMafia_real="
                + Setting.numberMafia_real);
        Label MirnN;
        // MirnN is placed between the mafia and civilian icons now, but its text is only set once
        // numberMirn is final.
        MirnN = new Label("", game.game.skin);
        MafiaInfo.add(new Label("" + Setting.numberMafia, game.game.skin)).right().padLeft(10);
        Image image1 = new Image(game.game.MafiaI);
        image1.addListener(new QMafiaListner());
        // When a don or maniac shares this row, the mafia and civilian icons shrink from 70 by 100
        // to 50 by 71.
        if (Setting.don_real || Setting.maniac_real) {
            MafiaInfo.add(image1).width(50).height(71).padRight(10).left();
        } else {
            MafiaInfo.add(image1).width(70).height(100).padRight(10).left();
        }
        MafiaInfo.add(MirnN).right();
        Image image2 = new Image(game.game.MirnI);
        image2.addListener(new QMirnListner());
        if (Setting.don_real || Setting.maniac_real) {
            MafiaInfo.add(image2).width(50).height(71).padRight(10);
        } else {
            MafiaInfo.add(image2).width(70).height(100).padRight(10);
        }
        if (Setting.don_real) {
            numberMirn--;
            Image image3 = new Image(game.game.DonI);
            image3.addListener(new QDonListn());
            MafiaInfo.add(image3).width(50).height(71).padRight(10);
        }
        if (Setting.maniac_real) {
            numberMirn--;
            Image image4 = new Image(game.game.ManiakI);
            image4.addListener(new QManiacListner());
            MafiaInfo.add(image4).width(50).height(71);
        }
        Settings.add(MafiaInfo).colspan(2);
        Settings.row();
        if (Setting.sherif_real) {
            numberMirn--;
            Image image11 = new Image(game.game.SherifI);
            image11.addListener(new QSherifListner());
            // When every flag in this test holds, the icon gets no right padding; otherwise 10
            // units separate it from the next one.
            if (Setting.med && Setting.sherif && Setting.bessmert_real && Setting.putana && Setting.twoface != 0) {
                SherInfo.add(image11).width(50).height(71);
            } else
                SherInfo.add(image11).width(50).height(71).padRight(10);
        }
        if (Setting.med_real) {
            numberMirn--;
            Image image5 = new Image(game.game.MedI);
            image5.addListener(new QMedListner());
            if (Setting.med && Setting.sherif && Setting.bessmert_real && Setting.putana && Setting.twoface != 0) {
                SherInfo.add(image5).width(50).height(71);
            } else
                SherInfo.add(image5).width(50).height(71).padRight(10);
        }
        if (Setting.putana_real) {
            numberMirn--;
            Image image6 = new Image(game.game.PutanaI);
            image6.addListener(new QPutanaListn());
            if (Setting.med && Setting.sherif && Setting.bessmert_real && Setting.putana && Setting.twoface != 0) {
                SherInfo.add(image6).width(50).height(71);
            } else
                SherInfo.add(image6).width(50).height(71).padRight(10);
        }
        if (Setting.bessmert_real) {
            numberMirn--;
            Image image7 = new Image(game.game.BessmertI);
            image7.addListener(new QBessmertListn());
            if (Setting.med && Setting.sherif && Setting.bessmert_real && Setting.putana && Setting.twoface != 0) {
                SherInfo.add(image7).width(50).height(71);
            } else
                SherInfo.add(image7).width(50).height(71).padRight(10);
        }
        if (Setting.vor_real) {
            numberMirn--;
            Image image77 = new Image(game.game.VorI);
            image77.addListener(new QVorListn());
            if (Setting.med && Setting.sherif && Setting.vor_real && Setting.putana && Setting.twoface != 0) {
                SherInfo.add(image77).width(50).height(71);
            } else
                SherInfo.add(image77).width(50).height(71).padRight(10);
        }
        // The two-face icon is added last in the row and has no right padding.
        if (Setting.twoface_real != 0) {
            numberMirn--;
            Image image8 = new Image(game.game.TwofaceI);
            image8.addListener(new QTwofaceListn());
            SherInfo.add(image8).width(50).height(71);
        }
        MirnN.setText("" + numberMirn);
        Gdx.app.log("numberMirn", "" + numberMirn);
        Settings.add(SherInfo).colspan(2).padTop(5).expand();
        Table vkStage = new Table();
        vkStage.add(Settings);
        vkStage.row();
        vkStage.add(vk).width(170).center().height(50).top();
        container.add(ExitButton).left().top().width(170).height(60).padLeft(5).padTop(5);
        // In incognito the room id is replaced by a localized label.
        if (!Sett.Incognito) {
            container.add(new Label(RoomID, game.game.skin, "BigYellow")).center().pad(10).colspan(2);
        } else
            container.add(new Label(game.local.get("incognita"), game.game.skin, "BigYellow")).center().pad(10)
                    .colspan(2);
        container.row();
        container.add(Title).top();
        container.add(vkStage);
        Gdx.app.log("Etap = ", "" + Setting.EtapIgri);
        // The first help tip appears for the name "[Я]" only while the room still has empty seats.
        if (game.rooms.Name.equals("[Я]") && numberPlayers != numberPlayersInRoom) {
            WindowHelp(1);
        }
        game.menu.FirstMoney = 0;
    }

    /**
     * Обновление состояния ожидаемой комнаты
     * @param type Тип обновления
     * @param data Данные об игроках
     */
    public synchronized void updateRoom(int type, JSONObject data) throws JSONException {
        while (FLAG_ASYNC_TASCK) {
        }
        // FLAG_ASYNC_TASCK stays set while the switch runs and is cleared after it, also when the
        // switch throws.
        FLAG_ASYNC_TASCK = true;
        try {
            // Type codes: 0 a player left, 1 a player joined, 2 the room filled and data carries
            // the player arrays, 3 one more player is ready; any other code does nothing.
            switch (type) {
                case 0:
                    Gdx.app.log("Update", "0 Start!");
                    // Readiness starts over: the ready count resets, its label hides, and an open
                    // ready prompt closes with its timer cancelled.
                    numberPlayersInRoom--;
                    numberReady = 0;
                    TitleReady.setText(game.local.get("ready_players") + " [#00c81e]" + numberReady + "[#ffffff] "
                            + game.local.get("from") + " [#ffff80]" + numberPlayers);
                    TitleOfRoom.setText(game.local.get("waiting_for_players") + " [#00c81e]" + numberPlayersInRoom
                            + "[#ffffff] " + game.local.get("from") + " [#ffff80]" + numberPlayers);
                    TitleReady.setVisible(false);
                    if (window != null) {
                        GreyI.remove();
                        window.remove();
                        TimerReady.cancel();
                    }
                    break;
                case 1:
                    numberPlayersInRoom++;
                    TitleOfRoom.setText(game.local.get("waiting_for_players") + " [#00c81e]" + numberPlayersInRoom
                            + "[#ffffff] " + game.local.get("from") + " [#ffff80]" + numberPlayers);
                    break;
                case 2:
                    TitleReady.setVisible(true);
                    // Opens the prompt only when none exists or the last one is no longer on the
                    // stage, so a repeated type 2 does not stack two prompts.
                    if (window == null) {
                        WindowReady();
                    } else if (!stage.getActors().contains(window, true)) {
                        WindowReady();
                    }
                    // Vibrates for 1 ms, and the capacity in the title takes the head-count color
                    // tag.
                    Gdx.input.vibrate(1);
                    TitleOfRoom.setText(game.local.get("waiting_for_players") + " [#00c81e]" + numberPlayersInRoom
                            + "[#ffffff] " + game.local.get("from") + " [#00c81e]" + numberPlayers);
                    // Stores the player arrays that setGame reads when the last player becomes
                    // ready.
                    getSettingOfPlayers(data);
                    break;
                case 3:
                    numberReady++;
                    TitleReady.setText(game.local.get("ready_players") + " [#00c81e]" + numberReady + "[#ffffff] "
                            + game.local.get("from") + " [#ffff80]" + numberPlayers);
                    // Once every seat is ready, this block lays out the cards, resets the counter,
                    // stops the tip cycle, prepares the game screen's widgets, sets stage 3 and
                    // switches screens. setGame runs before setScreen, so Setting.carts and
                    // Setting.inGame are already set at the switch.
                    if (numberReady == numberPlayers) {
                        setGame();
                        game.game.Gong.play();
                        numberReady = 0;
                        // Timer.schedule returns the task it was given, so hintTimer and
                        // hintCycle are the same object.
                        hintTimer.cancel();
                        hintCycle.cancel();
                        game.game.table.clearChildren();
                        game.game.IconLastSpeech.setVisible(true);
                        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
                        // Drops the first queued action on the last-speech icon, if it has any.
                        if(game.game.IconLastSpeech.hasActions()) game.game.IconLastSpeech.getActions().removeIndex(0);
                        game.game.present = false;
                        Setting.setEtap(3);
                        game.game.alreadyDonne = false;
                        game.setScreen(game.game);
                        if(game.rooms.Name.equals("[Я]")) game.getHandler().LogEventFirebase(game.FAST_GAME_START);
                        // A player with MMR zero gets the game screen's first help tip.
                        if (game.rooms.MMR == 0) {
                            game.game.WindowHelp(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        } finally {
            FLAG_ASYNC_TASCK = false;
        }
    }

    /** Пробрасывает проверяемое исключение без объявления его в сигнатуре */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so a checked exception leaves
        // without a throws clause. The RuntimeException return type only lets callers write throw;
        // the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Each Q listener opens infoWindow with a fixed code and returns true so the touch is
     * consumed; this one uses code 8.
     */
    class QBessmertListn extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(8);
            return true;
        }
    }

    /**
     * Opens code 6, used by the don icons.
     */
    class QDonListn extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(6);
            return true;
        }
    }

    /**
     * Codes 991 to 993 belong to the three game-style icons; infoWindow adds the matching icon
     * above the text for them.
     */
    class QGameStyleListnOTK extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(991);
            return true;
        }
    }

    /**
     * Opens code 992, the second game style.
     */
    class QGameStyleListnPOLU extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(992);
            return true;
        }
    }

    /**
     * Opens code 993, the third game style.
     */
    class QGameStyleListnZAKR extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(993);
            return true;
        }
    }

    /**
     * Opens code 1; it is attached both to the role image and to the mafia icon in the role panel.
     */
    public final class QMafiaListner extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(1);
            return true;
        }
    }

    /**
     * Opens code 5, used by the maniac icons.
     */
    class QManiacListner extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(5);
            return true;
        }
    }

    /**
     * Opens code 3, used by the doctor icons.
     */
    public final class QMedListner extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(3);
            return true;
        }
    }

    /**
     * Opens code 2; it is attached both to the role image and to the civilian icon.
     */
    public final class QMirnListner extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(2);
            return true;
        }
    }

    /**
     * Opens code 7.
     */
    class QPutanaListn extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(7);
            return true;
        }
    }

    /**
     * Opens code 4, used by the sheriff icons.
     */
    public class QSherifListner extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(4);
            return true;
        }
    }

    /**
     * Opens code 9, used by the two-face icons.
     */
    class QTwofaceListn extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(9);
            return true;
        }
    }

    /**
     * Opens code 10, the highest role code that infoWindow handles.
     */
    class QVorListn extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(10);
            return true;
        }
    }
}
