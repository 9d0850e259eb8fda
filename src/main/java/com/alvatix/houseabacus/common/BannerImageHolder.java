/*
 * Supplies one ConvenientBanner page. createView builds a centre-cropped ImageView and keeps it in
 * the field, and UpdateUI loads the page's URL into that same view. UpdateUI therefore works only
 * after createView has run on the same holder.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alvatix.houseabacus.utils.MyUtils;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 轮播图的一页: 一张网络图片
 */
public class BannerImageHolder implements Holder<String> {

	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String url) {
		MyUtils.displayImage(url, imageView);
	}
}
