/*
 * Shows one counselor's profile screen, filled from the server. initLayout reads the user id from
 * preferences and the adviser id and screen type from the launching Intent, binds the views and
 * wires the listeners, then requests the counselor's details. The detail reply fills the name, job
 * number, sex images, signature, level and counts, then triggers a second request that adds one
 * row per user comment with star ratings. The liked and likeCount fields are the state the like
 * toggle reads and the like and unlike callbacks update. Other taps open the comment, reward or
 * my-counselor screens, choose this counselor, or offer a call dialog.
 */
package com.alvatix.houseabacus.home.house;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.CounselorDiscussInfo;
import com.alvatix.houseabacus.bean.CounselorInfo;
import com.alvatix.houseabacus.consult.CommentActivity;
import com.alvatix.houseabacus.consult.RewardCounselorActivity;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCounselorActivity extends HY_BaseEasyActivity {

    TextView serviceCountText;
    ImageView starOne;
    ImageView starTwo;
    ImageView starThree;
    ImageView starFour;
    ImageView starFive;

    TextView remarkText;
    TextView levelText;
    TextView nickText;
    TextView timeText;
    TextView contentText;
    ImageView sexImage;
    TextView nameText;
    TextView workNumberText;
    private TextView remarkOnText;
    private TextView giveMoneyText;
    /**
     * adviserId comes from the Intent extra and is sent with every request; userId comes from
     * preferences and is "-1" when none is stored.
     */
    private String userId, adviserId;
    /**
     * Whether the current user has liked this counselor; set from the detail reply and flipped
     * only after a like or unlike request returns status "1".
     */
    private boolean liked;
    /**
     * Like total shown in likeCountText, parsed from the detail and moved by one on each
     * successful like or unlike.
     */
    private int likeCount;
    /**
     * Filled from the "detail" object of the myAdviser reply.
     */
    private CounselorInfo counselor;

    RelativeLayout backLayout;
    TextView titleText;
    ImageView headImage;
    ImageView likeImage;
    TextView likeCountText;
    LinearLayout listLayout;
    RelativeLayout viewLayout;
    TextView chooseCounselorText;
    LinearLayout callsLayout;
    RelativeLayout relationLayout;
    RelativeLayout findCounselorLayout;
    LinearLayout likeLayout;
    /**
     * Holds the five star views of the comment row being filled, so showStars acts on that row
     * only.
     */
    List<ImageView> starViews = new ArrayList<>();

    /**
     * Sets the inherited activity and HY_R_layout_id fields at construction, pointing them at this
     * instance and the counselor layout.
     */
    public RecommendCounselorActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_recommend_counselor;
    }

    // Displayed job number: the id offset by 18000, prefixed with "000"
    public String formatWorkNumber(String number) {
        // Integer.parseInt throws NumberFormatException for non-numeric input; for example "25"
        // becomes 18025 and the result is "00018025".
        int id = Integer.parseInt(number);
        return "000" + (id + 18000);
    }

    /**
     * Handles the back button and the like toggle.
     */
    View.OnClickListener likeAndBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.ll_addlike:
                    // The icon is swapped at once, before the server answers; liked and likeCount
                    // change only in the request callbacks.
                    if (liked) {
                        likeImage.setImageResource(R.drawable.pic_addlike);
                        cancelLike();
                    } else {
                        likeImage.setImageResource(R.drawable.pic_addliked);
                        addLike();
                    }
                    break;
            }
        }
    };
    /**
     * Handles choosing this counselor and the call dialog.
     */
    View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_choose_counselor:
                    // The progress dialog shown here is dismissed through relationLayoutHide in
                    // both selectCounselor callbacks.
                    showProgressDialog();
                    selectCounselor();
                    break;
                case R.id.rl_find_counselor:
                    // Builds a centered, padded title view holding the displayed hotline number
                    // for the dialog.
                    TextView msg = new TextView(RecommendCounselorActivity.this);
                    msg.setText("400-0000-000");
                    msg.setGravity(Gravity.CENTER);
                    msg.setTextSize(20);
                    msg.setPadding(0, 60, 0, 60);

                    new AlertDialog.Builder(RecommendCounselorActivity.this).setCustomTitle(msg)
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    relationLayoutHide();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dials through Tools.callPhone and then hides the relation
                                    // panel; the neutral button only hides it.
                                    Tools.callPhone(RecommendCounselorActivity.this, "4000000000");
                                    relationLayoutHide();
                                }
                            }).show();
                    break;
            }
        }
    };
    /**
     * Opens the my-counselor list, the comment form or the reward screen, the last two for this
     * adviserId.
     */
    View.OnClickListener jumpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One Intent is built per tap; each case sets its target class and extras, and it is
            // started after the switch.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.rl_view:
                    intent.setClass(RecommendCounselorActivity.this, MyCounselorActivity.class);
                    break;
                case R.id.tv_go_remark_on:
                    // Reads counselor, so this does nothing until loadCounselor has finished with a
                    // detail object.
                    if (counselor == null) {
                        return;
                    }
                    intent.setClass(RecommendCounselorActivity.this, CommentActivity.class);
                    intent.putExtra("name", counselor.getNick());
                    intent.putExtra("jobNum", counselor.getOut_id());
                    intent.putExtra("sex", String.valueOf(counselor.getSex()));
                    intent.putExtra("signature", counselor.getSignature());
                    intent.putExtra("adviserId", adviserId);

                    break;
                case R.id.tv_go_give_money:
                    intent.setClass(RecommendCounselorActivity.this, RewardCounselorActivity.class);
                    intent.putExtra("adviserId", adviserId);
                    break;
            }
            startActivity(intent);
        }
    };

    protected void initLayout() {
        // The stored user id, or "-1" when none is saved.
        userId = (String) SPUtils.get(this, PrefKeys.USER_ID, "-1");
        adviserId = getIntent().getStringExtra("adviserId");
        remarkOnText = findViewById(R.id.tv_go_remark_on);
        giveMoneyText = findViewById(R.id.tv_go_give_money);
        backLayout = findViewById(R.id.rl_back);
        titleText = findViewById(R.id.tv_title);
        headImage = findViewById(R.id.img_head_portrait);
        nameText = findViewById(R.id.tv_name);
        workNumberText = findViewById(R.id.tv_number_work);
        sexImage = findViewById(R.id.img_sex);
        remarkText = findViewById(R.id.tv_remark);
        levelText = findViewById(R.id.tv_level);
        serviceCountText = findViewById(R.id.tv_number_service);
        likeCountText = findViewById(R.id.tv_number_like);
        likeLayout = findViewById(R.id.ll_addlike);
        likeImage = findViewById(R.id.img_hand_of_like);
        listLayout = findViewById(R.id.ll_list);
        viewLayout = findViewById(R.id.rl_view);
        chooseCounselorText = findViewById(R.id.tv_choose_counselor);
        callsLayout = findViewById(R.id.ll_calls);
        relationLayout = findViewById(R.id.rl_relation_me);
        findCounselorLayout = findViewById(R.id.rl_find_counselor);
        Intent intent = getIntent();
        adviserId = intent.getStringExtra("adviserId");
        String type = intent.getStringExtra("type");//0-推荐顾问，1-我的顾问
        // Needs a "type" extra, or equals throws NullPointerException; "1" shows the call panel,
        // "0" hides it, and any other value leaves the title and panel as laid out.
        if (type.equals("1")) {
            titleText.setText("我的顾问");
            callsLayout.setVisibility(View.VISIBLE);
        } else if (type.equals("0")) {
            titleText.setText("推荐顾问");
            callsLayout.setVisibility(View.GONE);
        }
        // Listeners are wired before loadCounselor sends its request, so taps can arrive before
        // the reply; the comment jump checks counselor for that case.
        backLayout.setOnClickListener(likeAndBackListener);
        likeLayout.setOnClickListener(likeAndBackListener);
        viewLayout.setOnClickListener(jumpListener);
        remarkOnText.setOnClickListener(jumpListener);
        giveMoneyText.setOnClickListener(jumpListener);
        chooseCounselorText.setOnClickListener(callListener);
        relationLayout.setOnClickListener(callListener);
        findCounselorLayout.setOnClickListener(callListener);
        // Starts the detail request; its callback in turn requests the comments.
        loadCounselor();
    }

    void addLike() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Status is read as a string: "1" records the like and raises the count, for
                    // example 4 to 5; "-1" only shows a toast; any other value changes nothing.
                    String status = (String) jsonObject.opt("status");
                    if (status.equals("1")) {
                        Toast.makeText(RecommendCounselorActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        liked = true;
                        likeCount = likeCount + 1;
                        likeCountText.setText(String.valueOf(likeCount));
                    } else if (status.equals("-1")) {
                        Toast.makeText(RecommendCounselorActivity.this, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        Map<String, String> param = new HashMap<>();
        // Sends the user id read again from preferences, together with adviserId.
        param.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        param.put("adviserId", adviserId);
        HttpUtils.request(ApiConfig.BASE_URL + "/api/adviser/like", param, httpCallback, this);
    }

    // Hides the stars above the given level
    public void showStars(int level) {
        // Hides from the first star onward: level 3 gives len 2, hiding the first two and leaving
        // three visible; level 5 or more hides none, and level must not be negative, since len
        // would then exceed the five entries.
        int len = 5 - level;
        for (int i = 0; i < len; i++) {
            starViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes a like on the server; same request shape and reply handling as addLike.
     */
    void cancelLike() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Mirror of addLike: "1" clears liked and lowers the count, for example 5 to
                    // 4; "-1" means no like was recorded and only shows a toast.
                    String status = (String) jsonObject.opt("status");
                    if (status.equals("1")) {
                        Toast.makeText(RecommendCounselorActivity.this, "取消赞成功", Toast.LENGTH_SHORT).show();
                        liked = false;
                        likeCount = likeCount - 1;
                        likeCountText.setText(String.valueOf(likeCount));
                    } else if (status.equals("-1")) {
                        Toast.makeText(RecommendCounselorActivity.this, "您还未点赞了", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        Map<String, String> param = new HashMap<>();
        // Uses the userId cached in initLayout.
        param.put("userId", userId);
        param.put("adviserId", adviserId);
        HttpUtils.request(ApiConfig.BASE_URL + "/api/adviser/deleteLike", param, httpCallback, this);
    }


    /**
     * Requests the first page of up to ten comments for adviserId and appends one inflated row per
     * comment to listLayout; rows are only added, never removed, so each call adds to what is
     * shown.
     */
    void loadComments(String jobNum) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CounselorDiscussInfo>>() {
                    }.getType();
                    // Gson turns the "list" string into CounselorDiscussInfo objects.
                    List<CounselorDiscussInfo> list = gson.fromJson(jsonObject.optString("list"), type);
                    for (int i = 0; i < list.size(); i++) {
                        // Each row inflates a fresh item_counselor view; the text and star fields
                        // are reassigned per row, so after the loop they point at the last row.
                        View view = View.inflate(RecommendCounselorActivity.this, R.layout.item_counselor, null);
                        nickText = (TextView) view.findViewById(R.id.tv_nick_name);
                        timeText = (TextView) view.findViewById(R.id.tv_time);
                        contentText = (TextView) view.findViewById(R.id.tv_content);
                        // The nick field shows the comment's user id.
                        nickText.setText(list.get(i).getUserId());
                        timeText.setText(list.get(i).getCreateTime());
                        contentText.setText(list.get(i).getContext());
                        starOne = (ImageView) view.findViewById(R.id.iv_star_one);
                        starTwo = (ImageView) view.findViewById(R.id.iv_star_two);
                        starThree = (ImageView) view.findViewById(R.id.iv_star_three);
                        starFour = (ImageView) view.findViewById(R.id.iv_star_four);
                        starFive = (ImageView) view.findViewById(R.id.iv_star_five);
                        // Cleared and refilled for every row so showStars hides stars only in this
                        // row's newly inflated views.
                        starViews.clear();
                        starViews.add(starOne);
                        starViews.add(starTwo);
                        starViews.add(starThree);
                        starViews.add(starFour);
                        starViews.add(starFive);
                        showStars(list.get(i).getLevel());
                        listLayout.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("adviserId", adviserId);
        param.put("page", "1");
        param.put("pageSize", "10");
        HttpUtils.request(ApiConfig.BASE_URL + "/api/adviser/userComments", param, httpCallback, this);
    }

    void selectCounselor() {
        // The reply body is not read: any success switches the screen to the my-counselor state,
        // as type "1" does in initLayout, and both outcomes dismiss the progress dialog and hide
        // the relation panel.
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                relationLayoutHide();
                titleText.setText("我的顾问");
                callsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                relationLayoutHide();
            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("adviserId", adviserId);
        HttpUtils.request(ApiConfig.BASE_URL + "/api/adviser/select", param, httpCallback, this);
    }

    void loadCounselor() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Gson gson = new Gson();
                    Type type = new TypeToken<CounselorInfo>() {
                    }.getType();
                    // getString throws JSONException when "detail" is missing; the catch prints
                    // it, and counselor, liked and every view keep their previous state.
                    counselor = gson.fromJson(jsonObject.getString("detail"), type);
                    int status = jsonObject.optInt("status");
                    // liked and the like icon are set before the status check, so they apply even
                    // when status is -1.
                    liked = jsonObject.optBoolean("liked");
                    if (liked) {
                        likeImage.setImageResource(R.drawable.pic_addliked);
                    } else {
                        likeImage.setImageResource(R.drawable.pic_addlike);
                    }
                    // A status of -1 leaves the profile views and likeCount untouched and skips
                    // the comments; a missing status reads as 0 and goes ahead.
                    if (status != -1) {
                        nameText.setText(counselor.getNick());
                        String jobNum = counselor.getOut_id();
                        StringBuilder stringBuilder = new StringBuilder();
                        // For out_id "25" the label shows the job-number prefix followed by
                        // 00018025.
                        stringBuilder.append("工号  ").append(formatWorkNumber(jobNum));
                        workNumberText.setText(stringBuilder);
                        // Sex 0 and 1 pick the female and male images; any other value keeps the
                        // layout's images.
                        if (counselor.getSex() == 0) {
                            sexImage.setImageResource(R.drawable.pic_sex_famale);
                            headImage.setImageResource(R.drawable.touxiang_woman);
                        } else if (counselor.getSex() == 1) {
                            sexImage.setImageResource(R.drawable.male_white);
                            headImage.setImageResource(R.drawable.touxiang_man);
                        }
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("签名:  ").append(counselor.getSignature());
                        remarkText.setText(stringBuilder2);
                        levelText.setText(counselor.getLevel());
                        serviceCountText.setText(counselor.getServerCount());
                        likeCountText.setText(counselor.getLikeCount());
                        // likeCount starts from the server's like count, which must parse as an
                        // int; the like callbacks then adjust it by one.
                        likeCount = Integer.parseInt(counselor.getLikeCount());
                        // Comments are requested only after the profile has been filled.
                        loadComments(counselor.getOut_id());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("adviserId", adviserId);
        HttpUtils.request(ApiConfig.BASE_URL + "/api/adviser/myAdviser", param, httpCallback, this);
    }


    public void onLoadStart() {

    }

    public void onLoadFinish() {
    }

    // Hides the relation panel once the counselor is chosen or called, and the loading shown while
    // choosing
    void relationLayoutHide() {
        dismissProgressDialog();
        relationLayout.setVisibility(View.GONE);
    }

    @Override
    public void HY_initLayoutParams() {
        // Delegates all setup to initLayout: binding views, reading extras, wiring listeners and
        // loading the counselor.
        initLayout();
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
    }
}
