/* Stand-in for the UPYUN upload SDK's completion callback: told on the main thread whether the upload worked, with a JSON answer. */
package com.upload.sdk.listener;

public interface UploadCallback {
    void onComplete(boolean isSuccess, String response);
}
