/*
 * Stand-in for the vendor's server (the address FeedbackSender posts to), for machines without it. Plain HTTP on
 * loopback. It answers ping with "pong", always refuses activation and deactivation, and serves the version list
 * from the file given at its start (XML: <Versions><Version><Name>a.b.c.d</Name><Description><de>..</de>
 * <default>..</default></Description></Version>...</Versions>, as VersionChecker parses it; read on each request).
 * Start: java -cp target/classes com.telmelia.stubserver.VendorServer <port> <versions.xml>
 * then run Telmelia with -Dtelmelia.vendor.url=http://127.0.0.1:<port>/
 */
package com.telmelia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class VendorServer implements HttpHandler {

	File versions;

	public VendorServer(File versions) {
		this.versions = versions;
	}

	/** Starts the stand-in on 127.0.0.1 (port 0: any free port, see getAddress()). */
	public static HttpServer start(int port, File versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new VendorServer(versions));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Properties form = new Properties();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String action = form.getProperty("key_action", "");
		String answer;
		if (form.containsKey("get_versions"))
			answer = "result=ok\nkey_activation=" + form.getProperty("key_activation", "") + "\n"
					+ new String(Files.readAllBytes(versions.toPath()), StandardCharsets.UTF_8);
		else if (action.equals("ping"))
			answer = "pong";
		else if (action.equals("activation"))
			answer = "result=false\nerror=keycode_is_false";
		else if (action.equals("check_deactivation") || action.equals("deactivation"))
			answer = "result=false\nerror=cant_find_licence";
		else
			answer = "result=false\nerror=unknown_action";
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Vendor stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ (versions: " + args[1] + ")");
	}
}
