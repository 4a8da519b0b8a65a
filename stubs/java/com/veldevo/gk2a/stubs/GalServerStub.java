// Stand-in for the maker's gal server (not rebuilt): one small HTTP server on 127.0.0.1 that
// answers the URLs GalSDK builds from its text resources, each reply computed from the request
// in the form the SDK's parser reads. The membership check always refuses (a licence check:
// nothing here answers "member"). The gal endpoints serve two placeholder gals made here:
// plain gradient PNGs and a Shift_JIS text pack. Only the JDK is used.
//
// Paths (the text pack's URL texts; the SDK appends the download number, then "&..."):
//   27 member.php (the game adds "?suid=", POST)   23 galcheck.php?dl=   24 galdata.php?dl=
//   25 clear.php?dl=   26 galdone.php?dl=   28 search.php?dl=   29 gallist.php?dl=
//   33 applist.php?dl=   170 dlcheck.php?dl=   171 pointuse.php?dl=   site.php: the jump page
package com.veldevo.gk2a.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class GalServerStub {
	public static final int DEFAULT_PORT = 18080;
	static final Charset SJIS = Charset.forName("Shift_JIS");
	static final int[] IDS = {1, 2};
	static final String[] NAMES = {"ミカ", "ユイ"};
	static final int[] RGB = {0xE07090, 0x6090E0};
	static final int TICKETS = 3;

	private final int port;
	private HttpServer server;
	private final Map<String, Integer> clears = new ConcurrentHashMap<>();	// suid/galId -> cleared level
	private final Map<String, Integer> used = new ConcurrentHashMap<>();	// suid -> tickets used

	public GalServerStub() {
		this(DEFAULT_PORT);
	}

	public GalServerStub(int port) {
		this.port = port;
	}

	public synchronized void start() throws IOException {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return server != null ? server.getAddress().getPort() : port;
	}

	public static void main(String[] args) throws IOException {
		GalServerStub s = new GalServerStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		s.start();
		System.out.println("gal server stand-in on http://localhost:" + s.getPort() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			Object r = switch (path) {
				case "/member.php" -> member(p);
				case "/galcheck.php" -> galCheck(p);
				case "/galdata.php" -> galData(p);
				case "/clear.php" -> clear(p);
				case "/galdone.php" -> "1";
				case "/search.php" -> search(p);
				case "/gallist.php" -> galList(p);
				case "/applist.php" -> appList(p);
				case "/dlcheck.php" -> dlCheck(p);
				case "/pointuse.php" -> pointUse(p);
				case "/site.php" -> "<html><body>会員登録はできません (stand-in)</body></html>";
				default -> null;
			};
			byte[] body = r instanceof byte[] b ? b : (r == null ? "NG" : (String) r).getBytes(SJIS);
			ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "application/octet-stream"
					: path.equals("/site.php") ? "text/html; charset=Shift_JIS" : "text/plain; charset=Shift_JIS");
			ex.sendResponseHeaders(r == null ? 404 : 200, body.length);
			ex.getResponseBody().write(body);
		}
	}

	// memberCheck: status,validSeconds,urlencodedName(Shift_JIS),message,jumpURL; status 0 = no UID / not a member
	private String member(Map<String, String> p) {
		return "0,0," + URLEncoder.encode("ゲスト", SJIS) + ",会員登録されていません,http://localhost:" + getPort() + "/site.php";
	}

	// galDownload list: "NG" bad request, "NO" nothing left to download, else x,name,galName,galId,imgSize,txtSize,clearCount,
	private String galCheck(Map<String, String> p) {
		int want = num(p.get("gal_id"), -1);
		if (want < 0 || p.get("suid") == null) {
			return "NG";
		}
		List<String> have = Arrays.asList(p.getOrDefault("lst", "").split(","));
		for (int g = 0; g < IDS.length; g++) {
			if ((want == 0 || want == IDS[g]) && !have.contains("" + IDS[g])) {
				int img = pack(faces(g)).length + pack(page(g, 1)).length;
				return "1,gal" + IDS[g] + "," + NAMES[g] + "," + IDS[g] + "," + img + "," + textPack(g).length + ","
						+ clears.getOrDefault(p.get("suid") + "/" + IDS[g], 0) + ",";
			}
		}
		return "NO";
	}

	// text 24: type=1 the text pack (<= 5120); dl_id 0 faces (<= 30720), 1..5 a page (<= 97280), 6 the sample (<= 40960)
	private byte[] galData(Map<String, String> p) {
		int g = gal(p);
		int dl = num(p.get("dl_id"), -1);
		if (g < 0) {
			return null;
		}
		if (num(p.get("type"), 0) == 1) {
			return textPack(g);
		}
		if (dl == 0) {
			return pack(faces(g));
		}
		if (dl >= 1 && dl <= 5) {
			return pack(page(g, dl));
		}
		if (dl == 6) {
			return pack(List.of(png(240, 240, RGB[g], 0xF0F0E0, false), png(240, 240, 0xFFFFFF, 0xFFFFFF, false)));
		}
		return null;
	}

	// saveClearData: "2" = error, anything else done
	private String clear(Map<String, String> p) {
		int g = gal(p);
		int cls = num(p.get("cls"), -1);
		if (g < 0 || cls < 0 || p.get("suid") == null) {
			return "2";
		}
		clears.merge(p.get("suid") + "/" + IDS[g], cls, Math::max);
		return "1";
	}

	// SearchDataDownload: code, message, gal count, counts A B C, lists A B C ("k,k,"), then name lines
	// (10 names a line) for A, B and C, each block followed by one line the parser skips
	private String search(Map<String, String> p) {
		String[] kinds = {"すべて", "新着"}, data = {"画像", "ボイス"};
		StringBuilder s = new StringBuilder((p.get("suid") == null ? "0" : "1") + "\n配信中のギャルは" + IDS.length + "人です\n" + IDS.length + "\n");
		s.append(kinds.length).append('\n').append(IDS.length).append('\n').append(data.length).append('\n');
		s.append(keys(kinds.length, 0)).append(ids()).append(keys(data.length, 0));
		s.append(names(kinds)).append('\n').append(names(NAMES)).append('\n').append(names(data)).append('\n');
		return s.toString();
	}

	// GalListDataDownload: ok, N, ids, statuses (cleared level 0..4), name lines (10 a line)
	private String galList(Map<String, String> p) {
		int only = num(p.get("m_name_flag"), 0);
		List<Integer> gs = new ArrayList<>();
		for (int g = 0; g < IDS.length; g++) {
			if (only <= 0 || only == IDS[g]) {
				gs.add(g);
			}
		}
		StringBuilder ids = new StringBuilder(), st = new StringBuilder();
		String[] nm = new String[gs.size()];
		for (int i = 0; i < gs.size(); i++) {
			int g = gs.get(i);
			ids.append(IDS[g]).append(',');
			st.append(Math.min(4, clears.getOrDefault(p.get("suid") + "/" + IDS[g], 0))).append(',');
			nm[i] = NAMES[g];
		}
		return "1\n" + gs.size() + "\n" + ids + "\n" + st + "\n" + names(nm);
	}

	// GalAppListDataDownload: a first line it skips, N, ids, name lines; the other gals than gal_id
	private String appList(Map<String, String> p) {
		int cur = num(p.get("gal_id"), 0);
		StringBuilder ids = new StringBuilder();
		List<String> nm = new ArrayList<>();
		for (int g = 0; g < IDS.length; g++) {
			if (IDS[g] != cur) {
				ids.append(IDS[g]).append(',');
				nm.add(NAMES[g]);
			}
		}
		return "1\n" + nm.size() + "\n" + ids + "\n" + names(nm.toArray(new String[0]));
	}

	// DownloadCheckData: code (0 is taken as an error), galName, tickets
	private String dlCheck(Map<String, String> p) {
		int g = gal(p);
		if (g < 0 || p.get("suid") == null) {
			return "0\n\n0\n";
		}
		return "1\n" + NAMES[g] + "\n" + (TICKETS - used.getOrDefault(p.get("suid"), 0)) + "\n";
	}

	// PointUseData: code (0 none used), message
	private String pointUse(Map<String, String> p) {
		String suid = p.get("suid");
		if (gal(p) < 0 || suid == null || used.getOrDefault(suid, 0) >= TICKETS) {
			return "0\nチケットがありません\n";
		}
		used.merge(suid, 1, Integer::sum);
		return "1\nチケットを1枚使いました\n";
	}

	// 4 faces (the game draws 56x56 from (10,10))
	private static List<byte[]> faces(int g) {
		List<byte[]> l = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			l.add(png(80, 80, RGB[g], 0x303030 + i * 0x302010, true));
		}
		return l;
	}

	// a page for loadGalImage(k): 3 pictures 240x240, then their 3 masks (white = opaque)
	private static List<byte[]> page(int g, int k) {
		List<byte[]> l = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			l.add(i < 3 ? png(240, 240, RGB[g], 0x204060 + k * 0x201008 + i * 0x102030, i == 1)
					: png(240, 240, 0xFFFFFF, 0xFFFFFF, false));
		}
		return l;
	}

	// the gal's texts 0..53, Shift_JIS: 0 slide directions a page, 1 name, 10/15/20/34/39/44/49 face lists
	private static byte[] textPack(int g) {
		String n = NAMES[g], e = g == 0 ? "！" : "♪";
		String[][] lines = {
			{"よろしくね", "がんばって", "負けないよ", "最後だよ"},
			{"わたしの勝ち", "まだまだだね", "残念でした", "また来てね"},
			{"負けちゃった", "やるじゃない", "すごいね", "おめでとう"},
			{"その調子", "ドキドキする", "ゆっくりね", "どこ見てるの"},
			{"真っ暗だよ", "見えないよ", "こわいよ…", "電気つけて"},
			{"もう少しだよ", "恥ずかしい…", "あと少し", "見ないで"},
			{"あとちょっと", "もうダメ", "きゃあ", "すごい…"}};
		int[] at = {11, 16, 21, 35, 40, 45, 50};
		String[] faces = {"0,1,2,3", "1,1,2,1", "2,3,2,3", "0,1,0,1", "3,2,3,2", "1,0,1,0", "1,2,1,2"};
		List<byte[]> l = new ArrayList<>();
		String[] t = new String[54];
		for (int i = 0; i < t.length; i++) {
			t[i] = n + "の話その" + i;
		}
		t[0] = g == 0 ? "↑←↓→＊" : "→←↓↑＊";
		t[1] = n;
		t[2] = n + "です。よろしくね" + e;
		t[3] = "１２３４５";
		for (int c = 0; c < at.length; c++) {
			t[at[c] - 1] = faces[c];
			for (int i = 0; i < 4; i++) {
				t[at[c] + i] = lines[c][i] + e;
			}
		}
		for (String s : t) {
			byte[] b = s.getBytes(SJIS);
			l.add(Arrays.copyOf(b, b.length + 1));
		}
		return pack(l);
	}

	// pack: 2-byte little-endian count, count+1 little-endian int absolute offsets, the entries
	static byte[] pack(List<byte[]> l) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		int n = l.size(), off = 2 + (n + 1) * 4;
		o.write(n);
		o.write(n >> 8);
		for (int i = 0; i <= n; i++) {
			for (int j = 0; j < 4; j++) {
				o.write(off >> (j * 8));
			}
			off += i < n ? l.get(i).length : 0;
		}
		l.forEach(o::writeBytes);
		return o.toByteArray();
	}

	// a plain PNG, a gradient from a to b (top to bottom, or left to right)
	static byte[] png(int w, int h, int a, int b, boolean across) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int t = across ? x * 255 / (w - 1) : y * 255 / (h - 1), c = 0;
				for (int s = 0; s < 24; s += 8) {
					c |= ((((a >> s) & 255) * (255 - t) + ((b >> s) & 255) * t) / 255) << s;
				}
				im.setRGB(x, y, c);
			}
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", o);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		return o.toByteArray();
	}

	private static int gal(Map<String, String> p) {
		int id = num(p.get("gal_id"), -1);
		for (int g = 0; g < IDS.length; g++) {
			if (IDS[g] == id) {
				return g;
			}
		}
		return -1;
	}

	private static String ids() {
		return keys(IDS.length, 1);
	}

	// "k,k+1,...,\n" (IDS are 1,2,...)
	private static String keys(int n, int from) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(from + i).append(',');
		}
		return s.append('\n').toString();
	}

	// name lines, 10 a line, each name after ';' (a choice in setMessageCOL)
	private static String names(String[] n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n.length; i++) {
			s.append(';').append(n[i]).append(i % 10 == 9 || i == n.length - 1 ? "\n" : "");
		}
		return s.toString();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	// query and form body (POST re-posts the query as a form); values decoded once
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		String b = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> m = new HashMap<>();
		for (String s : ((q == null ? "" : q) + "&" + b).split("&")) {
			int i = s.indexOf('=');
			if (i > 0) {
				m.put(dec(s.substring(0, i)), dec(s.substring(i + 1)));
			}
		}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
