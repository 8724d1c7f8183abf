/*
 * Shows the night's victims after the night phase. show() walks Setting.carts, marks each targeted
 * card dead, updates the role flags and counters in Setting, and sends the victims' seat indices
 * to the server as a "DiePlayer" event. render() draws the background and a frame holding the
 * victims' names or seat numbers. It also draws their card images for stage 20 or 21 and the blood
 * particle effects. Timers chained from show() start the blood and a gunshot about five seconds
 * in; at about nine seconds they dispose the effects, set round 2, stage 3, and return to
 * game.game. NumberDie and Die1 to Die4, filled in show(), are the state render() reads.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DieCart implements Screen {
    final Mafia game;
    static RectCart MaxVote;
    /**
     * Victim slots filled in show() in the order the targeted cards appear in Setting.carts; slots
     * past NumberDie stay null, and each render() branch reads only the slots its count needs.
     */
    RectCart Die1, Die2, Die3, Die4;
    /**
     * Night background, loaded by the constructor into a static field and drawn over the whole
     * 800x480 world by render().
     */
    static Texture FonI;
    static int prof;
    OrthographicCamera camera;
    Viewport viewport;
    /**
     * Blood effects, one per victim slot; show() gives each an empty effect so render() can draw
     * and poll all four before any is loaded, and the Partical methods replace them with loaded,
     * started effects.
     */
    ParticleEffect ParticlePUF1, ParticlePUF2, ParticlePUF3, ParticlePUF4;
    /**
     * Count of targeted cards found by show(); render() picks its layout from it (0 to 4), and a
     * count above 4 matches no layout branch.
     */
    int NumberDie = 0;
    /**
     * Set when a victim's full name equals RoomsScreen.Name; the last timer uses it to decide
     * whether the last-speech icon becomes touchable.
     */
    boolean Idie = false;

    public DieCart (final Mafia gam) {
        game = gam;
        FonI = new Texture("fonNight.jpg");
    }

    /**
     * Starts four blood effects centred on the cards of the four-victim layout: each x is a card's
     * left edge plus half its 105 width, e.g. 76 + 52.5 = 128.5, and y 345 is 270 plus half the
     * 150 height.
     */
    public void Partical4() {
        ParticlePUF1 = new ParticleEffect();
        // The second handle is the directory the effect's images are loaded from, here the
        // internal root.
        ParticlePUF1.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF1.setPosition(128.5f, 345);
        ParticlePUF1.start();

        ParticlePUF2 = new ParticleEffect();
        ParticlePUF2.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF2.setPosition(309.5f, 345);
        ParticlePUF2.start();

        ParticlePUF3 = new ParticleEffect();
        ParticlePUF3.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF3.setPosition(490.5f, 345);
        ParticlePUF3.start();

        ParticlePUF4 = new ParticleEffect();
        ParticlePUF4.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF4.setPosition(671.5f, 345);
        ParticlePUF4.start();
    }

    /**
     * Centre of the single card in the one-victim layout: 347.5 + 52.5 = 400; it is also the
     * middle card of the three-victim layout.
     */
    public void ParticalCenter() {
        ParticlePUF2 = new ParticleEffect();
        ParticlePUF2.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF2.setPosition(400f, 345);
        ParticlePUF2.start();
    }

    /**
     * Left card of the three-victim layout: 147.5 + 52.5 = 200.
     */
    public void ParticalLeft() {
        ParticlePUF1 = new ParticleEffect();
        ParticlePUF1.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF1.setPosition(200f, 345);
        ParticlePUF1.start();
    }

    /**
     * Left card of the two-victim layout: 214 + 52.5 = 266.5.
     */
    public void ParticalLeft2() {
        ParticlePUF1 = new ParticleEffect();
        ParticlePUF1.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF1.setPosition(266.5f, 345);
        ParticlePUF1.start();
    }

    /**
     * Right card of the three-victim layout: 547.5 + 52.5 = 600.
     */
    public void ParticalRight() {
        ParticlePUF3 = new ParticleEffect();
        ParticlePUF3.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF3.setPosition(600f, 345);
        ParticlePUF3.start();
    }

    /**
     * Right card of the two-victim layout: 480.5 + 52.5 = 533.
     */
    public void ParticalRight2() {
        ParticlePUF3 = new ParticleEffect();
        ParticlePUF3.load(Gdx.files.internal("particle/BloodPart"), Gdx.files.internal(""));
        ParticlePUF3.setPosition(533f, 345);
        ParticlePUF3.start();
    }


    @Override
    public void dispose() {
        // Relies on all four fields being non-null, as they are from show() until the last timer
        // sets them to null.
        ParticlePUF1.dispose();
        ParticlePUF2.dispose();
        ParticlePUF3.dispose();
        ParticlePUF4.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // Clears to dark grey each frame; the background drawn next covers the whole 800x480
        // world.
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Uses the camera built in show(), so show() must run before the first render().
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();

        game.batch.draw(FonI, 0, 0, 800, 480);

        // No victims: only the localized "nobody died" message inside the frame.
        if (NumberDie == 0) {

            game.batch.draw(MyGame.FonRamka, 175, 115, 450, 250);
            game.fontGame.draw(game.batch, Mafia.local.get("die_nobody"), 230, 255);
        }

        if (NumberDie == 1) {


            game.batch.draw(MyGame.FonRamka, 210, 25, 380, 200);
            // A named card shows its full name; otherwise the localized word for number plus the
            // seat, which is the card's index in Setting.carts plus one, e.g. index 4 prints 5.
            if (Die1.getNamed()) {
                game.fontGame.draw(game.batch, Mafia.local.get("die_one_player"), 260, 150);
                game.fontWhite.draw(game.batch, Die1.getFullName(), 360, 110);
            } else {
                game.fontGame.draw(game.batch, Mafia.local.get("die_one_player"), 265, 150);
                game.fontGame.draw(game.batch, Mafia.local.get("number") + " " + Integer.toString(Setting.carts.indexOf(Die1) + 1), 350, 110);
            }

            // Stage 20 draws the card back from getSkinShirt(), stage 21 the role face from
            // getSkinRole(); at other stages no card image is drawn.
            if (Setting.EtapIgri == 20) {
                game.batch.draw(Die1.getSkinShirt(), 347.5f, 270.0f, 105.0f, 150.0f);
            }
            if (Setting.EtapIgri == 21) {
                game.batch.draw(Die1.getSkinRole(), 347.5f, 270.0f, 105.0f, 150.0f);
            }
        }

        if (NumberDie == 2) {


            game.batch.draw(MyGame.FonRamka, 170, 50, 460, 210);


            // The four named and unnamed combinations of two victims each get their own text and
            // start x.
            if (!Die1.getNamed() && !Die2.getNamed()) {

                game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 180);

                game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(Die1) + 1) + " "
                        + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die2) + 1), 370, 140);


                // Seat numbers on the cards are drawn only when neither victim is named; indices
                // up to 9 (numbers 1 to 10) start at 251, higher indices 8 units further right.
                if (Setting.carts.indexOf(Die1) <= 9) {
                    game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die1) + 1) + "", 251, 340);
                } else {
                    game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die1) + 1) + "", 259, 340);
                }
                if (Setting.carts.indexOf(Die2) <= 9) {
                    game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die2) + 1) + "", 517.5f, 340);
                } else {
                    game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die2) + 1) + "", 525.5f, 340);
                }
            }

            // Mixed case: the unnamed first victim is written as number plus seat, the second by
            // full name.
            if (!Die1.getNamed() && Die2.getNamed()) {

                game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 250, 180);

                game.fontWhite.draw(game.batch, Mafia.local.get("number") + " " + Integer.toString(Setting.carts.indexOf(Die1) + 1) + " " + Mafia.local.get("and") + " " + Die2.getFullName(), 300, 140);

            }
            if (Die1.getNamed() && !Die2.getNamed()) {

                game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 250, 180);

                game.fontWhite.draw(game.batch, Die1.getFullName() + " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die2) + 1), 290, 140);

            }
            if (Die1.getNamed() && Die2.getNamed()) {

                game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 250, 180);

                game.fontWhite.draw(game.batch, Die1.getFullName() + " " + Mafia.local.get("and") + " " + Die2.getFullName(), 290, 140);
            }

            // The two cards sit at x 214 and 480.5, the same places the two-victim blood effects
            // are centred on.
            if (Setting.EtapIgri == 20) {
                game.batch.draw(Die1.getSkinShirt(), 214.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die2.getSkinShirt(), 480.5f, 270.0f, 105.0f, 150.0f);
            }
            if (Setting.EtapIgri == 21) {
                game.batch.draw(Die1.getSkinRole(), 214.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die2.getSkinRole(), 480.5f, 270.0f, 105.0f, 150.0f);
            }
        }

        // Three victims: the heading is fixed and one of eight branches, one per named and unnamed
        // combination, writes the list of names or seat numbers.
        if (NumberDie == 3) {

            game.batch.draw(MyGame.FonRamka, 170, 50, 460, 210);


            game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 200);

            if (!Die1.getNamed() && !Die2.getNamed() && !Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(Die1) + 1) + ", "
                        + Integer.toString(Setting.carts.indexOf(Die2) + 1) + " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die3) + 1), 370, 160);
            }

            if (Die1.getNamed() && Die2.getNamed() && Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Die1.getFullName() + ", "
                        + Die2.getFullName() + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 250, 160);
            }

            if (!Die1.getNamed() && Die2.getNamed() && Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(Die1) + 1) + ", "
                        + Die2.getFullName() + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 330, 160);
            }

            if (Die1.getNamed() && !Die2.getNamed() && Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Die1.getFullName() + ", "
                        + Integer.toString(Setting.carts.indexOf(Die2) + 1) + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 330, 160);
            }

            if (Die1.getNamed() && Die2.getNamed() && !Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Die1.getFullName() + ", "
                        + Die2.getFullName() + " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die3) + 1), 330, 160);
            }

            if (!Die1.getNamed() && !Die2.getNamed() && Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(Die1) + 1) + ", "
                        + Integer.toString(Setting.carts.indexOf(Die2) + 1) + " " + Mafia.local.get("and") + " " + Die3.getFullName(), 290, 160);
            }

            if (!Die1.getNamed() && Die2.getNamed() && !Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Integer.toString(Setting.carts.indexOf(Die1) + 1) + ", "
                        + Die2.getFullName() + " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die3) + 1), 290, 160);
            }

            if (Die1.getNamed() && !Die2.getNamed() && !Die3.getNamed()) {
                game.fontWhite.draw(game.batch, Die1.getFullName() + ", "
                        + Integer.toString(Setting.carts.indexOf(Die2) + 1) + " " + Mafia.local.get("and") + " " + Integer.toString(Setting.carts.indexOf(Die3) + 1), 290, 160);
            }

            // Unlike the two-victim layout, seat numbers are drawn on all three cards whether
            // named or not; x is 184.7, 384.7 or 584.7 for indices up to 9 and 8 more for higher
            // ones.
            if (Setting.carts.indexOf(Die1) <= 9) {
                game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die1) + 1) + "", 184.7f, 340);
            } else {
                game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die1) + 1) + "", 192.7f, 340);
            }

            if (Setting.carts.indexOf(Die2) <= 9) {
                game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die2) + 1) + "", 384.7f, 340);
            } else {
                game.fontNumber.draw(game.batch, (Setting.carts.indexOf(Die2) + 1) + "", 392.7f, 340);
            }

            if (Setting.carts.indexOf(Die3) <= 9) {
                game.fontNumber.draw(game.batch, ((Setting.carts.indexOf(Die3)) + 1) + "", 584.7f, 340);
            } else {
                game.fontNumber.draw(game.batch, ((Setting.carts.indexOf(Die3)) + 1) + "", 592.7f, 340);
            }

            if (Setting.EtapIgri == 20) {
                game.batch.draw(Die1.getSkinShirt(), 147.5f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die2.getSkinShirt(), 347.5f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die3.getSkinShirt(), 547.5f, 270.0f, 105.0f, 150.0f);
            }
            if (Setting.EtapIgri == 21) {
                game.batch.draw(Die1.getSkinRole(), 147.5f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die2.getSkinRole(), 347.5f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die3.getSkinRole(), 547.5f, 270.0f, 105.0f, 150.0f);
            }
        }

        // Four victims: no per-card seat numbers, and the text depends only on Sett.Incognito, not
        // on whether the cards are named.
        if (NumberDie == 4) {

            game.batch.draw(MyGame.FonRamka, 170, 50, 460, 210);

            // In incognito mode each victim is listed by getNumberInc() instead of by name.
            if (Sett.Incognito) {
                game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 200);
                game.fontWhite.draw(game.batch, Die1.getNumberInc() + ", " + Die2.getNumberInc() + ", " + Die3.getNumberInc() + ", " + Die4.getNumberInc(), 320, 160);
            } else {
                game.fontGame.draw(game.batch, Mafia.local.get("die_several_player"), 240, 200);
                game.fontWhite.draw(game.batch, Die1.getFullName() + ", " + Die2.getFullName(), 290, 160);
                game.fontWhite.draw(game.batch, Die3.getFullName() + " " + Mafia.local.get("and") + " " + Die4.getFullName(), 290, 130);
            }

            // Cards step 181 units apart: 76, 257, 438 and 619.
            if (Setting.EtapIgri == 20) {
                game.batch.draw(Die1.getSkinShirt(), 76.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die2.getSkinShirt(), 257.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die3.getSkinShirt(), 438.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die4.getSkinShirt(), 619.0f, 270.0f, 105.0f, 150.0f);
            }
            if (Setting.EtapIgri == 21) {
                game.batch.draw(Die1.getSkinRole(), 76.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die2.getSkinRole(), 257.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die3.getSkinRole(), 438.0f, 270.0f, 105.0f, 150.0f);
                game.batch.draw(Die4.getSkinRole(), 619.0f, 270.0f, 105.0f, 150.0f);
            }
        }

        // Drawn inside the batch after the frame and cards so the blood appears above them.
        ParticlePUF1.draw(game.batch, delta);
        ParticlePUF2.draw(game.batch, delta);
        ParticlePUF3.draw(game.batch, delta);
        ParticlePUF4.draw(game.batch, delta);

        // The reward task actor is drawn and advanced here by hand, only while it is on the stage,
        // because render() never calls the stage's own draw or act.
        if (MyGame.stage.getActors().contains(game.rooms.rewardTask, true)) {
            game.rooms.rewardTask.draw(game.batch, 1f);
            game.rooms.rewardTask.act(Gdx.graphics.getDeltaTime());
        }

        game.batch.end();

        // Effects whose particles have all finished are disposed after the batch ends.
        if (ParticlePUF1.isComplete())
            ParticlePUF1.dispose();
        if (ParticlePUF2.isComplete())
            ParticlePUF2.dispose();
        if (ParticlePUF3.isComplete())
            ParticlePUF3.dispose();
        if (ParticlePUF4.isComplete())
            ParticlePUF4.dispose();

    }

    @Override
    public void resize(int width, int height) {
        // Keeps the 800x480 world stretched over the whole window.
        viewport.update(width, height);
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

        // Resets the shared batch tint to white so textures draw in their own colours.
        game.batch.setPackedColor(Color.WHITE.toFloatBits());

        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);

        viewport = new StretchViewport(800, 480, camera);
        // A new stage replaces MyGame.stage and receives input; render() checks this stage for the
        // reward task.
        MyGame.stage = new MafiaStage(viewport, game.batch);
        Gdx.input.setInputProcessor(MyGame.stage);

        // Empty effects so render() and dispose() have objects to work on before any blood is
        // loaded.
        ParticlePUF1 = new ParticleEffect();

        ParticlePUF2 = new ParticleEffect();

        ParticlePUF3 = new ParticleEffect();

        ParticlePUF4 = new ParticleEffect();


        // When twoface is 2 and twoface_real is 1, twoface_real becomes 2; this runs before
        // victims are read, so a dying twoface is still set to 0 below.
        if (Setting.twoface == 2) {
            if ((Setting.twoface_real == 1)) {
                Setting.twoface_real = 2;
            }
        }

        // Resets per-night state so values from an earlier show() do not carry over.
        NumberDie = 0;
        Die1 = null;
        Die2 = null;
        Die3 = null;
        Die4 = null;
        Idie = false;

        // Walks the cards in seat order, so Die1 always holds the lowest-indexed victim.
        for (int i = 0; i < Setting.carts.size(); i++) {

            RectCart rectCart = Setting.carts.get(i);

            // Only targeted cards die; resetTarget() clears the flag so a later show() won't count
            // the card again.
            if (rectCart.getTarget()) {

                NumberDie++;
                rectCart.setDie();
                // A dying card that holds a medal reports task 12 when the local room Role is 1.
                if (rectCart.getMedal() != null && game.rooms.Role == 1) {
                    ArrayList<Integer> TASK = new ArrayList<>();
                    TASK.add(12);
                    game.rooms.UpdateTask(TASK);
                }
                rectCart.resetTarget();

                if (rectCart.getFullName().equals(RoomsScreen.Name)) {
                    Idie = true;
                }

                // A fifth victim still raises NumberDie but gets no slot.
                switch (NumberDie) {

                    case 1:
                        Die1 = rectCart;
                        break;
                    case 2:
                        Die2 = rectCart;
                        break;
                    case 3:
                        Die3 = rectCart;
                        break;
                    case 4:
                        Die4 = rectCart;
                        break;
                }

                // Roles handled here skip the trailing setShow_die check below
                switch (rectCart.getMafia()) {

                    // For these roles, game_style 0 changes both the public and the _real value
                    // and marks the card shown dead; any other style changes only the _real value,
                    // e.g. a mafia death with style 1 leaves numberMafia and lowers
                    // numberMafia_real by one.
                    case 1:
                        if (Setting.game_style != 0) {
                            Setting.numberMafia_real--;
                        } else {
                            Setting.numberMafia--;
                            Setting.numberMafia_real--;
                            rectCart.setShow_die();
                        }
                        continue;

                    // Role 2 changes no counters and goes straight to the trailing check.
                    case 2:
                        break;

                    case 3:
                        if (Setting.game_style != 0) {
                            Setting.med_real = false;
                        } else {
                            Setting.med = false;
                            Setting.med_real = false;
                            rectCart.setShow_die();
                        }
                        continue;

                    case 4:
                        // A dying role-4 card reports task 10 when the local room Role is 1,
                        // before the flags change.
                        if (game.rooms.Role == 1) {
                            ArrayList<Integer> TASK = new ArrayList<>();
                            TASK.add(10);
                            game.rooms.UpdateTask(TASK);
                        }

                        if (Setting.game_style != 0) {
                            Setting.sherif_real = false;
                        } else {
                            Setting.sherif = false;
                            Setting.sherif_real = false;
                            rectCart.setShow_die();
                        }
                        continue;

                    case 5:
                        if (Setting.game_style != 0) {
                            Setting.maniac_real = false;
                        } else {
                            Setting.maniac = false;
                            Setting.maniac_real = false;
                            rectCart.setShow_die();
                        }
                        continue;

                    case 6:
                        if (Setting.game_style != 0) {
                            Setting.don_real = false;
                        } else {
                            Setting.don = false;
                            Setting.don_real = false;
                            rectCart.setShow_die();
                        }
                        continue;

                    case 7:
                        if (Setting.game_style != 0) {
                            Setting.putana_real = false;
                        } else {
                            Setting.putana = false;
                            Setting.putana_real = false;
                            rectCart.setShow_die();
                        }
                        continue;

                    // A twoface death clears the twoface flags.
                    case 9:
                        if (Setting.game_style != 0) {
                            Setting.twoface_real = 0;
                        } else {
                            Setting.twoface = 0;
                            Setting.twoface_real = 0;
                            rectCart.setShow_die();
                        }
                        continue;

                    // Unlike roles 1, 3 to 7 and 9 it ends with break, so with game_style 0 the
                    // trailing check calls setShow_die() again.
                    case 10:
                        if (Setting.game_style != 0) {
                            Setting.vor_real = false;
                        } else {
                            Setting.vor = false;
                            Setting.vor_real = false;
                            rectCart.setShow_die();
                        }
                        break;

                    // Any other role value continues, so it changes no counter and is not marked
                    // shown dead.
                    default:
                        continue;
                }
                // Reached only by roles 2 and 10.
                if (Setting.game_style == 0) {
                    rectCart.setShow_die();
                }
            }
        }

        // Payload: each victim's index in Setting.carts under Die1 to Die4, the room ID and etap
        // 20; with NumberDie 0 or above 4 only room and etap are sent.
        JSONObject jsonObj = new JSONObject();

        try {
            switch (NumberDie) {

                case 1:
                    jsonObj.put("Die1", Setting.carts.indexOf(Die1));
                    break;
                case 2:
                    jsonObj.put("Die1", Setting.carts.indexOf(Die1));
                    jsonObj.put("Die2", Setting.carts.indexOf(Die2));
                    break;
                case 3:
                    jsonObj.put("Die1", Setting.carts.indexOf(Die1));
                    jsonObj.put("Die2", Setting.carts.indexOf(Die2));
                    jsonObj.put("Die3", Setting.carts.indexOf(Die3));
                    break;
                case 4:
                    jsonObj.put("Die1", Setting.carts.indexOf(Die1));
                    jsonObj.put("Die2", Setting.carts.indexOf(Die2));
                    jsonObj.put("Die3", Setting.carts.indexOf(Die3));
                    jsonObj.put("Die4", Setting.carts.indexOf(Die4));
                    break;
            }

            jsonObj.put("room", WaitPlayers.RoomID);
            jsonObj.put("etap", 20);


        } catch (JSONException e) {
            // A failed put is only logged; the event is still sent with whatever keys were added.
            Gdx.app.log("DieCart", "JSONException = " + e);
            e.printStackTrace();
        }
        Gdx.app.log("DiePlayer Send", "Die1 = " + Die1);

        // Sent once per show(), before any timer fires.
        MainMenuScreen.Connect_Class.socket.emit("DiePlayer", jsonObj);

        // Fires 4 seconds after show() so the victims stay on screen; the nested tasks are
        // scheduled from inside it, so their delays count from this point.
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                // Only game_style 0 advances the stage here, through Setting.nextEtap().
                if (Setting.game_style == 0) {
                    Setting.nextEtap();
                }

                // Fires 1 second later, 5 seconds after show(): starts blood over each victim's
                // card and plays one gunshot; NumberDie 0 does neither.
                Timer.schedule(new Timer.Task() {

                    @Override
                    public void run() {

                        switch (NumberDie) {
                            case 0:
                                break;
                            case 1:
                                ParticalCenter();
                                // One victim uses gun1 and several use gun2, each at MyGame.VOLUME.
                                MenuCart.gun1.play(MyGame.VOLUME);
                                break;
                            case 2:
                                ParticalLeft2();
                                ParticalRight2();
                                MenuCart.gun2.play(MyGame.VOLUME);
                                break;
                            case 3:
                                ParticalLeft();
                                ParticalCenter();
                                ParticalRight();
                                MenuCart.gun2.play(MyGame.VOLUME);
                                break;
                            case 4:
                                Partical4();
                                MenuCart.gun2.play(MyGame.VOLUME);
                                break;
                        }

                    }

                }, 1);

                // Fires 5 seconds after the outer task, 9 seconds after show(), once the blood has
                // had 4 seconds to play.
                Timer.schedule(new Timer.Task() {

                    @Override
                    public void run() {

                        // Each effect is disposed and its field nulled before leaving the screen.
                        ParticlePUF1.dispose();
                        ParticlePUF1 = null;

                        ParticlePUF2.dispose();
                        ParticlePUF2 = null;

                        ParticlePUF3.dispose();
                        ParticlePUF3 = null;

                        ParticlePUF4.dispose();
                        ParticlePUF4 = null;

                        // Sets round 2 and stage 3 before switching back to game.game.
                        Setting.Round = 2;
                        Setting.setEtap(3);
                        NumberDie = 0;

                        // The last-speech icon is made touchable and pulses between scale 1.3 and
                        // 1, one second each way, only when LastSpeech is positive and the local
                        // player died.
                        if (game.rooms.LastSpeech > 0 && Idie) {
                            game.game.IconLastSpeech.setTouchable(Touchable.enabled);
                            game.game.IconLastSpeech.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 1), Actions.scaleTo(1f, 1f, 1))));
                        } else {
                            game.game.IconLastSpeech.setTouchable(Touchable.disabled);
                            // Otherwise the icon is made untouchable and its first action, if any,
                            // is removed.
                            if (game.game.IconLastSpeech.hasActions())
                                game.game.IconLastSpeech.removeAction(game.game.IconLastSpeech.getActions().get(0));
                        }

                        // Returns to game.game, then calls EmulateTime() on it.
                        game.setScreen(game.game);
                        game.game.EmulateTime();
                    }
                }, 5);
            }


        }, 4);

    }
}
