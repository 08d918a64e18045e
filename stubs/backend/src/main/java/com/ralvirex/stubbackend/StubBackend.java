// Stand-in for the app's backend service (TaxiProApi.svc on backend.example, its route/geocode
// proxies, gateway.example passengerprofile/image) and for the payment gateways' plain HTTP APIs
// (card identifiers, vault, orders). An in-memory server built on the JDK's HttpServer and Gson;
// the app reaches it through the premiumapp3.backend system property. Not the real service.
package com.ralvirex.stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class StubBackend {
    static final String SERVICE = "TaxiProApi.svc";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last preferences' LastModified (ms), shared by every stand-in in this process: see setPreference. */
    private static final AtomicLong PREFERENCES_MODIFIED = new AtomicLong();

    /** One operation: gets the request, returns a Result (wrapped as "<Op>Result") or raw JSON. */
    interface Op {
        Object handle(Request request) throws Exception;
    }

    /** What an operation reads from the call: fields of the JSON body, then the query. */
    static final class Request {
        final String op;
        final String method;
        final JsonObject body;
        final Map<String, String> query;
        final Map<String, String> headers;
        final String baseUrl;
        final byte[] raw;

        Request(String op, String method, JsonObject body, Map<String, String> query,
                Map<String, String> headers, String baseUrl, byte[] raw) {
            this.op = op;
            this.method = method;
            this.body = body;
            this.query = query;
            this.headers = headers;
            this.baseUrl = baseUrl;
            this.raw = raw;
        }

        String str(String name) {
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }

        String str(String name, String fallback) {
            String v = str(name);
            return v == null ? fallback : v;
        }

        /** A number, or a date (ISO 8601 UTC text) as epoch milliseconds. */
        long num(String name, long fallback) {
            String v = str(name);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                try {
                    return java.time.Instant.parse(v).toEpochMilli();
                } catch (java.time.format.DateTimeParseException e2) {
                    return fallback;
                }
            }
        }

        double dbl(String name, double fallback) {
            String v = str(name);
            try {
                return v == null ? fallback : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean bool(String name) {
            return Boolean.parseBoolean(str(name));
        }

        JsonObject obj(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** A backend reply: content plus the Info block every "<Op>Result" carries. */
    static final class Result {
        final Object content;
        final String status;
        final String code;
        final String details;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Result(Object content, String status, String code, String details) {
            this.content = content;
            this.status = status;
            this.code = code;
            this.details = details;
        }

        Result with(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        JsonObject toJson() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("Status", status);
            info.put("Code", code);
            info.put("Details", details);
            info.put("Summary", details);
            Map<String, Object> out = new LinkedHashMap<>();
            if (content != null) out.put("Content", content);
            out.put("Info", info);
            out.putAll(extra);
            return GSON.toJsonTree(out).getAsJsonObject();
        }
    }

    static Result ok(Object content) {
        return new Result(content, "Success", null, null);
    }

    static Result warning(String code, String details, Object content) {
        return new Result(content, "Warning", code, details);
    }

    static Result error(String code, String details) {
        return new Result(null, "Error", code, details);
    }

    /** A reply written as it stands (proxies, payment gateways), with its HTTP status. */
    static final class Raw {
        final int status;
        final Object json;

        Raw(int status, Object json) {
            this.status = status;
            this.json = json;
        }
    }

    final Store store = new Store();
    /** The app preferences GetAppPreferences answers (preferences.json); a test may change one (setPreference). */
    final JsonObject preferences = JsonParser.parseReader(new java.io.InputStreamReader(
            StubBackend.class.getResourceAsStream("preferences.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /** Whether wallets offer Google Pay (off unless a test turns it on). */
    volatile boolean googlePayOffered;
    /** When the card gateway last changed (setPreference), or null if it never did. */
    volatile String paymentProviderModified;
    private final HttpServer server;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Op> gateways = new HashMap<>();

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        Accounts.register(this);
        Places.register(this);
        Bookings.register(this);
        Payments.register(this);
        ThreeDSecure.register(this);
        server.createContext("/", this::serve);
    }

    /** Starts the stand-in on the given port (0 picks a free one) and returns it running. */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubBackend backend = start(port);
        System.out.println(backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last OTP or e-mail code the stand-in issued (tests read it in place of an SMS/e-mail). */
    public String lastIssuedCode() {
        return store.lastCode;
    }

    /** The push token the app registered for the account with this e-mail, or null. */
    public String deviceToken(String email) {
        Store.Account a = store.byEmail(email);
        return a == null ? null : a.deviceToken;
    }

    /** Drives the booking's car on to the end of its trip, as its location polls would (a trip paid at the end waits there). */
    public void finishTrip(int bookingId) {
        Bookings.Booking bk = store.bookings.get(bookingId);
        for (int poll = 0; poll < 10_000 && bk.isActive(); poll++) Bookings.advance(bk);
    }

    /** The rating the passenger gave the booking, or null. */
    public Integer rating(int bookingId) {
        return store.bookings.get(bookingId).rating;
    }

    /** The tip the passenger paid for the booking, or null. */
    public java.math.BigDecimal tip(int bookingId) {
        return store.bookings.get(bookingId).tip;
    }

    /** The travel program the booking was made under (0: none). */
    public long travelProgramId(int bookingId) {
        return store.bookings.get(bookingId).travelProgramId;
    }

    /** The answers to the travel program's questions sent with the booking's offer. */
    public java.util.List<String> travelAnswers(int bookingId) {
        return store.bookings.get(bookingId).travelAnswers;
    }

    /** Charges are declined unless a test approves them here. */
    public static void setChargesApproved(boolean approved) {
        Payments.chargesApproved = approved;
    }

    /** While false every car is taken, so offers come back unavailable with the reason; true by default. */
    public static void setCarsAvailable(boolean available) {
        Bookings.carsAvailable = available;
    }

    /**
     * How long each new booking then waits for a driver (it stays Confirmed, searching), until a read of it
     * after that time finds it Dispatched; 0, the default, lets the first location poll dispatch one.
     */
    public static void setDriverSearchMillis(long millis) {
        Bookings.driverSearchMillis = millis;
    }

    /** With this on, the vendor takes a booking paid by card at the end of the journey (pay at end, 3-D Secure). */
    public static void setPayAtEnd(boolean payAtEnd) {
        Bookings.payAtEnd = payAtEnd;
    }

    /** With this on, a booking paid by card is pre-authorised by the app through the card SDK before it is placed. */
    public static void setAppInitiatedPurchase(boolean appInitiatedPurchase) {
        Bookings.appInitiatedPurchase = appInitiatedPurchase;
    }

    /** Sets one app preference (e.g. "CreditCardProvider") under a new LastModified, so the app fetches the set again. */
    public void setPreference(String name, Object value) {
        synchronized (store) {
            preferences.add(name, GSON.toJsonTree(value));
            // The app keeps the set it read under its LastModified (to the second), also from another stand-in
            // of this process: each change is stamped a second past the last one, at least.
            long now = System.currentTimeMillis();
            String modified = isoDate(PREFERENCES_MODIFIED.updateAndGet(last -> Math.max(now, last + 1000)));
            preferences.addProperty("LastModified", modified);
            // A new card gateway: the wallet tells when it changed (cards saved with the old one are gone).
            if (name.equals("CreditCardProvider")) paymentProviderModified = modified;
        }
    }

    /** Wallets offer Google Pay (supported method 8 and its row) once a test turns it on here. */
    public void setGooglePayOffered(boolean offered) {
        googlePayOffered = offered;
    }

    public void stop() {
        server.stop(0);
    }

    void op(String name, Op op) {
        ops.put(name, op);
    }

    void gateway(String path, Op op) {
        gateways.put(path, op);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            // getPath() decodes, so "v2%2FRegister" and "v2/Register" reach the same op.
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            JsonObject body = new JsonObject();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) body = JsonParser.parseString(text).getAsJsonObject();
            String host = headers.getOrDefault("host", "127.0.0.1:" + server.getAddress().getPort());

            String op = null;
            Op handler = null;
            String servicePrefix = "/" + SERVICE + "/";
            if (path.startsWith(servicePrefix)) {
                op = path.substring(servicePrefix.length());
                // Proxy ops carry "/<app id>/<agent id>" after the op name.
                if (!ops.containsKey(op) && op.matches(".+/[^/]+/\\d+")) {
                    op = op.replaceFirst("/[^/]+/\\d+$", "");
                }
                handler = ops.get(op);
            } else if (path.startsWith("/api/paypal/")) {
                op = "paypal/" + path.substring("/api/paypal/".length());
                handler = ops.get(op);
            } else {
                for (Map.Entry<String, Op> e : gateways.entrySet()) {
                    if (path.equals(e.getKey()) || path.startsWith(e.getKey() + "/")) {
                        op = path;
                        handler = e.getValue();
                    }
                }
            }
            if (handler == null) {
                send(exchange, 404, "{\"error\":\"no such endpoint: " + path + "\"}");
                return;
            }
            Request request = new Request(op, exchange.getRequestMethod(), body, query, headers, "http://" + host, raw);
            Object reply;
            synchronized (store) {
                store.newSession = null;
                reply = handler.handle(request);
                if (store.newSession != null) {
                    exchange.getResponseHeaders().add("Set-Cookie", Store.COOKIE + "=" + store.newSession + "; Path=/; HttpOnly");
                }
            }
            if (reply instanceof Raw r) {
                send(exchange, r.status, GSON.toJson(r.json));
            } else if (reply instanceof String jose) {
                send(exchange, 200, jose);
            } else {
                JsonObject out = new JsonObject();
                out.add(resultKey(op), ((Result) reply).toJson());
                send(exchange, 200, GSON.toJson(out));
            }
        } catch (Exception e) {
            send(exchange, 500, GSON.toJson(Map.of("error", String.valueOf(e))));
        }
    }

    /** "v2/Login" -> "LoginResult", "HailToApp/ConfirmOffer" -> "HailToAppConfirmOfferResult". */
    static String resultKey(String op) {
        String name = op.startsWith("v2/") ? op.substring(3) : op.startsWith("paypal/") ? op.substring(7) : op;
        return name.replace("/", "") + "Result";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            query.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    // ---- helpers shared by the areas ----

    static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String hash(String salt, String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String isoDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
