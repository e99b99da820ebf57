package cn.gov.gardarel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the government web server that the app's URLs (util/Constants) point at. It
 * holds the documents, channel lists and child channels of a JSON data file and computes every
 * answer from them and from the request: lists paged by pageNo with pageSize or pageCount,
 * details by id, search by title words, follows recorded. Files come from the folder "files"
 * beside the data file. Every "url", "picurl" and "imgurl" that starts with "/" is made
 * absolute with the address the client reached this server by (its Host header).
 *
 * Run: java cn.gov.gardarel.stub.GovServer data.json port
 */
public class GovServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final String[] URL_KEYS = { "url", "picurl", "imgurl" };

	private final HttpServer mServer;
	private final JsonObject mData;
	private final File mFilesDir;
	private final List<String> mFollows = new ArrayList<String>();

	private GovServer(File dataFile, int port) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		try {
			mData = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		mFilesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
	}

	/**
	 * Starts a server on 127.0.0.1 with the data of dataFile; port 0 takes a free port.
	 */
	public static GovServer start(File dataFile, int port) throws IOException {
		GovServer server = new GovServer(dataFile, port);
		server.mServer.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		GovServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("GovServer listening on " + server.url());
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		mServer.stop(0);
	}

	/**
	 * The ids followed so far, in order.
	 */
	public List<String> follows() {
		synchronized (mFollows) {
			return new ArrayList<String>(mFollows);
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port());

		JsonObject json = null;
		if (path.equals("/wcm/androidServlet")) {
			String type = q.get("type");
			String id = q.get("id");
			if ("channel".equals(type) || "pic".equals(type)) {
				json = channelList(id, q, base);
			} else if ("chnlchild".equals(type)) {
				json = childList(id, q, base);
			} else if ("document".equals(type)) {
				json = detail(id, base);
			} else if ("focus".equals(type)) {
				json = follow(id);
			}
		} else if (path.equals("/wcm/wshd/getListJson.jsp")) {
			json = channelList(q.get("chnlid"), q, base);
		} else if (path.equals("/wcm/wshd/getDetailJson.jsp")
				|| path.equals("/jszxft/forum/forumRunningDetail")) {
			json = detail(q.get("id"), base);
		} else if (path.equals("/wcm/wshd/addAttention.jsp")) {
			json = follow(q.get("id"));
		} else if (path.equals("/mobilesearch/mobilesearch.jsp")) {
			json = search(q.get("SearchValue"), q, base);
		} else if (path.equals("/wcm/wcm_appszf/shouye.jsp")) {
			json = channelList("shouye", q, base);
		} else if (path.equals("/wcm/wcm_appszf/zxft.jsp")) {
			json = channelList("zxft", q, base);
		} else if (path.equals("/wcm/wcm_appszf/AppVersion.jsp")) {
			json = result("0", "");
			for (Map.Entry<String, JsonElement> entry : absolute(mData.getAsJsonObject("version"), base).entrySet()) {
				json.add(entry.getKey(), entry.getValue());
			}
		} else if (path.startsWith("/files/")) {
			sendFile(exchange, path.substring("/files/".length()));
			return;
		} else if (path.equals("/page")) {
			sendPage(exchange, q.get("id"));
			return;
		}

		if (json == null) {
			send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
		} else {
			send(exchange, 200, JSON_TYPE, GSON.toJson(json));
		}
	}

	/**
	 * The documents of channel id, paged.
	 */
	private JsonObject channelList(String id, Map<String, String> q, String base) {
		JsonArray ids = mData.getAsJsonObject("channels").getAsJsonArray(id);
		if (ids == null) {
			return result("1", "栏目不存在: " + id);
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		JsonObject documents = mData.getAsJsonObject("documents");
		for (JsonElement docId : ids) {
			JsonObject doc = documents.getAsJsonObject(docId.getAsString());
			if (doc != null) {
				items.add(listItem(doc));
			}
		}
		return page(items, q, base);
	}

	/**
	 * The child channels (id, chnlname) of channel id, paged.
	 */
	private JsonObject childList(String id, Map<String, String> q, String base) {
		JsonArray children = mData.getAsJsonObject("children").getAsJsonArray(id);
		if (children == null) {
			return result("1", "栏目不存在: " + id);
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement child : children) {
			items.add(child.getAsJsonObject());
		}
		return page(items, q, base);
	}

	/**
	 * The titled documents whose title holds every word of words, in data-file order, paged.
	 */
	private JsonObject search(String words, Map<String, String> q, String base) {
		String[] parts = words == null ? new String[0] : words.trim().split("\\s+");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> entry : mData.getAsJsonObject("documents").entrySet()) {
			JsonObject doc = entry.getValue().getAsJsonObject();
			String title = doc.has("title") ? doc.get("title").getAsString() : "";
			if (title.isEmpty()) {
				continue;
			}
			boolean all = true;
			for (String word : parts) {
				if (!title.contains(word)) {
					all = false;
				}
			}
			if (all) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "id", "title", "time", "url" }) {
					if (doc.has(key)) {
						item.add(key, doc.get(key));
					}
				}
				items.add(item);
			}
		}
		return page(items, q, base);
	}

	/**
	 * One document with its content.
	 */
	private JsonObject detail(String id, String base) {
		JsonObject doc = id == null ? null : mData.getAsJsonObject("documents").getAsJsonObject(id);
		if (doc == null) {
			return result("1", "文档不存在: " + id);
		}
		JsonObject json = result("0", "");
		json.add("data", absolute(doc, base));
		return json;
	}

	/**
	 * Records a follow of document id; the app takes code "1" for success.
	 */
	private JsonObject follow(String id) {
		if (id == null || !mData.getAsJsonObject("documents").has(id)) {
			return result("0", "关注失败，文档不存在: " + id);
		}
		synchronized (mFollows) {
			mFollows.add(id);
		}
		return result("1", "关注成功");
	}

	/**
	 * A document as a list item: without its content when it is an article (has a title); an
	 * untitled entry (a governor's profile, whose content is the introduction shown in the list)
	 * is given whole.
	 */
	private static JsonObject listItem(JsonObject doc) {
		JsonObject item = doc.deepCopy();
		if (item.has("title") && !item.get("title").getAsString().isEmpty()) {
			item.remove("content");
		}
		return item;
	}

	/**
	 * The page pageNo (1-based) of items, pageSize or pageCount items long; with neither, the
	 * whole list is one page.
	 */
	private static JsonObject page(List<JsonObject> items, Map<String, String> q, String base) {
		int total = items.size();
		int size = number(q.get("pageSize"), number(q.get("pageCount"), 0));
		int pageNo = Math.max(1, number(q.get("pageNo"), 1));
		int pages;
		if (size > 0) {
			pages = (total + size - 1) / size;
		} else {
			size = total;
			pages = total > 0 ? 1 : 0;
		}
		JsonArray data = new JsonArray();
		long from = (long) (pageNo - 1) * size;
		for (long i = from; i < total && i < from + size; i++) {
			data.add(absolute(items.get((int) i), base));
		}
		JsonObject json = result("0", "");
		json.addProperty("totleCount", total);
		json.addProperty("pageCount", String.valueOf(pages));
		json.add("data", data);
		return json;
	}

	/**
	 * A copy of object with the server-relative URLs made absolute with base.
	 */
	private static JsonObject absolute(JsonObject object, String base) {
		JsonObject copy = object.deepCopy();
		for (String key : URL_KEYS) {
			JsonElement value = copy.get(key);
			if (value != null && value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
				copy.addProperty(key, base + value.getAsString());
			}
		}
		return copy;
	}

	/**
	 * An answer with only code and message.
	 */
	private static JsonObject result(String code, String message) {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		json.addProperty("message", message);
		return json;
	}

	private void sendFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(mFilesDir, name).getCanonicalFile();
		if (!file.getPath().startsWith(mFilesDir.getCanonicalPath() + File.separator)) {
			send(exchange, 403, "text/plain; charset=utf-8", "Forbidden");
			return;
		}
		if (!file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(200, file.length());
		InputStream in = new FileInputStream(file);
		OutputStream out = exchange.getResponseBody();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * A small HTML page with the title and content of document id (search results link here).
	 */
	private void sendPage(HttpExchange exchange, String id) throws IOException {
		JsonObject doc = id == null ? null : mData.getAsJsonObject("documents").getAsJsonObject(id);
		if (doc == null) {
			send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
			return;
		}
		String title = escape(doc.has("title") ? doc.get("title").getAsString() : "");
		String content = doc.has("content") ? doc.get("content").getAsString() : "";
		send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
	}

	/**
	 * The query parameters, decoded as UTF-8; the first of a repeated name counts.
	 */
	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null) {
			return params;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
		return params;
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
