/*
 * Stand-in for the ticketing backend behind {api} (users, device app installations, products,
 * orders, passes, pass uses, cards, PayPal accounts, addresses, photos, notifications, tiles and
 * visual pass templates), which cannot be had here. An in-memory store seeded from
 * ticketing-data.json; TicketingServer serves it over HTTP.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class Store {

    /** An answer with a non-empty errors list: HTTP status, error code and message. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final class User {
        String uuid, username, password, email, fullName, mobile, timezone;
        ZonedDateTime created, modified, lastLogin;
        int totalLogins;
        JsonObject photo;
        final List<JsonObject> cards = new ArrayList<>(), paypal = new ArrayList<>(), addresses = new ArrayList<>();
        final Set<String> mutedTypes = new HashSet<>();
    }

    /** A device app installation (one app install on one device). */
    static final class Device {
        String uuid, clientId, aii, osi = "", model = "", nickname = "", os = "", osVersion = "", appVersion = "";
        User user;
        boolean lost;
        ZonedDateTime created, lastSeen;
    }

    static final class Session {
        String token;
        User user;
        Device device;
        ZonedDateTime expires;
    }

    static final class Use {
        String uuid, eventUuid;
        ZonedDateTime time, expiration;
    }

    static final class Pass {
        String uuid, token, serial;
        User user;
        JsonObject product;
        ZonedDateTime created, modified, expiration, firstUse, lockExpires;
        Device lockedTo;
        int usesCount;
        final List<Use> uses = new ArrayList<>();
    }

    static final class Order {
        String uuid, trace;
        User user;
        ZonedDateTime created;
        JsonArray items, payments;
        JsonObject receipt;
        final List<Pass> passes = new ArrayList<>();
    }

    static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.US);
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)");

    final JsonObject data;
    final String baseUrl;
    final ZoneId zone;
    private final JsonObject org;
    private final Map<String, JsonObject> clients = new HashMap<>(), venues = new LinkedHashMap<>(),
            events = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Pass> passes = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, String> images = new HashMap<>();
    final List<JsonObject> tickets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] payloadKey = new byte[32];
    private final ZonedDateTime catalogTime;
    private int nextReference = 100001, nextSerial = 1;

    private Store(JsonObject data) {
        this.data = data;
        baseUrl = str(data, "base_url");
        org = data.getAsJsonObject("organization");
        zone = ZoneId.of(str(org, "timezone"));
        random.nextBytes(payloadKey);
        ZonedDateTime now = now();
        catalogTime = now.minusDays(30).truncatedTo(ChronoUnit.DAYS);
        for (JsonElement e : data.getAsJsonArray("clients")) clients.put(str(e.getAsJsonObject(), "client_id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("venues")) venues.put(str(e.getAsJsonObject(), "uuid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("events")) events.put(str(e.getAsJsonObject(), "uuid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("products")) products.put(str(e.getAsJsonObject(), "uuid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.uuid = str(u, "uuid");
            user.username = str(u, "username");
            user.password = str(u, "password");
            user.email = str(u, "email");
            user.fullName = str(u, "full_name");
            user.mobile = str(u, "mobile");
            user.timezone = str(u, "timezone");
            user.created = user.modified = user.lastLogin = catalogTime;
            for (JsonElement c : u.getAsJsonArray("cards")) {
                JsonObject card = c.getAsJsonObject().deepCopy();
                card.addProperty("type_id", cardTypeId(str(card, "type_name")));
                user.cards.add(card);
            }
            for (JsonElement p : u.getAsJsonArray("paypal_accounts")) user.paypal.add(p.getAsJsonObject().deepCopy());
            if (u.has("photo_status")) {
                user.photo = photo(png(new Color(0x5b8def)), catalogTime);
                user.photo.addProperty("status", str(u, "photo_status"));
                user.photo.addProperty("reviewer", "Photo review team");
                user.photo.addProperty("time_reviewed", fmt(catalogTime.plusDays(1)));
            }
            users.put(user.uuid, user);
        }
        // Past orders go through the same checks and bookkeeping as a live purchase.
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            for (JsonElement o : u.getAsJsonArray("orders")) {
                JsonObject order = o.getAsJsonObject();
                placeOrder(users.get(str(u, "uuid")), null, "seed-" + UUID.randomUUID(), order.getAsJsonArray("items"),
                        order.getAsJsonArray("payments"), false, now.minusDays(num(order, "days_ago", 0)));
            }
        }
    }

    static Store load() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                Store.class.getResourceAsStream("ticketing-data.json"), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(in).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw new ApiError(400, 110, "'" + key + "' must be a number.");
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    ZonedDateTime now() {
        return ZonedDateTime.now(zone).truncatedTo(ChronoUnit.SECONDS);
    }

    String fmt(ZonedDateTime t) {
        return t == null ? "" : t.withZoneSameInstant(zone).format(API_TIME);
    }

    /** Reads an API time; "" or an unreadable value gives null. */
    ZonedDateTime parse(String s) {
        try {
            return s == null || s.isEmpty() ? null : ZonedDateTime.parse(s, API_TIME).withZoneSameInstant(zone);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String nameUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String png(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String hexColor(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- clients, sessions, devices

    JsonObject client(String clientId) {
        JsonObject c = clients.get(clientId);
        if (c == null) throw new ApiError(400, 50160, "Client not found: " + clientId);
        return c;
    }

    /** The signed-in session of a token; missing, unknown or expired tokens give 50020. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expires.isBefore(now())) {
            if (s != null) sessions.remove(token);
            throw new ApiError(401, 50020, "Your session has expired. Please log back in.");
        }
        if (s.device.lost) throw new ApiError(403, 50011, "This device was reported lost or stolen.");
        s.device.lastSeen = now();
        return s;
    }

    /** Like session(), and also refuses an app older than min_app_version with 10000. */
    Session auth(String token) {
        Session s = session(token);
        checkVersion(s.device.appVersion);
        return s;
    }

    void checkVersion(String appVersion) {
        Matcher have = VERSION.matcher(appVersion), min = VERSION.matcher(str(data, "min_app_version"));
        if (have.find() && min.find()) {
            int h = Integer.parseInt(have.group(1)) * 10000 + Integer.parseInt(have.group(2));
            int m = Integer.parseInt(min.group(1)) * 10000 + Integer.parseInt(min.group(2));
            if (h < m) throw new ApiError(426, 10000, "This app version is out of date. Please update the app.");
        }
    }

    /** A token (when given) or else a known client id must come with catalogue calls. */
    Session sessionOrClient(String token, String clientId) {
        if (token != null && !token.isEmpty()) return auth(token);
        client(clientId);
        return null;
    }

    User login(String username, String password) {
        for (User u : users.values()) {
            if ((u.username.equalsIgnoreCase(username) || u.email.equalsIgnoreCase(username)) && u.password.equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** Finds the installation of (client, aii) or registers it, then takes the device fields given. */
    Device device(String clientId, Map<String, String> p) {
        String aii = p.getOrDefault("aii", "");
        Device d = null;
        for (Device x : devices.values()) if (!aii.isEmpty() && x.clientId.equals(clientId) && x.aii.equals(aii)) d = x;
        if (d == null) {
            d = new Device();
            d.uuid = UUID.randomUUID().toString();
            d.clientId = clientId;
            d.aii = aii.isEmpty() ? UUID.randomUUID().toString() : aii;
            d.created = now();
            devices.put(d.uuid, d);
        }
        return take(d, p);
    }

    private Device take(Device d, Map<String, String> p) {
        if (p.containsKey("osi")) d.osi = p.get("osi");
        if (p.containsKey("device_model")) d.model = decode(p.get("device_model"));
        d.nickname = p.containsKey("device_nickname") ? decode(p.get("device_nickname")) : d.nickname.isEmpty() ? d.model : d.nickname;
        if (p.containsKey("device_os")) d.os = p.get("device_os");
        if (p.containsKey("device_os_version")) d.osVersion = p.get("device_os_version");
        if (p.containsKey("app_version")) d.appVersion = p.get("app_version");
        d.lastSeen = now();
        return d;
    }

    /** Signs a user in on a device: the owner proving the password clears a lost report. */
    Session signIn(User u, Device d) {
        ZonedDateTime now = now();
        u.lastLogin = now;
        u.totalLogins++;
        d.user = u;
        d.lost = false;
        Session s = new Session();
        s.token = hex(20);
        s.user = u;
        s.device = d;
        s.expires = now.plusHours(num(data, "token_lifetime_hours", 720));
        sessions.put(s.token, s);
        return s;
    }

    List<Device> devicesOf(User u) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) if (d.user == u) list.add(d);
        return list;
    }

    JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", d.uuid);
        o.addProperty("aii", d.aii);
        o.addProperty("osi", d.osi);
        o.addProperty("device_model", d.model);
        o.addProperty("device_nickname", d.nickname);
        o.addProperty("device_os", d.os);
        o.addProperty("device_os_version", d.osVersion);
        o.addProperty("app_version", d.appVersion);
        o.addProperty("lost", d.lost);
        o.addProperty("time_created", fmt(d.created));
        return o;
    }

    JsonObject registerDevice(JsonObject body, Map<String, String> fields) {
        client(str(body, "client_id"));
        Device d = device(str(body, "client_id"), fields);
        JsonObject data = new JsonObject();
        data.add("device_app_installation", deviceJson(d));
        return data;
    }

    JsonObject updateDevice(String token, Map<String, String> fields) {
        Session s = session(token);
        take(s.device, fields);
        checkVersion(s.device.appVersion);
        JsonObject data = new JsonObject();
        data.add("device_app_installation", deviceJson(s.device));
        return data;
    }

    JsonObject userSelf(String token) {
        Session s = auth(token);
        User u = s.user;
        JsonObject user = new JsonObject();
        user.addProperty("uuid", u.uuid);
        user.addProperty("username", u.username);
        user.addProperty("email", u.email);
        user.addProperty("full_name", u.fullName);
        user.addProperty("last_login_time", fmt(u.lastLogin));
        user.addProperty("mobile", u.mobile);
        user.addProperty("total_logins", u.totalLogins);
        user.addProperty("timezone", u.timezone);
        user.addProperty("url", baseUrl + "/account/settings/basic");
        user.addProperty("class_type", "user");
        user.addProperty("status", "ACTIVE");
        user.addProperty("type", "customer");
        user.addProperty("time_created", fmt(u.created));
        user.addProperty("time_modified", fmt(u.modified));
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("device_app_installation", deviceJson(s.device));
        return data;
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject rule(String name) {
        return name.isEmpty() ? null : data.getAsJsonObject("rules").getAsJsonObject(name);
    }

    /** End of a time-based rule's window opened at start (same arithmetic as the sdk's TimeBasedRule). */
    ZonedDateTime windowEnd(JsonObject rule, ZonedDateTime start) {
        ZonedDateTime e = start.withZoneSameInstant(ZoneId.of(str(rule, "at_timezone")));
        int unit = num(rule, "after_unit", -1), value = num(rule, "after_value", 0);
        ChronoUnit[] units = {null, ChronoUnit.YEARS, ChronoUnit.MONTHS, ChronoUnit.WEEKS, ChronoUnit.DAYS,
                ChronoUnit.HOURS, ChronoUnit.MINUTES, ChronoUnit.SECONDS};
        if (unit >= 1 && unit <= 7) e = e.plus(value, units[unit]);
        if (unit < 7 && rule.has("at_second")) e = e.withSecond(num(rule, "at_second", 0));
        if (unit < 6 && rule.has("at_minute")) e = e.withMinute(num(rule, "at_minute", 0));
        if (unit < 5 && rule.has("at_hour")) e = e.withHour(num(rule, "at_hour", 0));
        if (unit < 4 && rule.has("at_day")) e = e.withDayOfMonth(num(rule, "at_day", 1));
        if (unit < 2 && rule.has("at_month")) e = e.withMonth(num(rule, "at_month", 1));
        if (unit < 1 && rule.has("at_year")) e = e.withYear(num(rule, "at_year", 2000));
        if (e.isBefore(start)) e = e.plusDays(1);
        return e.withZoneSameInstant(zone);
    }

    private JsonObject ruleJson(String name) {
        JsonObject r = rule(name);
        return r == null ? new JsonObject() : r.deepCopy();
    }

    JsonObject venueJson(JsonObject v) {
        return v.deepCopy();
    }

    JsonArray venueList(String token, String clientId) {
        sessionOrClient(token, clientId);
        JsonArray list = new JsonArray();
        for (JsonObject v : venues.values()) list.add(venueJson(v));
        return list;
    }

    private JsonObject translatedName(String language, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("language", language);
        o.addProperty("name", name);
        return o;
    }

    JsonObject productJson(JsonObject p, String language) {
        JsonObject parent = data.getAsJsonObject("parent_label");
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(p, "uuid"));
        o.addProperty("alert_message", str(p, "alert_message"));
        o.addProperty("organization_full_name", str(org, "full_name"));
        o.addProperty("organization_uuid", str(org, "uuid"));
        o.addProperty("sale_price", num(p, "sale_price", 0));
        o.addProperty("vouchers_enabled", false);
        boolean french = language != null && language.toLowerCase(Locale.US).startsWith("fr");
        o.addProperty("label_name", french ? str(p, "label_name_fr") : str(p, "label_name"));
        o.addProperty("label_id", num(p, "label_id", 0));
        o.addProperty("parent_label_name", str(parent, "name"));
        o.addProperty("parent_label_id", num(parent, "id", 0));
        o.addProperty("type_name", str(p, "type_name"));
        o.addProperty("sub_type_name", str(p, "sub_type_name"));
        JsonArray productEvents = new JsonArray();
        JsonArray eventIds = arr(p, "events");
        JsonObject duration = rule(str(p, "duration_rule"));
        for (int i = 0; i < eventIds.size(); i++) {
            JsonObject ev = events.get(eventIds.get(i).getAsString());
            JsonObject pe = new JsonObject();
            pe.addProperty("id", num(p, "label_id", 0) * 10 + i);
            pe.addProperty("allowed_uses", num(p, "allowed_uses", 0));
            pe.addProperty("event_uuid", str(ev, "uuid"));
            pe.addProperty("event_name", str(ev, "name"));
            pe.addProperty("venue", str(venues.get(str(ev, "venue")), "name"));
            pe.addProperty("duration_rule_name", str(duration, "name"));
            pe.addProperty("duration_uuid", str(duration, "uuid"));
            pe.addProperty("time_created", fmt(catalogTime));
            pe.addProperty("time_modified", fmt(catalogTime));
            pe.addProperty("weight", eventIds.size() - i);
            productEvents.add(pe);
        }
        o.add("product_events", productEvents);
        JsonObject parentLabel = new JsonObject();
        parentLabel.addProperty("id", num(parent, "id", 0));
        parentLabel.addProperty("name", str(parent, "name"));
        JsonArray names = new JsonArray();
        names.add(translatedName("en", str(parent, "name")));
        names.add(translatedName("fr", str(parent, "name_fr")));
        parentLabel.add("translated_names", names);
        JsonArray parents = new JsonArray();
        parents.add(parentLabel);
        o.add("parent_labels", parents);
        o.addProperty("validation_disabled", false);
        o.addProperty("subscription_allowed", false);
        o.add("allowed_attributes", arr(p, "allowed_attributes"));
        o.add("requires_photo_status", arr(p, "requires_photo_status"));
        o.addProperty("requires_user_photo", bool(p, "requires_user_photo"));
        return o;
    }

    /**
     * Products filtered as the sdk asks: query keys type, attr_origin_id + attr_destination_id,
     * other attr_KEY, route_id, event_uuid (+ primary_event), and the venue paths.
     */
    JsonArray productList(Session s, Map<String, String> q, String venue, String origin, String destination, String language) {
        if (q.containsKey("attr_origin_id")) origin = q.get("attr_origin_id");
        if (q.containsKey("attr_destination_id")) destination = q.get("attr_destination_id");
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values()) {
            JsonArray eventIds = arr(p, "events");
            boolean match = true;
            if (q.containsKey("type")) match = str(p, "type_name").equalsIgnoreCase(q.get("type"));
            for (Map.Entry<String, String> e : q.entrySet()) {
                String key = e.getKey();
                if (key.startsWith("attr_") && !key.equals("attr_origin_id") && !key.equals("attr_destination_id")) {
                    boolean found = false;
                    for (JsonElement a : arr(p, "allowed_attributes")) {
                        JsonObject attribute = a.getAsJsonObject();
                        if (str(attribute, "key").equals(key.substring(5)) && arr(attribute, "values").contains(new com.google.gson.JsonPrimitive(e.getValue()))) found = true;
                    }
                    match &= found;
                }
            }
            if (q.containsKey("event_uuid")) {
                int at = -1;
                for (int i = 0; i < eventIds.size(); i++) if (eventIds.get(i).getAsString().equals(q.get("event_uuid"))) at = i;
                match &= at >= 0 && (!"true".equals(q.get("primary_event")) || at == 0);
            }
            boolean anyEvent = false;
            for (JsonElement id : eventIds) {
                JsonObject ev = events.get(id.getAsString());
                boolean ok = (venue == null || str(ev, "venue").equals(venue))
                        && (origin == null || str(ev, "venue").equals(origin))
                        && (destination == null || str(ev, "destination").equals(destination))
                        && (!q.containsKey("route_id") || str(ev, "short_name").equals(q.get("route_id")));
                anyEvent |= ok;
            }
            if (match && anyEvent) list.add(productJson(p, language));
        }
        return list;
    }

    /** An event as passes and tiles carry it; with a pass it adds today's V3, the template and the pass's uses. */
    JsonObject eventJson(JsonObject ev, Pass pass, ZonedDateTime now, Map<String, String> imagesOut) {
        JsonObject o = new JsonObject();
        String uuid = str(ev, "uuid");
        o.addProperty("uuid", uuid);
        o.addProperty("name", str(ev, "name"));
        o.addProperty("short_name", str(ev, "short_name"));
        o.addProperty("type", str(ev, "type"));
        o.addProperty("description", str(ev, "description"));
        o.addProperty("image_url", "");
        o.addProperty("start_date", fmt(catalogTime));
        o.addProperty("end_date", fmt(catalogTime.plusYears(5)));
        o.addProperty("organization_full_name", str(org, "full_name"));
        o.addProperty("venue_name", str(venues.get(str(ev, "venue")), "name"));
        o.addProperty("venue_url", baseUrl + "/web/agents.html");
        o.addProperty("v3_enabled", true);
        if (pass == null) return o;
        // The visual of the day: a window from midnight to midnight (longer while a use runs past
        // it), colours and an animation image that change every day.
        LocalDate day = now.toLocalDate();
        ZonedDateTime start = day.atStartOfDay(zone), end = start.plusDays(1);
        JsonArray uses = new JsonArray();
        for (Use u : pass.uses) {
            if (!u.eventUuid.equals(uuid)) continue;
            if (u.expiration.isAfter(end)) end = u.expiration;
            JsonObject use = new JsonObject();
            use.addProperty("uuid", u.uuid);
            use.addProperty("time_used", fmt(u.time));
            use.addProperty("expiration", fmt(u.expiration));
            uses.add(use);
        }
        float hue = (day.getDayOfYear() * 47 % 360) / 360f;
        JsonArray colors = new JsonArray();
        for (int i = 0; i < 6; i++) colors.add(hexColor(Color.getHSBColor(hue + i / 12f, 0.7f, 0.95f - i * 0.1f)));
        String image = nameUuid("v3-image|" + day);
        imagesOut.put(image, images.computeIfAbsent(image, k -> png(Color.getHSBColor(hue, 0.7f, 0.95f))));
        JsonObject v3 = new JsonObject();
        v3.addProperty("uuid", nameUuid("v3|" + uuid + "|" + day + "|" + end));
        v3.addProperty("time_start", fmt(start));
        v3.addProperty("time_end", fmt(end));
        v3.add("animation_images", strings(java.util.Collections.singletonList(image)));
        JsonArray directions = new JsonArray();
        directions.add(day.getDayOfWeek().getValue() % 4);
        v3.add("animation_directions", directions);
        v3.add("colors", colors);
        JsonArray v3s = new JsonArray();
        v3s.add(v3);
        o.add("v3", v3s);
        JsonObject template = new JsonObject();
        template.addProperty("uuid", str(data.getAsJsonObject("visual_pass_template"), "uuid"));
        template.addProperty("time_start", fmt(pass.created));
        template.addProperty("time_end", fmt(pass.expiration));
        JsonArray templates = new JsonArray();
        templates.add(template);
        o.add("v3_templates", templates);
        o.add("pass_uses", uses);
        return o;
    }

    JsonArray eventList(String token, String clientId) {
        sessionOrClient(token, clientId);
        JsonArray list = new JsonArray();
        for (JsonObject ev : events.values()) list.add(eventJson(ev, null, now(), null));
        return list;
    }

    // ---------------------------------------------------------------- passes

    String status(Pass p, ZonedDateTime t) {
        for (Use u : p.uses) if (u.expiration.isAfter(t) && !u.time.isAfter(t)) return "USING";
        if (t.isAfter(p.expiration)) return "EXPIRED";
        int allowed = num(p.product, "allowed_uses", 0);
        if (allowed > 0 && p.usesCount >= allowed) return "USES_GONE";
        return "USABLE";
    }

    private boolean lockLapsed(Pass p, ZonedDateTime now) {
        return p.lockedTo == null || p.lockedTo.lost || p.lockExpires.isBefore(now);
    }

    private String payload(Pass p) {
        String body = Base64.getUrlEncoder().withoutPadding().encodeToString(
                (p.serial + "|" + p.uuid + "|" + str(p.product, "uuid")).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(payloadKey, "HmacSHA256"));
            return "v1." + body + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject customer(String uuid, String name, String email, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("user_uuid", uuid);
        o.addProperty("full_name", name);
        o.addProperty("email", email);
        o.addProperty("phone", phone);
        return o;
    }

    JsonObject passJson(Pass p, ZonedDateTime now, Map<String, String> imagesOut) {
        JsonObject product = p.product, parent = data.getAsJsonObject("parent_label");
        boolean locked = p.lockedTo != null && !lockLapsed(p, now);
        String status = status(p, now);
        JsonObject o = new JsonObject();
        o.addProperty("uuid", p.uuid);
        o.addProperty("token", p.token);
        o.addProperty("serial", p.serial);
        o.addProperty("status", status);
        o.addProperty("type", "digital");
        o.addProperty("locked_to_device", locked ? (p.lockedTo.osi.isEmpty() ? p.lockedTo.uuid : p.lockedTo.osi) : "");
        o.addProperty("locked_to_device_model", locked ? p.lockedTo.model : "");
        o.addProperty("locked_to_device_nickname", locked ? p.lockedTo.nickname : "");
        o.addProperty("locked_to_device_expiration_time", ""); // a settled lock; the app reads a time as a move under way
        o.addProperty("locked_to_device_app_installation_uuid", locked ? p.lockedTo.uuid : "");
        o.addProperty("locked_for_status_using", status.equals("USING"));
        o.addProperty("label_id", num(product, "label_id", 0));
        o.addProperty("label_short_name", str(product, "label_short_name"));
        o.addProperty("label_name", str(product, "label_name"));
        o.addProperty("parent_label_id", String.valueOf(num(parent, "id", 0)));
        o.addProperty("parent_label_short_name", str(parent, "short_name"));
        o.addProperty("parent_label_name", str(parent, "name"));
        o.addProperty("uses_count", p.usesCount);
        o.addProperty("allowed_uses", num(product, "allowed_uses", 0));
        if (p.firstUse != null) o.addProperty("first_use", fmt(p.firstUse));
        o.addProperty("expiration", fmt(p.expiration));
        o.addProperty("time_modified", fmt(p.modified));
        o.add("expiration_rule", p.firstUse == null ? ruleJson(str(product, "expiration_rule")) : new JsonObject());
        o.addProperty("product_uuid", str(product, "uuid"));
        o.addProperty("product_label_name", str(product, "label_name"));
        o.add("product_enablers", arr(product, "enablers"));
        o.add("product_activation_restrictions", new JsonArray());
        o.add("activation_restrictions", arr(product, "activation_restrictions"));
        JsonArray attributes = new JsonArray();
        JsonObject zone = new JsonObject();
        zone.addProperty("uuid", nameUuid("attribute|" + p.uuid + "|zone"));
        zone.addProperty("key", "zone");
        zone.addProperty("value", str(events.get(arr(product, "events").get(0).getAsString()), "short_name"));
        attributes.add(zone);
        o.add("attributes", attributes);
        o.addProperty("inventory_item_status", "FULFILLED");
        o.add("issuer", customer(str(org, "uuid"), str(org, "full_name"), "", ""));
        o.add("customer", customer(p.user.uuid, p.user.fullName, p.user.email, p.user.mobile));
        JsonArray passEvents = new JsonArray();
        JsonArray eventIds = arr(product, "events");
        for (int i = 0; i < eventIds.size(); i++) {
            String eventUuid = eventIds.get(i).getAsString();
            ZonedDateTime durationEnd = null;
            for (Use u : p.uses) if (u.eventUuid.equals(eventUuid) && (durationEnd == null || u.expiration.isAfter(durationEnd))) durationEnd = u.expiration;
            JsonObject pe = new JsonObject();
            pe.addProperty("uuid", nameUuid("pass-event|" + p.uuid + "|" + eventUuid));
            pe.add("attributes", new JsonArray());
            pe.add("expiration_rule", new JsonObject());
            pe.addProperty("expiration", fmt(p.expiration));
            pe.add("duration_rule", ruleJson(str(product, "duration_rule")));
            pe.addProperty("weight", eventIds.size() - i);
            pe.addProperty("duration_expiration", fmt(durationEnd));
            pe.add("event", eventJson(events.get(eventUuid), p, now, imagesOut));
            passEvents.add(pe);
        }
        o.add("pass_events", passEvents);
        o.addProperty("encrypted_payload", payload(p));
        JsonArray names = new JsonArray();
        names.add(translatedName("fr", str(product, "label_name_fr")));
        o.add("translated_label_names", names);
        o.add("product_requires_photo_status", arr(product, "requires_photo_status"));
        return o;
    }

    private static JsonObject imagesJson(Map<String, String> images) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : images.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** The user's passes: "passes" are in the cloud or on this device, "locked_passes" on another device. */
    JsonObject passList(String token) {
        Session s = auth(token);
        ZonedDateTime now = now();
        Map<String, String> imgs = new HashMap<>();
        JsonArray mine = new JsonArray(), locked = new JsonArray();
        for (Pass p : passes.values()) {
            if (p.user != s.user) continue;
            if (lockLapsed(p, now) || p.lockedTo == s.device) mine.add(passJson(p, now, imgs));
            else locked.add(passJson(p, now, imgs));
        }
        JsonObject data = new JsonObject();
        data.add("passes", mine);
        data.add("locked_passes", locked);
        data.add("v3_animation_images", imagesJson(imgs));
        return data;
    }

    private Pass ownPass(Session s, String uuid) {
        Pass p = passes.get(uuid);
        if (p == null || p.user != s.user) throw new ApiError(404, 50100, "The selected pass could not be found.");
        return p;
    }

    /** The server's checks before an online use; returns false when a use is already running. */
    private boolean checkUse(Session s, Pass p, ZonedDateTime now) {
        if (!lockLapsed(p, now) && p.lockedTo != s.device) {
            throw new ApiError(403, 50115, "This pass is saved to a different device.");
        }
        String status = status(p, now);
        if (status.equals("USING")) return false;
        if (!status.equals("USABLE")) throw new ApiError(409, 50047, "This pass can no longer be used (" + status + ").");
        for (JsonElement e : arr(p.product, "activation_restrictions")) {
            JsonObject r = e.getAsJsonObject();
            if (p.firstUse != null && bool(r, "first_activation_only")) continue;
            LocalTime t = now.withZoneSameInstant(ZoneId.of(str(r, "cutoff_timezone"))).toLocalTime();
            LocalTime from = LocalTime.of(num(r, "start_cutoff_hour", 0), num(r, "start_cutoff_minute", 0), num(r, "start_cutoff_second", 0));
            LocalTime to = LocalTime.of(num(r, "stop_cutoff_hour", 23), num(r, "stop_cutoff_minute", 59), num(r, "stop_cutoff_second", 59));
            if (!t.isBefore(from) && !t.isAfter(to)) {
                throw new ApiError(403, 50203, "Due to time-based restrictions on this Pass, it cannot be activated at this time.");
            }
        }
        JsonArray photoStatuses = arr(p.product, "requires_photo_status");
        if (photoStatuses.size() > 0 && (s.user.photo == null || !photoStatuses.contains(s.user.photo.get("status")))) {
            throw new ApiError(403, 50130, "The account photo does not have a status this pass allows.");
        }
        return true;
    }

    /** Records a use at time t on the event given, or on the first event not used yet. */
    private void activate(Pass p, String eventUuid, ZonedDateTime t) {
        JsonArray eventIds = arr(p.product, "events");
        if (eventUuid == null || !eventIds.contains(new com.google.gson.JsonPrimitive(eventUuid))) {
            eventUuid = eventIds.get(0).getAsString();
            for (int i = eventIds.size() - 1; i >= 0; i--) {
                boolean used = false;
                for (Use u : p.uses) used |= u.eventUuid.equals(eventIds.get(i).getAsString());
                if (!used) eventUuid = eventIds.get(i).getAsString();
            }
        }
        if (p.firstUse == null) {
            p.firstUse = t;
            JsonObject expirationRule = rule(str(p.product, "expiration_rule"));
            if (expirationRule != null) p.expiration = windowEnd(expirationRule, t);
        }
        Use use = new Use();
        use.uuid = UUID.randomUUID().toString();
        use.eventUuid = eventUuid;
        use.time = t;
        use.expiration = windowEnd(rule(str(p.product, "duration_rule")), t);
        p.uses.add(use);
        p.usesCount++;
        p.modified = now();
    }

    JsonObject use(String token, List<String> uuids, boolean single) {
        Session s = auth(token);
        ZonedDateTime now = now();
        List<Pass> list = new ArrayList<>();
        for (String uuid : uuids) list.add(ownPass(s, uuid));
        if (list.isEmpty()) throw new ApiError(400, 50101, "No pass was specified.");
        // A pass with enablers needs one of them among the passes of this request, as the sdk checks offline.
        Set<String> products = new HashSet<>();
        for (Pass p : list) products.add(str(p.product, "uuid"));
        for (Pass p : list) {
            boolean enabled = arr(p.product, "enablers").size() == 0;
            for (JsonElement e : arr(p.product, "enablers")) enabled |= products.contains(e.getAsString());
            if (!enabled) throw new ApiError(403, 121, "Pass group was missing a required enabler type.");
        }
        List<Boolean> fresh = new ArrayList<>();
        for (Pass p : list) fresh.add(checkUse(s, p, now));
        for (int i = 0; i < list.size(); i++) if (fresh.get(i)) activate(list.get(i), null, now);
        Map<String, String> imgs = new HashMap<>();
        JsonObject data = new JsonObject();
        if (single) {
            data.add("pass", passJson(list.get(0), now, imgs));
        } else {
            // One pass set: the sdk shows just these passes and keeps its other cached ones (a
            // data.passes answer would stand for all the user's passes and replace its cache).
            JsonArray out = new JsonArray();
            for (Pass p : list) out.add(passJson(p, now, imgs));
            JsonObject set = new JsonObject();
            set.add("pass_set_passes", out);
            data.add("pass", set);
        }
        data.add("v3_animation_images", imagesJson(imgs));
        return data;
    }

    /** Applies uses made offline at their own times; entries that cannot apply are reported back. */
    JsonObject useBatch(String token, JsonArray uses) {
        Session s = auth(token);
        ZonedDateTime now = now();
        JsonArray applied = new JsonArray(), rejected = new JsonArray();
        for (JsonElement e : uses) {
            JsonObject u = e.getAsJsonObject();
            String uuid = str(u, "pass_uuid");
            try {
                Pass p = ownPass(s, uuid);
                ZonedDateTime t = parse(str(u, "time_used"));
                if (t == null || t.isAfter(now.plusMinutes(5))) throw new ApiError(400, 50102, "The time of use is not valid.");
                String status = status(p, t);
                if (!status.equals("USING")) {
                    if (!status.equals("USABLE")) throw new ApiError(409, 50047, "This pass could not be used (" + status + ").");
                    activate(p, str(u, "event_uuid"), t);
                }
                applied.add(uuid);
            } catch (ApiError error) {
                JsonObject r = new JsonObject();
                r.addProperty("pass_uuid", uuid);
                r.addProperty("code", error.code);
                r.addProperty("message", error.getMessage());
                rejected.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add("applied", applied);
        data.add("rejected", rejected);
        return data;
    }

    JsonObject transfer(String token, String uuid, String location) {
        Session s = auth(token);
        Pass p = ownPass(s, uuid);
        ZonedDateTime now = now();
        if (!location.equals("device") && !location.equals("cloud")) throw new ApiError(400, 50117, "Unknown pass location: " + location);
        if (status(p, now).equals("USING")) throw new ApiError(409, 50116, "A pass in use cannot be moved.");
        if (!lockLapsed(p, now) && p.lockedTo != s.device) throw new ApiError(403, 50115, "This pass is saved to a different device.");
        if (location.equals("device")) {
            p.lockedTo = s.device;
            p.lockExpires = now.plusDays(num(data, "device_lock_days", 30));
        } else {
            p.lockedTo = null;
            p.lockExpires = null;
        }
        p.modified = now;
        return passList(token);
    }

    // ---------------------------------------------------------------- orders and receipts

    JsonObject order(String token, JsonObject body) {
        Session s = auth(token);
        return placeOrder(s.user, bool(body, "save_to_device") ? s.device : null, str(body, "trace_number"),
                arr(body, "items"), arr(body, "payments"), true, now());
    }

    JsonObject reorder(String token, String orderUuid, String trace) {
        Session s = auth(token);
        for (Order o : orders) {
            if (o.uuid.equals(orderUuid) && o.user == s.user) {
                // The old payments are charged again; no CVV comes with a reorder.
                JsonArray payments = new JsonArray();
                for (JsonElement e : o.payments) {
                    JsonObject pay = e.getAsJsonObject().deepCopy();
                    pay.remove("cvv2");
                    payments.add(pay);
                }
                return placeOrder(s.user, null, trace, o.items, payments, true, now());
            }
        }
        throw new ApiError(404, 20005, "The order could not be found.");
    }

    private JsonObject placeOrder(User u, Device device, String trace, JsonArray items, JsonArray payments,
                                  boolean live, ZonedDateTime now) {
        for (Order o : orders) {
            if (o.user == u && !trace.isEmpty() && o.trace.equals(trace)) return orderResponse(o, now);
        }
        if (items.size() == 0) throw new ApiError(400, 20001, "The order has no items.");
        int total = 0, count = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = products.get(str(item, "product_uuid"));
            if (p == null) throw new ApiError(404, 20002, "Unknown product: " + str(item, "product_uuid"));
            int qty = num(item, "qty", 0);
            if (qty < 1 || qty > 20) throw new ApiError(400, 20003, "The quantity must be between 1 and 20.");
            if (bool(p, "requires_user_photo") && u.photo == null) {
                throw new ApiError(403, 20004, str(p, "label_name") + " needs an account photo.");
            }
            total += qty * num(p, "sale_price", 0);
            count += qty;
        }
        if (count > 20) throw new ApiError(400, 20003, "An order can hold at most 20 tickets.");
        if (payments.size() == 0) throw new ApiError(400, 24000, "The order has no payment.");
        JsonArray charged = new JsonArray();
        int paid = 0;
        for (JsonElement e : payments) {
            JsonObject pay = e.getAsJsonObject();
            JsonObject charge = new JsonObject();
            charge.addProperty("uuid", UUID.randomUUID().toString());
            int amount;
            if (pay.has("card_uuid")) {
                JsonObject card = find(u.cards, "uuid", str(pay, "card_uuid"));
                if (card == null) throw new ApiError(404, 24002, "The card could not be found.");
                if (bool(card, "cvv_required") && !str(card, "cvv").equals(str(pay, "cvv2"))) {
                    throw new ApiError(402, 24001, "Card requires CVV entry at each time of purchase.");
                }
                amount = num(pay, "amount", 0);
                charge.addProperty("card_uuid", str(card, "uuid"));
                charge.addProperty("card_type", str(card, "type_name"));
                charge.addProperty("card_last_four", str(card, "last_four"));
            } else {
                // a PayPal payment (nonce or account token) is refused too: PayPal is not enabled in the app
                throw new ApiError(400, 24005, "A payment needs a card_uuid.");
            }
            if (amount <= 0) throw new ApiError(400, 24003, "Every payment must have an amount above zero.");
            charge.addProperty("amount", amount);
            // The charge is only recorded as CAPTURED. No payment processor is contacted and no
            // money moves, unlike a purchase on the backend this stands in for.
            charge.addProperty("status", "CAPTURED");
            charged.add(charge);
            paid += amount;
        }
        if (paid != total) {
            throw new ApiError(400, 24006, "The payments (" + paid + ") do not add up to the order total (" + total + ").");
        }

        Order order = new Order();
        order.uuid = UUID.randomUUID().toString();
        order.trace = trace;
        order.user = u;
        order.created = now;
        order.items = items.deepCopy();
        order.payments = payments.deepCopy();
        JsonArray orderItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = products.get(str(item, "product_uuid"));
            int qty = num(item, "qty", 0), price = num(p, "sale_price", 0);
            JsonArray passUuids = new JsonArray();
            for (int i = 0; i < qty; i++) {
                Pass pass = new Pass();
                pass.uuid = UUID.randomUUID().toString();
                pass.token = hex(16);
                pass.serial = String.format("OT%08d", nextSerial++);
                pass.user = u;
                pass.product = p;
                pass.created = pass.modified = now;
                pass.expiration = now.plusDays(num(p, "valid_days", 365));
                if (device != null) {
                    pass.lockedTo = device;
                    pass.lockExpires = now.plusDays(num(data, "device_lock_days", 30));
                }
                passes.put(pass.uuid, pass);
                order.passes.add(pass);
                passUuids.add(pass.uuid);
            }
            JsonObject orderItem = new JsonObject();
            orderItem.addProperty("uuid", UUID.randomUUID().toString());
            orderItem.addProperty("product_uuid", str(p, "uuid"));
            orderItem.addProperty("qty", qty);
            orderItem.addProperty("original_price", price);
            orderItem.addProperty("sale_price", price);
            orderItem.addProperty("discount", 0);
            orderItem.addProperty("total", price * qty);
            orderItem.add("product", productJson(p, null));
            orderItem.add("pass_uuids", passUuids);
            orderItems.add(orderItem);
        }
        JsonObject r = new JsonObject();
        r.addProperty("uuid", order.uuid);
        r.addProperty("reference_number", String.valueOf(nextReference++));
        for (String key : new String[]{"time_purchased", "time_paid", "time_fulfilled", "time_created", "time_modified"}) {
            r.addProperty(key, fmt(now));
        }
        r.addProperty("notes", live ? "" : "Seeded order");
        r.addProperty("subtotal", total);
        r.addProperty("tax", 0);
        r.addProperty("total", total);
        r.addProperty("original_total", total);
        r.addProperty("total_overridden", false);
        r.addProperty("total_override_description", "");
        r.add("customer", customer(u.uuid, u.fullName, u.email, u.mobile));
        JsonObject client = new JsonObject();
        JsonObject firstClient = clients.values().iterator().next();
        client.addProperty("client_id", str(firstClient, "client_id"));
        client.addProperty("name", str(firstClient, "name"));
        r.add("client", client);
        r.addProperty("merchant_uuid", str(org, "uuid"));
        r.addProperty("status", "COMPLETE");
        r.addProperty("billing_address", "");
        r.addProperty("shipping_address", "");
        r.addProperty("delivery_method", device != null ? "device" : "cloud");
        r.add("order_items", orderItems);
        r.addProperty("order_items_count", count);
        r.addProperty("payment_total", paid);
        r.add("payments", charged);
        r.addProperty("total_order_discount", 0);
        order.receipt = r;
        orders.add(order);
        return orderResponse(order, now);
    }

    private JsonObject orderResponse(Order o, ZonedDateTime now) {
        Map<String, String> imgs = new HashMap<>();
        JsonArray out = new JsonArray();
        for (Pass p : o.passes) out.add(passJson(p, now, imgs));
        JsonObject data = new JsonObject();
        data.add("order", o.receipt);
        data.add("passes", out);
        data.add("locked_passes", new JsonArray());
        data.add("v3_animation_images", imagesJson(imgs));
        return data;
    }

    /** Receipts newest first, page (from 1) of count; pagination tells page, count, page_count and total_count. */
    JsonObject receipts(String token, int page, int count) {
        Session s = auth(token);
        if (page < 1 || count < 1 || count > 100) throw new ApiError(400, 110, "page must be 1 or more and count 1 to 100.");
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user == s.user) mine.add(orders.get(i));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(mine.size(), page * count); i++) list.add(mine.get(i).receipt);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("count", count);
        pagination.addProperty("page_count", list.size());
        pagination.addProperty("total_count", mine.size());
        JsonObject data = new JsonObject();
        data.add("orders", list);
        data.add("pagination", pagination);
        return data;
    }

    // ---------------------------------------------------------------- cards and PayPal

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (str(o, key).equals(value)) return o;
        return null;
    }

    private static int cardTypeId(String typeName) {
        switch (typeName) {
            case "Visa": return 1;
            case "MasterCard": return 2;
            case "American Express": return 3;
            case "Discover": return 4;
            default: return 0;
        }
    }

    private static JsonObject cardJson(JsonObject card) {
        JsonObject o = card.deepCopy();
        o.remove("cvv");
        return o;
    }

    JsonObject paymentMethods(String token) {
        Session s = auth(token);
        JsonArray cards = new JsonArray(), paypal = new JsonArray();
        for (JsonObject c : s.user.cards) cards.add(cardJson(c));
        for (JsonObject p : s.user.paypal) paypal.add(p.deepCopy());
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.add("braintree_paypal_payment_methods", paypal);
        return data;
    }

    JsonObject acceptedCardTypes(String token) {
        auth(token);
        JsonObject data = new JsonObject();
        data.add("accepted_card_types", arr(this.data, "accepted_card_types"));
        return data;
    }

    JsonObject addCard(String token, JsonObject body) {
        Session s = auth(token);
        String number = str(body, "card_number").replaceAll("[ -]", "");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (d < 0 || d > 9) sum = 1;
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        if (number.length() < 13 || number.length() > 19 || sum % 10 != 0) {
            throw new ApiError(400, 24010, "The card number is not valid.");
        }
        String type = number.startsWith("4") ? "Visa" : number.matches("^(5[1-5]|2[2-7]).*") ? "MasterCard"
                : number.matches("^3[47].*") ? "American Express" : number.matches("^(6011|65).*") ? "Discover" : "";
        if (!arr(data, "accepted_card_types").contains(new com.google.gson.JsonPrimitive(type))) {
            throw new ApiError(400, 24013, "This card type is not accepted.");
        }
        int month, year;
        try {
            month = Integer.parseInt(str(body, "expiration_month").trim());
            year = Integer.parseInt(str(body, "expiration_year").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, 24011, "The expiration date is not valid.");
        }
        if (year < 100) year += 2000;
        ZonedDateTime now = now();
        if (month < 1 || month > 12 || year * 12 + month < now.getYear() * 12 + now.getMonthValue()) {
            throw new ApiError(400, 24011, "The card has expired or the expiration date is not valid.");
        }
        String cvv = str(body, "cvv2");
        if (!cvv.matches(type.equals("American Express") ? "\\d{4}" : "\\d{3}")) {
            throw new ApiError(400, 24012, "The CVV is not valid.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("uuid", UUID.randomUUID().toString());
        card.addProperty("nickname", str(body, "nickname").isEmpty() ? type : str(body, "nickname"));
        card.addProperty("type_id", cardTypeId(type));
        card.addProperty("type_name", type);
        card.addProperty("last_four", number.substring(number.length() - 4));
        card.addProperty("expiration_date", String.format("%02d/%d", month, year));
        card.addProperty("cvv", cvv);
        card.addProperty("cvv_required", false);
        card.addProperty("billing_postal_code", str(body, "billing_postal_code"));
        s.user.cards.add(card);
        JsonObject data = new JsonObject();
        data.add("card", cardJson(card));
        return data;
    }

    JsonObject deleteCard(String token, String uuid) {
        Session s = auth(token);
        JsonObject card = find(s.user.cards, "uuid", uuid);
        if (card == null) throw new ApiError(404, 24002, "The card could not be found.");
        s.user.cards.remove(card);
        return success();
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }

    JsonObject paypalClientToken(String token) {
        auth(token);
        JsonObject data = new JsonObject();
        // This is random text made here, not a client token issued by Braintree, so Braintree's
        // client SDK cannot set up with it.
        data.addProperty("braintree_client_token", "local_" + hex(24));
        return data;
    }

    JsonObject addPaypal(String token, JsonObject body) {
        Session s = auth(token);
        if (str(body, "braintree_payment_method_nonce").isEmpty()) {
            throw new ApiError(400, 24020, "A PayPal account needs a payment method nonce.");
        }
        JsonObject account = new JsonObject();
        account.addProperty("email", s.user.email);
        account.addProperty("token", "pp-" + hex(6));
        account.addProperty("default", s.user.paypal.isEmpty());
        s.user.paypal.add(account);
        JsonObject data = new JsonObject();
        data.add("braintree_paypal_payment_method", account.deepCopy());
        return data;
    }

    JsonObject deletePaypal(String token, String ppToken) {
        Session s = auth(token);
        JsonObject account = find(s.user.paypal, "token", ppToken);
        if (account == null) throw new ApiError(404, 24021, "The PayPal account could not be found.");
        s.user.paypal.remove(account);
        if (bool(account, "default") && !s.user.paypal.isEmpty()) s.user.paypal.get(0).addProperty("default", true);
        return success();
    }

    // ---------------------------------------------------------------- addresses

    private static final String[] ADDRESS_FIELDS = {"nickname", "address_1", "address_2", "street_number", "street", "unit",
            "city", "territory", "postal_code", "country", "phone", "fax", "email", "url"};

    JsonObject addresses(String token) {
        Session s = auth(token);
        JsonArray list = new JsonArray();
        for (JsonObject a : s.user.addresses) list.add(a.deepCopy());
        JsonObject data = new JsonObject();
        data.add("addresses", list);
        return data;
    }

    JsonObject saveAddress(String token, String uuid, JsonObject body) {
        Session s = auth(token);
        JsonObject a;
        if (uuid == null) {
            a = new JsonObject();
            a.addProperty("uuid", UUID.randomUUID().toString());
            a.addProperty("status", "ACTIVE");
            a.addProperty("user_uuid", s.user.uuid);
            a.addProperty("time_created", fmt(now()));
        } else {
            a = find(s.user.addresses, "uuid", uuid);
            if (a == null) throw new ApiError(404, 30002, "The address could not be found.");
        }
        if (str(body, "address_1").isEmpty() || str(body, "city").isEmpty()) {
            throw new ApiError(400, 30001, "An address needs address_1 and city.");
        }
        for (String f : ADDRESS_FIELDS) a.addProperty(f, str(body, f));
        a.addProperty("time_modified", fmt(now()));
        if (uuid == null) s.user.addresses.add(a);
        JsonObject data = new JsonObject();
        data.add("address", a.deepCopy());
        return data;
    }

    JsonObject deleteAddress(String token, String uuid) {
        Session s = auth(token);
        JsonObject a = find(s.user.addresses, "uuid", uuid);
        if (a == null) throw new ApiError(404, 30002, "The address could not be found.");
        s.user.addresses.remove(a);
        return success();
    }

    // ---------------------------------------------------------------- photos

    private JsonObject photo(String base64, ZonedDateTime time) {
        JsonObject p = new JsonObject();
        p.addProperty("uuid", UUID.randomUUID().toString());
        p.addProperty("data", base64);
        p.addProperty("time_created", fmt(time));
        p.addProperty("status", "PENDING");
        p.add("reviewer", JsonNull.INSTANCE);
        p.addProperty("time_reviewed", "");
        return p;
    }

    JsonObject userPhoto(String token) {
        Session s = auth(token);
        JsonObject data = new JsonObject();
        data.add("user_photo", s.user.photo == null ? JsonNull.INSTANCE : s.user.photo.deepCopy());
        return data;
    }

    /** A new photo (JPEG or PNG, base64) replaces the old one and waits for review (PENDING). */
    JsonObject uploadPhoto(String token, String base64) {
        Session s = auth(token);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) throw new ApiError(400, 50132, "The photo must be a JPEG or PNG image.");
        s.user.photo = photo(Base64.getEncoder().encodeToString(image), now());
        s.user.modified = now();
        return userPhoto(token);
    }

    // ---------------------------------------------------------------- notifications, tiles, template

    JsonArray notifications(String token, String clientId) {
        Session s = sessionOrClient(token, clientId);
        ZonedDateTime now = now(), day = now.truncatedTo(ChronoUnit.DAYS);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            String user = str(n, "user");
            ZonedDateTime start = day.plusDays(num(n, "start_days", 0)), end = day.plusDays(num(n, "end_days", 0));
            if (!user.isEmpty() && (s == null || !s.user.uuid.equals(user))) continue;
            if (s != null && s.user.mutedTypes.contains(str(n, "type"))) continue;
            if (now.isBefore(start) || now.isAfter(end)) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "title", "body", "teaser", "link", "type"}) o.addProperty(key, str(n, key));
            o.addProperty("client_id", s != null ? s.device.clientId : clientId);
            o.addProperty("user_uuid", user);
            o.addProperty("start_date", fmt(start));
            o.addProperty("end_date", fmt(end));
            o.addProperty("time_created", fmt(start));
            o.addProperty("time_modified", fmt(start));
            o.addProperty("show_in_tiles", bool(n, "show_in_tiles"));
            list.add(o);
        }
        list.sort((a, b) -> b.get("start_date").getAsString().compareTo(a.get("start_date").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    JsonArray tiles(String token, String clientId) {
        Session s = sessionOrClient(token, clientId);
        ZonedDateTime now = now();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tiles")) {
            JsonObject t = e.getAsJsonObject(), tile = new JsonObject();
            tile.addProperty("tile_type", str(t, "tile_type"));
            tile.addProperty("online_only", bool(t, "online_only"));
            JsonObject tileData = t.has("tile_data") ? t.getAsJsonObject("tile_data").deepCopy() : new JsonObject();
            if (t.has("event")) {
                JsonArray list = new JsonArray();
                list.add(eventJson(events.get(str(t, "event")), null, now, null));
                tileData.add("events", list);
            }
            tile.add("tile_data", tileData);
            out.add(tile);
        }
        if (s != null) {
            // The first pass the rider can use now on this device or from the cloud.
            for (Pass p : passes.values()) {
                if (p.user == s.user && status(p, now).equals("USABLE") && (lockLapsed(p, now) || p.lockedTo == s.device)) {
                    JsonObject tile = new JsonObject(), tileData = new JsonObject();
                    tile.addProperty("tile_type", "available_pass");
                    tile.addProperty("online_only", false);
                    tileData.add("pass", passJson(p, now, new HashMap<>()));
                    tile.add("tile_data", tileData);
                    out.add(tile);
                    break;
                }
            }
        }
        return out;
    }

    JsonObject visualPassTemplate(String token, String uuid, String html) {
        auth(token);
        JsonObject t = data.getAsJsonObject("visual_pass_template");
        if (!str(t, "uuid").equals(uuid)) throw new ApiError(404, 50300, "The visual pass template could not be found.");
        JsonObject o = new JsonObject();
        for (String key : new String[]{"uuid", "title", "description", "version"}) o.addProperty(key, str(t, key));
        o.addProperty("html_source", html);
        o.addProperty("preactivation_required", bool(t, "preactivation_required"));
        o.add("js_libraries", arr(t, "js_libraries"));
        JsonObject data = new JsonObject();
        data.add("visual_pass_template", o);
        return data;
    }
}
