/*
 * A full-screen image browser. It splits the comma-joined "imgs" extra into addresses and makes
 * one ImageView page per address, loaded through MyUtils. A "current/total" label follows the
 * pager's selection. The first page shown comes from the "tag" extra and defaults to 0.
 */
package com.alvatix.houseabacus.photoImage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.utils.MyUtils;

/**
 * 大图浏览: "imgs" 是逗号分隔的图片地址 (Tools.converToString), 从第 "tag" 张开始
 */
public class ViewPagerActivity extends Activity {

	private String[] imgs;
	private TextView tv_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_pager);
		// This is the reverse of Tools.converToString. An address that itself contains a comma is
		// split into two pages.
		imgs = getIntent().getStringExtra("imgs").split(",");
		tv_index = (TextView) findViewById(R.id.tv_index);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built only when the pager asks for them and are removed in
				// destroyItem, so only the pages the pager keeps hold an ImageView.
				ImageView image = new ImageView(ViewPagerActivity.this);
				MyUtils.displayImage(imgs[position], image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int tag = getIntent().getIntExtra("tag", 0);
		pager.setCurrentItem(tag);
		// Called directly because the pager does not report a selection for the page it already
		// shows, for example with tag 0. With tag 2 and 5 images the label reads "3/5".
		showIndex(tag);
	}

	private void showIndex(int position) {
		tv_index.setText((position + 1) + "/" + imgs.length);
	}
}
