/*
 * Screen for online matching. On start it reads the user id and avatar from the stored userInfo
 * JSON and asks the server for the remaining match count. The start button either opens a purchase
 * popup when the count is 0, or fetches a batch of avatar URLs for the scrolling strip. It then
 * plays the entry animations, cycles dots on the button text and sends the actual match request. A
 * successful match lowers the count, shows both avatars and opens a one-to-one chat. A failed
 * match offers a continue-or-exit popup, and either outcome plays the reverse animations. Every
 * request posts a JSON body holding userId, AES-encrypted, through HttpUtils, and handles the
 * reply in callbacks. mIsQuery stops a second attempt while one is running.
 */
package com.jallavel.youfushejiao.find.ui.online;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.jallavel.common.base.NewBaseActivity;
import com.jallavel.common.global.OpenChatEvent;
import com.jallavel.common.utils.AESUtils;
import com.jallavel.common.utils.GlideUtils;
import com.jallavel.common.utils.HttpUtils;
import com.jallavel.common.utils.PopupWindowUtils;
import com.jallavel.common.utils.ProgressDialogUtils;
import com.jallavel.common.utils.SPUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.jallavel.common.weight.CustomGifImageView;
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.bean.OnLineMatchHeadUrlBean;
import com.jallavel.youfushejiao.find.bean.OnlineMatchBean;
import com.jallavel.youfushejiao.find.bean.OnlineMatchNumBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线匹配界面
 */
public class OnlineMatchActivity extends NewBaseActivity {
    private ImageView mImageViewBack;
    private TextView mTvOnlineMatchTitle, mTvOnlineMatchStart, mTvOnlineMatchResidueNum;
    private RelativeLayout mRlOnlineMatchHeadBg;
    private CircleImageView mCivOnlineMatchHeadLogo;
    private AutoPollRecyclerView mRecycleView;
    private AutoPollAdapter mAutoPollAdapter;

    /**
     * Sum of paid and free match counts from the server. It is lowered by 1 after each successful
     * match and raised after a purchase. A value of exactly 0 routes the start button to the
     * purchase popup.
     */
    private int mResidueNum;//在线匹配次数
    private String mUserId;

    /**
     * The same list instance is handed to AutoPollAdapter, so appending to it and notifying the
     * adapter refreshes the strip. Each successful avatar fetch appends another batch.
     */
    private List<String> stringList;
    /**
     * Created on the first successful avatar fetch and reused for later attempts, so it is null
     * until then.
     */
    private ValueAnimator valueAnimator;

    private LinearLayout mLlAprecyclerview;
    private String mFaceUrl;
    private ImageView mImgOnlineMatchHeadBg;
    private CustomGifImageView mCgimgOnlineMatchGif;
    private ImageView mImgOnlineMatchAnim;
    private RelativeLayout mRlOnlineMatchSuccess;
    private CircleImageView mImgOnlineMatchUser;
    private CircleImageView mImgOnlineMatchTouser;
    /**
     * Set to true when an avatar fetch starts. It is cleared on every completion path of the
     * avatar and match requests, so a tap in between only shows the "正在匹配" toast.
     */
    private boolean mIsQuery = false;
    /**
     * Amount chosen in the purchase popup. It is read again in the purchase callback to add to the
     * local count.
     */
    private int buyNum = 20;

    @Override
    public int getLayoutID() {
        return R.layout.activity_online_match;
    }

    /**
     * 修改沉浸式状态栏
     */
    private void initActionBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 23 and later the layout is drawn behind a fully transparent status bar (color 0).
        // Older devices only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the success overlay that a match shows, so coming back from the chat screen shows
        // the start state again.
        if (mRlOnlineMatchSuccess != null) {
            mRlOnlineMatchSuccess.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the main thread and opens a chat with the user named in the event, through the same
     * path a match uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenChatEvent event) {
        startChatActivity(event.getUserId(),event.getNickname());
    }

    /**
     * Builds a one-to-one (C2C) ChatInfo carrying the "在线匹配聊天" remark and hands it to
     * IMChatActivity under the "chatInfo" extra. FLAG_ACTIVITY_NEW_TASK is added before the start.
     */
    private void startChatActivity(String userId,String nickname) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(userId);
        chatInfo.setChatName(nickname);
        chatInfo.setRemark("在线匹配聊天");
        Intent intent = new Intent(OnlineMatchActivity.this, IMChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void initViews() {

        // Sets up the status bar first, then looks up all views. initData later uses these views,
        // so they must be found before it runs.
        initActionBar();
        mImageViewBack = findViewById(R.id.img_online_match_back);
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvOnlineMatchTitle = findViewById(R.id.tv_online_match_title);
        mLlAprecyclerview = findViewById(R.id.ll_aprecyclerview);
        mRecycleView = findViewById(R.id.recycleView);
        mRlOnlineMatchHeadBg = findViewById(R.id.rl_online_match_head_bg);
        mImgOnlineMatchHeadBg = findViewById(R.id.img_online_match_head_bg);
        mCivOnlineMatchHeadLogo = findViewById(R.id.civ_online_match_head_logo);
        mTvOnlineMatchStart = findViewById(R.id.tv_online_match_start);
        mTvOnlineMatchResidueNum = findViewById(R.id.tv_online_match_residue_num);
        mImgOnlineMatchAnim = findViewById(R.id.img_online_match_anim);
        mRlOnlineMatchSuccess = findViewById(R.id.rl_online_match_success);
        mCgimgOnlineMatchGif = findViewById(R.id.cgimg_online_match_gif);
        mImgOnlineMatchUser = findViewById(R.id.img_online_match_user);
        mImgOnlineMatchTouser = findViewById(R.id.img_online_match_touser);

        mTvOnlineMatchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOnlineMatch();
            }
        });
    }

    /**
     * 开始匹配或者继续匹配
     */
    private void startOnlineMatch() {
        // Only an exact 0 opens the purchase popup. Until the count request returns, the field
        // still holds its default 0, so a tap then also lands here.
        if (mResidueNum == 0) {
            ToastUtils.showShort("剩余匹配次数不足");
            View view = LayoutInflater.from(this).inflate(R.layout.pop_online_match_buy_num, null);
            buyNum = 20; // each pop-up opens with 20次 checked
            RadioGroup rg = view.findViewById(R.id.rg);
            RadioButton radioButton20 = view.findViewById(R.id.rb_buy_online_num_20);
            RadioButton radioButton40 = view.findViewById(R.id.rb_buy_online_num_40);
            RadioButton radioButton100 = view.findViewById(R.id.rb_buy_online_num_100);
            ImageView imgBuyOnlineNum = view.findViewById(R.id.img_buy_online_num);
            // Maps the checked id to buyNum (20, 40 or 100). Any other id leaves buyNum as it was.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_buy_online_num_20) {
                        radioButton20.setChecked(true);
                        buyNum = 20;
                    } else if (checkedId == R.id.rb_buy_online_num_40) {
                        radioButton40.setChecked(true);
                        buyNum = 40;
                    } else if (checkedId == R.id.rb_buy_online_num_100) {
                        radioButton100.setChecked(true);
                        buyNum = 100;
                    }
                }
            });
            // The popup is 4/5 of the display width, for example 864 px on a 1080 px screen, and
            // its height wraps its content.
            PopupWindow popupWindow = PopupWindowUtils.getPop(this, view, getWindowManager().getDefaultDisplay().getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // Closes the popup first, then sends the purchase with the buyNum selected at the
            // moment of the click.
            imgBuyOnlineNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    buyOnlineMatchNum(mUserId, buyNum);
                }
            });
        } else {
            // The flag is raised before the request goes out, so a repeat tap during the whole
            // fetch-and-match chain gets the toast instead of a second request.
            if (!mIsQuery) {
                mIsQuery = true;
                //网络请求
                getOnlineMatchHeadUrlData(mUserId);
            } else {
                ToastUtils.showShort("正在匹配");
            }
        }
    }

    @Override
    public void initData() {

        try {
            // Reads the stored userInfo JSON. If parsing fails or a key is missing, the exception
            // is only logged and the fields keep their earlier values. The count request below
            // still goes out with whatever mUserId holds.
            JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
            mUserId = jsonObject.getString("userId");
            mFaceUrl = jsonObject.getString("faceUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asynchronous: mResidueNum and its label change only when this request's callback runs.
        getOnlineMatchNum(mUserId);

        //设置gif图
        mCgimgOnlineMatchGif.loadGif(R.drawable.head_show);

        //设置头像图片
        GlideUtils.loadLocalPath(this, mFaceUrl, mCivOnlineMatchHeadLogo, R.drawable.img_default_header);

        // The strip starts with an empty list. The adapter's size check leaves items unbound until
        // avatar URLs are appended.
        stringList = new ArrayList<>();
        mAutoPollAdapter = new AutoPollAdapter(this, stringList);
        mRecycleView.setAdapter(mAutoPollAdapter);
        mRecycleView.start();

    }

    /**
     * 开始匹配请求
     *
     * @param userId
     */
    private void getOnlineMatchData(String userId) {
        // The body is {"userId": ...} encrypted with a fixed key. If building or encrypting
        // throws, the error is logged and aesEncryptString keeps its initial value, which is still
        // posted.
        JSONObject postData = new JSONObject();
        String aesEncryptString = "";
        try {
            postData.put("userId", userId);
            aesEncryptString = AESUtils.aesEncryptString(postData.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, false, "http://api.matchapp.example:8080/UserSearch/friendMatching",
                aesEncryptString, new HttpUtils.HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("LogUtil", "在线匹配：" + result);
                        Gson gson = new Gson();
                        OnlineMatchBean onlineMatchBean = gson.fromJson(result, OnlineMatchBean.class);
                        // Code 200 means a partner was found. Any other code is handled as a
                        // timeout and gets the continue-or-exit popup.
                        if (onlineMatchBean.getCode() == 200) {
                            // The count is lowered locally by 1 and not queried again from the
                            // server.
                            mResidueNum = mResidueNum - 1;
                            mTvOnlineMatchResidueNum.setText("剩余匹配次数：" + mResidueNum);

                            //增加动画，匹配成功
                            GlideUtils.loadLocalPath(OnlineMatchActivity.this, onlineMatchBean.getData().getUser().getFaceUrl(), mImgOnlineMatchUser, R.drawable.img_default_header);
                            GlideUtils.loadLocalPath(OnlineMatchActivity.this, onlineMatchBean.getData().getToUser().getFaceUrl(), mImgOnlineMatchTouser, R.drawable.img_default_header);
                            mRlOnlineMatchSuccess.setVisibility(View.VISIBLE);

                            // Opens a one-to-one chat with the matched user, built the same way as
                            // in startChatActivity.
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setType(TIMConversationType.C2C);
                            chatInfo.setId(onlineMatchBean.getData().getToUser().getUserId());
                            chatInfo.setChatName(onlineMatchBean.getData().getToUser().getNickname());
                            chatInfo.setRemark("在线匹配聊天");
                            Intent intent = new Intent(OnlineMatchActivity.this, IMChatActivity.class);
                            intent.putExtra("chatInfo", chatInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Showing a PopupWindow needs a live activity window, so nothing is
                            // shown if the screen is already closing.
                            if (OnlineMatchActivity.this.isDestroyed() || OnlineMatchActivity.this.isFinishing()) {
                                return;
                            }
                            View view = LayoutInflater.from(OnlineMatchActivity.this).inflate(R.layout.find_pop_match_timeout, null);
                            TextView tvPopMatchTimeoutContinue = view.findViewById(R.id.tv_pop_match_timeout_continue);
                            TextView tvPopMatchTimeoutExit = view.findViewById(R.id.tv_pop_match_timeout_exit);
                            PopupWindow popupWindow = PopupWindowUtils.getPop(OnlineMatchActivity.this, view, getWindowManager().getDefaultDisplay().getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                            // "Continue" calls startOnlineMatch again, which checks the count and
                            // mIsQuery afresh. mIsQuery has already been cleared further down in
                            // this same callback, before the user can tap.
                            tvPopMatchTimeoutContinue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    startOnlineMatch();
                                }
                            });
                            tvPopMatchTimeoutExit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            });

                        }
                        // Both the success and the timeout outcome run the reverse animations,
                        // hide the strip and the gif, clear mIsQuery, stop the dots and restore
                        // the button text.
                        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(OnlineMatchActivity.this, R.anim.head_translate_off);
                        mRlOnlineMatchHeadBg.startAnimation(translateAnimation);
                        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(OnlineMatchActivity.this, R.anim.match_head_set_anim_off);
                        mLlAprecyclerview.startAnimation(animationSet);
                        mLlAprecyclerview.setVisibility(View.GONE);
                        mCgimgOnlineMatchGif.setVisibility(View.GONE);
                        mIsQuery = false;
                        // valueAnimator is non-null here, because this request is only sent after
                        // the avatar fetch has created and started it.
                        if (valueAnimator.isRunning() || valueAnimator.isStarted()) {
                            valueAnimator.end();
                        }
                        // Must follow end(). end() fires a last update with value 4, which writes
                        // dotText[0], and this line then replaces that text.
                        mTvOnlineMatchStart.setText("开始匹配");
                    }

                    @Override
                    public void onError(String error) {
                        // Mirrors the reset in onSuccess, so the user can start again after a
                        // network failure.
                        ProgressDialogUtils.dismissProgress();
                        mIsQuery = false;
                        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(OnlineMatchActivity.this, R.anim.head_translate_off);
                        mRlOnlineMatchHeadBg.startAnimation(translateAnimation);
                        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(OnlineMatchActivity.this, R.anim.match_head_set_anim_off);
                        mLlAprecyclerview.startAnimation(animationSet);
                        mLlAprecyclerview.setVisibility(View.GONE);
                        mCgimgOnlineMatchGif.setVisibility(View.GONE);
                        // Null-checked here, unlike onSuccess. The rest of the reset still runs
                        // when the animator is null.
                        if (valueAnimator != null && (valueAnimator.isRunning() || valueAnimator.isStarted())) {
                            valueAnimator.end();
                        }
                        mTvOnlineMatchStart.setText("开始匹配");
                    }
                });

    }

    /**
     * 获取头像信息列表
     *
     * @param userId
     */
    private void getOnlineMatchHeadUrlData(String userId) {
        JSONObject postData = new JSONObject();
        String aesEncryptString = "";
        try {
            postData.put("userId", userId);
            aesEncryptString = AESUtils.aesEncryptString(postData.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the match request, this fetch and the count and purchase requests call
        // ProgressDialogUtils.dismissProgress at the start of their success callbacks.
        HttpUtils.getInstance().postJson(this, true, "http://api.matchapp.example:8080/extend/getfaceUrls",
                aesEncryptString, new HttpUtils.HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("LogUtil", "头像列表：" + result);
                        ProgressDialogUtils.dismissProgress();

                        Gson gson = new Gson();
                        OnLineMatchHeadUrlBean onLineMatchHeadUrlBean = gson.fromJson(result, OnLineMatchHeadUrlBean.class);
                        // On code 200 the URLs are appended to the shared list, the strip is
                        // refreshed, the forward animations start, and only then is the match
                        // request sent.
                        if (onLineMatchHeadUrlBean.getCode() == 200) {
                            stringList.addAll(onLineMatchHeadUrlBean.getData());
                            mAutoPollAdapter.notifyDataSetChanged();

                            TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(OnlineMatchActivity.this, R.anim.head_translate);
                            mRlOnlineMatchHeadBg.startAnimation(translateAnimation);

                            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(OnlineMatchActivity.this, R.anim.match_head_set_anim);
                            mLlAprecyclerview.startAnimation(animationSet);
                            mLlAprecyclerview.setVisibility(View.VISIBLE);

                            mCgimgOnlineMatchGif.setVisibility(View.VISIBLE);
                            //修改底部按钮的文字
                            if (valueAnimator == null) {
                                // Animates from 0 to 4 over 1500 ms and repeats forever. Values 0
                                // to 3 index the four dot suffixes, and 4 wraps to index 0 through
                                // the modulo.
                                valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1500);
                                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int dotNum = (int) animation.getAnimatedValue();
                                        mTvOnlineMatchStart.setText("正在匹配" + dotText[dotNum % dotText.length]);
                                    }
                                });
                            }
                            // Runs on every attempt, including when an earlier attempt already
                            // created the animator.
                            valueAnimator.start();

                            //开始匹配请求
                            getOnlineMatchData(mUserId);
                        } else {
                            // Clears the flag so the user can try again, and shows the server's
                            // message.
                            mIsQuery = false;
                            ToastUtil.toastShortMessage(String.valueOf(onLineMatchHeadUrlBean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Only the flag needs resetting here, since no animation has started yet
                        // on this path.
                        ProgressDialogUtils.dismissProgress();
                        mIsQuery = false;
                    }
                });
    }

    /**
     * Four button suffixes, from blank to three dots, picked by the animator value modulo 4.
     */
    private String[] dotText = {"  ", " . ", " . . ", " . . ."};

    /**
     * 获取在线匹配数量
     *
     * @param userId
     */
    private void getOnlineMatchNum(String userId) {
        // Sends the same encrypted {"userId": ...} body as the other requests, this time to fetch
        // the current count.
        JSONObject postData = new JSONObject();
        String aesEncryptString = "";
        try {
            postData.put("userId", userId);
            aesEncryptString = AESUtils.aesEncryptString(postData.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, true, "http://api.matchapp.example:8080/UserSearch/queryMatchingTimes",
                aesEncryptString, new HttpUtils.HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("LogUtil", "匹配次数：" + result);
                        ProgressDialogUtils.dismissProgress();

                        Gson gson = new Gson();
                        OnlineMatchNumBean onlineMatchNumBean = gson.fromJson(result, OnlineMatchNumBean.class);
                        if (onlineMatchNumBean.getCode() == 200) {
                            // Adds paid and free counts, for example 3 + 2 = 5. A non-200 code
                            // leaves the count unchanged.
                            mResidueNum = onlineMatchNumBean.getData().getMatchingTimes() + onlineMatchNumBean.getData().getFreeMatchingTimes();
                            mTvOnlineMatchResidueNum.setText("剩余匹配次数：" + mResidueNum);
                        }
                    }
                });
    }

    /**
     * Posts userId and amount encrypted together. On code 200 the local count rises without asking
     * the server again.
     */
    private void buyOnlineMatchNum(String userId, int amount) {
        JSONObject postData = new JSONObject();
        String aesEncryptString = "";
        try {
            postData.put("userId", userId);
            postData.put("amount", amount);
            aesEncryptString = AESUtils.aesEncryptString(postData.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, true, "http://api.matchapp.example:8080/Coin/buyMatchingTimes",
                aesEncryptString, new HttpUtils.HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("LogUtil", "购买匹配次数：" + result);
                        ProgressDialogUtils.dismissProgress();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("code") == 200) {
                                // Adds the buyNum field, which held the value sent as amount when
                                // the popup was clicked. For example, 0 + 40 = 40.
                                mResidueNum = mResidueNum + buyNum;
                                mTvOnlineMatchResidueNum.setText("剩余匹配次数：" + mResidueNum);
                            }
                            // Shows the server message whether or not the purchase succeeded. A
                            // reply that is not valid JSON is only logged, and the count stays as
                            // it was.
                            ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
