/*
 * Runs the waiting room that players sit in before a classic game starts. The screen shows a chat
 * with a player list, rotating tips over crossfading backgrounds, a summary of the roles in play
 * and a pop-up where the player confirms they are ready. Socket events reach updateRoom with a
 * numeric code, and updateRoom keeps the static player and ready counters, title labels and lists
 * in step. When the ready count reaches capacity, updateRoom calls setGame to lay the player cards
 * around the table and switches to the game screen. show() must run before updateRoom or
 * WindowReady, because it creates the stage, ReadyButton and timers they use.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.ActorListener.ActorListener;
import com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking.TableInRoomScreen;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class WaitClassic implements Screen {

    /**
     * Owning game object; it supplies shared skins, textures, sounds, localized strings and the
     * other screens this one hands control to.
     */
    final Mafia game;
    /**
     * Static so updateRoom can check it for null before showing the ready pop-up; it is created
     * anew on each show().
     */
    public static TextButton ReadyButton;
    /**
     * Room identifier put into every message this screen emits (chat, ready, leave) and copied to
     * game.wait when the game starts.
     */
    public static String RoomID;
    static String Name_of_server;
    /**
     * Room capacity, players currently in the room and players who pressed ready; updateRoom
     * changes them and the title labels print them as "x from y".
     */
    public static int numberPlayers, numberPlayersInRoom, numberReady;
    public Image background, background2;
    public static Label TitleOfRoom;
    public static Label TitleReady;
    public TextButton vk;
    ScrollPane scroll;
    public Table PersonTable;
    public ScrollPane PersonScroll;
    public TextField chatText;
    public Button SendButton;
    /**
     * Tip strings taken from game.wait in the constructor; HelpText shows a random one of them
     * each time the tip changes.
     */
    public Array<String> ArrayHelp;

    Skin skin;

    public MafiaStage stage;

    private TextButton ExitButton;

    private Table container;

    /**
     * hintCycle drives the background and tip rotation once per second; hintTimer holds the value
     * Timer.schedule returns for it.
     */
    public Timer.Task hintCycle, hintTimer;
    /**
     * Set while updateRoom is processing an event and cleared in its finally block, so one update
     * runs at a time.
     */
    static boolean FLAG_ASYNC_TASCK = false;
    Table table;
    public TextButton HelpText;
    /**
     * Ten-second countdown started by WindowReady; unless ReadyButton cancels it first, it makes
     * the player leave the room.
     */
    public Timer.Task TimerReady;
    Table table2;
    public Window window;
    public Window info;
    /**
     * Dimming overlay behind the ready pop-up, kept as a field so updateRoom and the ready
     * listener can remove it again.
     */
    Image GreyI;
    RectCart CartRg;
    /**
     * numberCart is the spacing between cards along the table outline; Rc1..Rc7 hold the last card
     * position on each edge and R the distance left over on that edge.
     */
    float numberCart, R, Rc1, Rc2, Rc3, Rc4, Rc5, Rc6, Rc7;
    Viewport viewport;
    OrthographicCamera camera;
    /**
     * Tick counter for hintCycle: it starts at 10, drops by one per second, and specific values
     * trigger background or tip changes.
     */
    public int time;


    /**
     * Builds the widgets that last for the life of the screen; show() rebuilds everything that
     * depends on the room.
     */
    public WaitClassic(Mafia gam){
        game = gam;
        // Two full-screen images of the same texture; hintCycle later alternates which one fades
        // in, so one of them can be changing while the other is visible.
        background = new Image(game.game.FonI);
        background.setFillParent(true);
        background2 = new Image(game.game.FonI);
        background2.setFillParent(true);
        // The skin comes from the rooms screen, so both screens share one set of styles.
        skin = game.rooms.skin;
        ArrayHelp = game.wait.ArrayHelp;
        TitleOfRoom= new Label("",skin);
        TitleReady= new Label("",skin);
        vk= new TextButton("",skin,"vk");

        chatText = new TextField("", skin);
        // Widens the text field background's left and right padding so typed text keeps clear of
        // the field's edges; this changes the shared style object.
        chatText.getStyle().background.setLeftWidth(17);
        chatText.getStyle().background.setRightWidth(25);
        chatText.setMessageText(game.local.get("enter_message"));
        chatText.setWidth(540);
        chatText.setHeight(60);
        chatText.setX(65);
        chatText.setY(460);

        SendButton = new TextButton(game.local.get("send"), skin, "login");
        SendButton.setX(610);
        SendButton.setY(392);
        SendButton.setHeight(55);
        SendButton.setWidth(130);
        // Hides the on-screen keyboard and sends non-empty text to the server as a chat message
        // for this room; if building the JSON fails, the error is only printed and the message is
        // still emitted.
        SendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor a) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (!chatText.getText().equals("")) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("room", RoomID);
                        obj.put("message", chatText.getText());
                        obj.put("author", RoomsScreen.Name);
                        obj.put("colorNick",game.rooms.colorNick);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    // The field is cleared only after the emit, so an empty field means the
                    // message was already sent.
                    MainMenuScreen.Connect_Class.socket.emit("SendMessageWait", obj);
                    chatText.setText("");
                }
            }
        });

        // Chat lines are added as rows of table2; the pane below can scroll only vertically and
        // always shows its scrollbar.
        table2 = new Table();
        table2.setWidth(540);

        scroll = new ScrollPane(table2, skin);
        scroll.setFadeScrollBars(false);
        scroll.setVariableSizeKnobs(false);
        scroll.setForceScroll(false, true);
        scroll.setScrollingDisabled(true, false);
        scroll.setWidth(600);

        // Names of players in the room are stacked here by updateRoom; PersonScroll wraps it the
        // same way as the chat.
        PersonTable = new Table();
        PersonTable.setWidth(200);

        PersonScroll = new ScrollPane(PersonTable, skin);
        PersonScroll.setVariableSizeKnobs(false);

        PersonScroll.setForceScroll(false, true);
        PersonScroll.setScrollingDisabled(true, false);
        PersonScroll.setWidth(200);
    }


    /**
     * Appends one chat line to the given table and pane, which may be this screen's chat or the
     * room screen's chat. It picks the colours from the author and whether the text contains "[" +
     * own name + "]". It also adds a reply shortcut and keeps the pane at the bottom if it was
     * already there.
     */
    @SneakyThrows
    public void NewMessage(final JSONObject data, Table table, final ScrollPane scroll, String statusPersonJSON) {
        // Messages from anyone other than "Admin" go through game.game.cencored before display;
        // Admin text is shown as sent.
        if(!data.getString("author").equals("Admin"))
                game.game.cencored(data);

        Label massage;
        // A message that contains "[" + own name + "]", the same form the reply shortcut writes,
        // gets a magenta body whoever wrote it, Admin included.
        if (!data.getString("message").contains("[" + RoomsScreen.Name + "]")) {
            if (!data.getString("author").equals("Admin")) {
                massage = new Label(statusPersonJSON + data.getString("author") + ": [#ffffff]" + data.getString("message"), skin, "chat");
            } else {
                // Admin lines show only the message, in red and centred, with no author prefix.
                massage = new Label("[#D4161F]" + data.getString("message"), skin, "chat");
                massage.setAlignment(Align.center);
            }
        } else {
            massage = new Label(statusPersonJSON + data.getString("author") + ": [#CE1CA9]" + data.getString("message"), skin, "chat");

        }
        massage.setWrap(true);
        table.row();
        // The label is 10 px narrower than the table so wrapped text does not hit the right edge.
        table.add(massage).width(table.getWidth() - 10).top().left().padTop(5).padLeft(15);

        // The reply shortcut writes into whichever input belongs to the chat being filled: this
        // screen's chatText, or the room table's chat text through setChatText.
        if (scroll != TableInRoomScreen.getInstance(game).getScrollChat()) {
            massage.addListener(new ClickListener() {
                @Override
                @SneakyThrows
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only touches in the first 100 px, roughly where the author's name is, start
                    // a reply; the input becomes "[author]-" with the cursor at the end.
                    if (x < 100) {
                        game.waitClassic.chatText.setText("[" + data.getString("author") + "]-");
                        game.waitClassic.chatText.setCursorPosition(game.waitClassic.chatText.getText().length());
                    }
                    return true;
                }
            });
        } else {
            massage.addListener(new ClickListener() {
                @Override
                @SneakyThrows
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (x < 100)
                        TableInRoomScreen.getInstance(game).setChatText("[" + data.getString("author") + "]-");
                    return true;
                }
            });
        }

        // Scroll percent 0 means the top or content that does not yet scroll, and 1 means the
        // bottom; only then does the pane follow new messages. After two layout passes,
        // scrollTo(0,0,0,0) goes to y 0, which in scene2d's y-up coordinates is the bottom of the
        // content.
        if (scroll.getScrollPercentY() == 1 || scroll.getScrollPercentY() == 0) {
            scroll.layout();
            scroll.layout();
            scroll.scrollTo(0, 0, 0, 0);
        }
    }






    /**
     * Shows the modal "ready" pop-up over a grey overlay and starts the ten-second timeout. Needs
     * show() to have created ReadyButton and the stage first.
     */
    public void WindowReady() {
        game.cart.maniakSound.play();
        GreyI= new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        // Half-transparent grey tint so the screen behind shows through dimmed.
        GreyI.setColor(0.5f,0.5f,0.5f, 0.5f);
        window= new Window("", skin);
        window.setKeepWithinStage(false);
        window.center();
        window.add(ReadyButton).width(350).height(100).center();

        stage.addActor(GreyI);
        stage.addActor(window);
        // Both origin and size are the button size plus 80×60 (for a 350×100 button, 430×160 with
        // origin 215,80), so the scale animation grows out of the window's centre.
        window.setOrigin((ReadyButton.getWidth()+80)/2, (ReadyButton.getHeight()+60)/2);
        window.setSize(ReadyButton.getWidth()+80, ReadyButton.getHeight()+60);
        window.setPosition(((stage.getWidth()/2)-(window.getWidth()/2)),(stage.getHeight()/2)-(window.getHeight()/2));
         // After 10 seconds without a press, the player leaves the room: Exit is disabled so it
         // cannot send a second leave, LeaveServer is emitted and the pop-up is removed.
         TimerReady= Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ExitButton.setDisabled(true);

                game.game.buttonSound.play(game.game.VOLUME);
                JSONObject obj= new JSONObject();
                try {
                    obj.put("id", RoomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("LeaveServer", obj);
                window.remove();
                GreyI.remove();

            }
        }, 10);

        // Pop-in effect: start at 10% scale, grow to full size in 0.2 s, then dip to 95% and back
        // over 0.2 s.
        window.addAction(sequence(Actions.scaleTo(.1f, .1f), sequence(Actions.scaleTo(1f, 1f, .2f), Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1f, 1f, .1f))));
    }


    @Override
    public void dispose() {
        Gdx.app.log("LifeCicleScreen", "dispose");

    }
    /**
     * NewMessage takes the target table and pane as parameters; these two getters expose this
     * screen's chat pair.
     */
    public ScrollPane getScrollOfChat(){
        return scroll;
    }
    public Table getTableOfChat(){
        return table2;
    }

    @Override
    public void hide() {
        // show() builds a new hintCycle each time, so the one cancelled here is the task from the
        // latest show().
        hintCycle.cancel();
        Gdx.app.log("LifeCicleScreen", "hide");

    }

    /**
     * Opens a dismissable info pop-up for a role or game-mode code. Codes 1–8 pick a localized
     * role description, and 991–993 add an icon row above fixed text. Any other code leaves the
     * label empty. A tap on the overlay or on the pop-up closes both.
     */
    public void infoWindow(int Info){
        // A local overlay, separate from the GreyI field, so closing this pop-up never removes the
        // ready pop-up's overlay.
        final Image GreyI= new Image(game.cart.Grey);
        GreyI.setFillParent(true);
        GreyI.setColor(0.5f,0.5f,0.5f, 0.5f);
        info= new Window("", skin, "Info");
        info.setKeepWithinStage(false);
        info.setSize(600,360);
        info.setPosition(100,60);
        Label text= new Label("", game.game.skin, "chatAuthtor");
        text.setWrap(true);
        text.setAlignment(Align.center);
        switch (Info){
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
            case 991:
                info.add(new Image(game.game.skin,"Otkritiu")).width(45).height(50).center();
                info.row();
                text.setText("Открытый режим: Роли выбывших игроков раскрываются.");
                break;
            case 992:
                info.add(new Image(game.game.skin,"poluzak")).width(45).height(50).center();
                info.row();
                text.setText("Полузакрытый режим: Раскрываются роли игроков, выбывших на голосовании. Роли тех кого убили ночью не вскрываются, а ночные действия этих игроков имитируются.");
                break;
            case 993:
                info.add(new Image(game.game.skin,"Zakr")).width(45).height(50).center();
                info.row();
                text.setText( "Закрытый режим:  Роли выбывших игроков НЕ раскрываются. Ночью ведущий продолжает объявлять о том, что выбывшая роль просыпается, однако действия выбывшего игрока имитируются ведущим, с произвольным временным интервалом.");
                break;
        }
        info.add(text).pad(20).center().width(450);
        stage.addActor(GreyI);
        stage.addActor(info);
        // Origin at the bottom-right corner, so the pop-in animation grows from that corner rather
        // than from the centre.
        info.setOrigin(info.getWidth(),0);
        info.addAction(sequence(Actions.scaleTo(.1f, .1f), sequence(Actions.scaleTo(1f, 1f, .2f), Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1f, 1f, .1f))));
        GreyI.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                info.remove();
                GreyI.remove();
                return true;
            }});
        info.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                info.remove();
                GreyI.remove();
                return true;
            }});
    }


    @Override
    public void pause() {
        Gdx.app.log("LifeCicleScreen", "pause");

    }

    @Override
    public void render(float delta) {
        // Camera update, clear, act, then draw; act uses the frame time from Gdx.graphics to
        // advance fades, scale actions and widget state.
        camera.update();

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log("LifeCicleScreen", "resize");
        // The StretchViewport maps the fixed 800×480 world onto any window size, stretching rather
        // than letterboxing.
        viewport.update(width, height);

    }

    @Override
    public void resume() {
        Gdx.app.log("LifeCicleScreen", "resume");


    }

    // Spreads the player cards evenly along the eight edges of the table outline
    public synchronized void setGame() throws JSONException{
        // These are fields and persist between games, so they are reset; an edge that receives no
        // card leaves its Rc at 0, and R for the next edge is computed from it.
        R=0;
        Rc1=0;
        Rc2=0;
        Rc3=0;
        Rc4=0;
        Rc5=0;
        Rc6=0;
        Rc7=0;
        final ActorListener listener = new ActorListener(game);

        if(Setting.numberPlayer != 5) {
            // 1773.4 is eight edges of about 221.7 units each, so numberCart is the even spacing
            // for the player count. Example with 10 players: spacing 177.34. Edge 1 holds one card
            // at 177.34, which leaves R = 44.36. Edge 2 starts at 177.34 − 44.36 = 132.98, and so
            // on around the table, giving 1+1+1+2+1+1+1+2 = 10 cards.
            numberCart = 1773.4f / Setting.numberPlayer;

            Setting.carts = new ArrayList<>();

            // Edge 1 runs from (0,190) to (145,357.72); position p along it maps linearly to x =
            // p·145/221.7 and y = 190 + p·167.72/221.7.
            for (int i = 1; (i * numberCart) <= 221.7f; i++) {
                Rc1 = i * numberCart;
                RectCart rct = new RectCart();
                float x = i * numberCart * 145f / 221.7f;
                float y = i * numberCart * 167.72f / 221.7f + 190f;
                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);

                Setting.carts.add(rct);

            }
            // R is the distance left on the previous edge after its last card, so the first card
            // on the next edge sits at numberCart − R and the spacing continues around the corner.
            R = 221.7f - Rc1;
            // Edge 2: (145,357.72) to (365,380), the upper-left slope of the top.
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                Rc2 = (i * numberCart) - R;
                RectCart rct = new RectCart();
                float x = ((i * numberCart) - R) * 220f / 221.7f + 145f;

                float y = ((i * numberCart) - R) * 22.28f / 221.7f + 357.72f;
                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);

                Setting.carts.add(rct);
            }
            R = 221.7f - Rc2;
            // Edge 3: (365,380) down to (585,357.72), mirroring edge 2.
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                Rc3 = (i * numberCart) - R;
                RectCart rct = new RectCart();
                float x = ((i * numberCart) - R) * 220f / 221.7f + 365f;

                float y = 380 - ((i * numberCart) - R) * 22.28f / 221.7f;
                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);
                Setting.carts.add(rct);
            }
            R = 221.7f - Rc3;
            // Edge 4: (585,357.72) down to (730,190), the right upper side.
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                Rc4 = (i * numberCart) - R;
                RectCart rct = new RectCart();
                float x = ((i * numberCart) - R) * 145f / 221.7f + 585f;
                float y = 357.72f - ((i * numberCart) - R) * 167.72f / 221.7f;
                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);
                Setting.carts.add(rct);
            }
            R = 221.7f - Rc4;
            // Edge 5: (730,190) down to (585,22.28), the right lower side.
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                Rc5 = (i * numberCart) - R;
                RectCart rct = new RectCart();
                float x = 730f - ((i * numberCart) - R) * 145f / 221.7f;
                float y = 190f - ((i * numberCart) - R) * 167.72f / 221.7f;
                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);
                Setting.carts.add(rct);
            }
            R = 221.7f - Rc5;
            // Edge 6: (585,22.28) to (365,0) along the bottom.
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                Rc6 = (i * numberCart) - R;
                RectCart rct = new RectCart();
                float x = 585f - ((i * numberCart) - R) * 220f / 221.7f;
                float y = 22.28f - ((i * numberCart) - R) * 22.28f / 221.7f;

                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);
                Setting.carts.add(rct);
            }
            R = 221.7f - Rc6;
            // Edge 7: (365,0) to (145,22.28).
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                Rc7 = (i * numberCart) - R;
                RectCart rct = new RectCart();
                float x = 365f- ((i * numberCart) - R) * 220f / 221.7f;
                float y = ((i * numberCart) - R) * 22.28f / 221.7f;

                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);
                Setting.carts.add(rct);
            }
            // Edge 8 closes the loop from (145,22.28) back to (0,190); its last position is not
            // recorded because no edge follows it.
            R = 221.7f - Rc7;
            for (int i = 1; ((i * numberCart) - R) <= 221.7f; i++) {
                RectCart rct = new RectCart();
                float x = 145f - ((i * numberCart) - R) * 145f / 221.7f;
                float y = ((i * numberCart) - R) * 167.72f / 221.7f + 22.28f;

                rct.setX(x);
                rct.setY(y);
                rct.setWidth(70);
                rct.setHeight(100);
                rct.addListener(listener);
                Setting.carts.add(rct);
            }
        }
        else{
            // With five players, five fixed spots are used instead of the spacing formula: left,
            // top centre, right and two along the bottom.
            Setting.carts= new ArrayList<>();
            RectCart rct= new RectCart();
            rct.setX(0);
            rct.setY(190);
            rct.setWidth(70);
            rct.setHeight(100);
            rct.addListener(listener);
            Setting.carts.add(rct);

            rct= new RectCart();
            rct.setX(365);
            rct.setY(380);
            rct.setWidth(70);
            rct.setHeight(100);
            rct.addListener(listener);
            Setting.carts.add(rct);

            rct= new RectCart();
            rct.setX(730);
            rct.setY(190);
            rct.setWidth(70);
            rct.setHeight(100);
            rct.addListener(listener);
            Setting.carts.add(rct);

            rct= new RectCart();
            rct.setX(497);
            rct.setY(0);
            rct.setWidth(70);
            rct.setHeight(100);
            rct.addListener(listener);
            Setting.carts.add(rct);

            rct= new RectCart();
            rct.setX(231);
            rct.setY(0);
            rct.setWidth(70);
            rct.setHeight(100);
            rct.addListener(listener);
            Setting.carts.add(rct);
        }
        Setting.setRound(2);
        game.steps.RetartSteps();
        Gdx.app.log("setGame", Setting.carts.size() + "");
        // Each card at index i gets the i-th entry of every Setting.Players* array, so card order,
        // which runs around the table from the left edge, must match the server's player order.
        for(int i=0; i<Setting.carts.size(); i++) {
            Setting.carts.get(i).copyFullName((String) Setting.PlayersName.get(i));
            Setting.carts.get(i).setNamed(true);
            Setting.carts.get(i).setRang(Setting.PlayersMMR.getInt(i));
            Setting.carts.get(i).setRole(Setting.PlayersRole.getInt(i));
            Setting.carts.get(i).setHat(Setting.PlayersHat.getInt(i));
            Setting.carts.get(i).setMedal(Setting.PlayersMedal.getInt(i));
            Setting.carts.get(i).setVIP( Setting.PlayersVip.getInt(i));
            Setting.carts.get(i).setPercentOfWin(Setting.PlayersPercentWin.getInt(i));
            Setting.carts.get(i).setLike(Setting.PlayersLike.getInt(i));
            Setting.carts.get(i).setDislike(Setting.PlayersDisLike.getInt(i));
            Setting.carts.get(i).setSkinRole(Setting.PlayersSkinRole.getString(i),game);
            Setting.carts.get(i).setSkinShirt(Setting.PlayersSkinShirt.getString(i),game);

            // Cards with a hat are kept at y 360 or below, and cards beyond x 710 have their hat
            // placed on the left, so the hat stays inside the 800×480 world.
            if(Setting.carts.get(i).getHat()!= null && Setting.carts.get(i).getY()>360)
                Setting.carts.get(i).setY(360);

            if(Setting.carts.get(i).getHat()!= null && Setting.carts.get(i).getX()>710)
                Setting.carts.get(i).setLeftHat(true);

        }
        // Set only after every card is filled in, so code that checks inGame sees complete cards.
        Setting.inGame = true;



    }



    @Override
    public void show() {

        // Entering the waiting room cancels any running matchmaking search and leaves the party on
        // the room table screen.
        if(TableInRoomScreen.getInstance(game).isStartSearch()){
            MainMenuScreen.Connect_Class.socket.emit("RemoveSearcher");
            TableInRoomScreen.getInstance(game).btnStartSearch.setDisabled(true);
        }
        TableInRoomScreen.getInstance(game).leaveParty();
        // Camera, viewport and stage are created on every show, so actors from an earlier visit
        // are discarded and the stage field points to the new stage.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport= new StretchViewport(800,480,camera);
        stage= new MafiaStage(viewport, game.batch);

        // background is added after background2 and is drawn over it; fading background out
        // reveals background2.
        stage.addActor(background2);
        stage.addActor(background);
        Gdx.input.setInputProcessor(stage);
        game.rooms.showHelp=false;
        table2.clear();
        chatText.setText("");
        // Role settings are reset to defaults for a classic room: 10 players, 2 mafia, a don and a
        // sheriff, game style 0, no maniac bandage.
        Setting.restart();
        Setting.numberPlayer=10;
        Setting.numberMafia=2;Setting.numberMafia_real=2;Setting.don=true;Setting.don_real=true;
        Setting.sherif=true;Setting.sherif_real=true;Setting.game_style=0; Setting.maniacWithBandage = false;
        HelpText = new TextButton(ArrayHelp.random(), skin, "HelpText");
        HelpText.padTop(20).padBottom(20).padRight(40).padLeft(40);
        HelpText.getLabel().setWrap(true);
        HelpText.getLabel().setAlignment(Align.center);

        // Schedule traced from time = 10, one tick per second: background changes at 0, −12, −24
        // and −36, each with the tip fading out over 0.8 s. A new tip fades in one tick later. At
        // −37, time becomes 12 and the decrement makes it 11, so the next change comes 13 ticks
        // after −36 and the cycle repeats.
        time = 10;
        hintCycle = new Timer.Task() {

            @Override
            public void run() {
                if (time == 0) {
                    // Whichever image is about to fade in gets the new texture first, so the swap
                    // happens while it is invisible.
                    background2.setDrawable(new TextureRegionDrawable(new TextureRegion(game.sett.FonI)));
                    background2.addAction(fadeIn(3.0f));
                    background.addAction(fadeOut(3.0f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                if (time == -1) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1.0f)));
                }
                if (time == -12) {
                    background.setDrawable(new TextureRegionDrawable(new TextureRegion(game.dieCart.FonI)));
                    background.addAction(fadeIn(3.0f));
                    background2.addAction(fadeOut(3.0f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                if (time == -13) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1.0f)));
                }
                if (time == -24) {
                    background2.setDrawable(new TextureRegionDrawable(new TextureRegion(game.game.FonNight)));
                    background2.addAction(fadeIn(3.0f));
                    background.addAction(fadeOut(3.0f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));

                }
                if (time == -25) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1.0f)));
                }
                if (time == -36) {
                    background.setDrawable(new TextureRegionDrawable(new TextureRegion(game.game.FonI)));
                    background.addAction(fadeIn(3.0f));
                    background2.addAction(fadeOut(3.0f));
                    HelpText.addAction(sequence(fadeOut(0.8f)));
                }
                if (time == -37) {
                    HelpText.setText(ArrayHelp.random());
                    HelpText.addAction(sequence(fadeIn(1.0f)));
                    time = 12;
                }

                time--;
            }
        };
        // Timer.schedule returns the task it was given, so hintTimer and hintCycle are the same
        // task and cancelling either stops it.
        hintTimer = Timer.schedule(hintCycle, 0, 1);


        // The exit button disables itself on click so repeated taps emit LeaveServer only once.
        ExitButton= new TextButton("x",skin,"login");
        ExitButton.setDisabled(false);

        ExitButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                ExitButton.setDisabled(true);

                game.game.buttonSound.play();
                JSONObject obj= new JSONObject();
                try {
                    obj.put("id", RoomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("LeaveServer", obj);


            }
        });
        vk.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                Gdx.net.openURI("https://social.example/game-community");
            }
        });
        // ReadyButton confirms readiness: it stops the ten-second leave timer, then emits
        // ReadyToStart with room id and player name and closes the pop-up. Pressing it when
        // WindowReady has not run would find TimerReady null.
        ReadyButton= new TextButton(game.local.get("ready"),skin.get(TextButton.TextButtonStyle.class));
        ReadyButton.setWidth(350);
        ReadyButton.setHeight(100);
        ReadyButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                TimerReady.cancel();
                game.game.buttonSound.play();
                JSONObject obj= new JSONObject();
                try {
                    obj.put("id", RoomID);
                    obj.put("name", RoomsScreen.Name );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainMenuScreen.Connect_Class.socket.emit("ReadyToStart", obj);
                window.remove();
                GreyI.remove();
            }
        });
        // Three-row layout on an 800×480 container: input, send and exit on top; chat and player
        // list in the middle; tips and the role summary at the bottom.
        container= new Table();
        container.top();
        stage.addActor(container);
        container.setHeight(480);
        container.setWidth(800);

        // Counts are shown green against a pale-yellow capacity, for example "waiting 3 from 10".
        TitleOfRoom.setText(game.local.get("waiting_for_players")+" [#00c81e]"+numberPlayersInRoom+"[#ffffff] "+game.local.get("from")+" [#ffff80]"+numberPlayers);
        TitleReady.setText(game.local.get("ready_players")+" [#00c81e]"+numberReady+"[#ffffff] "+game.local.get("from")+" [#ffff80]"+numberPlayers);
        // The ready counter stays hidden until the room is full.
        TitleReady.setVisible(false);
        Table Title= new Table();
        Title.top();

        Title.padLeft(10);
        Title.padRight(10);
        Table Settings= new Table();
        Settings.top();
        Table MafiaInfo= new Table();
        MafiaInfo.padTop(5);
        Table SherInfo= new Table();
        Settings.setBackground(skin.getDrawable("new_ramka"));
        Settings.padLeft(20).padRight(20).padBottom(10).padTop(10);

        Title.add(TitleOfRoom).top();
        Title.row();
        Title.add(TitleReady).top();
        Title.row();

        Title.add(HelpText).center().height(110).width(450).padTop(10);
        Table cont = new Table();
        cont.setBackground(skin.getDrawable("NewChat"));
        cont.add(scroll).height(195).width(580);
        Table contPerson = new Table();
        contPerson.setBackground(skin.getDrawable("NewPerson"));
        contPerson.add(PersonScroll).height(195).width(200);

        Settings.add(new Label(game.local.get("roles_in_game") + " ", game.game.skin, "chat")).left().padLeft(15).padTop(10);
        Settings.row();

        // Civilian count is players minus mafia, minus one each for sheriff and don; with the
        // defaults above, 10 − 2 − 1 − 1 = 6.
        int civ = Setting.numberPlayer  - Setting.numberMafia_real;

        final Label MirnN = new Label("", game.game.skin, "chat");
        final Label MafiaN= new Label(""+Setting.numberMafia, game.game.skin, "chat");
        MafiaInfo.add(MafiaN).right().padLeft(10);

        Image MafiaI = new Image(game.game.MafiaI);
        MafiaI.addListener(new QMafiaListner());
        // When a don or maniac is in play, the mafia and civilian icons shrink from 70×100 to
        // 42×60 to leave room for more icons.
        if(Setting.don_real || Setting.maniac_real){
            MafiaInfo.add(MafiaI).width(42).height(60).padRight(10).left();
        }else
            MafiaInfo.add(MafiaI).width(70).height(100).padRight(10).left();

        MafiaInfo.add(MirnN).right();

        Image MirnI= new Image(game.game.MirnI);
        MirnI.addListener(new QMirnListner());
        if(Setting.don_real || Setting.maniac_real)
            MafiaInfo.add(MirnI).width(42).height(60);
        else
            MafiaInfo.add(MirnI).width(70).height(100).padRight(10);

        Settings.add(MafiaInfo).colspan(2);

        Settings.row();
        if(Setting.sherif_real){
            civ--;
            Image SherifI= new Image(game.game.SherifI);
            SherifI.addListener(new QSherifListner());
            if(Setting.don_real || Setting.maniac_real || Setting.bessmert_real)
                SherInfo.add(SherifI).width(42).height(60).padRight(10);
            else
                SherInfo.add(SherifI).width(42).height(60).padRight(10);
        }
        if(Setting.don_real){
            civ--;
            Image DonI= new Image(game.game.DonI);
            DonI.addListener(new QDonListn());
            SherInfo.add(DonI).width(42).height(60);
        }
        MirnN.setText(""+civ);
        Settings.add(SherInfo).colspan(2).padTop(5);

        container.add(chatText).height(50).width(430).pad(5);
        container.add(SendButton).height(50).width(150).pad(5);

        container.add(ExitButton).right().top().width(25).height(25).pad(5);

        container.row();
        container.add(cont).width(600).height(215).colspan(2);
        container.add(contPerson).width(200).height(215);

        container.row();

        container.add(Title).top().colspan(2);
        container.add(Settings);

        // If the room was already full when the screen opens, the ready counter and pop-up appear
        // at once instead of waiting for an update.
        if(numberPlayersInRoom == numberPlayers) {
            TitleReady.setVisible(true);
            WindowReady();
        }

        // The player list starts empty on each show; updateRoom case 1 fills it as join events
        // arrive.
        PersonTable.clear();
        Gdx.app.log("Etap = ", ""+Setting.EtapIgri);

    }
    /**
     * Each role icon's listener opens infoWindow with that role's code: 1 mafia, 2 civilian, 4
     * sheriff, 6 don.
     */
    public final class QMafiaListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            infoWindow(1);
            return true;
        }
    }
    public final class QMirnListner extends InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y,int pointer, int button){
            infoWindow(2);
            return true;
        }
    }

    public class  QSherifListner extends InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y,
                                 int pointer, int button) {
            infoWindow(4);
            return true;
        }}

    class QDonListn extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y,
                                 int pointer, int button) {
            infoWindow(6);
            return true;
        }
    }

    /**
     * Applies one room event: 0 a player left, 1 a player joined, 2 the room filled and readiness
     * is requested, 3 a player is ready. Any other code does nothing. Only one update runs at a
     * time.
     */
    public synchronized void updateRoom(int what, JSONObject obj, String name) throws JSONException {
        // Waits until another room update has finished
        while (FLAG_ASYNC_TASCK)
        {}
        FLAG_ASYNC_TASCK= true;
        // finally clears the flag also when an update throws, so the next update is not held up.
        try {
            switch (what){
                case 0:
                    // A departure resets the ready count to 0 and hides the counter, since the
                    // room is no longer full.
                    numberPlayersInRoom--;
                    numberReady=0;
                    TitleReady.setText(game.local.get("ready_players")+" [#00c81e]"+numberReady+"[#ffffff] "+game.local.get("from")+" [#ffff80]"+numberPlayers);
                    TitleOfRoom.setText(game.local.get("waiting_for_players")+" [#00c81e]"+numberPlayersInRoom+"[#ffffff] "+game.local.get("from")+" [#ffff80]"+numberPlayers);
                    TitleReady.setVisible(false);
                    // Removes the first list label whose text equals the name; PersonTable holds
                    // only Labels added by case 1, so the cast holds.
                    for (int i = 0; i < PersonTable.getChildren().size; i++) {
                        Label name_of = (Label) PersonTable.getChildren().get(i);
                        if (name_of.getText().toString().equals(name)) {
                            name_of.remove();
                            break;
                        }
                    }
                    Label del = new Label("[#ff7e68]"+game.local.get("player") + " [#ffff80]" + name + "[#ff7e68] " + game.local.get("leave_room"), skin, "chat");
                    del.setAlignment(Align.center);
                    del.setWrap(true);
                    table2.row();
                    table2.add(del).width(530).top().center().padTop(5);
                    // Follows the chat only if the user is within the last 10% of the scroll
                    // range.
                    if (scroll.getScrollPercentY() > 0.9f) {
                        scroll.layout();
                        scroll.layout();
                        PersonScroll.layout();
                        PersonScroll.layout();
                        scroll.scrollTo(0, 0, 0, 0);
                    }
                    // window is non-null once any ready pop-up has been shown; the pending timeout
                    // is cancelled so the player is not made to leave a room that is no longer
                    // full.
                    if(window!=null) {
                        TimerReady.cancel();
                        GreyI.remove();
                        window.remove();
                    }
                    break;
                case 1:
                    numberPlayersInRoom++;
                    TitleOfRoom.setText(game.local.get("waiting_for_players")+" [#00c81e]"+numberPlayersInRoom+"[#ffffff] "+game.local.get("from")+" [#ffff80]"+numberPlayers);

                    Label name_of = new Label(name, skin, "chatAuthtor");
                    PersonTable.row();
                    PersonTable.add(name_of).padTop(5).center();

                    Label add = new Label("[#00c81e]"+game.local.get("player") + " [#ffff80]" + name + "[#00c81e] " + game.local.get("enter_room"), skin, "chat");
                    add.setAlignment(Align.center);
                    add.setWrap(true);
                    table2.row();
                    table2.add(add).width(530).top().center().padTop(5);
                    if (scroll.getScrollPercentY() > 0.9f) {
                        scroll.layout();
                        scroll.layout();
                        PersonScroll.layout();
                        scroll.scrollTo(0, 0, 0, 0);
                    }
                    break;
                case 2:
                    // Checking visibility keeps a repeated "room full" event from opening a second
                    // pop-up.
                    if(TitleReady!=null && ReadyButton!=null)
                        if(!TitleReady.isVisible()) {
                            TitleReady.setVisible(true);
                            WindowReady();
                        }
                    Gdx.input.vibrate(1);
                    if (TitleOfRoom != null)
                        TitleOfRoom.setText(game.local.get("waiting_for_players")+" [#00c81e]"+numberPlayersInRoom+"[#ffffff] "+game.local.get("from")+" [#00c81e]"+numberPlayers);

                    // The event's JSON is handed to game.wait.getSettingOfPlayers to read the
                    // players' settings.
                    game.wait.getSettingOfPlayers(obj);

                    break;
                case 3:

                    // Ready events are counted only while the room is full, so a late event after
                    // someone left does not raise the count.
                    if(numberPlayersInRoom==numberPlayers)
                        numberReady++;

                    if(TitleReady!=null && ReadyButton!=null)
                        TitleReady.setText(game.local.get("ready_players")+" [#00c81e]"+numberReady+"[#ffffff] "+game.local.get("from")+" [#ffff80]"+numberPlayers);
                    // When every seat is ready, the cards are laid out and filled, the counter is
                    // reset, hints stop, and the game screen is prepared and shown. New players
                    // (MMR 0) get the first help window.
                    if(numberReady == numberPlayers) {
                        game.game.Gong.play();
                        setGame();
                        numberReady = 0;
                        game.wait.RoomID = RoomID;

                        hintTimer.cancel();
                        hintCycle.cancel();
                        game.game.table.clearChildren();
                        Setting.setEtap(3);
                        game.game.IconLastSpeech.setVisible(true);
                        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
                        // Drops the first queued action on the last-speech icon.
                        if(game.game.IconLastSpeech.hasActions())
                            game.game.IconLastSpeech.getActions().removeIndex(0);

                        game.game.alreadyDonne = false;
                        game.setScreen(game.game);
                        if(RoomsScreen.MMR == 0)
                            game.game.WindowHelp(1);
                    }
                    break;
                default:
                    break;
            }
        } finally {
            // Clears the flag even when an update throws, so later updates can run.
            FLAG_ASYNC_TASCK= false;
        }
    }

}
