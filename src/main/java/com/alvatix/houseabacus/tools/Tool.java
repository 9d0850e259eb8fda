package com.alvatix.houseabacus.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tool {
	/**
	 * 将jsonObject转变为UriParameMap
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static HashMap<String, String> JSONToUriParameMap(JSONObject jsonObject) {
		// Each value is read with getString, which also gives numbers and booleans as text, so
		// {"id":5} becomes id=5. If a JSONException is thrown partway, the pairs read so far are
		// still returned.
		HashMap<String, String> parame = new HashMap<String, String>();
		try {
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = jsonObject.getString(key);
				parame.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parame;
	}
	
	/**
	 * 通过后台返回的jumpCode和uriDate来进行跳转
	 */
	public static void marryCodeToJump(Activity act, int jumpCode, JSONObject uriDate){
		// An unknown jumpCode starts nothing, since no activity handles an empty scheme.
		String scheme = "";
		switch(jumpCode){
		case 1002:
			scheme = "houseDetail";
			break;
		case 1003:
			scheme = "houseList";
			break;
		case 1012:
			scheme = "appointment";
			break;
		case 1013:
			scheme = "rentHouse";
			break;
		case 1016:
			scheme = "leaseHouse";
			break;
		case 1018:
			scheme = "mapHouse";
			break;
		case 1019:
			scheme = "recommend";
			break;
		case 1039:
			scheme = "login";
			break;
		case 1101:
			scheme = "web";
			break;
		default:
			return;
		}
		// Because act is an Activity, overload resolution picks the Activity jump, which starts
		// the intent without FLAG_ACTIVITY_NEW_TASK.
		jump(act, scheme, null, null, JSONToUriParameMap(uriDate));
	}
	
	/**
	 * 通过后台返回的jumpCode和uriDate来进行跳转
	 */
	public static void marryCodeToJump(Context act, int jumpCode, JSONObject uriDate){
		// Uses the same code-to-scheme table as the Activity overload, and the two tables must be
		// changed together so both entry points agree.
		String scheme = "";
		switch(jumpCode){
		case 1002:
			scheme = "houseDetail";
			break;
		case 1003:
			scheme = "houseList";
			break;
		case 1012:
			scheme = "appointment";
			break;
		case 1013:
			scheme = "rentHouse";
			break;
		case 1016:
			scheme = "leaseHouse";
			break;
		case 1018:
			scheme = "mapHouse";
			break;
		case 1019:
			scheme = "recommend";
			break;
		case 1039:
			scheme = "login";
			break;
		case 1101:
			scheme = "web";
			break;
		default:
			return;
		}
		// With a plain Context this resolves to the jump that sets FLAG_ACTIVITY_NEW_TASK.
		jump(act, scheme, null, null, JSONToUriParameMap(uriDate));
	}
	
	public static void jump(Context act, String scheme,String host,String action, Map<String, String> parame){
		String parameString = "";
		// A null host or action falls back to the app defaults, so callers normally pass only the
		// scheme and parameters.
		if(host  == null)
			host = "houseAbacus.uri.activity";
		if(action == null)
			action = "com.alvatix.houseabacus";
		// parame must not be null. Pairs are joined in map iteration order, each value URL
		// encoded. For example, {id=5, type=2} gives "&id=5&type=2", and substring(1) drops the
		// leading "&".
		for(String key:parame.keySet()){
			String value = parame.get(key);
			parameString = parameString + "&" + key + "=" + Uri.encode(value) ;
		}
		Uri uri;
		if("".equals(parameString)){
			uri  = Uri.parse(scheme+"://"+host);
		}else{
			uri  = Uri.parse(scheme+"://"+host+"?"+parameString.substring(1, parameString.length()));
		}	
		Intent intent = new Intent(action); 
		intent.setData(uri);  
		// Starting an activity from a Context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, which is why this overload sets it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		act.startActivity(intent);  
	}
	

	/**
	 * Activity内部调用
	 * 
	 */
	public static void jump(Activity act, String scheme,String host,String action, Map<String, String> parame){
		String parameString = "";
		if(host  == null)
			host = "houseAbacus.uri.activity";
		if(action == null)
			action = "com.alvatix.houseabacus";
		// Builds the query string exactly as the Context overload does, and parame must likewise
		// be non-null.
		for(String key:parame.keySet()){
			String value = parame.get(key);
			parameString = parameString + "&" + key + "=" + Uri.encode(value) ;
		}
		Uri uri;
		if("".equals(parameString)){
			uri  = Uri.parse(scheme+"://"+host);
		}else{
			uri  = Uri.parse(scheme+"://"+host+"?"+parameString.substring(1, parameString.length()));
		}	
		Intent intent = new Intent(action); 
		intent.setData(uri);    
		// Without FLAG_ACTIVITY_NEW_TASK the target opens in the calling activity's own task.
		act.startActivity(intent);  
	}
}
