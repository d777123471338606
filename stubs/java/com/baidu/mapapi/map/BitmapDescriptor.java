// Stand-in: replaces the Baidu map SDK's BitmapDescriptor (a marker or info-window image). It keeps what it
// was made from: a bitmap, a drawable resource id or a view.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
	private final Bitmap bitmap;
	private final int resourceId;
	private final View view;

	BitmapDescriptor(Bitmap bitmap, int resourceId, View view) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
		this.view = view;
	}
}
