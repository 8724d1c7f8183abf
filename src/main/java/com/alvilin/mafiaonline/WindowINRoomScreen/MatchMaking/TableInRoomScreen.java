/*
 * A single scene2d table that holds the matchmaking panel of the rooms screen: two player-count
 * checkboxes, a label with the number of searchers, five party slots, a start/stop search button
 * between an elapsed-time label and an average-time label, and chat rows that are added only when
 * needed. Touching the search button sends socket events, and the server's replies come back
 * through public methods such as setAverageTime, AddPlayerToParty, RemovePlayerFromParty and
 * changePlayerRole. Party state lives in arFriends, where any slot with a nonzero role counts as a
 * member. isInParty decides where chat messages go and whether the chat rows stay or are removed.
 * startSearch and stopSearch are a pair that start and cancel the timer and lock and unlock the
 * role arrows, party slots and checkboxes.
 */
package com.alvilin.mafiaonline.WindowINRoomScreen.MatchMaking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RoomsScreen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableInRoomScreen extends Table {
	/**
	 * Set to true only by startSearch and to false only by stopSearch; updateFriends reads it to
	 * keep the chat rows during a search.
	 */
	private boolean isStartSearch;
	/**
	 * Tracks an invite that is still pending; the start listener and leaveParty send LeaveParty
	 * while it is set.
	 */
	private boolean isSendInvite;
	private int gameStyle;
	private Table tableOfFriends;
	private ArrayList<Player> arFriends;
	private CheckBox btnPlus, btnMinus;
	private ChangingLabel lbNumberPlayers;
	/**
	 * Seconds counted by TimerWait while searching; stopSearch resets it to zero.
	 */
	private int timeWait = 0;
	/**
	 * Kept so that stopSearch can cancel the repeating task; null until the first search starts.
	 */
	private Timer.Task TimerWait;
	public TextButton btnStartSearch;
	private TextButton btnLeaveParty;
	private Label lbAverageTime, lbNumberSearchersOfRole, lbTimerSearch;
	private ScrollPane scrollChat;
	private Table tableChat;
	private Table scrollTable;
    private Table sendTable;
	private TextField chatText;
    private Mafia game;


    private static TableInRoomScreen Instance;
	
	/**
	 * game must be assigned before makelayout, because the layout reads the skin and the localized
	 * strings through it.
	 */
	private TableInRoomScreen(Mafia game) {
		super(game.game.skin);
        this.game=game;
		makelayout();
		Instance = this;
	}

    /**
     * Only the first call builds the table; later calls return the same instance and ignore their
     * argument.
     */
    public static TableInRoomScreen getInstance(Mafia game) {
        if (Instance == null) {
            Instance = new TableInRoomScreen(game);
        }
        return Instance;
    }
    /**
     * Decides between starting a solo search, asking the server to queue the party, and stopping a
     * search, based on the button's current text.
     */
    private class StartSearchListener extends InputListener {


        public boolean touchDown(InputEvent event,
                                 float x,
                                 float y,
                                 int pointer,
                                 int button){
            JSONObject obj ;
            try {
                // The button is disabled right after each request and enabled again by
                // setAverageTime or stopSearch, so extra touches made while waiting for the server
                // are ignored.
                if (!btnStartSearch.isDisabled()) {
                    Gdx.app.log("btnStartSearch.getText()", "" + btnStartSearch.getText());
                    // setStartButtonDisabled sets the text to stop_search while a search runs, so
                    // comparing the text tells whether this touch should stop or start.
                    if (!btnStartSearch.getText().toString().equals(game.local.get("stop_search"))) {
                        // A pending invite with no party formed is withdrawn first, so the player
                        // does not stay attached to the other party once they search alone.
                        if (isSendInvite() && !isInParty()) {
                            obj = new JSONObject();
                            try {
                                obj.put("name", game.rooms.Name);
                                obj.put("partyName", game.rooms.partyName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MainMenuScreen.Connect_Class.socket.emit("LeaveParty", obj);
                            setSendInvite(false);
                        }
                        if (!isInParty()) {
                            // A solo search sends the join payload with the selected player-count
                            // range added and gameStyle fixed at 0.
                            obj = game.rooms.makeJsonToJoin("");
                            obj.put("numberPlayers", lbNumberPlayers.getNumberPlayers());
                            obj.put("gameStyle", 0);
                            MainMenuScreen.Connect_Class.socket.emit("AddSearcher", obj);
                            btnStartSearch.setDisabled(true);
                            // Adds the searchers' chat right away; addChat does nothing if its
                            // rows are already on the table.
                            addChat();
                        } else {
                            // For a party only the party name is sent; the search state is
                            // expected to be set when the server replies.
                            JSONObject json = new JSONObject();
                            try {

                                json.put("partyName", game.rooms.partyName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MainMenuScreen.Connect_Class.socket.emit("TryAddPartyToSearch", json);
                        }
                    } else {
                        MainMenuScreen.Connect_Class.socket.emit("RemoveSearcher");
                        btnStartSearch.setDisabled(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns InputListener's default result, so this listener does not claim the touch.
            return super.touchDown(event, x, y, pointer, button);
        }
	}
	
	/**
	 * Builds three rows: the options, the party slots, and the search controls. addChat later adds
	 * the leave button and chat below them.
	 */
	private void makelayout() {
		Table topTable = new Table();
		lbNumberPlayers = new ChangingLabel("5-6", game.game.skin, "chat", 3);
		lbNumberPlayers.setAlignment(Align.center);
		lbNumberSearchersOfRole = new Label("", game.game.skin, "chat");
		lbNumberSearchersOfRole.setAlignment(Align.center);

		btnPlus = new CheckBox("   5-11", game.game.skin);
		btnPlus.setChecked(true);
		btnPlus.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Keeps at least one range selected: if the user clears the last checked box, the
				// parameter is still passed and the box is then checked again.
				if (btnMinus.isChecked() || btnPlus.isChecked()) {
					lbNumberPlayers.setParameter(1, btnPlus.isChecked());
				} else {
					lbNumberPlayers.setParameter(1, btnPlus.isChecked());
					btnPlus.setChecked(true);
				}
			}
		});
		btnMinus = new CheckBox("   12-20", game.game.skin);
		btnMinus.setChecked(true);
		btnMinus.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Same rule as btnPlus, but for parameter 2 and the larger range.
				if (btnMinus.isChecked() || btnPlus.isChecked()) {
					lbNumberPlayers.setParameter(2, btnMinus.isChecked());
				} else {
					lbNumberPlayers.setParameter(2, btnMinus.isChecked());
					btnMinus.setChecked(true);
				}
			}
		});

		topTable.top();
		Table tblQuiz = new Table();
		tblQuiz.add(new Label(game.local.get("number_players"), game.game.skin, "chat")).pad(5).colspan(2).left();
		tblQuiz.add(btnPlus).width(50).height(40).pad(5).padLeft(25);
		tblQuiz.add(btnMinus).width(50).height(40).pad(5).padLeft(60);
		tblQuiz.row();
		tblQuiz.add(lbNumberSearchersOfRole).pad(5).colspan(5).padTop(20).center().width(400).padLeft(40);
		topTable.add(tblQuiz);
		topTable.left();

		tableOfFriends = new Table();
		// Fills the five empty slots before anything can read arFriends.
		clearFriends();

		Table tableSearch = new Table();
		btnStartSearch = new TextButton(game.local.get("start_search"), game.game.skin, "login");
		btnStartSearch.addListener(new StartSearchListener());
        lbAverageTime = new Label("", game.game.skin, "chat");
		lbTimerSearch = new Label("0", game.game.skin, "chat");
        // Both time labels stay hidden until a search starts.
        lbAverageTime.setVisible(false);

		lbTimerSearch.setVisible(false);

		tableSearch.add(lbTimerSearch).center().width(100);
		tableSearch.add(btnStartSearch).center().width(200).height(60);
		tableSearch.add(lbAverageTime).center().width(100);

		padLeft(20);
		top();
		add(topTable).fill().top().left().padLeft(17).padTop(15);
		row();
		add(tableOfFriends).center().padTop(15).padLeft(15).width(500).center();
		row();
		add(tableSearch).padTop(15);
	}

	/**
	 * Counts the slots with a nonzero role, which is the same test isInParty uses.
	 */
	private int numberPlayerInParty() {
		int number = 0;
		for (Player player : arFriends) {
			if (player.getRole() != 0)
				number++;
		}
		return number;
	}

	/**
	 * Applies a server party update. It sets the party name, switches to the rooms screen when the
	 * cart or top screen is showing, makes sure find-match is checked, and copies each entry's
	 * role, skin and name into the slot with the same index. Slots past players.length() keep
	 * their earlier contents.
	 */
	public void AddPlayerToParty(JSONArray players, int myrole) throws JSONException {
		// Every entry is taken to share the party name, so it is read from the first one; an empty
		// array throws JSONException, which the method declares.
		game.rooms.partyName = players.getJSONObject(0).getString("partyName");
		game.rooms.joinServerERR(null, 20);
		if (game.getScreen().equals(game.cart)||game.getScreen().equals(game.top)) {
			game.setScreen(game.rooms);
		}
		if (game.rooms.Mod == 1) {
			((InputListener) game.rooms.wait.getListeners().get(0)).touchDown(null, 0, 0, 0, 0);
		}
		if (!game.rooms.btnFindMatch.isChecked()) game.rooms.btnFindMatch.setChecked(true);
		for (int i = 0; i < players.length(); i++) {
			try {
				JSONObject obj = players.getJSONObject(i);
				arFriends.get(i).setRole(obj.getInt("role"));
				arFriends.get(i).setSkin(obj.getString("skin"));
				arFriends.get(i).setName(obj.getString("name"));
			} catch (ArrayIndexOutOfBoundsException e) {
				arFriends.get(i).resetPlayer();
			}
		}
		game.rooms.Role = myrole;
		game.rooms.updateIcon(game.rooms.Role);
		updateFriends();

	}

	/**
	 * Stops any running search and then clears the first slot whose name matches. If no slot
	 * matches, nothing is reset, but the error code and the slot refresh still run.
	 */
	public void RemovePlayerFromParty(JSONObject obj) {
		try {
			stopSearch();
			for (Player player : arFriends) {
				if (player.getName().equals(obj.getString("name"))) {
					player.resetPlayer();
					break;
				}
			}
			game.rooms.joinServerERR(null, 21);
			updateFriends();
		} catch (JSONException e) {
			// Passes the parse error on as it is, even though the signature declares no checked
			// exception.
			throw rethrow(e);
		}
	}

	/**
	 * Updates the role and skin of the first slot that matches the name, then redraws the slots;
	 * if no name matches, only the redraw happens.
	 */
	public void changePlayerRole(JSONObject obj) {
		try {
			for (Player player : arFriends) {
				if (player.getName().equals(obj.getString("name"))) {
					player.setRole(obj.getInt("role"));
					player.setSkin(obj.getString("skin"));
					break;
				}
			}
			updateFriends();
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Replaces the list, not its contents, with exactly five new Player slots; the do-while adds
	 * at least one even though the list starts empty.
	 */
	public void clearFriends() {
		arFriends = new ArrayList<Player>();
		do {
			arFriends.add(new Player(game));
		} while (arFriends.size() < 5);
	}

	public ScrollPane getScrollChat() {
		return scrollChat;
	}

	public Table getTableChat() {
		return tableChat;
	}

	public int getTimeWait() {
		return timeWait;
	}

	/**
	 * Compares against every slot, empty ones included, so the result depends on the name that a
	 * reset Player holds.
	 */
	public boolean isFriendAlreadyInParty(String name) {
		for (Player player : arFriends) {
			if (player.getName().equals(name)) return true;
		}
		return false;
	}

	/**
	 * True as soon as any slot has a nonzero role; with five empty slots it is false.
	 */
	public boolean isInParty() {

		boolean isParty = false;
		for (Player player : arFriends) {
			if (player.getRole() != 0) {
				isParty = true;
				break;
			}
		}
		return isParty;
	}

	private boolean isSendInvite() {
		return isSendInvite;
	}

	public boolean isStartSearch() {
		return isStartSearch;
	}

	/**
	 * Does nothing unless the player is in a party or has an invite pending. Otherwise it tells
	 * the server, stops the search, sets the party name back to the player's own name, and empties
	 * every slot.
	 */
	public void leaveParty() {

        JSONObject obj;
        if (isInParty() || isSendInvite()) {
            obj = new JSONObject();
            try {

                obj.put("name", game.rooms.Name);
                obj.put("partyName", game.rooms.partyName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MainMenuScreen.Connect_Class.socket.emit("LeaveParty", obj);
            stopSearch();
            game.rooms.partyName = game.rooms.Name;
            for (Player player : arFriends
                    ) {
                player.resetPlayer();
            }
            updateFriends();
            setSendInvite(false);
        }
	}

	/**
	 * Server confirmation that the search has started: it enables the button, runs startSearch,
	 * and shows the average as mm:ss. For example 125 gives "02:05". Hours are dropped, so 3725
	 * also shows "02:05".
	 */
	public void setAverageTime(int AverageTime) {
		btnStartSearch.setDisabled(false);
        startSearch();
		if (isStartSearch()) {
			lbAverageTime.setText(game.local.get("average") + " "
					+ String.format("%02d:%02d", (AverageTime / 60) % 60, AverageTime % 60));
            lbAverageTime.setVisible(true);
		}
        FileHandle file = Gdx.files.local("updateFind.txt");

        // The help window opens when MMR is 0, FirstMoney is positive, or updateFind.txt is
        // missing or does not contain exactly "2". The else-if is the exact opposite, so one of
        // the two branches runs each time.
        if(game.rooms.MMR==0||game.menu.FirstMoney>0||!file.exists()||!file.readString().equals("2")) {
            game.rooms.showHelp = false;
            game.rooms.WindowHelp(3);
            game.menu.FirstMoney = 0;
        }else if((game.rooms.MMR!=0)&&(game.menu.FirstMoney<=0)&&file.exists()&&file.readString().equals("2")){
            // Lays the scroll out before and after jumping to the bottom, so the scroll percent is
            // applied to the current content height.
            game.rooms.scroll.layout();
            game.rooms.scroll.setScrollPercentY(1f);
            game.rooms.scroll.layout();
        }



    }

	public void setChatText(String str) {
		chatText.setText(str);
		// Puts the cursor after the inserted text so that typing continues at the end.
		chatText.setCursorPosition(str.length());
	}

	public void setGameStyle(int gameStyle) {

	}

	public void setMyRole(int myRole) {
		game.rooms.Role = myRole;
		game.rooms.updateIcon(game.rooms.Role);
	}

	/**
	 * Sets the colour tag of the searcher count by role. Role 2 always gets the first tag. Role 1
	 * uses the bands 0–5, 6–11 and 12+. Every other role uses 0–3, 4–6 and 7+. For example, Role 1
	 * with a count of 8 gets the middle tag.
	 */
	public void setNumberSearchersOfRole(int count) {

        String color ="";
        if (game.rooms.Role!=2){
            if (game.rooms.Role!=1) {
                if (count<=3) color = "[#42f445]";
                if (count>=4 && count<=6) color ="[#ffff80]";
                if (count>=7) color ="[#D4161F]";
            }else{
                if (count<=5) color ="[#42f445]";
                if (count>=6 && count<=11) color = "[#ffff80]";
                if (count>=12) color ="[#D4161F]";
            }
        }else{
            color = "[#42f445]";
            }

        // The suffix key follows the count: 1 uses players_in_search1, 2–4 use players_in_search2,
        // and 0 and 5 or more use players_in_search3. Count 0 always uses the first tag. A
        // negative count matches no branch, so the label keeps its old text.
        if (count==0) lbNumberSearchersOfRole.setText("[#42f445]"+game.local.get("now_in_search")+" 0 "+game.local.get("players_in_search3"));
        if (count==1) lbNumberSearchersOfRole.setText(color+game.local.get("now_in_search")+" "+count+" "+game.local.get("players_in_search1"));
        if (count>=2 && count<=4) lbNumberSearchersOfRole.setText(color+game.local.get("now_in_search")+" "+count+" "+game.local.get("players_in_search2"));
        if (count>=5) lbNumberSearchersOfRole.setText(color+game.local.get("now_in_search")+" "+count+" "+game.local.get("players_in_search3"));
        if (count>=10) lbNumberSearchersOfRole.setText(color+game.local.get("now_in_search")+" "+count+" "+game.local.get("players_in_search3"));
        }


	public void setSendInvite(boolean isSendInvite) {
		this.isSendInvite = isSendInvite;
	}

	/**
	 * Only swaps the label text; StartSearchListener reads this text to choose between starting
	 * and stopping.
	 */
	public void setStartButtonDisabled(boolean searching) {
		if (!searching) {
			btnStartSearch.setText(game.local.get("start_search"));
		} else {
			btnStartSearch.setText(game.local.get("stop_search"));
		}
	}

	public void startSearch() {

		isStartSearch = true;

		// Locks the role arrows, the party slots and the range boxes so the search settings cannot
		// change while the search runs.
		setStartButtonDisabled(true);
		game.rooms.NextRole.setTouchable(Touchable.disabled);
		game.rooms.PriviousRole.setTouchable(Touchable.disabled);
		tableOfFriends.setTouchable(Touchable.disabled);
		btnPlus.setTouchable(Touchable.disabled);
		btnMinus.setTouchable(Touchable.disabled);
		// Runs right away and then once per second, so the label shows "00:01" at once, and after
		// 75 ticks it shows "01:15".
		TimerWait = Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				timeWait++;
				lbTimerSearch.setText(
						(String.format("%02d:%02d", (timeWait / 60) % 60, timeWait % 60)));

			}
		}, 0, 1);
		lbTimerSearch.setVisible(true);

	}

	/**
	 * Undoes startSearch: it resets the counter, cancels the timer, hides both time labels and
	 * unlocks the controls.
	 */
	public void stopSearch() {
		setStartButtonDisabled(false);
		isStartSearch = false;
		timeWait = 0;
		if (TimerWait != null)
			TimerWait.cancel();
		lbAverageTime.setVisible(false);
		lbTimerSearch.setVisible(false);
		game.rooms.NextRole.setTouchable(Touchable.enabled);
		game.rooms.PriviousRole.setTouchable(Touchable.enabled);
		btnStartSearch.setDisabled(false);
		tableOfFriends.setTouchable(Touchable.enabled);
		btnPlus.setTouchable(Touchable.enabled);
		btnMinus.setTouchable(Touchable.enabled);
        // Chat rows are removed only when the player is not in a party. If addChat has never run,
        // these fields are null and the NullPointerException is caught.
        if (!isInParty()) {
            try {
                this.getTableChat().clear();
                this.getCell(scrollTable).reset();
                this.getCell(sendTable).reset();
                scrollTable.remove();
                sendTable.remove();
                this.layout();
            }catch (NullPointerException e){

            }
        }
	}

	/**
	 * Rebuilds the party slots when the current role is in arMafiaRole. A player with no party who
	 * is not searching loses the chat rows, and a party member gets them through addChat. For
	 * other roles the slots and chat are cleared, but only while no search is running.
	 */
	public void updateFriends() {
		if (game.rooms.arMafiaRole.contains(game.rooms.Role)) {
			tableOfFriends.clear();

			tableOfFriends.add(new Label(game.local.get("your_party"), game.game.skin, "chat")).left().pad(5).colspan(5);
			tableOfFriends.row();
			for (Player player : arFriends) {
				Table tableFriend = new Table();
                tableFriend.add(player.getSkin()).height (120).width(84);
				tableOfFriends.add(tableFriend).expand();
			}

			if (!isInParty()) {
				if (!isStartSearch()) {
					try {
						this.getCell(sendTable).reset();
						this.getCell(scrollTable).reset();
						// btnLeaveParty may be missing from the table, or may never have been
						// built; both exceptions are logged and the remaining steps are skipped.
						this.getCell(btnLeaveParty).reset();
						sendTable.remove();
						scrollTable.remove();
						btnLeaveParty.remove();
					} catch (NullPointerException | IllegalArgumentException e) {
						Gdx.app.log("EROOR!", ""+e);
					}
				}
			} else {
				addChat();
			}
		} else {
			if (!isStartSearch()) {

				try {
					tableOfFriends.clear();
					this.getCell(scrollTable).reset();
					this.getCell(sendTable).reset();
					this.getCell(btnLeaveParty).reset();
					scrollTable.remove();
					sendTable.remove();
					btnLeaveParty.remove();
				} catch (NullPointerException | IllegalArgumentException e) {
					Gdx.app.log("EROOR2!", ""+e);
				}
				this.layout();
			}
		}
		// Role 9 also calls lbNumberPlayers.getParameter(); its return value is not used.
		if (game.rooms.Role == 9) {
			lbNumberPlayers.getParameter();
		}
	}
    /**
     * Builds the chat rows only when btnLeaveParty is null or no longer a child of this table, so
     * repeated calls do not add them twice. The leave button is added only for a party member. The
     * send row and the chat scroll are always added.
     */
    private void addChat(){
            if(btnLeaveParty==null||(btnLeaveParty!=null&&!this.getChildren().contains(btnLeaveParty,true))){
        if (isInParty()) {
            this.row();
            btnLeaveParty = new TextButton(game.local.get("leave_party"), game.game.skin, "login");
            btnLeaveParty.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    leaveParty();

                }
            });
            this.add(btnLeaveParty).center().width(200).height(60).padTop(15);
        }
			this.row();
			tableChat = new Table();
            tableChat.padLeft(17);
			scrollChat = new ScrollPane(tableChat, game.game.skin);
			scrollChat.setFadeScrollBars(false);
			scrollChat.setVariableSizeKnobs(false);
			// The scroll pane scrolls only vertically, and its vertical bar stays visible even
			// when the content fits.
			scrollChat.setForceScroll(false, true);
			scrollChat.setScrollingDisabled(true, false);
			chatText = new TextField("", game.game.skin);
            chatText.getStyle().background.setLeftWidth(17);
            chatText.getStyle().background.setRightWidth(25);
			chatText.setMessageText(game.local.get("enter_message"));
			TextButton btnSend = new TextButton(game.local.get("send"), game.game.skin, "login");
            btnSend.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Gdx.input.setOnscreenKeyboardVisible(false);
					// Empty input is ignored. The event is chosen by isInParty at the moment of
					// sending, not at the moment the chat was built.
					if (!chatText.getText().equals("")) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("partyName" ,game.rooms.partyName);
                            obj.put("message", chatText.getText());
                            obj.put("author", game.rooms.Name);
                            obj.put("colorNick", game.rooms.colorNick);
                            obj.put("MMR", game.rooms.MMR);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!isInParty()) {
                            MainMenuScreen.Connect_Class.socket.emit("SendMessageSearchers", obj);


                        } else {
                            MainMenuScreen.Connect_Class.socket.emit("SendMessageParty", obj);
                        }
						chatText.setText("");
					}
				}
			});
			sendTable = new Table();
			sendTable.add(chatText).width(380).height(60);
			sendTable.add(btnSend).width(130).height(60);
            scrollTable = new Table();
            scrollTable.setBackground(game.game.skin.getDrawable("NewChat"));
			scrollTable.add(scrollChat).width(510).height(175).center();
			this.add(sendTable).padTop(15);
			this.row();
			this.add(scrollTable).height(195).width(510);
        // A solo searcher's chat starts with a random tip from ArrayHelp.
        if (!isInParty()){
			Label AdviceLabel = new Label("[#00c81e]" + game.local.get("advice"), game.game.skin, "chat");
            AdviceLabel.setWidth(50);
            AdviceLabel.setAlignment(Align.center);
			String advice = game.wait.ArrayHelp.random();
			Label AdviceLabelText = new Label("[#ffff80]" + advice, game.game.skin, "chat");
			AdviceLabelText.setAlignment(Align.center);
			AdviceLabelText.setWrap(true);
			tableChat.add(AdviceLabel).width(480).top().center().padTop(5);
			tableChat.row();
			// The last and second-to-last tips are matched by identity through indexOf(..., true)
			// and get a link widget that opens a localized address.
			if (game.wait.ArrayHelp.indexOf(advice, true) == (game.wait.ArrayHelp.size - 1)) {
				Image link = new Image(game.game.skin,"YouTube");
				link.addListener(new InputListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						Gdx.net.openURI(game.local.get("youtube_reference"));
						return false;
					}

				});
                tableChat.add(AdviceLabelText).width(480).top().center().padTop(5);
                tableChat.row();
				tableChat.add(link).height(30).width(40).padBottom(15).center();
			} else if (game.wait.ArrayHelp.indexOf(advice, true) == (game.wait.ArrayHelp.size - 2)) {
				TextButton link = new TextButton("", game.game.skin, "vk");
				link.addListener(new InputListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						Gdx.net.openURI(game.local.get("vk_reference"));
						return false;
					}

				});
                tableChat.add(AdviceLabelText).width(480).top().center().padTop(5);
                tableChat.row();
				tableChat.add(link).height(50).width(170).padBottom(15).center();
			} else {
				tableChat.add(AdviceLabelText).width(480).top().center().padTop(5).padBottom(15);
                tableChat.row();
			}
        // Laid out twice so that the wrapped tip label has its final height before the scroll pane
        // measures it.
        scrollChat.layout();
        scrollChat.layout();
    	}
		}
	}

	// Lets a parse error escape unchanged from methods that do not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
