/*
 * Sends one form POST per call on a new AsyncHttpClient and passes the reply to an HttpCallback as
 * text or as an error message.
 */
package com.alvatix.houseabacus.utils;

import android.content.Context;

import com.alvatix.houseabacus.http.HttpCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.Map;

/**
 * POSTs the params as a form to url and hands the body to the callback.
 */
public class HttpUtils {

	public static void request(String url, Map<String, String> params, final HttpCallback callback,
			Context context) {
		new AsyncHttpClient().post(context, url, new RequestParams(params),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decodes the body with the platform default charset, which is UTF-8 on
						// Android.
						callback.onSuccess(new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A failure without a Throwable passes an empty message. A Throwable with
						// no message passes the text "null", through String.valueOf.
						callback.onFailure(error == null ? "" : String.valueOf(error.getMessage()));
					}
				});
	}
}
