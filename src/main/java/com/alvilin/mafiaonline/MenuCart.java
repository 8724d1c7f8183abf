/*
 * Shows one card as an overlay during the night and voting phases, or a role-info page when
 * Setting.EtapIgri is 1. show picks the card from Setting.carts by game.index and places the
 * YES/NO hit areas. render draws the screen underneath, a grey veil, then the card, check results
 * and name by hand. YES leads to MafiaVote at stage 8, or to night_action and poluchenieGolosa
 * otherwise. night_action applies one role's effect to CartRg, sends NightAct on a local tap, then
 * chains Timer tasks that play role music and move Setting.EtapIgri on until ResultatNochi; stage
 * values in the Setting statics are read by every step.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State for one card view is kept in instance fields, while textures, sounds and music are static.
 * Each new MenuCart reloads the static textures and sounds, so every reader of MenuCart.Grey or
 * the button regions sees whatever the latest constructor loaded. The class is also a libGDX
 * Screen, so show runs on each switch to it and resets the card and the buttons.
 */
public class MenuCart implements Screen {
    public float delay = 0f;
    OrthographicCamera camera;
    Viewport viewport;
    int numberShow=0;
    /**
     * Which night stages clear this flag decides when a result appears: stage 91 only in its
     * reveal mode, stage 12 only on a local tap, and stage 14 on every call. Because show resets
     * it, each opening of the overlay begins with the card back showing again.
     */
    boolean faceDown;
    final Mafia game;
    public static Texture Grey;
    static TextureRegion ButtonYESimg,ButtonNOimg,BackI;
    static Sound Barban, gun1, gun2, maniakSoundAwayk;
    /**
     * Read only in stage 18. When false, the visited card is simply set alive. When true, it is
     * targeted unless its code is 8 or 7, and then revived if it is code 7, healed or
     * bandage-healed. This class never assigns it.
     */
    static boolean diePut = false;
    Texture OpenRegimI,PoluOpenRegimI,CloseRegimI;
    Sound maniakSound,putanaSound ,donSound ,sherifSound ,doctorSound1 , doctorSound2,TwofaceSound ,gun3;
    Sound soundRob;
    static Music MafiaSleep, ManiacAwayk,ShowManiac,ManiacKill,ManiacSleep
            ,TwofaceAwayk,TwofaceDo,TwofaceShow,TwofaceSleep,VorAwayk,VorSleep
            ,DoctorAwayk,ShowDoctor,DoctorHeal,DoctorSleep,SherifAwayk,ShowSherif,SherifCheck,SherifSleep
            ,DonAwayk,ShowDon,DonCheck,DonSleep,PutanaAwayk,ShowPutana,PutanaSEX,PutanaSleep;
    /**
     * Each list holds exactly two sounds and is sampled with MathUtils.random(0, 1), which
     * includes both ends, so index 0 or 1 plays with equal chance. Gun is used after the stage-8
     * target and Med after the stage-16 heal.
     */
    ArrayList<Sound> Gun, Med;
    Actor btnBack;
    /**
     * btnYES and btnNO only supply bounds and input. render draws their images at their position
     * and size, and night_action switches their Touchable to block repeat taps during a reveal.
     * CartRg is the card this screen shows and the card night_action acts on. show and
     * night_action both overwrite it, and MafiaVote reads it for the payload.
     */
    RectCart btnYES, CartRg,btnNO;
    Label lbText;
    /**
     * Static, so the count lives across screens. It counts votes in the open (GolosProtiv) mode of
     * poluchenieGolosa and goes back to 0 when it reaches the number of living players.
     */
    public static int numberVote = 0;
    Vector3 TouchPos;
    /**
     * Loads every texture region and sound that render and night_action use. The two buttons are
     * created here so that night_action can set their Touchable even if show has never run. show
     * then replaces them with placed copies that have listeners.
     */
    public MenuCart(Mafia game) {
        this.game = game;
        // These assignments write static fields, so a second MenuCart replaces the objects every
        // other instance and reader holds through them.
        Grey = new Texture("Grey.jpg");
        ButtonYESimg = Mafia.atlas.findRegion("ButtonY");
        ButtonNOimg = Mafia.atlas.findRegion("ButtonN");
        OpenRegimI = new Texture("Otkritiu.png");
        PoluOpenRegimI = new Texture("poluzak.png");
        CloseRegimI = new Texture("Zakr.jpg");
        BackI = Mafia.atlas.findRegion("back");
        Barban = Gdx.audio.newSound(Gdx.files.internal("Baraban.mp3"));
        gun1 = Gdx.audio.newSound(Gdx.files.internal("gun1.mp3"));
        gun2 = Gdx.audio.newSound(Gdx.files.internal("gun6.mp3"));
        maniakSound = Gdx.audio.newSound(Gdx.files.internal("maniac.mp3"));
        maniakSoundAwayk  = Gdx.audio.newSound(Gdx.files.internal("Laught.mp3"));
        putanaSound = Gdx.audio.newSound(Gdx.files.internal("putana.wav"));
        donSound = Gdx.audio.newSound(Gdx.files.internal("don.mp3"));
        sherifSound = Gdx.audio.newSound(Gdx.files.internal("SherifSound.mp3"));
        doctorSound1 = Gdx.audio.newSound(Gdx.files.internal("doctor2.mp3"));
        doctorSound2 = Gdx.audio.newSound(Gdx.files.internal("doctor2.mp3"));
        TwofaceSound = Gdx.audio.newSound(Gdx.files.internal("TwoFaceSound.mp3"));
        Gun = new ArrayList<Sound>();
        Gun.add(gun1);
        Gun.add(gun2);
        Med = new ArrayList<Sound>();
        Med.add(doctorSound1);
        Med.add(doctorSound2);
        btnYES = new RectCart();
        btnNO = new RectCart();
    }

    //Проверяет, ограблена ли вором карта с данной ролью (для 1 — мафия или дон)
    private boolean isRob(int role, ArrayList<RectCart> carts) {
        // Scans the cards in order and returns true at the first card whose role code matches and
        // whose rob flag is set. Code 1 is widened to match code 6 as well. Example: codes [2, 6
        // robbed, 4] give isRob(1) true, isRob(6) true and isRob(4) false. An empty list returns
        // false. Stage 61 clears every rob flag before setting one, so at most one card matches at
        // a time.
        Iterator<RectCart> cartIterator = carts.iterator();
        if(role != 1) {
            while(cartIterator.hasNext()) {
                RectCart cart = cartIterator.next();
                if(cart.getMafia() == role && cart.getRob())
                    return true;
            }
        }else{
            while(cartIterator.hasNext()) {
                RectCart cart = cartIterator.next();
                if((cart.getMafia() == 1 || cart.getMafia() == 6) && cart.getRob())
                    return true;
            }
        }
        return false;
    }
    /**
     * Callers pass the role code of the stage they just opened, after simulant_igroka. The reading
     * of the night steps itself is done by game.steps.ReadStepsNight().
     */
    public void Bot(int role){
        game.steps.ReadStepsNight();
    }

    /**
     * Casts one stage-8 vote for CartRg and, once the vote count reaches the threshold, tallies
     * the votes and runs night_action on the chosen card. CartListnerYES calls it instead of
     * night_action whenever the stage is 8 at tap time.
     */
    public void MafiaVote(final boolean Bot) {
        // The game screen is made current before the tally, so the night chain that night_action
        // starts runs with the overlay already closed.
        if(game.getScreen().equals(game.cart)){
            game.setScreen(game.game);
        }
        // The vote is stored on the card, and the number of voters is kept on game.game. Stage
        // 61's timer sets that counter to 0 before stage 8 opens, and the tally below resets it
        // again.
        CartRg.setMafiaVote();
        game.game.NumberMafiaDoneVoteNight++;
        // All cards are locked once the vote is cast, so no other card can be opened from the
        // table during this stage 8.
        for(RectCart cart: Setting.carts){
            cart.setTouchable(Touchable.disabled);
        }
        // The payload is built before the tally because night_action reassigns CartRg and sets the
        // stage to 2. Building it first keeps the card this voter picked and Etap 8 in the data
        // emitted at the end.
        JSONObject data = new JSONObject();
        try {
            data.put("room", WaitPlayers.RoomID);
            data.put("PlayerName",CartRg.getFullName());
            data.put("Etap",Setting.EtapIgri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One extra vote is expected when Setting.don_real is true. Example: numberMafia_real 2
        // with don_real true gives a threshold of 3, so the third vote triggers the tally and the
        // first two only send VoteMafia.
        int mafia;if(!Setting.don_real){ mafia=0; }else{mafia = 1; }
        if (((game.game.NumberMafiaDoneVoteNight >= Setting.numberMafia_real + mafia))) {
            Gdx.app.log("Mafia","Common:");
            game.game.NumberMafiaDoneVoteNight = 0;
            // max starts at 0, so until a positive count appears every zero-vote card joins
            // SameVote. The first card with a higher count clears the list and starts it again.
            // Each card's count is reset as it is read, so the next night starts from zero.
            // Example: counts [0, 2, 1, 2] end with max 2 and SameVote holding the cards at index
            // 1 and 3.
            int max=0;
            ArrayList<RectCart> SameVote = new ArrayList<RectCart>();
            for(int i=0; i<Setting.carts.size();i++){
                RectCart cart = Setting.carts.get(i);
                if(cart.getMafiaVote() == max){
                    SameVote.add(cart);
                }
                if(cart.getMafiaVote() > max){
                    max = cart.getMafiaVote();
                    SameVote.clear();
                    SameVote.add(cart);
                }
                cart.resetMafiaVote();
            }
            // With one leader, that card is chosen. With several, the second of them in list order
            // is chosen. In the example above, the card at index 3 becomes the target, and
            // night_action runs with MyTurn false, so the stage-8 case applies the mark and starts
            // the chain.
            if(SameVote.size()<=1){
                night_action(SameVote.get(0),false,true);
            }
            else {
                night_action(SameVote.get(1),false,true);
            }
        }
       // Sent once for every vote, after any tally, with the payload captured before night_action
       // changed CartRg and the stage.
       MainMenuScreen.Connect_Class.socket.emit("VoteMafia",data);
    }
    /**
     * Frees the textures, sounds and static Music this screen plays. The static ones are shared by
     * every MenuCart instance, so no instance can play them after this runs.
     */
    @Override
    public void dispose() {
        Barban.dispose();
        Barban.dispose();
        gun1.dispose();
        gun2.dispose();
        maniakSound.dispose();
        soundRob.dispose();
        TwofaceSound.dispose();
        maniakSoundAwayk.dispose();
        putanaSound.dispose();
        donSound.dispose();
        sherifSound.dispose();
        doctorSound1.dispose();
        doctorSound2.dispose();
        MafiaSleep.dispose();
        ManiacAwayk.dispose();
        ShowManiac.dispose();
        ManiacKill.dispose();
        ManiacSleep.dispose();

        TwofaceAwayk.dispose();
        TwofaceDo.dispose();
        TwofaceShow.dispose();
        TwofaceSleep.dispose();

        VorAwayk.dispose();
        VorSleep.dispose();

        DoctorAwayk.dispose();
        ShowDoctor.dispose();
        DoctorHeal.dispose();
        DoctorSleep.dispose();

        SherifAwayk.dispose();
        ShowSherif.dispose();
        SherifCheck.dispose();
        SherifSleep.dispose();

        DonAwayk.dispose();
        ShowDon.dispose();
        DonCheck.dispose();
        DonSleep.dispose();

        PutanaAwayk.dispose();
        ShowPutana.dispose();
        PutanaSEX.dispose();
        PutanaSleep.dispose();
        Grey.dispose();
        OpenRegimI.dispose();
        PoluOpenRegimI.dispose();
        CloseRegimI.dispose();
    }

    @Override
    public void hide() {

    }

//Общий обработчик ночи для всех ролей

    public synchronized void night_action(RectCart cart, final boolean MyTurn,final boolean Bot) {//роли из ректкарта ночью работают
        // CartRg is replaced first, so every case below acts on this card. Timer tasks scheduled
        // here read the field when they fire, so they see whatever card CartRg holds at that
        // moment, not necessarily this one.
        CartRg = cart;
        // Each case applies one role's effect, then either keeps the stage for a reveal or sets it
        // to 2 as a gap. Only when Setting.Round is 2 does it schedule the next role. The
        // resulting order is: 61 goes to 8 when there is a mafia or don, else 91 or 10. 8 and 91
        // go on to 10, 12, 16 or 18, and 8 goes to 91 first when twoface is nonzero. 10 goes to
        // 12, 16 or 18. 12 goes to 14, 16 or 18. 14 goes to 16 or 18. 16 goes to 18. When no role
        // is left, stage 19 and ResultatNochi end the night.
        switch (Setting.EtapIgri) {//----------------------------------------------------------------------МАФИЯ
            case 8: {//-----------Здесь определяется работа Maфии и Босса
                // The mark applies when numberMafia_real is nonzero, don_real is true, or
                // game_style is 0. A code-8 card is never marked; if the local Role is 8, 8 is
                // added to the task list instead. Any other card is marked unless a code 1 or 6
                // card is robbed, since isRob(1) covers both codes.
                if ((Setting.numberMafia_real != 0 || Setting.game_style == 0 || (Setting.don_real))) {//Если живы маф или дон или бот
                    if (CartRg.getMafia() == 8) {//Если карта это Босс
                        if (game.rooms.Role == 8) {//Босса не помечаем целью, только обновляем таск
                            ArrayList<Integer> task = new ArrayList<Integer>();
                            task.add(8);
                            game.rooms.UpdateTask(task);
                        }
                    }else {
                        if(!isRob(1,Setting.carts))
                            CartRg.setTarget();
                    }
                }
                // The shot and the sleep music play even when no mark was made, so every client
                // hears the same cue whatever the tally chose.
                Gun.get(MathUtils.random(0, 1)).play(MyGame.VOLUME);
                MafiaSleep.setVolume(MyGame.VOLUME);
                MafiaSleep.play();
                // No case of night_action handles stage 2, so a YES tap during this gap changes no
                // card, and poluchenieGolosa ignores it too.
                Setting.setEtap(2);
                // Only in Round 2 does the night carry on from this case. In any other round the
                // stage stays at 2 and nothing further is scheduled here.
                if(Setting.Round == 2){
                    if (Setting.twoface != 0){
                        // Two nested tasks: wake music after 4 s, then 4 s later the action music
                        // and stage 91, so the next role opens about 8 s after this case. Each
                        // schedule stores its task in MyGame.pendingTask, so that field names the
                        // step most recently scheduled.
                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run(){
                                TwofaceAwayk.setVolume(MyGame.VOLUME);
                                TwofaceAwayk.play();
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    public void run() {
                                        TwofaceDo.setVolume(MyGame.VOLUME);
                                        TwofaceDo.play();
                                        Setting.setEtap(91);
                                        // The handle is replaced by a new task that is never
                                        // scheduled, so MyGame.pendingTask no longer refers to the
                                        // task that is running now.
                                        MyGame.pendingTask = new Timer.Task() {
                                            public void run() {
                                            }
                                        };
                                        // simulant_igroka and Bot run after the stage is set, so
                                        // they see 91. The stage is then checked again: cards open
                                        // only when the local Role is 9, twoface_real is nonzero
                                        // and the stage is still 91. In every other case the whole
                                        // table is locked.
                                        game.game.simulant_igroka();
                                        Bot(9);
                                        if (game.rooms.Role == 9 && Setting.twoface_real != 0 && Setting.EtapIgri == 91) {
                                            game.game.TimerNight();
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        } else {
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.disabled);
                                            }
                                        }
                                    }
                                }, 4);
                            }
                        }, 4);

                    }else{
                        // The maniac chain has three steps: wake music at 4 s, kill music and
                        // stage 10 at 8 s, and a laugh sound 3 s after that. Stage 10 is set
                        // before the laugh task fires, so the role can act while the laugh is
                        // still pending, and pendingTask holds the laugh task until it runs.
                        if (Setting.maniac) {
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    ManiacAwayk.setVolume(MyGame.VOLUME);
                                    ManiacAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            ManiacKill.setVolume(MyGame.VOLUME);
                                            ManiacKill.play();
                                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    maniakSoundAwayk.play(MyGame.VOLUME);
                                                    MyGame.pendingTask = new Timer.Task() {
                                                        @Override
                                                        public void run() {

                                                        }
                                                    };
                                                }
                                            }, 3);
                                            // As in the other chains, simulant_igroka and Bot see
                                            // stage 10 first. Only then are the cards opened or
                                            // locked, depending on the local Role, maniac_real and
                                            // whether the stage is still 10.
                                            Setting.setEtap(10);
                                            game.game.simulant_igroka();
                                            Bot(5);
                                            if (game.rooms.Role == 5 && Setting.maniac_real && Setting.EtapIgri == 10) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                        }
                                    }, 4);
                                }
                            }, 4);
                        } else if (Setting.sherif) {
                            // Uses 4 s for the wake music and then 3 s more for the check music,
                            // so stage 12 opens about 7 s after this case. The touch rule matches
                            // the other chains but tests Role 4 and sherif_real.
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    SherifAwayk.setVolume(MyGame.VOLUME);
                                    SherifAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        public void run() {
                                            SherifCheck.setVolume(MyGame.VOLUME);
                                            SherifCheck.play();
                                            Setting.setEtap(12);
                                            game.game.simulant_igroka();
                                            Bot(4);
                                            if (game.rooms.Role == 4 && Setting.sherif_real && Setting.EtapIgri == 12) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                            MyGame.pendingTask = new Timer.Task() {
                                                public void run() {
                                                }
                                            };
                                        }
                                    }, 3);
                                }
                            }, 4);
                        } else if (Setting.med) {
                            // Same two-step pattern with DoctorHeal and stage 16. The log line
                            // records the moment the stage opens, after the 4 s plus 3 s wait.
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    DoctorAwayk.setVolume(MyGame.VOLUME);
                                    DoctorAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        public void run() {
                                            Gdx.app.log("Doctor", "Doctor Heal");
                                            DoctorHeal.setVolume(MyGame.VOLUME);
                                            DoctorHeal.play();
                                            Setting.setEtap(16);
                                            game.game.simulant_igroka();
                                            Bot(3);
                                            if (game.rooms.Role == 3 && Setting.med_real && Setting.EtapIgri == 16) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                            MyGame.pendingTask = new Timer.Task() {
                                                public void run() {
                                                }
                                            };
                                        }
                                    }, 3);
                                }
                            }, 4);
                        } else if (Setting.putana) {
                            // Same two-step pattern with PutanaSEX and stage 18, again 4 s then 3
                            // s. Stage 18 is the last role, so its case ends the night itself.
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    PutanaAwayk.setVolume(MyGame.VOLUME);
                                    PutanaAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        public void run() {
                                            PutanaSEX.setVolume(MyGame.VOLUME);
                                            PutanaSEX.play();
                                            Setting.setEtap(18);
                                            game.game.simulant_igroka();
                                            Bot(7);
                                            if (game.rooms.Role == 7 && Setting.putana_real && Setting.EtapIgri == 18) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                            MyGame.pendingTask = new Timer.Task() {
                                                public void run() {
                                                }
                                            };
                                        }
                                    }, 3);
                                }
                            }, 4);
                        } else {
                            // Reached when none of maniac, sherif, med or putana is set. The stage
                            // is set to 19 before ResultatNochi is called, so that call runs with
                            // the final stage in place.
                            Setting.setEtap(19);
                            game.game.ResultatNochi();//Переходим к конечной смерти ночи
                        }
                    }
                }
                break;
            }//-----------Здесь определяется работа Двуликого-------------------------------------------------------
            case 91:{
                // The action music is stopped at once, because the choice has been made before its
                // chain would end.
                TwofaceDo.stop();
                TwofaceAwayk.stop();
                TwofaceSound.play(MyGame.VOLUME);
                // Only a non-local call drops to stage 2 at once. A local tap keeps 91 until the 3
                // s task, which is what lets render show the reveal, and it sends NightAct with
                // Etap 91.
                if(MyTurn == false){
                    Setting.setEtap(2);
                }else {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("room", WaitPlayers.RoomID);
                        data.put("PlayerName", CartRg.getFullName());
                        data.put("Etap",Setting.EtapIgri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                }
                // Acts when twoface_real is nonzero or game_style is 0. Setting.twoface picks the
                // mode. Any value other than 1 marks CartRg, except a code-8 card or while a
                // code-9 card is robbed. Value 1 reveals the card, and a code 1 or 6 card then
                // sets twoface to 2, so later visits mark instead. Example: twoface 1 and a tapped
                // code-6 card give twoface 2, and the local task list gets 9.
                if(Setting.twoface_real != 0 || Setting.game_style == 0 ) {
                    if (Setting.twoface != 1) {
                        // Both buttons stay locked until the 3 s task below re-enables them, so a
                        // second tap cannot run this case again while the result is shown.
                        btnYES.setTouchable(Touchable.disabled);
                        btnNO.setTouchable(Touchable.disabled);
                        if (CartRg.getMafia() != 8 && !isRob(9, Setting.carts)) {//Босса целью не помечаем
                            CartRg.setTarget();
                        }
                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                TwofaceSleep.setVolume(MyGame.VOLUME);
                                TwofaceSleep.play();
                            }
                        }, 3);
                    }else {
                        btnYES.setTouchable(Touchable.disabled);
                        btnNO.setTouchable(Touchable.disabled);
                        // faceDown false turns the open card face up, so render shows the checked
                        // role at stage 91.
                        faceDown = false;
                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                TwofaceSleep.setVolume(MyGame.VOLUME);
                                TwofaceSleep.play();
                            }
                        }, 3);
                        // The reveal counts as a find only for code 1 or 6 and only while no
                        // code-9 card is robbed. The task update also needs a local tap, so a
                        // non-local call can still switch twoface to 2 without touching the task
                        // list.
                        if ((CartRg.getMafia() == 1 && !isRob(9, Setting.carts)) || (CartRg.getMafia() == 6 && !isRob(9, Setting.carts))) {
                            Setting.twoface = 2;
                            if (MyTurn == true && !isRob(9, Setting.carts)) {
                                ArrayList<Integer> task = new ArrayList<Integer>();
                                task.add(9);
                                game.rooms.UpdateTask(task);
                            }
                        }
                    }
                }else {
                    // When the role is neither alive nor in game_style 0, only the sleep music
                    // plays and no card changes.
                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            TwofaceSleep.setVolume(MyGame.VOLUME);
                            TwofaceSleep.play();
                        }
                    }, 3);
                }

                // After 3 s the buttons reopen and the stage returns to 2. In Round 2 the first
                // present role among 10, 12, 16 and 18 is then chained. The overlay is left only
                // at the end of this task, so the reveal stays on screen for those 3 s.
                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        btnYES.setTouchable(Touchable.enabled);
                        btnNO.setTouchable(Touchable.enabled);
                        Setting.setEtap(2);
                        if (Setting.Round == 2) {
                            if (Setting.maniac) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        ManiacAwayk.setVolume(MyGame.VOLUME);
                                        ManiacAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            @Override
                                            public void run() {
                                                ManiacKill.setVolume(MyGame.VOLUME);
                                                ManiacKill.play();
                                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                                    @Override
                                                    public void run() {
                                                        maniakSoundAwayk.play(MyGame.VOLUME);
                                                        MyGame.pendingTask = new Timer.Task() {
                                                            @Override
                                                            public void run() {

                                                            }
                                                        };
                                                    }
                                                }, 3);
                                                Setting.setEtap(10);
                                                game.game.simulant_igroka();
                                                Bot(5);
                                                if (game.rooms.Role == 5 && Setting.maniac_real && Setting.EtapIgri == 10) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                            }
                                        }, 4);
                                    }
                                }, 4);
                            } else if (Setting.sherif) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        SherifAwayk.setVolume(MyGame.VOLUME);
                                        SherifAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                SherifCheck.setVolume(MyGame.VOLUME);
                                                SherifCheck.play();
                                                Setting.setEtap(12);
                                                game.game.simulant_igroka();
                                                Bot(4);
                                                if (game.rooms.Role == 4 && Setting.sherif_real && Setting.EtapIgri == 12) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 3);
                                    }
                                }, 4);
                            } else if (Setting.med) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        DoctorAwayk.setVolume(MyGame.VOLUME);
                                        DoctorAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                Gdx.app.log("Doctor", "Doctor Heal");
                                                DoctorHeal.setVolume(MyGame.VOLUME);
                                                DoctorHeal.play();
                                                Setting.setEtap(16);
                                                game.game.simulant_igroka();
                                                Bot(3);
                                                if (game.rooms.Role == 3 && Setting.med_real && Setting.EtapIgri == 16) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 3);
                                    }
                                }, 4);
                            } else if (Setting.putana) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        PutanaAwayk.setVolume(MyGame.VOLUME);
                                        PutanaAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                PutanaSEX.setVolume(MyGame.VOLUME);
                                                PutanaSEX.play();
                                                Setting.setEtap(18);
                                                game.game.simulant_igroka();
                                                Bot(7);
                                                if (game.rooms.Role == 7 && Setting.putana_real && Setting.EtapIgri == 18) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 3);
                                    }
                                }, 4);
                            } else {
                                Setting.setEtap(19);
                                game.game.ResultatNochi();//Переходим к конечной смерти ночи
                            }
                        }
                        // This switch runs inside the delayed task, which keeps the card view
                        // visible for the whole reveal before the game screen returns.
                        if (game.getScreen().equals(game.cart)) {
                            game.setScreen(game.game);
                        }
                    }
                }, 3);
                break;
            }
            // In stage 10 a code-8 card is left alone, and so is any card while a code-5 card is
            // robbed. If the card is itself code 5 and maniacWithBandage is on, it is set alive
            // and bandage-healed instead of marked. With neither role alive nor game_style 0, no
            // card changes.
            case 10://---------Здесь определяется работа Маньяка------------------------------------------
                if(Setting.maniac_real || Setting.game_style == 0 ) {
                    if(CartRg.getMafia() != 8 && !isRob(5,Setting.carts)){
                        if(CartRg.getMafia() == 5  && Setting.maniacWithBandage){
                           CartRg.setAlive();
                           CartRg.setBandageHeal();
                       }else {
                           CartRg.setTarget();
                       }
                    }
                    for(RectCart card: Setting.carts){
                        card.resetBandageHeal();
                    }
                    // On a local tap the payload is sent with Etap still 10, since the stage only
                    // drops to 2 further down this case.
                    if(MyTurn == true) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("room", WaitPlayers.RoomID);
                            data.put("PlayerName", CartRg.getFullName());
                            data.put("Etap", Setting.EtapIgri);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                    }
                }
                // The kill sound and sleep music play whether or not a card changed. ManiacKill is
                // stopped in case it is still playing from the wake-up chain.
                maniakSound.play(MyGame.VOLUME);
                ManiacSleep.setVolume(MyGame.VOLUME);
                ManiacSleep.play();
                ManiacKill.stop();
                Setting.setEtap(2);

                // From stage 10 the first delay is 5 s: wake music at 5 s, then action music and
                // stage 12, 16 or 18 at 8 s. Without any of them the night ends right away with
                // stage 19.
                if (Setting.Round == 2) {
                        if (Setting.sherif) {
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    SherifAwayk.setVolume(MyGame.VOLUME);
                                    SherifAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        public void run() {
                                            SherifCheck.setVolume(MyGame.VOLUME);
                                            SherifCheck.play();
                                            Setting.setEtap(12);
                                            game.game.simulant_igroka();
                                            Bot(4);
                                            if (game.rooms.Role == 4 && Setting.sherif_real) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                            MyGame.pendingTask = new Timer.Task() {
                                                public void run() {
                                                }
                                            };
                                        }
                                    }, 3);
                                }
                            }, 5);
                        } else if (Setting.med) {
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    DoctorAwayk.setVolume(MyGame.VOLUME);
                                    DoctorAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        public void run() {
                                            DoctorHeal.setVolume(MyGame.VOLUME);
                                            DoctorHeal.play();
                                            Setting.setEtap(16);
                                            game.game.simulant_igroka();
                                            Bot(3);
                                            if (game.rooms.Role == 3 && Setting.med_real && Setting.EtapIgri == 16) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                            MyGame.pendingTask = new Timer.Task() {
                                                public void run() {
                                                }
                                            };
                                        }
                                    }, 3);
                                }
                            }, 5);
                        } else if (Setting.putana) {
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    PutanaAwayk.setVolume(MyGame.VOLUME);
                                    PutanaAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        public void run() {
                                            PutanaSEX.setVolume(MyGame.VOLUME);
                                            PutanaSEX.play();
                                            Setting.setEtap(18);
                                            game.game.simulant_igroka();
                                            Bot(7);
                                            if (game.rooms.Role == 7 && Setting.putana_real && Setting.EtapIgri == 18) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                            MyGame.pendingTask = new Timer.Task() {
                                                public void run() {
                                                }
                                            };
                                        }
                                    }, 3);
                                }
                            }, 5);
                        } else {
                            Setting.setEtap(19);
                            game.game.ResultatNochi();//Переходим к конечной смерти ночи
                        }
                }
                // The overlay closes at once here, because stage 10 shows no reveal on the card.
                if(game.getScreen().equals(game.cart)){
                    game.setScreen(game.game);
                }

                break;
            case 12://-----------Здесь определяется работа Шерифа-------------------------------------------
                // Stops the check music in case its chain is still playing, so the role sound
                // plays alone.
                SherifCheck.stop();SherifAwayk.stop();
                sherifSound.play(MyGame.VOLUME);
                // A non-local call drops straight to stage 2, so render never shows a stage-12
                // result for it.
                if(MyTurn == false){
                    Setting.setEtap(2);
                }else {
                    // Buttons are locked only on a local tap, and faceDown false reveals the card.
                    // Render then shows the sherif result for stage 12 until the 3 s task runs.
                    btnYES.setTouchable(Touchable.disabled);
                    btnNO.setTouchable(Touchable.disabled);
                    faceDown=false;
                    JSONObject data = new JSONObject();
                    try {
                        data.put("room", WaitPlayers.RoomID);
                        data.put("PlayerName", CartRg.getFullName());
                        data.put("Etap",Setting.EtapIgri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                }
                // After 3 s the buttons reopen, the stage goes to 2 and the sleep music plays. In
                // Round 2 the chain goes on to 14 when Setting.don is set, else to 16 or 18 (each
                // 4 s plus 4 s), or ends with stage 19.
                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        btnYES.setTouchable(Touchable.enabled);
                        btnNO.setTouchable(Touchable.enabled);
                        Setting.setEtap(2);
                        SherifSleep.setVolume(MyGame.VOLUME);
                        SherifSleep.play();
                        if(Setting.Round == 2){
                            if (Setting.don) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        DonAwayk.setVolume(MyGame.VOLUME);
                                        DonAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                DonCheck.setVolume(MyGame.VOLUME);
                                                DonCheck.play();
                                                Setting.setEtap(14);
                                                game.game.simulant_igroka();
                                                Bot(6);
                                                if (game.rooms.Role == 6 && Setting.don_real && Setting.EtapIgri == 14) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 4);
                                    }
                                }, 4);
                            } else if (Setting.med) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        DoctorAwayk.setVolume(MyGame.VOLUME);
                                        DoctorAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                DoctorHeal.setVolume(MyGame.VOLUME);
                                                DoctorHeal.play();
                                                Setting.setEtap(16);
                                                game.game.simulant_igroka();
                                                Bot(3);
                                                if (game.rooms.Role == 3 && Setting.med_real && Setting.EtapIgri == 16) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 4);
                                    }
                                }, 4);
                            } else if (Setting.putana) {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        PutanaAwayk.setVolume(MyGame.VOLUME);
                                        PutanaAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                PutanaSEX.setVolume(MyGame.VOLUME);
                                                PutanaSEX.play();
                                                Setting.setEtap(18);
                                                game.game.simulant_igroka();
                                                Bot(7);
                                                if (game.rooms.Role == 7 && Setting.putana_real && Setting.EtapIgri == 18) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 4);
                                    }
                                }, 4);
                            } else {
                                Setting.setEtap(19);
                                game.game.ResultatNochi();//Переходим к конечной смерти ночи
                            }
                        }
                        if(game.getScreen().equals(game.cart)){
                               game.setScreen(game.game);
                        }
                        // The task check runs inside the delayed task and reads CartRg at that
                        // time. A code 1 or 6 card found on a local tap, with no code-4 card
                        // robbed, adds 4 to the local task list.
                        if(MyTurn == true) {
                            if ((CartRg != null && CartRg.getMafia() == 1 && (MyTurn == true) && !(isRob(4, Setting.carts))) || (CartRg != null && CartRg.getMafia() == 6 && (MyTurn == true) && !(isRob(4, Setting.carts)))) {
                                ArrayList<Integer> task = new ArrayList<Integer>();
                                task.add(4);// Обновляем таск шерифа
                                game.rooms.UpdateTask(task);
                            }
                        }
                    }
                }, 3);
                break;
            // Stage 14 locks the buttons and clears faceDown on every call. Only a local tap keeps
            // the stage at 14, though, so render shows the getSherif() result only for that tap.
            case 14://-------------------------Здесь дон ищет шерифа-----------
                btnYES.setTouchable(Touchable.disabled);
                btnNO.setTouchable(Touchable.disabled);
                faceDown=false;
                donSound.play(MyGame.VOLUME);
                DonAwayk.stop();DonCheck.stop();
                if(MyTurn == false) {
                    Setting.setEtap(2);
                }else {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("room", WaitPlayers.RoomID);
                        data.put("PlayerName", CartRg.getFullName());
                        data.put("Etap",Setting.EtapIgri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                }
                // Same 3 s reveal window as stage 12. The buttons reopen, stage 2 and the sleep
                // music follow, and then the next role is chained.
                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        btnYES.setTouchable(Touchable.enabled);
                        btnNO.setTouchable(Touchable.enabled);
                        Setting.setEtap(2);
                        DonSleep.setVolume(MyGame.VOLUME);
                        DonSleep.play();
                        // From 14 the order is 16 when Setting.med is set, else 18 when
                        // Setting.putana is set, else stage 19 and ResultatNochi.
                        if(Setting.Round == 2){
                            if(!Setting.med){
                                if(Setting.putana){
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            PutanaAwayk.setVolume(MyGame.VOLUME);
                                            PutanaAwayk.play();
                                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                                public void run() {
                                                    PutanaSEX.setVolume(MyGame.VOLUME);
                                                    PutanaSEX.play();
                                                    Setting.setEtap(18);
                                                    game.game.simulant_igroka();
                                                    Bot(7);
                                                    if (game.rooms.Role == 7 && Setting.putana_real && Setting.EtapIgri == 18) {
                                                        game.game.TimerNight();
                                                        for (RectCart cart : Setting.carts) {
                                                            cart.setTouchable(Touchable.enabled);
                                                        }
                                                    } else {
                                                        for (RectCart cart : Setting.carts) {
                                                            cart.setTouchable(Touchable.disabled);
                                                        }
                                                    }
                                                    MyGame.pendingTask = new Timer.Task() {
                                                        public void run() {
                                                        }
                                                    };
                                                }
                                            }, 4);
                                        }
                                    }, 4);
                                } else {
                                    Setting.setEtap(19);
                                    game.game.ResultatNochi();//Переходим к конечной смерти ночи
                                }
                            } else {
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        DoctorAwayk.setVolume(MyGame.VOLUME);
                                        DoctorAwayk.play();
                                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                            public void run() {
                                                DoctorHeal.setVolume(MyGame.VOLUME);
                                                DoctorHeal.play();
                                                Setting.setEtap(16);
                                                game.game.simulant_igroka();
                                                Bot(3);
                                                if (game.rooms.Role == 3 && Setting.med_real && Setting.EtapIgri == 16) {
                                                    game.game.TimerNight();
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.enabled);
                                                    }
                                                } else {
                                                    for (RectCart cart : Setting.carts) {
                                                        cart.setTouchable(Touchable.disabled);
                                                    }
                                                }
                                                MyGame.pendingTask = new Timer.Task() {
                                                    public void run() {
                                                    }
                                                };
                                            }
                                        }, 4);
                                    }
                                }, 4);
                            }
                        }
                        if(game.getScreen().equals(game.cart)){
                            game.setScreen(game.game);
                        }
                        // A code-4 card found on a local tap, with no code-6 card robbed, adds 6
                        // to the local task list. Like stage 12, this reads CartRg when the task
                        // fires.
                        if(CartRg != null && CartRg.getMafia() == 4 && (MyTurn == true) && !(isRob(6,Setting.carts))){//Дон нашел шерифа — обновляем таск дона
                            ArrayList<Integer> task = new ArrayList<Integer>();
                            task.add(6);
                            game.rooms.UpdateTask(task);
                        }
                    }
                }, 3);
                break;
            // Stage 16 sends the payload only on a local tap, and only while med_real is true or
            // game_style is 0.
            case 16://-----------Здесь определяется работа Доктора----------------------------------------------
                if((Setting.med_real || Setting.game_style == 0) && MyTurn == true){//Если жив или играет бот
                    JSONObject data = new JSONObject();
                    try {
                        data.put("room", WaitPlayers.RoomID);
                        data.put("PlayerName", CartRg.getFullName());
                        data.put("Etap",Setting.EtapIgri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                }
                DoctorSleep.setVolume(MyGame.VOLUME);
                DoctorSleep.play();
                // One of the two Med sounds plays on every call, together with the sleep music,
                // whether or not a heal is applied below.
                Med.get(MathUtils.random(0, 1)).play(MyGame.VOLUME);
                // Every card's heal flag is cleared before the new heal is applied below, so at
                // most one card carries setHeal once this case ends.
                for(RectCart card: Setting.carts){
                    card.resetHeal();
                }
                DoctorAwayk.stop();
                DoctorHeal.stop();
                Setting.setEtap(2);
                // From 16 the only later role is 18. It opens after 6 s and then 4 s more; without
                // it the night ends at stage 19.
                if(Setting.Round == 2){
                    if(Setting.putana){
                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                PutanaAwayk.setVolume(MyGame.VOLUME);
                                PutanaAwayk.play();
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    public void run() {
                                        PutanaSEX.setVolume(MyGame.VOLUME);
                                        PutanaSEX.play();
                                        Setting.setEtap(18);
                                        game.game.simulant_igroka();
                                        Bot(7);
                                        if (game.rooms.Role == 7 && Setting.putana_real && Setting.EtapIgri == 18) {
                                            game.game.TimerNight();
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        } else {
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.disabled);
                                            }
                                        }
                                        MyGame.pendingTask = new Timer.Task() {
                                            public void run() {
                                            }
                                        };
                                    }
                                }, 4);
                            }
                        }, 6);
                    }else{
                        Setting.setEtap(19);
                        game.game.ResultatNochi();//Переходим к конечной смерти ночи
                    }
                }
                if(game.getScreen().equals(game.cart)){
                    game.setScreen(game.game);
                }
                // The target flag is read before setAlive and setHeal change the card. A card that
                // was a target, tapped locally, adds 3 to the task list. While a code-3 card is
                // robbed, no heal is applied at all.
                if((Setting.med_real  || Setting.game_style == 0) && !isRob(3,Setting.carts)){
                        if((CartRg.getTarget() && MyTurn == true)){
                            ArrayList<Integer> task = new ArrayList<Integer>();
                            task.add(3);
                            game.rooms.UpdateTask(task);
                        }
                        CartRg.setAlive();
                        CartRg.setHeal();
                }
                break;
            // Stage 18 sends the payload on a local tap while putana_real is true or game_style is
            // 0. It is the last role: nextEtap advances the stage and ResultatNochi is called
            // directly, with no Round check.
            case 18://-----------Здесь определяется работа путаны--------------------------------------
                if((Setting.putana_real || Setting.game_style == 0) && MyTurn){
                    JSONObject data = new JSONObject();
                    try {
                        data.put("room", WaitPlayers.RoomID);
                        data.put("PlayerName", CartRg.getFullName());
                        data.put("Etap",Setting.EtapIgri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                }
                putanaSound.play(MyGame.VOLUME);
                // Sex and alibi flags are cleared on every card first, so at most one card carries
                // them once this case ends.
                for(RectCart card: Setting.carts){
                    card.resetSex();
                    card.resetAlibi();
                }
                Setting.nextEtap();
                PutanaAwayk.stop();
                PutanaSEX.stop();
                game.game.ResultatNochi();//Переходим к конечной смерти ночи
                // The sleep music waits 1 s, so it follows the visit sound instead of playing over
                // it.
                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                    PutanaSleep.setVolume(MyGame.VOLUME);
                                    PutanaSleep.play();
                            }
                        }, 1);
                if(game.getScreen().equals(game.cart)){
                    game.setScreen(game.game);
                }
                        // A robbed code-7 card blocks every change below. Otherwise the card gets
                        // alibi and sex, and the task list gets 7 when the card was a target on a
                        // local tap.
                        if((Setting.putana_real || Setting.game_style == 0) && !isRob(7,Setting.carts)){
                            if((CartRg.getTarget() && MyTurn == true)){
                                ArrayList<Integer> task = new ArrayList<Integer>();
                                task.add(7);
                                game.rooms.UpdateTask(task);
                            }
                            CartRg.setAlibi();
                            CartRg.setSex();
                            // Example with diePut true: a code-2 card healed in stage 16 gets
                            // setTarget first, and then setAlive because getHeal is true. The same
                            // card without a heal or a bandage heal keeps the mark.
                            if(!diePut)
                                CartRg.setAlive();
                            else{
                                if(!(CartRg.getMafia() == 8 || CartRg.getMafia() == 7)){
                                    CartRg.setTarget();
                                }
                                if(CartRg.getMafia() == 7){
                                    CartRg.setAlive();
                                }
                                if(CartRg.getHeal()){
                                    CartRg.setAlive();
                                }
                                if(CartRg.getBandageHeal()){
                                    CartRg.setAlive();
                                }
                            }
                        }
                break;
            // Stage 61 starts the chain. Every rob flag is cleared before the new one is set, so
            // at most one card is robbed, and that is the flag isRob tests in every later stage.
            case 61://-----------Здесь определяется работа вора в законе-------------------------------------

                for(RectCart card: Setting.carts){
                    card.resetRob();
                }

                // The payload carries Etap 61, because the stage only changes to 2 after it is
                // sent.
                if(MyTurn == true) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("room", WaitPlayers.RoomID);
                        data.put("PlayerName", CartRg.getFullName());
                        data.put("Etap",Setting.EtapIgri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainMenuScreen.Connect_Class.socket.emit("NightAct", data);
                }
                if(Setting.vor_real || Setting.game_style == 0 ){
                    CartRg.setRob();
                }
                VorSleep.setVolume(MyGame.VOLUME);
                VorSleep.play();
                Setting.setEtap(2);
                // This branch tests Setting.numberMafia and Setting.don, not their _real forms.
                // Stage 8 follows after 5 s, and unlike the other cases there is no Round check
                // here.
                if(Setting.numberMafia > 0|| Setting.don == true){
                    MyGame.pendingTask = (Timer.schedule(new Timer.Task() {//Таймер перехода к ходу мафии/дона
                        @Override
                        public void run() {
                            MyGame.AwaykMafia.setVolume(MyGame.VOLUME);
                            MyGame.AwaykMafia.play();
                            // The vote counter is zeroed before stage 8 opens, so MafiaVote's
                            // threshold counts only this night's votes.
                            game.game.NumberMafiaDoneVoteNight = 0;
                            Setting.setEtap(8);
                            game.game.simulant_igroka();
                            // The local card is found by comparing full names with
                            // RoomsScreen.Name. Any matching card that is dead clears myCardAlive.
                            boolean myCardAlive = true;//false, если твоя карта мертва
                            for(RectCart cart: Setting.carts){
                                if(cart.getFullName().equals(RoomsScreen.Name) && cart.getDie())
                                    myCardAlive = false;
                            }
                            // Cards open only for a living local player whose Role is 1 or 6.
                            // Everyone else has the table's children cleared and every card
                            // locked. A player with MMR 0 in a game with no deaths yet gets help
                            // window 6, or 5 when Setting.numberMafia is 1.
                            if(!((game.rooms.Role == 1 && myCardAlive == true) || (game.rooms.Role == 6 && myCardAlive == true))){
                                game.game.table.clearChildren();
                                for(RectCart cart: Setting.carts){
                                    cart.setTouchable(Touchable.disabled);//Ставим запрет нажатий на карты, если ты не мафия
                                }
                            }else {
                                if((RoomsScreen.MMR == 0 && MyGame.numberDie == 0)){
                                    if(Setting.numberMafia !=1){
                                        game.game.WindowHelp(6);
                                    }else{
                                        game.game.WindowHelp(5);
                                    }
                                }
                                game.game.TimerNight();
                                for(RectCart cart: Setting.carts){
                                    cart.setTouchable(Touchable.enabled);//Даем разрешение нажатий
                                }
                            }
                            // ReadMafiaVote runs on every client once stage 8 is open, after the
                            // touch state above has been settled.
                            game.steps.ReadMafiaVote();
                        }
                    }, 5));
                }else{
                    // With no mafia or don, the chain goes to 91 after 4 s plus 4 s when twoface
                    // is nonzero, else to the maniac chain when Setting.maniac is set.
                    if(Setting.twoface==0){
                        if (Setting.maniac) {
                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    ManiacAwayk.setVolume(MyGame.VOLUME);
                                    ManiacAwayk.play();
                                    MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            ManiacKill.setVolume(MyGame.VOLUME);
                                            ManiacKill.play();
                                            MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    maniakSoundAwayk.play(MyGame.VOLUME);
                                                    MyGame.pendingTask = new Timer.Task() {
                                                        @Override
                                                        public void run() {

                                                        }
                                                    };
                                                }
                                            }, 3);
                                            Setting.setEtap(10);
                                            game.game.simulant_igroka();
                                            Bot(5);
                                            if (game.rooms.Role == 5 && Setting.maniac_real && Setting.EtapIgri == 10) {
                                                game.game.TimerNight();
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.enabled);
                                                }
                                            } else {
                                                for (RectCart cart : Setting.carts) {
                                                    cart.setTouchable(Touchable.disabled);
                                                }
                                            }
                                        }
                                    }, 4);
                                }
                            }, 4);
                        }
                    }else {
                        MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                TwofaceAwayk.setVolume(MyGame.VOLUME);
                                TwofaceAwayk.play();
                                MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                                    public void run() {
                                        TwofaceDo.setVolume(MyGame.VOLUME);
                                        TwofaceDo.play();
                                        Setting.setEtap(91);
                                        MyGame.pendingTask = new Timer.Task() {
                                            public void run() {
                                            }
                                        };
                                        game.game.simulant_igroka();
                                        Bot(9);
                                        if (game.rooms.Role == 9 && Setting.twoface_real != 0 && Setting.EtapIgri == 91) {
                                            game.game.TimerNight();
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.enabled);
                                            }
                                        } else {
                                            for (RectCart cart : Setting.carts) {
                                                cart.setTouchable(Touchable.disabled);
                                            }
                                        }
                                    }
                                }, 4);
                            }
                        }, 4);
                    }
                    }
                if(game.getScreen().equals(game.cart)){
                    game.setScreen(game.game);
                }
                break;
        }
    }
    @Override
    public void pause() {
    }
    @Override
    public void resize(int width, int height) {
        // Keeps the 800x480 StretchViewport fitted to the window. The viewport is created in show,
        // so resize needs show to have run first.
        viewport.update(width, height);
    }
    @Override
    public void resume() {
    }
    /**
     * Applies one vote for CartRg, but only in stage 4. QwittQCart leaves the overlay first, and
     * BOT switches to the bot message and skips the emit. Sett.GolosProtiv picks the mode:
     * turn-based voting that rotates MyGame.CartVoter, or open voting counted up to the number of
     * living players.
     */
    public void poluchenieGolosa(boolean QwittQCart, boolean BOT){
          if ((QwittQCart) && (game.getScreen().equals(game.cart))) {
              game.setScreen(game.game);
          }
          if (Setting.EtapIgri == 4 && Sett.GolosProtiv == false) {
              CartRg.setVote();
              // Running actions are cleared so a fade left from an earlier message cannot hide the
              // new text.
              game.game.Message_to_Press.getActions().clear();
              if (BOT == false) {
                  JSONObject data = new JSONObject();
                  try {
                      data.put("PlayerName", CartRg.getFullName());
                      data.put("room", WaitPlayers.RoomID);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  // Only a human vote is sent, with player name and room. A bot vote is only shown
                  // on this client.
                  MainMenuScreen.Connect_Class.socket.emit("Golosovanie", data);
                  // The text uses color markup tags. Sett.Incognito shows card numbers instead of
                  // full names, for both the voter and the target.
                  if (Sett.Incognito) {
                      game.game.Message_to_Press.setText("[#00c81e]" + Mafia.local.get("you_vote") + " [#ffff80]" + CartRg.getNumberInc());
                  } else {
                      game.game.Message_to_Press.setText("[#00c81e]" + Mafia.local.get("you_vote") + " [#ffff80]" + CartRg.getFullName());
                  }
              } else {
                  if (Sett.Incognito) {
                      game.game.Message_to_Press.setText("[#ff7e68]" + Mafia.local.get("bot") + " [#ffff80]" + MyGame.CartVoter.getNumberInc() + "[#ff7e68] " + Mafia.local.get("against") + " [#ffff80]" + CartRg.getNumberInc());
                  } else {
                      game.game.Message_to_Press.setText("[#ff7e68]" + Mafia.local.get("bot") + " [#ffff80]" + MyGame.CartVoter.getFullName() + "[#ff7e68] " + Mafia.local.get("against") + " [#ffff80]" + CartRg.getFullName());
                  }
              }
              game.game.Message_to_Press.setAlignment(Align.center);
              game.game.Message_to_Press.setWrap(true);
              // alpha(1f, 0f) sets full opacity at once, undoing any fade left on the label.
              game.game.Message_to_Press.addAction(Actions.alpha(1f, 0f));
              // Moves MyGame.CartVoter to the next living card, with index numberPlayer - 1 as the
              // last seat. Example: with numberPlayer 5 and the voter at index 4, the next voter
              // is index 0. If that card is dead, the walk goes on to 1, 2 and so on until a
              // living card is found.
              if (Setting.carts.indexOf(MyGame.CartVoter) + 1 != Setting.numberPlayer) {
                  MyGame.CartVoter = Setting.carts.get(Setting.carts.indexOf(MyGame.CartVoter) + 1);
                  if (MyGame.CartVoter.getDie()) {//Если мертв, то
                      // j starts at the dead card's index, so the first pass reads that same card
                      // again. Each later pass moves one step forward and jumps to 0 once the card
                      // just read sits in the last seat.
                      int j = Setting.carts.indexOf(MyGame.CartVoter);
                      while (MyGame.CartVoter.getDie()) {//Ищем дальше по списку, пока не наткнемся на живого
                          if ((Setting.carts.indexOf(MyGame.CartVoter) + 1 == Setting.numberPlayer)) {
                              j = 0;
                          }
                          MyGame.CartVoter = Setting.carts.get(j);
                          j++;
                      }
                  }
              } else {
                  MyGame.CartVoter = Setting.carts.get(0);
                  if (MyGame.CartVoter.getDie()) {
                      int J = Setting.carts.indexOf(MyGame.CartVoter);
                      while (MyGame.CartVoter.getDie()) {
                          MyGame.CartVoter = Setting.carts.get(J);
                          J++;
                      }
                  }
              }
              // The round ends when the rotation returns to MyGame.FirstVoter; until then the next
              // voter's turn starts. Example: FirstVoter 2 with five living cards votes in the
              // order 2, 3, 4, 0, 1, and the vote that brings the voter back to 2 ends the stage.
              if (Setting.carts.indexOf(MyGame.CartVoter) != MyGame.FirstVoter) {
                  game.game.GolosovanieStart(Setting.carts.indexOf(MyGame.CartVoter));
              } else {
                  Setting.nextEtap();
                  game.game.DeleteTimer();
                  MyGame.MyTurn = false;
                  // The screen change waits 1 s and is then posted with postRunnable, so setScreen
                  // runs on the render thread. DeleteTimer is called both now and when the task
                  // fires.
                  MyGame.pendingTask = Timer.schedule(new Timer.Task() {
                      @Override
                      public void run() {
                          game.game.DeleteTimer();
                          Gdx.app.postRunnable(new Runnable() {
                              @Override
                              public void run() {
                                  game.setScreen(game.voteCart);
                                  MyGame.GolosovaniePlay.stop();
                              }
                          });
                      }
                  }, 1);
              }
          }
          // In open mode CartRg is marked as having voted, and the vote is added to
          // MyGame.CartVoter. When numberVote reaches numberPlayer minus MyGame.numberDie, the
          // drum plays and voting ends. Example: 7 players with 2 dead end on the fifth vote.
          if (Setting.EtapIgri == 4 && Sett.GolosProtiv == true) {
              CartRg.setGolosoval();
              MenuCart.numberVote++;
              MyGame.CartVoter.setVote();
              game.setScreen(game.game);
              if (MenuCart.numberVote == (Setting.numberPlayer - MyGame.numberDie)) {
                  Barban.play(MyGame.VOLUME);
                  Setting.nextEtap();
                  MenuCart.numberVote = 0;
                  MyGame.GolosovaniePlay.stop();
                  game.setScreen(game.voteCart);
              }
          }
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 0.0001f);
        // On the info page the screen behind is chosen by the same flags BackListner uses to
        // return: rooms when InFindRooms is set, otherwise sett or wait. Every other stage renders
        // game.game, always with delta 1, before the overlay is drawn.
        if (Setting.EtapIgri != 1) {
            game.game.render(1);
        }else{
            if(game.rooms.InFindRooms == false) {
               if (game.sett.setScreen == false)
                    game.wait.render(1);
               else
                    game.sett.render(1);

            }else{
                game.rooms.render(1);
            }
        }
              // Grey covers the whole 800x480 world at 0.7 alpha over the game and 0.9 over menus.
              // The packed white reset stops that tint from reaching the draws after it.
              game.batch.setProjectionMatrix(camera.combined);
              game.batch.begin();
              if(Setting.EtapIgri != 1)
                    game.batch.setColor(1,1,1,0.7f);
              else
                  game.batch.setColor(1,1,1,0.9f);
              game.batch.draw(Grey,0,0,800,480);
              game.batch.setPackedColor(Color.WHITE.toFloatBits());
        // Stage 0 draws the buttons and CartRg: the back while faceDown is set, otherwise the role
        // skin, but only for codes 1, 2, 4 and 6. Other codes draw no card face.
        if(Setting.EtapIgri == 0) {
                game.batch.draw(ButtonYESimg, btnYES.getX(), btnYES.getY(), btnYES.getWidth(), btnYES.getHeight());
                game.batch.draw(ButtonNOimg, btnNO.getX(), btnNO.getY(), btnNO.getWidth(), btnNO.getHeight());
                // faceDown true always draws the card back. show sets it true and only a night
                // action clears it.
                if (faceDown) {
                    game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                }else{
                    switch (CartRg.getMafia()){
                        case 1: {game.batch.draw(CartRg.getSkinRole(), 310, 165, 180f, 270f);
                                            break;}
                        case 2: {game.batch.draw(CartRg.getSkinRole(), 310, 165, 180f, 270f);
                                             break;}
                        case 4: {game.batch.draw(CartRg.getSkinRole(), 310, 165, 180f, 270f);
                                             break;}
                        case 6:{
                            game.batch.draw(CartRg.getSkinRole(), 310,165, 180f, 270f);
                            break;
                        }
                    }
                }
        }
              // For every stage other than 0 and 1, the back is drawn first when faceDown is set,
              // and the reveal blocks below draw over it. The buttons for these stages are drawn
              // after the reveals.
              if(Setting.EtapIgri != 1) {
                  if (Setting.EtapIgri != 0) {
                      if (faceDown) {
                          game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                      }
                      // Stage 4 shows CartRg's vote count: nonzero counts use fontVoteBig at x
                      // 387, and zero uses fontVoteW at x 395.
                      if (Setting.EtapIgri == 4) {
                          if (CartRg.getVote() != 0) {
                              game.fontVoteBig.draw(game.batch, Integer.toString(CartRg.getVote()), 387, 280);
                          } else {
                              game.fontVoteW.draw(game.batch, Integer.toString(CartRg.getVote()), 395, 280);
                          }
                      }

                          // The stage-12 result is shown only when faceDown is clear. A code 1 or
                          // 6 card, or a code-9 card while twoface_real is 2, shows its role skin;
                          // any other card shows the back, a frame and its_not_a_mafia. A robbed
                          // code-4 card replaces either result with you_are_Rob.
                          if ((CartRg.getMafia() == 1 && Setting.EtapIgri == 12 && !faceDown) || (CartRg.getMafia() == 6 && Setting.EtapIgri == 12 && !faceDown) || (CartRg.getMafia() == 9 && Setting.twoface_real == 2 && Setting.EtapIgri == 12 && !faceDown)) {
                              if(isRob(4,Setting.carts)){
                                  game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                                  game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
                                  game.fontGame.draw(game.batch,Mafia.local.get("you_are_Rob"),300,250);
                              }else
                                  game.batch.draw(CartRg.getSkinRole(), 310, 165, 180f, 270f);
                          } else if (Setting.EtapIgri == 12 && !faceDown) {
                              game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                              game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
                              if(isRob(4,Setting.carts)) {
                                  game.fontGame.draw(game.batch,Mafia.local.get("you_are_Rob"),300,250);
                              }
                              else {
                                  game.fontGame.draw(game.batch,Mafia.local.get("its_not_a_mafia"),300,250);
                              }
                          }
                          // Stage 14 tests getSherif() rather than getMafia(). A value of 4 shows
                          // the role skin, any other value shows its_not_a_sherif, and a robbed
                          // code-6 card replaces both with you_are_Rob.
                          if (CartRg.getSherif() == 4 && Setting.EtapIgri == 14 && !faceDown) {
                              if(isRob(6,Setting.carts)) {
                                  game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                                  game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
                                  game.fontGame.draw(game.batch, Mafia.local.get("you_are_Rob"), 300, 250);
                              }
                              else
                                  game.batch.draw(CartRg.getSkinRole(), 310, 165, 180f, 270f);
                          } else if (Setting.EtapIgri == 14 && !faceDown) {
                              game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                              game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
                              if(isRob(6,Setting.carts))
                                  game.fontGame.draw(game.batch, Mafia.local.get("you_are_Rob"), 300, 250);
                              else
                              game.fontGame.draw(game.batch, Mafia.local.get("its_not_a_sherif"), 300, 250);
                          }

                          // Stage 91 follows stage 12, with the rob check on code 9. Within stage
                          // 91 only the twoface-1 branch of night_action clears faceDown, so this
                          // shows only in that reveal mode.
                          if ((CartRg.getMafia() == 1 && Setting.EtapIgri == 91 && !faceDown) || (CartRg.getMafia() == 6 && Setting.EtapIgri == 91 && !faceDown)) {
                              if (isRob(9, Setting.carts)){//Если в бегах,
                                 game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                                 game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
                                 game.fontGame.draw(game.batch, Mafia.local.get("you_are_Rob"), 300, 250);
                             }else
                                 game.batch.draw(CartRg.getSkinRole(), 310, 165, 180f, 270f);
                          }else if (Setting.EtapIgri == 91 && !faceDown) {
                              game.batch.draw(CartRg.getSkinShirt(), 310, 165, 180f, 270f);
                              game.batch.draw(MyGame.FonRamka, 225, 150, 350, 180);
                              if(isRob(9,Setting.carts))
                                  game.fontGame.draw(game.batch,Mafia.local.get("you_are_Rob"),300,250);
                              else
                                  game.fontGame.draw(game.batch,Mafia.local.get("its_not_a_mafia"),300,250);
                          }

                          // The buttons are drawn after the reveals, so the frame and text never
                          // cover them.
                          game.batch.draw(ButtonYESimg, btnYES.getX(), btnYES.getY(), btnYES.getWidth(), btnYES.getHeight());
                          game.batch.draw(ButtonNOimg, btnNO.getX(), btnNO.getY(), btnNO.getWidth(), btnNO.getHeight());

                          // A named card prints its full name at an x chosen by length, so it sits
                          // near the centre: 1 char at 390, 4 at 355, 8 at 310. Names outside 1 to
                          // 8 chars draw nothing. An unnamed card prints game.index instead.
                          if (CartRg.getNamed()) {
                              switch (CartRg.getFullName().length()) {
                                  case 1:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 390, 400);
                                            break;}
                                  case 2:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 375, 400);
                                            break;}
                                  case 3:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 365, 400);
                                            break;}
                                  case 4: {
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 355, 400);
                                            break;}
                                  case 5:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 340, 400);
                                            break;}
                                  case 6:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 330, 400);
                                            break;}
                                  case 7:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 320, 400);
                                            break;}
                                  case 8:{
                                          game.fontBig.draw(game.batch, CartRg.getFullName(), 310, 400);
                                            break;}
                              }
                          }else{
                              // Two-digit indexes start 10 units further left, so the number stays
                              // centred over the card at about x 400.
                              if (game.index >= 10) {
                                  game.fontNumber.draw(game.batch, Integer.toString(game.index), 382.5f, 400);
                              }
                              else {
                                  game.fontNumber.draw(game.batch, Integer.toString(game.index), 392.5f, 400);
                              }
                          }
                  }
             }else{
                  // The info page draws the back button, then a picture picked by VoteCart.prof.
                  // prof 10 instead draws three icons and twelve localized lines, and prof 9 draws
                  // no picture; its text is set on lbText in show.
                  game.batch.draw(BackI,btnBack.getX(), btnBack.getY(), btnBack.getWidth(), btnBack.getHeight());
                  switch (VoteCart.prof){
                      case 1: {
                          game.batch.draw(MyGame.MafiaI, 305,260,140,200);
                          break;
                      }
                      case 2: {
                          game.batch.draw(MyGame.MirnI, 305,260,140,200);
                          break;
                      }
                      case 3: {
                          game.batch.draw(MyGame.MedI, 305,260,140,200);
                          break;
                      }
                      case 4: {
                          game.batch.draw(MyGame.SherifI, 305,260,140,200);
                          break;
                      }
                      case 5: {
                          game.batch.draw(MyGame.ManiakI, 305,260,140,200);
                          break;
                      }
                      case 6: {
                          game.batch.draw(MyGame.DonI, 305,260,140,200);
                          break;
                      }
                      case 7: {
                          game.batch.draw(MyGame.PutanaI, 305,260,140,200);
                          break;
                      }
                      case 10: {
                          game.batch.draw(OpenRegimI,267,390, 30, 35);
                          game.batch.draw(CloseRegimI,265,330, 30, 35);
                          game.batch.draw(PoluOpenRegimI,320,180, 30, 35);

                          game.fontGame.draw(game.batch, Mafia.local.get("info_regim1"),30,450);
                          game.font.draw(game.batch,Mafia.local.get("info_regim2"),30,420);
                          game.fontGame.draw(game.batch,"  "+Mafia.local.get("info_regim3"),30,390);
                          game.font.draw(game.batch,Mafia.local.get("info_regim4"),30,360);
                          game.fontGame.draw(game.batch,"  "+Mafia.local.get("info_regim5"),30,330);
                          game.fontGame.draw(game.batch,Mafia.local.get("info_regim6"),30,300);
                          game.fontGame.draw(game.batch, Mafia.local.get("info_regim7"),30,270);
                          game.fontGame.draw(game.batch,Mafia.local.get("info_regim8"),30,240);
                          game.font.draw(game.batch,Mafia.local.get("info_regim9"),30,210);
                          game.fontGame.draw(game.batch,"  "+Mafia.local.get("info_regim10"),30,180);
                          game.fontGame.draw(game.batch,Mafia.local.get("info_regim11"),30,150);
                          game.fontGame.draw(game.batch,Mafia.local.get("info_regim12"),30,120);
                          break;
                      }
                      case 11: {
                          game.batch.draw(MyGame.BessmertI, 305,260,140,200);
                          break;
                      }
                      case 12: {
                          game.batch.draw(MyGame.TwofaceI, 305,260,140,200);
                          break;
                      }
                      case 13: {
                          game.batch.draw(game.game.VorI, 305,260,140,200);
                          break;
                      }
                  }
             }
              game.batch.end();
        // The stage is drawn only on the info page, where it shows lbText. On card stages it only
        // routes input for buttons that render draws by hand.
        if(Setting.EtapIgri==1){
            MyGame.stage.draw();
        }
    }

    @Override
    public void show() {
        // faceDown is reset on every show, so each opening starts with the card back until a night
        // case reveals it.
        faceDown = true;
        camera = new OrthographicCamera();
        camera.setToOrtho(false,Gdx.graphics.getHeight(),Gdx.graphics.getWidth());
        viewport = new StretchViewport(800f,480f,camera);
        // A new stage replaces MyGame.stage and takes the input processor, so the previous
        // screen's actors stop receiving touches.
        MyGame.stage = new MafiaStage(viewport,game.batch);
        Gdx.input.setInputProcessor(MyGame.stage);
         // game.index is 1-based: index 3 opens Setting.carts.get(2). The info page skips this and
         // keeps the earlier CartRg.
         if(Setting.EtapIgri != 1)
             CartRg = Setting.carts.get(game.index - 1);
         if(Setting.EtapIgri != 1) {
             // The buttons are rebuilt on each show at (241, 80) and (487, 80), 70x70 in the
             // 800x480 world, matching where render draws their images.
             btnYES = new RectCart();
             btnYES.setX(241);
             btnYES.setY(80);
             btnYES.setWidth(70);
             btnYES.setHeight(70);
             btnYES.addListener(new CartListnerYES());
             MyGame.stage.addActor(btnYES);

             btnNO = new RectCart();
             btnNO.setX(487);
             btnNO.setY(80);
             btnNO.setWidth(70);
             btnNO.setHeight(70);
             btnNO.addListener(new CartListnerNO());
             MyGame.stage.addActor(btnNO);
         }else{
             // The back actor covers the bottom-left 100x60 corner and has no drawing of its own,
             // so render draws BackI over its bounds.
             btnBack = new Actor();
             btnBack.setX(0);
             btnBack.setY(0);
             btnBack.setWidth(100);
             btnBack.setHeight(60);
             btnBack.addListener(new BackListner());

             lbText = new Label("",game.game.skin,"chat");
             lbText.setX(10);
             lbText.setY(0);
             lbText.setWidth(780);
             lbText.setHeight(300);
             lbText.setWrap(true);

             MyGame.stage.addActor(lbText);
             MyGame.stage.addActor(btnBack);
             // The description follows VoteCart.prof. prof 10 sets no text here, because render
             // draws its lines itself.
             switch (VoteCart.prof){
                 case 1: lbText.setText(Mafia.local.get("info_mafia")); break;
                 case 2: lbText.setText(Mafia.local.get("info_mirn")); break;
                 case 3: lbText.setText(Mafia.local.get("info_doc")); break;
                 case 4: lbText.setText(Mafia.local.get("info_sher")); break;
                 case 5: lbText.setText(Mafia.local.get("info_man")); break;
                 case 6: lbText.setText(Mafia.local.get("info_don")); break;
                 case 7: lbText.setText(Mafia.local.get("info_putana")); break;
                 case 9: lbText.setText(Mafia.local.get("info_incognito")); break;
                 case 11: lbText.setText(Mafia.local.get("info_bessmert")); break;
                 case 12: lbText.setText(Mafia.local.get("info_twoface")); break;
                 case 13: lbText.setText(Mafia.local.get("info_vor")); break;

             }
         }
    }
/**
 * Returns to the screen render draws under the info page, using the same InFindRooms and setScreen
 * flags. Returning true marks the touch as handled.
 */
class BackListner extends InputListener {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    if(Setting.EtapIgri == 1){
        if(game.rooms.InFindRooms == false){
            if(game.sett.setScreen == false){
                game.setScreen(game.wait);

            }else{
                game.setScreen(game.sett);
                }
        }else{
            game.setScreen(game.rooms);
        }
    }
        return true;
    }
}

/**
 * NO leaves the overlay for the game screen without acting on the card. On the info page it does
 * nothing.
 */
class CartListnerNO extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                       if(Setting.EtapIgri != 1){
                           game.setScreen(game.game);
                        }
            return true;
        }
    }
    public class CartListnerYES extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The turn timer is stopped before any action, so it cannot expire while the tap is
            // being applied.
            game.game.DeleteTimer();


            // Stage 8 goes to MafiaVote. Any other stage tries night_action with MyTurn true and
            // then poluchenieGolosa, and each of those acts only in its own stages, so one of them
            // at most changes anything.
            if(Setting.EtapIgri != 8) {
                night_action(CartRg, true,false);
                poluchenieGolosa(false, false);

                // In stages 3 to 5 the overlay closes. A local player with Role 2 who taps their
                // own card adds 20 to their task list.
                if(Setting.EtapIgri == 3 || Setting.EtapIgri == 4 || Setting.EtapIgri == 5) {
                    game.setScreen(game.game);
                    if (CartRg.getFullName().equals(RoomsScreen.Name) && game.rooms.Role == 2) {
                        ArrayList<Integer> task = new ArrayList<Integer>();
                        task.add(20);
                        game.rooms.UpdateTask(task);
                    }
                }
            }else{
                MafiaVote(false);
            }
            return true;
        }
    }
}
