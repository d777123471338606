// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * 替代后台: 一个服务接待代码里的所有主机 (stubs/hosts 把它们都指到 127.0.0.1),
 * 80 端口 HTTP, 443 端口 HTTPS (密钥库由系统属性 stub.keystore / stub.storepass 给出).
 * 路径 /index.php/<Controller>/<method>/key/value..., 不分大小写; 回复 {code, msg, data}, code "0" 为成功.
 * /images/ 下或以 .png/.jpg 结尾的 GET 回一张纯色的占位 PNG (上传过的头像回原文件).
 */
public class StubServer {
	// 整个 JVM 只有一个服务; Robolectric 的各个沙箱类加载器各有一份本类, 所以实例记在系统属性里
	private static final String INSTANCE_KEY = "stubs.server.instance";

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Store store = new Store();
	private final Seed seed = new Seed();
	// 两个端口共用一个线程: 请求依次处理
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private HttpServer http;
	private HttpsServer https;

	/** 启动 (已启动则返回正在运行的那个) */
	public static StubServer start() throws Exception {
		synchronized (System.class) {
			Object running = System.getProperties().get(INSTANCE_KEY);
			if (running instanceof StubServer) {
				return (StubServer) running;
			}
			if (running != null) {
				// 另一个类加载器里的服务: 停掉, 端口让给这里的
				Method stop = running.getClass().getMethod("stop");
				stop.invoke(running);
			}
			StubServer s = new StubServer();
			s.registerAll();
			try {
				s.listen();
			} catch (Exception e) {
				s.stop();
				throw e;
			}
			System.getProperties().put(INSTANCE_KEY, s);
			return s;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[stub] replacement server running on 127.0.0.1:80 (and :443); Ctrl-C to stop");
		Thread.currentThread().join();
	}

	// 各区域的接口在这里登记
	private void registerAll() {
		CommonEndpoints.register(this);
		PayEndpoints.register(this);
		UserEndpoints.register(this);
		MineEndpoints.register(this);
		HotelEndpoints.register(this);
		FoodEndpoints.register(this);
		ShopEndpoints.register(this);
	}

	/** 登记一个接口, route 如 "UserJSON/login" (不分大小写) */
	public void register(String route, Endpoint endpoint) {
		String key = route.toLowerCase();
		if (endpoints.containsKey(key)) {
			throw new IllegalStateException("endpoint registered twice: " + route);
		}
		endpoints.put(key, endpoint);
	}

	/** 要登录的接口: 由请求和 tokenID 的用户算出回复 */
	public interface UserEndpoint {
		JSONObject handle(Request r, JSONObject user) throws Exception;
	}

	/** 登记一个要登录的接口: tokenID 无效时回复 1001 "请先登录" */
	public void registerSignedIn(String route, final UserEndpoint endpoint) {
		register(route, r -> {
			JSONObject user = store.userByToken(r.get("tokenID"));
			return user == null ? fail("1001", "请先登录") : endpoint.handle(r, user);
		});
	}

	public Store store() {
		return store;
	}

	public Seed seed() {
		return seed;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		executor.shutdownNow();
		synchronized (System.class) {
			if (System.getProperties().get(INSTANCE_KEY) == this) {
				System.getProperties().remove(INSTANCE_KEY);
			}
		}
	}

	private void listen() throws Exception {
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				serve(ex);
			}
		};
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.setExecutor(executor);
		http.start();
		String keystore = System.getProperty("stub.keystore");
		if (keystore == null || keystore.isEmpty()) {
			System.out.println("[stub] no stub.keystore: HTTPS (port 443) not started");
			return;
		}
		char[] pass = System.getProperty("stub.storepass", "").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keystore);
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// 现在就建一个 SSLEngine: JDK 的 TLS 类要在 Robolectric 把 Conscrypt 排到首位之前初始化, 否则连接时出错
		ssl.createSSLEngine();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(executor);
		https.start();
	}

	private void serve(HttpExchange ex) {
		String path = ex.getRequestURI().getRawPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			byte[] body = Request.readAll(ex.getRequestBody());
			String lower = path.toLowerCase();
			byte[] apk = "GET".equals(ex.getRequestMethod()) && lower.endsWith(".apk") ? MineEndpoints.apk(this, path) : null;
			if (apk != null) {
				// 新版安装包 (版本信息里的 url)
				type = "application/vnd.android.package-archive";
				out = apk;
			} else if ("GET".equals(ex.getRequestMethod()) && (lower.startsWith("/images/") || lower.endsWith(".png")
					|| lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
				// 上传过的头像送回原文件, 其它图片是占位图
				byte[] icon = UserEndpoints.uploaded(this, path);
				type = icon != null ? "image/jpeg" : "image/png";
				out = icon != null ? icon : placeholderPng(path);
			} else {
				Request r = new Request(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), path,
						ex.getRequestHeaders().getFirst("Content-Type"), body);
				Endpoint e = endpoints.get(r.route);
				JSONObject reply;
				if (e == null) {
					status = 404;
					reply = fail("404", "no such endpoint: " + r.route);
				} else {
					reply = e.handle(r);
				}
				out = reply.toString().getBytes("UTF-8");
				System.out.println("[stub] " + r.method + " " + path + " " + r.params + " -> " + reply.optString("code"));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			status = 500;
			try {
				out = fail("500", String.valueOf(t)).toString().getBytes("UTF-8");
			} catch (Exception e) {
				out = new byte[0];
			}
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** 成功: {code:"0", msg:"", data} */
	public static JSONObject ok(JSONObject data) throws Exception {
		return ok(data, "");
	}

	public static JSONObject ok(JSONObject data, String msg) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("code", "0");
		reply.put("msg", msg);
		reply.put("data", data == null ? new JSONObject() : data);
		return reply;
	}

	/** 失败: {code:"1", msg, data:{}} */
	public static JSONObject fail(String msg) throws Exception {
		return fail("1", msg);
	}

	/** 失败并给出代码, 如 "1001" 未登录 */
	public static JSONObject fail(String code, String msg) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("msg", msg);
		reply.put("data", new JSONObject());
		return reply;
	}

	/** 64x64 纯色 PNG, 颜色随路径变化 */
	static byte[] placeholderPng(String path) throws Exception {
		// Any image path gets this generated 64x64 tile, whatever the real picture's size or
		// content. Each channel is 96 plus 7 bits of the path's hash, so it stays within 96..223:
		// the tile is never near black or white.
		int size = 64;
		int h = path.hashCode();
		byte[] rgb = { (byte) (96 + (h & 0x7f)), (byte) (96 + ((h >> 8) & 0x7f)), (byte) (96 + ((h >> 16) & 0x7f)) };
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < size; y++) {
			z.write(0); // 行过滤: 无
			for (int x = 0; x < size; x++) {
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(png);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(ihdr);
		hd.writeInt(size);
		hd.writeInt(size);
		hd.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 位 RGB
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes("ISO-8859-1");
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
