// Stand-in: replaces the Baidu map SDK's SDKInitializer (com.baidu.mapapi). There is no map engine to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
