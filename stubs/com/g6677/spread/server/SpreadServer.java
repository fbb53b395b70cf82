// Stand-in for the spread (cross-promotion) server, which can't be had: a small working server on
// loopback, with the promoted apps of spread-apps.json. It answers a spread request with the
// other apps' alerts and, when its data lists a newer version of the asking app, that update;
// it records each adsClick report; it serves one placeholder image for every icon URL.
package com.g6677.spread.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadServer {
	private final HttpServer server;
	private final String base;
	private final JSONArray apps;
	private final byte[] icon;
	private final List<String> clicks = new CopyOnWriteArrayList<String>();

	/**
	 * Listens on loopback at the port of spreadUrl, and answers spread requests at its path.
	 */
	public SpreadServer(String spreadUrl) throws IOException, JSONException {
		URI uri = URI.create(spreadUrl);
		base = uri.getScheme() + "://" + uri.getAuthority();
		apps = new JSONArray(new String(resource("/spread-apps.json"), StandardCharsets.UTF_8));
		icon = resource("/spread-icon.png");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
		server.createContext(uri.getPath(), this::answer);
		server.createContext("/icon/", exchange -> send(exchange, "image/png", icon));
		server.start();
	}

	/**
	 * The app ids of the adsClick reports so far, in order.
	 */
	public List<String> getClicks() {
		return clicks;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
		}
		try {
			JSONObject answer = new JSONObject();
			if ("adsClick".equals(query.get("action"))) {
				clicks.add(query.get("clickAppId"));
				answer.put("result", "ok");
			} else {
				JSONArray normalAlerts = new JSONArray();
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
					app.put("iconUrl", base + app.getString("iconUrl"));
					if (!app.getString("appId").equals(query.get("appId"))) {
						normalAlerts.put(app);
					} else if (app.getInt("version") > Integer.parseInt(query.getOrDefault("version", "0"))) {
						answer.put("update", app);
					}
				}
				answer.put("normalAlerts", normalAlerts);
			}
			send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | NumberFormatException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = SpreadServer.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}
}
