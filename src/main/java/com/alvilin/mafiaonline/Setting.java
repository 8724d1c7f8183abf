/*
 * Holds the game's configuration and round state in static fields that any class can read and
 * change: player and mafia counts, the stage counter EtapIgri, the round number, role switches,
 * the list of player cards and per-player JSON arrays. Role switches come in three groups: the
 * configured ones, the _real ones and the _save copies kept for the next round. restart clears the
 * configured and _real switches, save copies configured values into the _save group, and getMe
 * finds a player's card in carts by name.
 */
package com.alvilin.mafiaonline;

import java.util.ArrayList;

import org.json.JSONArray;

public class Setting {

    public static int numberPlayer = 5;
    public static int numberMafia = 1;
    /**
     * Current stage number, starting at 1; Steps replays buffered messages only when it equals
     * stages such as 3, 4, 5 or 8.
     */
    public static int EtapIgri = 1;
    public static int oldEtap = 0;
    public static int Round = 2;
    public static int MafiaTold = 0;

    public static boolean med = false;
    public static boolean bessmert = false;
    public static boolean sherif = false;
    public static boolean maniac = false;
    public static boolean don = false;
    public static int twoface = 0;
    public static boolean putana = false;
    public static boolean vor = false;

    //дополнительные
    public static boolean kart = true;
    public static boolean help = false;
    public static int game_style = 0;
    public static boolean maniacWithBandage = false;

    // Реальное кол-во ролей
    public static boolean med_real = false;
    public static boolean bessmert_real = false;
    public static boolean sherif_real = false;
    public static boolean maniac_real = false;
    public static boolean don_real = false;
    public static boolean putana_real = false;
    public static boolean vor_real = false;
    public static int numberMafia_real = 1;
    public static int twoface_real = 0;

    public static int KoefMMR = 1;

    // Запомнить состав ролей для следующего раунда
    public static boolean med_save = false;
    public static boolean sherif_save = false;
    public static boolean maniac_save = false;
    public static boolean don_save = false;
    public static boolean putana_save = false;
    public static boolean bessmert_save = false;
    public static int twoface_save = 0;
    public static int numberMafia_save;

    public static ArrayList<RectCart> carts;

    public static JSONArray PlayersName;
    public static JSONArray PlayersRole;
    public static JSONArray PlayersMMR;
    public static JSONArray PlayersHat;
    public static JSONArray PlayersMedal;
    public static JSONArray PlayersPercentWin;
    public static JSONArray PlayersLike;
    public static JSONArray PlayersDisLike;
    public static JSONArray PlayersVip;
    public static JSONArray PlayersSkinShirt;
    public static JSONArray PlayersSkinRole;

    public static String ResultOfEnd = "notEnd";

    static boolean inGame;
    public static boolean inPause = false;


    /**
     * Returns the first card whose full name matches, or null when none does; carts must be
     * assigned before this is called.
     */
    public static RectCart getMe(String FullName) {
        for (RectCart cart : Setting.carts) {
            if (cart.getFullName().equals(FullName)) {
                return cart;
            }

        }
        return null;
    }

    /**
     * Synchronized on the Setting class together with setEtap, so concurrent increments and
     * assignments of the stage don't interleave.
     */
    public synchronized static void nextEtap() {
        EtapIgri++;
    }

    /**
     * Leaves numberMafia, the _save copies and the extra options unchanged.
     */
    public static void restart() {
        med = false;
        med_real = false;
        bessmert = false;
        bessmert_real = false;
        sherif = false;
        sherif_real = false;
        maniac = false;
        maniac_real = false;
        don = false;
        don_real = false;
        putana = false;
        putana_real = false;
        vor = false;
        vor_real = false;
        twoface = 0;
        twoface_real = 0;
    }

    /**
     * vor has no _save field, so it is not copied here.
     */
    public static void save() {
        med_save = med;
        sherif_save = sherif;
        maniac_save = maniac;
        don_save = don;
        putana_save = putana;
        bessmert_save = bessmert;
        numberMafia_save = numberMafia;
        twoface_save = twoface;
    }

    public synchronized static void setEtap(int etap) {
        EtapIgri = etap;
    }

    public static void setRound(int round) {
        Round = round;
    }

}
