// Stand-in: replaces the Baidu map SDK's BitmapDescriptor (a marker or info-window image). It keeps what it
// was made from: a bitmap, a drawable resource id or a view, so a test can read it back.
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

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 由 fromResource 生成时的资源 id，否则为 0 */
	public int getResourceId() {
		return resourceId;
	}

	/** 由 fromView 生成时的 View，否则为 null */
	public View getView() {
		return view;
	}
}
