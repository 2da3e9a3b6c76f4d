/*
 * Stand-in for the cricket data service (the app's JSON and image hosts), which can't be reached
 * here. It serves the document root/<host>/<path> for a GET of https://<host>/<path> on 127.0.0.1,
 * runs the player search, and points the app's https URLs of those hosts at itself for the JVM.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedServer {
    /** The hosts whose https URLs are served from here. */
    public static final List<String> HOSTS =
            Arrays.asList("mapps.cricbuzz.com", "m.cricbuzz.com", "i.cricketcb.com", "api.cricbuzz.com");
    /** System property holding the port of the running server; read by the https handler. */
    static final String PORT_PROPERTY = "feed.port";

    private final HttpServer server;
    private final File root;

    private FeedServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves root on a free port of 127.0.0.1 and points the hosts' https URLs at it. */
    public static FeedServer start(File root) throws IOException {
        FeedServer feed = new FeedServer(root);
        System.setProperty(PORT_PROPERTY, String.valueOf(feed.port()));
        // The factory can be set once per JVM; later servers only change the port it reads.
        if (System.getProperty(PORT_PROPERTY + ".handler") == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new HttpsToFeed() : null);
            System.setProperty(PORT_PROPERTY + ".handler", "set");
        }
        return feed;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;
        try {
            File file = new File(root, URLDecoder.decode(path, "UTF-8"));
            if (file.isDirectory()) {
                file = new File(file, "index.json");
            }
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (path.endsWith("/android/profiles/search")) {
                    body = search(new String(body, StandardCharsets.UTF_8), parameter(query, "ipstrng"));
                }
            }
        } catch (JSONException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type",
                path.endsWith(".jpg") ? "image/jpeg" : "application/json; charset=utf-8");
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Keeps the search results whose fullName contains the typed text, case-insensitive. */
    static byte[] search(String document, String text) throws JSONException {
        JSONArray all = new JSONObject(document).getJSONArray("responseResults");
        JSONArray found = new JSONArray();
        String wanted = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < all.length(); i++) {
            JSONObject player = all.getJSONObject(i);
            if (player.getString("fullName").toLowerCase(Locale.ROOT).contains(wanted)) {
                found.put(player);
            }
        }
        return new JSONObject().put("responseResults", found).toString().getBytes(StandardCharsets.UTF_8);
    }

    static String parameter(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    /** Opens https://<host>/<file> of a served host as http://127.0.0.1:<port>/<host><file>. */
    static final class HttpsToFeed extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null || !HOSTS.contains(url.getHost())) {
                throw new IOException("no network here for " + url.getHost());
            }
            return new URL("http", "127.0.0.1", Integer.parseInt(port), "/" + url.getHost() + url.getFile())
                    .openConnection();
        }
    }
}
