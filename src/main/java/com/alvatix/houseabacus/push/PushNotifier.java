/*
 * Turns the key/value array of a push message into a JSON object of jump parameters. It then
 * passes that object and the push code to Tool.marryCodeToJump, which picks the screen to open.
 */
package com.alvatix.houseabacus.push;

import android.app.Activity;

import com.alvatix.houseabacus.tools.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的跳转: pushCode 是 Tool 的跳转码, 消息数据里其余的 key/value 是跳转的参数
 */
public class PushNotifier {

	public static void dispatch(Activity activity, int pushCode, JSONArray dic) {
		JSONObject params = new JSONObject();
		for (int i = 0; i < dic.length(); i++) {
			JSONObject item = dic.optJSONObject(i);
			// Entries that are not objects are skipped, as is the pushCode entry. A repeated key
			// keeps its last value because JSONObject.put overwrites.
			if (item != null && !"pushCode".equals(item.optString("key"))) {
				try {
					params.put(item.optString("key"), item.optString("value"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		Tool.marryCodeToJump(activity, pushCode, params);
	}
}
