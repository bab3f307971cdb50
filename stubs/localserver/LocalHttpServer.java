/*
 * Bodies are empty, sent with length -1 so that no body follows, except on /cityjson; the host is
 * dropped, so proxied requests print like direct ones.
 */
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Local replacement for the outside HTTP services the program calls (the mark-point server, the
 * URLs given to HttpGet / HttpPost, and the public-IP service, reached as an HTTP proxy). It
 * prints each request (method, path and query) and answers 200; on /cityjson it answers as the
 * IP service does, with the caller's address as this server saw it.
 * Start: java stubs/localserver/LocalHttpServer.java [port]   (port 8088 if none is given)
 */
public class LocalHttpServer {

	public static HttpServer start(int port, Consumer<String> out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			out.accept(exchange.getRequestMethod() + " " + uri.getRawPath()
					+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			String body = "";
			if ("/cityjson".equals(uri.getPath())) {
				body = "var returnCitySN = {\"cip\": \"" + exchange.getRemoteAddress().getAddress().getHostAddress()
						+ "\", \"cid\": \"00\", \"cname\": \"local\"};";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		start(port, System.out::println);
		System.out.println("listening on 127.0.0.1:" + port);
	}
}
