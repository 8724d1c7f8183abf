/*
 * Runs the screen that settles a day vote when the scan finds more than one top candidate, or a
 * lone one in round 2. show() looks for up to five tied vote leaders. It then either executes a
 * lone round-2 leader at once, or offers three choices. Each choice is emitted on the socket under
 * a KazPomilRevote code and counted in static tallies. The local buttons, NewGolos for received
 * choices and the TimerMy timeout all count in the same way. When the count reaches the living
 * players, one of REVote, KaznitALL or Pomilovat runs and posts a switch back to game.game. render
 * picks its layout from vMax, vMax2, vMax3, ShowRole and Show_text_kazni.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A libGDX Screen whose state lives in fields. show() sets them, and render(), the three listeners
 * and the timer tasks read them. The tallies are static, so every counting path adds to the same
 * numbers.
 */
public class VoteCart implements Screen {
    /**
     * Supplies the batch, fonts, room data, steps and the game.game screen that every exit path
     * returns to through game.setScreen.
     */
    final Mafia game;
    OrthographicCamera camera;
    /**
     * These buttons carry no style of their own. render paints VoteI, Kaznit_ALL_I and
     * Pomilovat_ALL_I over their bounds. They catch touches only after show() adds them to the
     * stage, because the stage is rebuilt on each show.
     */
    Button btnVote, btnKaznit_ALL, btnPomilovat_ALL;
    /**
     * Top candidate, and the only static slot. show() replaces MaxVote through MaxVote5 with fresh
     * RectCart objects before the scan fills them.
     */
    static RectCart MaxVote;
    RectCart  MaxVote2, MaxVote3, MaxVote4, MaxVote5;
    Actor btnPause;
    /**
     * Tallies for one vote. NumberVote counts every choice. RevoteNumber, KaznitNumber and
     * PomilovatNumber count codes 3, 1 and 2. show() zeroes them on entry, and each exit path
     * zeroes them again before leaving.
     */
    static int NumberVote =0,RevoteNumber = 0,KaznitNumber=0,PomilovatNumber=0;
    /**
     * v is scratch for the scan in show(). vMax to vMax5 hold the vote count of each tied slot,
     * and 0 means the slot is empty. Those zeros are what show() and render test to choose the
     * one-, two- or three-candidate layout.
     */
    int v=0,vMax = 0,vMax2=0,vMax3=0,vMax4=0,vMax5=0;
    /**
     * ShowRole swaps each executed candidate's death icon for its role skin. Show_text_kazni swaps
     * the choice panel for the result panel. Once set, choiseDone makes NewGolos and the timeout
     * count nothing more. Idie marks that the local player is a candidate without an alibi.
     */
    boolean  ShowRole,Show_text_kazni,choiseDone = false,Idie = false;
    Viewport viewport;
    TextureRegion VoteI,Kaznit_ALL_I,Pomilovat_ALL_I;
    Texture FonI;
    Table container;
    /**
     * One effect slot for each card column. The Partical methods replace a slot with a loaded
     * effect. The empty effects made in the constructor keep the fields non-null for render and
     * dispose before any effect is loaded.
     */
    ParticleEffect ParticlePUF1,ParticlePUF2,ParticlePUF3;
    public static int prof = 0;

    /**
     * Loads the background and atlas regions, and lays the widgets out in the 800 by 480 world
     * that show() gives the camera. The buttons and container built here are reused by every later
     * show(), which is why show() clears the container rather than making a new one.
     */
    public VoteCart(final Mafia gam) {
        this.game = gam;
        ParticlePUF1 = new ParticleEffect();
        ParticlePUF2 = new ParticleEffect();
        ParticlePUF3 = new ParticleEffect();

        FonI = new Texture("VoteDeath.jpg"); //Фон
        VoteI = Mafia.atlas.findRegion("Vote");
        Kaznit_ALL_I = Mafia.atlas.findRegion("KaznitALL");
        Pomilovat_ALL_I = Mafia.atlas.findRegion("PomilovatALL");

        // The three buttons share one row at y 25, each 180 wide, at x 65, 310 and 555. Their
        // centres fall at 155, 400 and 645, so btnVote is centred on the 800-wide world.
        btnVote = new Button();
        btnVote.setX(310);
        btnVote.setY(25);
        btnVote.setWidth(180);
        btnVote.setHeight(50);
        btnVote.addListener(new ListnerVote());

        btnKaznit_ALL = new Button();
        btnKaznit_ALL.setX(65);
        btnKaznit_ALL.setY(25);
        btnKaznit_ALL.setWidth(180);
        btnKaznit_ALL.setHeight(50);
        btnKaznit_ALL.addListener(new ListnerKaznit_ALL());

        btnPomilovat_ALL = new Button();
        btnPomilovat_ALL.setX(555);
        btnPomilovat_ALL.setY(25);
        btnPomilovat_ALL.setWidth(180);
        btnPomilovat_ALL.setHeight(50);
        btnPomilovat_ALL.addListener(new ListnerPomilovat_ALL());
        // btnPause is never added to a stage. render reads its bounds only to place the pause icon
        // and the countdown number.
        btnPause = new Actor();
        btnPause.setX(5);
        btnPause.setY(405);
        btnPause.setWidth(70);
        btnPause.setHeight(70);


        // Spans x 200 to 600, centred on the world, 150 high above the button row. show() fills it
        // with the prompt row and a row of candidate names.
        container = new Table();
        container.setBackground(game.game.skin.getDrawable("RamkaNemogo"));
        container.setHeight(150);
        container.setWidth(400);
        container.setX(200);
        container.setY(95);


    }

    /**
     * Handles the local choice to vote again, code 3. All three listeners follow one pattern. They
     * stop the countdown, emit the code with the room id, lock every button so the local player
     * counts once, raise the tallies, and resolve when every living player has chosen.
     */
    class ListnerVote extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            game.game.DeleteTimer();
            // For Role 2 the list holding 22 is passed to UpdateTask before the vote goes out. The
            // other two choices make no such call.
            if (game.rooms.Role == 2) {
                ArrayList<Integer> List = new ArrayList<Integer>();
                List.add(22);
                game.rooms.UpdateTask(List);
            }
            JSONObject data = new JSONObject();
            try {
                data.put("KazPomilRevote",3);
                data.put("room", WaitPlayers.RoomID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Other clients read this code in NewGolos, where code 3 raises RevoteNumber just as
            // the lines below do here.
            MainMenuScreen.Connect_Class.socket.emit("VoteCart", data);
            // Locking all three buttons keeps the local player to one choice per vote. show()
            // enables them again in the tie branches of the next vote.
            btnPomilovat_ALL.setTouchable(Touchable.disabled);
            btnKaznit_ALL.setTouchable(Touchable.disabled);
            btnVote.setTouchable(Touchable.disabled);
            NumberVote++;
            RevoteNumber++;
            // The vote closes once the count reaches the living players, Setting.numberPlayer
            // minus MyGame.numberDie. With 5 players and 1 dead it closes at 4. Tallies of
            // RevoteNumber 2, KaznitNumber 1 and PomilovatNumber 1 then run REVote. The three
            // tests use strict greater-than, so at most one of them passes.
            if(NumberVote>=Setting.numberPlayer-MyGame.numberDie) {
                boolean one = false;
                if(RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber){
                    REVote();
                    one = true;
                }
                if(KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber){
                    KaznitALL();
                    one = true;
                }
                if(PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber){
                    Pomilovat();
                    one = true;
                }
                // one records whether a strict winner ran. A tie for the top, such as 2, 2, 0, or
                // all three equal, falls through to Pomilovat.
                if(!one){
                    Pomilovat();
                }
            }

            return true;
        }
    }
    /**
     * Local choice with code 1, counted in KaznitNumber. Stopping, emitting, locking and the
     * closing rule are the same as in ListnerVote.
     */
    class ListnerKaznit_ALL extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            game.game.DeleteTimer();
            JSONObject data = new JSONObject();
            try {
                data.put("KazPomilRevote",1);
                data.put("room", WaitPlayers.RoomID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MainMenuScreen.Connect_Class.socket.emit("VoteCart", data);
            btnPomilovat_ALL.setTouchable(Touchable.disabled);
            btnKaznit_ALL.setTouchable(Touchable.disabled);
            btnVote.setTouchable(Touchable.disabled);
            NumberVote++;
            KaznitNumber++;
            // This tap is already in KaznitNumber when the test runs. With 3 living players and
            // tallies 1, 1, 0 before it, the tallies become 1, 2, 0 and KaznitALL runs.
            if(NumberVote>=Setting.numberPlayer-MyGame.numberDie) {
                boolean one = false;
                if(RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber){
                    REVote();
                    one = true;
                }
                if(KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber){
                    KaznitALL();
                    one = true;
                }
                if(PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber){
                    Pomilovat();
                    one = true;
                }
                if(!one){
                    Pomilovat();
                }
            }

            return true;
        }
    }
    /**
     * Local choice with code 2, counted in PomilovatNumber. It is the same code the TimerMy
     * timeout casts for a player who has not chosen.
     */
    class ListnerPomilovat_ALL extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            game.game.DeleteTimer();
            JSONObject data = new JSONObject();
            try {
                data.put("KazPomilRevote",2);
                data.put("room", WaitPlayers.RoomID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MainMenuScreen.Connect_Class.socket.emit("VoteCart", data);
            btnPomilovat_ALL.setTouchable(Touchable.disabled);
            btnKaznit_ALL.setTouchable(Touchable.disabled);
            btnVote.setTouchable(Touchable.disabled);
            NumberVote++;
            PomilovatNumber++;

            // Pomilovat is reached both by a strict majority for code 2 and by any tie at the top,
            // so no other outcome can come from a tie.
            if(NumberVote>=Setting.numberPlayer-MyGame.numberDie) {
                boolean one = false;
                if(RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber){
                    REVote();
                    one = true;
                }
                if(KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber){
                    KaznitALL();
                    one = true;
                }
                if(PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber){
                    Pomilovat();
                    one = true;
                }
                if(!one){
                    Pomilovat();
                }
            }

            return true;
        }
    }

    @Override
    @SneakyThrows
    public void show() {
            MyGame.MyTurn = false;
            if (Setting.Round == 2) {
                MenuCart.Barban.play(MyGame.VOLUME);
            }
            // The container outlives each show, so its old rows are cleared first. The prompt
            // label becomes the first row, and the tie branches add the names in a second row
            // below it.
            container.clearChildren();
            container.add(new Label(Mafia.local.get("what_to_do_with_players"), game.game.skin, "chat")).center().top().padTop(13);
            // Tallies, flags and slot counts start from zero on every entry. Some are static and
            // the rest keep their values from the last time this screen was shown.
            NumberVote = 0;
            RevoteNumber = 0;
            KaznitNumber = 0;
            PomilovatNumber = 0;
            choiseDone = false;
            vMax = 0;
            vMax2 = 0;
            vMax3 = 0;
            vMax4 = 0;
            vMax5 = 0;
            Idie = false;
            // Each slot gets a fresh RectCart so that references from the last vote cannot carry
            // over. The scan fills only the slots it needs, and the checks below ignore slots
            // whose count stays 0.
            MaxVote = new RectCart();
            MaxVote2 = new RectCart();
            MaxVote3 = new RectCart();
            MaxVote4 = new RectCart();
            MaxVote5 = new RectCart();
            // Clears the revote marks the last vote left on every cart. The tie branches below set
            // them again on the carts that are not candidates.
            for (RectCart cart : Setting.carts) {
                cart.resetReVote();
            }

            // Resets the batch tint to white so a colour left by an earlier screen does not tint
            // this one.
            game.batch.setPackedColor(Color.WHITE.toFloatBits());

            // A new camera and StretchViewport of 800 by 480 are made on each show. Every
            // coordinate in this class is in that world, and resize() uses the viewport made here.
            camera = new OrthographicCamera();
            camera.setToOrtho(false, 800, 480);

            viewport = new StretchViewport(800, 480, camera);
            // A new MafiaStage replaces MyGame.stage and takes input. Buttons respond only once
            // the branches below add them to it.
            MyGame.stage = new MafiaStage(viewport, game.batch);
            Gdx.input.setInputProcessor(MyGame.stage);
            ShowRole = false;
            Show_text_kazni = false;
            //находим 1 и 2 голоса
            for (RectCart cart : Setting.carts) {
                //заходим в массив выбираем кандидатов
                v = cart.getVote();
                // A single pass that keeps up to five equal leaders. A higher count clears every
                // slot, and an equal count fills the first empty slot. Votes 4, 5, 5, 2 leave vMax
                // and vMax2 at 5 and vMax3 at 0, which is the two-candidate case. Votes 3, 3, 5
                // set vMax and vMax2 to 3, then 5 > 3 sets vMax to 5 and clears vMax2, leaving one
                // leader.
                if (v == vMax && v == vMax2 && v == vMax3 && v == vMax4) {
                    vMax5 = v;
                    MaxVote5 = cart;
                } else if (v == vMax && v == vMax2 && v == vMax3) {
                    vMax4 = v;
                    vMax5 = 0;
                    MaxVote4 = cart;
                } else if (v == vMax && v == vMax2) {
                    vMax3 = v;
                    vMax4 = 0;
                    vMax5 = 0;
                    MaxVote3 = cart;
                } else {
                    // An equal count fills the second slot and clears the later ones. It cannot
                    // combine with the greater test below, since v cannot both equal and exceed
                    // vMax.
                    if (v == vMax) {
                        vMax2 = v;
                        vMax3 = 0;
                        vMax4 = 0;
                        vMax5 = 0;
                        MaxVote2 = cart;
                    }
                    if (v > vMax) { //если найден максимальный голос
                        vMax = v;
                        vMax2 = 0;
                        vMax3 = 0;
                        vMax4 = 0;
                        vMax5 = 0;
                        MaxVote = cart;
                    }
                }
            }
/*если на последний аван дали больше чем нужно, например 5,4,4, а мафии 3,
то тогда один в хвосте будет убит*/
            if (vMax4 != 0) {
                // With four leaders, the fourth takes the slot numbered by Setting.numberMafia and
                // replaces that candidate. With vMax to vMax4 all at 3 and numberMafia 2, MaxVote4
                // becomes MaxVote2, and the choice covers MaxVote, the former MaxVote4 and
                // MaxVote3. Any other numberMafia leaves the slots as they are.
                switch (Setting.numberMafia) {
                    case 1:
                        vMax = vMax4;
                        MaxVote = MaxVote4;
                        break;
                    case 2:
                        vMax2 = vMax4;
                        MaxVote2 = MaxVote4;
                        break;
                    case 3:
                        vMax3 = vMax4;
                        MaxVote3 = MaxVote4;
                        break;
                }
            }
            // A fifth leader is placed by the same rule after the fourth. With five equal leaders
            // and numberMafia 1, MaxVote ends as MaxVote5.
            if (vMax5 != 0) {
                switch (Setting.numberMafia) {
                    case 1:
                        vMax = vMax5;
                        MaxVote = MaxVote5;
                        break;
                    case 2:
                        vMax2 = vMax5;
                        MaxVote2 = MaxVote5;
                        break;
                    case 3:
                        vMax3 = vMax5;
                        MaxVote3 = MaxVote5;
                        break;
                }
            }


            //единственный кандидат во втором раунде казнится сразу
            if (vMax2 == 0 && vMax3 == 0 && Setting.Round == 2) {
                // Lone leader in round 2, so no choice is offered. Here room and etap go in first
                // and the key is a fixed Die1. DiePlayer is emitted even when the candidate has an
                // alibi, and then it carries no Die key.
                JSONObject data = new JSONObject();
                data.put("room", WaitPlayers.RoomID);
                data.put("etap", 5);
                if (!MaxVote.getAlibi()) {
                    // setShow_die runs only outside game_style 2. In style 2 only setDie runs.
                    // KaznitALL splits the same way.
                    if (Setting.game_style != 2) {
                        MaxVote.setDie();
                        MaxVote.setShow_die();
                    }
                    else{
                        MaxVote.setDie();
                    }

                    // minus_roll lowers the role counters for the dead candidate before its cart
                    // index is sent.
                    minus_roll(MaxVote);
                    try {
                        data.put("Die1", Setting.carts.indexOf(MaxVote));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When the executed candidate is the local player and LastSpeech is above 0,
                    // the last-speech icon is enabled. It pulses about origin 20, 20, growing to
                    // 1.3 over 1 second and back over 1 second, forever. Otherwise the icon is
                    // disabled and its first action is removed.
                    if (game.rooms.LastSpeech > 0 && MaxVote.getFullName().equals(game.rooms.Name)) {
                        game.game.IconLastSpeech.setTouchable(Touchable.enabled);
                        game.game.IconLastSpeech.setOrigin(20, 20);
                        game.game.IconLastSpeech.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 1), Actions.scaleTo(1, 1, 1))));
                    } else {
                        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
                        if (game.game.IconLastSpeech.hasActions()) {
                            game.game.IconLastSpeech.removeAction(game.game.IconLastSpeech.getActions().get(0));
                        }
                    }

                }
                MainMenuScreen.Connect_Class.socket.emit("DiePlayer", data);

                // Vote marks are cleared now. Alibi marks stay until the screen is left, because
                // render keeps reading getAlibi for this candidate during the delays.
                for (RectCart cart : Setting.carts) {
                    cart.resetVote();
                    cart.resetGolosoval();
                }
                Gdx.app.log("Game", "VoteShow");
                // Two chained delays. After 3.5 s the role is revealed with a puff over the centre
                // card, outside game_style 2. After another 4 s, 7.5 s in total, the screen
                // returns to game.game. Each step stores its task in MyGame.pendingTask.
                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {

                        if (Setting.game_style != 2) {
                            ShowRole = true;
                            ParticalCenter();
                        }
                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                // MyGame.pendingTask is left on an unscheduled no-op task once the
                                // chain finishes.
                                MyGame.pendingTask = new Timer.Task() {
                                    @Override
                                    public void run() {
                                    }
                                };
                                // The stage moves to 6 before leaving. The static tallies are
                                // zeroed here because they are shared with whatever counts next.
                                Setting.setEtap(6);


                                ParticlePUF1.dispose();
                                ParticlePUF2.dispose();
                                ParticlePUF3.dispose();
                                if (MyGame.numberDie == 0) {
                                    Setting.help = true;
                                }
                                NumberVote = 0;
                                RevoteNumber = 0;
                                KaznitNumber = 0;
                                PomilovatNumber = 0;
                                game.steps.ClearStepsVoteCart();
                                game.setScreen(game.game);
                                // Alibis are cleared after the last frame that drew them, just
                                // before the next screen takes over.
                                for (RectCart cart: Setting.carts) {
                                    cart.resetAlibi();
                                }
                            }
                        }, 4f);
                    }
                }, 3.5f);
            }
            // Two leaders. All three buttons go on the stage. The second container row shows both
            // names, or their getNumberInc values when Sett.Incognito is on. Idie is set when the
            // local player is either candidate without an alibi, MaxVote checked first.
            if (vMax > 0 && vMax2 > 0 && vMax3 == 0) {
                MyGame.stage.addActor(btnVote);
                MyGame.stage.addActor(btnKaznit_ALL);
                MyGame.stage.addActor(btnPomilovat_ALL);

                container.row();

                if (Sett.Incognito) {
                    container.add(new Label(MaxVote.getNumberInc() + " " + Mafia.local.get("and") + " " + MaxVote2.getNumberInc(), game.game.skin, "chat")).center();
                } else {
                    container.add(new Label(MaxVote.getFullName() + " " + Mafia.local.get("and") + " " + MaxVote2.getFullName(), game.game.skin, "chat")).center();
                }

                MyGame.stage.addActor(container);

                btnVote.setTouchable(Touchable.enabled);
                btnKaznit_ALL.setTouchable(Touchable.enabled);
                btnPomilovat_ALL.setTouchable(Touchable.enabled);

                if (MaxVote.getFullName().equals(game.rooms.Name) && !MaxVote.getAlibi()) {
                    Idie = true;
                } else if (MaxVote2.getFullName().equals(game.rooms.Name) && !MaxVote2.getAlibi()) {
                    Idie = true;
                }

                // Every cart but the two candidates gets setReVote. With Sett.GolosProtiv on,
                // MyGame.FirstVoter becomes 50 and MyGame.CartVoter becomes MaxVote on each such
                // pass, always with the same values.
                for (RectCart cart : Setting.carts) {
                    if (cart == MaxVote || cart == MaxVote2) {

                    } else {
                        cart.setReVote();
                        if(Sett.GolosProtiv) {
                            MyGame.FirstVoter = 50;
                            MyGame.CartVoter = MaxVote;
                        }
                    }
                }
            }
            // Three leaders. Outside round 2 only btnVote goes on the stage, so voting again is
            // the only choice the local player can press. In round 2 all three buttons go on, and
            // the three names form a wrapped, centred label as wide as the 400-wide container.
            if (vMax > 0 && vMax2 > 0 && vMax3 > 0) {
                if (Setting.Round != 2) {
                    MyGame.stage.addActor(btnVote);
                    btnVote.setTouchable(Touchable.enabled);
                } else {
                    MyGame.stage.addActor(btnVote);
                    MyGame.stage.addActor(btnKaznit_ALL);
                    MyGame.stage.addActor(btnPomilovat_ALL);
                    btnVote.setTouchable(Touchable.enabled);
                    btnKaznit_ALL.setTouchable(Touchable.enabled);
                    btnPomilovat_ALL.setTouchable(Touchable.enabled);

                    container.row();

                    if (Sett.Incognito) {
                        Label label = new Label(MaxVote.getNumberInc() + ", " + MaxVote2.getNumberInc() + " " + Mafia.local.get("and") + " " + MaxVote3.getNumberInc(), game.game.skin, "chat");
                        label.setWrap(true);
                        label.setAlignment(Align.center);
                        container.add(label).center().width(400);
                    } else {
                        Label label = new Label(MaxVote.getFullName() + ", " + MaxVote2.getFullName() + " " + Mafia.local.get("and") + " " + MaxVote3.getFullName(), game.game.skin, "chat");
                        label.setWrap(true);
                        label.setAlignment(Align.center);
                        container.add(label).center().width(400);
                    }

                    MyGame.stage.addActor(container);

                    // Idie is worked out only in the round-2 branch, in MaxVote, MaxVote2,
                    // MaxVote3 order.
                    if (MaxVote.getFullName().equals(game.rooms.Name) && !MaxVote.getAlibi()) {
                        Idie = true;
                    } else if (MaxVote2.getFullName().equals(game.rooms.Name) && !MaxVote2.getAlibi()) {
                        Idie = true;
                    } else if (MaxVote3.getFullName().equals(game.rooms.Name) && !MaxVote3.getAlibi()) {
                        Idie = true;
                    }
                }
                // setReVote goes to non-candidates in every round. The GolosProtiv assignment sits
                // outside the candidate test, so it runs once for each cart, candidates included.
                for (RectCart cart : Setting.carts) {
                    if (cart == MaxVote || cart == MaxVote2 || cart == MaxVote3) {

                    } else {
                        cart.setReVote();
                    }
                    if(Sett.GolosProtiv) {
                        MyGame.FirstVoter = 50;
                        MyGame.CartVoter = MaxVote;
                    }
                }
            }
            // The countdown and ReadStepsVoteCart start only when vMax2 is above 0. That holds in
            // both tie branches and never in the lone-leader path, which runs on its own timers.
            if (vMax2 > 0) {
                TimerMy();
                Gdx.app.log("Timer", "Should start! ");
                game.steps.ReadStepsVoteCart();
            }
            // A dead local player sees the buttons but cannot press them. This check comes after
            // the tie branches because they enable the buttons, so moving it earlier would let the
            // dead player vote.
            for (RectCart cart : Setting.carts) {
                if (cart.getDie()) {
                    if (cart.getFullName().equals(game.rooms.Name)) {
                        btnPomilovat_ALL.setTouchable(Touchable.disabled);
                        btnKaznit_ALL.setTouchable(Touchable.disabled);
                        btnVote.setTouchable(Touchable.disabled);
                    }
                }
            }
    }


    /**
     * Draws the background, then the layout chosen by vMax, vMax2 and vMax3, then the effects and
     * the reward task. It uses the camera made in show(), so show() must run first.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();

        game.batch.draw(FonI, 0, 0, 800, 480);
        //Голосование обычное
        if(vMax <= 0 || vMax2 != 0 || vMax3 != 0 || Setting.Round != 2 ) {
            // The test above fails only for a lone round-2 leader, with vMax above 0, vMax2 and
            // vMax3 at 0 and round 2. Every other case shows the pause icon with the countdown.
            game.batch.draw(game.game.PauseI, btnPause.getX(), btnPause.getY(), btnPause.getWidth(), btnPause.getHeight());
            // Two-digit times start 10 units further left so the number stays centred in the icon
            // at x 5. The number 12 is drawn at x 20 and 7 at x 30, both at y 449.
            if (game.game.time >= 10) {
                game.fontVote.draw(game.batch, Integer.toString(game.game.time), btnPause.getX() + 15, btnPause.getY() + 44);
            } else {
                game.fontVote.draw(game.batch, Integer.toString(game.game.time), btnPause.getX() + 25, btnPause.getY() + 44);
            }
        }else{
             // Lone leader without an alibi: the result frame with the name, or the seat number
             // indexOf + 1 for an unnamed cart. Below it comes the card with the death icon until
             // ShowRole switches to the role skin.
             if(!MaxVote.getAlibi()){
                game.batch.draw(MyGame.FonRamka, 210, 25, 380, 200);
                     if(MaxVote.getNamed()) {
                         game.fontGame.draw(game.batch, Mafia.local.get("city_executed"), 275, 155);
                         game.fontWhite.draw(game.batch, MaxVote.getFullName(), 360, 115);
                     }else{
                         game.fontGame.draw(game.batch, Mafia.local.get("city_executed"), 275, 155);
                         game.fontGame.draw(game.batch, Mafia.local.get("number")+ " "+ Integer.toString(Setting.carts.indexOf(MaxVote)+1), 350, 115);
                     }

                if (!ShowRole) {
                    Carta_1_iz1();
                    game.batch.draw(MyGame.DeathI, 352.5f, 300f, 95f, 75f);
                } else {
                    // Drawn in the same 105 by 150 box at x 347.5 as the card back, so the role
                    // face replaces it in place.
                    game.batch.draw(MaxVote.getSkinRole(), 347.5f, 270f, 105f, 150f);
                 }
            } else {
                     //Если у первого алиба
                     game.batch.draw(MyGame.FonRamka, 210, 25, 380, 200);
                     game.batch.draw(MaxVote.getSkinShirt(), 347.5f, 270f, 105f, 150f);
                    // With an alibi the card back stays and four lines explain why. An unnamed
                    // cart is identified by its seat number in the first line, and a named one by
                    // its full name beside vote_alibi1.
                    if(!MaxVote.getNamed()) {

                         game.fontGame.draw(game.batch,Mafia.local.get("vote_alibi5") + " " + Integer.toString(Setting.carts.indexOf(MaxVote) + 1), 310, 180);
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                     }else{
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi1"), 310, 180);
                         game.fontWhite.draw(game.batch, MaxVote.getFullName(), 430, 180);
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                         game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                     }
                 }
        }
        //Два игрока на одно место в алиб на казнь

        if(vMax > 0 && vMax2 > 0 && vMax3 == 0 ){
            // Until KaznitALL's first delay ends, this draws the choice panel: the container, both
            // cards, and a badge with the live tally above each button. For btnVote the badge
            // spans x 390 to 415 from y 75, and its count is drawn at x 394, y 100.
            if(!Show_text_kazni) {
                container.draw(game.batch, 1);
                // act is what runs any actions on the container and its labels, advanced here by
                // the frame time.
                container.act(Gdx.graphics.getDeltaTime());
                Carta_1_iz2();
                Carta_2_iz2();
                game.batch.draw(game.game.skin.getRegion("new_ramka"), btnVote.getX() + (btnVote.getWidth() / 2f-10), btnVote.getY() + btnVote.getHeight(), 25f, 28f);
                game.batch.draw(game.game.skin.getRegion("new_ramka"), btnKaznit_ALL.getX() + (btnKaznit_ALL.getWidth() / 2f-10), btnKaznit_ALL.getY() + btnKaznit_ALL.getHeight(), 25f, 28f);
                game.batch.draw(game.game.skin.getRegion("new_ramka"), btnPomilovat_ALL.getX() + (btnPomilovat_ALL.getWidth() / 2f -10), btnPomilovat_ALL.getY() + btnPomilovat_ALL.getHeight(), 25f, 28f);
                game.fontWhite.draw(game.batch, Integer.toString(RevoteNumber), btnVote.getX() + (btnVote.getWidth() / 2f) - 6, btnVote.getY() + btnVote.getHeight() + 25);
                game.fontWhite.draw(game.batch, Integer.toString(KaznitNumber), btnKaznit_ALL.getX() + (btnKaznit_ALL.getWidth() / 2f) - 6, btnKaznit_ALL.getY() + btnKaznit_ALL.getHeight() + 25);
                game.fontWhite.draw(game.batch, Integer.toString(PomilovatNumber), btnPomilovat_ALL.getX() + (btnPomilovat_ALL.getWidth() / 2f) - 6, btnPomilovat_ALL.getY() + btnPomilovat_ALL.getHeight() + 25);
                game.batch.draw(VoteI, btnVote.getX(), btnVote.getY(), btnVote.getWidth(), btnVote.getHeight());
                game.batch.draw(Kaznit_ALL_I, btnKaznit_ALL.getX(), btnKaznit_ALL.getY(), btnKaznit_ALL.getWidth(), btnKaznit_ALL.getHeight());
                game.batch.draw(Pomilovat_ALL_I, btnPomilovat_ALL.getX(), btnPomilovat_ALL.getY(), btnPomilovat_ALL.getWidth(), btnPomilovat_ALL.getHeight());
            } else{
                    // Result panel at x 200 to 600. The name line covers all four mixes of named
                    // and unnamed candidates, with unnamed ones shown by seat number. The line
                    // starts further right as the text shortens: x 300 for two names, 330 for a
                    // mix, 370 for two numbers.
                    game.batch.draw(MyGame.FonRamka, (800/2)-200, 95,400,150);
                    game.fontGame.draw(game.batch,Mafia.local.get("executed_citizen"), 300, 200);

                    if(MaxVote.getNamed() && MaxVote2.getNamed()) {
                        game.fontWhite.draw(game.batch, MaxVote.getFullName()+" "+Mafia.local.get("and")+" "+MaxVote2.getFullName(), 300, 160);
                    }
                    if(!MaxVote.getNamed() && MaxVote2.getNamed()) {
                        game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(MaxVote)+1)+" "+Mafia.local.get("and")+" "+MaxVote2.getFullName(), 330, 160);
                    }
                    if(MaxVote.getNamed() && !MaxVote2.getNamed()) {
                        game.fontWhite.draw(game.batch, MaxVote.getFullName()+" "+Mafia.local.get("and")+" "+Integer.toString(Setting.carts.indexOf(MaxVote2)+1), 330, 160);
                    }
                    if(!MaxVote.getNamed() && !MaxVote2.getNamed()) {
                        game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(MaxVote)+1)+" "+Mafia.local.get("and")+" "+Integer.toString(Setting.carts.indexOf(MaxVote2)+1), 370, 160);
                    }

                    //первый игрок несоместим с жизью
                    if (!MaxVote.getAlibi()) {
                        // A candidate without an alibi shows the death icon over its card until
                        // ShowRole flips to the role skin. Both are drawn in the left box at x
                        // 214.
                        if (!ShowRole) {
                            Carta_1_iz2();
                            game.batch.draw(MyGame.DeathI, 219f, 300f, 95f, 75f);

                        } else {
                            game.batch.draw(MaxVote.getSkinRole(), 214f, 270f, 105f, 150f);

                        }
                    } else {
                        //первый игрок имеет алиби
                        game.batch.draw(MaxVote.getSkinShirt(), 214f, 270f, 105f, 150f);
                         // This frame at y 25 is drawn over the lower part of the result panel,
                         // and the alibi lines sit inside it at y 180 to 90.
                         game.batch.draw(MyGame.FonRamka, 200, 25,400,230);

                        if(!MaxVote.getNamed()) {
                                 game.fontGame.draw(game.batch,Mafia.local.get("vote_alibi5") +" "+ Integer.toString(Setting.carts.indexOf(MaxVote) + 1), 310, 180);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                        }else{
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi1"), 310, 180);
                                 game.fontWhite.draw(game.batch, MaxVote.getFullName(), 430, 180);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                        }
                    }
                    //второй игрок несовместим с жизью
                    if (!MaxVote2.getAlibi()) {
                        if (!ShowRole) {
                            Carta_2_iz2();
                            game.batch
                                    .draw(MyGame.DeathI, 485.5f, 300f, 95f, 75f);
                        } else {
                            game.batch.draw(MaxVote2.getSkinRole(), 480.5f, 270f, 105f, 150f);
                        }
                    } else {
                         //второй игрок имеет алиби
                        game.batch.draw(MaxVote2.getSkinShirt(), 480.5f, 270f, 105f, 150f);
                         // Drawn after the first candidate's, so when both have alibis this frame
                         // and the second candidate's lines end up on top.
                         game.batch.draw(MyGame.FonRamka, 200, 25,400,230);

                        if(!MaxVote2.getNamed()) {
                                 game.fontGame.draw(game.batch,Mafia.local.get("vote_alibi5") +" "+  (Setting.carts.indexOf(MaxVote2) + 1), 310, 180);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                            }else{
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi1"), 310, 180);
                                 game.fontWhite.draw(game.batch, MaxVote2.getFullName(), 430, 180);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                                 game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                        }
                    }
            }
        }


        //ассоциация 3 на одно место в алиб, на казнь
        if (vMax > 0 && vMax2 > 0 && vMax3 > 0) {
            // Same choice panel as the two-candidate case. The cards sit at x 147.5, 347.5 and
            // 547.5, and their centres 200, 400 and 600 are where ParticalLeft, ParticalCenter and
            // ParticalRight place their puffs.
            if(!Show_text_kazni) {
                container.draw(game.batch, 1);
                container.act(Gdx.graphics.getDeltaTime());

                Carta_1_iz3();
                Carta_2_iz3();
                Carta_3_iz3();
                game.batch.draw(game.game.skin.getRegion("new_ramka"), btnVote.getX() + (btnVote.getWidth() / 2f-10), btnVote.getY() + btnVote.getHeight(), 25f, 28f);
                game.batch.draw(game.game.skin.getRegion("new_ramka"), btnKaznit_ALL.getX() + (btnKaznit_ALL.getWidth() / 2f-10), btnKaznit_ALL.getY() + btnKaznit_ALL.getHeight(), 25f, 28f);
                game.batch.draw(game.game.skin.getRegion("new_ramka"), btnPomilovat_ALL.getX() + (btnPomilovat_ALL.getWidth() / 2f-10), btnPomilovat_ALL.getY() + btnPomilovat_ALL.getHeight(), 25f, 28f);
                game.fontWhite.draw(game.batch, Integer.toString(RevoteNumber), btnVote.getX() + (btnVote.getWidth() / 2f) - 6, btnVote.getY() + btnVote.getHeight() + 25);
                game.fontWhite.draw(game.batch, Integer.toString(KaznitNumber), btnKaznit_ALL.getX() + (btnKaznit_ALL.getWidth() / 2f) - 6, btnKaznit_ALL.getY() + btnKaznit_ALL.getHeight() + 25);
                game.fontWhite.draw(game.batch, Integer.toString(PomilovatNumber), btnPomilovat_ALL.getX() + (btnPomilovat_ALL.getWidth() / 2f) - 6, btnPomilovat_ALL.getY() + btnPomilovat_ALL.getHeight() + 25);
                game.batch.draw(VoteI, btnVote.getX(), btnVote.getY(), btnVote.getWidth(), btnVote.getHeight());
                game.batch.draw(Kaznit_ALL_I, btnKaznit_ALL.getX(), btnKaznit_ALL.getY(), btnKaznit_ALL.getWidth(), btnKaznit_ALL.getHeight());
                game.batch.draw(Pomilovat_ALL_I, btnPomilovat_ALL.getX(), btnPomilovat_ALL.getY(), btnPomilovat_ALL.getWidth(), btnPomilovat_ALL.getHeight());

            } else {
                    // The name line uses names for named candidates and seat numbers for the
                    // others. It starts at x 260 for three names, 350 for three numbers and 290
                    // for every mix.
                    game.batch.draw(MyGame.FonRamka, (800/2)-200, 95,400,150);
                    game.fontGame.draw(game.batch,Mafia.local.get("executed_citizen"), 300, 200);

                    if (MaxVote.getNamed() && MaxVote2.getNamed() && MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, MaxVote.getFullName() + ", " + MaxVote2.getFullName() + " " + Mafia.local.get("and") + " " + MaxVote3.getFullName(), 260, 160);
                    }
                    if (!MaxVote.getNamed() && MaxVote2.getNamed() && MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, Setting.carts.indexOf(MaxVote) + 1 + ", " + MaxVote2.getFullName() + " " + Mafia.local.get("and") + " " + MaxVote3.getFullName(), 290, 160);
                    }
                    if (!MaxVote.getNamed() && !MaxVote2.getNamed() && MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, Setting.carts.indexOf(MaxVote) + 1 + ", " + (Setting.carts.indexOf(MaxVote2) + 1) + " " + Mafia.local.get("and") + " " + MaxVote3.getFullName(), 290, 160);
                    }
                    if (!MaxVote.getNamed() && !MaxVote2.getNamed() && !MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, Setting.carts.indexOf(MaxVote) + 1 + ", " + (Setting.carts.indexOf(MaxVote2) + 1) + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(MaxVote3) + 1), 350, 160);
                    }
                    if (!MaxVote.getNamed() && MaxVote2.getNamed() && !MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, Setting.carts.indexOf(MaxVote) + 1 + ", " + MaxVote2.getFullName() + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(MaxVote3) + 1), 290, 160);
                    }
                    if (!MaxVote.getNamed() && !MaxVote2.getNamed() && MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, Setting.carts.indexOf(MaxVote) + 1 + ", " + (Setting.carts.indexOf(MaxVote2) + 1) + " " + Mafia.local.get("and") + " " + MaxVote3.getFullName(), 290, 160);
                    }
                    if (MaxVote.getNamed() && !MaxVote2.getNamed() && MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, MaxVote.getFullName() + ", " + (Setting.carts.indexOf(MaxVote2) + 1) + " " + Mafia.local.get("and") + " " + MaxVote3.getFullName(), 290, 160);
                    }

                    if (MaxVote.getNamed() && !MaxVote2.getNamed() && !MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, MaxVote.getFullName() + ", " + (Setting.carts.indexOf(MaxVote2) + 1) + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(MaxVote3) + 1), 290, 160);
                    }
                    if (MaxVote.getNamed() && MaxVote2.getNamed() && !MaxVote3.getNamed()) {
                        game.fontWhite.draw(game.batch, MaxVote.getFullName() + ", " + MaxVote2.getFullName() + " " + Mafia.local.get("and") + " " + (Setting.carts.indexOf(MaxVote3) + 1), 290, 160);
                    }

                    // Each of the three columns draws either the death icon and then the role
                    // skin, or the card back and alibi text. Later alibi frames are drawn over
                    // earlier ones.
                    if (!MaxVote.getAlibi()) {
                    if (!ShowRole) {
                        Carta_1_iz3();
                        game.batch.draw(MyGame.DeathI, 152.5f, 300f, 95f, 75f);
                    } else {
                        game.batch.draw(MaxVote.getSkinRole(), 147.5f, 270f, 105f, 150f);
                    }
                } else {
                    game.batch.draw(MaxVote.getSkinShirt(), 147.5f, 270f, 105f, 150f);
                    game.batch.draw(MyGame.FonRamka, 200, 25,400,230);

                    if (!MaxVote.getNamed()) {

                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi5") + " " + (Setting.carts.indexOf(MaxVote) + 1), 310, 180);
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                    } else {
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi1") , 310, 180);
                        game.fontWhite.draw(game.batch, MaxVote.getFullName(), 430, 180);
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi2"), 340, 150);
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi3"), 320, 120);
                        game.fontGame.draw(game.batch, Mafia.local.get("vote_alibi4"), 315, 90);
                    }
                }
                if (!MaxVote2.getAlibi()) {
                    if (!ShowRole) {
                        Carta_2_iz3();
                        game.batch.draw(MyGame.DeathI, 352.5f, 300f, 95f, 75f);
                    } else {
                        game.batch.draw(MaxVote2.getSkinRole(), 347.5f, 270f, 105f, 150f);
                    }
                } else {
                    game.batch.draw(MaxVote2.getSkinShirt(), 347.5f, 270f, 105f, 150f);
                    game.batch.draw(MyGame.FonRamka, 200, 25,400,230);

                    if (!MaxVote2.getNamed()) {
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi5") + " " + Integer.toString(Setting.carts.indexOf(MaxVote2) + 1), 310, 180);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi2"), 340, 150);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi3"), 320, 120);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi4"), 315, 90);
                    } else {
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi1"), 310, 180);
                        game.fontWhite.draw(game.batch, MaxVote2.getFullName(), 430, 180);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi2"), 340, 150);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi3"), 320, 120);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi4"), 315, 90);
                    }
                }
                if (!MaxVote3.getAlibi()) {
                    if (!ShowRole) {
                        Carta_3_iz3();
                        game.batch.draw(MyGame.DeathI, 552.5f, 300f, 95f, 75f);
                    } else {
                        game.batch.draw(MaxVote3.getSkinRole(), 547.5f, 270f, 105f, 150f);
                    }
                } else {

                    game.batch.draw(MaxVote3.getSkinShirt(), 547.5f, 270f, 105f, 150f);
                    game.batch.draw(MyGame.FonRamka, 200, 25,400,230);

                    if (!MaxVote3.getNamed()) {
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi5") + " " + Integer.toString(Setting.carts.indexOf(MaxVote3) + 1), 310, 180);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi2"), 340, 150);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi3"), 320, 120);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi4"), 315, 90);
                    } else {
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi1"), 310, 180);
                        game.fontWhite.draw(game.batch, MaxVote3.getFullName(), 430, 180);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi2"), 340, 150);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi3"), 320, 120);
                        game.fontGame.draw(game.batch,Mafia.local.get( "vote_alibi4"), 315, 90);
                    }

                }
            }
        }
        //эфекты
        ParticlePUF1.draw(game.batch, delta);
        // The effects are drawn after every card and panel, inside the same batch, so the puffs
        // appear on top.
        ParticlePUF2.draw(game.batch, delta);
        ParticlePUF3.draw(game.batch, delta);


        // The reward task is drawn and acted only while it is one of the stage's actors.
        if (MyGame.stage.getActors().contains(game.rooms.rewardTask, true)) {
            game.rooms.rewardTask.draw(game.batch, 1);
            game.rooms.rewardTask.act(Gdx.graphics.getDeltaTime());
        }

        game.batch.end();
        // Disposal waits until the batch has ended, because this frame's draw calls still used the
        // effects' textures. A Partical method replaces the field before the slot is used again.
        if (ParticlePUF1.isComplete()) {
            ParticlePUF1.dispose();
        }
        if (ParticlePUF2.isComplete()) {
            ParticlePUF2.dispose();
        }
        if (ParticlePUF3.isComplete()) {
            ParticlePUF3.dispose();
        }
    }

    /**
     * Draws the lone candidate's card back centred on x 400, with a label at y 400. A named cart
     * gets a short name of 1 to 4 characters, moved 7 units left per extra character: 389.5 for
     * one, 368.5 for four. Other lengths draw no label. An unnamed cart gets its seat number.
     */
    public void Carta_1_iz1() {
        game.batch.draw(MaxVote.getSkinShirt(), 347.5f, 270f, 105f, 150f);
        if (MaxVote.getNamed()) {
            switch (MaxVote.getShortName().length()) {
                case 1:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 389.5f, 400);
                    break;
                case 2:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 382.5f, 400);
                    break;
                case 3:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 375.5f, 400);
                    break;
                case 4:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 368.5f, 400);
                    break;
            }
        } else {
                // Indexes 0 to 9, seats 1 to 10, are drawn at x 390.5, and later seats 8 units
                // further left.
                if( Setting.carts.indexOf(MaxVote) <= 9) {
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote) + 1), 390.5f, 400);
                }else{
                    game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote) + 1), 382.5f, 400);
                }
        }
    }

    /**
     * Left card of the two-candidate layout at x 214, centred on 266.5, where ParticalLeft2 puts
     * its puff. Name labels follow the 7-units-per-character rule from x 256.
     */
    public void Carta_1_iz2() {
        game.batch.draw(MaxVote.getSkinShirt(), 214f, 270f, 105f, 150f);
        if (MaxVote.getNamed()) {
            switch (MaxVote.getShortName().length()) {
                case 1:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 256f, 400);
                    break;
                case 2:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 249f, 400);
                    break;
                case 3:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 242f, 400);
                    break;
                case 4:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 235f, 400);
                    break;
            }
        } else {
            if( Setting.carts.indexOf(MaxVote) <= 9) {
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote) + 1), 257f, 400);
            }else{
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote) + 1), 249f, 400);
            }
        }
    }

    /**
     * Left card of three at x 147.5, centred on 200. One-character names start at 189.5 and seat
     * numbers 1 to 10 at 190.5.
     */
    public void Carta_1_iz3() {
        game.batch.draw(MaxVote.getSkinShirt(), 147.5f, 270f, 105f, 150f);
        if (MaxVote.getNamed()) {
            switch (MaxVote.getShortName().length()) {
                case 1:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 189.5f, 400);
                    break;
                case 2:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 182.5f, 400);
                    break;
                case 3:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 175.5f, 400);
                    break;
                case 4:
                    game.font.draw(game.batch, "" + MaxVote.getShortName(), 168.5f, 400);
                    break;
            }
        } else {
            if( Setting.carts.indexOf(MaxVote) <= 9) {
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote) + 1), 190.5f, 400);
            }else{
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote) + 1), 182.5f, 400);
            }
        }
    }

    /**
     * Right card of two at x 480.5, centred on 533 like ParticalRight2. One-character names start
     * at 522.5 and seat numbers 1 to 10 at 523.5.
     */
    public void Carta_2_iz2() {
        game.batch.draw(MaxVote2.getSkinShirt(), 480.5f, 270f, 105f, 150f);
        if (MaxVote2.getNamed()) {
            switch (MaxVote2.getShortName().length()) {
                case 1:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 522.5f, 400);
                    break;
                case 2:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 515.5f, 400);
                    break;
                case 3:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 508.5f, 400);
                    break;
                case 4:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 501.5f, 400);
                    break;
            }
        } else {
            if( Setting.carts.indexOf(MaxVote2) <= 9) {
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote2) + 1), 523.5f, 400);
            }else{
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote2) + 1), 515.5f, 400);
            }
        }
    }

    /**
     * Middle card of three, drawn at the same place and with the same offsets as the lone card in
     * Carta_1_iz1, but for MaxVote2.
     */
    public void Carta_2_iz3() {
        game.batch.draw(MaxVote2.getSkinShirt(), 347.5f, 270f, 105f, 150f);
        if (MaxVote2.getNamed()) {
            switch (MaxVote2.getShortName().length()) {
                case 1:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 389.5f, 400);
                    break;
                case 2:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 382.5f, 400);
                    break;
                case 3:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 375.5f, 400);
                    break;
                case 4:
                    game.font.draw(game.batch, "" + MaxVote2.getShortName(), 368.5f, 400);
                    break;
            }
        } else {
            if( Setting.carts.indexOf(MaxVote2) <= 9) {
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote2) + 1), 390.5f, 400);
            }else{
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote2) + 1), 382.5f, 400);
            }
        }
    }

    /**
     * Right card of three at x 547.5, centred on 600 like ParticalRight. One-character names start
     * at 589.5.
     */
    public void Carta_3_iz3() {
        game.batch.draw(MaxVote3.getSkinShirt(), 547.5f, 270f, 105f, 150f);
        if (MaxVote3.getNamed()) {
            switch (MaxVote3.getShortName().length()) {
                case 1:
                    game.font.draw(game.batch, "" + MaxVote3.getShortName(), 589.5f, 400);
                    break;
                case 2:
                    game.font.draw(game.batch, "" + MaxVote3.getShortName(), 582.5f, 400);
                    break;
                case 3:
                    game.font.draw(game.batch, "" + MaxVote3.getShortName(), 575.5f, 400);
                    break;
                case 4:
                    game.font.draw(game.batch, "" + MaxVote3.getShortName(), 568.5f, 400);
                    break;
            }
        } else {
            if( Setting.carts.indexOf(MaxVote3) <= 9) {
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote3) + 1), 590.5f, 400);
            }else{
                game.fontNumber.draw(game.batch, "" + (Setting.carts.indexOf(MaxVote3) + 1), 582.5f, 400);
            }
        }
    }


    /**
     * Counts a choice received as JSON with the same KazPomilRevote codes the buttons emit: 1 to
     * KaznitNumber, 2 to PomilovatNumber and 3 to RevoteNumber. Other codes change nothing. The
     * method is synchronized. Once choiseDone is set, later calls count nothing until show()
     * clears it. A missing key makes getInt throw JSONException to the caller.
     */
    public synchronized void NewGolos(JSONObject json) throws JSONException {
        if (!choiseDone) {
            switch (json.getInt("KazPomilRevote")) {
                case 1:
                    NumberVote++;
                    KaznitNumber++;
                    // When this choice fills the count, the countdown stops and exactly one
                    // outcome runs. Whichever one runs, the Pomilovat fallback included, sets
                    // choiseDone, which shuts out the timeout and later messages.
                    if (NumberVote >= Setting.numberPlayer - MyGame.numberDie) {
                        choiseDone = false;
                        game.game.DeleteTimer();
                        // With 3 living players and tallies RevoteNumber 0, KaznitNumber 2 and
                        // PomilovatNumber 1, only the second test passes and KaznitALL runs.
                        if (RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber) {
                            REVote();
                            choiseDone = true;
                        }
                        if (KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber) {
                            KaznitALL();
                            choiseDone = true;
                        }
                        if (PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber) {
                            Pomilovat();
                            choiseDone = true;
                        }
                        if (!choiseDone) {
                            choiseDone = true;
                            this.Pomilovat();
                        }
                    }
                    break;
                // Same closing rule as code 1. Only the tally raised differs.
                case 2:
                    NumberVote++;
                    PomilovatNumber++;
                    if (NumberVote >= Setting.numberPlayer - MyGame.numberDie) {
                        choiseDone = false;
                        game.game.DeleteTimer();
                        if (RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber) {
                            REVote();
                            choiseDone = true;
                        }
                        if (KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber) {
                            KaznitALL();
                            choiseDone = true;
                        }
                        if (PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber) {
                            Pomilovat();
                            choiseDone = true;
                        }
                        if (!choiseDone) {
                            choiseDone = true;
                            this.Pomilovat();
                        }

                    }
                    break;
                // Same closing rule again, with RevoteNumber raised.
                case 3:
                    NumberVote++;
                    RevoteNumber++;
                    if (NumberVote >= Setting.numberPlayer - MyGame.numberDie) {
                        choiseDone = false;
                        game.game.DeleteTimer();
                        if (RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber) {
                            REVote();
                            choiseDone = true;
                        }
                        if (KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber) {
                            KaznitALL();
                            choiseDone = true;
                        }
                        if (PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber) {
                            Pomilovat();
                            choiseDone = true;
                        }
                        if (!choiseDone) {
                            choiseDone = true;
                            this.Pomilovat();
                        }
                    }
                    break;
            }
        }
    }

/*
        * метод отвечающий за то, что произошла казнь
        * */
    public void KaznitALL() {
        // Marks every candidate without an alibi as dead, sends their indexes, then plays the
        // result on two delays and returns to game.game. room and etap are added only at the end,
        // so data.length() counts just the Die keys already added.
        JSONObject data = new JSONObject();

        // All three buttons lock at once, so no tap made while the result plays is counted.
        MyGame.Barban.play(MyGame.VOLUME);
        btnVote.setTouchable(Touchable.disabled);
        btnKaznit_ALL.setTouchable(Touchable.disabled);
        btnPomilovat_ALL.setTouchable(Touchable.disabled);

        /*1 - if голосов два*/
        if (vMax3 == 0) {

            // A candidate with an alibi survives. Each one executed is sent as the next Die key,
            // Die1 first, so two alibis send none.
            if (!MaxVote.getAlibi()) {
                if (Setting.game_style != 2) {
                    MaxVote.setDie();
                    MaxVote.setShow_die();
                }
                else{
                    MaxVote.setDie();
                }
                // minus_roll runs once for each executed candidate. Two executed players with
                // getMafia 1 lower numberMafia by two outside game_style 2.
                minus_roll(MaxVote);
                try {
                    data.put("Die" + (data.length() + 1), Setting.carts.indexOf(MaxVote));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!MaxVote2.getAlibi()) {
                if (Setting.game_style != 2) {
                    MaxVote2.setDie();
                    MaxVote2.setShow_die();
                }
                else{
                    MaxVote2.setDie();
                }
                minus_roll(MaxVote2);
                try {
                    data.put("Die" + (data.length() + 1), Setting.carts.indexOf(MaxVote2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // After 4 s the roles are revealed with puffs over both cards, outside game_style 2,
            // and Show_text_kazni switches render to the result panel. 6 s later, 10 s after the
            // choice, the screen is left. The puffs sit at the two card centres, 266.5 and 533.
            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (Setting.game_style != 2) {
                        ShowRole = true;
                        ParticalLeft2();
                        ParticalRight2();
                    }
                    Show_text_kazni = true;
                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            MyGame.pendingTask = new Timer.Task() {
                                @Override
                                public void run() {
                                }
                            };

                            ParticlePUF1.dispose();
                            ParticlePUF2.dispose();
                            ParticlePUF3.dispose();
                            if (MyGame.numberDie == 0) {
                                Setting.help = true;
                            }
                    // The pulsing last-speech icon is offered only when Idie is set and LastSpeech
                    // is above 0. Unlike the lone-leader path in show(), this sets no origin
                    // before the scale action.
                    if (game.rooms.LastSpeech > 0 && Idie) {
                        game.game.IconLastSpeech.setTouchable(Touchable.enabled);
                        game.game.IconLastSpeech.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 1), Actions.scaleTo(1, 1, 1))));
                    } else {
                        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
                        if (game.game.IconLastSpeech.hasActions()) {
                            game.game.IconLastSpeech.removeAction(game.game.IconLastSpeech.getActions().get(0));
                        }
                    }
                            // The resets and the screen change are posted to the application
                            // thread, so they run after this task returns. Vote, golosoval and
                            // alibi marks are cleared there, after the last frame that drew them.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    NumberVote = 0;
                                    KaznitNumber = 0;
                                    PomilovatNumber = 0;
                                    RevoteNumber = 0;
                                    Setting.setEtap(6);
                                    game.steps.ClearStepsVoteCart();
                                    game.setScreen(game.game);
                                    for (RectCart cart: Setting.carts) {
                                        cart.resetVote();
                                        cart.resetGolosoval();
                                        cart.resetAlibi();
                                    }
                                }
                            });


                        }
                    },6f);
                }
            }, 4f);
        }
        else {

            // Three candidates: those without an alibi are sent in order as Die1, Die2 and Die3.
            // If MaxVote2 alone has the alibi, Die1 is MaxVote's index and Die2 is MaxVote3's.
            if (!MaxVote.getAlibi()) {
                if (Setting.game_style != 2) {
                    MaxVote.setDie();
                    MaxVote.setShow_die();
                }
                else{
                    MaxVote.setDie();
                }
                minus_roll(MaxVote);
                try {
                    data.put("Die" + (data.length() + 1), Setting.carts.indexOf(MaxVote));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!MaxVote2.getAlibi()) {
                if (Setting.game_style != 2) {
                    MaxVote2.setDie();
                    MaxVote2.setShow_die();
                }
                else{
                    MaxVote2.setDie();
                }
                minus_roll(MaxVote2);
                try {
                    data.put("Die" + (data.length() + 1), Setting.carts.indexOf(MaxVote2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!MaxVote3.getAlibi()) {
                if (Setting.game_style != 2) {
                    MaxVote3.setDie();
                    MaxVote3.setShow_die();
                }
                else{
                    MaxVote3.setDie();
                }

                minus_roll(MaxVote3);
                try {
                    data.put("Die" + (data.length() + 1), Setting.carts.indexOf(MaxVote3));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Three puffs at x 200, 400 and 600, the three card centres, with the same 4 s and 6 s
            // delays as the two-candidate branch.
            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {

                    if (Setting.game_style != 2) {
                        ShowRole = true;
                        ParticalLeft();
                        ParticalCenter();
                        ParticalRight();
                    }
                    Show_text_kazni = true;

                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            MyGame.pendingTask = new Timer.Task() {
                                @Override
                                public void run() {
                                }
                            };

                            ParticlePUF1.dispose();
                            ParticlePUF2.dispose();
                            ParticlePUF3.dispose();
                            if (MyGame.numberDie == 0) {
                                Setting.help = true;
                            }
                    if (game.rooms.LastSpeech > 0 && Idie) {
                        game.game.IconLastSpeech.setTouchable(Touchable.enabled);
                        game.game.IconLastSpeech.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 1), Actions.scaleTo(1, 1, 1))));
                    } else {
                        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
                        if (game.game.IconLastSpeech.hasActions()) {
                            game.game.IconLastSpeech.removeAction(game.game.IconLastSpeech.getActions().get(0));
                        }
                    }

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    NumberVote = 0;
                                    KaznitNumber = 0;
                                    PomilovatNumber = 0;
                                    RevoteNumber = 0;
                                    Setting.setEtap(6);

                                    game.steps.ClearStepsVoteCart();
                                    game.setScreen(game.game);
                                    for (RectCart cart: Setting.carts) {
                                        cart.resetVote();
                                        cart.resetGolosoval();
                                        cart.resetAlibi();
                                    }
                                }
                            });
                        }
                    },6f);
                }
            }, 4f);
        }
        // Revote marks are cleared right away. Vote and alibi marks wait for the posted runnable.
        for (RectCart cart: Setting.carts) {
                cart.resetReVote();
        }
        // room and etap must go in after the Die keys. Added first, they would make data.length()
        // name the first candidate Die3.
        try {
            data.put("room", WaitPlayers.RoomID);
            data.put("etap", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DiePlayer is sent even when every candidate had an alibi, and then it carries no Die
        // key.
        MainMenuScreen.Connect_Class.socket.emit("DiePlayer", data);
    }

    /**
     * Loads particle/Pufff into slot 2 over the centre card at x 400, y 345. That y is the middle
     * of a 150-high card drawn from y 270. The effect's images are looked up in the internal root
     * directory.
     */
    public void ParticalCenter() {
        ParticlePUF2 = new ParticleEffect();
        ParticlePUF2.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
        ParticlePUF2.setPosition(400, 345);
        ParticlePUF2.start();
    }

    /**
     * Slot 1, over the left of three cards, centred on x 200.
     */
    public void ParticalLeft() {

        ParticlePUF1 = new ParticleEffect();
        ParticlePUF1.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
        ParticlePUF1.setPosition(200, 345);
        ParticlePUF1.start();
    }
    /**
     * Slot 1, over the left of two cards, centred on x 266.5, which is the card at 214 plus half
     * its 105 width.
     */
    public void ParticalLeft2() {

        ParticlePUF1 = new ParticleEffect();
        ParticlePUF1.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
        ParticlePUF1.setPosition(266.5f, 345);
        ParticlePUF1.start();
    }
    /**
     * Slot 3, over the right of three cards, centred on x 600.
     */
    public void ParticalRight() {
        ParticlePUF3 = new ParticleEffect();
        ParticlePUF3.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
        ParticlePUF3.setPosition(600, 345);
        ParticlePUF3.start();
    }
    /**
     * Slot 3, over the right of two cards, centred on x 533.
     */
    public void ParticalRight2() {
        ParticlePUF3 = new ParticleEffect();
        ParticlePUF3.load(Gdx.files.internal("particle/Pufff"), Gdx.files.internal(""));
        ParticlePUF3.setPosition(533f, 345);
        ParticlePUF3.start();
    }

    /**
     * Lowers the role state for a player just executed, keyed on getMafia(). Case 1 decrements the
     * mafia counts. Cases 3 to 10 clear or zero the matching pair of Setting fields. Outside
     * game_style 2 both the plain and the _real field change, and in style 2 only the _real one
     * does. Codes without a case, such as 2, change nothing.
     */
    public void minus_roll(RectCart player) {
        switch (player.getMafia()) {
            case 1: {
                if (Setting.game_style != 2) {
                    // show() reads numberMafia to decide which slot a fourth or fifth leader
                    // replaces, so this decrement changes that choice in the next vote.
                    Setting.numberMafia--;
                    Setting.numberMafia_real--;
                }
                else{
                    Setting.numberMafia_real--;
                }

                break;
            }
            case 3: {
                if (Setting.game_style != 2) {
                    Setting.med = false;
                    Setting.med_real = false;
                }
                else{
                    Setting.med_real = false;
                }

                break;
            }
            case 4: {
                if (Setting.game_style != 2) {
                    Setting.sherif = false;
                    Setting.sherif_real = false;
                }
                else{
                    Setting.sherif_real = false;
                }
                break;
            }
            case 5: {
                if (Setting.game_style != 2) {
                    Setting.maniac = false;
                    Setting.maniac_real = false;
                }
                else{
                    Setting.maniac_real = false;
                }
                break;
            }
            case 6: {
                if (Setting.game_style != 2) {
                    Setting.don = false;
                    Setting.don_real = false;
                }
                else{
                    Setting.don_real = false;
                }
                break;
            }
            case 7: {
                if (Setting.game_style != 2) {
                    Setting.putana = false;
                    Setting.putana_real = false;
                }
                else{
                    Setting.putana_real = false;
                }
                break;
            }
            case 8: {
                if (Setting.game_style != 2) {
                    Setting.bessmert = false;
                    Setting.bessmert_real = false;
                }
                else{
                    Setting.bessmert_real = false;
                }
                break;
            }
            case 9: {
                if (Setting.game_style != 2) {
                    // This pair holds an int, so it is set to 0 rather than to false.
                    Setting.twoface = 0;
                    Setting.twoface_real = 0;
                }
                else{
                    Setting.twoface_real = 0;
                }

                break;
            }
            case 10: {
                if (Setting.game_style != 2) {
                    Setting.vor = false;
                    Setting.vor_real = false;
                }
                else{
                    Setting.vor_real = false;
                }

                break;
            }
        }
    }


    /**
     * Starts a countdown in game.game.time, which render shows in the pause icon. The task runs at
     * once and then every second. time goes from 15 to 14 on the tick at 0 s and reaches 0 at 14
     * s. The tick at 15 s takes the timeout branch. The task is kept in both MyGame.countdownTask
     * and MyGame.pendingTask.
     */
    public void TimerMy(){
        game.game.time = 15;
        game.game.DeleteTimer();

        MyGame.countdownTask = new Timer.Task() {
            @Override
            public void run() {
                // When the count reaches 0, a living local player is given code 2, the same as
                // pressing btnPomilovat_ALL. A dead one has no vote.
                if(game.game.time!=0) {
                    game.game.time--;
                }
                else {
                    Gdx.app.log("TimerVote", "" + game.game.time);

                    // choiseDone keeps the timeout from voting after NewGolos has already run an
                    // outcome. The living check uses Setting.getMe for the room's own name.
                    if(!choiseDone && !Setting.getMe(game.rooms.Name).getDie()) {

                        game.game.DeleteTimer();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("KazPomilRevote",2);
                            json.put("room", WaitPlayers.RoomID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MainMenuScreen.Connect_Class.socket.emit("VoteCart", json);
                        btnPomilovat_ALL.setTouchable(Touchable.disabled);
                        btnKaznit_ALL.setTouchable(Touchable.disabled);
                        btnVote.setTouchable(Touchable.disabled);
                        NumberVote++;
                        PomilovatNumber++;
                        // Same closing rule as in NewGolos. The countdown was already stopped
                        // above.
                        if (NumberVote >= Setting.numberPlayer - MyGame.numberDie) {
                            choiseDone = false;
                            if (RevoteNumber > KaznitNumber && RevoteNumber > PomilovatNumber) {
                                REVote();
                                choiseDone = true;
                            }
                            if (KaznitNumber > RevoteNumber && KaznitNumber > PomilovatNumber) {
                                KaznitALL();
                                choiseDone = true;
                            }
                            if (PomilovatNumber > RevoteNumber && PomilovatNumber > KaznitNumber) {
                                Pomilovat();
                                choiseDone = true;
                            }
                            if (!choiseDone) {
                                choiseDone = true;
                                Pomilovat();
                            }
                        }


                    }

                }
            }
        };
        // Delay 0, interval 1 s. This replaces whatever task MyGame.pendingTask held.
        MyGame.pendingTask = Timer.schedule(MyGame.countdownTask, 0, 1);
    }

/*
* метод для пересоздания окна день
* переменные все обнуляем
*  */
    public void Pomilovat() {
        // Ends the vote with nobody executed. It is also where every tie lands. Revote, vote,
        // golosoval and alibi marks are cleared on every cart now. The tallies are zeroed on the
        // application thread, and the stage moves to 6 before game.game is shown.
        for (RectCart cart : Setting.carts) {
            cart.resetReVote();
        }
        for (RectCart cart : Setting.carts) {
            cart.resetVote();
            cart.resetGolosoval();
            cart.resetAlibi();
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NumberVote = 0;
                KaznitNumber = 0;
                PomilovatNumber =0;
                RevoteNumber = 0;
                game.steps.ClearStepsVoteCart();
                Setting.setEtap(6);
                game.setScreen(game.game);
            }
        });
        // The DiePlayer message has etap 5 and no Die key, the same form KaznitALL sends when
        // every candidate has an alibi.
        JSONObject data = new JSONObject();
        try {
            data.put("room", WaitPlayers.RoomID);
            data.put("etap", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainMenuScreen.Connect_Class.socket.emit("DiePlayer", data);
    }

    /**
     * Sends play back to voting. Setting.setEtap(3) runs at once and votes and golosoval marks are
     * cleared. The tallies, GameButton, the new vote start and the screen change are posted to the
     * application thread.
     */
    public void REVote(){

        Setting.setEtap(3);
        for (RectCart cart : Setting.carts) {
            cart.resetVote();
            cart.resetGolosoval();
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            @SneakyThrows
            public void run() {
                NumberVote = 0;
                KaznitNumber = 0;
                PomilovatNumber =0;
                RevoteNumber = 0;
                game.game.GameButton();
                // Voting restarts from the first living seat. With carts 0 and 1 dead,
                // GolosovanieStart(2) is called, and if every cart is dead none is called.
                if(Setting.carts.get(0).getDie()) {
                    for (int i = 0; i<Setting.carts.size(); i++) {
                        if (!Setting.carts.get(i).getDie()) {
                            game.game.GolosovanieStart(i);
                            break;
                        }
                    }
                }else{
                    game.game.GolosovanieStart(0);
                }
                game.steps.ClearStepsVoteCart();
                game.setScreen(game.game);
            }
        });
    }

    /**
     * Stretches the 800 by 480 world over the new window size. viewport is made in show(), so
     * show() must have run first.
     */
    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Empty: hiding the screen leaves the scheduled tasks, effects and stage as they are.
     */
    @Override
    public void hide() {

    }

    /**
     * Frees the three effects currently held in the fields and the background.
     */
    @Override
    public void dispose() {
        // Each field holds whichever effect the Partical methods loaded last, so these calls reach
        // only those effects.
        ParticlePUF1.dispose();
        ParticlePUF2.dispose();
        ParticlePUF3.dispose();
        FonI.dispose();

    }
}
