/*
 * Same HTML screen as CommodityWebActivity; only the layout returned from layout() differs.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import com.lanlalor.variousprivilege.R;

/**
 * 商品介绍（商品详情接口返回的 introduce，HTML）
 */
public class ProductStandardWebActivity extends CommodityWebActivity {

	@Override
	protected int layout() {
		return R.layout.product_standard_web_layout;
	}
}
