/*
 * Shows two leaderboards. show() builds an 800x480 stage with a spinner, two framed scrolling
 * tables and an exit button, then emits a "Top" event on the shared socket. ResultTop fills the
 * left table with rank, login and a level badge computed from mmr, and removes the spinner.
 * ResultTopClassic fills the right table with mmrClassic scores. Both fill methods use fields that
 * show() creates, so they must run after it, and hide() disposes the stage and background that
 * show() allocates.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.json.JSONArray;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class TopScreen implements Screen{
    final Mafia game;
    public Stage stage;
    /**
     * Spinner that sits in its own row and keeps turning until ResultTop removes it.
     */
    Image wait;
    /**
     * scroll is the left list inside the silver frame, filled by ResultTop; scrollClassic is the
     * right list inside the gold frame, filled by ResultTopClassic; container is the 800x480 root
     * table holding both.
     */
    private Table scroll, scrollClassic, container ;
    /**
     * Wrapped, centred label under the left list that ResultTop fills with the player's rank.
     */
    private Label mEndOfSeason;
    Viewport viewport;
    Skin skin;
    OrthographicCamera camera;
    Texture background;

    public TopScreen(Mafia gam) {
        game = gam;
    }

    /**
     * Each element must carry "mmr" and "login". Rows are numbered by array position, so the array
     * order is the ranking. Rows are appended without clearing, so a second call adds rows after
     * the first set.
     */
    public void ResultTop(JSONArray array, int rank)  {
        // After removeActor the cell stays in the table, so shrinking it to 1 first collapses the
        // row instead of leaving the 60-pixel gap reserved for the spinner.
        container.getCell(wait).height(1);
        container.removeActor(wait);
        container.layout();

        mEndOfSeason.setText(Mafia.local.get("top2") + " " + rank + " " + Mafia.local.get("top3"));
        int length = array.length();
        for (int i = 0; i < length; i++) {
            int mmr = array.getJSONObject(i).getInt("mmr");
            scroll.add(new Label((i + 1) + "", game.game.skin,  "Kursiv2"));

            // highlighted players get a pulsing YouTube badge next to their login
            if (array.getJSONObject(i).getString("login").equals("streamer_one")
                    || array.getJSONObject(i).getString("login").equals("streamer_two")){
                // Badge and login share one nested table so they fill the single login column.
                // Only the first of the two logins gets a touch listener, which opens the
                // localized "youtube_reference" URI.
                Table tab = new Table();
                tab.setTouchable(Touchable.enabled);
                if (array.getJSONObject(i).getString("login").equals("streamer_one"))
                    tab.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y,
                                                 int pointer, int button) {
                            Gdx.net.openURI(Mafia.local.get("youtube_reference"));
                            // Returning false leaves the touch unclaimed, so this listener gets no
                            // touchUp for it.
                            return false;
                        }
                    });

                Image img = new Image(game.game.skin,"YouTube");
                tab.add(img).width(0).height(30).width(40).padRight(7);
                // (20, 15) is the centre of the 40x30 cell, so the pulse from scale 1 to 1.2 and
                // back, one second each way, grows around the middle.
                img.setOrigin(20, 15);
                img.addAction(forever(sequence(scaleTo(1.2f, 1.2f, 1), scaleTo(1, 1, 1))));

                tab.add(new Label(array.getJSONObject(i).getString("login"), game.game.skin));
                scroll.add(tab).padLeft(25);
            }
            else
                scroll.add(new Label(array.getJSONObject(i).getString("login"), game.game.skin)).padLeft(25);
            // The bands cover every int, so exactly one branch adds the 60x60 third column: under
            // 180 in steps of 30 (Lvl0–5), then steps of 40 (6–10), 50 (11–15), 60 (16–25), 100
            // (26–30), 700 (31–35), and 5230 or more fixed at 35. Example: mmr 450 gives
            // (450-380)/50+11 = 12, so "Lvl12".
            if (mmr < 180) {
                int lvl = mmr / 30;
                scroll.add(new Image(game.game.skin, "Lvl" + lvl)).padRight(25).width(60).height(60);
            }
            if (mmr >= 180 && mmr < 380) {
                int lvl = (mmr - 180) / 40 + 6;
                scroll.add(new Image(game.game.skin, "Lvl" + lvl)).padRight(25).width(60).height(60);
            }
            if (mmr >= 380 && mmr < 630) {
                int lvl = (mmr - 380) / 50 + 11;
                scroll.add(new Image(game.game.skin, "Lvl" + lvl)).padRight(25).width(60).height(60);
            }
            if (mmr >= 630 && mmr < 1230) {
                int lvl = (mmr - 630) / 60 + 16;
                scroll.add(new Image(game.game.skin, "Lvl" + lvl)).padRight(25).width(60).height(60);
            }
            if (mmr >= 1230 && mmr < 1730) {
                int lvl = (mmr - 1230) / 100 + 26;
                scroll.add(new Image(game.game.skin, "Lvl" + lvl)).padRight(25).width(60).height(60);
            }
            if (mmr >= 1730 && mmr < 5230) {
                int lvl = (mmr - 1730) / 700 + 31;
                scroll.add(new Image(game.game.skin, "Lvl" + lvl)).padRight(25).width(60).height(60);
            }
            if (mmr >= 5230) {
                scroll.add(new Image(game.game.skin, "Lvl" + 35)).padRight(25).width(60).height(60);
            }
            scroll.row();
        }
    }

    /**
     * Entries with mmrClassic of 0 or below are skipped, but the shown number is still index plus
     * one, so skipping the second entry makes the rows read 1, 3. This method leaves the spinner
     * alone.
     */
    public void ResultTopClassic(JSONArray array) {
        int length = array.length();
        for (int i=0; i<length;i++) {
            if (array.getJSONObject(i).getInt("mmrClassic") > 0) {
                int mmr = array.getJSONObject(i).getInt("mmrClassic");
                scrollClassic.add(new Label((i + 1) + "", game.game.skin, "Kursiv2"));
                scrollClassic.add(new Label(array.getJSONObject(i).getString("login"), game.game.skin)).padLeft(25);
                scrollClassic.add(new TextButton(Integer.toString(mmr), game.game.skin, "topClassik")).width(80).height(80).padRight(25).padBottom(5);
                scrollClassic.row();
            }
        }
    }

    @Override
    public void dispose() {

    }

    /** show() builds the stage and the background again, so both are released on leaving. */
    @Override
    public void hide() {
        stage.dispose();
        background.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // Acting with the frame delta advances the spinner turn, the badge pulses and the fade-in
        // before the stage is drawn.
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());

        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The StretchViewport stretches the fixed 800x480 world over the whole window.
        viewport.update(width, height);
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Everything is rebuilt on each show(), so the tables start empty every time the screen is
        // entered. hide() releases the stage and the background texture.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480,camera);
        // The stage draws with the shared game.batch. A Stage given a batch does not dispose it,
        // so hide() disposing the stage leaves that batch usable.
        stage = new Stage(viewport,game.batch);
        background = new Texture("ChernMetal.jpg");
        Image MainF = new Image(background);
        MainF.setFillParent(true);
        stage.addActor(MainF);
        skin = game.game.skin;

        // Routing input to the stage lets the exit button and the badge listener receive touches.
        Gdx.input.setInputProcessor(stage);

        container = new Table();
        scroll = new Table();
        scrollClassic = new Table();

        wait = new Image();

        mEndOfSeason = new Label("",skin,"chat");
        mEndOfSeason.setWrap(true);
        mEndOfSeason.setAlignment(Align.center);

        ScrollPane pane = new ScrollPane(scroll,skin);
        // Scrolling is vertical only.
        pane.setScrollingDisabled(true, false);
        ScrollPane paneClassik = new ScrollPane(scrollClassic,skin);
        paneClassik.setScrollingDisabled(true, false);

        TextButton exit = new TextButton(Mafia.local.get("top_exit"), skin.get(TextButton.TextButtonStyle.class));
        exit.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.game.buttonSound.play();
                game.setScreen(game.rooms);
            }
        });

        Table TableOfPane = new Table();
        TableOfPane.setBackground(skin.getDrawable("RamkaTopSerebro"));
        TableOfPane.add(pane).padTop(18).padBottom(18);

        Table TableOfPaneClassik = new Table();
        TableOfPaneClassik.setBackground(skin.getDrawable("RamkaTopGold"));
        TableOfPaneClassik.add(paneClassik).padTop(18).padBottom(18);

        stage.addActor(container);
        // The root is sized to the 800x480 world by hand rather than with setFillParent.
        container.setHeight(480);
        container.setWidth(800);

        // The table has two columns. The title and spinner rows span both; the silver star and
        // list sit left, the gold ones right; the last row puts the season label beside the exit
        // button.
        container.add(new Label(Mafia.local.get("top_100"),game.game.skin)).center().padTop(20).colspan(2);
        container.row();
        container.add(new Image(skin,"ZvezdaSerebro")).width(40).height(40).center().padRight(20).padLeft(10).padBottom(5);
        container.add(new Image(skin,"ZveadaGold")).width(40).height(40).center().padLeft(20).padRight(10).padBottom(5);
        container.row();
        container.add(wait).width(60).height(60).center().colspan(2);
        container.row();

        container.add(TableOfPane).padRight(20).padLeft(10);
        container.add(TableOfPaneClassik).padLeft(20).padRight(10);
        container.row();
        container.add(mEndOfSeason).width(200).center().expandX();
        container.add(exit).width(200).height(60).padTop(20).padBottom(20).center().expandX();
        // The event is emitted only after the layout exists, so the spinner is already placed when
        // results come in.
        MainMenuScreen.Connect_Class.socket.emit("Top");
        wait.setDrawable(skin,"cursor");
        wait.setOrigin(25,25);
        // The spinner makes one full turn per second around (25, 25), the middle of its 60x60
        // cell, or near it.
        wait.addAction(Actions.forever(Actions.rotateBy(360,1)));

        // alpha(0) then a 0.5 s fadeIn; the immediate act() applies the zero alpha before the
        // first draw.
        stage.addAction(sequence(alpha(0), fadeIn(0.5f)));
        stage.act();

    }
}
