/*
 * Stand-in for the ticketing backend ({api} = http://localhost:8765/api) and the account server
 * ({account} = http://localhost:8765/account, OAuth2 sign-in and settings pages) that the sdk and
 * the app talk to, which cannot be had here. The same process serves the visual pass JS library
 * (/static/js/), the more-info pages (/web/NAME.html) and the help-desk ticket endpoint
 * (/zendesk/api/v2/tickets.json). Data: Store, seeded from ticketing-data.json.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Serves, on the loopback address at port 8765, a JSON API under /api, OAuth2 sign-in and settings
 * HTML pages under /account, JS resources, info pages and a help-desk ticket POST, all over one
 * shared Store that the api, account and ticket handlers lock while they run. API answers wrap
 * data and errors in one envelope, and any uncaught runtime error becomes a 500 envelope.
 */
public final class TicketingServer {

    public static final int PORT = 8765;
    private static final String STARTED = "localserver.TicketingServer.started";
    private static final int MAX_BODY = 2 * 1024 * 1024;

    /**
     * Calls the sdk makes through Retrofit Observables, which see only the body of a 2xx answer:
     * their errors go out with HTTP 200 so the codes reach the app.
     */
    private static final Pattern ERRORS_WITH_200 = Pattern.compile("GET /(venues(/[^/]+(/destination_venues/[^/]+)?/products)?"
            + "|[^/]+/events|products|tiles|notifications|payment_methods|orders|passes|visual_pass_templates/[^/]+)"
            + "|POST /device_app_installations");

    private final Store store;

    private TicketingServer(Store store) {
        this.store = store;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Ticketing server on http://localhost:" + PORT + " (api: /api, account: /account)");
        Thread.currentThread().join();
    }

    /**
     * Starts the server in this process unless it already runs. The flag sits in the system
     * properties, so test class loaders that each load this class share it.
     */
    public static void startOnce() throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) return;
            TicketingServer server = new TicketingServer(Store.load());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ticketing-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.setProperty(STARTED, "true");
        }
    }

    // ---------------------------------------------------------------- requests

    private static final class Request {
        String method, path, contentType;
        final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        String language;
        int bodySize;

        /** A parameter from the query, else the JSON body, else the form body. */
        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (json.has(name) && json.get(name).isJsonPrimitive()) return json.get(name).getAsString();
            return form.get(name);
        }

        String token() {
            return param("oauth_token");
        }
    }

    private static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        parsePairs(ex.getRequestURI().getRawQuery(), r.query);
        r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.language = ex.getRequestHeaders().getFirst("Accept-Language");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                if (buffer.size() <= MAX_BODY) buffer.write(chunk, 0, n);
                r.bodySize += n;
            }
        }
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (r.bodySize <= MAX_BODY) {
            if (r.contentType.contains("x-www-form-urlencoded")) {
                parsePairs(body, r.form);
            } else if (body.startsWith("{")) {
                try {
                    r.json = new JsonParser().parse(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Store.ApiError(400, 110, "The request body is not valid JSON.");
                }
            }
        }
        return r;
    }

    private static void send(HttpExchange ex, int status, String contentType, String body, String location) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(JsonElement data, Store.ApiError error) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? new JsonObject() : data);
        JsonArray errors = new JsonArray();
        if (error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("code", error.code);
            e.addProperty("message", error.getMessage());
            errors.add(e);
        }
        o.add("errors", errors);
        return o.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r;
            try {
                r = read(ex);
            } catch (Store.ApiError e) {
                send(ex, e.status, "application/json; charset=utf-8", envelope(null, e), null);
                return;
            }
            String p = r.path;
            if (p.startsWith("/api/")) {
                try {
                    JsonObject data;
                    synchronized (store) {
                        data = api(r, p.substring(4));
                    }
                    send(ex, 200, "application/json; charset=utf-8", envelope(data, null), null);
                } catch (Store.ApiError e) {
                    int status = ERRORS_WITH_200.matcher(r.method + " " + p.substring(4)).matches() ? 200 : e.status;
                    send(ex, status, "application/json; charset=utf-8", envelope(null, e), null);
                }
            } else if (p.startsWith("/account/")) {
                synchronized (store) {
                    account(ex, r, p.substring(8));
                }
            } else if (p.startsWith("/static/js/") && p.endsWith(".js") && !p.contains("..")) {
                byte[] js = resource(p.substring("/static/js/".length()));
                if (js == null) send(ex, 404, "text/plain", "Not found", null);
                else send(ex, 200, "application/javascript; charset=utf-8", new String(js, StandardCharsets.UTF_8), null);
            } else if (p.startsWith("/web/") && p.endsWith(".html")) {
                String html = infoPage(p.substring(5, p.length() - 5));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? page("Not found", "<p>No such page.</p>") : html, null);
            } else if (p.equals("/zendesk/api/v2/tickets.json") && r.method.equals("POST")) {
                synchronized (store) {
                    zendesk(ex, r);
                }
            } else {
                send(ex, 404, "text/plain", "Not found", null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    envelope(null, new Store.ApiError(500, 101, "The API encountered an error: " + e)), null);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = TicketingServer.class.getResourceAsStream(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
            return out.toByteArray();
        }
    }

    /** The path's segments when it fits the pattern ("*" takes any one segment), else null. */
    private static String[] match(String pattern, String path) {
        String[] want = pattern.split("/"), have = path.split("/");
        if (want.length != have.length) return null;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) args.add(decode(have[i]));
            else if (!want[i].equals(have[i])) return null;
        }
        return args.toArray(new String[0]);
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    // ---------------------------------------------------------------- {api}

    private JsonObject api(Request r, String p) throws IOException {
        String m = r.method, t = r.token(), c = r.param("client_id");
        String[] a;
        if (m.equals("GET") && p.equals("/users/self")) return store.userSelf(t);
        if (m.equals("POST") && p.equals("/device_app_installations")) return store.registerDevice(r.json, strings(r.json));
        if (m.equals("PUT") && p.equals("/device_app_installations/self")) return store.updateDevice(t, strings(r.json));
        if (m.equals("GET") && p.equals("/venues")) return wrap("venues", store.venueList(t, c));
        if (m.equals("GET") && (a = match("/*/events", p)) != null) return wrap("events", store.eventList(t, c));
        if (m.equals("GET") && p.equals("/products")) {
            return wrap("products", store.productList(store.sessionOrClient(t, c), r.query, null, null, null, r.language));
        }
        if (m.equals("GET") && (a = match("/venues/*/products", p)) != null) {
            return wrap("products", store.productList(store.sessionOrClient(t, c), r.query, a[0], null, null, r.language));
        }
        if (m.equals("GET") && (a = match("/venues/*/destination_venues/*/products", p)) != null) {
            return wrap("products", store.productList(store.sessionOrClient(t, c), r.query, null, a[0], a[1], r.language));
        }
        if (m.equals("GET") && p.equals("/passes")) return store.passList(t);
        if (m.equals("POST") && p.equals("/passes/multi/uses")) {
            List<String> uuids = new ArrayList<>();
            for (JsonElement e : Store.arr(r.json, "pass_uuids")) uuids.add(e.getAsString());
            return store.use(t, uuids, false);
        }
        if (m.equals("POST") && (a = match("/passes/*/uses", p)) != null) {
            List<String> uuids = new ArrayList<>();
            uuids.add(a[0]);
            return store.use(t, uuids, true);
        }
        if (m.equals("POST") && p.equals("/pass_use_batches")) return store.useBatch(t, Store.arr(r.json, "pass_uses"));
        if (m.equals("PUT") && (a = match("/passes/*/locations/*", p)) != null) return store.transfer(t, a[0], a[1]);
        if (m.equals("POST") && p.equals("/orders")) return store.order(t, r.json);
        if (m.equals("GET") && p.equals("/orders")) {
            return store.receipts(t, Store.num(wrapQuery(r), "page", 1), Store.num(wrapQuery(r), "count", 10));
        }
        if (m.equals("POST") && (a = match("/orders/*/reorders", p)) != null) return store.reorder(t, a[0], Store.str(r.json, "trace_number"));
        if (m.equals("GET") && p.equals("/payment_methods")) return store.paymentMethods(t);
        if (m.equals("GET") && p.equals("/accepted_card_types")) return store.acceptedCardTypes(t);
        if (m.equals("POST") && p.equals("/cards")) return store.addCard(t, r.json);
        if (m.equals("DELETE") && (a = match("/cards/*", p)) != null) return store.deleteCard(t, a[0]);
        if (m.equals("GET") && p.equals("/paypal/client_token")) return store.paypalClientToken(t);
        if (m.equals("POST") && p.equals("/paypal/accounts")) return store.addPaypal(t, r.json);
        if (m.equals("DELETE") && (a = match("/paypal/accounts/*", p)) != null) return store.deletePaypal(t, a[0]);
        if (m.equals("GET") && p.equals("/addresses")) return store.addresses(t);
        if (m.equals("POST") && p.equals("/addresses")) return store.saveAddress(t, null, r.json);
        if (m.equals("PUT") && (a = match("/addresses/*", p)) != null) return store.saveAddress(t, a[0], r.json);
        if (m.equals("DELETE") && (a = match("/addresses/*", p)) != null) return store.deleteAddress(t, a[0]);
        if (m.equals("GET") && p.equals("/users/self/photos")) return store.userPhoto(t);
        if (m.equals("POST") && p.equals("/users/self/photos")) {
            if (r.bodySize > MAX_BODY) throw new Store.ApiError(413, 50133, "The photo is too large.");
            return store.uploadPhoto(t, Store.str(r.json, "data"));
        }
        if (m.equals("GET") && p.equals("/notifications")) return wrap("notifications", store.notifications(t, c));
        if (m.equals("GET") && p.equals("/tiles")) return wrap("tiles", store.tiles(t, c));
        if (m.equals("GET") && (a = match("/visual_pass_templates/*", p)) != null) {
            String file = Store.str(store.data.getAsJsonObject("visual_pass_template"), "html_file");
            return store.visualPassTemplate(t, a[0], new String(resource(file), StandardCharsets.UTF_8));
        }
        throw new Store.ApiError(404, 404, "No such endpoint: " + m + " " + p);
    }

    private static JsonObject wrapQuery(Request r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.query.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    // ---------------------------------------------------------------- help desk

    private void zendesk(HttpExchange ex, Request r) throws IOException {
        JsonObject in = r.json.has("ticket") ? r.json.getAsJsonObject("ticket") : new JsonObject();
        String subject = Store.str(in, "subject");
        String body = in.has("comment") ? Store.str(in.getAsJsonObject("comment"), "body") : "";
        if (subject.isEmpty() || body.isEmpty()) {
            send(ex, 422, "application/json; charset=utf-8",
                    "{\"error\":\"RecordInvalid\",\"description\":\"A ticket needs a subject and a comment body.\"}", null);
            return;
        }
        int id = store.tickets.size() + 1;
        String time = store.now().toInstant().toString();
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("url", store.baseUrl + "/zendesk/api/v2/tickets/" + id + ".json");
        t.addProperty("created_at", time);
        t.addProperty("updated_at", time);
        // Type, priority and status are fixed here and any such fields in the request are ignored,
        // whereas Zendesk takes type and priority from the submitted ticket and leaves priority
        // empty when none is given.
        t.addProperty("type", "question");
        t.addProperty("subject", subject);
        t.addProperty("description", body);
        t.addProperty("priority", "normal");
        t.addProperty("status", "new");
        t.addProperty("requester_id", 1000 + id);
        t.addProperty("submitter_id", 1000 + id);
        t.add("requester", in.get("requester"));
        t.add("collaborator_ids", new JsonArray());
        t.addProperty("has_incidents", false);
        t.add("tags", Store.arr(in, "tags"));
        JsonObject via = new JsonObject();
        via.addProperty("channel", "api");
        t.add("via", via);
        store.tickets.add(t);
        // A created ticket is answered with 200 here, while Zendesk answers ticket creation with
        // 201 Created.
        send(ex, 200, "application/json; charset=utf-8", wrap("ticket", t).toString(), null);
    }

    // ---------------------------------------------------------------- {account} and web pages

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#222}"
                + "input{display:block;margin:4px 0 12px;padding:8px;width:100%;box-sizing:border-box}"
                + "input[type=checkbox]{display:inline;width:auto}button{padding:10px 20px}.msg{color:#b00020}</style></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private String infoPage(String name) {
        JsonObject pages = store.data.getAsJsonObject("pages");
        if (!pages.has(name)) return null;
        JsonObject pg = pages.getAsJsonObject(name);
        StringBuilder body = new StringBuilder();
        for (JsonElement e : Store.arr(pg, "body")) body.append("<p>").append(esc(e.getAsString())).append("</p>");
        return page(Store.str(pg, "title"), body.toString());
    }

    private static final String[] AUTHORIZE_FIELDS = {"client_id", "redirect_uri", "response_type", "state", "app_version",
            "aii", "osi", "device_model", "device_os", "device_os_version", "device_time"};

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + esc(name) + "\" value=\"" + esc(value) + "\">";
    }

    private String signInForm(Map<String, String> fields, String message) {
        StringBuilder s = new StringBuilder("<form method=\"post\" action=\"" + store.baseUrl + "/account/oauth2/authorize\">");
        if (message != null) s.append("<p class=\"msg\">").append(esc(message)).append("</p>");
        s.append("<label>Username or e-mail<input name=\"username\" autocomplete=\"username\"></label>")
                .append("<label>Password<input name=\"password\" type=\"password\" autocomplete=\"current-password\"></label>");
        for (String f : AUTHORIZE_FIELDS) if (fields.containsKey(f)) s.append(hidden(f, fields.get(f)));
        return page("Sign in", s.append("<button type=\"submit\">Sign in</button></form>").toString());
    }

    private void account(HttpExchange ex, Request r, String p) throws IOException {
        String html = "text/html; charset=utf-8";
        if (p.equals("/oauth2/authorize")) {
            Map<String, String> fields = r.method.equals("POST") ? r.form : r.query;
            JsonObject client = null;
            try {
                client = store.client(fields.get("client_id"));
            } catch (Store.ApiError e) {
                // answered below
            }
            if (client == null || !Store.arr(client, "redirect_uris").contains(new com.google.gson.JsonPrimitive(String.valueOf(fields.get("redirect_uri"))))
                    || !"token".equals(fields.get("response_type"))) {
                send(ex, 400, html, page("Sign-in error", "<p>Unknown client, redirect_uri or response_type.</p>"), null);
                return;
            }
            if (r.method.equals("GET")) {
                send(ex, 200, html, signInForm(fields, null), null);
                return;
            }
            Store.User user = store.login(String.valueOf(r.form.get("username")).trim(), String.valueOf(r.form.get("password")));
            if (user == null) {
                send(ex, 200, html, signInForm(fields, "The username or password is not correct."), null);
                return;
            }
            Store.Session s = store.signIn(user, store.device(fields.get("client_id"), fields));
            String state = fields.containsKey("state") ? "&state=" + encode(fields.get("state")) : "";
            send(ex, 302, html, "", fields.get("redirect_uri") + "#access_token=" + s.token + "&token_type=bearer" + state);
            return;
        }
        if (p.equals("/oauth2/done")) {
            send(ex, 200, html, page("Signed in", "<p>You are signed in. You can return to the app.</p>"), null);
            return;
        }
        if (p.equals("/terms-conditions") || p.equals("/privacy-policy")) {
            send(ex, 200, html, infoPage(p.equals("/terms-conditions") ? "terms" : "privacy"), null);
            return;
        }
        if (!p.startsWith("/settings/")) {
            send(ex, 404, html, page("Not found", "<p>No such page.</p>"), null);
            return;
        }
        Store.Session s;
        try {
            s = store.session(r.token());
        } catch (Store.ApiError e) {
            send(ex, 401, html, page("Sign in again", "<p>" + esc(e.getMessage()) + "</p>"), null);
            return;
        }
        String body = settings(s, r, p.substring("/settings/".length()));
        if (body == null) send(ex, 404, html, page("Not found", "<p>No such page.</p>"), null);
        else send(ex, 200, html, body, null);
    }

    /** The settings pages; a POST saves the form and shows the page again with a message. */
    private String settings(Store.Session s, Request r, String name) {
        Store.User u = s.user;
        boolean post = r.method.equals("POST");
        String message = null;
        String form = "<form method=\"post\">" + hidden("oauth_token", s.token);
        switch (name) {
            case "basic": {
                if (post) {
                    String email = String.valueOf(r.form.get("email")).trim();
                    if (!email.contains("@")) {
                        message = "Please enter a valid e-mail address.";
                    } else {
                        u.fullName = String.valueOf(r.form.get("full_name")).trim();
                        u.email = email;
                        u.mobile = String.valueOf(r.form.get("mobile")).trim();
                        u.modified = store.now();
                        message = "Your profile was saved.";
                    }
                }
                String photo = u.photo == null ? "no photo" : Store.str(u.photo, "status");
                return page("Your profile", msg(message) + form
                        + "<label>Full name<input name=\"full_name\" value=\"" + esc(u.fullName) + "\"></label>"
                        + "<label>E-mail<input name=\"email\" value=\"" + esc(u.email) + "\"></label>"
                        + "<label>Mobile<input name=\"mobile\" value=\"" + esc(u.mobile) + "\"></label>"
                        + "<p>Username: " + esc(u.username) + " &middot; Account photo: " + esc(photo) + "</p>"
                        + "<button type=\"submit\">Save</button></form>");
            }
            case "password": {
                if (post) {
                    String next = String.valueOf(r.form.get("new_password"));
                    if (!u.password.equals(r.form.get("current_password"))) message = "The current password is not correct.";
                    else if (next.length() < 8) message = "The new password needs at least 8 characters.";
                    else if (!next.equals(r.form.get("confirm_password"))) message = "The new passwords do not match.";
                    else {
                        u.password = next;
                        u.modified = store.now();
                        message = "Your password was changed.";
                    }
                }
                return page("Change password", msg(message) + form
                        + "<label>Current password<input type=\"password\" name=\"current_password\"></label>"
                        + "<label>New password<input type=\"password\" name=\"new_password\"></label>"
                        + "<label>Confirm new password<input type=\"password\" name=\"confirm_password\"></label>"
                        + "<button type=\"submit\">Change password</button></form>");
            }
            case "notifications": {
                JsonArray types = Store.arr(store.data, "notification_types");
                if (post) {
                    u.mutedTypes.clear();
                    for (JsonElement e : types) if (!r.form.containsKey(e.getAsString())) u.mutedTypes.add(e.getAsString());
                    message = "Your notification settings were saved.";
                }
                StringBuilder boxes = new StringBuilder();
                for (JsonElement e : types) {
                    String type = e.getAsString();
                    boxes.append("<p><label><input type=\"checkbox\" name=\"").append(esc(type)).append("\"")
                            .append(u.mutedTypes.contains(type) ? "" : " checked").append("> ").append(esc(type)).append(" messages</label></p>");
                }
                return page("Notifications", msg(message) + form + boxes + "<button type=\"submit\">Save</button></form>");
            }
            case "connections": {
                if (post) {
                    for (Store.Device d : store.devicesOf(u)) {
                        if (d.uuid.equals(r.form.get("device")) && d != s.device) {
                            d.lost = true;
                            message = d.nickname + " was reported lost or stolen. It is signed out on its next call.";
                        }
                    }
                }
                StringBuilder rows = new StringBuilder("<ul>");
                for (Store.Device d : store.devicesOf(u)) {
                    rows.append("<li>").append(esc(d.nickname.isEmpty() ? d.model : d.nickname)).append(" (")
                            .append(esc(d.os)).append(' ').append(esc(d.osVersion)).append(", app ").append(esc(d.appVersion))
                            .append(", last seen ").append(esc(store.fmt(d.lastSeen))).append(")");
                    if (d == s.device) rows.append(" &middot; this device");
                    else if (d.lost) rows.append(" &middot; reported lost or stolen");
                    else rows.append(form).append(hidden("device", d.uuid)).append("<button type=\"submit\">Report lost or stolen</button></form>");
                    rows.append("</li>");
                }
                return page("Connected devices", msg(message) + rows + "</ul>");
            }
            default:
                return null;
        }
    }

    private static String msg(String message) {
        return message == null ? "" : "<p class=\"msg\">" + esc(message) + "</p>";
    }
}
