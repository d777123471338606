/*
 * Pager adapter over a caller-supplied list of page views. Each page holds an ImageView with id
 * 100 whose tag keys a URL-to-bitmap map filled by addBitmapList. Without loop mode, pages are
 * only added and removed. With it, instantiateItem sets each page's bitmap from the map and
 * destroyItem clears it again.
 */
package com.teltetra.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public class ImageBrowsePagerAdapter extends PagerAdapter {
	
	private List images;//每页的View
	private HashMap bitmaps;
	private boolean loopSlide;//是否循环播放
	
	public ImageBrowsePagerAdapter(List images){
		this.images = images;
		bitmaps = new HashMap();
		loopSlide = false;
	}

	public void addBitmapList(String imageUrl, Bitmap bitmap) {
		// The first bitmap stored for a URL is kept and later ones are ignored.
		if(!bitmaps.containsKey(imageUrl))
			bitmaps.put(imageUrl, bitmap);
	}
	
	public void clearCach() {
		images.clear();//清空图片基本信息
		bitmaps.clear();//清空图片数据
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView imageView = (ImageView) ((View)images.get(position)).findViewById(100);//销毁图片
		container.removeView((View)images.get(position));
		if (loopSlide) {
			imageView.setImageBitmap(null);//释放数据
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, for example
		// after clearCach.
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {//设置图片
		if (!loopSlide) {
			container.addView((View)images.get(position), 0);
		} else {
			ImageView imageView = (ImageView) ((View)images.get(position)).findViewById(100);//设置图片
			ImageView tagView;
			// With five pages, position 0 shows the bitmap tagged on page 4, position 4 the one
			// tagged on page 0, and positions 1 to 3 their own. The tag must be non-null because
			// toString() is called on it.
			if(position == 0){
				tagView = (ImageView) ((View)images.get(images.size() - 1)).findViewById(100);
			} else if (position == images.size() - 1) {
				tagView = (ImageView) ((View)images.get(0)).findViewById(100);
			} else {
				tagView = (ImageView) ((View)images.get(position)).findViewById(100);
			}
			imageView.setImageBitmap((Bitmap)bitmaps.get(tagView.getTag().toString()));//首尾两页互取对方标记的图片，其余页取自身标记的图片
			container.addView ((View)images.get(position));
		}
		return images.get(position);
	}

	public boolean isLoopSlide() {
		return loopSlide;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setLoopSlide(boolean loopSlide) {
		this.loopSlide = loopSlide;
	}

}
