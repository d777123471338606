/*
 * Draws the image as a circle. onDraw takes the drawable as a bitmap, scales it to cover the
 * circle's square, centers it on the content area and fills a circle through a bitmap shader.
 * Padding shrinks the content area, and nothing is drawn when the drawable is missing or the area
 * is empty. The default ImageView drawing is never called.
 */
package com.lanlalor.variousprivilege.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按中心裁剪后画成一个内切于控件的圆。
 */
public class RoundImageView extends ImageView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}
		// The diameter is the shorter content side; for example 200x150 content gives radius 75.
		float radius = Math.min(width, height) / 2f;
		// 按短边缩放并居中（centerCrop），让圆里铺满图片
		float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		mMatrix.reset();
		mMatrix.setScale(scale, scale);
		// Moves the scaled bitmap's center onto the circle center.
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		// CLAMP only matters outside the bitmap, which the covering scale keeps beyond the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
	}

	/**
	 * 位图图片直接取位图，其它图片（如颜色、形状）画到一张同控件大小的位图上
	 */
	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			// The bitmap is returned directly, so bitmap drawables allocate nothing per draw.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as colors, use the content size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// A new bitmap is allocated on each draw for non-bitmap drawables.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
