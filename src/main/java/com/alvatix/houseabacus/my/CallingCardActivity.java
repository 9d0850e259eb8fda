/*
 * Lets the user photograph or pick a business card image, crops it to a 2:1 shape, saves it as a
 * file, uploads it to a storage bucket through UploadManager, and then sends the resulting image
 * URL to the app server. A tap on the add area checks camera permission and opens a camera/gallery
 * dialog. The camera, gallery and crop results all come back through onActivityResult, told apart
 * by request code, and the camera and gallery paths both end in the crop step. The crop result is
 * saved and uploaded, the upload callback calls submitCard, and onSuccess shows the stored image.
 * cameraFile, imagePath and selectedBitmap carry state between these callbacks, and the "lujing"
 * preference keeps the last submitted URL across visits.
 */
package com.alvatix.houseabacus.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.upload.sdk.main.UploadManager;
import com.upload.sdk.listener.UploadCallback;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.utils.AlertDialogUtils;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.MyUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class CallingCardActivity extends HY_BaseEasyActivity implements HttpCallback {
    TextView commitView;
    ImageView explainImage;
    /**
     * These three codes tell onActivityResult which flow a result belongs to; the permission
     * request in choosePicture uses its own literal code, which onRequestPermissionsResult does
     * not check.
     */
    private int requestCodeCamera = 1;
    private int requestCodePick = 2;
    private int requestCodeCrop = 3;
    /* 用于保存调用相机拍照后所生成的文件 */
    private File cameraFile = null;
    /**
     * Reassigned along the flow: openCamera sets it to the photo file, the crop branch sets it to
     * a directory, and saveBitmap replaces that with the saved file's path.
     */
    private String imagePath = "";
    private Bitmap selectedBitmap;
    Uri imageUri;
    /**
     * Passed unchanged as the "save-key" form field of every upload; the braces are left for the
     * upload side to fill in.
     */
    String savePathTemplate = "/uploads/{year}{mon}{day}/{random32}{.suffix}";
    public static String uploadApiSecret = "";
    public static String bucketName = "userbusinesscard";
    private String userType = "";
    /**
     * App-server endpoint that submitCard posts the user id and the uploaded image URL to.
     */
    private String uploadUrl = ApiConfig.BASE_URL + "/fsp/api/auditeApi/uploadAuditeImg";

    /**
     * Hands the base activity this instance and the layout resource before any lifecycle callback
     * runs.
     */
    public CallingCardActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_calling_care;
    }

    @Override
    public void HY_initLayoutParams() {
        // xUtils injection binds the @Event method choosePicture to its view, so it has to run
        // before the user can tap the add area.
        x.view().inject(this);
        initView();
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        loadData();
    }

    protected void initView() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.ll_title);
        if (getIntent() != null) {
            // Only the "enterprise" extra changes anything: it recolours the title bar and sets
            // userType, which no shown code reads afterwards.
            if ("enterprise".equals(getIntent().getStringExtra("yh_type"))) {
                title.setBackgroundColor(0xffe5766f);
                userType = "enterprise";
            }
        }
        commitView = (TextView) findViewById(R.id.tv_commit);
        explainImage = (ImageView) findViewById(R.id.img_explain);
    }

    @Event(R.id.rl_add_business_card)
    private void choosePicture(View v) {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without the permission, this tap only asks for it. If it is granted,
        // onRequestPermissionsResult opens the camera directly, so the gallery choice is offered
        // only on a later tap.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            AlertDialogUtils.Builder dialogBuild = new AlertDialogUtils.Builder(this);
            // The first button starts the camera and the second starts the gallery picker; each
            // one dismisses the dialog after it launches its intent.
            dialogBuild.setFirstButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openCamera();
                    dialog.dismiss();
                }
            });
            dialogBuild.setSecondButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchPicker();
                    dialog.dismiss();
                }
            });
            dialogBuild.setCancelButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuild.create().show();
        }
    }

    private void launchPicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCodePick);
    }

    private void cropImage(Uri uri) {
        // With return-data set to true, the cropped bitmap comes back inline as the "data" extra
        // of the result Intent, which the requestCodeCrop branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");//返回格式
        //去除人脸识别
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCodeCrop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is judged by whether data is present, not by resultCode; a cancelled
        // pick usually returns null data, so nothing follows.
        if (requestCode == requestCodePick) {
            if (data != null) {
                imageUri = data.getData();
                cropImage(imageUri);
            }
        } else if (requestCode == requestCodeCamera && resultCode == RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Uri imgUri = Uri.fromFile(cameraFile);
                cropImage(imgUri);
            } else {
                Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == requestCodeCrop) {
            if (data != null) {
                selectedBitmap = data.getParcelableExtra("data");
                // imagePath is set to the directory here, and saveBitmap then overwrites it with
                // the new file's path. That is why the following line uploads the saved image and
                // not the folder.
                imagePath = Environment.getExternalStorageDirectory().toString() + ApiConfig.IMAGE_DIR;
                saveBitmap(imagePath, selectedBitmap);
                uploadFile(new File(imagePath));
            }
        }
        // This runs after every result, including cancelled ones, so the preview shows whatever
        // selectedBitmap currently holds.
        explainImage.setImageBitmap(selectedBitmap);
    }

    /**
     * Removes the path if it exists and recreates it as a directory, then writes the bitmap to a
     * file named by the current millisecond time, for example 1700000000000.jpg, and records that
     * path in imagePath. The quality argument has no effect with the PNG format. Write errors are
     * only printed, so the upload still runs.
     */
    public void saveBitmap(String dirs, Bitmap bitmap) {
        File file = new File(dirs);
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(dirs, System.currentTimeMillis() + ".jpg");
        imagePath = imageFile.getPath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then form-uploads the file with the bucket, save-key and return-url
     * fields. The callback closes the dialog, and on success it passes the response's "url" field,
     * prefixed with the image host, to submitCard.
     */
    private void uploadFile(File file) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bucket", bucketName);
        params.put("save-key", savePathTemplate);
        params.put("return-url", "httpbin.org/post");
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onComplete(boolean isSuccess, String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (isSuccess) {
                        String urlStr = jsonObject.getString("url");
                        // submitCard opens a second progress dialog for the server request;
                        // onSuccess or onFailure closes it.
                        submitCard("http://images.example" + urlStr);
                    } else {
                        T.showMessage(CallingCardActivity.this, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is logged whether or not parsing succeeded.
                Log.e("", response);
            }
        };
        showProgressDialog();
        UploadManager.getInstance().formUpload(file, params, uploadApiSecret, callback, null);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // When storage is mounted, the photo target is a timestamped file at the storage root and
        // imagePath points to it. Otherwise a toast is shown and the camera still starts, but with
        // no output file.
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cameraFile = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
            imagePath = cameraFile.getPath();
            //从文件中创建uri
            Uri uri = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sd_not_use), Toast.LENGTH_LONG).show();
        }
        startActivityForResult(intent, requestCodeCamera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);

        // Handled only on API 23 and above. grantResults[0] is the camera permission, because that
        // is the only one requested.
        if (Build.VERSION.SDK_INT>=23) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                T.showMessage(CallingCardActivity.this, "该功能需要开启拍照功能,不开启将无法使用");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // "lujing" holds the last URL written by submitCard, so returning to this screen
        // redisplays the card already submitted.
        String lujing = (String) SPUtils.get(this, "lujing", "");
        if (!TextUtils.isEmpty(lujing)) {
            commitView.setText("");
            MyUtils.displayImage(lujing, explainImage);
        }
    }


    /**
     * Handles the submitCard response, where status 0 inside "data" means accepted. The progress
     * dialog is closed after the try block, so it also closes when the JSON cannot be parsed.
     */
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("data");
            switch (object.getInt("status")) {
                case 0:
                    MyUtils.displayImage((String) SPUtils.get(this, "lujing", ""), explainImage);
                    T.showMessage(this, "名片上传成功");
                    commitView.setText("");
                    break;
                default:
                    T.showMessage(this, "服务器正在维护,请稍后再试");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dismissProgressDialog();
    }

    void submitCard(String uploadUrlStr) {
        showProgressDialog();
        // The URL is stored before the server answers, so onResume shows it even if the request
        // later fails. The user id defaults to "-1" when none is saved.
        SPUtils.put(this, "lujing", uploadUrlStr);
        String userId = (String) SPUtils.get(this, PrefKeys.USER_ID, "-1");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("url", uploadUrlStr);
        HttpUtils.request(uploadUrl, params, this, activity);
    }


    @Override
    public void onFailure(String error) {
        // Closes the dialog that submitCard opened and shows a message.
        dismissProgressDialog();
        T.showMessage(CallingCardActivity.this, "");
    }

    /**
     * Called from HY_init and has no body; all the work starts from user actions and result
     * callbacks.
     */
    public void loadData() {

    }

    /**
     * Called from HY_initWidgetAction and has no body; the only click binding comes from the
     * injection in HY_initLayoutParams.
     */
    public void setListeners() {

    }
}
