/*
 * Fetches a side-by-side comparison of two houses and renders it as rows inside a LinearLayout.
 * onCreate injects the views and calls getCompareAct. That method reads the two house ids and the
 * house type from the launching intent, shows a loading dialog and sends a GET request. On
 * success, each response row's title and first two values are appended to three parallel lists,
 * and addRows turns those lists into inflated row views. The dialog is dismissed after both
 * success and failure.
 */
package com.alvatix.houseabacus.compare;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.HouseCompareInfo;
import com.alvatix.houseabacus.common.CustomDialog;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CompareActivity extends Activity {


	ArrayList<HouseCompareInfo> houseInfo = new ArrayList<HouseCompareInfo>();
	@ViewInject(R.id.items)
	LinearLayout items;

	private CustomDialog mCustomDialog;
	public static boolean HY_request_login = false;

	private JSONArray arrayData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_compare_house);
		ViewUtils.inject(this);   // 注解初始化控件

		getCompareAct();
	}

	@OnClick(R.id.ll_call)
	public void ll_callClick(View v) {
		Tools.callPhone(this, "4000000000");
	}
	private  int  itemsLength;
	void getCompareAct() {

		showProgressDialog();
		Intent myIntent =  getIntent();
		String house_id_1= myIntent.getStringExtra( "house_id_1");
		String house_id_2 =   myIntent.getStringExtra( "house_id_2");
		String house_type =  myIntent.getStringExtra( "house_type");
		Log.i("test", house_id_1 + "," + house_id_2);
		AsyncHttpClient myClient = new AsyncHttpClient();
		RequestParams myParams = new RequestParams();
		myParams.add( "op" , "getCompareAct");
		// Both ids travel as one comma-joined value, for example "12,34", so a single request
		// covers the two houses.
		myParams.add( "house_id", house_id_1  + "," + house_id_2);      // 把house_id 询出来 传进去
		myParams.add( "house_type",  house_type );
		myClient.get(AppConfig.URL, myParams, new AsyncHttpResponseHandler() {

			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {

				// Decodes the body with the platform default charset.
				String result = new String(response);

				Log.i("test" , "result:"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					arrayData = jsonObject.getJSONArray("data");
					itemsLength = arrayData.length();
					// The row count is stored through SPUtils under "itemsLength" and read back
					// below into myLength, which bounds addRows.
					SPUtils.put(CompareActivity.this, "itemsLength", itemsLength);
					for (int j = 0; j < itemsLength; j++) {
						JSONObject objectdata = arrayData.getJSONObject(j);
						myTitle = objectdata.getString("title");
						// titles, houseOnes and houseTwos stay index-aligned: entry j of each list
						// comes from response row j.
						titles.add(myTitle);
						// Each row's val needs at least two entries:
						// index 0 is the first house, index 1 the second.
						JSONArray vals =  objectdata.optJSONArray("val");
						// Concatenating with "" turns whatever JSON value sits at that index,
						// number or string, into its string form.
						myHouseOne= "" +vals.get(0);
						myHouseTwo = ""+ vals.get(1);
						houseOnes.add(myHouseOne);
						houseTwos.add(myHouseTwo);
					}
					// Reads back the count just stored, defaulting to 0. With a count of 0,
					// addRows draws nothing.
					myLength = (Integer) SPUtils.get(CompareActivity.this, "itemsLength" , 0);

					addRows();
				} catch (Exception e) {
					// Any parse error, including a null or short val array, stops the loop and
					// skips addRows. The dialog is still dismissed on the next line.
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Failure also closes the dialog before the message is shown.
				dismissProgressDialog();
				T.showMessage(CompareActivity.this, "\u670d\u52a1\u5668\u7e41\u5fd9\uff01");
			}

		});
	}
	private String myTitle;
	private String myHouseOne;
	private String myHouseTwo;
	/**
	 * Starts at 1 but is overwritten from the response before addRows runs.
	 */
	private int myLength = 1;
	/**
	 * Parallel lists filled in response order. The shown code never clears them, so each response
	 * appends to them.
	 */
	List<String> titles = new ArrayList<>();
	List<String> houseOnes = new ArrayList<>();
	List<String> houseTwos = new ArrayList<>();
	public  void addRows(){
		// Draws only rows 0 to myLength-3. The last response row, at index myLength-1, supplies
		// the image URLs for row 0, and the row at index myLength-2 is not drawn. Example: 7 rows
		// give i = 0..4, with row 6 holding the two picture paths. Two rows or fewer draw nothing.
		for (int i = 0; i < myLength-2; i++) {
			// Each row is a fresh item_cure_time view. Inflating with a null parent means the root
			// layout params from the XML are not applied.
			View v = LayoutInflater.from(this).inflate(R.layout.item_cure_time,null);
			TextView name  =  (TextView) v.findViewById(R.id.name);
			TextView type1 = (TextView) v.findViewById(R.id.type1);
			TextView type2 = (TextView) v.findViewById(R.id.type2);
			ImageView img_house1 = (ImageView) v.findViewById(R.id.img_house1);
			ImageView img_house2 = (ImageView) v.findViewById(R.id.img_house2);
			ImageView img_gou1 = (ImageView)  v.findViewById(R.id.img_gou1);
			ImageView img_gou2 = (ImageView)  v.findViewById(R.id.img_gou2);
			// Row 0 shows plain text values plus both house pictures, which ImageLoader loads
			// asynchronously from the paths in the last row.
			if (i==0){
				name.setText(titles.get(i));
				type1.setText(houseOnes.get(i));
				type2.setText(houseTwos.get(i));
				img_gou1.setVisibility(View.GONE);
				img_gou2.setVisibility(View.GONE);
				String path1 = houseOnes.get(myLength - 1);
				String path2 = houseTwos.get(myLength - 1);
				ImageLoader.getInstance().displayImage(path1, img_house1);
				ImageLoader.getInstance().displayImage(path2, img_house2);
			}else if (i==1){
				name.setText(titles.get(i));
				// Row 1 maps code "2" to 租 (rent) and "3" to 售 (sale). Any other value leaves the
				// layout's default text in place.
				if (houseOnes.get(i).equals("2")){
					type1.setText("租");
				}else if (houseOnes.get(i).equals("3")){
					type1.setText("售");
				}
				if (houseTwos.get(i).equals("2")){
					type2.setText("租");
				}else if (houseTwos.get(i).equals("3")){
					type2.setText("售");
				}
				img_gou1.setVisibility(View.GONE);
				img_gou2.setVisibility(View.GONE);
				img_house1.setVisibility(View.GONE);
				img_house2.setVisibility(View.GONE);
			}else if (i==2){
				// Rows 2 and up show the title and both values as text, with every image hidden.
				name.setText(titles.get(i));
				type1.setText(houseOnes.get(i));
				type2.setText(houseTwos.get(i));
				img_gou1.setVisibility(View.GONE);
				img_gou2.setVisibility(View.GONE);
				img_house1.setVisibility(View.GONE);
				img_house2.setVisibility(View.GONE);
			}else if (i==3){
				name.setText(titles.get(i));
				type1.setText(houseOnes.get(i));
				type2.setText(houseTwos.get(i));
				img_gou1.setVisibility(View.GONE);
				img_gou2.setVisibility(View.GONE);
				img_house1.setVisibility(View.GONE);
				img_house2.setVisibility(View.GONE);
			}else if (i==4){
				name.setText(titles.get(i));
				type1.setText(houseOnes.get(i));
				type2.setText(houseTwos.get(i));
				img_gou1.setVisibility(View.GONE);
				img_gou2.setVisibility(View.GONE);
				img_house1.setVisibility(View.GONE);
				img_house2.setVisibility(View.GONE);
			}else {
				name.setText(titles.get(i));
				type1.setText(houseOnes.get(i));
				type2.setText(houseTwos.get(i));
				img_gou1.setVisibility(View.GONE);
				img_gou2.setVisibility(View.GONE);
				img_house1.setVisibility(View.GONE);
				img_house2.setVisibility(View.GONE);
			}

			items.addView(v);
		}

	}
	/**
	 * 后退
	 * @param v
	 */
	public void back(View v){

		finish();
	}
	/**
	 * 显示进度框
	 */
	public void showProgressDialog() {
		// With no dialog yet, one is created and started. Otherwise the old one is stopped and
		// replaced by a new one, so this method leaves one running dialog.
		if (mCustomDialog == null) {
			mCustomDialog = new CustomDialog(this);
			mCustomDialog.onStart();
		} else {
			mCustomDialog.onStop();
			mCustomDialog = null;
			mCustomDialog = new CustomDialog(this);
			mCustomDialog.onStart();
		}
	}

	/**
	 * 取消进度框
	 */
	public void dismissProgressDialog() {
		if (mCustomDialog != null) {
			// The reference is kept after stopping, so the next showProgressDialog takes the
			// replace branch.
			mCustomDialog.onStop();
		}
	}

}
