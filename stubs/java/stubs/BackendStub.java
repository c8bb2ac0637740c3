/*
 * Stand-in for SparkFund's backend, which can't be had here: a small HTTPS server on 127.0.0.1:443
 * that serves the calls the app makes (listed in the README), for all six backend host names.
 * Data lives in memory, seeded from stubs/seed.json (-Dstub.seed); the certificate is the one the
 * build makes with keytool (-Dstub.keystore). Tests and the start call start() themselves.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each /api/ request on the server's pool threads. handle reads the body, then takes the
 * class lock that start and stop also take, and has route match the method and path and build a
 * JSON answer from the in-memory db, the sessions and the follow set. A Refused becomes its own
 * status with {"message": ...}, and a JSONException becomes 400. Login stores the user under
 * "Bearer " plus a fresh token, so later calls find the caller by their Authorization header.
 * Every call to start drops these sessions and follows. Campaign amounts, progress and donation
 * counts are worked out anew on each read from completed donations.
 */
public final class BackendStub {

    private static final Pattern CAMPAIGN = Pattern.compile("/api/campaigns/([^/]+)(/follow-status|/follow)?");
    private static final Pattern READ = Pattern.compile("/api/notifications/([^/]+)/read");
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "email", "mobile_number",
            "date_of_birth", "address", "city", "state", "country"};

    private static HttpsServer server;
    private static JSONObject db;
    private static final Map<String, JSONObject> sessions = new HashMap<>();
    private static final Set<String> follows = new HashSet<>();

    /** An error answer: its status and {"message": ...}. */
    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendStub() {
    }

    /** Reseeds the data, and starts the server if it isn't running. */
    public static synchronized void start() throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed"))), StandardCharsets.UTF_8));
        sessions.clear();
        follows.clear();
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/", BackendStub::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Stops the server, so that the app finds its backend unreachable. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String in = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (BackendStub.class) {
                body = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery()), in,
                        sessions.get(exchange.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (Refused refused) {
            status = refused.status;
            body = message(refused.getMessage());
        } catch (JSONException e) {
            status = 400;
            body = message("Malformed request: " + e.getMessage());
        }
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Object route(String method, String path, Map<String, String> query, String in, JSONObject me)
            throws Refused, JSONException {
        boolean get = method.equals("GET");
        if (method.equals("POST") && path.equals("/api/auth/login")) {
            return login(in.isEmpty() ? new JSONObject() : new JSONObject(in));
        } else if (get && path.equals("/api/statistics")) {
            return new JSONObject().put("success", true).put("data", statistics());
        } else if (get && path.equals("/api/categories")) {
            return new JSONObject().put("data", db.getJSONArray("categories"));
        } else if (get && path.equals("/api/campaigns/featured")) {
            return campaigns(query, c -> c.optBoolean("featured"));
        } else if (get && path.equals("/api/campaigns")) {
            return new JSONObject().put("data", campaigns(query, c -> true));
        } else if (get && path.equals("/api/profile/campaigns")) {
            String owner = signedIn(me).getString("uuid");
            return new JSONObject().put("data", campaigns(query, c -> owner.equals(c.optString("owner"))));
        } else if (get && path.equals("/api/profile/donations")) {
            return new JSONObject().put("donations", donations(signedIn(me).getString("uuid")));
        } else if (path.equals("/api/profile") && (get || method.equals("PUT"))) {
            if (!get) {
                updateProfile(signedIn(me), new JSONObject(in));
            }
            return new JSONObject().put("user", publicUser(signedIn(me)));
        } else if (get && path.equals("/api/notifications")) {
            return new JSONObject().put("notifications", notifications(signedIn(me).getString("uuid")));
        }
        Matcher read = READ.matcher(path);
        if (method.equals("PUT") && read.matches()) {
            JSONObject notification = find("notifications", read.group(1));
            if (notification == null || !notification.getString("user").equals(signedIn(me).getString("uuid"))) {
                throw new Refused(404, "Notification not found.");
            }
            notification.put("is_read", 1);
            return new JSONObject().put("success", true);
        }
        Matcher campaign = CAMPAIGN.matcher(path);
        if (campaign.matches()) {
            JSONObject found = find("campaigns", campaign.group(1));
            if (found == null) {
                throw new Refused(404, "Campaign not found.");
            }
            String action = campaign.group(2);
            if (get && action == null) {
                return view(found);
            }
            String follow = signedIn(me).getString("uuid") + "|" + found.getString("uuid");
            if (get && "/follow-status".equals(action)) {
                return new JSONObject().put("is_following", follows.contains(follow));
            } else if (method.equals("POST") && "/follow".equals(action)) {
                boolean following = follows.add(follow) || !follows.remove(follow);
                return new JSONObject().put("is_following", following)
                        .put("message", following ? "You are now following this campaign." : "You unfollowed this campaign.");
            }
        }
        throw new Refused(404, "No route for " + method + " " + path);
    }

    private static JSONObject login(JSONObject credentials) throws Refused, JSONException {
        String email = credentials.optString("email"), password = credentials.optString("password");
        if (email.isEmpty() || password.isEmpty()) {
            throw new Refused(422, "The email and password fields are required.");
        }
        JSONArray users = db.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(email) && user.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put("Bearer " + token, user);
                return new JSONObject().put("token", token).put("user", publicUser(user));
            }
        }
        throw new Refused(401, "Invalid email or password.");
    }

    private static JSONObject signedIn(JSONObject me) throws Refused {
        if (me == null) {
            throw new Refused(401, "Unauthenticated.");
        }
        return me;
    }

    private static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    private static void updateProfile(JSONObject user, JSONObject changes) throws Refused, JSONException {
        String dob = changes.optString("date_of_birth", "");
        if (!dob.isEmpty()) {
            try {
                LocalDate.parse(dob);
            } catch (RuntimeException e) {
                throw new Refused(422, "The date of birth must be a date in the format yyyy-MM-dd.");
            }
        }
        for (String field : PROFILE_FIELDS) {
            if (changes.has(field)) {
                user.put(field, changes.get(field));
            }
        }
    }

    /** Completed donations to one campaign (or, with null, to all). */
    private static JSONArray completed(String campaignUuid) throws JSONException {
        JSONArray out = new JSONArray(), all = db.getJSONArray("donations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject donation = all.getJSONObject(i);
            if (donation.getString("status").equals("completed")
                    && (campaignUuid == null || donation.getString("campaign").equals(campaignUuid))) {
                out.put(donation);
            }
        }
        return out;
    }

    private static JSONObject statistics() throws JSONException {
        JSONArray donations = completed(null);
        double raised = 0;
        Set<String> donors = new HashSet<>();
        for (int i = 0; i < donations.length(); i++) {
            raised += donations.getJSONObject(i).getDouble("amount");
            donors.add(donations.getJSONObject(i).getString("donor"));
        }
        return new JSONObject().put("total_campaigns", db.getJSONArray("campaigns").length())
                .put("total_raised", raised).put("total_donors", donors.size());
    }

    /** A campaign as the app reads it: amounts, progress and donor count from its donations, and its organizer. */
    private static JSONObject view(JSONObject campaign) throws JSONException {
        JSONArray donations = completed(campaign.getString("uuid"));
        double raised = 0;
        for (int i = 0; i < donations.length(); i++) {
            raised += donations.getJSONObject(i).getDouble("amount");
        }
        JSONObject owner = find("users", campaign.getString("owner"));
        return new JSONObject(campaign.toString()).put("current_amount", raised)
                .put("progress_percentage", (int) (raised * 100 / campaign.getDouble("goal_amount")))
                .put("donations_count", donations.length())
                .put("user", new JSONObject().put("uuid", owner.getString("uuid"))
                        .put("name", owner.getString("first_name") + " " + owner.getString("last_name"))
                        .put("location", owner.getString("city") + ", " + owner.getString("country")));
    }

    /** The campaigns that pass the filter, the category slug and the search text. */
    private static JSONArray campaigns(Map<String, String> query, Predicate<JSONObject> filter) throws JSONException {
        String category = query.get("category");
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray(), all = db.getJSONArray("campaigns");
        for (int i = 0; i < all.length(); i++) {
            JSONObject campaign = all.getJSONObject(i);
            String text = (campaign.getString("title") + " " + campaign.getString("short_description")).toLowerCase(Locale.ROOT);
            if (filter.test(campaign) && (category == null || category.equals(campaign.getString("category")))
                    && text.contains(search)) {
                out.put(view(campaign));
            }
        }
        return out;
    }

    private static JSONArray donations(String donor) throws JSONException {
        JSONArray out = new JSONArray(), all = db.getJSONArray("donations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject donation = all.getJSONObject(i);
            if (donation.getString("donor").equals(donor)) {
                JSONObject campaign = find("campaigns", donation.getString("campaign"));
                out.put(new JSONObject(donation.toString()).put("campaign",
                        new JSONObject().put("uuid", campaign.getString("uuid")).put("title", campaign.getString("title"))));
            }
        }
        return out;
    }

    private static JSONArray notifications(String user) throws JSONException {
        JSONArray out = new JSONArray(), all = db.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("user").equals(user)) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject find(String table, String uuid) throws JSONException {
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("uuid").equals(uuid)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return out;
    }

    private static JSONObject message(String text) {
        try {
            return new JSONObject().put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
