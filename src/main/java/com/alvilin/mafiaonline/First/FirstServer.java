package com.alvilin.mafiaonline.First;

import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.RectCart;
import com.alvilin.mafiaonline.RoomsScreen;
import com.alvilin.mafiaonline.Setting;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONObject;

import java.util.ArrayList;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import lombok.SneakyThrows;

public class FirstServer extends Socket {
    private FirstGame firstgame;

    /**
     * Instantiates a new Socket.
     *
     * @param io           the manager.
     * @param nsp          the namespace.
     * @param firstgame    the game notified when "ReadyToStart" is emitted.
     */
    public FirstServer(Manager io, String nsp, FirstGame firstgame) {
        super(io, nsp);
        this.firstgame=firstgame;
    }

    /**
     * Only "ReadyToStart" triggers clickStart, and that happens before the event is sent. Every
     * event, including that one, still goes through the normal socket emit.
     */
    @Override
    public Emitter emit(final String event, Object... args) {

        if(event.equals("ReadyToStart"))
            firstgame.clickStart();
        bots(event, args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject());

        return super.emit(event, args);
    }

    /**
     * The offline game's bots (every seat but "Я") move as the game server's would: monologs and day votes in
     * turn (they all sit before "Я"), pardon or execute on a tie, and the mafia's, doctor's and sheriff's night
     * moves kept in Steps until their stage.
     */
    @SneakyThrows
    private void bots(String event, JSONObject data) {
        final Mafia game = firstgame.game;
        if (event.equals("ReadyToStart")) Timer.schedule(new Timer.Task() {
            @Override
            @SneakyThrows
            public void run() {
                if (Setting.EtapIgri != 3 || game.getScreen() != game.game) return;
                cancel();
                for (RectCart c : bots()) game.game.NewMessage(message(c));
            }
        }, 0, 0.5f);
        if (event.equals("EmulateTimer")) Timer.schedule(new Timer.Task() {
            @Override
            @SneakyThrows
            public void run() {
                game.game.GolosovanieAfterBalagan();
                for (RectCart c : bots()) game.game.NewGolos(target(c, false));
                if (Setting.getMe(RoomsScreen.Name).getDie()) tie(game);
            }
        }, data.optInt("time"));
        if (event.equals("Golosovanie")) tie(game);
        // Leaving the room (Exit, or the ready window's time running out) ends the offline game at the menu.
        if (event.equals("LeaveServer")) {
            firstgame.thread.interrupt();
            Gdx.app.postRunnable(() -> {
                if (game.getScreen() == game.wait) game.setScreen(Mafia.menu);
            });
        }
        if (event.equals("DiePlayer") && data.optInt("etap") == 5) {
            for (RectCart c : bots()) {
                JSONObject choice = target(c, c.getMafia() == 1);
                if (choice == null) continue;
                if (c.getMafia() == 1) game.steps.SaveMafiaVote(choice);
                if (c.getMafia() == 3 || c.getMafia() == 4) game.steps.SaveStepsNight(choice.put("Etap", c.getMafia() == 3 ? 16 : 12));
            }
        }
        if (event.equals("DiePlayer") && data.optInt("etap") == 20) for (RectCart c : bots()) game.steps.SaveStepsMonolog(message(c));
    }

    private void tie(Mafia game) {
        for (RectCart c : bots()) game.steps.SaveStepsVoteCart(new JSONObject().put("KazPomilRevote", MathUtils.random(1, 2)));
    }

    private ArrayList<RectCart> bots() {
        ArrayList<RectCart> bots = new ArrayList<>();
        for (RectCart c : Setting.carts) if (!c.getDie() && !c.getFullName().equals(RoomsScreen.Name)) bots.add(c);
        return bots;
    }

    private JSONObject message(RectCart c) {
        return new JSONObject().put("message", "...").put("author", c.getFullName()).put("colorNick", "")
                .put("PlayerName", c.getFullName()).put("Bot", true);
    }

    /**
     * A living player other than the bot (and for the mafia, not of the mafia); null when there is none, as after
     * a tie's execution that leaves one player or only the mafia.
     */
    private JSONObject target(RectCart bot, boolean mafia) {
        ArrayList<RectCart> targets = new ArrayList<>();
        for (RectCart t : Setting.carts) if (t != bot && !t.getDie() && !(mafia && t.getMafia() == 1)) targets.add(t);
        if (targets.isEmpty()) return null;
        return new JSONObject().put("PlayerName", targets.get(MathUtils.random(targets.size() - 1)).getFullName());
    }
}
