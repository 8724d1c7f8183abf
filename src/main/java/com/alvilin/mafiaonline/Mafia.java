package com.alvilin.mafiaonline;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

/**
 * The game: builds the shared batch, atlas, texts and fonts, then every screen, and opens the main menu.
 */
public class Mafia extends Game {
	public static final String FAST_START_CLICK = "fast_start_click";
	public static final String FAST_GAME_START = "fast_game_start";
	public static final String FAST_GAME_WIN = "fast_game_win";
	public static final String FAST_GAME_LOSE = "fast_game_lose";

	public static I18NBundle local;
	public static TextureAtlas atlas;
	public static String vName;
	public static MainMenuScreen menu;

	public MyGame game;
	public RoomsScreen rooms;
	public MenuCart cart;
	public WaitPlayers wait;
	public WaitClassic waitClassic;
	public DieCart dieCart;
	public VoteCart voteCart;
	public Steps steps;
	public PauseGame pause;
	public Pravila pravila;
	public TopScreen top;
	public Sett sett;
	/** 1-based number of the card MenuCart shows. */
	public int index;
	public SpriteBatch batch;
	public BitmapFont font, fontBig, fontGame, fontNumber, fontPrava, fontVote, fontVoteBig, fontVoteW, fontWhite;

	private final IActivityRequestHandler handler;

	public Mafia(int versionCode, String versionName, IActivityRequestHandler handler) {
		this.handler = handler;
		vName = versionName;
	}

	public IActivityRequestHandler getHandler() {
		return handler;
	}

	public void setScreen(Screen screen, ArrayList<RectCart> carts, int index) {
		this.index = index;
		setScreen(screen);
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		local = I18NBundle.createBundle(Gdx.files.internal("i18n/bundle"));
		atlas = new TextureAtlas(Gdx.files.internal("uiskin.atlas"));
		font = font("small");
		fontNumber = font(font, Color.YELLOW);
		fontGame = font("game");
		fontWhite = font(fontGame, Color.WHITE);
		fontPrava = font(fontGame, Color.WHITE);
		fontVote = font(fontGame, Color.RED);
		fontVoteW = font(fontGame, Color.WHITE);
		fontBig = font("big");
		fontVoteBig = font(fontBig, Color.RED);
		game = new MyGame(this);
		cart = new MenuCart(this);
		rooms = new RoomsScreen(this);
		dieCart = new DieCart(this);
		voteCart = new VoteCart(this);
		steps = new Steps(this);
		pause = new PauseGame(this);
		pravila = new Pravila(this);
		top = new TopScreen(this);
		wait = new WaitPlayers(this);
		waitClassic = new WaitClassic(this);
		sett = new Sett(this);
		sett.loadmusic();
		menu = new MainMenuScreen(this);
		setScreen(menu);
	}

	/** In the background the host disconnects after a minute, unless a purchase or a video is under way. */
	@Override
	public void pause() {
		super.pause();
		handler.timer(MainMenuScreen.Connect_Class);
	}

	/** Back in front: the host stops that timer, or ends the purchase or video state. */
	@Override
	public void resume() {
		super.resume();
		handler.stopTimer();
	}

	/** A white font from its file. */
	private BitmapFont font(String name) {
		BitmapFont f = new BitmapFont(Gdx.files.internal("fonts/" + name + ".fnt"));
		f.getData().markupEnabled = true;
		return f;
	}

	/** Another colour of a loaded font, sharing its glyphs and texture. */
	private BitmapFont font(BitmapFont loaded, Color color) {
		BitmapFont f = new BitmapFont(loaded.getData(), loaded.getRegions(), loaded.usesIntegerPositions());
		f.setColor(color);
		return f;
	}
}
