// Stand-in for the app's servers, which cannot be reached here: the API host of FeedbackService
// (ct_en.php, ct_es.php, Feedback.php), ManadatoryUpdateService (MandatoryUpdate.json),
// ThemeWebService (themes/<type>), SyncImage (checkIfUpdateNeeded, update) and the payment server
// of LoginUtility (paytmChecksum, paytmOrderStatus, razorOrderStatus, checkPurchase).
// It keeps what it is sent in memory and answers from what it holds; the update info and the
// themes of each type come from the files in data/ beside it. Payments stay unpaid unless a
// test calls markPaid. BaseService sends every request here when the system property
// bolo.server holds this server's address (see url()).
// Manual run from the project dir: java -cp target/classes:<gson jar> server.AppServer [port]
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppServer {

    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final Map<String, String> images = new HashMap<>();
    public final Map<String, JsonObject> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final File dataDir;
    private JsonObject updateInfo;
    private final HttpServer http;

    /**
     * Listens on loopback; port 0 takes a free one. The data dir holds MandatoryUpdate.json and
     * themes/<type>.
     */
    public AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        updateInfo = read(new File(dataDir, "MandatoryUpdate.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public AppServer() throws IOException {
        this(0, new File("stubs/server/data"));
    }

    /** The address to put into the system property bolo.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes the order id, email or number paid; nothing else does. */
    public void markPaid(String orderIdEmailOrNumber) {
        paid.add(orderIdEmailOrNumber);
    }

    public void setUpdateInfo(JsonObject info) {
        updateInfo = info;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject answer = new JsonObject();
        int code = 200;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/themes/") && new File(dataDir, "themes/" + name).isFile()) {
            answer = read(new File(dataDir, "themes/" + name));
        } else switch (path) {
            case "/api/ct_en.php":
                int id = users.size() + 1;
                users.put(id, body);
                answer.addProperty("id", id);
                break;
            case "/api/ct_es.php":
                id = body.has("i") ? body.get("i").getAsInt() : 0;
                if (users.containsKey(id)) {
                    users.put(id, body);
                    answer.addProperty("id", id);
                } else {
                    code = 404;
                }
                break;
            case "/api/Feedback.php":
                feedback.add(body);
                answer.addProperty("status", true);
                break;
            case "/api/MandatoryUpdate.json":
                answer = updateInfo;
                break;
            case "/checkIfUpdateNeeded":
                JsonObject data = new JsonObject();
                data.addProperty("isCacheNeeded", !images.containsKey(string(body, "phnNumber")));
                answer.add("data", data);
                break;
            case "/update":
                images.put(string(body, "phnNumber"), string(body, "base64Image"));
                data = new JsonObject();
                data.addProperty("status", true);
                answer.add("data", data);
                break;
            case "/api/paytmChecksum":
                orders.put(string(body, "orderId"), body);
                JsonObject token = new JsonObject();
                token.addProperty("txnToken", "token-" + string(body, "orderId"));
                answer.add("body", token);
                break;
            case "/api/paytmOrderStatus":
            case "/api/razorOrderStatus":
                boolean isPaid = paid.contains(string(body, "orderId"));
                answer.addProperty("status", isPaid);
                answer.addProperty("txn_status", isPaid ? "s" : "f");
                break;
            case "/api/checkPurchase":
                answer.addProperty("status", paid.contains(string(body, "email")) || paid.contains(string(body, "number")));
                break;
            default:
                code = 404;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/server/data"));
        System.out.println("Listening on " + server.url() + " (run the app with -Dbolo.server=" + server.url() + ")");
    }
}
