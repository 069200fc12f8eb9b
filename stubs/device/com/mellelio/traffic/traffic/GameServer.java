package com.mellelio.traffic.traffic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game's ranking server, which cannot be had here. It listens on 127.0.0.1 only
 * and serves what xGameCloudInf asks through the JVM's HTTP proxy setting, which it points at itself
 * while it runs: eT=I gives a new id, eT=G keeps the best score of an id and gives its rank with the
 * refresh interval.
 */
public class GameServer {

    private final HttpServer server;
    private final int refreshSeconds;
    private final Set<String> ids = new HashSet<>();
    private final Map<String, Integer> best = new HashMap<>();

    public GameServer(int refreshSeconds) throws IOException {
        this.refreshSeconds = refreshSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/games/traffic.php", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        byte[] body = answer(query).getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String answer(Map<String, String> query) {
        if ("I".equals(query.get("eT"))) {
            String id = UUID.randomUUID().toString().replace("-", "");
            ids.add(id);
            return "OK:" + id + "\n";
        }
        String id = query.get("G");
        if (!"G".equals(query.get("eT")) || !ids.contains(id)) {
            return "ERR:unknown\n";
        }
        int score;
        try {
            score = Integer.parseInt(query.get("H"));
        } catch (NumberFormatException e) {
            return "ERR:score\n";
        }
        int mine = best.merge(id, score, Math::max);
        int rank = 1;
        for (int other : best.values()) {
            if (other > mine) {
                rank++;
            }
        }
        return "OK:" + rank + ";R=" + refreshSeconds + "\n";
    }
}
