// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一次请求: 路由 (controller/method, 小写), GET 路径参数与 POST 表单合并后的参数, 上传的文件
 */
public class Request {
	public final String method;
	public final String host;
	/** "<controller>/<method>", 小写 */
	public final String route;
	/** GET 的 /key/value 与 POST 表单 (或 multipart 文本字段) 合并 */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** multipart 里的文件 (任意字段名), 没有则为 null */
	public byte[] file;
	public String fileName;

	/**
	 * @param path 原始路径, 如 /index.php/UserJSON/share/bid/12/type/news
	 */
	Request(String method, String host, String path, String contentType, byte[] body) throws Exception {
		this.method = method;
		this.host = host;
		String[] seg = path.split("/");
		int i = 0;
		while (i < seg.length && (seg[i].isEmpty() || seg[i].equalsIgnoreCase("index.php"))) {
			i++;
		}
		String controller = i < seg.length ? decode(seg[i++]) : "";
		String action = i < seg.length ? decode(seg[i++]) : "";
		route = (controller + "/" + action).toLowerCase();
		// 路径参数: /key/value 成对, 顺序任意
		int end = seg.length;
		while (end > i && seg[end - 1].isEmpty()) {
			end--;
		}
		for (; i < end; i += 2) {
			params.put(decode(seg[i]), i + 1 < end ? decode(seg[i + 1]) : "");
		}
		if (body.length == 0) {
			return;
		}
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.toLowerCase().indexOf("boundary=") + 9), body);
		} else {
			// k=v&k=v: 按 & 与第一个 = 切开, 再解码
			for (String pair : new String(body, "UTF-8").split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				if (eq < 0) {
					params.put(decode(pair), "");
				} else {
					params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
	}

	/** 参数值, 没有时为 "" */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public boolean has(String key) {
		return !get(key).isEmpty();
	}

	/** 整数参数, 没有或不是数字时用 def */
	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 参数 key 为空, 或与对象 o 的 field 相同 (搜索的筛选) */
	public boolean accepts(String key, JSONObject o, String field) {
		return !has(key) || get(key).equals(o.optString(field));
	}

	/** 请求里的这几个参数 (没有的为 ""), 回复里的 filter */
	public JSONObject echo(String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : keys) {
			o.put(key, get(key));
		}
		return o;
	}

	/** 排序: desc 为 "1" 时反过来 */
	public <T> Comparator<T> order(Comparator<T> c) {
		return "1".equals(get("desc")) ? c.reversed() : c;
	}

	/** current_page (从 1 起) 与 page_size (默认 10) 的一页 */
	public <T> List<T> page(List<T> list) {
		return page(list, getInt("current_page", 1));
	}

	/** 第 pageNo 页 (从 1 起), 每页 page_size (默认 10) */
	public <T> List<T> page(List<T> list, int pageNo) {
		int size = Math.max(1, getInt("page_size", 10));
		int from = (Math.max(1, pageNo) - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	/** 宽松解码: 只解合法的 %XX, '+' 和其它字符原样保留 */
	static String decode(String s) throws UnsupportedEncodingException {
		if (s.indexOf('%') < 0) {
			return s;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else {
				byte[] b = String.valueOf(c).getBytes("UTF-8");
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	/** multipart/form-data: 文本字段进 params, 带 filename 的部分是文件 */
	private void parseMultipart(String boundary, byte[] body) throws Exception {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.indexOf('"', 1));
		} else if (boundary.indexOf(';') >= 0) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		byte[] delim = ("--" + boundary.trim()).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// "--" 结尾表示最后一个分隔
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, "UTF-8");
				int from = headEnd + 4;
				int to = next - 2; // 去掉分隔前的 \r\n
				byte[] content = new byte[Math.max(0, to - from)];
				System.arraycopy(body, from, content, 0, content.length);
				String name = headerParam(head, "name");
				String filename = headerParam(head, "filename");
				if (filename != null) {
					file = content;
					fileName = filename;
				} else if (name != null) {
					params.put(name, new String(content, "UTF-8"));
				}
			}
			pos = next;
		}
	}

	// Content-Disposition 里的 name="..." / filename="..."
	private static String headerParam(String head, String key) {
		String lower = head.toLowerCase();
		int at = -1;
		for (int i = lower.indexOf(key + "="); i >= 0; i = lower.indexOf(key + "=", i + 1)) {
			char before = i == 0 ? ' ' : lower.charAt(i - 1);
			if (before == ' ' || before == ';') {
				at = i + key.length() + 1;
				break;
			}
		}
		if (at < 0) {
			return null;
		}
		if (head.charAt(at) == '"') {
			return head.substring(at + 1, head.indexOf('"', at + 1));
		}
		int end = at;
		while (end < head.length() && head.charAt(end) != ';' && head.charAt(end) != '\r') {
			end++;
		}
		return head.substring(at, end).trim();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}
}
