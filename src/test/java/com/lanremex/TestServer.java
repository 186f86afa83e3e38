package com.lanremex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tests' HTTP server, on the LOCAL scope's port 52860. It records each request's multipart
 * fields and file part, or its plain body, and answers with the responder's text and the status.
 */
public class TestServer {

	public static class Request {
		public String path;
		public String contentType;
		public Map<String, String> fields = new HashMap<>();
		public String fileName;
		public byte[] file;
		public String body;
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
	private static TestServer instance;

	public final List<Request> requests = new CopyOnWriteArrayList<>();
	public volatile Function<Request, String> responder;
	public volatile int status;

	/** The running server, with no requests recorded, answering 200 with an empty body. */
	public static synchronized TestServer start() throws IOException {
		if (instance == null) {
			TestServer created = new TestServer();
			HttpServer server = HttpServer.create(new InetSocketAddress(52860), 0);
			server.createContext("/", created::handle);
			server.start();
			instance = created;
		}
		instance.requests.clear();
		instance.responder = r -> "";
		instance.status = 200;
		return instance;
	}

	/** The requests whose path ends with suffix, in the order they came. */
	public List<Request> to(String suffix) {
		List<Request> list = new ArrayList<>();
		for (Request r : requests)
			if (r.path.endsWith(suffix))
				list.add(r);
		return list;
	}

	/** A SOAP 1.2 response of the zip service, as the test server answers it. */
	public static String soapAnswer(String method, String result) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result + "</" + method + "Result></"
				+ method + "Response></soap:Body></soap:Envelope>";
	}

	public static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 7 + i / 256);
		return b;
	}

	/** A folder that, once readable is false, lists as null, as File.listFiles does for a folder that cannot be read. */
	public static class Folder extends File {
		public boolean readable = true;

		public Folder(File path) {
			super(path.getPath());
		}

		public File[] listFiles() {
			return readable ? super.listFiles() : null;
		}
	}

	public static File write(File dir, String name, byte[] content) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
		return f;
	}

	private void handle(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		r.contentType = type;
		if (type != null && type.contains("boundary=")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(part);
				if (headEnd < 0 || !m.find())
					continue;
				byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (m.group(3) != null) {
					r.fileName = m.group(3);
					r.file = value;
				} else {
					r.fields.put(m.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
		} else {
			r.body = new String(body, StandardCharsets.UTF_8);
		}
		requests.add(r);
		byte[] out = responder.apply(r).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
