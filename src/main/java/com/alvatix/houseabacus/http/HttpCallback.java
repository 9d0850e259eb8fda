/*
 * Receives either the response text or an error message for a single HttpUtils request.
 */
package com.alvatix.houseabacus.http;

/**
 * Result of HttpUtils.request, delivered on the main thread.
 */
public interface HttpCallback {

	void onSuccess(String result);

	void onFailure(String msg);
}
