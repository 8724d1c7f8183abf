/*
 * Credits screen. show builds an 800x480 camera and stretch viewport and installs a fresh
 * MafiaStage as input processor, holding an invisible back actor. render clears to dark red and
 * draws localized headings, attribution lines and the back image. Touching the back area returns
 * to game.menu.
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
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Pravila implements Screen {
    final Mafia game;
    OrthographicCamera camera;
    Viewport viewport;
    TextureRegion BackI;
    Actor btnBack;
    /**
     * The back actor draws nothing itself; render paints the atlas "back" region at the same
     * bounds, so the visible image and the touch area coincide at the bottom-left, 100 by 60.
     */
    public Pravila(final Mafia game) {
        this.game = game;
        BackI = game.atlas.findRegion("back");
        btnBack = new Actor();
        btnBack.setX(0);
        btnBack.setY(0);
        btnBack.setWidth(100);
        btnBack.setHeight(60);
        btnBack.addListener(new BackListner());
    }
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0, 0, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // camera is created only in show, so render and resize depend on show having run first.
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();
        game.batch.draw(BackI,btnBack.getX(),btnBack.getY(),btnBack.getWidth(),btnBack.getHeight());
        // Text runs top-down from y 480, since the camera is y-up with its origin at the
        // bottom-left. Localized headings in fontGame step by 30 and attribution lines in
        // fontPrava by 20. The about_programm3 string is drawn twice, at 450 and 290, heading each
        // group of credits.
        game.fontGame.draw(game.batch, game.local.get("about_programm2"), 20, 480);
        game.fontGame.draw(game.batch, game.local.get("about_programm3"), 20, 450);
        game.fontPrava.draw(game.batch, "https://music.example/artist-a/track-1", 20, 420);
        game.fontPrava.draw(game.batch, "https://music.example/artist-b/track-2", 20, 400);
        game.fontPrava.draw(game.batch, "music by Artist C https://music.example/artist-c/track-3", 20, 380);
        game.fontPrava.draw(game.batch, "https://music.example/artist-d/track-4", 20, 360);
        game.fontPrava.draw(game.batch, "https://music.example/artist-e/track-5", 20, 340);
        game.fontGame.draw(game.batch, game.local.get("about_programm4"), 20, 320);
        game.fontGame.draw(game.batch, game.local.get("about_programm3"), 20, 290);
        game.fontPrava.draw(game.batch, "by Photographer A https://photos.example/photographer-a/1/", 20, 260);
        game.fontPrava.draw(game.batch, "by Photographer A https://photos.example/photographer-a/2/", 20, 240);
        game.fontPrava.draw(game.batch, "by Photographer B https://photos.example/photographer-b/3/", 20, 220);
        game.fontPrava.draw(game.batch, "by Photographer B https://photos.example/photographer-b/4/", 20, 200);
        game.fontPrava.draw(game.batch, "by Photographer C https://photos.example/photographer-c/5/", 20, 180);
        game.fontPrava.draw(game.batch, "by Photographer D https://photos.example/photographer-d/6/", 20, 160);
        game.fontPrava.draw(game.batch, "by Photographer D https://photos.example/photographer-d/7/", 20, 140);
        game.fontPrava.draw(game.batch, "by Photographer E https://photos.example/photographer-e/8/", 20, 120);
        game.fontPrava.draw(game.batch, "by Photographer F https://photos.example/photographer-f/9/", 20, 100);
        // The final credit uses fontGame, not fontPrava, and its text is not localized.
        game.fontGame.draw(game.batch, "Художник карт Иванова Мария. https://social.example/card_artist", 20, 80);
        game.batch.end();
    }
    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        // StretchViewport scales the 800x480 world to fill the window, ignoring aspect ratio.
        viewport = new StretchViewport(800,480, camera);
        // Replaces the shared MyGame.stage each time this screen is shown, so input goes only to
        // this screen's actors.
        MyGame.stage = new MafiaStage(viewport, game.batch);
        Gdx.input.setInputProcessor(MyGame.stage);
        MyGame.stage.addActor(btnBack);
    }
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

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
    class BackListner extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            game.setScreen(game.menu);
            return true;
        }
    }
}
