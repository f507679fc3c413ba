// Replacement for the SDK's backend (URLConstants.api_domainName), which can't be had here: only the
// endpoints that the SDK calls, on the JDK's HTTP server, with each user's state kept in memory.
// Run on its own: java stubs/backend/com/jalsafen/perksdk/backend/PerkBackend.java PORT
package com.jalsafen.perksdk.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PerkBackend {

	// Points and network name for each ad_source.
	static final Map<String, Integer> POINTS = Map.of("PLF", 50, "PNV", 10, "TAP", 15);
	static final Map<String, String> NETWORKS = Map.of("PLF", "Pollfish", "PNV", "PubNative", "TAP", "TapSense");

	/** What the backend keeps for one user (appsaholic_id). */
	static class User {
		final Map<String, String> offers = new HashMap<>(); // sub_id -> event_id
		int points;
		int unclaimed;
	}

	private final Map<String, User> users = new HashMap<>();
	private final HttpServer server;

	/** Starts on loopback at port (0 = a free port). */
	public PerkBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The value for URLConstants.api_domainName (system property perksdk.api_domain). */
	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
		String form = route.startsWith("GET") ? exchange.getRequestURI().getRawQuery()
				: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<>();
		for (String pair : (form == null ? "" : form).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && !kv[1].isEmpty()) {
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		if (!params.containsKey("api_key")) {
			answer(exchange, 401, "{\"error\":\"api_key is required\"}");
			return;
		}
		User user = users.computeIfAbsent(params.get("appsaholic_id"), id -> new User());
		switch (route) {
		case "PUT /v1/offers.json":
			String subId = UUID.randomUUID().toString();
			user.offers.put(subId, params.get("event_id"));
			answer(exchange, 200, "{\"data\":{\"sub_id\":\"" + subId + "\"}}");
			break;
		case "POST /v1/ads.json":
			String source = params.get("ad_source");
			if (!POINTS.containsKey(source)) {
				answer(exchange, 422, "{\"error\":\"unknown ad_source\"}");
				break;
			}
			int points = POINTS.get(source);
			user.points += points;
			user.unclaimed++;
			answer(exchange, 200, "{\"data\":{\"points\":\"" + points + "\",\"notification\":{\"text\":\"You earned " + points
					+ " points from " + NETWORKS.get(source) + ". Your total is " + user.points + ".\"}}}");
			break;
		case "GET /v1/events/unclaimed.json":
			answer(exchange, 200, "{\"data\":{\"count\":" + user.unclaimed + "}}");
			break;
		default:
			answer(exchange, 404, "{\"error\":\"no such endpoint\"}");
		}
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Backend replacement at " + new PerkBackend(Integer.parseInt(args[0])).url());
	}
}
