/*
 * Rating screen for one adviser. initData reads the adviser's details from the launching intent
 * and derives a displayed work number, then bindViews fills the header and wires the rating bar
 * and submit button. The rating listener keeps the latest value in rating. The button checks the
 * comment length and only then calls submitComment, which sends user id, adviser id, whole-number
 * level and text to commentUrl and shows a toast for status 1 or -1.
 */
package com.alvatix.houseabacus.consult;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hedgehog.ratingbar.RatingBar;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价界面
 */
public class CommentActivity extends HY_BaseEasyActivity{

    private ImageView headImage;
    private TextView nickText;
    private TextView jobNumberText;
    private ImageView genderImage;
    private TextView signatureText;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private Button submitButton;

    /**
     * Starts at 0, so submitting without touching the bar sends level 0.
     */
    private float rating = 0F;

    private String name;
    private String jobNum;
    private String workNo;//工号
    private String sex;
    private String signature;
    private String adviserId;

    private String commentUrl = ApiConfig.BASE_URL+"/api/adviser/addComments";

    public CommentActivity(){
        activity = this;
        HY_R_layout_id = R.layout.activity_comment;
    }

    private void submitComment(){
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    // status is compared as a string; any value other than 1 or -1 shows nothing.
                    if("1".equals(status)){
                        Toast.makeText(activity,"亲~您的评价提交成功！",Toast.LENGTH_SHORT).show();
                    }else if("-1".equals(status)){
                        Toast.makeText(activity,"不存在该客服,无法评价 ",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String data) {

            }
        };
        Map<String,String> params = new HashMap();
        // The stored user id is cast to String, with "-1" passed to SPUtils.get as the default.
        params.put("userId", (String) SPUtils.get(activity, PrefKeys.USER_ID,"-1"));
        params.put("adviserId",adviserId);
        // The cast truncates toward zero: a rating of 3.5 is sent as "3".
        params.put("level",""+(int)rating);
        params.put("content",contentEdit.getText().toString());
        HttpUtils.request(commentUrl,params,callback,activity);
    }

    private void bindViews(){
        headImage = (ImageView) findViewById(R.id.my_counselor_head_img);
        nickText = (TextView) findViewById(R.id.my_counselor_nick);
        jobNumberText = (TextView) findViewById(R.id.my_counselor_job_number);
        genderImage = (ImageView) findViewById(R.id.my_counselor_gender_img);
        signatureText = (TextView) findViewById(R.id.my_counselor_signature);
        contentEdit = (EditText) findViewById(R.id.assessment_edittext);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rating=RatingCount;
            }
        });
        submitButton = (Button) findViewById(R.id.bt_mycounselor);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length counts UTF-16 chars: nine characters are rejected with a toast, while ten
                // or more go to submitComment.
                if(contentEdit.getText().toString().length() < 10){
                    Toast.makeText(activity,"亲~，评价不能少于10个字哦",Toast.LENGTH_SHORT).show();
                }else{
                    submitComment();
                }
            }
        });
        // sex "0" picks the female head and gender images and "1" the male ones; any other value
        // leaves the layout's own images.
        if(sex!=null && "0".equals(sex)){
            headImage.setImageResource(R.drawable.comment_women_img);
            genderImage.setImageResource(R.drawable.gender_woman);
        }else if(sex!=null && "1".equals(sex)){
            headImage.setImageResource(R.drawable.comment_man_img);
            genderImage.setImageResource(R.drawable.gender_man);
        }
        if(name!=null)
            nickText.setText(name);
        // With jobNum "25", workNo is "18025" and the label reads 工号00018025.
        if(workNo!=null)
            jobNumberText.setText("工号"+"000"+workNo);
        if(signature!=null)
            signatureText.setText("签名："+signature);
    }

    public void setListeners() {

    }

    public void initViews() {

    }

    protected void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        jobNum = intent.getStringExtra("jobNum");
        // jobNum must be a decimal integer string; a missing or non-numeric extra makes
        // Integer.valueOf throw before bindViews runs.
        workNo = String.valueOf(Integer.valueOf(jobNum) + 18000);
        sex = intent.getStringExtra("sex");
        signature = intent.getStringExtra("signature");
        adviserId = intent.getStringExtra("adviserId");
        // Called last because it reads name, sex, workNo and signature, which must already be
        // taken from the intent.
        bindViews();
    }

    @Override
    public void HY_initLayoutParams() {
        initViews();
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }
}
