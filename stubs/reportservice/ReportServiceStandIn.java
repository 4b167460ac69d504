package reportservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report service that the app posts to, on 127.0.0.1 (JDK http server). Licence
 * calls always refuse: activate, validate and deactivate answer error 3, is_yearly_fee_passcode
 * answers false and start_use error 1. update_user, order, used_free_report and
 * register_device_token record and print the posted fields and answer error 0.
 * Run it alone with: java reportservice.ReportServiceStandIn [port]
 */
public class ReportServiceStandIn {
	public static final String PATH = "/services/mobilraport/";

	/** One posted call: the endpoint's file name and its form fields. */
	public static class Call {
		public final String endpoint;
		public final Map<String, String> fields;

		Call(String endpoint, Map<String, String> fields) {
			this.endpoint = endpoint;
			this.fields = fields;
		}
	}

	private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
	private final HttpServer server;

	public ReportServiceStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
	}

	/** Starts the server and returns the URL prefix that the app's setting takes. */
	public String start() {
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** The calls recorded so far, oldest first. */
	public static List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> fields = parseForm(readAll(exchange.getRequestBody()),
				formCharset(exchange.getRequestHeaders().getFirst("Content-Type")));
		String reply;
		switch (endpoint) {
			case "activate.php":
			case "validate.php":
			case "deactivate.php":
				reply = "{\"error\":3}";
				break;
			case "is_yearly_fee_passcode.php":
				reply = "{\"error\":0,\"is_yearly_fee\":false}";
				break;
			case "start_use.php":
				reply = "{\"error\":1}";
				break;
			case "update_user.php":
			case "order.php":
			case "used_free_report.php":
			case "register_device_token.php":
				reply = "{\"error\":0}";
				break;
			default:
				reply = null;
		}
		if (reply != null) {
			calls.add(new Call(endpoint, fields));
			System.out.println("report service: " + endpoint + " " + fields);
		}
		byte[] body = (reply == null ? "{\"error\":404}" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buffer.write(chunk, 0, n);
		}
		// a form body is ASCII: its other characters are percent-escaped bytes
		return buffer.toString(StandardCharsets.ISO_8859_1.name());
	}

	/** The charset that the Content-Type names; form posts default to ISO-8859-1. */
	private static Charset formCharset(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] kv = param.trim().split("=", 2);
				if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset")) {
					return Charset.forName(kv[1].trim().replace("\"", ""));
				}
			}
		}
		return StandardCharsets.ISO_8859_1;
	}

	private static Map<String, String> parseForm(String body, Charset charset) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
		return fields;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String url = new ReportServiceStandIn(port).start();
		System.out.println("report service stand-in at " + url
				+ " (start the app with -Dmobilrapport.service.url=" + url + ")");
	}
}
