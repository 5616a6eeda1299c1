// Stand-in for the MoneyMentor app's backend, which can't be had here. A small in-memory REST
// server offering the routes of the app's ApiService (under /api/), for tests and manual runs.
// Plain JDK HttpServer + Gson; this file holds the HTTP plumbing, routing and auth, FinanceStore
// the finance data.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {
    /** Thrown by handlers to answer with a status and a short plain-text message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private record User(String username, String email, String password) {}
    private static final class Token {
        final String username; Instant expiresAt;
        Token(String username, Instant expiresAt) { this.username = username; this.expiresAt = expiresAt; }
    }

    public static final String CATEGORIES_PROPERTY = "moneymentor.stub.categories";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Duration tokenTtl;
    private final JsonElement initialCategories;
    // Each user's own finance data, made from the initial categories on first use.
    private final Map<String, FinanceStore> stores = new HashMap<>();
    // Auth state; all guarded by "this".
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();   // reset token -> username
    private final Map<String, String> lastResetToken = new HashMap<>(); // username -> reset token

    private StubBackend(int port, Duration tokenTtl) throws IOException {
        this.tokenTtl = tokenTtl;
        this.initialCategories = loadCategories();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with bearer tokens living one hour. */
    public static StubBackend start(int port) { return start(port, Duration.ofHours(1)); }

    public static StubBackend start(int port, Duration tokenTtl) {
        try {
            return new StubBackend(port, tokenTtl);
        } catch (IOException e) {
            throw new UncheckedIOException("Stub backend could not bind port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last reset token forgot-password issued for that user (null if none). */
    public synchronized String resetTokenFor(String username) { return lastResetToken.get(username); }

    /** Makes every bearer token issued so far expired, so clients must log in again. */
    public synchronized void expireTokens() {
        Instant past = Instant.now().minusSeconds(1);
        tokens.values().forEach(t -> t.expiresAt = past);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubBackend backend = start(port);
        System.out.println("Stub backend listening on " + backend.baseUrl());
    }

    private static JsonElement loadCategories() {
        Path path = Path.of(System.getProperty(CATEGORIES_PROPERTY, "stubs/categories.json"));
        try {
            JsonElement root = JsonParser.parseString(Files.readString(path));
            // The file is either a bare array or an object with a "categories" array.
            return root.isJsonObject() ? root.getAsJsonObject().get("categories") : root;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read categories file " + path.toAbsolutePath()
                    + " (run from the project root or set -D" + CATEGORIES_PROPERTY + ")", e);
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        boolean json = true;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith("/api/")) throw new Fail(404, "No such route");
            // Split before decoding so an encoded "/" stays inside its segment; "+" is literal in paths.
            List<String> seg = Arrays.stream(path.substring(5).split("/")).filter(s -> !s.isEmpty())
                    .map(s -> URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8)).toList();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Object result;
            synchronized (this) {
                result = route(ex.getRequestMethod(), seg, query, raw, auth);
            }
            body = result == null ? "" : GSON.toJson(result);
        } catch (Fail f) {
            status = f.status; body = f.getMessage(); json = false;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            status = 400; body = "Malformed JSON: " + e.getMessage(); json = false;
        } catch (RuntimeException e) {
            status = 500; body = "Stub error: " + e; json = false;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            ex.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    /** Parses the request body as a JSON object; anything else is a 400. */
    static JsonObject object(String raw) {
        if (raw.isBlank()) throw new Fail(400, "Request body required");
        JsonElement e = JsonParser.parseString(raw);
        if (!e.isJsonObject()) throw new Fail(400, "Malformed JSON: expected an object");
        return e.getAsJsonObject();
    }

    /** A string member, or null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- routing ----

    private Object route(String method, List<String> seg, Map<String, String> q, String raw, String auth) {
        if (seg.isEmpty()) throw new Fail(404, "No such route");
        String head = seg.get(0);
        if (head.equals("auth")) {
            if (!method.equals("POST") || seg.size() != 2) throw new Fail(404, "No such route");
            return switch (seg.get(1)) {
                case "login" -> login(object(raw));
                case "register" -> register(object(raw));
                case "forgot-password" -> forgotPassword(q.get("username"));
                case "reset-password" -> resetPassword(q.get("token"), q.get("newPassword"));
                default -> throw new Fail(404, "No such route");
            };
        }
        if (!List.of("users", "accounts", "transactions", "categories", "budgets", "planned-payments").contains(head)) {
            throw new Fail(404, "No such route");
        }
        String username = requireToken(auth);
        if (head.equals("users") && method.equals("DELETE") && seg.size() == 2) return deleteUser(seg.get(1));
        return stores.computeIfAbsent(username, u -> new FinanceStore(initialCategories)).route(method, seg, raw);
    }

    // ---- auth ----

    /** The username the bearer token was issued to; 401 when it is missing, unknown or expired. */
    private String requireToken(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw new Fail(401, "Missing bearer token");
        }
        Token t = tokens.get(header.substring(7).trim());
        if (t == null) throw new Fail(401, "Invalid token");
        if (!Instant.now().isBefore(t.expiresAt)) throw new Fail(401, "Token expired");
        return t.username;
    }

    private Object login(JsonObject req) {
        String username = str(req, "username"), password = str(req, "password");
        User u = username == null ? null : users.get(username);
        if (u == null || !u.password().equals(password)) throw new Fail(401, "Invalid username or password");
        String token = randomToken(32);
        Instant expiresAt = Instant.now().plus(tokenTtl);
        tokens.put(token, new Token(username, expiresAt));
        JsonObject res = new JsonObject();
        res.addProperty("token", token);
        res.addProperty("expiresAt", expiresAt.toString());
        return res;
    }

    private Object register(JsonObject req) {
        String username = str(req, "username"), password = str(req, "password"), email = str(req, "email");
        if (isBlank(username) || isBlank(password) || isBlank(email)) {
            throw new Fail(400, "username, password and email are required");
        }
        if (users.containsKey(username)) throw new Fail(409, "Username already exists");
        users.put(username, new User(username, email, password));
        return null;
    }

    private Object forgotPassword(String username) {
        if (username == null || !users.containsKey(username)) throw new Fail(404, "Unknown user");
        String token = randomToken(16);
        resetTokens.put(token, username);
        lastResetToken.put(username, token);
        System.out.println("[stub-backend] password reset token for " + username + ": " + token);
        return null;
    }

    private Object resetPassword(String token, String newPassword) {
        String username = token == null ? null : resetTokens.get(token);
        if (username == null || !users.containsKey(username)) throw new Fail(400, "Invalid or used reset token");
        if (isBlank(newPassword)) throw new Fail(400, "newPassword is required");
        resetTokens.remove(token);
        User u = users.get(username);
        users.put(username, new User(username, u.email(), newPassword));
        return null;
    }

    private Object deleteUser(String identifier) {
        User u = users.values().stream()
                .filter(x -> x.username().equals(identifier) || identifier.equalsIgnoreCase(x.email()))
                .findFirst().orElseThrow(() -> new Fail(404, "Unknown user"));
        users.remove(u.username());
        stores.remove(u.username());
        tokens.values().removeIf(t -> t.username.equals(u.username()));
        resetTokens.values().removeIf(name -> name.equals(u.username()));
        lastResetToken.remove(u.username());
        return null;
    }

    private static boolean isBlank(String s) { return s == null || s.isBlank(); }

    private static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
