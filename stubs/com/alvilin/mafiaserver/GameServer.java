// Stand-in for the game's online server (a socket.io 1.x/2.x server, engine.io 3), for play and tests on
// this machine. Accounts and rooms live in memory only; the game's rules stay in the client.
package com.alvilin.mafiaserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Client -> server (one JSON object each): Login {login, password, version}; Createlogin {login, password, mail,
 * FirstMoney, FirstMMR}; SendPassToMail {login}; FastStart {login "[Я]", version}. Further events (DESIGN.md,
 * gaps/connection-and-server.md section 2) are added with {@link #on}. Search and parties (AddSearcher, InviteToParty
 * {name, friend, partyName}, AcceptInviteToParty, LeaveParty ...): {@link Matchmaking}.
 * <p>
 * Server -> client (one JSON object each; Connection.cofigSocketEvents holds one handler per name):
 * <ul>
 * <li>LoginOK: the account, keys named like RoomsScreen's fields: Name, MMR, MMRclassic (-1 = no classic
 *     ticket), XYZ (coins), VIP, numberOfOpinion, MyFriends ("a|b"), colorNick, mail, LastSpeech,
 *     NormPotionCount, VipPotionCount. Account: the same keys, an account refresh (e.g. after a purchase).</li>
 * <li>LoginErr {code, text}: MainMenuScreen.Err_login codes (1 bad login, 2 login taken, 4 old version,
 *     5 text, 7 online, 11 no room, 12 no such login, 13 no e-mail, 14 password sent). AkkCreated {}.</li>
 * <li>RoomJoined: a room: id, Mod (0 = WaitPlayers, else classic), numberPlayers (size), numberPlayersInRoom,
 *     numberMafia, med, sherif, maniac, don, putana, vor, bessmert (booleans), twoface (0/1), game_style
 *     (0/1/2), Incognito, GolosProtiv, maniacWithBandage (booleans).</li>
 * <li>UpdateRoom {type, data, name}: WaitPlayers.updateRoom(type, data) / WaitClassic.updateRoom(type, data,
 *     name); data of type 2 holds the getSettingOfPlayers arrays. LeftRoom {}: back to the lobby (or menu).</li>
 * <li>Relayed as sent, under the client's own event name: SendMessage, SendMessageBalagan, SendMessageMafii,
 *     SendMessageAfterEnd, SendMessageWait, SendMessageParty, SendMessageSearchers, LastSpeech, Golosovanie,
 *     VoteCart, VoteMafia, NightAct, AdminToAll, AdminToRoom {text}.</li>
 * <li>EmulateTimer {}; PlayerBot {name, bot}; Top {top [{login, mmr}], classic [{login, mmrClassic}], rank};
 *     SearchStarted {averageTime}; SearchersCount {count}; SearchStopped {}; InviteToParty {name, partyName};
 *     PartyUpdate {players [{partyName, role, skin, name}], myrole}; PartyLeft {name}; PartyRole {name, role,
 *     skin}; OfferReturn {id}; RoomState (ReturnToRoom's snapshot); ReturnErr {}; ColorNickResult {result,
 *     color}; ChangeNickResult {result}; ChestOK {}.</li>
 * </ul>
 */
public class GameServer {
    public interface Handler { void on(SocketIOClient c, Map<String, Object> d) throws Exception; }

    public final SocketIOServer io;
    /** The lobby's events and the running games players may return to. */
    public final Lobby lobby;
    /** The client version below which Login and FastStart answer error 4. */
    public String version = setting("mafia.version", "MAFIA_VERSION", "1.0");
    public final Map<String, Map<String, Object>> accounts = new HashMap<>();
    final Map<String, UUID> online = new HashMap<>();
    final List<Room> rooms = new ArrayList<>();
    int lastRoom;

    public static class Room {
        public final Map<String, Object> info = new LinkedHashMap<>();
        public final List<String> names = new ArrayList<>();
        public final List<SocketIOClient> clients = new ArrayList<>(); // null = a seat without a client
    }

    public GameServer(int port) {
        Configuration config = new Configuration();
        config.setHostname(setting("mafia.host", "MAFIA_HOST", "127.0.0.1"));
        config.setPort(port);
        io = new SocketIOServer(config);
        new Matchmaking(this);
        on("Login", this::login);
        on("Createlogin", this::createLogin);
        on("SendPassToMail", this::sendPassToMail);
        on("FastStart", this::fastStart);
        lobby = new Lobby(this);
        io.addDisconnectListener(c -> {
            synchronized (this) {
                online.values().remove(c.getSessionId());
                rooms.removeIf(r -> r.clients.contains(c));
            }
        });
    }

    /** Routes one client event to its handler; handlers run one at a time. */
    @SuppressWarnings("unchecked")
    public void on(String event, Handler h) {
        io.addEventListener(event, Map.class, (c, d, ack) -> {
            synchronized (this) {
                h.on(c, d);
            }
        });
    }

    static String setting(String property, String env, String fallback) {
        return System.getProperty(property, System.getenv().getOrDefault(env, fallback));
    }

    static void err(SocketIOClient c, int code) {
        c.sendEvent("LoginErr", Map.of("code", code));
    }

    boolean old(Object clientVersion) {
        String[] a = String.valueOf(clientVersion).split("\\."), b = version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static int number(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** Creates an account as Createlogin does; true when the login was free. */
    public synchronized boolean addAccount(String login, String password, String mail, int money, int mmr) {
        if (accounts.containsKey(login)) return false;
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("Name", login);
        a.put("MMR", mmr);
        a.put("MMRclassic", -1);
        a.put("XYZ", 100 + money);
        a.put("VIP", 0);
        a.put("numberOfOpinion", 5);
        a.put("MyFriends", "");
        a.put("colorNick", "");
        a.put("mail", mail);
        a.put("LastSpeech", 0);
        a.put("NormPotionCount", 0);
        a.put("VipPotionCount", 0);
        a.put("password", password);
        Lobby.newAccount(a);
        accounts.put(login, a);
        return true;
    }

    /** The account as the client sees it (no password). */
    public Map<String, Object> account(String login) {
        Map<String, Object> a = new LinkedHashMap<>(accounts.get(login));
        a.remove("password");
        return a;
    }

    void login(SocketIOClient c, Map<String, Object> d) {
        String login = (String) d.get("login");
        Map<String, Object> a = accounts.get(login);
        UUID session = online.get(login);
        if (old(d.get("version"))) err(c, 4);
        else if (a == null || !a.get("password").equals(d.get("password"))) err(c, 1);
        else if (session != null && !session.equals(c.getSessionId())) err(c, 7);
        else {
            online.put(login, c.getSessionId());
            c.sendEvent("LoginOK", account(login));
        }
    }

    void createLogin(SocketIOClient c, Map<String, Object> d) {
        if (addAccount((String) d.get("login"), (String) d.get("password"), (String) d.get("mail"),
                ((Number) d.getOrDefault("FirstMoney", 0)).intValue(), ((Number) d.getOrDefault("FirstMMR", 0)).intValue()))
            c.sendEvent("AkkCreated", Map.of());
        else err(c, 2);
    }

    /** The stand-in sends no mail; it answers as if it had. */
    void sendPassToMail(SocketIOClient c, Map<String, Object> d) {
        Map<String, Object> a = accounts.get(d.get("login"));
        err(c, a == null ? 12 : "".equals(a.get("mail")) || a.get("mail") == null ? 13 : 14);
    }

    /** The guest "[Я]" joins an open quick room (Mod 0) without another guest, or a new one. */
    void fastStart(SocketIOClient c, Map<String, Object> d) {
        if (old(d.get("version"))) {
            err(c, 4);
            return;
        }
        Room room = rooms.stream().filter(r -> (int) r.info.get("Mod") == 0
                && r.names.size() < (int) r.info.get("numberPlayers")
                && r.names.stream().noneMatch(n -> n.startsWith("["))).findFirst().orElseGet(this::quickRoom);
        join(c, (String) d.get("login"), room);
    }

    Room quickRoom() {
        Room r = new Room();
        r.info.put("id", "Q" + ++lastRoom);
        r.info.put("Mod", 0);
        r.info.put("numberPlayers", 5);
        r.info.put("numberMafia", 1);
        for (String role : new String[]{"med", "sherif"}) r.info.put(role, true);
        for (String role : new String[]{"maniac", "don", "putana", "vor", "bessmert", "Incognito", "GolosProtiv",
                "maniacWithBandage"}) r.info.put(role, false);
        r.info.put("twoface", 0);
        r.info.put("game_style", 0);
        rooms.add(r);
        return r;
    }

    /** Seats a client in a room: RoomJoined to it, UpdateRoom type 1 to the others there. */
    public void join(SocketIOClient c, String name, Room r) {
        String id = (String) r.info.get("id");
        r.names.add(name);
        r.clients.add(c);
        r.info.put("numberPlayersInRoom", r.names.size());
        io.getRoomOperations(id).sendEvent("UpdateRoom", Map.of("type", 1, "name", name));
        c.joinRoom(id);
        c.sendEvent("RoomJoined", r.info);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(setting("mafia.port", "MAFIA_PORT", "3000"));
        new GameServer(port).io.start();
        System.out.println("Game server stand-in on port " + port);
    }
}
