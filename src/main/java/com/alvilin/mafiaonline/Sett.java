/*
 * Builds the settings screen on an 800x480 stage: a background, two check boxes for the game
 * modes, twelve info-card icons and a back button. The two check boxes write their state into the
 * static Incognito and GolosProtiv flags through one shared listener, and show() writes the flags
 * back into the boxes. Tapping an icon stores its code in VoteCart.prof and opens game.cart, while
 * the back button clears setScreen and returns to game.rooms. loadmusic() creates every music
 * track and two sounds once, and registers each track with PauseGame.AllMusic.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Game settings: the incognito and vote-against modes, and the info card of each role and mode.
 */
public class Sett implements Screen {
	/**
	 * Process-wide mode flags, written only by the check boxes' listener here and copied back into
	 * the boxes on each show().
	 */
	public static boolean Incognito, GolosProtiv;
	public static Texture PlusI, textureBtnRoleInRoom;
	/** True while an info card opened here is up, so the card returns to this screen. */
	public boolean setScreen;
	public Texture FonI;
	final Mafia game;
	MafiaStage stage;
	CheckBox incognito, golosProtiv;

	public Sett(final Mafia game) {
		this.game = game;
		FonI = new Texture("FonSett.jpg");
		PlusI = new Texture("PlusI.png");
		textureBtnRoleInRoom = new Texture("btnRoleInRoom.png");
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		stage = new MafiaStage(new StretchViewport(800, 480, camera), game.batch);
		Image background = new Image(FonI);
		background.setFillParent(true);
		stage.addActor(background);
		// Labels come from Mafia.local; the leading space separates the text from the box graphic.
		incognito = new CheckBox(" " + Mafia.local.get("incognita"), game.game.skin);
		incognito.setPosition(40, 420);
		golosProtiv = new CheckBox(" " + Mafia.local.get("against"), game.game.skin);
		golosProtiv.setPosition(40, 370);
		// One listener serves both boxes and copies both states on any change, so the two flags
		// always match the boxes after a click.
		ChangeListener modes = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Incognito = incognito.isChecked();
				GolosProtiv = golosProtiv.isChecked();
			}
		};
		incognito.addListener(modes);
		golosProtiv.addListener(modes);
		stage.addActor(incognito);
		stage.addActor(golosProtiv);
		// Info cards, by VoteCart.prof code: roles 1-7, incognito 9, game styles 10, immortal 11, two-face 12, thief 13.
		Texture[] icons = {MyGame.MafiaI, MyGame.MirnI, MyGame.MedI, MyGame.SherifI, MyGame.ManiakI, MyGame.DonI,
				MyGame.PutanaI, textureBtnRoleInRoom, PlusI, MyGame.BessmertI, MyGame.TwofaceI, game.game.VorI};
		int[] prof = {1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13};
		// icons[i] pairs with prof[i], so both arrays must keep the same length and order.
		for (int i = 0; i < prof.length; i++) {
			// Each icon's listener captures its own copy of the code, not the loop index.
			final int code = prof[i];
			Image icon = new Image(icons[i]);
			// Six icons per row, 120 apart, with the second row 150 lower; for example i = 7 gives
			// x = 40 + 1*120 = 160 and y = 180 - 1*150 = 30.
			icon.setBounds(40 + (i % 6) * 120, 180 - (i / 6) * 150, 84, 120);
			icon.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					VoteCart.prof = code;
					game.setScreen(game.cart);
					// Returning true claims the touch, so the stage keeps sending this pointer's
					// later events to the icon.
					return true;
				}
			});
			stage.addActor(icon);
		}
		Image back = new Image(Mafia.atlas.findRegion("back"));
		back.setBounds(690, 420, 100, 60);
		back.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Cleared before leaving so that a card opened later from elsewhere does not
				// return here.
				setScreen = false;
				game.setScreen(game.rooms);
				return true;
			}
		});
		stage.addActor(back);
	}

	/** Loads the music the game and the night's roles play; once, later calls keep it. */
	public void loadmusic() {
		// Round1 is set only by this method, so a non-null value means everything was already
		// loaded; without this guard, a second call would create new tracks and add duplicates to
		// MusicGolosovanie and MusicNight.
		if (MyGame.Round1 != null) {
			return;
		}
		MyGame.Golosovanie1 = music("Golosovanie1");
		MyGame.Golosovanie2 = music("Golosovanie2");
		MyGame.Golosovanie3 = music("Golosovanie3");
		MyGame.Round1 = music("Round1");
		MyGame.ShowMafia = music("ShowMafia");
		MyGame.GorodZasipaet = music("GorodZasipaet");
		MyGame.MusicNight1 = music("MusicNight1");
		MyGame.MusicNight2 = music("MusicNight2");
		MyGame.MusicNight3 = music("MusicNight3");
		MyGame.AwaykMafia = music("AwaykMafia");
		MyGame.AwaykGorod = music("AwaykGorod");
		MyGame.MusicGolosovanie.addAll(MyGame.Golosovanie1, MyGame.Golosovanie2, MyGame.Golosovanie3);
		MyGame.MusicNight.addAll(MyGame.MusicNight1, MyGame.MusicNight2, MyGame.MusicNight3);
		MenuCart.MafiaSleep = music("MafiaSleep");
		MenuCart.ManiacAwayk = music("ManiacAwayk");
		MenuCart.ShowManiac = music("ShowManiac");
		MenuCart.ManiacKill = music("ManiacKill");
		MenuCart.ManiacSleep = music("ManiacSleep");
		MenuCart.TwofaceAwayk = music("TwofaceAwayk");
		MenuCart.TwofaceDo = music("TwofaceDo");
		MenuCart.TwofaceShow = music("TwofaceShow");
		MenuCart.TwofaceSleep = music("TwofaceSleep");
		MenuCart.VorAwayk = music("VorAwayk");
		MenuCart.VorSleep = music("VorSleep");
		MenuCart.DoctorAwayk = music("DoctorAwayk");
		MenuCart.ShowDoctor = music("ShowDoctor");
		MenuCart.DoctorHeal = music("DoctorHeal");
		MenuCart.DoctorSleep = music("DoctorSleep");
		MenuCart.SherifAwayk = music("SherifAwayk");
		MenuCart.ShowSherif = music("ShowSherif");
		MenuCart.SherifCheck = music("SherifCheck");
		MenuCart.SherifSleep = music("SherifSleep");
		MenuCart.DonAwayk = music("DonAwayk");
		MenuCart.ShowDon = music("ShowDon");
		MenuCart.DonCheck = music("DonCheck");
		MenuCart.DonSleep = music("DonSleep");
		MenuCart.PutanaAwayk = music("PutanaAwayk");
		MenuCart.ShowPutana = music("ShowPutana");
		MenuCart.PutanaSEX = music("PutanaSEX");
		MenuCart.PutanaSleep = music("PutanaSleep");
		// Needs game.cart to exist already; these two sounds are not added to PauseGame.AllMusic.
		game.cart.gun3 = Gdx.audio.newSound(Gdx.files.internal("sounds/gun3.mp3"));
		game.cart.soundRob = Gdx.audio.newSound(Gdx.files.internal("sounds/soundRob.mp3"));
	}

	private Music music(String name) {
		// Reads music/<name>.mp3 from internal assets, and registers each track so pause handling
		// can reach it.
		Music music = Gdx.audio.newMusic(Gdx.files.internal("music/" + name + ".mp3"));
		PauseGame.AllMusic.add(music);
		return music;
	}

	@Override
	public void show() {
		// Marks that info cards opened from now on should return to this screen.
		setScreen = true;
		game.rooms.InFindRooms = false;
		// The last room may have set the modes; the boxes show them.
		boolean golos = GolosProtiv;
		// setChecked can fire the shared listener, which copies both boxes into both flags while
		// the second box still shows its old state; reading GolosProtiv into golos first keeps
		// that value from being overwritten.
		incognito.setChecked(Incognito);
		golosProtiv.setChecked(golos);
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
		// The StretchViewport scales the fixed 800x480 world to fill the new window size.
		stage.getViewport().update(width, height);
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
