// Stand-in for the analytics collector server: the game's server is not rebuilt here. It listens on
// 127.0.0.1 (the given port, or a free one for 0), keeps and prints each record posted to it as a
// JSON array, and answers 200.
package com.zenratra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsCollector {

    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AnalyticsCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::receive);
        server.start();
    }

    private void receive(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JSONArray batch = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < batch.length(); i++) {
                JSONObject record = batch.getJSONObject(i);
                records.add(record);
                System.out.println("collector received: " + record);
            }
            exchange.sendResponseHeaders(200, -1);
        } catch (JSONException error) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AnalyticsCollector collector = new AnalyticsCollector(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("collector listening at " + collector.url());
    }
}
