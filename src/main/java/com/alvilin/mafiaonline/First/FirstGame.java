/*
 * Scripts an offline first game for seven players, six named bots plus the local player "[Я]",
 * with no server involved. The constructor swaps the shared Connection's socket for a FirstServer
 * that handles emitted events locally. It then runs setGame on the calling thread, which sets room
 * and game settings, shows the wait screen, sleeps, and feeds the wait screen the room updates a
 * server would send. Every update goes through updateRoom, which posts it to the render thread
 * because the script itself blocks on Thread.sleep.
 */
package com.alvilin.mafiaonline.First;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.alvilin.mafiaonline.Connection;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.MainMenuScreen;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.Setting;
import com.alvilin.mafiaonline.WaitPlayers;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.client.Manager;

import lombok.SneakyThrows;

public class FirstGame {
    Timer.Task t;
    Mafia game;
    /**
     * These are parallel arrays indexed by seat, and the last seat is the local player.
     */
    JSONArray names, role, mmr, vip;
    /** The thread that runs setGame; FirstServer stops it when the player leaves the room. */
    final Thread thread = Thread.currentThread();
    public FirstGame(Mafia game) throws InterruptedException {
        this.game = game;

        names = new JSONArray();
        names.put("Иван");
        names.put("Маша");
        names.put("Петр");
        names.put("Тоха");
        names.put("Боря");
        names.put("Катя");
        names.put("[Я]");

        // The role codes per seat are two 1s, three 2s, one 3 and one 4. That makes seven players
        // with two mafia, matching the counts setGame writes into Setting.
        role = new JSONArray();
        role.put(1);
        role.put(2);
        role.put(3);
        role.put(2);
        role.put(4);
        role.put(1);
        role.put(2);

        mmr = new JSONArray();
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);
        mmr.put(0);

        vip = new JSONArray();
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put(1);
        vip.put(0);

        // Must equal the "[Я]" entry in names so the local player is found in the room list.
        RoomsScreen.Name="[Я]";
        MainMenuScreen.Connect_Class = new Connection(false,game);
        MainMenuScreen.Connect_Class.socket = new FirstServer(new Manager(), "/", this);
        setGame();
    }

    @SneakyThrows
    private void lastPlayerConnect() {
        JSONObject Args = new JSONObject();
        Args.put("NamePlayers",names);
        Args.put("RolePlayers",role);
        Args.put("MMRPlayers",mmr);
        Args.put("HatPlayers",mmr);
        Args.put("MedalPlayers",mmr);
        Args.put("PercentWin",mmr);
        Args.put("VipPlayers",vip);
        Args.put("LikePlayers",mmr);
        Args.put("DisLikePlayers",mmr);
        // Role codes index this table, so Петр's role 3 gives "med.jpg". Slot 0 is never picked
        // because no role is 0. The all-zero mmr array also fills the hat, medal, win, like and
        // dislike fields.
        String[] skin = {"", "mafia.jpg", "mirn.jpg", "med.jpg", "sherif.jpg"};
        JSONArray skins = new JSONArray(), shirts = new JSONArray();
        for (int i = 0; i < role.length(); i++) {
            skins.put(skin[role.getInt(i)]);
            shirts.put("Cart.jpg");
        }
        Args.put("SkinRole",skins);
        Args.put("SkinShirt",shirts);
        Args.put("maniacWithBandage",false);
        // Type 1 goes first; type 2 follows with the full seven-seat roster.
        updateRoom(1, null);
        updateRoom(2, Args);
    }

    /** A room update, on the render thread as every screen change. */
    private void updateRoom(final int type, final JSONObject data) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.wait.updateRoom(type, data);
            }
        });
    }


    @SneakyThrows
    private void setGame() throws InterruptedException {
        RoomsScreen.Mod = 0;
        WaitPlayers.RoomID="";
        // The room starts one seat short of numberPlayers, and the roster sent later by
        // lastPlayerConnect lists all seven.
        WaitPlayers.numberPlayersInRoom = 6;
        WaitPlayers.numberReady = 0;
        WaitPlayers.numberPlayers=7;
        Setting.numberPlayer=7;
        Setting.numberMafia=2;
        Setting.numberMafia_real=2;
        Setting.med=true;Setting.med_real=true;
        Setting.sherif=true;Setting.sherif_real=true;
        game.sett.loadmusic();

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.setScreen(game.wait);
            }
        });
        // Ten seconds pass on the wait screen before the full roster arrives. An interrupt from
        // FirstServer makes the pending sleep throw InterruptedException, which ends the script.
        Thread.sleep(5000);

        Thread.sleep(5000);

        lastPlayerConnect();

        Thread.sleep(1000);

        // Six type 3 updates follow over 2.5 seconds (1.5 + 0.7 + 0.3). clickStart sends one more
        // each time "ReadyToStart" is emitted.
        updateRoom(3, null);
        Thread.sleep(1500);
        updateRoom(3, null);
        updateRoom(3, null);
        Thread.sleep(700);
        updateRoom(3, null);
        updateRoom(3, null);
        Thread.sleep(300);
        updateRoom(3, null);
    }

    @SneakyThrows
    public void clickStart(){
        updateRoom(3, null);
    }
}
