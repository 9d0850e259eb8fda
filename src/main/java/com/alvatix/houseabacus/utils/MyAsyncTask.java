/*
 * Builds a map marker for each listing in the background: the listing's title and price are drawn
 * into one reused TextView, turned into a bitmap icon and placed at its coordinates. The
 * constructor takes the map and two caller-owned lists, which this task fills on the UI thread
 * with each marker option and the Marker it produced, in listing order. The level passed in
 * becomes the z-index of every marker, so markers from a task with a higher level draw above those
 * from a lower one.
 */
package com.alvatix.houseabacus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.EveryMarkerInfo;

import java.util.List;

import net.tsz.afinal.core.AsyncTask;

public class MyAsyncTask extends AsyncTask {

	private Context context;
	private int level;
	private TextView textView2;
	private BaiduMap mBaiduMap;

	/**
	 * Each posted runnable adds one entry here and one to everyMarkers, so the entries this task
	 * adds line up pairwise by index.
	 */
	List<OverlayOptions> overlayOptionses = null;
	List<Marker> everyMarkers = null;
	List<EveryMarkerInfo> infos = null;

	public MyAsyncTask(BaiduMap mBaiduMap, Context context,
			List<OverlayOptions> overlayOptionses, List<Marker> everyMarkers,
			int level, List<EveryMarkerInfo> infos) {

		this.mBaiduMap = mBaiduMap;
		this.context = context;
		this.overlayOptionses = overlayOptionses;
		this.everyMarkers = everyMarkers;
		this.level = level;
		this.infos = infos;
	}

	@Override
	protected Object doInBackground(Object[] objects) {

		// Coordinates arrive as strings. A listing with a null or non-numeric value is skipped.
		// The overlays and the caller's lists are changed on the UI thread, which renders and reads
		// them.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		for (int i = 0; i < infos.size(); i++) {
			String title = infos.get(i).getTitle();

			String price = infos.get(i).getPrice();

			String latitude = infos.get(i).getLatitude();

			String longitude = infos.get(i).getLongitude();

			LatLng latLng;
			try {
				latLng = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
			} catch (NumberFormatException | NullPointerException e) {
				continue;
			}

			// 准备 marker option 添加marker使用
			getMarkView();
			// The single TextView is rewritten for each listing, so title "A" and price "300" show
			// as two lines, "A" above "300".
			textView2.setText(title + "\n" + price);
			textView2.setTextSize(16.0f);

			// The icon is taken from the view as it stands now, before the next listing rewrites
			// its text.
			BitmapDescriptor mIconMaker = BitmapDescriptorFactory.fromView(textView2);

			// Declared final so the posted Runnable can capture it.
			final OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(level);
			
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					overlayOptionses.add(overlayOptions);

					Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);

					everyMarkers.add(marker);
				}
			});
		}

		// The result is always null; the markers appear through the posted runnables, which may
		// run after this method has returned.
		return null;
	}

	public TextView getMarkView() {

		// Created lazily once per task and then reused for every listing; the padding values are
		// in pixels.
		if (textView2 == null) {

			textView2 = new TextView(context);

			textView2.setGravity(Gravity.CENTER);

			textView2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			textView2.setBackgroundResource(R.drawable.map_tv_bg);

			textView2.setTextColor(context.getResources().getColor(android.R.color.white));

			textView2.setPadding(15, 5, 15, 5);

		}

		return textView2;

	}

}
