package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the game's own server (the address file, the resource files and the AlibNet
 * commands), on 127.0.0.1. Master data comes from the files in stubs/host/data (file name =
 * key + extension, stamp = the file's time); each user's data is kept in dataDir/users/<uid>/.
 * Wire format: see libs/AlibNet. While dataDir/error.txt exists, every command answers
 * "<ERROR>" with its text.
 */
public class GameServer {
	private static final long JST_EPOCH = 978274800L;		// 2001-01-01 00:00:00 JST in Unix seconds
	private static final File MASTER = new File("stubs/host/data");
	private static final String ENC = "ISO-8859-1";

	private final HttpServer http;
	private final File dataDir;

	private GameServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/resuri.txt", ex -> {
			String url = baseUrl();
			reply(ex, 200, (url + "db/," + url + "res/,1000014").getBytes(StandardCharsets.UTF_8));
		});
		http.createContext("/res/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/res/".length());
			File f = new File(new File(dataDir, "res"), name);
			if (!f.isFile()) { f = new File(new File(MASTER, "res"), name); }
			if (name.contains("/") || !f.isFile()) { reply(ex, 404, new byte[0]); return; }
			reply(ex, 200, Files.readAllBytes(f.toPath()));
		});
		http.createContext("/db/", ex -> {
			Map<String,byte[]> req = decode(ex.getRequestBody().readAllBytes());
			Map<String,byte[]> res = new LinkedHashMap<>();
			res.put("<date>", Long.toString(System.currentTimeMillis() / 1000 - JST_EPOCH).getBytes());
			File err = new File(dataDir, "error.txt");
			if (err.isFile()) {
				res.put("<ERROR>", new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_8));
			} else {
				command(str(req.remove("<cmd>")), str(req.remove("<uid>")), str(req.remove("<recv>")), req, res);
			}
			reply(ex, 200, encode(res));
		});
		http.start();
	}

	public static GameServer start(File dataDir) {
		try {
			dataDir.mkdirs();
			return new GameServer(dataDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/* コマンド処理 */
	private void command(String cmd, String uid, String recv, Map<String,byte[]> req, Map<String,byte[]> res) throws IOException {
		String today = jst("yyyy-MM-dd");
		String friend = str(req.get("<friendid>"));
		switch (cmd) {
		case "info":
			for (String key : req.keySet()) {
				File f = master(key);
				if (f == null) { continue; }
				String stamp = stamp(f);
				if (!stamp.equals(str(req.get(key)))) {
					res.put(key, Files.readAllBytes(f.toPath()));
					res.put(key + "_date", stamp.getBytes());
				}
			}
			if (res.size() == 1) { res.put("<ERROR>", "DATA NOT FOUND".getBytes()); }
			break;
		case "save":
			for (String key : new String[] { "level", "park", "warehouse" }) {
				if (req.containsKey(key)) { put(uid, key, req.get(key)); }
			}
			break;
		case "load":
			String who = req.containsKey("<friendid>") ? friend : uid;
			for (String key : recv.split(",")) {
				if (key.isEmpty()) { continue; }
				byte[] v = get(who, key);
				if (v == null && key.equals("invite_count")) { v = "0".getBytes(); }
				if (v == null) { res.put("<ERROR>", "DATA NOT FOUND".getBytes()); break; }
				res.put(key, v);
			}
			break;
		case "syncload":
			res.put("goodjob_point", Integer.toString(num(uid, "goodjob_point")).getBytes());
			put(uid, "goodjob_point", "0".getBytes());
			break;
		case "gjobtest":
			if (lines(uid, "goodjob_sent").contains(friend + "," + today)) { res.put("<ERROR>", "1".getBytes()); }
			break;
		case "goodjob":
			List<String> sent = lines(uid, "goodjob_sent");
			if (sent.contains(friend + "," + today)) { res.put("<ERROR>", "1".getBytes()); break; }
			sent.removeIf(s -> s.startsWith(friend + ","));
			sent.add(friend + "," + today);
			put(uid, "goodjob_sent", String.join("\n", sent).getBytes(StandardCharsets.UTF_8));
			// GOOD JOB! gives 4 roulette points to both sides
			put(uid, "goodjob_point", Integer.toString(num(uid, "goodjob_point") + 4).getBytes());
			put(friend, "goodjob_point", Integer.toString(num(friend, "goodjob_point") + 4).getBytes());
			List<String> hist = lines(friend, "history");
			hist.add(0, jst("yyyy-MM-dd HH:mm:ss") + "," + uid + ",1,0,0");
			while (hist.size() > 50) { hist.remove(50); }
			put(friend, "history", String.join("\n", hist).getBytes(StandardCharsets.UTF_8));
			break;
		case "history":
			List<String> h = lines(uid, "history");
			h.add(0, Integer.toString(h.size()));
			res.put("history", String.join(",", h).getBytes(StandardCharsets.UTF_8));
			break;
		default:
			res.put("<ERROR>", cmd.getBytes(StandardCharsets.UTF_8));
			break;
		}
	}

	/* マスターデータ: stubs/host/data/<key>.<ext> */
	private static File master(String key) {
		File[] fs = MASTER.listFiles();
		for (File f : fs != null ? fs : new File[0]) {
			String n = f.getName();
			if (f.isFile() && n.lastIndexOf('.') > 0 && n.substring(0, n.lastIndexOf('.')).equals(key)) { return f; }
		}
		return null;
	}
	private static String stamp(File f) {
		return jst("yyyy-MM-dd HH:mm:ss", new Date(f.lastModified()));
	}
	private static String jst(String pattern) {
		return jst(pattern, new Date());
	}
	private static String jst(String pattern, Date d) {
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		fmt.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return fmt.format(d);
	}

	/* ユーザーデータ: dataDir/users/<uid>/<key> */
	private File file(String uid, String key) throws IOException {
		return new File(new File(new File(dataDir, "users"), URLEncoder.encode(uid, "UTF-8")), key);
	}
	private byte[] get(String uid, String key) throws IOException {
		File f = file(uid, key);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}
	private void put(String uid, String key, byte[] v) throws IOException {
		File f = file(uid, key);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), v);
	}
	private int num(String uid, String key) throws IOException {
		try {
			return Integer.parseInt(str(get(uid, key)).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	private List<String> lines(String uid, String key) throws IOException {
		String s = str(get(uid, key));
		return new ArrayList<>(s.isEmpty() ? List.of() : Arrays.asList(s.split("\n")));
	}

	/* 通信形式: key=value&..., 各バイト列をパーセントエンコード */
	private static Map<String,byte[]> decode(byte[] body) throws IOException {
		Map<String,byte[]> m = new LinkedHashMap<>();
		for (String kv : new String(body, ENC).split("&")) {
			int eq = kv.indexOf('=');
			if (eq < 0) { continue; }
			m.put(str(URLDecoder.decode(kv.substring(0, eq), ENC).getBytes(ENC)), URLDecoder.decode(kv.substring(eq + 1), ENC).getBytes(ENC));
		}
		return m;
	}
	private static byte[] encode(Map<String,byte[]> m) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String,byte[]> e : m.entrySet()) {
			if (sb.length() > 0) { sb.append('&'); }
			sb.append(URLEncoder.encode(new String(e.getKey().getBytes(StandardCharsets.UTF_8), ENC), ENC));
			sb.append('=').append(URLEncoder.encode(new String(e.getValue(), ENC), ENC));
		}
		return sb.toString().getBytes(ENC);
	}
	private static String str(byte[] b) {
		return b != null ? new String(b, StandardCharsets.UTF_8) : "";
	}
	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
