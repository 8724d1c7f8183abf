// Stand-in for the game's online server (a socket.io 1.x/2.x server, engine.io 3), for play and tests on
// this machine. Accounts and rooms live in memory only; the game's rules stay in the client.
package com.alvilin.mafiaserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Client -> server (one JSON object each): Login {login, password, version}; Createlogin {login, password, mail,
 * FirstMoney, FirstMMR}; SendPassToMail {login}; FastStart {login "[Я]", version}; JoinServer {RoomsScreen.makeJsonToJoin,
 * id}: a listed classic room. Further events (the game round's, below, and the lobby's in {@link Lobby}) are added
 * with {@link #on}. Search and parties (AddSearcher, InviteToParty
 * {name, friend, partyName}, AcceptInviteToParty, LeaveParty ...): {@link Matchmaking}.
 * <p>
 * Server -> client (one JSON object each; Connection.config holds one handler per name):
 * <ul>
 * <li>LoginOK: the account, keys named like RoomsScreen's fields: Name, MMR, MMRclassic (-1 = no classic
 *     ticket), XYZ (coins), VIP, numberOfOpinion, MyFriends ("a|b"), colorNick, mail, LastSpeech,
 *     NormPotionCount, VipPotionCount. Account: the same keys, an account refresh (e.g. after a purchase).</li>
 * <li>LoginErr {code, text}: MainMenuScreen.Err_login codes (1 bad login, 2 login taken, 4 old version,
 *     5 text, 7 online, 11 no room, 12 no such login, 13 no e-mail, 14 password sent). AkkCreated {}.</li>
 * <li>RoomJoined: a room: id, Mod (0 = WaitPlayers, else classic), numberPlayers (size), numberPlayersInRoom,
 *     numberMafia, med, sherif, maniac, don, putana, vor, bessmert (booleans), twoface (0/1), game_style
 *     (0/1/2), Incognito, GolosProtiv, maniacWithBandage (booleans), names (the seated players, the joiner last).
 *     JoinErr {code, text}: a refused JoinServer (1 no classic ticket, 2 the room is full or gone). Servers: the
 *     open classic rooms, see {@link #servers}.</li>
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
    final Matchmaking matchmaking;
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
        /** Join data by name (role, MMR, skin, shirt as in RoomsScreen.makeJsonToJoin); role 2 when absent. */
        public final Map<String, Map<String, Object>> joined = new HashMap<>();
        final List<Integer> roles = new ArrayList<>(), order = new ArrayList<>(), candidates = new ArrayList<>();
        /** The stage's moves made so far, as event name + seat. */
        final Set<String> moved = new HashSet<>();
        boolean[] dead;
        String phase = "wait";
        int ready, turn, replies, cartCount;
        int[] votes, cartVotes = new int[4];
        boolean filling;
        /** The players' arrays of UpdateRoom 2; the running game's snapshot (in lobby.games). */
        Map<String, Object> players, state;
    }

    public GameServer(int port) {
        Configuration config = new Configuration();
        config.setHostname(setting("mafia.host", "MAFIA_HOST", "127.0.0.1"));
        config.setPort(port);
        io = new SocketIOServer(config);
        matchmaking = new Matchmaking(this);
        on("Login", this::login);
        on("Createlogin", this::createLogin);
        on("SendPassToMail", this::sendPassToMail);
        on("FastStart", this::fastStart);
        on("JoinServer", this::joinServer);
        lobby = new Lobby(this);
        inGame();
        io.addDisconnectListener(c -> {
            synchronized (this) {
                online.values().remove(c.getSessionId());
                leave(c, false);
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
            servers();
            matchmaking.counts();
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
                && r.names.stream().noneMatch(n -> n.startsWith("["))).findFirst().orElseGet(() -> modes(quickRoom(), d));
        join(c, (String) d.get("login"), room);
    }

    public Room quickRoom() {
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
        Map<String, Object> joined = new LinkedHashMap<>(r.info); // a copy: it is sent after later joins change info
        joined.put("names", new ArrayList<>(r.names));
        c.sendEvent("RoomJoined", joined);
        seated(r);
        servers();
    }

    /** A classic room seats a ticket's holder (MMRclassic >= 0 in the account) while it waits for players. */
    void joinServer(SocketIOClient c, Map<String, Object> d) {
        Room r = rooms.stream().filter(x -> x.info.get("id").equals(d.get("id"))).findFirst().orElse(null);
        Map<String, Object> a = accounts.get(d.get("name"));
        if (a == null || num(a.get("MMRclassic")) < 0) c.sendEvent("JoinErr", Map.of("code", 1, "text", "Нужен билет на классику"));
        else if (r == null || !open(r)) c.sendEvent("JoinErr", Map.of("code", 2, "text", "Комната уже заполнена"));
        else {
            r.joined.put((String) d.get("name"), d);
            join(c, (String) d.get("name"), r);
        }
    }

    boolean open(Room r) {
        return num(r.info.get("Mod")) != 0 && r.phase.equals("wait") && r.names.size() < size(r);
    }

    /** Servers {rooms [{id, names, numberPlayers}]}: the open classic rooms, to every client; one is kept open. */
    void servers() {
        if (rooms.stream().noneMatch(this::open)) classicRoom();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room r : rooms) if (open(r)) list.add(Map.of("id", id(r), "names", new ArrayList<>(r.names), "numberPlayers", size(r)));
        io.getBroadcastOperations().sendEvent("Servers", Map.of("rooms", list));
    }

    // ---- Waiting rooms and the game round. Seats without a client are bots: the server makes
    // their moves (monolog, day vote, tie vote, mafia vote, night act) as a client would send them, in turn;
    // each client's rules (Steps, MenuCart.Bot) apply them. ----

    /** Seconds a room waits for players before bots take its empty seats. */
    public int botWait = Integer.parseInt(setting("mafia.botWait", "MAFIA_BOT_WAIT", "20"));
    /** Milliseconds a bot takes for a move. */
    public int botDelay = 1500;
    /** Seconds of free talk before the day vote (EmulateTimer); -1: the time the client asks for. */
    public int talk = -1;
    public final Random random = new Random();
    final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "bots");
        t.setDaemon(true);
        return t;
    });
    static final String[] SKINS = {"", "mafia.jpg", "mirn.jpg", "med.jpg", "sherif.jpg", "maniak.jpg", "don.jpg",
            "putana.jpg", "bessmert.jpg", "twoface.jpg", "VorI.png"};
    /** Setting.EtapIgri of each role's night act (index = role). */
    static final int[] NIGHT = {0, 0, 0, 16, 12, 10, 14, 18, 0, 91, 61};
    static final String[] BOTS = {"Иван", "Маша", "Петр", "Тоха", "Боря", "Катя", "Лена", "Олег", "Нина", "Гоша",
            "Вова", "Даша", "Юра", "Аня", "Женя", "Саша", "Дима", "Оля", "Рома", "Таня"};

    void inGame() {
        on("ReadyToStart", (c, d) -> {
            Room r = roomOf(c);
            if (r == null) return;
            io.getRoomOperations(id(r)).sendEvent("UpdateRoom", Map.of("type", 3, "name", r.names.get(r.clients.indexOf(c))));
            if (++r.ready == humans(r) && r.names.size() == size(r)) {
                r.dead = new boolean[size(r)];
                started(r);
                day(r);
            }
        });
        on("LeaveServer", (c, d) -> leave(c, true));
        for (String e : new String[]{"SendMessageBalagan", "VoteMafia", "NightAct"}) on(e, (c, d) -> relay(c, e, d, c));
        for (String e : new String[]{"SendMessageMafii", "SendMessageAfterEnd", "SendMessageWait", "LastSpeech", "AdminToRoom"})
            on(e, (c, d) -> relay(c, e, d, null));
        on("AdminToAll", (c, d) -> io.getBroadcastOperations().sendEvent("AdminToAll", d));
        on("SendMessage", (c, d) -> {
            Room r = relay(c, "SendMessage", d, c);
            if (r != null && r.phase.equals("day")) {
                r.turn++;
                step(r);
            }
        });
        on("Golosovanie", (c, d) -> {
            Room r = relay(c, "Golosovanie", d, c);
            if (r != null && r.phase.equals("vote")) vote(r, r.names.indexOf(d.get("PlayerName")));
        });
        on("VoteCart", (c, d) -> {
            Room r = relay(c, "VoteCart", d, c);
            if (r != null && r.phase.equals("tie") && !r.dead[r.clients.indexOf(c)]) cart(r, num(d.get("KazPomilRevote")));
        });
        on("EmulateTimer", (c, d) -> {
            Room r = roomOf(c);
            // Only the day's talk ends so: a client returning later (ReturnToRoom) replays the monologs and sends it again.
            if (r != null && (r.phase.equals("day") || r.phase.equals("talk"))) clock.schedule(() -> {
                synchronized (this) {
                    if (!r.clients.contains(c)) return;
                    c.sendEvent("EmulateTimer", Map.of());
                    r.replies++;
                    talked(r);
                }
            }, talk >= 0 ? talk : num(d.get("time")), TimeUnit.SECONDS);
        });
        on("DiePlayer", (c, d) -> {
            Room r = roomOf(c);
            if (r == null || r.dead == null) return;
            for (int i = 1; i <= 4; i++) if (d.get("Die" + i) != null) r.dead[num(d.get("Die" + i))] = true;
            died(r, num(d.get("etap")));
            if (num(d.get("etap")) == 5 && Arrays.asList("vote", "tie", "voted").contains(r.phase)) night(r);
            else if (num(d.get("etap")) == 20 && r.phase.equals("night")) day(r);
        });
        on("EndGame", (c, d) -> {
            Room r = roomOf(c);
            if (r != null) r.phase = "end";
            if (r != null) lobby.games.remove(id(r));
            // Each client ends its own game {room, team}: its account's MMR moves (a win +10, else -5, not below 0;
            // the sides as MyGame.makeResult has them) and the account goes back to it.
            String name = r == null ? null : r.names.get(r.clients.indexOf(c));
            if (!accounts.containsKey(name)) return;
            int role = r.roles.get(r.clients.indexOf(c));
            boolean won = num(d.get("team")) == (role == 1 || role == 6 || role == 9 ? 31 : role == 5 ? 32 : 30);
            accounts.get(name).put("MMR", Math.max(0, num(accounts.get(name).get("MMR")) + (won ? 10 : -5)));
            c.sendEvent("Account", account(name));
        });
    }

    /** The client a login is online with (null if none). */
    public SocketIOClient client(String login) {
        return online.containsKey(login) ? io.getClient(online.get(login)) : null;
    }

    static int num(Object o) {
        return ((Number) o).intValue();
    }

    static String id(Room r) {
        return (String) r.info.get("id");
    }

    static int size(Room r) {
        return num(r.info.get("numberPlayers"));
    }

    Room roomOf(SocketIOClient c) {
        return rooms.stream().filter(r -> r.clients.contains(c)).findFirst().orElse(null);
    }

    int humans(Room r) {
        return (int) r.clients.stream().filter(c -> c != null).count();
    }

    /** The room's events to its clients, but for {@code except} (null: to all of them). */
    Room relay(SocketIOClient c, String event, Map<String, Object> d, SocketIOClient except) {
        Room r = roomOf(c);
        if (r != null && except != null) io.getRoomOperations(id(r)).sendEvent(event, except, d);
        else if (r != null) io.getRoomOperations(id(r)).sendEvent(event, d);
        if (r != null) note(r, event, d);
        if (r != null) r.moved.add(event + r.clients.indexOf(c));
        return r;
    }

    /** A classic room (RoomsScreen.Mod 1, WaitClassic): ten seats, two mafia, don, sheriff; roles by the server. */
    public synchronized Room classicRoom() {
        Room r = quickRoom();
        r.info.put("id", "C" + lastRoom);
        r.info.put("Mod", 1);
        r.info.put("numberPlayers", 10);
        r.info.put("numberMafia", 2);
        r.info.put("med", false);
        r.info.put("don", true);
        return r;
    }

    /** Incognito and vote-against are chosen by whoever opens the room (Sett), for all of its players. */
    Room modes(Room r, Map<String, Object> d) {
        r.info.put("Incognito", Boolean.TRUE.equals(d.get("Incognito")));
        r.info.put("GolosProtiv", Boolean.TRUE.equals(d.get("GolosProtiv")));
        return r;
    }

    /** After a join: a full room starts its ready check, otherwise bots take the empty seats after botWait. */
    void seated(Room r) {
        if (r.names.size() >= size(r)) fill(r);
        else if (!r.filling) {
            r.filling = true;
            clock.schedule(() -> {
                synchronized (this) {
                    r.filling = false;
                    if (r.phase.equals("wait") && rooms.contains(r) && r.names.size() < size(r)) fill(r);
                }
            }, botWait, TimeUnit.SECONDS);
        }
    }

    /** Bots in the empty seats (UpdateRoom 1), the roles dealt (UpdateRoom 2), the bots ready (UpdateRoom 3). */
    void fill(Room r) {
        int n = size(r);
        for (String bot : BOTS) {
            if (r.names.size() < n && !r.names.contains(bot)) {
                r.names.add(bot);
                r.clients.add(null);
                io.getRoomOperations(id(r)).sendEvent("UpdateRoom", Map.of("type", 1, "name", bot));
            }
        }
        r.info.put("numberPlayersInRoom", n);
        List<Integer> pool = new ArrayList<>();
        for (int i = 0; i < num(r.info.get("numberMafia")); i++) pool.add(1);
        String[] flags = {"", "", "", "med", "sherif", "maniac", "don", "putana", "bessmert", "twoface", "vor"};
        for (int role = 3; role < flags.length; role++)
            if (Boolean.TRUE.equals(r.info.get(flags[role])) || Integer.valueOf(1).equals(r.info.get(flags[role]))) pool.add(role);
        while (pool.size() < n) pool.add(2);
        Integer[] seat = new Integer[n];
        for (int i = 0; i < n; i++) {
            if (r.clients.get(i) != null && num(r.info.get("Mod")) == 0) {
                seat[i] = num(r.joined.getOrDefault(r.names.get(i), Map.of()).getOrDefault("role", 2));
                if (!pool.remove(seat[i])) pool.remove((Integer) 2);
            }
        }
        Collections.shuffle(pool, random);
        r.roles.clear();
        for (int i = 0; i < n; i++) r.roles.add(seat[i] != null ? seat[i] : pool.remove(0));
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> mmr = new ArrayList<>(), zero = new ArrayList<>(), skins = new ArrayList<>(), shirts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, Object> j = r.joined.getOrDefault(r.names.get(i), Map.of());
            int role = r.roles.get(i);
            mmr.add(j.getOrDefault("MMR", 0));
            zero.add(0);
            skins.add(j.get("skin") != null && num(j.getOrDefault("role", 2)) == role ? j.get("skin") : SKINS[role]);
            shirts.add(j.getOrDefault("shirt", "Cart.jpg"));
        }
        data.put("NamePlayers", new ArrayList<>(r.names));
        data.put("RolePlayers", new ArrayList<>(r.roles));
        data.put("MMRPlayers", mmr);
        for (String k : new String[]{"HatPlayers", "MedalPlayers", "PercentWin", "VipPlayers", "LikePlayers", "DisLikePlayers"})
            data.put(k, zero);
        data.put("SkinRole", skins);
        data.put("SkinShirt", shirts);
        data.put("maniacWithBandage", r.info.get("maniacWithBandage"));
        io.getRoomOperations(id(r)).sendEvent("UpdateRoom", Map.of("type", 2, "data", data));
        r.players = data;
        for (int i = 0; i < n; i++)
            if (r.clients.get(i) == null) io.getRoomOperations(id(r)).sendEvent("UpdateRoom", Map.of("type", 3, "name", r.names.get(i)));
        servers();
    }

    /** LeaveServer or a lost connection: out of a waiting room, or a bot plays the seat in a running game. */
    void leave(SocketIOClient c, boolean answer) {
        Room r = roomOf(c);
        if (r == null) return;
        int i = r.clients.indexOf(c);
        String name = r.names.get(i);
        c.leaveRoom(id(r));
        if (r.phase.equals("wait")) {
            r.names.remove(i);
            r.clients.remove(i);
            r.ready = 0;
            r.info.put("numberPlayersInRoom", r.names.size());
            io.getRoomOperations(id(r)).sendEvent("UpdateRoom", Map.of("type", 0, "name", name));
            if (answer) c.sendEvent("LeftRoom", Map.of());
        } else {
            r.clients.set(i, null);
            if (r.state != null) seats(r).set(i, "");
            io.getRoomOperations(id(r)).sendEvent("PlayerBot", Map.of("name", name, "bot", true));
            step(r);
            talked(r);
            owed(r, i);
        }
        if (humans(r) == 0) lobby.games.remove(id(r));
        if (humans(r) == 0) rooms.remove(r);
        else if (r.phase.equals("wait")) seated(r);
        servers();
    }

    List<Integer> alive(Room r) {
        List<Integer> a = new ArrayList<>();
        for (int i = 0; i < r.dead.length; i++) if (!r.dead[i]) a.add(i);
        return a;
    }

    int any(Room r, List<Integer> seats, int not) {
        List<Integer> s = new ArrayList<>(seats);
        s.remove((Integer) not);
        return s.get(random.nextInt(s.size()));
    }

    /** The day: monologs in seat order from the first living seat. */
    void day(Room r) {
        r.phase = "day";
        stage(r, 3, "MonologMessages", "GolosVotes", "VoteVotes");
        r.order.clear();
        r.order.addAll(alive(r));
        r.turn = 0;
        r.replies = 0;
        step(r);
    }

    /** The next turn of a monolog or vote: a bot moves after botDelay; a player's move comes from its client. */
    void step(Room r) {
        if (!r.phase.equals("day") && !r.phase.equals("vote")) return;
        if (r.turn >= r.order.size()) {
            if (r.phase.equals("day")) r.phase = "talk";
            return;
        }
        int seat = r.order.get(r.turn), turn = r.turn;
        String phase = r.phase, name = r.names.get(seat);
        if (played(r, seat)) later(() -> {
            if (!r.phase.equals(phase) || r.turn != turn || !played(r, seat)) return;
            if (phase.equals("vote")) {
                int target = any(r, r.candidates.isEmpty() ? alive(r) : r.candidates, seat);
                move(r, "Golosovanie", Map.of("room", id(r), "PlayerName", r.names.get(target)));
                vote(r, target);
            } else {
                boolean incognito = Boolean.TRUE.equals(r.info.get("Incognito"));
                move(r, "SendMessage", Map.of("room", id(r), "message", "...",
                        "author", incognito ? "" + (seat + 1) : name, "colorNick", incognito ? "[#ffff80]" : "",
                        "PlayerName", name, "Bot", true));
                r.turn++;
                step(r);
            }
        });
    }

    void later(Runnable move) {
        clock.schedule(() -> {
            synchronized (this) {
                move.run();
            }
        }, botDelay, TimeUnit.MILLISECONDS);
    }

    /** Every client's free talk is over: the day vote. */
    void talked(Room r) {
        if (!r.phase.equals("talk") || r.replies < humans(r)) return;
        r.candidates.clear();
        ballot(r);
    }

    void ballot(Room r) {
        r.phase = "vote";
        stage(r, 4, "GolosVotes", "VoteVotes");
        r.order.clear();
        r.order.addAll(alive(r));
        r.turn = 0;
        r.votes = new int[size(r)];
        step(r);
    }

    /** One day vote; a vote for a non-candidate in a revote counts for the first candidate, as MyGame.NewGolos does. */
    void vote(Room r, int target) {
        if (!r.candidates.isEmpty() && !r.candidates.contains(target)) target = r.candidates.get(0);
        r.votes[target]++;
        r.turn++;
        if (r.turn < r.order.size()) {
            step(r);
            return;
        }
        int max = Arrays.stream(r.votes).max().getAsInt();
        r.candidates.clear();
        for (int i = 0; i < r.votes.length; i++) if (r.votes[i] == max) r.candidates.add(i);
        if (r.candidates.size() < 2) {
            r.phase = "voted";
            stage(r, 5);
            return;
        }
        // A tie (VoteCart): execute all 1, pardon 2, revote 3; bots choose at random.
        r.phase = "tie";
        stage(r, 5, "VoteVotes");
        r.cartVotes = new int[4];
        r.cartCount = 0;
        for (int seat : alive(r)) if (r.clients.get(seat) == null) owed(r, seat);
    }

    void cart(Room r, int code) {
        r.cartVotes[code]++;
        if (++r.cartCount < alive(r).size()) return;
        if (r.cartVotes[3] > r.cartVotes[1] && r.cartVotes[3] > r.cartVotes[2]) ballot(r);
        else r.phase = "voted";
    }

    /** The night: each living bot's mafia vote and its role's act, kept by the clients until their stage. */
    void night(Room r) {
        r.phase = "night";
        stage(r, 6, "MafiaVotes", "NightActions");
        later(() -> {
            for (int seat : alive(r)) if (r.clients.get(seat) == null) owed(r, seat);
        });
    }

    /** A bot's moves its living seat has not made in the tie (its vote; bots choose at random: execute all 1,
     * pardon 2, revote 3) or the night (a mafia's or the don's vote, its role's act): for a bot's seat, and for
     * the seat of a player who leaves in the stage. The day's monologs and votes go by turn ({@link #step}). */
    void owed(Room r, int seat) {
        if (r.dead[seat]) return;
        int role = r.roles.get(seat);
        if (r.phase.equals("tie") && r.moved.add("VoteCart" + seat)) {
            int code = 1 + random.nextInt(3);
            move(r, "VoteCart", Map.of("room", id(r), "KazPomilRevote", code));
            cart(r, code);
        }
        if (!r.phase.equals("night")) return;
        List<Integer> alive = alive(r), victims = new ArrayList<>();
        for (int s : alive) if (r.roles.get(s) != 1 && r.roles.get(s) != 6) victims.add(s);
        if ((role == 1 || role == 6) && !victims.isEmpty() && r.moved.add("VoteMafia" + seat))
            move(r, "VoteMafia", Map.of("room", id(r), "Etap", 8,
                    "PlayerName", r.names.get(victims.get(random.nextInt(victims.size())))));
        if (NIGHT[role] != 0 && r.moved.add("NightAct" + seat))
            move(r, "NightAct", Map.of("room", id(r), "Etap", NIGHT[role], "PlayerName", r.names.get(any(r, alive, seat))));
    }

    /** Whether the server makes this seat's move now: a bot's seat, or any seat's day vote in a vote-against room
     * (GolosProtiv), whose clients send none (MenuCart.poluchenieGolosa counts those votes locally only). */
    boolean played(Room r, int seat) {
        return r.clients.get(seat) == null || r.phase.equals("vote") && Boolean.TRUE.equals(r.info.get("GolosProtiv"));
    }

    /** A move the server makes for a seat, to all of the room's clients. */
    void move(Room r, String event, Map<String, Object> d) {
        io.getRoomOperations(id(r)).sendEvent(event, d);
        note(r, event, d);
    }

    // ---- Return to a running game. While a game runs, lobby.games holds its snapshot under its id, as
    // ReturnToRoom reads it (RoomState): the room's settings and players, who is alive and who is played by a bot
    // (idPlayers ""), the night's marks, the stage (etap) and the stage's moves so far, all from what the server
    // relays and its bots play. ----

    static final Map<String, String[]> MOVES = Map.of("SendMessage", new String[]{"day", "MonologMessages"},
            "Golosovanie", new String[]{"vote", "GolosVotes"}, "VoteCart", new String[]{"tie", "VoteVotes"},
            "VoteMafia", new String[]{"night", "MafiaVotes"}, "NightAct", new String[]{"night", "NightActions"});

    /** At the start: the settings, the players, all alive and in their seats, no marks. */
    void started(Room r) {
        Map<String, Object> g = r.state = new LinkedHashMap<>(r.info);
        g.putAll(r.players);
        g.put("AlivePlayers", new ArrayList<>(Collections.nCopies(size(r), true)));
        g.put("ShowRolePlayers", new ArrayList<>(Collections.nCopies(size(r), false)));
        g.put("idPlayers", new ArrayList<Object>(r.names));
        for (String mark : new String[]{"medHeal", "vorRob", "putanaHeal", "maniacHeal"}) g.put(mark, "");
        lobby.games.put(id(r), g);
    }

    /** A new stage: its Setting.EtapIgri and none of its moves yet. */
    void stage(Room r, int etap, String... moves) {
        r.moved.clear();
        if (r.state == null) return;
        r.state.put("etap", etap);
        for (String key : moves) r.state.put(key, new ArrayList<>());
    }

    /** A move of the stage it belongs to; a night act also leaves its mark (heal, alibi, theft, a found mafia). */
    @SuppressWarnings("unchecked")
    void note(Room r, String event, Map<String, Object> d) {
        String[] m = MOVES.get(event);
        if (r.state == null || m == null || !r.phase.equals(m[0])) return;
        ((List<Object>) r.state.get(m[1])).add(d);
        if (!event.equals("NightAct")) return;
        int etap = num(d.get("Etap")), target = r.names.indexOf(d.get("PlayerName"));
        String mark = etap == 16 ? "medHeal" : etap == 18 ? "putanaHeal" : etap == 61 ? "vorRob" : null;
        if (mark != null) r.state.put(mark, d.get("PlayerName"));
        if (etap == 91 && target >= 0 && (r.roles.get(target) == 1 || r.roles.get(target) == 6)) r.state.put("twoface", 2);
    }

    /** DiePlayer: the dead, their role shown as DieCart (etap 20) or VoteCart (etap 5) shows it. */
    @SuppressWarnings("unchecked")
    void died(Room r, int etap) {
        if (r.state == null) return;
        List<Object> alive = (List<Object>) r.state.get("AlivePlayers"), shown = (List<Object>) r.state.get("ShowRolePlayers");
        int style = num(r.info.get("game_style"));
        for (int i = 0; i < r.dead.length; i++) {
            if (r.dead[i] && Boolean.TRUE.equals(alive.get(i))) {
                alive.set(i, false);
                shown.set(i, etap == 5 ? style != 2 : style == 0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> seats(Room r) {
        return (List<Object>) r.state.get("idPlayers");
    }

    /** ReturnToRoom: the player back in its seat (its bot stops), PlayerBot {name, bot false} to the others, the
     * snapshot to it (RoomState, a copy: it is sent after later moves change the snapshot). */
    @SuppressWarnings("unchecked")
    void back(SocketIOClient c, Map<String, Object> g, int seat) {
        String id = (String) g.get("id"), name = (String) ((List<?>) g.get("NamePlayers")).get(seat);
        Room r = rooms.stream().filter(x -> x.state == g).findFirst().orElse(null);
        if (r != null && r.clients.get(seat) != null) {
            c.sendEvent("ReturnErr", Map.of());
            return;
        }
        ((List<Object>) g.get("idPlayers")).set(seat, name);
        if (r != null) {
            r.clients.set(seat, c);
            io.getRoomOperations(id).sendEvent("PlayerBot", Map.of("name", name, "bot", false));
        }
        c.joinRoom(id);
        Map<String, Object> copy = new LinkedHashMap<>(g);
        copy.replaceAll((k, v) -> v instanceof List ? new ArrayList<>((List<?>) v) : v);
        c.sendEvent("RoomState", copy);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(setting("mafia.port", "MAFIA_PORT", "3000"));
        new GameServer(port).io.start();
        System.out.println("Game server stand-in on port " + port);
    }
}
