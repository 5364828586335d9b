/*
 * Binds the third-level replies under one comment to rows of a RecyclerView. Each row shows the
 * replier's avatar, the line "name 回复 target：words", a relative time, and a like count whose icon
 * shows whether the current user has liked it. Tapping the like count sends an AES-encrypted JSON
 * request to add or remove the like; a successful response updates that bean's flag and count and
 * rebinds every row. Tapping the avatar opens a friend profile or an add-friend screen, except for
 * the current user's own avatar. Tapping the row posts a PublishPlazaCommentEvent on the default
 * EventBus.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.jallavel.common.utils.AESUtils;
import com.jallavel.common.utils.GlideUtils;
import com.jallavel.common.utils.HttpUtils;
import com.jallavel.common.utils.ProgressDialogUtils;
import com.jallavel.common.utils.SPUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.bean.CommentDetailsBean;
import com.jallavel.youfushejiao.find.event.PublishPlazaCommentEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailsReplyAdapter extends RecyclerView.Adapter<CommentDetailsReplyAdapter.ViewHolder> {
    /**
     * The caller's list is stored by reference. The like callbacks change its beans in place, and
     * the same list object is handed out in the event posted on a row tap.
     */
    private List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans;
    private Activity mActivity;
    /**
     * Used only as a payload of the PublishPlazaCommentEvent posted when a row is tapped.
     */
    private RecyclerView mRecyclerView;

    public CommentDetailsReplyAdapter(Activity mActivity, List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans, RecyclerView mRecyclerView) {
        this.mActivity = mActivity;
        this.mSquareMessagelv3VOListBeans = mSquareMessagelv3VOListBeans;
        this.mRecyclerView = mRecyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params apply, and attachToRoot is false
        // because the RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_details_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The avatar and like listeners below capture this bean, so they act on the reply bound at
        // this position.
        CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean squareMessagelv3VOListBean = mSquareMessagelv3VOListBeans.get(position);
        GlideUtils.loadLocalPath(mActivity, squareMessagelv3VOListBean.getFromAccountFace(),
                holder.imgItemCommentDetailsReplyIcon, R.drawable.img_default_header);

        //头像点击事件，点击进入个人资料页
        holder.imgItemCommentDetailsReplyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A JSONException is thrown if the stored "userInfo" string is not valid JSON or
                // has no "userId"; it is only printed and nothing opens.
                try {
                    //判断是否是当前用户的头像
                    if (!squareMessagelv3VOListBean.getFromAccount().equals(new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId")))
                        topProfileActivity(squareMessagelv3VOListBean.getFromAccount(), squareMessagelv3VOListBean.getFromAccountName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.tvItemCommentDetailsReplyNickname.setText(squareMessagelv3VOListBean.getFromAccountName());
        holder.tvItemCommentDetailsReplySplite.setText("回复");
        holder.tvItemCommentDetailsToname.setText(squareMessagelv3VOListBean.getToAccountName());
        // The full-width colon is prefixed so the row reads "nickname 回复 toName：words".
        holder.tvItemCommentDetailsContent.setText("：" + squareMessagelv3VOListBean.getWords());
        // createTime is treated as seconds and scaled to milliseconds, so 90 becomes 90000. The
        // long literal makes the product a long.
        holder.tvItemCommentDetailsReplyTime.setText(TimeUtils.getFriendlyTimeSpanByNow(squareMessagelv3VOListBean.getCreateTime() * 1000L));
        holder.tvItemCommentDetailsReplyZan.setText(String.valueOf(squareMessagelv3VOListBean.getFabulousNum()));

        // Only the value 1 shows the liked icon, and any other value shows the plain one. The icon
        // is set on every bind because recycled views keep the drawable from their previous row.
        if (squareMessagelv3VOListBean.getMyfabulousNum() == 1) {
            holder.tvItemCommentDetailsReplyZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.yidianzan), null, null, null);
        } else {
            holder.tvItemCommentDetailsReplyZan.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.dianzan), null, null, null);
        }

        holder.tvItemCommentDetailsReplyZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, not at bind time, so after a like succeeds the
                // next tap sends a cancel.
                if (squareMessagelv3VOListBean.getMyfabulousNum() == 1) {
                    cancelZan(holder.tvItemCommentDetailsReplyZan, squareMessagelv3VOListBean.getMlv1Id(), squareMessagelv3VOListBean.getMlv2Id(),
                            squareMessagelv3VOListBean.getId(), squareMessagelv3VOListBean);

                } else {
                    clickZan(holder.tvItemCommentDetailsReplyZan, squareMessagelv3VOListBean.getMlv1Id(), squareMessagelv3VOListBean.getMlv2Id(),
                            squareMessagelv3VOListBean.getId(), squareMessagelv3VOListBean);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries the replied user's account, name and avatar, the level-1 and level-2
                // ids, the RecyclerView and the reply list to any subscriber on the default bus.
                EventBus.getDefault().post(new PublishPlazaCommentEvent(2, squareMessagelv3VOListBean.getFromAccount(),
                        squareMessagelv3VOListBean.getFromAccountName(), squareMessagelv3VOListBean.getFromAccountFace(),
                        squareMessagelv3VOListBean.getMlv1Id(), squareMessagelv3VOListBean.getMlv2Id(), mRecyclerView, mSquareMessagelv3VOListBeans));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mSquareMessagelv3VOListBeans == null ? 0 : mSquareMessagelv3VOListBeans.size();
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding does not search
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imgItemCommentDetailsReplyIcon;
        private TextView tvItemCommentDetailsReplyNickname;
        /**
         * Holds the separator word; its text is set in onBindViewHolder, not here.
         */
        private TextView tvItemCommentDetailsReplySplite;
        private TextView tvItemCommentDetailsReplyTime;
        private TextView tvItemCommentDetailsToname;
        private TextView tvItemCommentDetailsReplyZan;
        private TextView tvItemCommentDetailsContent;

        public ViewHolder(View itemView) {
            super(itemView);
            imgItemCommentDetailsReplyIcon = itemView.findViewById(R.id.img_item_comment_details_reply_icon);
            tvItemCommentDetailsReplyNickname = itemView.findViewById(R.id.tv_item_comment_details_reply_nickname);
            tvItemCommentDetailsReplyTime = itemView.findViewById(R.id.tv_item_comment_details_reply_time);
            tvItemCommentDetailsReplyZan = itemView.findViewById(R.id.tv_item_comment_details_reply_zan);
            tvItemCommentDetailsReplySplite = itemView.findViewById(R.id.tv_item_comment_details_reply_splite);
            tvItemCommentDetailsToname = itemView.findViewById(R.id.tv_item_comment_details_toname);
            tvItemCommentDetailsContent = itemView.findViewById(R.id.tv_item_comment_details_content);
        }
    }

    /**
     * Builds a JSON body with the current user's id, type 3 and the three level ids, encrypts it
     * with AESUtils and posts it to the like endpoint. Local state changes only after
     * HttpUtils.isOk accepts the response.
     */
    private void clickZan(TextView zanTv, String squareId, String commentId, String replyId, CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean squareMessagelv3VOListBean) {
        JSONObject clickZanObject = new JSONObject();
        String clickZanEcString = "";
        try {
            clickZanObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            clickZanObject.put("type", 3);
            clickZanObject.put("mlv1Id", squareId);
            clickZanObject.put("mlv2Id", commentId);
            clickZanObject.put("mlv3Id", replyId);
            // The server receives this encrypted string, not the plain JSON.
            clickZanEcString = AESUtils.aesEncryptString(clickZanObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.app.example:8080/SquareMessage/sendSquareFabulous", clickZanEcString, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("LogUtil", "广场点赞：" + response);
                // The dialog is dismissed before the result is checked, so a rejected response
                // also closes it.
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(response)) {
                    return;
                }
                squareMessagelv3VOListBean.setMyfabulousNum(1);
                // Example: a count of 4 becomes 5 and the flag becomes 1, which makes the next tap
                // take the cancel path.
                squareMessagelv3VOListBean.setFabulousNum(squareMessagelv3VOListBean.getFabulousNum() + 1);
                zanTv.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.yidianzan), null, null, null);
                // The icon is set directly on the view, and the full rebind then reapplies both
                // the icon and the new count from the bean.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the same payload as clickZan but posts it to the remove-like endpoint.
     */
    private void cancelZan(TextView zanTv, String squareId, String commentId, String replyId, CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean squareMessagelv3VOListBean) {
        JSONObject clickZanObject = new JSONObject();
        String clickZanEcString = "";
        try {
            clickZanObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            clickZanObject.put("type", 3);
            clickZanObject.put("mlv1Id", squareId);
            clickZanObject.put("mlv2Id", commentId);
            clickZanObject.put("mlv3Id", replyId);
            clickZanEcString = AESUtils.aesEncryptString(clickZanObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.app.example:8080/SquareMessage/delSquareFabulous", clickZanEcString, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("LogUtil", "取消广场点赞：" + response);
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(response)) {
                    return;
                }
                squareMessagelv3VOListBean.setMyfabulousNum(0);
                // Example: a count of 5 becomes 4 and the flag returns to 0, so the next tap calls
                // clickZan again.
                squareMessagelv3VOListBean.setFabulousNum(squareMessagelv3VOListBean.getFabulousNum() - 1);
                zanTv.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.dianzan), null, null, null);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * A null result from queryFriend means the user is not in the local friend list, so an
     * add-friend screen opens. Friends open FriendProfileActivity with request code 666.
     */
    private void topProfileActivity(String userId, String userInfo) {
        if (TIMFriendshipManager.getInstance().queryFriend(userId) == null) {
            // With no display name, the profile is fetched first so the add-friend screen still
            // receives a nickname.
            if (TextUtils.isEmpty(userInfo)) {
                List<String> userIdList = new ArrayList<>();
                userIdList.add(userId);
                TIMFriendshipManager.getInstance().getUsersProfile(userIdList,
                        false, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                // The profile is used only when exactly one comes back for the
                                // single requested id.
                                if (timUserProfiles == null || timUserProfiles.size() != 1) {
                                    return;
                                }
                                TIMUserProfile userProfile = timUserProfiles.get(0);
                                ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                                        .withString("userId", userId)
                                        .withString("userInfo", userProfile.getNickName())
                                        .navigation(mActivity, 666);
                            }
                        });
            } else {
                ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                        .withString("userId", userId)
                        .withString("userInfo", userInfo)
                        .navigation();
            }
        } else {
            ARouter.getInstance().build("/chat/ui/FriendProfileActivity")
                    .withString("userId", userId)
                    .navigation(mActivity, 666);
        }
    }
}
