// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 种子数据: stubs/data/<name>.json (目录可由系统属性 stub.data 指定, 默认为工作目录下的 stubs/data).
 * 只读: 要改动回复里的对象时先复制 (new JSONObject(o.toString())). 每个文件第一次用到时读入.
 */
public class Seed {
	private final File dir;
	private final Map<String, JSONObject> files = new HashMap<String, JSONObject>();

	Seed() {
		String prop = System.getProperty("stub.data");
		dir = new File(prop != null && !prop.isEmpty() ? prop : "stubs/data");
	}

	/** 整个文件, 如 file("common") 读 common.json */
	public synchronized JSONObject file(String name) throws Exception {
		JSONObject json = files.get(name);
		if (json == null) {
			File f = new File(dir, name + ".json");
			InputStream in = new FileInputStream(f);
			try {
				json = new JSONObject(new String(Request.readAll(in), "UTF-8"));
			} finally {
				in.close();
			}
			files.put(name, json);
		}
		return json;
	}

	/** 文件里的一个数组, 没有时为空数组 */
	public JSONArray array(String name, String key) throws Exception {
		JSONArray a = file(name).optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	/** 文件里一个数组中的对象, 放进一个新列表 (可排序, 对象本身仍是种子数据) */
	public List<JSONObject> list(String name, String key) throws Exception {
		JSONArray a = array(name, key);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i) != null) {
				list.add(a.optJSONObject(i));
			}
		}
		return list;
	}

	/** 文件里一个数组中 field 为 value 的第一个对象 (酒店, 餐厅, 商场, 商品 ...), 没有则 null */
	public JSONObject find(String name, String key, String field, String value) throws Exception {
		for (JSONObject o : list(name, key)) {
			if (o.optString(field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** 对象的几个字段 (都作文字, 没有的为 "") 放进一个新对象 */
	public static JSONObject copy(JSONObject from, String... keys) throws Exception {
		return copyInto(new JSONObject(), from, keys);
	}

	/** 对象的几个字段 (都作文字, 没有的为 "") 放进 to, 返回 to */
	public static JSONObject copyInto(JSONObject to, JSONObject from, String... keys) throws Exception {
		for (String key : keys) {
			to.put(key, from.optString(key));
		}
		return to;
	}

	/** 文件里的一个对象, 没有时为空对象 */
	public JSONObject object(String name, String key) throws Exception {
		JSONObject o = file(name).optJSONObject(key);
		return o == null ? new JSONObject() : o;
	}
}
