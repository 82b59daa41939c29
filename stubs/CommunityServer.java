// Stand-in for the game community's server (the real one is not available), written for local runs and tests.
//
// Run: java stubs/CommunityServer.java PORT [SEEDFILE]   (SEEDFILE defaults to stubs/seed.txt)
// Serves the protocol of the community calls (GET /<call>?uid=...&params, text/plain UTF-8 replies)
// from data kept in memory, loaded once from the seed file; the seed format is described in seed.txt.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CommunityServer {
    static final long HOUR = 3600000L;
    static final Set<String> CALLS = Set.of("user", "nick", "news", "rank", "friendrank", "score", "stats",
            "challenges", "history", "delchallenge", "challenge", "achievements", "friends", "delfriend",
            "requests", "accept", "ignore", "search", "addfriend", "messages", "delmessage", "send",
            "comments", "mycomments", "delcomment", "post");
    /** User ids compare as numbers when they have the same form ("999" before "1000"). */
    static final Comparator<String> ID_ORDER = Comparator.comparingInt(String::length).thenComparing(s -> s);

    static final class User {
        final String id, phone;
        final int wins, losses;
        String name;
        long score;

        User(String id, String name, String phone, long score, int wins, int losses) {
            this.id = id; this.name = name; this.phone = phone; this.score = score; this.wins = wins; this.losses = losses;
        }
    }

    static final class Message {
        final String id, to, from, text;
        final long time;
        boolean unread;

        Message(String id, String to, String from, String text, long time, boolean unread) {
            this.id = id; this.to = to; this.from = from; this.text = text; this.time = time; this.unread = unread;
        }
    }

    record Achievement(String title, int points, String description, long unlockTime, boolean unlocked) {}
    record News(String player, String text) {}
    record Request(String from, String to) {}
    record Comment(String id, String userId, String text, long time) {}
    record Challenge(String id, String challenger, String target, int hours, int level, long createdAt) {
        boolean open(long now) { return createdAt + hours * HOUR > now; }
        boolean involves(String a) { return challenger.equals(a) || target.equals(a); }
    }

    /** A refused call: answered as "code|message". */
    static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String message) { super(message); this.code = code; }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final List<Request> requests = new ArrayList<>();          // oldest first
    final List<News> news = new ArrayList<>();                 // oldest first
    final Map<String, List<Achievement>> achievements = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Challenge> challenges = new ArrayList<>();
    int nextMessage = 1, nextComment = 1, nextChallenge = 1;

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java stubs/CommunityServer.java PORT [SEEDFILE]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        CommunityServer data = new CommunityServer();
        data.load(Path.of(args.length > 1 ? args[1] : "stubs/seed.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String call = path.substring(path.lastIndexOf('/') + 1);
            String body;
            try {
                body = data.answer(call, parseQuery(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                body = "1|" + clean(String.valueOf(e.getMessage()));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.setExecutor(null); // requests are handled one after another on the server's thread
        server.start();
        System.out.println("CommunityServer listening on " + port);
        System.out.flush();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(key, value);
        }
        return params;
    }

    static String clean(String s) {
        return s.replace('|', '/').replace('\n', ' ').replace('\r', ' ');
    }

    // ---- seed -------------------------------------------------------------------------------

    void load(Path file) throws IOException {
        long now = System.currentTimeMillis();
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                switch (f[0] + "/" + f.length) {
                    case "user/7" -> users.put(f[1], new User(f[1], f[2], f[3], Long.parseLong(f[4]),
                            Integer.parseInt(f[5]), Integer.parseInt(f[6])));
                    case "friend/3" -> befriend(known(f[1]), known(f[2]));
                    case "request/3" -> requests.add(new Request(known(f[1]), known(f[2])));
                    case "news/3" -> news.add(new News(known(f[1]), f[2]));
                    case "achievement/7" -> achievements.computeIfAbsent(known(f[1]), k -> new ArrayList<>())
                            .add(new Achievement(f[2], Integer.parseInt(f[3]), f[4], Long.parseLong(f[5]), "1".equals(f[6])));
                    case "comment/4" -> comments.add(new Comment(String.valueOf(nextComment++), known(f[1]), f[2],
                            Long.parseLong(f[3])));
                    case "message/6" -> messages.add(new Message(String.valueOf(nextMessage++), known(f[1]), known(f[2]),
                            f[3], Long.parseLong(f[4]), "1".equals(f[5])));
                    case "challenge/6" -> challenges.add(new Challenge(String.valueOf(nextChallenge++), known(f[1]),
                            known(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]),
                            now - Math.round(Double.parseDouble(f[5]) * HOUR)));
                    default -> throw new IllegalArgumentException("unknown kind or wrong field count");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + lineNo + ": " + e.getMessage() + ": " + line, e);
            }
        }
    }

    String known(String id) {
        if (!users.containsKey(id)) throw new IllegalArgumentException("unknown user " + id);
        return id;
    }

    void befriend(String a, String b) {
        friends.computeIfAbsent(a, k -> new TreeSet<>(ID_ORDER)).add(b);
        friends.computeIfAbsent(b, k -> new TreeSet<>(ID_ORDER)).add(a);
    }

    Set<String> friendsOf(String id) {
        return friends.getOrDefault(id, Set.of());
    }

    // ---- calls ------------------------------------------------------------------------------

    synchronized String answer(String call, Map<String, String> p) {
        if (!CALLS.contains(call)) return "1|unknown call";
        User me = users.get(p.getOrDefault("uid", ""));
        if (me == null) return "1|unknown user";
        long now = System.currentTimeMillis();
        try {
            return switch (call) {
                case "user" -> ok(me.id + "|" + me.name);
                case "nick" -> {
                    me.name = text(p, "name");
                    yield ok();
                }
                case "news" -> {
                    String player = p.getOrDefault("player", "");
                    if (!player.isEmpty()) user(player);
                    List<String> rows = new ArrayList<>();
                    for (int i = news.size() - 1; i >= 0; i--)
                        if (player.isEmpty() || news.get(i).player().equals(player)) rows.add(news.get(i).text());
                    yield paged(rows, p, null);
                }
                case "rank" -> rank(me, users.values(), p);
                case "friendrank" -> {
                    List<User> pool = new ArrayList<>();
                    pool.add(me);
                    for (String f : friendsOf(me.id)) pool.add(users.get(f));
                    yield rank(me, pool, p);
                }
                case "score" -> {
                    me.score = Math.max(me.score, number(p, "value"));
                    yield ok();
                }
                case "stats" -> {
                    int games = me.wins + me.losses;
                    yield ok(me.wins + "|" + me.losses + "|" + (games == 0 ? 0 : me.wins * 100 / games) + "%");
                }
                case "challenges", "history" -> {
                    boolean open = call.equals("challenges");
                    List<String> rows = new ArrayList<>();
                    challenges.stream().filter(c -> c.involves(me.id) && c.open(now) == open)
                            .sorted(Comparator.comparingLong(Challenge::createdAt).thenComparing(Challenge::id, ID_ORDER).reversed())
                            .forEach(c -> rows.add(c.id() + "|" + users.get(c.challenger()).name + "向"
                                    + users.get(c.target()).name + "发起挑战(" + c.hours() + "小时)|" + c.challenger()));
                    yield paged(rows, p, null);
                }
                case "delchallenge" -> {
                    String id = p.getOrDefault("id", "");
                    if (!challenges.removeIf(c -> c.id().equals(id) && c.involves(me.id) && c.open(now)))
                        throw new Refusal(1, "no such open challenge");
                    yield ok();
                }
                case "challenge" -> {
                    int level = (int) number(p, "level");
                    long hours = number(p, "hours");
                    if (hours < 1 || hours > 10000) throw new Refusal(1, "bad hours");
                    User target = user(p.getOrDefault("target", ""));
                    if (target == me) throw new Refusal(1, "cannot challenge oneself");
                    for (Challenge c : challenges)
                        if (c.involves(me.id) && c.involves(target.id) && c.open(now))
                            throw new Refusal(3001, "已有未结束的挑战");
                    challenges.add(new Challenge(String.valueOf(nextChallenge++), me.id, target.id, (int) hours, level, now));
                    yield ok();
                }
                case "achievements" -> {
                    List<String> rows = new ArrayList<>();
                    for (Achievement a : achievements.getOrDefault(user(p.getOrDefault("player", "")).id, List.of()))
                        rows.add(a.title() + "|" + a.points() + "|" + a.description() + "|" + a.unlockTime() + "|"
                                + (a.unlocked() ? 1 : 0));
                    yield ok(rows.toArray(new String[0]));
                }
                case "friends" -> {
                    List<String> rows = new ArrayList<>();
                    for (String f : friendsOf(me.id)) {
                        int points = 0;
                        for (Achievement a : achievements.getOrDefault(f, List.of())) if (a.unlocked()) points += a.points();
                        rows.add(f + "|" + users.get(f).name + "|" + points);
                    }
                    yield paged(rows, p, null);
                }
                case "delfriend" -> {
                    String f = p.getOrDefault("friend", "");
                    if (!friendsOf(me.id).contains(f)) throw new Refusal(1, "not a friend");
                    friendsOf(me.id).remove(f);
                    friendsOf(f).remove(me.id);
                    yield ok();
                }
                case "requests" -> {
                    List<String> rows = new ArrayList<>();
                    for (Request r : requests) if (r.to().equals(me.id)) rows.add(r.from() + "|" + users.get(r.from()).name);
                    yield paged(rows, p, null);
                }
                case "accept", "ignore" -> {
                    String from = p.getOrDefault("from", "");
                    if (!requests.contains(new Request(from, me.id))) throw new Refusal(1, "no such request");
                    if (call.equals("accept")) {
                        befriend(from, me.id);
                        requests.remove(new Request(me.id, from));
                    }
                    requests.remove(new Request(from, me.id));
                    yield ok();
                }
                case "search" -> {
                    String name = p.getOrDefault("name", ""), phone = p.getOrDefault("phone", "");
                    List<String> rows = new ArrayList<>();
                    users.values().stream().filter(u -> u != me && u.name.contains(name) && u.phone.contains(phone))
                            .sorted(Comparator.comparing(u -> u.id, ID_ORDER))
                            .forEach(u -> rows.add(u.id + "|" + u.name));
                    yield paged(rows, p, null);
                }
                case "addfriend" -> {
                    User f = user(p.getOrDefault("friend", ""));
                    if (f == me) throw new Refusal(1, "cannot befriend oneself");
                    if (friendsOf(me.id).contains(f.id)) throw new Refusal(1, "already friends");
                    if (requests.contains(new Request(me.id, f.id))) throw new Refusal(1, "already requested");
                    requests.add(new Request(me.id, f.id));
                    yield ok();
                }
                case "messages" -> {
                    List<Message> box = messages.stream().filter(m -> m.to.equals(me.id))
                            .sorted(Comparator.comparingLong((Message m) -> m.time).thenComparing(m -> m.id, ID_ORDER).reversed())
                            .toList();
                    List<String> rows = new ArrayList<>();
                    for (Message m : box)
                        rows.add(m.id + "|" + m.from + "|" + users.get(m.from).name + "|" + m.text + "|" + m.time + "|"
                                + (m.unread ? 1 : 0));
                    int[] shown = new int[2];
                    String reply = paged(rows, p, shown);
                    for (int i = shown[0]; i < shown[1]; i++) box.get(i).unread = false;
                    yield reply;
                }
                case "delmessage" -> {
                    String id = p.getOrDefault("id", "");
                    if (!messages.removeIf(m -> m.id.equals(id) && m.to.equals(me.id))) throw new Refusal(1, "no such message");
                    yield ok();
                }
                case "send" -> {
                    User to = user(p.getOrDefault("to", ""));
                    messages.add(new Message(String.valueOf(nextMessage++), to.id, me.id, text(p, "text"), now, true));
                    yield ok();
                }
                case "comments", "mycomments" -> {
                    boolean mine = call.equals("mycomments");
                    List<String> rows = new ArrayList<>();
                    comments.stream().filter(c -> !mine || c.userId().equals(me.id))
                            .sorted(Comparator.comparingLong(Comment::time).thenComparing(Comment::id, ID_ORDER).reversed())
                            .forEach(c -> rows.add(c.id() + "|" + c.userId() + "|" + users.get(c.userId()).name + "|"
                                    + c.time() + "|" + c.text()));
                    yield paged(rows, p, null);
                }
                case "delcomment" -> {
                    String id = p.getOrDefault("id", "");
                    if (!comments.removeIf(c -> c.id().equals(id) && c.userId().equals(me.id)))
                        throw new Refusal(1, "no such comment of yours");
                    yield ok();
                }
                case "post" -> {
                    comments.add(new Comment(String.valueOf(nextComment++), me.id, text(p, "text"), now));
                    yield ok();
                }
                default -> "1|unknown call";
            };
        } catch (Refusal r) {
            return r.code + "|" + clean(r.getMessage());
        }
    }

    String rank(User me, Collection<User> pool, Map<String, String> p) {
        List<User> sorted = new ArrayList<>(pool);
        sorted.sort(Comparator.comparingLong((User u) -> -u.score).thenComparing(u -> u.id, ID_ORDER));
        List<String> others = new ArrayList<>();
        String own = null;
        for (int i = 0; i < sorted.size(); i++) {
            User u = sorted.get(i);
            String row = u.id + "|" + u.name + "|" + u.score + "|" + (i + 1);
            if (u == me) own = row; else others.add(row);
        }
        return paged(others, p, null, own);
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Refusal(1, "unknown user");
        return u;
    }

    static long number(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            throw new Refusal(1, "bad " + key);
        }
    }

    /** A text parameter: non-empty, and without the reply's separators. */
    static String text(Map<String, String> p, String key) {
        String s = p.getOrDefault(key, "");
        if (s.isBlank()) throw new Refusal(1, "empty " + key);
        if (s.contains("|") || s.contains("\n") || s.contains("\r")) throw new Refusal(1, "bad characters in " + key);
        return s;
    }

    static int positive(String s, int fallback) {
        try {
            int n = Integer.parseInt(s.trim());
            return n >= 1 ? n : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String ok(String... rows) {
        StringBuilder sb = new StringBuilder("0|ok");
        for (String r : rows) sb.append('\n').append(r);
        return sb.toString();
    }

    /** A list reply: "0|ok", "pageCount|page", the head rows, then the page's rows; shown gets [from, to). */
    static String paged(List<String> rows, Map<String, String> p, int[] shown, String... head) {
        int size = positive(p.getOrDefault("size", ""), 10);
        int pageCount = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.min(positive(p.getOrDefault("page", ""), 1), pageCount);
        int from = (page - 1) * size, to = Math.min(rows.size(), from + size);
        if (shown != null) { shown[0] = from; shown[1] = to; }
        StringBuilder sb = new StringBuilder("0|ok\n").append(pageCount).append('|').append(page);
        for (String r : head) sb.append('\n').append(r);
        for (String r : rows.subList(from, to)) sb.append('\n').append(r);
        return sb.toString();
    }
}
