// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import org.json.JSONObject;

/**
 * 一个接口的处理: 由请求和数据算出回复 {code, msg, data}
 */
public interface Endpoint {
	JSONObject handle(Request r) throws Exception;
}
