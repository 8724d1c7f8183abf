// Stand-in for the game server's matchmaking (with GameServer): the game search, parties and their chats.
package com.alvilin.mafiaserver;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Client -> server: AddSearcher {RoomsScreen.makeJsonToJoin: name, role, MMR, skin, shirt..., numberPlayers (1 =
 * 5-11, 2 = 12-20, 3 = both), gameStyle}; TryAddPartyToSearch {partyName}; RemoveSearcher (no argument); InviteToParty
 * {name, friend, partyName}; AcceptInviteToParty {name, friend (the inviter), role, partyName, skin}; LeaveParty
 * {name, partyName}; SendMessageSearchers / SendMessageParty {partyName, message, author, colorNick, MMR}.
 * <p>
 * Server -> client: SearchStarted {averageTime} (to each member of a party); SearchersCount {count}: searchers of each
 * role (count[role]), to every client after each change and at each login; SearchStopped {} (RemoveSearcher's
 * answer, to each member of a party); InviteToParty {name, partyName} to the friend; PartyUpdate {players [{partyName,
 * role, skin, name}], myrole} to each member; PartyLeft {name} to those left; the chats to every searcher / party
 * member, the sender too.
 * <p>
 * A match: searchers (a party together) whose roles fit a room's line-up (5 seats: mafia, doctor, sheriff, 2
 * civilians; 12 seats: 2 mafia, don, doctor, sheriff, maniac, putana, 5 civilians; roles 8-10 take a civilian's seat)
 * join a new Mod 0 room when it is full, or after {@link #searchWait} seconds; GameServer then seats bots.
 */
public class Matchmaking {
    static final int[][] LINEUPS = {{1, 3, 4, 2, 2}, {1, 1, 6, 3, 4, 5, 7, 2, 2, 2, 2, 2}};
    static final String[] EXTRA = {"bessmert", "twoface", "vor"};
    final GameServer s;
    /** Seconds a searcher waits for a full room before a room with empty seats. */
    public static int searchWait = Integer.parseInt(GameServer.setting("mafia.searchWait", "MAFIA_SEARCH_WAIT", "10"));
    /** Searchers by name, in order of arrival. */
    final Map<String, Searcher> searchers = new LinkedHashMap<>();
    /** Parties by partyName (the inviter's name): PartyUpdate's entries. */
    final Map<String, List<Map<String, Object>>> parties = new HashMap<>();
    long waited, matched;

    static class Searcher {
        SocketIOClient c;
        Map<String, Object> data;
        String party;
        int sizes;
        long since = System.currentTimeMillis();
    }

    Matchmaking(GameServer server) {
        s = server;
        s.on("AddSearcher", (c, d) -> {
            search(c, d, null, GameServer.num(d.getOrDefault("numberPlayers", 3)));
            c.sendEvent("SearchStarted", Map.of("averageTime", average()));
        });
        s.on("TryAddPartyToSearch", (c, d) -> {
            String party = (String) d.get("partyName");
            for (Map<String, Object> m : parties.getOrDefault(party, List.of())) search(s.client((String) m.get("name")), m, party, 3);
            send(party, "SearchStarted", Map.of("averageTime", average()));
        });
        s.on("RemoveSearcher", (c, d) -> {
            Searcher me = searchers.get(name(c));
            if (me != null && me.party != null) {
                searchers.values().removeIf(x -> me.party.equals(x.party));
                send(me.party, "SearchStopped", Map.of());
            } else {
                searchers.remove(name(c));
                c.sendEvent("SearchStopped", Map.of());
            }
            counts();
        });
        s.on("InviteToParty", (c, d) -> s.lobby.send(d.get("friend"), "InviteToParty",
                Map.of("name", d.get("name"), "partyName", d.get("partyName"))));
        s.on("AcceptInviteToParty", (c, d) -> {
            String party = (String) d.get("partyName");
            List<Map<String, Object>> members = parties.computeIfAbsent(party, k -> new ArrayList<>());
            if (members.isEmpty()) members.add(member(party, d.get("friend"), 1, "mafia.jpg"));
            members.removeIf(m -> m.get("name").equals(d.get("name")));
            if (members.size() < 5) members.add(member(party, d.get("name"), d.getOrDefault("role", 1), d.getOrDefault("skin", "mafia.jpg")));
            for (Map<String, Object> m : members)
                s.lobby.send(m.get("name"), "PartyUpdate", Map.of("players", members, "myrole", m.get("role")));
        });
        s.on("LeaveParty", (c, d) -> {
            String party = (String) d.get("partyName");
            List<Map<String, Object>> members = parties.get(party);
            if (members == null) return;
            searchers.values().removeIf(x -> party.equals(x.party));
            members.removeIf(m -> m.get("name").equals(d.get("name")));
            send(party, "PartyLeft", Map.of("name", d.get("name")));
            if (members.isEmpty()) parties.remove(party);
            counts();
        });
        s.on("SendMessageSearchers", (c, d) -> searchers.values().forEach(x -> x.c.sendEvent("SendMessageSearchers", d)));
        s.on("SendMessageParty", (c, d) -> send((String) d.get("partyName"), "SendMessageParty", d));
        s.io.addDisconnectListener(c -> {
            synchronized (s) {
                searchers.values().removeIf(x -> x.c.getSessionId().equals(c.getSessionId()));
                counts();
            }
        });
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "matchmaking");
            t.setDaemon(true);
            return t;
        }).scheduleWithFixedDelay(() -> {
            synchronized (s) {
                match();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    static Map<String, Object> member(String party, Object name, Object role, Object skin) {
        return Map.of("partyName", party, "name", name, "role", role, "skin", skin);
    }

    /** The login of the client (GameServer.online). */
    String name(SocketIOClient c) {
        return s.online.entrySet().stream().filter(e -> e.getValue().equals(c.getSessionId())).map(Map.Entry::getKey)
                .findFirst().orElse("");
    }

    void send(String party, String event, Object data) {
        for (Map<String, Object> m : parties.getOrDefault(party, List.of())) s.lobby.send(m.get("name"), event, data);
    }

    void search(SocketIOClient c, Map<String, Object> d, String party, int sizes) {
        if (c == null) return;
        Searcher x = new Searcher();
        x.c = c;
        x.data = d;
        x.party = party;
        x.sizes = sizes;
        searchers.put(name(c), x);
        counts();
    }

    int average() {
        return matched == 0 ? 60 : (int) (waited / matched / 1000);
    }

    static int role(Searcher x) {
        return GameServer.num(x.data.getOrDefault("role", 2));
    }

    void counts() {
        int[] count = new int[11];
        for (Searcher x : searchers.values()) count[role(x)]++;
        s.io.getBroadcastOperations().sendEvent("SearchersCount", Map.of("count", count));
    }

    /** The first room size whose line-up takes searchers (a party whole, in order of arrival) and is full or waited for. */
    void match() {
        Map<String, List<Searcher>> groups = new LinkedHashMap<>();
        searchers.forEach((name, x) -> groups.computeIfAbsent(x.party != null ? x.party : name, k -> new ArrayList<>()).add(x));
        for (int size = 0; size < LINEUPS.length; size++) {
            List<Integer> seats = new ArrayList<>();
            for (int role : LINEUPS[size]) seats.add(role);
            List<Searcher> chosen = new ArrayList<>();
            for (List<Searcher> group : groups.values()) {
                List<Integer> left = new ArrayList<>(seats);
                if ((group.get(0).sizes & size + 1) != 0 && group.stream()
                        .allMatch(x -> left.remove((Integer) role(x)) || role(x) >= 8 && left.remove((Integer) 2))) {
                    seats = left;
                    chosen.addAll(group);
                }
            }
            if (!chosen.isEmpty() && (seats.isEmpty() || System.currentTimeMillis() - chosen.get(0).since >= searchWait * 1000L)) {
                start(size, chosen);
                return;
            }
        }
    }

    void start(int size, List<Searcher> chosen) {
        GameServer.Room r = s.modes(s.quickRoom(), chosen.get(0).data);
        if (size == 1) {
            r.info.put("numberPlayers", 12);
            r.info.put("numberMafia", 2);
            for (String role : new String[]{"don", "maniac", "putana"}) r.info.put(role, true);
        }
        for (Searcher x : chosen) {
            if (role(x) >= 8) r.info.put(EXTRA[role(x) - 8], role(x) == 9 ? (Object) 1 : true);
            searchers.values().remove(x);
            waited += System.currentTimeMillis() - x.since;
            matched++;
        }
        for (Searcher x : chosen) {
            r.joined.put(name(x.c), x.data);
            s.join(x.c, name(x.c), r);
        }
        counts();
    }
}
