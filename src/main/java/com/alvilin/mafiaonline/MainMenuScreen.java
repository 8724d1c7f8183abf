/*
 * Runs the login menu of a libGDX game on an 800×480 stretched world: a login window, a
 * registration form that slides in over it, a fast-start button for players with no saved login,
 * and a result window after a guest game. Text-field listeners enable the enter and register
 * buttons once the needed fields are filled. Clicks send JSON over the socket held in the static
 * Connect_Class, creating or reconnecting it first when needed. Err_login and Akk_created are
 * public entry points that stop the spinners and re-enable input after a request. LogWindow must
 * run before the constructor's listeners, and show() must run before any method that adds actors
 * to the stage.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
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
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvilin.mafiaonline.First.FastStart;

import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.math.Interpolation.pow2;
import static com.badlogic.gdx.math.Interpolation.swing;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MainMenuScreen implements Screen {
	final Mafia game;
	Table reg_window;
	/**
	 * Guest-game rating and coin reward, set when the result window is closed and sent with the
	 * "Createlogin" request; both stay 0 if no guest result was shown.
	 */
	public int FirstMMR;
	public int FirstMoney;
	/**
	 * Static, so one connection object is shared by every instance; it stays null until the first
	 * login, register or forgot-password click creates it.
	 */
	public static Connection Connect_Class;
	public TextField login;
	public Window info;
	OrthographicCamera camera;
	Window  window,windowWinLose;
	Skin skin;
	ParticleEffect ParticleAkk;
	TextField password;
	TextButton enter,register,btnFastStart,btnForgotPass;
	MafiaStage stage;
	public Image wait;
	Image background,reg_wait;
	Viewport viewport;
	Label author;
	short[] shortPCM;
	public Label lbTimeFastStart;
	private int NumberClickFast;
	/**
	 * LogWindow is called first because the listeners and layout below use login, password, enter,
	 * register, btnFastStart and wait, which stay null until it runs.
	 */
	public MainMenuScreen(final Mafia game){
		this.game = game;
		skin = this.game.game.skin;
		LogWindow();
		//Слушатель для формы ввода Логина
		login.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textField, char c) {
				// Enter hides the on-screen keyboard; the character is still checked against the
				// button rule below.
				if(c == '\n'){
					Gdx.input.setOnscreenKeyboardVisible(false);
				}

				// Runs after every keystroke, so clearing either field disables enter again; both
				// must be non-empty to log in.
				if(login.getText().equals("") || password.getText().equals("") ){
					enter.setDisabled(true);
				}
				else{
					enter.setDisabled(false);

				}
			}
		});
		//Слушатель для формы ввода пароля
		password.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				if(c == '\n'){
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
	
	
				// Repeats the login field's rule because either field may be the last one edited.
				if(login.getText().equals("")|| password.getText().equals("")){
					enter.setDisabled(true);
				}
				else{
					enter.setDisabled(false);

				}
			}
		});
		//слушатель события для Зарегистрироваться
		register.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Hides forgot-password, then slides the login window to x=1500, past the 800-wide
				// world; setKeepWithinStage(false) stops the window from being clamped back inside
				// the stage.
				game.menu.btnForgotPass.setDisabled(true);
				game.menu.btnForgotPass.setVisible(false);
				game.game.buttonSound.play();
				window.setKeepWithinStage(false);
				MoveToAction action = new MoveToAction();
				action.setPosition(1500,window.getY());
				action.setDuration(0.4f);
				window.addAction(action);
				btnFastStart.setVisible(false);
				btnFastStart.setTouchable(Touchable.disabled);
				RegWindow();
			}

		});
		// слушатель для события кнопки Вход
		enter.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.game.buttonSound.play();
				// Two gates before any network work: getLVL() must be true (else message 9), and
				// check() must return anything but "B" (else message 6).
				if(game.getHandler().getLVL() == true) {
					if (!game.getHandler().check().equals("B")) {
						// Three cases: a connected socket gets "Login" emitted directly; an
						// existing but disconnected one is torn down, given the current
						// credentials and reconnected; with no connection a new one is built and
						// given the credentials the same way.
						if (Connect_Class != null) {
							if (Connect_Class.socket.connected()) {
								JSONObject data = new JSONObject();
								// A JSONException is only printed, so the emit below still goes
								// out with whichever keys were added.
								try {
									data.put("login", login.getText());
									data.put("password", password.getText());
									data.put("version", game.vName);
	
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Connect_Class.socket.emit("Login", data);
								// Starts the spinner, one turn per second; Err_login stops it by
								// removing its first action and clearing its drawable.
								wait.setDrawable(skin, "cursor");
								wait.setOrigin(25, 25);
								wait.addAction(forever(rotateBy(360, 1)));
								// Blocks a second click while the request is pending; Err_login
								// and show() make it touchable again.
								window.setTouchable(Touchable.disabled);
							} else {
								window.setTouchable(Touchable.disabled);
								author.setTouchable(Touchable.disabled);
								// Disconnecting and removing all listeners before
								// cofigSocketEvents keeps handlers bound to earlier credentials
								// from staying attached.
								Connect_Class.socket.disconnect();
								Connect_Class.socket.off();
								Connect_Class.cofigSocketEvents(login.getText(),password.getText(),null,game.vName,game);
								Connect_Class.connectSocket(wait,skin,game);
							}
						} else {
							author.setTouchable(Touchable.disabled);
							window.setTouchable(Touchable.disabled);
	
							Connect_Class = new Connection(true,game);
	
							Connect_Class.cofigSocketEvents(login.getText(),password.getText(),null,game.vName,game);
							Connect_Class.connectSocket(wait,skin,game);
	
						}
					} else {
						Err_login(6,null);
					}
				}
				else{
					Err_login(9,null);	
				}
			}

		});



		// Two field rows spanning three columns, then register, spinner and enter. Size 800/1.7 ×
		// 480/1.7 ≈ 470.6 × 282.4, so the position (400−235.3, 240−141.2) ≈ (164.7, 98.8) centres
		// it in the 800×480 world.
		window = new Window("",skin);
		window.bottom();
		window.add(login).width(170).height(50).padBottom(30).expandX().colspan(3);
		window.row();
		window.add(password).width(170).height(50).padBottom(30).expandX().colspan(3);
		window.row();
		window.add(register).width(170).height(60).left().expandX();
		window.add(wait).width(60).height(60).center().expandX();
		window.add(enter).width(170).height(60).right().expandX();
		window.setSize(800/1.7f, 480/1.7f);
		window.setPosition(400-window.getWidth()/2, 240-window.getHeight()/2);
		ParticleAkk = new ParticleEffect();

		// Tapping this label switches straight to game.pravila; touchDown returns true so the
		// touch is consumed.
		author = new Label(game.local.get("about_program"),skin,"Kursiv1");
		author.setAlignment(Align.center);
		author.setHeight(30);
		author.setWidth(170);
		// x = 333 − 18 = 315.
		author.setX(333 - 18);
		author.setY(5);
		author.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.setScreen(game.pravila);

				return true;
			}
		});

		//размеры и положение кнопки быстрого старта
		btnFastStart.setHeight(60);
		// At x 590 with width 200 it ends at 790, inside the 800-wide world at the bottom right.
		btnFastStart.setWidth(200);
		btnFastStart.setX(590);
		btnFastStart.setY(10);

		//слушатель событий для быстрого старта
		btnFastStart.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Disables the whole menu while fast start is under way; the FastStart object is
				// not kept here. Err_login codes 0 and 11–14 re-enable this button.
				lbTimeFastStart.setVisible(true);
				btnFastStart.setDisabled(true);
				author.setTouchable(Touchable.disabled);

				window.setTouchable(Touchable.disabled);
				btnFastStart.setTouchable(Touchable.disabled);
				game.getHandler().LogEventFirebase(game.FAST_START_CLICK);
                new FastStart(game);



			}

		});


		// Stays hidden until Err_login reports code 1 (incorrect login).
		btnForgotPass.setDisabled(true);
		btnForgotPass.setVisible(false);
		btnForgotPass.setHeight(60);
		btnForgotPass.setWidth(300);
		btnForgotPass.setX(10);
		btnForgotPass.setY(10);

		//слушатель событий для отправки пароля на почту
		btnForgotPass.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Hidden again at once, so one request goes per incorrect-login message. Unlike
				// enter, an existing connection is disconnected and reconfigured even when
				// connected, and only the login text is passed.
				btnForgotPass.setDisabled(true);
				btnForgotPass.setVisible(false);
				if (Connect_Class != null) {
					window.setTouchable(Touchable.disabled);
					author.setTouchable(Touchable.disabled);
					Connect_Class.socket.disconnect();
					Connect_Class.socket.off();
					Connect_Class.configSocketToSendPassToMail(login.getText(),game);
					Connect_Class.connectSocket(wait,skin,game);
				} else {
					author.setTouchable(Touchable.disabled);
					window.setTouchable(Touchable.disabled);

					Connect_Class = new Connection(true,game);
					Connect_Class.configSocketToSendPassToMail(login.getText(),game);
					Connect_Class.connectSocket(wait,skin,game);

				}
			}

		});
		
	}
	/**
	 * Must follow a register request that started the reg_wait spinner, since it removes that
	 * image's first action. It re-enables the login window and sets rooms.showHelp.
	 */
	public void Akk_created(){
		reg_wait.removeAction(reg_wait.getActions().get(0));
		reg_wait.setDrawable(null);
		game.rooms.showHelp = true;
		window.setTouchable(Touchable.enabled);
		ParticleAkk.start();
		game.cart.gun1.play();

		// After 3.3 s the form fades out and the login window slides back. The task is stored in
		// MyGame.pendingTask; its run swaps in an empty task before working and ends with
		// DeleteTimer().
		MyGame.pendingTask =Timer.schedule(new Timer.Task() {
			
			@Override
			public void run() {
				MyGame.pendingTask = new Timer.Task() {
					
					@Override
					public void run() {
						
					}
				};
				
				reg_window.addAction(fadeOut(1.5f));
				reg_window.setTouchable(Touchable.disabled);
				MoveToAction action = new MoveToAction();
				// Centre x = stage width/2 − window width/2; with 800 and 470.6 this is ≈164.7,
				// the window's first position.
				action.setPosition(stage.getWidth()/2 - window.getWidth()/2,window.getY());
				action.setDuration(0.4f);
				window.addAction(action);
				game.game.DeleteTimer();
			}
		},3.3f);
	}
	
	/**
	 * postRunnable runs the body on the rendering thread before the next frame, so callers on
	 * other threads never touch actors directly.
	 */
	public void Err_login(final int NumerErr, final String ErrServ){
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				// Undoes what any request click blocked: the login window, the login spinner and,
				// if a registration was pending, the form and its spinner.
				window.setTouchable(Touchable.enabled);
			if(wait.hasActions()&&(wait != null)){wait.removeAction(wait.getActions().get(0));wait.setDrawable(null);}
			// reg_wait is null until RegWindow first runs, hence the null check.
			if((reg_wait != null)&&(reg_wait.hasActions())){reg_window.setTouchable(Touchable.enabled); reg_wait.removeAction(reg_wait.getActions().get(0));reg_wait.setDrawable(null);}
			
			// Each message is a new button placed at y=−140 with height 115, so its top at −25
			// stays below the screen until the slide-up below.
			TextButton button = new TextButton("", skin,"message");
			// Codes map to localised keys; only code 5 shows ErrServ as given. An unlisted code
			// still adds an empty button at its default position.
			switch (NumerErr) {
			case 0:

				// ошибка при соединении используем кнопку FAST START
				if(!Gdx.files.local("log.txt").exists()) {
					btnFastStart.setTouchable(Touchable.enabled);
					btnFastStart.setDisabled(false);
				}
				button.setText(game.local.get("err_connect"));
				button.setWidth(460);
				button.setHeight(115);
				button.setX(170);
				button.setY(-140);
				break;
			case 1:
				// Reveals forgot-password only for an incorrect login, where the typed login names
				// the account to mail.
				btnForgotPass.setDisabled(false);
				btnForgotPass.setVisible(true);
				button.setText(game.local.get("err_incorrectLogin"));
				button.setWidth(380);
				button.setHeight(115);
				button.setX(350);
				button.setY(-140);
				break;
			case 2:
				button.setText(game.local.get("err_loginNotUniq"));
				button.setWidth(350);
				button.setHeight(115);
				button.setX(200);
				button.setY(-140);
				break;
			case 3:
                button.setText(game.local.get("err_twoPassNotUniq"));
				button.setWidth(380);
				button.setHeight(115);
				button.setX(185);
				button.setY(-140);
				break;
			case 4:
				button.setText(game.local.get("err_newVersion"));
                button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(380);
				button.setHeight(115);
				button.setX(210);
				button.setY(-140);
				break;
			case 5:
				button.setText(ErrServ);
                button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(380);
				button.setHeight(115);
				button.setX(210);
				button.setY(-140);
				break;
			case 6:
                button.setText(game.local.get("err_notOfficial"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(380);
				button.setHeight(115);
				button.setX(210);
				button.setY(-140);
				break;
			case 7:
                button.setText(game.local.get("err_playerOnline"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(380);
				button.setHeight(115);
				button.setX(210);
				button.setY(-140);
				break;
			case 8:
                button.setText(game.local.get("err_incorrectSymbol"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(380);
				button.setHeight(115);
				button.setX(185);
				button.setY(-140);
				break;
			case 9:
                button.setText(game.local.get("err_incorrectAPP"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(600);
				button.setHeight(115);
				button.setX(100);
				button.setY(-140);
				break;
			case 10:
                button.setText(game.local.get("err_apk"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(600);
				button.setHeight(115);
				button.setX(100);
				button.setY(-140);
				break;
			case 11:
                button.setText(game.local.get("err_noRoomForFastStart"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(600);
				button.setHeight(115);
				button.setX(100);
				button.setY(-140);
                // Codes 11 to 14 re-enable fast start whether or not log.txt exists.
                btnFastStart.setTouchable(Touchable.enabled);
                btnFastStart.setDisabled(false);
				break;
			case 12:
                button.setText(game.local.get("err_noLoginToSendToEmail"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(600);
				button.setHeight(115);
				button.setX(100);
				button.setY(-140);
                btnFastStart.setTouchable(Touchable.enabled);
                btnFastStart.setDisabled(false);
				break;
			case 13:
                button.setText(game.local.get("err_noEmailOnAccount"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(600);
				button.setHeight(115);
				button.setX(100);
				button.setY(-140);
                btnFastStart.setTouchable(Touchable.enabled);
                btnFastStart.setDisabled(false);
				break;
			case 14:
                button.setText(game.local.get("err_passwordSendToMail"));
				button.getLabel().setWrap(true);
				button.getLabel().setAlignment(Align.center);
				button.setWidth(600);
				button.setHeight(115);
				button.setX(100);
				button.setY(-140);
                btnFastStart.setTouchable(Touchable.enabled);
                btnFastStart.setDisabled(false);
				break;

			default:
				break;
			}
			stage.addActor(button);
			// moveTo targets use the position at creation: it rises from −140 to −25 in 0.7 s,
			// waits 3 s, then drops to −255 over 2 s. Code 4 waits 7 s and, when clicked, calls
			// urlForUpdate().
			if(NumerErr != 4){
				button.addAction(sequence(moveTo(button.getX(), button.getY()+button.getHeight(), 0.7f),
						delay(3),moveTo(button.getX(), button.getY()-button.getHeight(),2)));	
			}
			else{
				button.addAction(sequence(moveTo(button.getX(), button.getY()+button.getHeight(), 0.7f),
						delay(7),moveTo(button.getX(), button.getY()-button.getHeight(),2)));	
			button.addListener(new ChangeListener() {
				
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					game.getHandler().urlForUpdate();	
				
				}
			});
			}

			}
		});
		
	
	}
	
	
	/**
	 * Creates the login window's widgets without laying them out; enter starts disabled and the
	 * password is masked with '*'.
	 */
	public void LogWindow() {
		login = new TextField("",skin);
        login.setMessageText(game.local.get("login"));
		login.setAlignment(Align.center);
		password = new TextField("",skin);
        password.setMessageText(game.local.get("password"));
		password.setAlignment(Align.center);
		password.setPasswordCharacter('*');
		password.setPasswordMode(true);
		btnFastStart = new TextButton(game.local.get("fast_start"),skin,"login");
		btnForgotPass = new TextButton(game.local.get("send_to_email"),skin,"login");
		lbTimeFastStart = new Label("", skin, "chat");
		lbTimeFastStart.setX(620);
		lbTimeFastStart.setY(85);
		lbTimeFastStart.setVisible(false);
		register = new TextButton(game.local.get("sigh_up"),skin,"login");
		enter = new TextButton(game.local.get("enter"),skin,"login");
		enter.setDisabled(true);
		wait = new Image();
	}
	/**
	 * Opens the rules over a half-transparent grey overlay filling the stage. The close button
	 * removes both; the overlay is final so the listener can reach it.
	 */
	public void WindowSoglac() {
		final Image GreyI = new Image(game.cart.Grey);
		GreyI.setFillParent(true);
		GreyI.setColor(0.5f,0.5f,0.5f,0.5f);
		
		info = new Window("",skin, "Info");
		info.setKeepWithinStage(false);
		info.setSize(800,480);
		info.setPosition(0,0);
		Label Regles = new Label("",  game.game.skin,"chat");
		Regles.setWidth(620);
		Regles.setWrap(true);
		Regles.setAlignment(Align.center);
		// The label wraps at 620 inside a 660-wide scroll pane, so long rules scroll vertically.
		ScrollPane scroll = new ScrollPane(Regles,skin);
        Regles.setText(game.local.get("ALL_RULES"));
		TextButton close = new TextButton("x",skin,"login");
		close.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				info.remove();
				GreyI.remove();
			}

		});
		
		info.add(close).width(25).height(25).right().pad(5);
		info.row();
		info.add(scroll).pad(20).   center().width(660).height(340);
		
		stage.addActor(GreyI);
		stage.addActor(info);
		// With the origin at the bottom-right corner, the window grows from 0.1 to 1, dips to 0.95
		// and returns to 1 in 0.4 s, a small bounce.
		info.setOrigin(info.getWidth(), 0);
		info.addAction(sequence(scaleTo(0.1f,0.1f),sequence(scaleTo(1f, 1f, 0.2f),scaleTo(0.95f, 0.95f, 0.1f),scaleTo(1f, 1f, 0.1f))));
	}
	/**
	 * Shows the guest-game result. Only "MirnieWin" and "MirnieLose" are handled. Coins shown are
	 * +5 for a win while alive, +3 for a win after dying and +1 for a loss, matching the
	 * FirstMoney set on close.
	 */
	public void WindowWinLose(final int rating, String result, final boolean Alive) {
		game.rooms.WinLose.play(MyGame.VOLUME);
		MyGame.restart = false;
		final Image GreyI = new Image(game.cart.Grey);
		GreyI.setFillParent(true);
		GreyI.setColor(0.5f,0.5f,0.5f,0.5f);
		Table btnMmr = null;
		TextButton btnBig = null;
		windowWinLose = new Window("",skin);
		windowWinLose.setKeepWithinStage(false);
		switch(result){
		case "MirnieWin":
			// The win sound is delayed by 1.3 s, while the lose sound plays at once.
			Timer.schedule(new Timer.Task() {
				
				@Override
				public void run() {
					game.rooms.MirnieWinSound.play(MyGame.VOLUME);
				}
			}, 1.3f);
			
			btnMmr = new Table();
			btnMmr.setBackground(skin.getDrawable("BUTTON_Green"));
			btnMmr.add(new Label("+"+rating+" "+game.local.get("rating"),skin,"Kursiv3")).center();
			if (Alive) {
				btnBig = new TextButton("+5 " + game.local.get("coin"), skin,"Green");

			}
			else{
				btnBig = new TextButton("+3 "+game.local.get("coin"),skin,"Green");
				
			}
			// The background texture is loaded from a file here and disposed in the close listener
			// below.
			windowWinLose.setStyle(new Window.WindowStyle(game.font, Color.BLACK, new TextureRegionDrawable(
					new TextureRegion(new Texture("local_assets/MirnieWin.png")))));

			break;
		case "MirnieLose":

			btnMmr = new Table();
			btnMmr.setBackground(skin.getDrawable("Button"));
			btnMmr.add(new Label(rating+" "+game.local.get("rating"),skin,"Kursiv2")).center();
			btnBig = new TextButton("+1 "+game.local.get("coin"),skin,"Green");
			game.rooms.MirnieLoseSound.play(MyGame.VOLUME);

			windowWinLose.setStyle(new Window.WindowStyle(game.font, Color.BLACK, new
					TextureRegionDrawable(new TextureRegion(new Texture("local_assets/MirnieLose.png")))));
			break;
		}
		windowWinLose.bottom();
		Table BigBtn = new Table();

        // The hidden button only sizes the top cell to 650×300; BigBtn is touchable, so a tap
        // anywhere on that area reaches the close listener.
        TextButton btnINSTAGRAMM_LURA = new TextButton("", skin, "FriendButton");
        btnINSTAGRAMM_LURA.setVisible(false);

		BigBtn.setTouchable(Touchable.enabled);
		BigBtn.add(btnINSTAGRAMM_LURA).expand().fill().width(650).height(300);
        TextButton btnNoLogin = new TextButton(game.local.get("create_login_for_reward"),skin,"Green");
		btnNoLogin.getLabel().setWrap(true);
		btnNoLogin.getLabel().setAlignment(Align.center);
		btnNoLogin.setTransform(true);
		btnNoLogin.setOrigin(90,30);
		// Origin (90, 30) is the centre of the 180×60 cell, so the pulse to 1.2× grows evenly.
		btnNoLogin.addAction(forever(sequence(scaleTo(1.2f, 1.2f,1),scaleTo(1f, 1f,1))));
		windowWinLose.add(BigBtn).colspan(3).expand();
		windowWinLose.row();
		windowWinLose.add(btnMmr).width(150).height(50).left().expandX();
		windowWinLose.add(btnNoLogin).width(180).height(60).center().expandX().padBottom(10);
		windowWinLose.add(btnBig).width(150).height(50).right().expandX();
		windowWinLose.setSize(670, 402);
		// Starts at the stage's top centre, invisible and at 0.1 scale. It then fades in, grows to
		// full size and swings to (65, 39), which is (800−670)/2 and (480−402)/2, so it ends
		// centred.
		windowWinLose.setPosition(stage.getWidth()/2,stage.getHeight());


		stage.addActor(GreyI);
		stage.addActor(windowWinLose);
		windowWinLose.addAction(sequence(alpha(0f),scaleTo(0.1f,0.1f),parallel(fadeIn(1.5f,pow2),scaleTo(1f, 1f, 2,Interpolation.pow5),moveTo(65,39,1.5f, swing	))));
		// Any of the four parts closes it: the texture is freed, the login window slides away and
		// the registration form opens. The rating and coins are kept for "Createlogin"; a rating
		// of 0 or less counts as a loss with 1 coin.
		ClickListener ClickCloseWindow = new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, final int buttonWin) {
				Gdx.app.log("WindowClick","event = "+event+"    button = "+buttonWin);
				windowWinLose.remove();
				((TextureRegionDrawable) windowWinLose.getStyle().background).getRegion().getTexture().dispose();
				GreyI.remove();
				game.game.buttonSound.play();
				window.setKeepWithinStage(false);
				MoveToAction action = new MoveToAction();
				action.setPosition(1500,window.getY());
				action.setDuration(0.4f);
				window.addAction(action);
				btnFastStart.addAction(action);
				RegWindow();
				FirstMMR = rating;
				if (rating <= 0) {
					game.getHandler().LogEventFirebase(game.FAST_GAME_LOSE);
					FirstMoney = 1;
				}
				else{
					game.getHandler().LogEventFirebase(game.FAST_GAME_WIN);

					if (!Alive) {

						FirstMoney = 3;
					}
					else {

						FirstMoney = 5;
					}
				}
				return true;
			}
		};
		BigBtn.addListener(ClickCloseWindow);
		btnMmr.addListener(ClickCloseWindow);
		btnBig.addListener(ClickCloseWindow);
		btnNoLogin.addListener(ClickCloseWindow);
		
	}
	
	/**
	 * Builds a new registration form on each call. The local login, password and register shadow
	 * the fields of the same names, so these listeners read the form's own fields.
	 */
	public void RegWindow(){
		reg_wait = new Image();
		final TextField login = new TextField("",skin);
		// Limits: login 8 characters, mail 25, each password 15.
		login.setMaxLength(8);
        login.setMessageText(game.local.get("login"));
		login.setAlignment(Align.center);
		
		final TextField mail = new TextField("",skin);
		mail.setMaxLength(25);
        mail.setMessageText(game.local.get("email_reg"));
		mail.setAlignment(Align.center);
		final CheckBox sogCheck = new CheckBox("   "+game.local.get("accept_rules"),skin);
		// The agreement box starts checked. Register stays disabled until login and both passwords
		// are non-empty and the box is checked; mail is not required.
		sogCheck.setChecked(true);
		TextButton rules = new TextButton(game.local.get("rules"),skin,"login");
		rules.setChecked(true);
		rules.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				WindowSoglac();
				
			}
		});
		
		
		final TextField password = new TextField("",skin);
		password.setMaxLength(15);
        password.setMessageText(game.local.get("password"));
		password.setAlignment(Align.center);
		final TextField password2 = new TextField("",skin);
		password2.setMaxLength(15);
        password2.setMessageText(game.local.get("password"));
		password2.setAlignment(Align.center);
		final TextButton register = new TextButton(game.local.get("create_account"),skin,"login");
		register.setDisabled(true);
		TextButton cancel = new TextButton(game.local.get("exit"),skin,"login");
		
		
		
		sogCheck.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The same rule runs when the box is toggled and after keystrokes in every field,
				// so any change can enable or disable register.
				if(login.getText().equals("")|| password.getText().equals("") || password2.getText().equals("")||!sogCheck.isChecked()){
					register.setDisabled(true);
				}
				else{
					register.setDisabled(false);
				}
				
			}
		});
		
		
		
		
		//Слушатель для формы ввода Логина
		login.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textField, char c) {
						if(c == '\n'){
						Gdx.input.setOnscreenKeyboardVisible(false);
						}
				
							if(login.getText().equals("")|| password.getText().equals("") || password2.getText().equals("")||!sogCheck.isChecked()){
								register.setDisabled(true);
							}
							else{
								register.setDisabled(false);
						
							}
						
					}
				});
				//Слушатель для формы ввода почты
				mail.setTextFieldListener(new TextField.TextFieldListener() {

					@Override
					public void keyTyped(TextField textField, char c) {
						if(c == '\n'){
							Gdx.input.setOnscreenKeyboardVisible(false);
						}
								if(login.getText().equals("")|| password.getText().equals("") || password2.getText().equals("")||!sogCheck.isChecked()){
									register.setDisabled(true);
								}
								else{
									register.setDisabled(false);
							
								}
							
						}
					});
				


		//Слушатель для формы ввода пароля
		password.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				if(c == '\n'){
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
				
				if(login.getText().equals("")|| password.getText().equals("") || password2.getText().equals("")||!sogCheck.isChecked()){
							register.setDisabled(true);
						}
						else{
							register.setDisabled(false);
					
						}
					
				}
			});
		//Слушатель для формы повторного ввода пароля
		password2.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char c) {
				if(c == '\n'){
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
				if(login.getText().equals("")|| password.getText().equals("") || password2.getText().equals("")||!sogCheck.isChecked()){
					register.setDisabled(true);
				}
				else{
					register.setDisabled(false);
					
				}
			}
		});

		register.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.game.buttonSound.play();
				// Login characters are checked before the passwords. A login with |, space, %, [,
				// ] or _ gives message 8; otherwise mismatched passwords give message 3.
				if(login.getText().contains("|")||login.getText().contains(" ")||login.getText().contains("%")||login.getText().contains("[")||login.getText().contains("]")||login.getText().contains("_")){
						Err_login(8,null);
				}	
				else if(password.getText().equals(password2.getText())){
					if (Connect_Class != null) {
						if (Connect_Class.socket.connected()) {
							Gdx.app.log("Createlogin", " Make query!");
							JSONObject data = new JSONObject();
							try {
								data.put("login", login.getText());
								data.put("password", password.getText());
								data.put("mail", mail.getText());
								// FirstMoney and FirstMMR carry the guest reward, or 0 if no
								// result window was closed.
								data.put("FirstMoney", FirstMoney);
								data.put("FirstMMR", FirstMMR);
	
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Connect_Class.socket.emit("Createlogin", data);
							reg_wait.setDrawable(skin, "cursor");
							reg_wait.setOrigin(25, 25);
							reg_wait.addAction(forever(rotateBy(360, 1)));
							reg_window.setTouchable(Touchable.disabled);
						}
						else{
							// An existing but disconnected connection is given the form's login,
							// password and mail, then reconnected with the reg_wait spinner.
							Connect_Class.socket.off();
							Connect_Class.cofigSocketEvents(login.getText(),password.getText(),mail.getText(), game.vName, game);
							Connect_Class.connectSocket(reg_wait,skin,game);
							reg_window.setTouchable(Touchable.disabled);
						}
					}
					else{
						Connect_Class = new Connection(true,game);
							Connect_Class.cofigSocketEvents(login.getText(),password.getText(),mail.getText(),game.vName,game);
							Connect_Class.connectSocket(reg_wait,skin,game);
							reg_window.setTouchable(Touchable.disabled);
					}
				}
				else {
					
					Err_login(3,null);
				}
			}
			
		});
		//регистрация события для Выход
		cancel.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				
				game.game.buttonSound.play();
				// The form fades out and stops taking touches but stays on the stage; the login
				// window slides back to centre.
				reg_window.addAction(fadeOut(1.5f));
				reg_window.setTouchable(Touchable.disabled);
				MoveToAction action = new MoveToAction();
				action.setPosition(stage.getWidth()/2 - window.getWidth()/2,window.getY());
				action.setDuration(0.4f);
				window.addAction(action);
				// Fast start comes back only for players without a saved login file.
				if(!Gdx.files.local("log.txt").exists()) {
					btnFastStart.setVisible(true);
					btnFastStart.setTouchable(Touchable.enabled);
				}
				
			}
			
		});
		// Four columns: each text field spans all four and is right-aligned, the checkbox spans
		// three beside rules, and the bottom row is cancel, spinner, then register across two.
		reg_window  = new Table();
		reg_window.setFillParent(true);
		reg_window.add(mail).width(260).height(50).right().colspan(4).padRight(30);
		reg_window.row();
		reg_window.add(login).width(170).height(50).padTop(30).right().colspan(4).padRight(30);
		reg_window.row();
		reg_window.add(password).width(170).height(50).padTop(30).right().colspan(4).padRight(30);
		reg_window.row();
		reg_window.add(password2).width(170).height(50).padTop(30).padBottom(30).right().colspan(4).padRight(30);
		reg_window.row();
		reg_window.add(sogCheck).width(200).height(30).padBottom(30).colspan(3).right();
		reg_window.add(rules).width(120).height(40).padBottom(30).center();
		reg_window.row();
		reg_window.add(cancel).width(170).height(60).bottom().left().expandX().padLeft(15);
		reg_window.add(reg_wait).width(60).height(60).center().expandX();
		reg_window.add(register).width(220).height(60).bottom().colspan(2).right().expandX().padRight(15);


		stage.addActor(reg_window);
		// Starts fully transparent and fades in over 2 s.
		reg_window.addAction(sequence(alpha(0),fadeIn(2f)));
		reg_window.setTouchable(Touchable.enabled);
		
	}
	@Override
	public void render (float delta) {
				// The stage is drawn first, then the particle effect on game.batch, so the
				// account-created effect appears over the menu.
				camera.update();
				

				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
				
				stage.act(Gdx.graphics.getDeltaTime());
				
				stage.draw();
				game.batch.begin();
				ParticleAkk.draw(game.batch,delta);
				game.batch.end();
				
			}
	
	@Override
	public void resize (int width, int height) {
		// StretchViewport maps the 800×480 world onto any window size, stretching if the aspect
		// ratio differs.
		viewport.update(width, height);
	}
	
	@Override
	public void show () {
		
		// Camera, viewport and stage are rebuilt on each show, so every actor must be added again
		// below.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		viewport = new StretchViewport(800,480,camera);
		
		stage = new MafiaStage(viewport,game.batch);
		
		
		
		background = new Image(game.dieCart.FonI);
		background.setFillParent(true);
		stage.addActor(background);

		// The new stage gets input; without this, touches would still go to the previous screen's
		// processor.
		Gdx.input.setInputProcessor(stage);
		
		author.setTouchable(Touchable.enabled);
		// Back from a guest's game (fast start), the menu takes touches again and its spinner stops.
		window.setTouchable(Touchable.enabled);
		btnFastStart.setTouchable(Touchable.enabled);
		btnFastStart.setDisabled(false);
		wait.clearActions();
		wait.setDrawable(null);

		stage.addActor(window);
		
		stage.addActor(author);
        stage.addActor(btnForgotPass);

		// The effect uses the particle/AkkMade file with images from local_assets/ and sits at
		// (350, 240), near the world centre.
		ParticleAkk.load(Gdx.files.internal("particle/AkkMade"),Gdx.files.internal("local_assets/"));;
		ParticleAkk.setPosition(800/2-50,480/2);
		// Fast start appears only when log.txt is missing. Otherwise the saved login and password
		// are put into the fields and enter is enabled without typing.
		if(!Gdx.files.local("log.txt").exists()) {
			stage.addActor(lbTimeFastStart);
			stage.addActor(btnFastStart);
			btnFastStart.setOrigin(btnFastStart.getWidth() / 2, btnFastStart.getHeight() / 2);
			btnFastStart.setTransform(true);
			btnFastStart.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 1), scaleTo(1f, 1f, 1))));
		}
		else{
			FileHandle LOG = Gdx.files.local("log.txt");
			FileHandle PAS = Gdx.files.local("pas.txt");
			
			// pas.txt is read whenever log.txt exists, so the two files must be present together.
			login.setText(LOG.readString());
			password.setText(PAS.readString());
			enter.setDisabled(false);
			
		}
		//Проверка файла update.txt
		if (!Gdx.files.local("update.txt").exists() && Gdx.files.local("log.txt").exists()) {
			game.rooms.UpdateShow = true;
		}
		// After a guest game, ResultOfEnd picks the result window: "MirnieWin5" and "MirnieWin10"
		// both give rating numberPlayer×2 (10 for 5 players) and differ only in the alive flag.
		if (game.game.restart) {
			if (Setting.ResultOfEnd.equals("MirnieLose")) {
				WindowWinLose(0, "MirnieLose", false);
			}
		    if (Setting.ResultOfEnd.equals("MirnieWin5")) {
		    	WindowWinLose(Setting.numberPlayer * 2, "MirnieWin",false);
		    }
            if (Setting.ResultOfEnd.equals("MirnieWin10")) {
                WindowWinLose(Setting.numberPlayer * 2, "MirnieWin",true);
            }
			btnFastStart.setTouchable(Touchable.disabled);
			btnFastStart.setVisible(false);
			
			// Reset so the next show() doesn't open the result window again.
			Setting.ResultOfEnd = "notEnd";
		}
	
	}
	
	/** show() loads the effect's images again. */
	@Override
	public void hide () {
		ParticleAkk.dispose();
	}
	
	@Override
	public void pause () {
		
	}
	
	@Override
	public void resume () {
		
	}
	
	/**
	 * Nothing is released here: the particle effect is freed in hide() and the result texture when
	 * its window closes.
	 */
	@Override
	public void dispose () {
		
	}
}
