// Stand-in for the forum server that this module talks to (stubs/): JDK only. It serves GET
// /config, GET /user, POST /signout, GET /statistics and the members' avatars, each computed from
// forum.properties beside it. A session is taken when both its Cookie and X-Session-Token headers
// match one that the data holds. Start it with: java stubs/forum/ForumServer.java [port]
package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public final class ForumServer {
	private static final Path DIR = Paths.get("stubs", "forum");
	/**
	 * The forum's data; sign-out removes the session from it.
	 */
	public final Properties data = new Properties();
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		ForumServer forum = new ForumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Forum stand-in serving " + forum.url());
	}

	public ForumServer(int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(DIR.resolve("forum.properties"))) {
			data.load(reader);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String session = session(exchange);
		if (path.equals("/config")) {
			StringBuilder json = new StringBuilder();
			for (String name : data.stringPropertyNames()) {
				if (name.startsWith("config.")) {
					json.append(json.length() == 0 ? "" : ",").append(pair(name.substring(7), data.getProperty(name)));
				}
			}
			send(exchange, 200, "{" + json + "}");
		} else if (path.equals("/user") && session != null) {
			String id = data.getProperty(session).split(",")[1];
			String[] member = data.getProperty("member." + id).split(",", -1);
			String avatar = member[1].isEmpty() ? "" : url() + "/avatars/" + member[1];
			send(exchange, 200, "{" + pair("userId", id) + "," + pair("userName", member[0]) + ","
					+ pair("avatarUrl", avatar) + "}");
		} else if (path.equals("/signout") && exchange.getRequestMethod().equals("POST") && session != null) {
			data.remove(session);
			send(exchange, 200, "{\"success\":true}");
		} else if (path.equals("/user") || path.equals("/signout")) {
			send(exchange, 401, "{" + pair("message", "No session") + "}");
		} else if (path.equals("/statistics")) {
			statistics(exchange);
		} else if (path.startsWith("/avatars/") && Files.isRegularFile(DIR.resolve(path.substring(9)))) {
			byte[] image = Files.readAllBytes(DIR.resolve(path.substring(9)));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image);
			}
		} else {
			send(exchange, 404, "{" + pair("message", "Not found") + "}");
		}
	}

	/**
	 * Counts threads, posts, members, members with a post, sessions plus guests, and guests. A post
	 * by a member that the data does not hold is an error.
	 */
	private void statistics(HttpExchange exchange) throws IOException {
		int threads = 0, posts = 0, members = 0, sessions = 0;
		Set<String> authors = new HashSet<>();
		for (String name : data.stringPropertyNames()) {
			if (name.startsWith("thread.")) {
				threads++;
				for (String author : data.getProperty(name).split(",")) {
					if (data.getProperty("member." + author) == null) {
						send(exchange, 500, "{" + pair("message", "Post by unknown member " + author) + "}");
						return;
					}
					posts++;
					authors.add(author);
				}
			} else if (name.startsWith("member.")) {
				members++;
			} else if (name.startsWith("session.")) {
				sessions++;
			}
		}
		int guests = Integer.parseInt(data.getProperty("guests"));
		send(exchange, 200, "{\"totalThreads\":" + threads + ",\"totalPosts\":" + posts + ",\"totalMembers\":" + members
				+ ",\"activeMembers\":" + authors.size() + ",\"totalOnline\":" + (sessions + guests)
				+ ",\"guestOnline\":" + guests + "}");
	}

	/**
	 * The data key of the session whose cookie and token the request carries, or null.
	 */
	private String session(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String token = exchange.getRequestHeaders().getFirst("X-Session-Token");
		String session = data.getProperty("session." + cookie);
		return session != null && session.split(",")[0].equals(token) ? "session." + cookie : null;
	}

	private static String pair(String name, String value) {
		return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
