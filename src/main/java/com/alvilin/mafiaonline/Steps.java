/*
 * Buffers game messages that arrive as JSON objects in five lists, one per kind, and replays them
 * into the game once Setting.EtapIgri reaches the stage that kind belongs to. Save methods only
 * append; Read methods walk a list, pass each eligible entry to a handler reached through the
 * Mafia object and replace it with null so it isn't replayed, keeping indexes steady during the
 * loop. Entries whose stage hasn't come stay queued for a later Read call, and RetartSteps empties
 * every list.
 */
package com.alvilin.mafiaonline;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class Steps {
    final Mafia game;

    public Steps(Mafia mafia) {
        this.game = mafia;
    }

    private ArrayList<JSONObject> StepsMonolog = new ArrayList<>();
    private ArrayList<JSONObject> StepsGolos = new ArrayList<>();
    private ArrayList<JSONObject> StepsVoteCart = new ArrayList<>();
    private ArrayList<JSONObject> StepsNight = new ArrayList<>();
    private ArrayList<JSONObject> StepsMafiaVite = new ArrayList<>();

    public void ClearStepsVoteCart() {
        StepsVoteCart.clear();
    }

    @SneakyThrows
    public void ReadMafiaVote() {
        // Mafia votes are replayed at any stage, then the whole list is cleared instead of nulled
        // entry by entry.
        for (int i = 0; i < StepsMafiaVite.size(); i++) {
            game.game.VoteMafia(StepsMafiaVite.get(i));
        }

        StepsMafiaVite.clear();
    }

    @SneakyThrows
    public void ReadStepsGolos() {
        for (int i = 0; i < StepsGolos.size(); i++) {
            // The stage is checked again for each entry, so if a handler moves the game past stage
            // 4 the remaining entries wait for a later call.
            if (StepsGolos.get(i) != null && Setting.EtapIgri == 4) {
                game.game.NewGolos(StepsGolos.get(i));
                StepsGolos.set(i, null);
            }
        }
    }

    @SneakyThrows
    public void ReadStepsMonolog() {
        Gdx.app.log("ReadStepsMonolog ", "Size = " + StepsMonolog.size());
        for (int i = 0; i < StepsMonolog.size(); i++) {
            Gdx.app.log("For ", "Size = " + StepsMonolog.size());
            // Stage 3 passes public messages on and calls EmulateTime after each; stage 8 passes
            // mafia messages on; at any other stage nothing is consumed.
            switch (Setting.EtapIgri) {
                case 3:
                    if (StepsMonolog.get(i) != null) {
                        game.game.NewMessage(StepsMonolog.get(i));
                        game.game.EmulateTime();
                        StepsMonolog.set(i, null);
                    }
                    break;
                case 8:
                    if (StepsMonolog.get(i) != null) {
                        game.game.NewMessageMafii(StepsMonolog.get(i));
                        StepsMonolog.set(i, null);
                    }
                    break;
            }

        }

    }

    @SneakyThrows
    public void ReadStepsNight() {
        Gdx.app.log("ReadNightSteps ", "Size = " + StepsNight.size());
        for (int i = 0; i < StepsNight.size(); i++) {
            // Each night action carries its own "Etap" and is replayed only at that stage; a
            // missing key makes getInt throw JSONException, which @SneakyThrows rethrows
            // unchecked.
            if (StepsNight.get(i) != null && Setting.EtapIgri == StepsNight.get(i).getInt("Etap")) {
                Gdx.app.log("ReadNightSteps ", "Etap = " + StepsNight.get(i).getInt("Etap"));
                // Falls back to an empty card when no player with this name is found
                RectCart cart = new RectCart();
                // The loop does not stop at a match, so if names repeat, the last matching card is
                // used.
                for (RectCart r : Setting.carts) {
                    if (r.getFullName().equals(StepsNight.get(i).getString("PlayerName"))) {
                        cart = r;
                    }
                }
                game.cart.night_action(cart, false, true);
                StepsNight.set(i, null);
            }
        }
    }

    public void ReadStepsVoteCart() throws JSONException {

        Gdx.app.log("ReadStepsVoteCart ", "Size = " + StepsVoteCart.size());
        for (int i = 0; i < StepsVoteCart.size(); i++) {
            if (StepsVoteCart.get(i) != null && Setting.EtapIgri == 5) {
                game.voteCart.NewGolos(StepsVoteCart.get(i));
                StepsVoteCart.set(i, null);
            }
        }
    }

    public void RetartSteps() {
        StepsMonolog.clear();
        StepsVoteCart.clear();
        StepsNight.clear();
        StepsMafiaVite.clear();
        StepsGolos.clear();
    }

    public void SaveMafiaVote(JSONObject vote) {
        StepsMafiaVite.add(vote);
    }

    public void SaveStepsGolos(JSONObject golos) {
        StepsGolos.add(golos);
    }

    public void SaveStepsMonolog(JSONObject message) {
        StepsMonolog.add(message);
    }

    public void SaveStepsNight(JSONObject action) {
        StepsNight.add(action);
    }

    public void SaveStepsVoteCart(JSONObject golos) {
        StepsVoteCart.add(golos);
        Gdx.app.log("SaveStepsVoteCart ", "Size = " + StepsVoteCart.size());
    }
}
