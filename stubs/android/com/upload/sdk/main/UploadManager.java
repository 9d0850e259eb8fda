/*
 * Stand-in for the UPYUN upload SDK's UploadManager: instead of cloud storage it copies the file
 * to <java.io.tmpdir>/upyun/<bucket>/<save path> and answers the callback on the main thread
 * with JSON: {"code":200,"message":"ok","url":"<save path>","local-path":"<copied file>"}, or
 * {"code":4xx/5xx,"message":"..."} when it fails.
 */
package com.upload.sdk.main;

import android.os.Handler;
import android.os.Looper;

import com.upload.sdk.listener.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the file under the "bucket" param at the "save-key" param, whose placeholders
     * {year} {mon} {day} {hour} {min} {sec} {random32} {filename} {suffix} {.suffix} are filled
     * in. The API secret is not needed locally, and no progress is reported.
     */
    public void formUpload(File file, Map<String, Object> params, String apiSecret,
                           final UploadCallback callback, Object progressListener) {
        // The copy runs synchronously on the caller's thread and only the callback is posted,
        // unlike the UPYUN SDK, which uploads in the background.
        JSONObject answer = new JSONObject();
        boolean success = false;
        try {
            Object bucket = params == null ? null : params.get("bucket");
            Object saveKey = params == null ? null : params.get("save-key");
            if (bucket == null || bucket.toString().isEmpty()) {
                answer.put("code", 400).put("message", "bucket is required");
            } else if (file == null || !file.isFile()) {
                answer.put("code", 400).put("message", "file not found: " + file);
            } else {
                String savePath = resolveSaveKey(saveKey == null ? "/{filename}{.suffix}" : saveKey.toString(), file);
                File bucketDir = new File(System.getProperty("java.io.tmpdir"), "upyun/" + bucket).getCanonicalFile();
                File target = new File(bucketDir, savePath).getCanonicalFile();
                if (!target.getPath().startsWith(bucketDir.getPath() + File.separator)) {
                    answer.put("code", 403).put("message", "save path leaves the bucket: " + savePath);
                } else {
                    copy(file, target);
                    // The local-path field is added by this stub and is not part of UPYUN's
                    // answer.
                    answer.put("code", 200).put("message", "ok").put("url", savePath)
                            .put("local-path", target.getPath());
                    success = true;
                }
            }
        } catch (IOException e) {
            answer = failure(500, "could not store the file: " + e.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final boolean isSuccess = success;
        final String response = answer.toString();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(isSuccess, response);
                }
            });
        }
    }

    private static JSONObject failure(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resolveSaveKey(String template, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot + 1) : "";
        Calendar now = Calendar.getInstance();
        String path = template
                .replace("{year}", String.format("%04d", now.get(Calendar.YEAR)))
                .replace("{mon}", String.format("%02d", now.get(Calendar.MONTH) + 1))
                .replace("{day}", String.format("%02d", now.get(Calendar.DAY_OF_MONTH)))
                .replace("{hour}", String.format("%02d", now.get(Calendar.HOUR_OF_DAY)))
                .replace("{min}", String.format("%02d", now.get(Calendar.MINUTE)))
                .replace("{sec}", String.format("%02d", now.get(Calendar.SECOND)))
                .replace("{random32}", UUID.randomUUID().toString().replace("-", ""))
                .replace("{filename}", base)
                .replace("{.suffix}", suffix.isEmpty() ? "" : "." + suffix)
                .replace("{suffix}", suffix);
        return path.startsWith("/") ? path : "/" + path;
    }

    private static void copy(File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
