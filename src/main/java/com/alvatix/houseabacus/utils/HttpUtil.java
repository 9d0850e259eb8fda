/*
 * Sends blocking GET and form POST requests through one shared Apache HttpClient and returns the
 * response body as a string. Both methods are static synchronized, so they lock on the class and
 * at most one request runs at a time across threads. Any status other than 200 returns null
 * instead of throwing, while network failures propagate as exceptions. Because the calls block,
 * they must run off the UI thread.
 */
package com.alvatix.houseabacus.utils;

import com.alvatix.houseabacus.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	public static final String BaseUrl = "";
		
	/**
	 * Host appends /API/ to the configured base URL, and Post is the bare base URL.
	 */
	public static String Host = ApiConfig.BASE_URL + "/API/";
	public static String Post = ApiConfig.BASE_URL;
	// 创建HttpClient对象
	public static HttpClient httpClient = new DefaultHttpClient();

	public static synchronized String getRequest(String urlHost) throws Exception {
		// 创建HttpGet对象。
		HttpGet get = new HttpGet(urlHost);
		// 发送GET请求
		HttpResponse httpresponse = httpClient.execute(get);
		// 如果服务器成功地返回响应
		String reponseString = null;
		// A non-200 response returns null, and its body is not read.
		if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取服务器响应字符串
			reponseString = EntityUtils.toString(httpresponse.getEntity());
		}
		return reponseString;
	}

	public static synchronized String postRequest(String urlHost, Map<String, String> parame) throws Exception {
		// 创建HttpPost对象。
		HttpPost post = new HttpPost(urlHost);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each map entry becomes one form field, sent URL-encoded as UTF-8 by the entity below.
		for (String key : parame.keySet()) {
			params.add(new BasicNameValuePair(key, parame.get(key)));
		}
		HttpEntity he = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		post.setEntity(he);
		// 发送POST请求
		HttpResponse httpresponse = httpClient.execute(post);
		// 如果服务器成功地返回响应
		String reponseString = null;
		if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取服务器响应字符串
			reponseString = EntityUtils.toString(httpresponse.getEntity());
		}
		return reponseString;
	}
	
}
