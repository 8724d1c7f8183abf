/*
 * Pause overlay screen: render draws the paused game underneath, dims it and shows resume and
 * restart images. The static FindMusicPlay pauses up to three playing tracks and records them in
 * static fields. dispose frees static assets owned by MyGame and MenuCart.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PauseGame implements Screen {
    final Mafia game;
    OrthographicCamera camera;
    Viewport viewport;
    Actor btnRestart;
    Actor btnResume;
    public static TextureRegion RestartI, ResumeI;
    public static long timerDelay;
    /**
     * Number of tracks FindMusicPlay has paused so far; it picks the slot for the next one, and
     * nothing in this class resets it.
     */
    public static int pausedCount; //вот такой костыль
    public static Music MusicPlay, MusicPlay2, MusicPlay3;
    public static Array<Music> AllMusic;

    public PauseGame (final Mafia game){
        this.game = game;
        // Each new PauseGame replaces the static list with an empty one, dropping any tracks
        // registered before.
        AllMusic = new Array<>();
    }

    /**
     * Example with pausedCount 0 and tracks A playing, B stopped, C playing: A goes to MusicPlay
     * (count 1), B is skipped, C goes to MusicPlay2 (count 2). Once the count reaches 3 no branch
     * matches, so further tracks keep playing. A NullPointerException ends the scan but keeps the
     * pauses already made.
     */
    public static void FindMusicPlay(Array<Music> AllMusic) {
        try {
            for (Music music : AllMusic
                    ) {
                // Checks run from 2 down to 0 so that once a branch increments pausedCount, no later branch
                // in the same iteration sees the new value.
                if (music.isPlaying() && pausedCount == 2) {
                    MusicPlay3 = music;
                    MusicPlay3.pause();
                    pausedCount++;
                }
                if (music.isPlaying() && pausedCount == 1) {
                    MusicPlay2 = music;
                    MusicPlay2.pause();
                    pausedCount++;
                }
                if (music.isPlaying() && pausedCount == 0) {
                    MusicPlay = music;
                    MusicPlay.pause();
                    pausedCount++;
                }
            }
        }catch(NullPointerException e){}/*вот такой костыль число 2*/
    }

    @Override
    public void render(float delta) {
        // The underlying game screen renders first so the overlay lands on top of its frame.
        game.game.render(1.0f);
        game.batch.begin();
        game.batch.setColor(1, 1, 1, 0.7f);
        game.batch.draw(MenuCart.Grey,0,0,800,480);
        // Restores opaque white so the button images are not drawn at 70% alpha.
        game.batch.setPackedColor(Color.WHITE.toFloatBits());
        game.batch.draw(ResumeI,btnResume.getX(),btnResume.getY(),btnResume.getWidth(),btnResume.getHeight());
        game.batch.draw(RestartI,btnRestart.getX(),btnRestart.getY(),btnRestart.getWidth(),btnRestart.getHeight());
        game.batch.end();
    }
    @Override
    public void show() {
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
        // These are static resources of MyGame and MenuCart, not created here, so this must run
        // only when no screen still needs them.
        MyGame.Round1.dispose();
        MyGame.MusicNight1.dispose();
        MyGame.MusicNight2.dispose();
        MyGame.Golosovanie1.dispose();
        MyGame.Golosovanie2.dispose();
        MyGame.Golosovanie3.dispose();
        MyGame.GorodZasipaet.dispose();
        MyGame.AwaykMafia.dispose();
        MyGame.AwaykGorod.dispose();
        MenuCart.MafiaSleep.dispose();
        MenuCart.ManiacAwayk.dispose();
        MenuCart.ManiacKill.dispose();
        MenuCart.ManiacSleep.dispose();
        MenuCart.DoctorAwayk.dispose();
        MenuCart.DoctorHeal.dispose();
        MenuCart.DoctorSleep.dispose();
        MenuCart.SherifAwayk.dispose();
        MenuCart.SherifCheck.dispose();
        MenuCart.SherifSleep.dispose();
        MenuCart.DonAwayk.dispose();
        MenuCart.DonCheck.dispose();
        MenuCart.DonSleep.dispose();
        MenuCart.PutanaAwayk.dispose();
        MenuCart.PutanaSEX.dispose();
        MenuCart.PutanaSleep.dispose();
    }
}
