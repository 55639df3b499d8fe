// Stand-in for the pdfbs backend, for tests and local runs: same paths and JSON,
// records kept in memory and seeded from seed.json. It speaks https with the self-signed
// certificate in standin.p12 (password "standin") and is reached as a proxy (CONNECT).
package pdfbs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String[] FARMER = {"number", "name", "surname", "address", "telephone", "gender", "nic", "nationality",
            "acherage", "category", "bank", "branch", "centre", "acno", "acholder"};
    static final String[] CROP = {"slipno", "farmerno", "name", "season", "area", "centre", "date",
            "g1", "g2", "g3", "g4", "g5", "g6", "reject", "grosstot", "nettot", "quality"};
    static final String[] LINE = {"item", "desc", "unit", "qty", "rate", "val"};
    static final Map<String, String> WRAP = Map.of("Farmer/getfarmerbyid", "GetFarmerByIdResponse",
            "Item/getitembyitemid", "GetItemByIdResponse", "Crop/getnextcropslipno", "GetNextCropSlipNooResponse",
            "Crop/addcrop", "AddCropResponse", "Crop/editcrop", "EditCropResponse",
            "Area/getarea", "GetAreaResponse", "Season/season", "GetSeasonListResponse");
    static final Set<String> PATHS = Set.of("User/login", "Farmer/getnextfarmerid", "Bank/getbanklist",
            "Branch/getbarnchlistbybank", "Area/getarea", "Centre/getcentrelistbyarea", "Farmer/addfarmer",
            "Farmer/editfarmer", "Farmer/serachfarmerwithlimit", "Farmer/serachfarmerwithoutlimit",
            "Farmer/deletefarmer", "Farmer/getfarmerbyid", "Season/season", "Item/getitembyitemid",
            "Crop/getnextcropslipno", "Crop/addcrop", "Crop/editcrop", "Crop/serachcroplimit",
            "Crop/getmycroplistwithlimit", "Crop/serachcrop", "Crop/getmycroplistwithoutlimit", "Crop/deletecrop",
            "Issue/getnextreceiptno", "Issue/addissue", "Issue/editissue", "Issue/deleteissue",
            "Issue/searchissuewithlimit", "Issue/getmyissuelistwithlimit", "Issue/searchissuewithoutlimit",
            "Issue/getmyissuelistwithoutlimit");

    public final List<JSONObject> users, areas, banks, seasons, items, farmers, issues, crops;
    /** Paths that answer with status 500, so that tests can reach the app's error paths. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, String> tokens = new HashMap<>();
    private final Path keyStore;
    private long cropId;
    private HttpsServer server;
    private ServerSocket proxy;
    private ExecutorService executor;

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public StandInServer(Path seed) {
        try {
            JSONObject s = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
            users = list(s, "users");
            areas = list(s, "areas");
            banks = list(s, "banks");
            seasons = list(s, "seasons");
            items = list(s, "items");
            farmers = list(s, "farmers");
            issues = list(s, "issues");
            crops = list(s, "crops");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        cropId = max(crops, "id");
        keyStore = seed.resolveSibling("standin.p12");
    }

    /** Starts the https server and the proxy in front of it on this port (0: any free one); returns the proxy's port. */
    public int start(int port) {
        try (InputStream in = Files.newInputStream(keyStore)) {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            proxy = new ServerSocket(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        executor.execute(this::accept);
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        executor.shutdownNow();
    }

    // Each client opens a tunnel with "CONNECT host:443"; its bytes are then piped to the https server and back.
    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) n = b == "\r\n\r\n".charAt(n) ? n + 1 : b == '\r' ? 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> pipe(tls, c));
            pipe(c, tls);
        } catch (IOException ignored) {
        }
    }

    // Copies until either side ends, then closes both.
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) {
        int port = new StandInServer(Paths.get("stubs/pdfbs/seed.json")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on port " + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath(), auth = ex.getRequestHeaders().getFirst("Authorization"), out;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        int i = p.indexOf("/pdfbs/index.php/");
        if (auth != null && auth.startsWith("Bearer ")) auth = auth.substring(7);
        synchronized (this) {
            try {
                out = respond(i < 0 ? "" : p.substring(i + 17), body.isEmpty() ? new JSONObject() : new JSONObject(body),
                        tokens.get(auth)).toString();
            } catch (Exception e) {
                out = "{\"status\":400,\"message\":" + JSONObject.quote(e.toString()) + "}";
            }
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private JSONObject respond(String path, JSONObject q, String user) throws JSONException {
        JSONObject r;
        try {
            r = answer(path, q, user);
        } catch (Fail f) {
            r = new JSONObject().put("status", f.status).put("message", f.getMessage());
        }
        String w = WRAP.get(path);
        if (w == null) return r;
        // area and season lists are read both flat and wrapped
        return path.startsWith("Area") || path.startsWith("Season") ? r.put(w, new JSONObject(r.toString())) : new JSONObject().put(w, r);
    }

    private JSONObject answer(String path, JSONObject q, String user) throws JSONException {
        if (!PATHS.contains(path)) throw new Fail(404, "Unknown endpoint");
        if (failing.contains(path)) throw new Fail(500, "Server error");
        if (user == null && !path.equals("User/login")) throw new Fail(401, "Invalid token");
        JSONObject f;
        switch (path) {
            case "User/login":
                for (JSONObject u : users) {
                    if (u.optString("username").equals(q.optString("username")) && u.optString("password").equals(q.optString("password"))) {
                        String t = UUID.randomUUID().toString();
                        tokens.put(t, u.optString("username"));
                        return ok("token", t, "user", pick(u, "username", "type"));
                    }
                }
                throw new Fail(401, "Invalid user name or password");
            case "Farmer/getnextfarmerid":
                return ok("farmer", new JSONObject().put("number", next(farmers, "number")));
            case "Bank/getbanklist":
                return ok("bankList", rows(banks, "name"));
            case "Branch/getbarnchlistbybank":
                return ok("branchList", names(banks, q.optString("bank"), "branches"));
            case "Area/getarea":
                return ok("areaList", rows(areas, "id", "name"));
            case "Centre/getcentrelistbyarea":
                return ok("centerList", names(areas, q.optString("area"), "centres"));
            case "Season/season":
                return ok("seasonList", rows(seasons, "id", "name"));
            case "Item/getitembyitemid":
                f = need(items, "code", q.optString("itemid"), "Item not found");
                return ok("item", pick(f, "code", "name", "unit").put("cprice", f.optString("rate")));
            case "Farmer/addfarmer":
                if (find(farmers, "number", q.optString("number")) != null) throw new Fail(409, "Farmer number already exists");
                farmers.add(farmer(q));
                return ok("message", "Farmer added");
            case "Farmer/editfarmer":
                farmers.set(farmers.indexOf(need(farmers, "number", q.optString("number"), "Farmer not found")), farmer(q));
                return ok("message", "Farmer updated");
            case "Farmer/serachfarmerwithlimit":
            case "Farmer/serachfarmerwithoutlimit":
                return listing("farmerList", match(farmers, q, "number", "name", "nic"), q.optInt("limit"));
            case "Farmer/deletefarmer":
                farmers.remove(need(farmers, "number", q.optString("number"), "Farmer not found"));
                return ok("message", "Deleted");
            case "Farmer/getfarmerbyid":
                return ok("farmer", need(farmers, "number", q.optString("number"), "Farmer not found"));
            case "Crop/getnextcropslipno":
                return ok("slipno", next(crops, "slipno"));
            case "Crop/addcrop":
                if (find(crops, "slipno", q.optString("slipno")) != null) throw new Fail(409, "Slip number already exists");
                need(farmers, "number", q.optString("farmerno"), "Farmer not found");
                crops.add(pick(q, CROP).put("id", String.valueOf(++cropId)).put("username", user));
                return ok("message", "Crop added");
            case "Crop/editcrop":
                f = need(crops, "slipno", q.optString("slipno"), "Crop not found");
                crops.set(crops.indexOf(f), pick(q, CROP).put("id", f.optString("id")).put("username", f.optString("username")));
                return ok("message", "Crop updated");
            case "Crop/serachcroplimit":
            case "Crop/serachcrop":
                return listing("cropList", cropRows(match(crops, q, "slipno")), q.optInt("limit"));
            case "Crop/getmycroplistwithlimit":
            case "Crop/getmycroplistwithoutlimit":
                return listing("cropList", cropRows(mine(crops, user)), q.optInt("limit"));
            case "Crop/deletecrop":
                crops.remove(need(crops, "slipno", q.optString("slipno"), "Crop not found"));
                return ok("message", "Deleted");
            case "Issue/getnextreceiptno":
                return ok("number", next(issues, "recno"));
            case "Issue/addissue":
                if (find(issues, "recno", q.optString("recno")) != null) throw new Fail(409, "Receipt number already exists");
                issues.add(issue(q, user, "0"));
                return ok("message", "Issue added");
            case "Issue/editissue":
                f = need(issues, "recno", q.optString("recno"), "Issue not found");
                issues.set(issues.indexOf(f), issue(q, f.optString("username"), f.optString("processed")));
                return ok("message", "Issue updated");
            case "Issue/deleteissue":
                issues.remove(need(issues, "recno", q.optString("recno"), "Issue not found"));
                return ok("message", "Deleted");
            case "Issue/searchissuewithlimit":
            case "Issue/searchissuewithoutlimit":
                List<JSONObject> found = match(issues, q, "recno");
                found.sort(Comparator.comparing(o -> !o.optString("recno").equals(q.optString("recno"))));
                return listing("issueList", found, q.optInt("limit"));
            default: // Issue/getmyissuelistwithlimit, Issue/getmyissuelistwithoutlimit
                return listing("issueList", mine(issues, user), q.optInt("limit"));
        }
    }

    private JSONObject farmer(JSONObject q) throws JSONException {
        JSONObject r = pick(q, FARMER).put("area", "");
        for (JSONObject a : areas) {
            if (strings(a.optJSONArray("centres")).contains(q.optString("centre"))) r.put("area", a.optString("name"));
        }
        return r;
    }

    private JSONObject issue(JSONObject q, String user, String processed) throws JSONException {
        JSONObject farmer = need(farmers, "number", q.optString("farmerno"), "Farmer not found");
        JSONObject r = pick(q, "recno", "date", "season", "farmerno", "name").put("area", farmer.optString("area"))
                .put("centre", q.optString("centre")).put("total", q.optString("total"))
                .put("username", user).put("processed", processed);
        JSONArray lines = new JSONArray(), in = q.optJSONArray("items");
        for (int i = 0; in != null && i < in.length(); i++) {
            if (!in.getJSONObject(i).optString("item").isEmpty()) lines.put(pick(in.getJSONObject(i), LINE));
        }
        return r.put("item", lines);
    }

    private List<JSONObject> cropRows(List<JSONObject> src) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : src) {
            JSONObject r = new JSONObject().put("id", c.optString("id"));
            for (String k : CROP) r.put(k, c.optString(k));
            r.put("season", nameOf(seasons, c.optString("season"))).put("area", nameOf(areas, c.optString("area")));
            out.add(r.put("username", c.optString("username")));
        }
        return out;
    }

    private static String nameOf(List<JSONObject> src, String id) {
        JSONObject o = find(src, "id", id);
        return o == null ? "" : o.optString("name");
    }

    private static JSONObject ok(Object... kv) throws JSONException {
        JSONObject r = new JSONObject().put("status", 200).put("message", "OK");
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static JSONObject listing(String key, List<JSONObject> found, int limit) throws JSONException {
        boolean more = limit > 0 && found.size() > limit;
        return ok("moreResultsExist", more ? "Y" : "N", key, new JSONArray(more ? found.subList(0, limit) : found));
    }

    private static List<JSONObject> match(List<JSONObject> src, JSONObject q, String... keys) {
        return src.stream().filter(o -> Arrays.stream(keys).allMatch(
                k -> o.optString(k).toLowerCase().contains(q.optString(k).toLowerCase()))).collect(Collectors.toList());
    }

    private static List<JSONObject> mine(List<JSONObject> src, String user) {
        return src.stream().filter(o -> o.optString("username").equals(user)).collect(Collectors.toList());
    }

    private static JSONObject find(List<JSONObject> src, String key, String value) {
        for (JSONObject o : src) if (o.optString(key).equalsIgnoreCase(value)) return o;
        return null;
    }

    private static JSONObject need(List<JSONObject> src, String key, String value, String message) {
        JSONObject o = find(src, key, value);
        if (o == null) throw new Fail(404, message);
        return o;
    }

    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, src.optString(k));
        return r;
    }

    private static JSONArray rows(List<JSONObject> src, String... keys) throws JSONException {
        JSONArray r = new JSONArray();
        for (JSONObject o : src) r.put(pick(o, keys));
        return r;
    }

    // [{"name":..}] for the sub-list (centres, branches) of the entry with that name; [] when unknown
    private static JSONArray names(List<JSONObject> src, String name, String key) throws JSONException {
        JSONArray r = new JSONArray();
        JSONObject o = find(src, "name", name);
        if (o != null) for (String s : strings(o.optJSONArray(key))) r.put(new JSONObject().put("name", s));
        return r;
    }

    private static List<String> strings(JSONArray a) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) r.add(a.optString(i));
        return r;
    }

    private static String next(List<JSONObject> src, String key) {
        return String.valueOf(max(src, key) + 1);
    }

    private static long max(List<JSONObject> src, String key) {
        long m = 0;
        for (JSONObject o : src) if (o.optString(key).matches("\\d{1,18}")) m = Math.max(m, Long.parseLong(o.optString(key)));
        return m;
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) r.add(a.getJSONObject(i));
        return r;
    }
}
