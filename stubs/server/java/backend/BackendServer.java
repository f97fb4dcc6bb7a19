/*
 * Stand-in for the app's HTTP backend: the API gateway (PgwPath.getServiceUrl()/getApiV2Url()),
 * the OMS JSON portal (PgwPath.getOmsHost()), the image host (PgwPath.getImgHost()) and the push
 * host (PgwPath.getPushHost()). One small server on 127.0.0.1 answers all of them; the app is
 * pointed at it through PgwPath.setCustomHostEnabled(true) and setApiHost/setOmsHost/setImgHost/
 * setPushHost("http://127.0.0.1:" + port).
 *
 * Use from a test (same JVM as Robolectric):
 *     BackendServer server = new BackendServer().start(0);
 *     String base = server.getBaseUrl();          // http://127.0.0.1:PORT
 *     ...
 *     server.setPaid("13800000000", true);        // only tests switch billing to "paid"
 *     server.stop();
 * Alone:  java -cp <classes>:<gson.jar> backend.BackendServer [port] [dataDir]
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private HttpServer server;
    private ExecutorService executor;
    private Catalogue catalogue;
    private Store store;
    private Api api;
    private final File dataDir;

    /** Data from stubs/server/data (found from the working directory, or -Dbackend.data=DIR). */
    public BackendServer() {
        this(findDataDir());
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    static File findDataDir() {
        String prop = System.getProperty("backend.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/data");
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts answering. */
    public synchronized BackendServer start(int port) throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The catalogue's ${base} placeholders need the real port, so it is loaded after binding.
        catalogue = new Catalogue(dataDir, "http://127.0.0.1:" + server.getAddress().getPort());
        store = new Store(catalogue);
        api = new Api(catalogue, store);
        server.createContext("/", new Router());
        // Daemon threads, so a test JVM that never calls stop() still exits.
        executor = Executors.newFixedThreadPool(4, new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /* ------------------------------------------------------------ calls for tests only */

    /** Billing answers "unpaid" unless a test marks the user (account name or uid) as paid. */
    public void setPaid(String unameOrUid, boolean paid) {
        store.setPaid(unameOrUid, paid);
    }

    /**
     * Alipay's asynchronous notice for this user's open trades reached the payment gateway: each
     * trade becomes an order. Only tests call it, after the Alipay stand-in answered a payment
     * with 9000 (MobileSecurePayer.setResultForTest).
     */
    public void alipayPaid(String unameOrUid) {
        api.alipayPaid(store.userByNameOrId(unameOrUid));
    }

    /**
     * Whether this user's traffic comes through the carrier's packet gateway, where the World Cup
     * free-traffic package (CCG) is offered: the play check then answers isSubPgw 101 until the
     * package is claimed, 1 after.
     */
    public void setPgw(String unameOrUid, boolean pgw) {
        store.userByNameOrId(unameOrUid).pgw = pgw;
    }

    /** The verification code last sent to this account by sendMessage (null if none). */
    public String getSentCode(String uname) {
        return store.getSentCode(uname);
    }

    /** Adds an account, as if registered earlier. */
    public void addUser(String uname, String password, String nickname) {
        store.addUser(uname, password, nickname);
    }

    /** Marks the one-key SMS registration of this device as arrived (the carrier's SMS stand-in). */
    public void smsRegistered(String devid, String phone) {
        store.smsRegistered(devid, phone);
    }

    /** Queues a push message (MessageBean JSON) for the next poll of any device. */
    public void queuePush(JsonObject message) {
        store.queuePush(message);
    }

    /**
     * Publishes a newer client (the catalogue's is the app's own 1.0, so a start shows no update
     * dialog): isupdate 1 = optional, 2 = forced.
     */
    public void setLatestVersion(String version, int isupdate) {
        com.google.gson.JsonObject app = catalogue.object("app");
        app.addProperty("version", version);
        app.addProperty("isupdate", String.valueOf(isupdate));
        app.addProperty("path", getBaseUrl() + "/files/tyikty-" + version + ".apk");
    }

    /** The usage-statistics reports received so far (JSON texts), in order. */
    public java.util.List<String> getStatsReports() {
        return store.getStatsReports();
    }

    /** Requests served so far, as "METHOD path", in order (for test assertions). */
    public java.util.List<String> getRequestLog() {
        return store.getRequestLog();
    }

    /* ------------------------------------------------------------ routing */

    private class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getRawPath();
                Map<String, String> params = new LinkedHashMap<String, String>();
                parseInto(params, exchange.getRequestURI().getRawQuery());
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (type != null && type.startsWith("application/json")) {
                        params.put("_body", body); // a JSON body (the usage statistics) is kept whole
                    } else {
                        parseInto(params, body);
                    }
                }
                if (path.startsWith("/service/") || path.startsWith("/v2/") || path.startsWith("/pushService/")) {
                    String body = api.handle(path, params);
                    if (body == null) {
                        send(exchange, 404, "application/json", "{\"code\":404,\"msg\":\"no such interface\"}".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                    }
                } else if (path.startsWith("/help/") || path.startsWith("/events/")) {
                    // static pages: the help site (HelpActivity: PgwPath.getBaseUrl() + R.string.help_url_*)
                    // and event pages (InteractiveDetailActivity's web view)
                    File page = new File(new File(dataDir, path.substring(1, path.indexOf('/', 1))), new File(path).getName());
                    if (page.isFile()) {
                        send(exchange, 200, "text/html; charset=utf-8", java.nio.file.Files.readAllBytes(page.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    }
                } else if (path.startsWith("/images/")) {
                    send(exchange, 200, "image/png", Images.png(path));
                } else if (path.startsWith("/media/") || path.startsWith("/files/")) {
                    send(exchange, 200, "application/octet-stream", catalogue.mediaBytes(path));
                } else {
                    String json = catalogue.oms(path, params);
                    if (json == null) {
                        send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** First value wins when a name repeats. */
    static void parseInto(Map<String, String> params, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Logs the request once it is handled, so a logged change is already in the store. */
    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        store.log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        BackendServer server = args.length > 1 ? new BackendServer(new File(args[1])) : new BackendServer();
        server.start(port);
        System.out.println("backend stand-in listening on " + server.getBaseUrl() + " (data " + server.dataDir + ")");
        Thread.currentThread().join();
    }
}
