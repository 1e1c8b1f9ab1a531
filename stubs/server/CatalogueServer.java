// Stand-in for the theme and wallpaper catalogue server (its lists, preview images and packages):
// a small HTTP server on 127.0.0.1 serving them from the files of a folder, in the app's own
// protocol (app.core.ThemeSource, CallerThemeSync, ThemeDownloader).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.StringCipher;

/**
 * Serves, from folder:
 * <ul>
 * <li>GET /api/list?type=T: the list folder/lists/T.json, a plain JSON file (CallerTheme fields
 * in "showItems" for a caller theme list, WallpaperItem fields in "themes" for a wallpaper
 * list), encrypted as the app decrypts it: every char shifted up by 94, then StringCipher with
 * the key KeyFactory gives, the app's package name. "${base}" in the file stands for this
 * server's address, http://127.0.0.1:port/.</li>
 * <li>GET /files/NAME: the file folder/files/NAME as it is (preview images, zip packages).</li>
 * </ul>
 * Usage: CatalogueServer port folder [package name]; port 0 takes a free port.
 */
public class CatalogueServer {
    public static final String DEFAULT_PACKAGE = "color.phone.theme.videotone.hd3d";
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final File folder;
    public final String key;
    public HttpServer server;
    public ExecutorService executor;

    public CatalogueServer(File folder, String key) {
        this.folder = folder;
        this.key = key;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: CatalogueServer port folder [package name]");
            System.exit(2);
        }
        CatalogueServer catalogueServer = new CatalogueServer(new File(args[1]), args.length > 2 ? args[2] : DEFAULT_PACKAGE);
        catalogueServer.start(Integer.parseInt(args[0]));
        System.out.println("catalogue server: " + catalogueServer.getBaseUrl() + " serving " + catalogueServer.folder.getAbsolutePath());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/list", this::handleList);
        server.createContext("/files/", this::handleFile);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * The list as the app reads it.
     */
    public String encode(String json) {
        StringBuilder shifted = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            shifted.append((char) (json.charAt(i) + 94));
        }
        return StringCipher.encrypt(shifted.toString(), key);
    }

    public void handleList(HttpExchange exchange) throws IOException {
        String type = queryParameter(exchange.getRequestURI().getRawQuery(), "type");
        File file = type == null || !type.matches("[A-Za-z0-9_.-]+") ? null : new File(folder, "lists/" + type + ".json");
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no list " + type).getBytes(UTF_8));
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), UTF_8).replace("${base}", getBaseUrl());
        send(exchange, 200, "text/plain; charset=utf-8", encode(json).getBytes(UTF_8));
    }

    public void handleFile(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File file = new File(folder, "files/" + name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no file " + name).getBytes(UTF_8));
            return;
        }
        send(exchange, 200, contentType(name), Files.readAllBytes(file.toPath()));
    }

    public static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    public static String queryParameter(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
