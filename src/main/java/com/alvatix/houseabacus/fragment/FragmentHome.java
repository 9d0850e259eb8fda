/*
 * Builds the home screen: it loads a paged index feed for the city id held in preferences and
 * shows the reply's slides in an auto-playing gallery, its "area" items in a one-column
 * RecyclerView and its "three" entries in three image tiles. A location client started with the
 * view writes coordinates and a trimmed city name to preferences and the city label. The `page`
 * counter and the `mRecyclerViewInfos` list are shared by every load path. Pull-down, a city
 * picked in CityActivity and the first load all start from page 1 with an emptied list. Pull-up
 * appends the next page until `maxPage` from the last reply is passed, and a failed next page
 * rolls the counter back. Scrolling fades in a top background, and clicks open other screens
 * through intents carrying extras.
 */
package com.alvatix.houseabacus.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.MyRecyclerViewAdapter;
import com.alvatix.houseabacus.base.BaseFragment;
import com.alvatix.houseabacus.bean.Banner;
import com.alvatix.houseabacus.bean.FirstPageThree;
import com.alvatix.houseabacus.bean.RecyclerViewInfo;
import com.alvatix.houseabacus.bean.index.IndexType;
import com.alvatix.houseabacus.common.MyPagerGalleryView;
import com.alvatix.houseabacus.common.MyScrollView;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.home.CityActivity;
import com.alvatix.houseabacus.home.FindHouseActivity;
import com.alvatix.houseabacus.home.RecommendActivity;
import com.alvatix.houseabacus.home.ReleaseHouseActivity;
import com.alvatix.houseabacus.home.SearchActivity;
import com.alvatix.houseabacus.home.house.HouseActivity;
import com.alvatix.houseabacus.home.house.HouseDetailsActivity;
import com.alvatix.houseabacus.home.house.MapHouseActivity;
import com.alvatix.houseabacus.tools.Tool;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class FragmentHome extends BaseFragment implements MyPagerGalleryView.MyOnItemClickListener,
                                                          MyScrollView.ScrollViewListener,
                                                          MyRecyclerViewAdapter.OnMyRecyclerViewItemClickListener,
                                                          View.OnClickListener {

    @ViewInject(R.id.scrollView)
    MyScrollView scrollView;

    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;
    private RecyclerView recyclerView;
    private MyRecyclerViewAdapter recyclerViewAdapter;
    private RelativeLayout relativeLayout_top_bg;

    /**
     * Image paths taken from the banners in reply order and rebuilt on every successful reply
     * before they are handed to the gallery.
     */
    String[] img;
    /**
     * indexBanner
     */
    List<Banner> mBanner ;
    /**
     * The raw "slide" array is kept beside the Gson list so that onItemClick can read "code" and
     * "dic" by the same gallery index.
     */
    JSONArray bannerjsonArray;
    /**
     * 定位
     */
    public LocationClient mLocationClient = null;
    /**
     * Written both by the location listener and by a city chosen in CityActivity, whichever comes
     * last.
     */
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    /**
     * Registered on the location client in onCreateView; its callbacks fill the coordinate fields
     * below.
     */
    public BDLocationListener myListener = new MyLocationListener();
    LocationManager locationManager;
    Location location;
    private double latitude;
    private double longitude;
    /**
     * Last reported coordinates as text, also saved under the "latitude" and "longitude" keys.
     */
    private String latitudebaidu;
    private String longitudebaidu;

    /**
     * Items of every page loaded so far, handed to the adapter through initData; cleared on
     * pull-down and on a city change.
     */
    List<RecyclerViewInfo> mRecyclerViewInfos = new ArrayList<RecyclerViewInfo>();

    @ViewInject(R.id.main_pull_refresh_view)
    private PullToRefreshView mPullToRefreshView;
    /**
     * Page count from the last reply that parsed, 0 before any reply; pull-up stops once `page`
     * goes past it.
     */
    private int maxPage;


    /**
     * 首页下面三个的初始化
     */
    private ImageView first_img, second_img, third_img;
    private TextView first_title, second_title, third_title;
    List<IndexType> indexList = new ArrayList<IndexType>();
    /**
     * Replaced by each successful reply and passed to displayThree.
     */
    List<FirstPageThree> firstPageThreeList = new ArrayList<FirstPageThree>();
    /**
     * The three tile containers; their clicks go to onClick, which opens the list matching each
     * tile.
     */
    private RelativeLayout hotSubwayHouseLayout;
    private RelativeLayout newHouseLayout;
    private RelativeLayout gfsListLayout;
    private Context context = getActivity();

    private String hasNext="";

    public FragmentHome() {
    }
    /**
     * 按钮的点击事件
     */
    @OnClick(R.id.tv_city)
    public void lay_cityClick(View v) {
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(new Intent(getActivity(), CityActivity.class), 0);
    }
    @OnClick(R.id.lay_search)
    public void lay_searchClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_xiezilou)
    public void ll_xiezilouClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HouseActivity.class);
        // HouseActivity receives the listing kind only through the "Type" extra; the next handler
        // differs just in its value.
        intent.putExtra("Type", "xiezilou");
        startActivity(intent);
    }
    @OnClick(R.id.ll_chanyeyuan)
    public void ll_chanyeyuanClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HouseActivity.class);
        intent.putExtra("Type", "chanyeyuan");
        startActivity(intent);
    }
    @OnClick(R.id.ll_recommend)
    public void ll_recommendClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RecommendActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_find_house)
    public void ll_find_houseClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FindHouseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_release)
    public void ll_releaseClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ReleaseHouseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_map)
    public void ll_mapClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MapHouseActivity.class);
        startActivity(intent);
    }

    /**
     * The order matters: injection must come before scrollView is used, and the tiles and layouts
     * must be found before initView attaches listeners to them.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.firstpage_recyclerview);
        relativeLayout_top_bg = (RelativeLayout) view.findViewById(R.id.firtpage_top_bg);
        // Starts transparent to match scroll position 0; onScrollChanged raises it as the page
        // scrolls.
        relativeLayout_top_bg.setAlpha(0.0f);
        // Fills the @ViewInject fields, among them scrollView, tv_city and mPullToRefreshView, and
        // binds the @OnClick handlers above.
        ViewUtils.inject(this, view);
        // The request is asynchronous, so its reply is handled after this method has found the
        // gallery and the tiles it fills.
        getIndexData(page);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        scrollView.setScrollViewListener(this);

        // The gallery is made as wide as the screen and half as tall; a 1080 px wide display gives
        // 1080 x 540.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        gallery.setLayoutParams(params);
        gallery.setMyOnItemClickListener(this);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);


        /**
         * 启动App初始化三个图片的
         */
        first_img = (ImageView) view.findViewById(R.id.first_img);
        second_img = (ImageView) view.findViewById(R.id.second_img);
        third_img = (ImageView) view.findViewById(R.id.third_img);
        hotSubwayHouseLayout = (RelativeLayout) view.findViewById(R.id.hot_subway_house);
        newHouseLayout = (RelativeLayout) view.findViewById(R.id.new_house);
        gfsListLayout = (RelativeLayout) view.findViewById(R.id.gaofs_list);
        /**
         * 重新定位
         */
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
        // Wires the tile clicks, the adapter and both refresh listeners; it needs the views found
        // above.
        initView();
        return view;
    }

    public void initView() {
        hotSubwayHouseLayout.setOnClickListener(this);
        newHouseLayout.setOnClickListener(this);
        gfsListLayout.setOnClickListener(this);
        // A grid with span count 1 lays the items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The adapter is given the shared list, so the items appended by later replies are the
        // ones it shows after initData.
        recyclerViewAdapter = new MyRecyclerViewAdapter(mRecyclerViewInfos, getContext());
        recyclerViewAdapter.setRRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(recyclerViewAdapter);
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override public void onHeaderRefresh(PullToRefreshView view) {
                // The top bar is hidden while refreshing; the success and failure handlers both
                // show it again.
                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.firtpage_top);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
                // Restarts at page 1 and empties the list before fetching, so page 1 is not
                // appended to items that are already shown.
                page = 1;
                mRecyclerViewInfos.clear();
                recyclerViewAdapter.initData(mRecyclerViewInfos);
                getIndexData(page);
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override public void onFooterRefresh(PullToRefreshView view) {
                // The counter is raised before the check: with maxPage 3 and page 3, page becomes
                // 4, the message is shown, the footer spinner is closed and nothing is sent.
                page++;
                if (page > maxPage) {
                    T.showMessage(getActivity(), "已经是最后一页了");
                    if(mPullToRefreshView!=null) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    return;
                } else {
                    getIndexData(page);
                }
            }
        });
    }

    /**
     * 首页数据
     */
    int page = 1;
    /**
     * Posts op "getIndexData" with pageNum and a pageSize of 10. The parameter hides the `page`
     * field, which is why the failure handler writes the field through FragmentHome.this.
     */
    private void getIndexData(final int page) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("op", "getIndexData");
        params.put("system", "a");
        params.put("pageNum", page);
        params.put("pageSize",10);
        // Uses the city id stored by onActivityResult, and "3501" until a city has been chosen.
        params.put("city", SPUtils.get(getActivity(), "cityId", "3501"));
        asyncHttpClient.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                if(mPullToRefreshView!=null) {
                    // Both spinners are closed whichever pull started the request.
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.firtpage_top);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                // The body is decoded with the platform's default charset.
                String result = new String(responseBody);
                Log.i(">>>", "onSuccess() result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "status" and "maxPage" come as strings and are parsed; a missing key throws
                    // JSONException and ends in the catch below, after which the dialog is still
                    // dismissed.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    // Updated before the status is checked, so even a reply with a non-zero status
                    // changes the page limit.
                    maxPage = Integer.parseInt(jsonObject.getString("maxPage"));
                    switch (status) {
                        case 0:
                            Gson gson = new Gson();
                            java.lang.reflect.Type bannerListType = new TypeToken<List<Banner>>() {
                            }.getType();
                            // The slides come with every page, so the gallery is rebuilt and
                            // restarted with the same images on each pull-up.
                            mBanner = gson.fromJson(jsonObject.getString("slide"), bannerListType);
                            bannerjsonArray = jsonObject.optJSONArray("slide");
                            img=new String[mBanner.size()];
                            for(int i=0;i<mBanner.size();i++){
                                img[i]=mBanner.get(i).getPath();
                            }
                            // Images change every 3000 ms, and the dots drawn in ovalLayout switch
                            // between the focused and normal drawables.
                            gallery.start(getActivity(), null, img, 3000, ovalLayout, R.drawable.dot_focused,R.drawable.dot_normal);
                            java.lang.reflect.Type areaListType = new TypeToken<List<RecyclerViewInfo>>() {
                            }.getType();
                            // Each reply's items are appended; with pageSize 10, after pages 1 and
                            // 2 the list holds up to 20 entries.
                            tempList = gson.fromJson(jsonObject.getString("area"), areaListType);
                            mRecyclerViewInfos.addAll(tempList);
                            if (mRecyclerViewInfos.size() > 0 && mRecyclerViewInfos != null) {
                                recyclerViewAdapter.initData(mRecyclerViewInfos);
                            }
                            java.lang.reflect.Type threeListType = new TypeToken<List<FirstPageThree>>() {}.getType();
                            firstPageThreeList = gson.fromJson(jsonObject.getString("three"), threeListType);
                            // The tiles are refreshed on every page, not only on page 1.
                            displayThree(firstPageThreeList);
                            break;
                        // Any status other than 0 only shows an error; the list and gallery keep
                        // their contents.
                        default:
                            T.showMessage(getActivity(), "请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                // A next page that failed is asked for again by the next pull.
                if (page > 1) {
                    // For example, when page 3 fails the field drops to 2, and the next pull-up
                    // raises it back to 3.
                    FragmentHome.this.page = page - 1;
                }
                if(mPullToRefreshView!=null) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.firtpage_top);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                T.showMessage(getActivity(), "服务器繁忙！");
                dismissProgressDialog();
            }
        });
    }

    /**
     * 启动App初始化三个图片的 文字的点击事件是跳到不同的listview
     */
    private int type1, type2, type3;
    private String content1, content2, content3;
    /**
     * Looks at no more than the first three entries and places each by its "orderby" of "1", "2"
     * or "3"; other values are skipped, and a later entry with the same order overwrites an
     * earlier one. A slot that no entry fills keeps its previous image, type and content.
     */
    private void displayThree(List<FirstPageThree> firstPageThreeList) {

        if (firstPageThreeList != null && firstPageThreeList.size() > 0) {
            for (int i = 0; i < 3 && i < firstPageThreeList.size(); i++) {
                if ("1".equals(firstPageThreeList.get(i).getOrderby())) {
                    MyUtils.displayImage(firstPageThreeList.get(i).getPath(), first_img);
                    content1 = firstPageThreeList.get(i).getContent();
                    type1 = firstPageThreeList.get(i).getType();
                } else if ("2".equals(firstPageThreeList.get(i).getOrderby())) {
                    MyUtils.displayImage(firstPageThreeList.get(i).getPath(), second_img);
                    content2 = firstPageThreeList.get(i).getContent();
                    type2 = firstPageThreeList.get(i).getType();
                } else if ("3".equals(firstPageThreeList.get(i).getOrderby())) {
                    MyUtils.displayImage(firstPageThreeList.get(i).getPath(), third_img);
                    type3 = firstPageThreeList.get(i).getType();
                    content3 = firstPageThreeList.get(i).getContent();
                }
            }
        }
    }
    /**
     * 初始化位置设置
     */
    private void initLocation() {
        // These options take effect through setLocOption, which onCreateView calls before start.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI结果
        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个SERVICE，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);

    }

    /**
     * Holds just the page parsed last; its items are copied into mRecyclerViewInfos.
     */
    private List<RecyclerViewInfo> tempList = new ArrayList<RecyclerViewInfo>();

    ArrayList<String> dateList = new ArrayList<>();

    /**
     * curIndex is a position in the "slide" array, in the same order as mBanner and img.
     */
    @Override public void onItemClick(int curIndex) {
        if (bannerjsonArray != null && bannerjsonArray.length() > 0) {
            JSONObject banner = bannerjsonArray.optJSONObject(curIndex);
            // Only the first entry of "dic" is passed on; a banner without one passes no parameters.
            JSONArray dics = banner.optJSONArray("dic");
            JSONObject dic = dics != null && dics.optJSONObject(0) != null ? dics.optJSONObject(0) : new JSONObject();
            // optString gives an empty string for a missing key, so only a banner with a non-empty
            // "code" jumps; optInt turns that code into the number passed on.
            if (banner.optString("code") != null && !"".equals(banner.optString("code"))) {
                Tool.marryCodeToJump(getActivity(), banner.optInt("code"), dic);
            }
        }
    }

    /**
     * 滚动事件
     */
    @Override public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Opacity grows over the first 400 px: y = 200 gives 0.5. Past 400 the ratio exceeds 1 and
        // is not applied, so the last value set below it remains.
        float alpha = y / 400f;
        if (y > 0 && alpha > 0 && alpha <= 1) {
            relativeLayout_top_bg.setAlpha(alpha);
        }
        if (y == 0) {
            relativeLayout_top_bg.setAlpha(0f);
        }
    }

    /**
     * Passes the item's id and data_type; only house types "2", "3", "5" and "7" add a "Type"
     * extra, and any other type opens the details screen without one.
     */
    @Override public void onMyRecyclerViewItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), HouseDetailsActivity.class);
        intent.putExtra("houseId", mRecyclerViewInfos.get(position).getId());
        intent.putExtra("data_type", mRecyclerViewInfos.get(position).getData_type());
        String houseType = mRecyclerViewInfos.get(position).getHouse_type().toString();
        if (houseType.equals("2")) {
            intent.putExtra("Type", "2");
        } else if (houseType.equals("3")) {
            intent.putExtra("Type", "3");
        } else if (houseType.equals("5")) {
            intent.putExtra("Type", "5");
        } else if (houseType.equals("7")) {
            intent.putExtra("Type", "7");
        }
        startActivity(intent);
    }

    /**
     * 下面三个的点击事件
     */
    @Override public void onClick(View v) {
        // Each tile sends the type and content stored by displayThree; before any reply these are
        // 0 and null. Every tile uses the same "homepage_three" value for "Type".
        Intent intent = new Intent(getContext(), HouseActivity.class);
        switch (v.getId()) {
            case R.id.hot_subway_house:
                intent.putExtra("class", type1);
                intent.putExtra("content", content1);
                break;
            case R.id.new_house:
                intent.putExtra("class", type2);
                intent.putExtra("content", content2);
                break;
            case R.id.gaofs_list:
                intent.putExtra("class", type3);
                intent.putExtra("content", content3);
                break;
        }
        intent.putExtra("Type", "homepage_three");
        startActivity(intent);
    }
    /**
     * Called for each fix the client reports; a null fix is ignored.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                latitudebaidu = String.valueOf(location.getLatitude());
                longitudebaidu = String.valueOf(location.getLongitude());
                // Stored as strings, so readers of these keys get text, not numbers.
                SPUtils.put(getActivity(), "latitude", latitudebaidu);
                SPUtils.put(getActivity(), "longitude", longitudebaidu);
                // 城市名去掉末尾的一个字后显示
                if (location.getCity() != null && location.getCity().length() > 0) {
                    // Drops the last character, so a three-character name "ABC" is shown and
                    // stored as "AB".
                    String cityName = location.getCity().subSequence(0, location.getCity().length() - 1).toString();
                    tv_city.setText(location.getCity().subSequence(0, location.getCity().length() - 1));
                    // Saved under its own key, apart from "cityName" and "cityId", so a fix never
                    // changes which city the feed loads.
                    SPUtils.put(getActivity(), "locationCityName", cityName);
                }
                if (location.getAddrStr() != null && !"".equals(location.getAddrStr())) {
                    // Updates repeat until a fix arrives with a non-empty address, and then the
                    // client is stopped (or until the view is destroyed).
                    mLocationClient.stop();
                }
                // Called on every non-null fix, with or without an address.
                dismissProgressDialog();
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch counts as one page view.
        MobclickAgent.onPageStart("FragmentHome"); //统计页面
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentHome");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The client started in onCreateView stops with the view, also before a fix with an address.
        mLocationClient.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 0 from lay_cityClick and result code 0, the value of
        // Activity.RESULT_CANCELED, and needs a data intent.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            String cityName = data.getStringExtra("cityName");
            // Both a missing name and the literal text "null" count as no selection.
            if (cityName != null && !cityName.equals("null")) {
                tv_city.setText(cityName);
                String cityId = data.getStringExtra("cityId");
                tv_city.setText(cityName);
                // The stored "cityId" is what getIndexData sends, so the reload below fetches the
                // new city from page 1 with an emptied list.
                SPUtils.put(getActivity(), "cityName", cityName);
                SPUtils.put(getActivity(), "cityId", cityId);
                page=1;
                mRecyclerViewInfos.clear();
                recyclerViewAdapter.initData(mRecyclerViewInfos);
                getIndexData(page);
            }
        }
    }
}
