/*
 * Gathers static helpers shared by the screens: image loading with placeholders, building the
 * common request to the single API endpoint, Gson conversion of JSON into beans, animated one- and
 * two-button dialogs, and reading a six-digit SMS code. The dialog helpers chain together:
 * confirming an appointment in initPopUpdate posts a request built by getRequestParams to a
 * MyCallBack, and on status 0 opens initPopWCheck, whose button then routes to the login screen.
 * For the SMS code, getSixVerificationCode builds the receiver, registerBoradcastReceiver attaches
 * it, and patternCode pulls the code out of each message.
 */
package com.alvatix.houseabacus.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.IApplication;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.compare.JumpCompareActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.login.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyUtils {
	/**
	 * Throws on construction, so the class is used only through its static methods.
	 */
	public MyUtils() {   
		/**不能被实例化**/
	    throw new UnsupportedOperationException("cannot be instantiated");    
	}
	/**
	 * 加载图片
	 */
	public static void displayImage(String url, ImageView imageView){
		// The options are rebuilt on every call. One placeholder covers loading, failure and an
		// empty URI, and RGB_565 uses two bytes per pixel against four for ARGB_8888.
		DisplayImageOptions options;
		/** 显示图片的配置 */
		options = new DisplayImageOptions.Builder() 
		           .showImageOnLoading(R.drawable.default2_img) 		// 设置图片下载期间显示的图片
		           .showImageOnFail(R.drawable.default2_img) 			// 设置图片加载或解码过程中发生错误显示的图片	        
		           .showImageForEmptyUri(R.drawable.default2_img)      // 设置图片Uri为空或是错误的时候显示的图片
		           .cacheInMemory(true) 								// 设置下载的图片是否缓存在内存中 
		           .cacheOnDisk(true) 									// 设置下载的图片是否缓存在SD卡中 
		           .imageScaleType(ImageScaleType.EXACTLY)
		           .bitmapConfig(Bitmap.Config.RGB_565)
		           .considerExifParams(true)
		           .displayer(new RoundedBitmapDisplayer(0))  			// 圆角半径为0
		           .build(); 											// 构建完成 

		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	
	/**
	 * 返回请求接口，并且请求接口返回的是JSONObject类型数据
	 * @param url 接口后缀名
	 * **/
	public static RequestParams getRequestParams(String url){
		// Every request carries the stored city, falling back to 杭州 when none is saved.
		String cityName = (String) SPUtils.get(IApplication.getInstance(), "cityName", "杭州");//手机定位的城市，默认是杭州
		UserInfo userInfo = SPUtils.getBean(IApplication.getInstance(), "user", UserInfo.class);//用户基本信息
		
		// All calls go to the one endpoint AppConfig.URL, and the op field names the operation;
		// for example, getRequestParams("getEngagement") posts op=getEngagement.
		RequestParams params = new RequestParams(AppConfig.URL);
		params.addBodyParameter("op",url);
		// When a user is saved, the id is sent under both userId and user_id; otherwise neither
		// field is added.
		if(userInfo != null){
			params.addBodyParameter("userId",userInfo.getId());
			params.addBodyParameter("user_id",userInfo.getId());
		}
		params.addBodyParameter("parentName",cityName);
		
		return params;
	}
	
	/**
	 * 解析json，将其转化为Java实体
	 *
	 * @param jar,是JSONArray类型的，表示有多个java对象,JSONArray是从JSONObject里面取出来的
	 * @param bean,实体类本身的字节码
	 * @param <T>
	 * @return
	 */
	public static <T> ArrayList<T> getListByClass(JSONArray jar, Class<T> bean) {
		// Elements are converted one at a time in array order, and a new Gson with the yyyy-MM-dd
		// HH:mm:ss date format is built for each one.
		ArrayList<T> list = new ArrayList<>();
		for (int i = 0; i < jar.length(); i++) {
			JSONObject job = jar.optJSONObject(i);
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			list.add(gson.fromJson(job.toString(),bean));
		}
		return list;
	}
	
	/**
	 * 解析json，将其转化为Java实体
	 *
	 * @param jsondata,data数据转化的JSONObject
	 * @param bean,实体类本身的字节码
	 * @param <T>
	 * @return
	 */
	public static <T> T getBeanByClass(JSONObject jsondata, Class<T> bean) {
		// Fields are matched to the bean by name, and date strings must follow the pattern set
		// here.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		//解析json数据成实体
		return gson.fromJson(jsondata.toString(), bean);
	}
	
	/**
	 * 登陆完成对activity进行跳转提示
	 */
	public static void initPopWCheck(final Activity activity,final String from,String content,final String id) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();
        // The dialog is built with a single button, so the one listener set below handles every
        // click.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.btnNum(1).content(content).btnText("确定").showAnim(mBasIn).dismissAnim(mBasOut).show();

		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				// from decides the outcome: yuyue opens login with fromOther set and an optional
				// id, collect opens login with no extras, and any other value finishes the calling
				// activity.
				if(from.equals("yuyue")){
					Intent intent  = new Intent();
					intent.putExtra("fromOther", true);
					if(id != null){
						intent.putExtra("id", id);
					}
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
				}else if(from.equals("collect")){
					Intent intent  = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else{
					activity.finish();
				}
			}
		});
	}

	/**
	 * 日程提醒
	 */
	public static void initPopUpdate(final Activity activity,final String from,final String houseId,String text) {
		BaseAnimatorSet mBasIn = new BounceTopEnter();
		BaseAnimatorSet mBasOut = new SlideBottomExit();
		final MaterialDialog dialog = new MaterialDialog(activity);
		dialog.content(text).btnText("取消", "确定").showAnim(mBasIn).dismissAnim(mBasOut).show();


		//取消
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		},
//确定
		new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// yuyue sends the appointment request for houseId, compare opens the comparison
				// screen, and any other from only closes the dialog.
				if(from.equals("yuyue")){

					RequestParams params = MyUtils.getRequestParams("getEngagement");
					params.addBodyParameter("house_id",houseId);

					// MyCallBack's onSuccess toasts any non-zero status before this override
					// checks for 0, so failures need no handling here.
					x.http().post(params, new MyCallBack<JSONObject>(){
						@Override
						public void onSuccess(JSONObject result) {
							super.onSuccess(result);
							int status = result.optInt("status");
							switch(status){
								case 0:
									// from is still yuyue at this point, so the follow-up dialog's
									// button leads to the login screen with fromOther set and no
									// id.
									MyUtils.initPopWCheck(activity,from, "君主已成功获得天机，神算子正火速与您联系。",null);
									break;
							}
						}
					});
				}else if(from.equals("compare")){
					Intent intent = new Intent();
					intent.setClass(activity, JumpCompareActivity.class);
					activity.startActivity(intent);
				}
				// The dialog closes at once, without waiting for the request to finish.
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 注册短信验证码的广播
	 */
	public static void registerBoradcastReceiver(Context context, BroadcastReceiver mBroadcastReceiver){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.setPriority(1000);//设置级别，防止被拦截
        myIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The receiver stays registered until the caller unregisters it with the same context.
        context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	public static BroadcastReceiver getSixVerificationCode(final EditText editText){
		// 创建广播BroadcastReceiver去接收短信
        return new BroadcastReceiver() {
        	@Override
        	public void onReceive(Context context, Intent intent) {
        		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
        			// One broadcast can carry several PDUs, one per message part, and each is
        			// decoded on its own.
        			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        			SmsMessage[] smsMessage = new SmsMessage[pdus.length];
        			for (int i = 0; i < pdus.length; i++) {
        				byte[] pdu = (byte[]) pdus[i];
        				smsMessage[i] = SmsMessage.createFromPdu(pdu);
        			}
        			// 解析短信
        			for (SmsMessage currentMessage : smsMessage) {
        				// Only messages from this exact sender address are read. Each match
        				// overwrites the EditText, so the last matching part wins, and a part with
        				// no six-digit run clears the field.
        				if (currentMessage.getOriginatingAddress().equals("106550000000000000")) {
        					String code = MyUtils.patternCode(currentMessage.getMessageBody());
        					editText.setText(code);
        				}
        			}
        		}
        	}
        };
	}
	
	//从短信中获取验证码
	public static String patternCode(String patternContent) {
		// The lookarounds stop the six digits from touching another digit: "code 123456." gives
		// 123456, "1234567" gives no match, and "ab123456cd" still matches.
		String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";//连续的6位数字
		String s=null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find())
				s = matcher.group();
		}
		// Returns null for null or empty input, or when no standalone six-digit run exists;
		// otherwise it returns the first such run.
		return s ;
	}
	
	public static void showDialog(Activity activity,String message){
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();
        // Shows a one-button notice whose button only closes it.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.btnNum(1).content(message).btnText("确定").showAnim(mBasIn).dismissAnim(mBasOut).show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }
}
