/*
 * Stand-in for the tournament web service (a server that can't be had here): a small HTTP server
 * on this machine that answers every request under the API path with JSON made from that request
 * (its method, endpoint and query parameters) and keeps the requests it has had.
 */
package com.zalnoren.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TournamentWebService {
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String apiPath;

    /** Listens at the host and port of baseUrl and answers under apiPath. */
    public TournamentWebService(String baseUrl, String apiPath) throws IOException {
        URI uri = URI.create(baseUrl);
        this.apiPath = apiPath;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(apiPath, this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            JSONObject parameters = new JSONObject();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                parameters.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
            JSONObject request = new JSONObject()
                    .put("method", exchange.getRequestMethod())
                    .put("endpoint", exchange.getRequestURI().getPath().substring(apiPath.length()).replaceFirst("^/", ""))
                    .put("parameters", parameters);
            requests.add(request);

            byte[] body = request.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    public void stop() {
        server.stop(0);
    }
}
