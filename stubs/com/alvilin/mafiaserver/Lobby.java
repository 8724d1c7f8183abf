// Stand-in for the game server's lobby part (with GameServer): top, nick and colour, e-mail, chests, daily
// tasks, likes, friends, purchases. Accounts keep what they are told; keys are named like RoomsScreen's fields.
package com.alvilin.mafiaserver;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Client -> server: Top (no argument); ChangeNick {name, Newname}; ColorNick {name, color}; AddEmail {name, mail};
 * RewardFromChest [name, "type", T, "count", N, ...]; RewardTask {RewardType, RewardCount, name}; UpdateTask
 * {name, Tasks}; Like / DisLike {FromPlayer, ToPlayer}; InviteFriendship {friend, name}; AcceptFriendship {name,
 * friend}; MessageToFriend {name, friend, message}; Purchase {name, money (the product's code), token, productId, sku};
 * PurchaseFileDelete {name, money} (the client dropped its local file of that purchase).
 * <p>
 * Server -> client: Top {top [{login, mmr}], classic [{login, mmrClassic}], rank}; ChangeNickResult {result: 1 changed,
 * 0 taken}; ColorNickResult {result, color}; ChestOK {}; InviteFriendship {name}; MessageFromFriend {name, message};
 * PurchaseOK {money, productId} (a purchase credited); Account (the account, after a friendship or a purchase);
 * OfferReturn {id} at login; RoomState (the snapshot) or ReturnErr {} for ReturnToRoom {name, room}. At login the
 * account also holds Tasks ("IIDD|" per task), NewTasks (shown once) and AlotofDislike (10 or more dislikes, shown once).
 */
public class Lobby {
    static final Map<String, String> COLORS = Map.of("fr", "[#D4161F]", "fg", "[#42f445]", "fb", "[#4889FE]",
            "fy", "[#fe48b7]", "fu", "[#48fcfe]", "fp", "[#b320ce]");
    static final String[] HATS = {"", "HatGopnikBuy", "HatPolosBuy", "HatSantaBuy", "HatBabyBuy", "HatAmericaBuy",
            "HatCrownBuy", "HatPirateBuy", "HatWitchBuy", "HatSambreroBuy"};
    static final String[] CARDS = {"", "Mafia", "Mirn", "Med", "Sherif", "Maniac", "Don", "Putana", "Bessmert", "TwoFace"};
    static final String[] CAT = {"", "CatMafia.png", "CatMirn.png", "CatDoctor.png", "CatSherif.png", "CatManiac.png",
            "CatDon.png", "CatPutana.png", "CatBessmert.png", "CatTwoFace.png"};

    final GameServer s;
    /** Running games by room id, each as ReturnToRoom's snapshot (the RoomState keys); a player
     * seated in one (NamePlayers) is offered to return to it at login. */
    public final Map<String, Map<String, Object>> games = new HashMap<>();
    /** Store purchase tokens already credited. The stand-in cannot ask the store about a token; it takes the client's. */
    public final Set<String> tokens = new HashSet<>();
    /** Purchases credited whose "PurchaseFileDelete" hasn't come, as "name|money". */
    public final Set<String> credited = new HashSet<>();

    @SuppressWarnings("unchecked")
    Lobby(GameServer server) {
        s = server;
        s.on("Login", (c, d) -> {
            Map<String, Object> a = s.accounts.get(d.get("login"));
            if (a != null && c.getSessionId().equals(s.online.get(d.get("login")))) {
                a.put("NewTasks", 0);
                a.put("AlotofDislike", 0);
                for (Map<String, Object> g : games.values())
                    if (((List<?>) g.get("NamePlayers")).contains(d.get("login"))) c.sendEvent("OfferReturn", Map.of("id", g.get("id")));
            }
        });
        s.on("ReturnToRoom", (c, d) -> {
            Map<String, Object> g = games.get(d.get("room"));
            int seat = g == null ? -1 : ((List<?>) g.get("NamePlayers")).indexOf(d.get("name"));
            if (seat < 0) {
                c.sendEvent("ReturnErr", Map.of());
                return;
            }
            s.back(c, g, seat);
        });
        s.on("Top", (c, d) -> {
            List<Map<String, Object>> all = new ArrayList<>(s.accounts.values());
            all.sort(Comparator.comparingInt(a -> -(int) a.get("MMR")));
            List<Map<String, Object>> top = new ArrayList<>(), classic = new ArrayList<>();
            int rank = 0;
            for (Map<String, Object> a : all) {
                top.add(Map.of("login", a.get("Name"), "mmr", a.get("MMR")));
                classic.add(Map.of("login", a.get("Name"), "mmrClassic", a.get("MMRclassic")));
                if (c.getSessionId().equals(s.online.get(a.get("Name")))) rank = top.size();
            }
            c.sendEvent("Top", Map.of("top", top, "classic", classic, "rank", rank));
        });
        s.on("ChangeNick", (c, d) -> {
            String name = (String) d.get("name"), nick = (String) d.get("Newname");
            Map<String, Object> a = s.accounts.get(name);
            if (a == null || s.accounts.containsKey(nick)) {
                c.sendEvent("ChangeNickResult", Map.of("result", 0));
                return;
            }
            s.accounts.put(nick, s.accounts.remove(name));
            a.put("Name", nick);
            a.put("ChangeNick", 0);
            s.online.put(nick, s.online.remove(name));
            c.sendEvent("ChangeNickResult", Map.of("result", 1));
        });
        s.on("ColorNick", (c, d) -> {
            String color = (String) d.get("color");
            Map<String, Object> a = s.accounts.get(d.get("name"));
            boolean ok = a != null && COLORS.containsKey(color);
            if (ok) {
                a.put("colorNick", COLORS.get(color));
                a.put("ColorNick", 0);
            }
            c.sendEvent("ColorNickResult", Map.of("result", ok ? 1 : 0, "color", color));
        });
        s.on("AddEmail", (c, d) -> account(d.get("name")).put("mail", d.get("mail")));
        s.io.addEventListener("RewardFromChest", List.class, (c, d, ack) -> {
            synchronized (s) {
                Map<String, Object> a = account(d.get(0));
                add(a, "Chest", -1);
                for (int i = 1; i + 3 < d.size(); i += 4) chest(a, (String) d.get(i + 1), ((Number) d.get(i + 3)).intValue());
                c.sendEvent("ChestOK", Map.of());
            }
        });
        s.on("RewardTask", (c, d) -> {
            Map<String, Object> a = account(d.get("name"));
            int count = ((Number) d.get("RewardCount")).intValue();
            switch (String.valueOf(d.get("RewardType"))) {
                case "Money": add(a, "XYZ", count); break;
                case "Potion": add(a, "NormPotionCount", 1); break;
                case "PotionVip": add(a, "VipPotionCount", 1); break;
                default: add(a, "LastSpeech", 1);
            }
        });
        s.on("UpdateTask", (c, d) -> account(d.get("name")).put("Tasks", d.get("Tasks")));
        for (String opinion : new String[]{"Like", "DisLike"}) {
            s.on(opinion, (c, d) -> {
                Map<String, Object> to = account(d.get("ToPlayer"));
                add(account(d.get("FromPlayer")), "numberOfOpinion", -1);
                if (add(to, opinion, 1) >= 10 && opinion.equals("DisLike")) to.put("AlotofDislike", to.get("DisLike"));
            });
        }
        s.on("InviteFriendship", (c, d) -> send(d.get("friend"), "InviteFriendship", Map.of("name", d.get("name"))));
        s.on("AcceptFriendship", (c, d) -> {
            Object name = d.get("name"), friend = d.get("friend");
            for (Object[] pair : new Object[][]{{name, friend}, {friend, name}}) {
                Map<String, Object> a = account(pair[0]);
                String friends = (String) a.get("MyFriends");
                a.put("MyFriends", friends.isEmpty() ? pair[1] : friends + "|" + pair[1]);
                send(pair[0], "Account", s.account((String) pair[0]));
            }
        });
        s.on("Purchase", (c, d) -> {
            // A store token credits once. A purchase sent again (token "checkPurchase" from a local file, "w" from
            // a restore) credits only when no credited one of it waits for its PurchaseFileDelete.
            Map<String, Object> a = s.accounts.get(d.get("name"));
            if (a == null) return;
            int money = ((Number) d.get("money")).intValue();
            String token = String.valueOf(d.get("token"));
            boolean again = token.equals("w") || token.equals("checkPurchase");
            boolean waiting = !credited.add(d.get("name") + "|" + money);
            if (again ? !waiting : tokens.add(token)) switch (money) {
                case 777: a.put("VIP", 2); break;   // the game master: VIP 2 opens the player info in game
                case 888: add(a, "Chest", 1); break;
                case 889: add(a, "Chest", 5); break;
                case 898: add(a, "Chest", 10); break;
                case 900: add(a, "ColorNick", 1); break;
                case 901: add(a, "ChangeNick", 1); break;
                default: add(a, "XYZ", money);   // coins: 100, 250, 400, 600, 1000, 1350
            }
            c.sendEvent("PurchaseOK", Map.of("money", money, "productId", d.get("productId")));
            c.sendEvent("Account", s.account((String) a.get("Name")));
        });
        s.on("PurchaseFileDelete", (c, d) -> credited.remove(d.get("name") + "|" + d.get("money")));
        s.on("MessageToFriend", (c, d) -> send(d.get("friend"), "MessageFromFriend",
                Map.of("name", d.get("name"), "message", d.get("message"))));
    }

    /** What a new account owns in the lobby: three new daily tasks, nothing else. */
    static void newAccount(Map<String, Object> a) {
        for (String key : new String[]{"Chest", "ChangeNick", "ColorNick", "AlotofDislike", "Like", "DisLike", "VorBuy"})
            a.put(key, 0);
        for (int i = 1; i < CARDS.length; i++) a.put(CARDS[i] + "Buy", 0);
        for (int i = 1; i < HATS.length; i++) a.put(HATS[i], false);
        for (String key : new String[]{"PasswordBuy", "SeeRang", "SuperAccessToClassic"}) a.put(key, false);
        a.put("Skins", new ArrayList<String>());
        a.put("Tasks", "0100|0800|2000|");
        a.put("NewTasks", 3);
    }

    public boolean online(Object name) {
        return s.online.containsKey(name);
    }

    Map<String, Object> account(Object name) {
        return s.accounts.getOrDefault(name, new LinkedHashMap<>());
    }

    static int add(Map<String, Object> a, String key, int n) {
        int v = ((Number) a.getOrDefault(key, 0)).intValue() + n;
        a.put(key, v);
        return v;
    }

    /** A chest reward as ChestReward.acceptReward applies it on the client. */
    @SuppressWarnings("unchecked")
    static void chest(Map<String, Object> a, String type, int count) {
        List<String> skins = (List<String>) a.computeIfAbsent("Skins", k -> new ArrayList<String>());
        switch (type) {
            case "Potion": add(a, "NormPotionCount", 1); break;
            case "VipPotion": add(a, "VipPotionCount", 1); break;
            case "LastSpeech": add(a, "LastSpeech", 1); break;
            case "Money": add(a, "XYZ", count); break;
            case "Ticket": a.put("MMRclassic", 0); break;
            case "VipTicket":
                add(a, "MMRclassic", 1);
                a.put("SuperAccessToClassic", true);
                break;
            case "Role": add(a, "VorBuy", 1); break;
            case "Shirt": skins.add("cCart.png"); break;
            case "Password": a.put("PasswordBuy", true); break;
            case "SeeRang": a.put("SeeRang", true); break;
            case "Hat": a.put(HATS[count], true); break;
            case "Cart":
                add(a, CARDS[count] + "Buy", 10);
                skins.add(CAT[count]);
                break;
        }
    }

    /** To the client of an online player, if any. */
    void send(Object name, String event, Object data) {
        UUID id = s.online.get(name);
        SocketIOClient c = id == null ? null : s.io.getClient(id);
        if (c != null) c.sendEvent(event, data);
    }
}
