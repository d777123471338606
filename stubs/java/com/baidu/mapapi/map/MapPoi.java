// Stand-in: replaces the Baidu map SDK's MapPoi (a tapped place on the base map). The stand-in draws no
// base map, so none is ever made; the app only names the type.
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
