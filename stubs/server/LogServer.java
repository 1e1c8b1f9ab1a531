// Stand-in for the app's log server (not reachable here): a small HTTP server on 127.0.0.1 that
// answers every request with an empty 200 and records what it received (method, path with query, body), in
// order, for a test to read; run on its own it also prints each request.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LogServer {

    /**
     * One request as the server received it.
     */
    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    private boolean print;

    /**
     * Listens on 127.0.0.1 at the given port (0 picks a free one); call start() to serve.
     */
    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The address to give the app as its log server (system property "logger.url").
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/log";
    }

    /**
     * A copy of what was received so far, oldest first.
     */
    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        Received item = new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body);
        synchronized (received) {
            received.add(item);
        }
        if (print) {
            System.out.println(item);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /**
     * Runs the server until the process is stopped: java -cp target/classes server.LogServer [port]
     */
    public static void main(String[] args) throws IOException {
        LogServer logServer = new LogServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        logServer.print = true;
        logServer.start();
        System.out.println("log server at " + logServer.getUrl());
    }
}
