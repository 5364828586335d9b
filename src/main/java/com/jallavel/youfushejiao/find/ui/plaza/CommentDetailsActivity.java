/*
 * Shows one top-level plaza post with its comments and replies, and lets the user add a comment to
 * the post or a reply to a comment. initData reads the post id from the intent and the current
 * user id from the stored "userInfo" JSON, then queryCommentDetails loads the detail and binds the
 * list adapter. The input bar stays hidden until a PublishPlazaCommentEvent arrives. That event
 * sets type and, for type 2, the reply target, its reply list and its RecyclerView, and the send
 * button later uses these to choose between publishComment and publishCommentReply. Each request
 * body is JSON encrypted with AESUtils before it is posted. On success the new item is inserted at
 * the head of the local list, so it appears without a reload.
 */
package com.jallavel.youfushejiao.find.ui.plaza;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.jallavel.common.base.NewBaseActivity;
import com.jallavel.common.utils.AESUtils;
import com.jallavel.common.utils.HttpUtils;
import com.jallavel.common.utils.ProgressDialogUtils;
import com.jallavel.common.utils.SPUtil;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.adapter.CommentDetailsAdapter;
import com.jallavel.youfushejiao.find.adapter.CommentDetailsReplyAdapter;
import com.jallavel.youfushejiao.find.bean.CommentDetailsBean;
import com.jallavel.youfushejiao.find.bean.PublishCommentSuccessBean;
import com.jallavel.youfushejiao.find.event.PublishPlazaCommentEvent;
import com.jallavel.youfushejiao.find.mvp.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailsActivity extends NewBaseActivity {
    /**
     * RecyclerView of the comment whose reply list is being extended, handed over by a type 2
     * event. After a reply is sent it gets a fresh CommentDetailsReplyAdapter.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView mRlCommentDetails;
    private RelativeLayout mRlCommentDetailsInput;
    private EditText mEditTextInput;
    private ImageView mImageViewSend;
    /**
     * Placeholder until queryCommentDetails replaces it on a code 200 response. publishComment
     * inserts into this object's lv2 list, so adding a comment depends on that load having
     * succeeded.
     */
    private CommentDetailsBean.DataBean mDataBean = new CommentDetailsBean().getData();
    private CommentDetailsAdapter mCommentDetailsAdapter;
    /**
     * Post id from the "mlv1Id" intent extra, sent with the detail query, each comment and each
     * reply.
     */
    private String mlv1Id;
    /**
     * Set only by onMessageEvent. A value of 1 makes send publish a comment on the post and 2
     * makes it publish a reply. Any other value, including the initial 0, makes send do nothing.
     */
    private int type;
    /**
     * Reply target from the last type 2 event. Only toAccount goes to the server; the name and
     * face are copied into the locally inserted reply so it can render.
     */
    private String toAccount;
    private String toAccountName;
    private String toAccountFace;
    private String mlv2Id;
    private List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean> mSquareMessagelv2VOListBeans;
    /**
     * Reply list taken from the event. A new reply is inserted at index 0 of this same list
     * object.
     */
    private List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans;
    private String userId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_comment_details;
    }

    @Override
    public void initViews() {
        findViewById(R.id.img_comment_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The main comment list: a RecyclerView that gets its adapter only after the detail query
        // succeeds.
        mRlCommentDetails = findViewById(R.id.rl_comment_details);
        // Input bar container. The event shows it, and a touch on the list or a successful send
        // hides it again.
        mRlCommentDetailsInput = findViewById(R.id.rl_comment_details_input);
        mEditTextInput = findViewById(R.id.et_comment_details_input);
        mImageViewSend = findViewById(R.id.img_comment_details_send);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mlv1Id = intent.getStringExtra("mlv1Id");
        }
        try {
            // The user profile is stored as a JSON string. If it fails to parse, userId stays
            // null, and org.json's put then leaves "fromAccount" out of the query body.
            JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
            userId = jsonObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mImageViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type recorded by the most recent event decides which request the trimmed
                // input text goes to.
                if (type == 1) {
                    publishComment(mEditTextInput.getText().toString().trim(), mlv1Id);
                } else if (type == 2) {
                    publishCommentReply(toAccount, mEditTextInput.getText().toString().trim(), mlv1Id, mlv2Id);
                }
            }
        });

        queryCommentDetails(userId, mlv1Id);
    }

    /**
     * Builds {"fromAccount","mlv1Id"}, encrypts it and posts it. If building or encryption throws,
     * requestData stays as the empty string and is posted anyway.
     */
    private void queryCommentDetails(String fromAccount, String lv1Id) {
        JSONObject jsonObject = new JSONObject();
        String requestData = "";
        try {
            jsonObject.put("fromAccount", fromAccount);
            jsonObject.put("mlv1Id", lv1Id);
            requestData = AESUtils.aesEncryptString(jsonObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, true, "http://api.example:8080/SquareMessage/selectDetail", requestData, new HttpUtils.HttpCallback() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onSuccess(String str) {
                Log.i("LogUtil", "查询评论：" + str);
                Gson gson = new Gson();
                CommentDetailsBean commentDetailsBean = gson.fromJson(str, CommentDetailsBean.class);
                // Only code 200 replaces mDataBean and binds a new adapter. On any other code the
                // screen keeps its previous state, but the progress dialog is still dismissed
                // below.
                if (commentDetailsBean.getCode() == 200) {
                    mDataBean = commentDetailsBean.getData();
                    mCommentDetailsAdapter = new CommentDetailsAdapter(CommentDetailsActivity.this, mDataBean);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommentDetailsActivity.this);
                    mRlCommentDetails.setLayoutManager(linearLayoutManager);
                    mRlCommentDetails.setAdapter(mCommentDetailsAdapter);
                    // Any touch on the list closes an open input bar and keyboard. Returning false
                    // leaves the event to the RecyclerView, so scrolling and item clicks still
                    // work.
                    mRlCommentDetails.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (mRlCommentDetailsInput.getVisibility() == View.VISIBLE) {
                                mRlCommentDetailsInput.setVisibility(View.GONE);
                                CommonUtils.hideSoftInput(mRlCommentDetailsInput.getContext(), mEditTextInput);
                            }
                            return false;
                        }
                    });
                }
                ProgressDialogUtils.dismissProgress();
            }
        });
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly. A type 1
     * event changes only type, so any reply target left over from an earlier type 2 event stays in
     * the fields but is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PublishPlazaCommentEvent event) {
        type = event.getType();
        if (type == 2) {
            mRecyclerView = event.getRecyclerView();
            mSquareMessagelv3VOListBeans = event.getSquareMessagelv3VOListBeans();
            mlv2Id = event.getMlv2Id();
            toAccount = event.getToAccount();
            toAccountName = event.getToAccountName();
            toAccountFace = event.getToAccountFace();
        }
        mRlCommentDetailsInput.setVisibility(View.VISIBLE);
        mEditTextInput.requestFocus();
        // The keyboard is shown 200 ms later so the bar's visibility and focus are applied first.
        // Cancelling the timer inside its only task ends the timer thread after one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(mRlCommentDetailsInput.getContext(), mEditTextInput);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Posts a top-level comment on the post, with empty contentData and type 0. The input is
     * cleared whatever code comes back, and the server's msg is shown as a toast in every case.
     */
    private void publishComment(String words, String mlv1Id) {
        JSONObject jsonObject = new JSONObject();
        String requestData = "";
        try {
            JSONObject userInfo = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
            jsonObject.put("fromAccount", userInfo.getString("userId"));
            jsonObject.put("words", words);
            jsonObject.put("contentData", "");
            jsonObject.put("mlv1Id", mlv1Id);
            jsonObject.put("type", 0);
            requestData = AESUtils.aesEncryptString(jsonObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.getInstance().postJson(this, true, "http://api.example:8080/SquareMessage/sendComment", requestData, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String str) {
                Log.i("LogUtil", "发表评论：" + str);
                ProgressDialogUtils.dismissProgress();
                mEditTextInput.setText("");
                Gson gson = new Gson();
                PublishCommentSuccessBean publishCommentSuccessBean = gson.fromJson(str, PublishCommentSuccessBean.class);
                if (publishCommentSuccessBean.getCode() == 200) {
                    CommentDetailsBean.DataBean.SquareMessagelv2VOListBean squareMessagelv2VOListBean = new CommentDetailsBean.DataBean.SquareMessagelv2VOListBean();
                    try {
                        JSONObject userInfo = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                        // The server returns the new comment's id in data, so the local item
                        // carries the real id.
                        squareMessagelv2VOListBean.setId(publishCommentSuccessBean.getData());
                        // Seconds since the epoch truncated to int; for example 1,500,000,000,123
                        // ms becomes 1,500,000,000.
                        squareMessagelv2VOListBean.setCreateTime((int) (System.currentTimeMillis() / 1000));
                        squareMessagelv2VOListBean.setFromAccount(userInfo.getString("userId"));
                        squareMessagelv2VOListBean.setFromAccountName(userInfo.getString("nickname"));
                        squareMessagelv2VOListBean.setFromAccountFace(userInfo.getString("faceUrl"));
                        squareMessagelv2VOListBean.setWords(words);
                        squareMessagelv2VOListBean.setFabulousNum(0);
                        squareMessagelv2VOListBean.setCommentNum(0);
                        squareMessagelv2VOListBean.setMyfabulousNum(0);
                        // Gives the new comment an empty reply list instead of null.
                        squareMessagelv2VOListBean.setSquareMessagelv3VOList(new ArrayList<>());
                        // Index 0 puts the new comment at the top of the list.
                        // notifyDataSetChanged then redraws from mDataBean, the same object the
                        // adapter was built with.
                        mDataBean.getSquareMessagelv2VOList().add(0, squareMessagelv2VOListBean);
                        mCommentDetailsAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mRlCommentDetailsInput.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(mRlCommentDetailsInput.getContext(), mEditTextInput);
                }
                ToastUtil.toastShortMessage(publishCommentSuccessBean.getMsg());
            }
        });
    }

    /**
     * Posts a reply to the comment mlv2Id under post mlv1Id, addressed to toAccount. Apart from
     * the extra mlv2Id and toAccount keys, the body and response handling match publishComment.
     */
    private void publishCommentReply(String toAccount, String words, String mlv1Id, String mlv2Id) {
        JSONObject jsonObject = new JSONObject();
        String requestData = "";
        try {
            JSONObject userInfo = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
            jsonObject.put("fromAccount", userInfo.getString("userId"));
            jsonObject.put("toAccount", toAccount);
            jsonObject.put("words", words);
            jsonObject.put("contentData", "");
            jsonObject.put("mlv1Id", mlv1Id);
            jsonObject.put("mlv2Id", mlv2Id);
            jsonObject.put("type", 0);
            requestData = AESUtils.aesEncryptString(jsonObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, true, "http://api.example:8080/SquareMessage/sendreply", requestData, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String str) {
                Log.i("LogUtil", "发表回复：" + str);
                ProgressDialogUtils.dismissProgress();
                mEditTextInput.setText("");
                Gson gson = new Gson();
                PublishCommentSuccessBean publishCommentSuccessBean = gson.fromJson(str, PublishCommentSuccessBean.class);
                if (publishCommentSuccessBean.getCode() == 200) {
                    CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean squareMessagelv3VOListBean = new CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean();
                    try {
                        JSONObject userInfo = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                        squareMessagelv3VOListBean.setId(publishCommentSuccessBean.getData());
                        squareMessagelv3VOListBean.setCreateTime((int) (System.currentTimeMillis() / 1000));
                        squareMessagelv3VOListBean.setFromAccount(userInfo.getString("userId"));
                        squareMessagelv3VOListBean.setFromAccountName(userInfo.getString("nickname"));
                        squareMessagelv3VOListBean.setFromAccountFace(userInfo.getString("faceUrl"));
                        squareMessagelv3VOListBean.setToAccount(toAccount);
                        // The name and face are read from the fields when the response arrives, so
                        // they reflect the latest type 2 event.
                        squareMessagelv3VOListBean.setToAccountName(toAccountName);
                        squareMessagelv3VOListBean.setToAccountFace(toAccountFace);
                        squareMessagelv3VOListBean.setWords(words);
                        squareMessagelv3VOListBean.setFabulousNum(0);
                        squareMessagelv3VOListBean.setMyfabulousNum(0);
                        mSquareMessagelv3VOListBeans.add(0, squareMessagelv3VOListBean);

                        // The event's RecyclerView gets a new adapter built over the updated list,
                        // instead of having its existing adapter notified.
                        CommentDetailsReplyAdapter commentDetailsReplyAdapter = new CommentDetailsReplyAdapter(CommentDetailsActivity.this, mSquareMessagelv3VOListBeans, mRecyclerView);
                        mRecyclerView.setAdapter(commentDetailsReplyAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mRlCommentDetailsInput.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(mRlCommentDetailsInput.getContext(), mEditTextInput);
                }
                ToastUtil.toastShortMessage(publishCommentSuccessBean.getMsg());
            }
        });
    }
}
