/*
 * Rebuilds the client's in-game state from a room snapshot in JSON when a player returns to a room
 * already in progress. The constructor copies the room mode and id into the waiting screens and
 * loads settings and players. It marks each seat's death, bot status, the player's own role and
 * night effects, then removes dead roles from the Setting counters through MinusRole. It then maps
 * the stored stage to a local one, switches to the game screen and replays the votes, night
 * actions or chat messages saved for that stage. Every step writes to shared static Setting fields
 * and to screens held by game.
 */
package com.alvilin.mafiaonline.ReturnToRoom;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alvilin.mafiaonline.Mafia;
import com.alvilin.mafiaonline.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnToRoom {
    private Mafia game;
    private JSONObject room;

    /**
     * Any required key that is missing makes org.json throw JSONException out of the constructor,
     * leaving state partly restored; only "twoface" is checked with has() first.
     */
    public ReturnToRoom(Mafia game, JSONObject room) throws JSONException {
        this.game = game;
        this.room = room;
        game.rooms.Mod = room.getInt("Mod");
        // A nonzero Mod stores the id on both waitClassic and wait, while Mod 0 stores it only on
        // wait; the same test later picks which screen's setGame runs.
        if (room.getInt("Mod") != 0) {
            game.waitClassic.RoomID = room.getString("id");
            game.wait.RoomID = room.getString("id");
        } else {
            game.wait.RoomID = room.getString("id");
        }

        game.rooms.getSettingFromJson(room);
        game.wait.getSettingOfPlayers(room);
        if (room.getInt("Mod") != 0) {
            game.waitClassic.setGame();
        } else {
            game.wait.setGame();

        }

        // Only a stored value of 2 changes the counters; any other value leaves Setting.twoface as
        // the loaded settings set it.
        if (room.has("twoface")) {
            if (room.getInt("twoface") == 2) {
                Setting.twoface = 2;
                Setting.twoface_real = 2;
            }
        }

        // Index i of every per-player array (AlivePlayers, ShowRolePlayers, idPlayers,
        // NamePlayers, RolePlayers) must line up with Setting.carts, and each array needs at least
        // carts.size() entries or getBoolean/getString throws.
        for (int i = 0; i < Setting.carts.size(); i++) {
            if (!room.getJSONArray("AlivePlayers").getBoolean(i)) {
                Setting.carts.get(i).setDie();
                if (room.getJSONArray("ShowRolePlayers").getBoolean(i)) {
                    Setting.carts.get(i).setShow_die();
                }
                // getMafia() supplies the role code, so each dead seat lowers that role's count
                // once, for example two dead mafia take numberMafia_real down by 2.
                MinusRole(Setting.carts.get(i).getMafia());
            }
            // An empty player id marks the seat as a bot.
            if (room.getJSONArray("idPlayers").getString(i).equals("")) {
                Setting.carts.get(i).setBot(true);
            }
            // The local player's role is found by matching the seat name against game.rooms.Name;
            // if no name matches, Role keeps its earlier value.
            if (room.getJSONArray("NamePlayers").getString(i).equals(game.rooms.Name)) {
                game.rooms.Role = room.getJSONArray("RolePlayers").getInt(i);
            }
            // The four night-effect keys each hold one full name, so at most the seats whose
            // getFullName() equals it get the mark; putanaHeal sets both the sex and alibi flags.
            if (room.getString("medHeal").equals(Setting.carts.get(i).getFullName())) {
                Setting.carts.get(i).setHeal();
            }
            if (room.getString("vorRob").equals(Setting.carts.get(i).getFullName())) {
                Setting.carts.get(i).setRob();
            }
            if (room.getString("putanaHeal").equals(Setting.carts.get(i).getFullName())) {
                Setting.carts.get(i).setSex();
                Setting.carts.get(i).setAlibi();
            }
            if (room.getString("maniacHeal").equals(Setting.carts.get(i).getFullName())) {
                Setting.carts.get(i).setBandageHeal();
            }
        }
        game.rooms.InFindRooms = false;
        game.game.table.clearChildren();
        game.game.IconLastSpeech.setVisible(true);
        game.game.IconLastSpeech.setTouchable(Touchable.disabled);
        // Only the first queued action is removed, so a second queued action would stay on the
        // icon.
        if(game.game.IconLastSpeech.hasActions()){
            game.game.IconLastSpeech.getActions().removeIndex(0);
        }
        // Stored stages 4 and 5 both show locally as stage 3, but the room value stays 4 or 5, so
        // the switch below still replays their votes.
        if (room.getInt("etap") == 4) {
            Setting.setEtap(3);
        } else if (room.getInt("etap") == 5) {
            Setting.setEtap(3);
        } else {
            // A stage above 6, other than 30, is clamped to 6 both locally and in the room object,
            // so the switch replays the night data; for example etap 8 becomes 6. Stage 30 passes
            // through unchanged and, like stages below 3, matches no case and replays nothing.
            if (room.getInt("etap") > 6&&room.getInt("etap")!=30) {
                Setting.setEtap(6);
                room.put("etap",6);
            }else{
                Setting.setEtap(room.getInt("etap"));
            }
        }
        game.setScreen(game.game);
        switch (room.getInt("etap")) {
            case 6:
                for (int i = 0; i < room.getJSONArray("MafiaVotes").length(); i++) {
                    game.steps.SaveMafiaVote(room.getJSONArray("MafiaVotes").getJSONObject(i));
                }
                for (int i = 0; i < room.getJSONArray("NightActions").length(); i++) {
                    game.steps.SaveStepsNight(room.getJSONArray("NightActions").getJSONObject(i));
                }
                break;
            case 5:
                for (int i = 0; i < room.getJSONArray("MonologMessages").length(); i++) {
                    game.game.NewMessage(room.getJSONArray("MonologMessages").getJSONObject(i));
                }
                game.game.GolosovanieAfterBalagan();
                for (int i = 0; i < room.getJSONArray("GolosVotes").length(); i++) {
                    // Each Golos vote is shown live with NewGolos only when Setting.EtapIgri is 4;
                    // otherwise it is only recorded through SaveStepsGolos.
                    if (Setting.EtapIgri == 4) {
                        game.game.NewGolos(room.getJSONArray("GolosVotes").getJSONObject(i));
                    } else {
                        game.steps.SaveStepsGolos(room.getJSONArray("GolosVotes").getJSONObject(i));
                    }
                }
                for (int i = 0; i < room.getJSONArray("VoteVotes").length(); i++) {
                    game.steps.SaveStepsVoteCart(room.getJSONArray("VoteVotes").getJSONObject(i));
                }
                break;
            case 4:
                for (int i = 0; i < room.getJSONArray("MonologMessages").length(); i++) {
                    game.game.NewMessage(room.getJSONArray("MonologMessages").getJSONObject(i));
                }
                game.game.GolosovanieAfterBalagan();
                for (int i = 0; i < room.getJSONArray("GolosVotes").length(); i++) {
                    game.game.NewGolos(room.getJSONArray("GolosVotes").getJSONObject(i));
                }
                for (int i = 0; i < room.getJSONArray("VoteVotes").length(); i++) {
                    game.steps.SaveStepsVoteCart(room.getJSONArray("VoteVotes").getJSONObject(i));
                }
                break;
            case 3:
                for (int i = 0; i < room.getJSONArray("MonologMessages").length(); i++) {
                    game.game.NewMessage(room.getJSONArray("MonologMessages").getJSONObject(i));
                }
                break;
        }

    }

    /**
     * Removes one dead role from the role counters, keyed by the same code getMafia() returns.
     * When game_style is nonzero only the *_real counter changes; when it is 0 both the visible
     * and real counters change. Mafia (1) decrements a count, twoface (9) resets to 0, and the
     * others clear a boolean. Codes with no case, such as 2 or 8, change nothing.
     */
    public void MinusRole(int role) {

        switch (role) {

            case 1:
                if (Setting.game_style != 0) {
                    Setting.numberMafia_real--;
                } else {
                    Setting.numberMafia--;
                    Setting.numberMafia_real--;
                }
                break;
            case 3:
                if (Setting.game_style != 0) {
                    Setting.med_real = false;
                } else {
                    Setting.med = false;
                    Setting.med_real = false;
                }
                break;
            case 4:
                if (Setting.game_style != 0) {
                    Setting.sherif_real = false;
                } else {
                    Setting.sherif = false;
                    Setting.sherif_real = false;
                }
                break;
            case 5:
                if (Setting.game_style != 0) {
                    Setting.maniac_real = false;
                } else {
                    Setting.maniac = false;
                    Setting.maniac_real = false;
                }
                break;
            case 9:
                if (Setting.game_style != 0) {
                    Setting.twoface_real = 0;
                } else {
                    Setting.twoface = 0;
                    Setting.twoface_real = 0;
                }
                break;
            case 10:
                if (Setting.game_style != 0) {
                    Setting.vor_real = false;
                } else {
                    Setting.vor = false;
                    Setting.vor_real = false;
                }
                break;
            case 6:
                if (Setting.game_style != 0) {
                    Setting.don_real = false;
                } else {
                    Setting.don = false;
                    Setting.don_real = false;
                }
                break;
            case 7:
                if (Setting.game_style != 0) {
                    Setting.putana_real = false;
                } else {
                    Setting.putana = false;
                    Setting.putana_real = false;
                }
                break;
        }
    }
}
