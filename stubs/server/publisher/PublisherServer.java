/*
 * Stand-in for the publisher's server (a cross-promotion and ad-config service that can't be had
 * here), for the start and the tests. It listens on localhost:8642, as strings.xml says, and
 * serves what its data file (stubs/server/apps.txt) holds:
 *   POST /launch   the launch reply: one msg, one alink, and an app element for each app other
 *                  than the posted app_id; remembers the posted uname
 *   POST /userday  a uday element with the last uname posted to /launch ("" when none), and a
 *                  link element for each link line
 *   GET  /img/...  the app images in stubs/server/img
 * Alone: java stubs/server/publisher/PublisherServer.java
 */
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublisherServer {
	public static final int PORT = 8642;
	private final HttpServer server;
	private final Path data;
	private String lastUname = "";

	/**
	 * data: lines "msg|id|text", "alink|country|id", "app|id|vcode|name|store url|image file" and
	 * "link|button name|url".
	 */
	public PublisherServer(Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/launch", this::launch);
		server.createContext("/userday", this::userday);
		server.createContext("/img/", ex -> reply(ex, "image/png",
				Files.readAllBytes(Paths.get("stubs/server/img").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName()))));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void launch(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		if (form.containsKey("uname"))
			lastUname = form.get("uname");
		StringBuilder xml = new StringBuilder("<launch>");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("msg"))
				xml.append("<msg>").append(el("text", f[2])).append(el("msg_id", f[1])).append("</msg>");
			else if (f[0].equals("alink"))
				xml.append("<alink>").append(el("country", f[1])).append(el("id", f[2])).append("</alink>");
			else if (f[0].equals("app") && !f[1].equals(form.get("app_id")))
				xml.append("<app>").append(el("app_id", f[1])).append(el("app_vcode", f[2]))
						.append(el("app_name", f[3])).append(el("app_playstore_url", f[4]))
						.append(el("app_image_url", "http://localhost:" + PORT + "/img/" + f[5])).append("</app>");
		}
		reply(ex, "text/xml", xml.append("</launch>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void userday(HttpExchange ex) throws IOException {
		form(ex);
		StringBuilder xml = new StringBuilder("<userday><uday>").append(el("uname", lastUname)).append("</uday>");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("link"))
				xml.append("<link>").append(el("btn_name", f[1])).append(el("btn_url", f[2])).append("</link>");
		}
		reply(ex, "text/xml", xml.append("</userday>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
		}
		return form;
	}

	private static String el(String tag, String text) {
		return "<" + tag + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + tag + ">";
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new PublisherServer(Paths.get("stubs/server/apps.txt"));
		System.out.println("publisher stand-in on http://localhost:" + PORT);
	}
}
