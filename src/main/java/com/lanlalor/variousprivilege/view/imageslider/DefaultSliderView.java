package com.lanlalor.variousprivilege.view.imageslider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 默认的轮播页：铺满的图片，有说明文字时在底部显示一条说明。
 */
public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.slider_default_layout, null);
		ImageView target = (ImageView) v.findViewById(R.id.slider_image);
		View description_layout = v.findViewById(R.id.description_layout);
		TextView description = (TextView) v.findViewById(R.id.description);
		if (TextUtils.isEmpty(getDescription())) {
			description_layout.setVisibility(View.GONE);
		} else {
			description.setText(getDescription());
		}
		bindEventAndShow(v, target);
		return v;
	}
}
