/*
 * Shows a row of six colour swatches. Touching one sends a ColorNick socket event with the
 * player's name and that swatch's short colour code, blocks touches on the window and starts a
 * spinning cursor. The server's reply goes to the static resultOfColorNick, which works on the
 * static window, textHelp and imgInShkaf fields set by the latest constructor call, so only the
 * most recently built window is served. On success it maps the code to a colour markup tag, stores
 * it in game.rooms.colorNick and puts it in front of the player's name label. Removing the window
 * disposes every swatch texture.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RoomsScreen;

import org.json.JSONException;
import org.json.JSONObject;

public  class WindowColorNick extends Window { 
	/**
	 * Static so the static result handler can reach the dialog; each new instance overwrites it.
	 */
	static Window window;
	static Image imgInShkaf;
	static Label textHelp;
	Mafia game;
	private Image wait;
	Table swatches;

	public WindowColorNick(String title, final Skin skin, final Mafia game, Image imgInShkaf) {
		super(title, skin, "Role");		
		window = this;
		this.game = game;
		// This assigns the static field through the instance, so it replaces the image held for
		// all instances.
		this.imgInShkaf = imgInShkaf;
		center();
		setKeepWithinStage(true);
 
		TextButton crossButton = new TextButton("х", skin, "login"); 
		crossButton.addListener(new ChangeListener() { 
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				window.remove();
			}
		});

		textHelp = new Label(Mafia.local.get("chose_color"), skin, "chat");
		textHelp.setWrap(true); 
		textHelp.setAlignment(Align.center);

		
		wait = new Image();
		wait.setVisible(false);

		swatches = new Table(skin);

		// One 30x30 pixmap is refilled for each swatch. Each Texture uploads the pixmap's current
		// pixels when it is created, so refilling afterwards leaves earlier swatches unchanged and
		// the pixmap can be disposed once all six exist.
		Pixmap pixmap = new Pixmap(30, 30, Pixmap.Format.RGBA8888);
		pixmap.setColor(  0.83f, 0.09f, 0.12f, 1);
		pixmap.fill();
		// The string is the code sent to the server and later matched in resultOfColorNick; the
		// boolean asks for mipmaps.
		ImageColor img1 = new ImageColor(new Texture(pixmap,true), "fr", this, game);
		swatches.add(img1).height(50).width(50).expand().center().pad(15);
		
		pixmap.setColor( 0.25f, 1f, 0.27f, 1);
		pixmap.fill();
		ImageColor img2 = new ImageColor(new Texture(pixmap,false), "fg", this, game);
		swatches.add(img2).height(50).width(50).expand().center().pad(15);
		
		pixmap.setColor( 0.28f, 0.54f, 1f, 1);
		pixmap.fill();
		ImageColor img3 = new ImageColor(new Texture(pixmap), "fb", this, game);
		swatches.add(img3).height(50).width(50).expand().center().pad(15);
		
		pixmap.setColor(  1f, 0.28f, 0.72f, 1);
		pixmap.fill();
		ImageColor img4 = new ImageColor(new Texture(pixmap), "fy", this, game);
		swatches.add(img4).height(50).width(50).expand().center().pad(15);
		
		pixmap.setColor(  0.28f, 0.99f, 1f, 1);
		pixmap.fill();
		ImageColor img5 = new ImageColor(new Texture(pixmap), "fu", this, game);
		swatches.add(img5).height(50).width(50).expand().center().pad(15);
		
		pixmap.setColor( 0.7f, 0.125f, 0.807f, 1);
		pixmap.fill();
		ImageColor img = new ImageColor(new Texture(pixmap), "fp", this, game);
		swatches.add(img).height(50).width(50).expand().center().pad(15);
		pixmap.dispose();

	
		add(crossButton).right().top().width(30).height(30).expandX().padTop(17);
		row();
		add(textHelp).top().expand().width(500);
		row();
		add(swatches).center().expand().width(450).height(50);
		row();
		add(wait).center().bottom().expand().height(50).width(50);

		setSize(650, 200);
		setPosition(75, 140);
		this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f),Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f))));    
		this.act(1f);
	} 

	/**
	 * A non-static inner class, so its listener reaches the enclosing dialog's wait image
	 * directly.
	 */
	public class ImageColor extends Image { 
		Window window;
		String textColor;
		public ImageColor(final Texture texture, final String textColor, final Window window, final Mafia game) {
			super(texture);
			this.textColor = textColor;

			this.addListener(new ClickListener(){ 
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Touches are blocked on the whole window, so no second colour or close can be
					// requested until a reply arrives; only a result other than 1 re-enables them.
					window.setTouchable(Touchable.disabled);
					wait.setVisible(true);
					JSONObject obj = new JSONObject();
					try {
						obj.put("name", RoomsScreen.Name);
						obj.put("color", textColor);
					} catch (JSONException e) {e.printStackTrace();}
					MainMenuScreen.Connect_Class.socket.emit("ColorNick",obj);

					// The cursor comes from game.game.skin; origin 25,25 centres it in its 50x50
					// cell so it spins in place.
					wait.setDrawable(game.game.skin, "cursor");
					wait.setOrigin(25, 25);
					wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));
					// Returning true claims the touch, so the colour is sent on touch-down rather
					// than on release.
					return true;
				}
			});
		}
	} 

	/** The swatches' textures go with the window. */
	@Override
	public boolean remove() {
		// The casts hold because swatches only holds the six ImageColor children added in the
		// constructor, each drawn from its own Texture.
		for (Actor swatch : swatches.getChildren()) ((TextureRegionDrawable) ((Image) swatch).getDrawable()).getRegion().getTexture().dispose();
		return super.remove();
	}

	/**
	 * Result 1 closes the window, removes imgInShkaf and applies the colour. Any other result
	 * shows an error and lets the window take a retry or its close button again. It needs a window
	 * to have been built first, since textHelp is only set in the constructor.
	 */
	public static void resultOfColorNick(int result, String color, Mafia game) {
		// Switch order doesn't matter: every code other than 1 lands in default, even though it is
		// listed first.
		switch(result){
		default:
			textHelp.setText(Mafia.local.get("unknown_err"));
			window.setTouchable(Touchable.enabled);
			((WindowColorNick) window).wait.clearActions();
			((WindowColorNick) window).wait.setVisible(false);
			break;
		case 1:
			Gdx.app.log("resultOfColorNick","color = "+color);
			if(window!=null) window.remove();
			if(imgInShkaf!=null) imgInShkaf.remove();

			// Each code maps to the tag for its swatch colour; for example fr, filled with 0.83,
			// 0.09, 0.12, becomes D4161F (212, 22, 31). fi has no swatch but maps to the same red
			// as fr, and an unlisted code leaves colorNick unchanged.
			if(color.equals("fr")) 
				game.rooms.colorNick = "[#D4161F]";
			if(color.equals("fg")) 
				game.rooms.colorNick = "[#42f445]";
			if(color.equals("fb")) 
				game.rooms.colorNick = "[#4889FE]";
			if(color.equals("fy")) 
				game.rooms.colorNick = "[#fe48b7]";
			if(color.equals("fu")) 
				game.rooms.colorNick = "[#48fcfe]";
			if(color.equals("fp")) 
				game.rooms.colorNick = "[#b320ce]";
			if(color.equals("fi")) 
				game.rooms.colorNick = "[#D4161F]";

			// The tag is libGDX colour markup, so it colours the name only if the label's font has
			// markup enabled.
			game.rooms.name.setText(game.rooms.colorNick+RoomsScreen.Name);
			break;
		}
	}
}
