/*
 * Shows one top-level comment as a header row, followed by one row per level-2 reply, and each
 * reply row carries its own nested list of level-3 replies. All binding reads from the single
 * DataBean passed in. Like, unlike and "show more" taps send AES-encrypted JSON posts through
 * HttpUtils, and on success they change that same bean or reply list before rebinding. Replying is
 * not sent from here: tapping the comment count or a reply row only posts a
 * PublishPlazaCommentEvent on EventBus. Avatar taps go through topProfileActivity, which uses
 * ARouter to open either a friend profile or an add-friend screen.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.jallavel.common.utils.AESUtils;
import com.jallavel.common.utils.GlideUtils;
import com.jallavel.common.utils.HttpUtils;
import com.jallavel.common.utils.ProgressDialogUtils;
import com.jallavel.common.utils.SPUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.bean.CommentDetailsBean;
import com.jallavel.youfushejiao.find.bean.CommentReplyBean;
import com.jallavel.youfushejiao.find.event.PublishPlazaCommentEvent;
import com.jallavel.youfushejiao.find.ui.friend.ImagePagerActivity;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;
import com.jallavel.youfushejiao.find.weight.MultiImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter, so each bind casts the holder to ViewHolderHeart or
 * ViewHolderFoot according to getItemViewType.
 */
public class CommentDetailsAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    /**
     * The one model behind the whole list. Like callbacks and reply paging write back into it, so
     * counts and lists shown after a rebind include those local edits.
     */
    private CommentDetailsBean.DataBean mDataBean;
    private static final int HEAD_TYPE = 1;
    private static final int FOOT_TYPE = 2;
    /**
     * Reassigned on every footer bind and every reply reload, so it holds only the most recently
     * created nested adapter, not the one for any particular row.
     */
    private CommentDetailsReplyAdapter commentDetailsReplyAdapter;
    private int index = 2;
    /**
     * Maps each level-2 reply id to the next page index to request. A missing key means no extra
     * page has been fetched yet, and collapsing removes the key so paging restarts.
     */
    private Map<String, Integer> replyIndexes = new HashMap<>();

    /**
     * Keeps the activity for resources, image loading, HTTP calls and navigation. The bean is
     * stored as given, so changes made to it appear on the next rebind.
     */
    public CommentDetailsAdapter(Activity activity, CommentDetailsBean.DataBean dataBean) {
        mActivity = activity;
        mDataBean = dataBean;
    }

    /**
     * Position 0 inflates the header layout and every other position inflates the footer layout.
     * Any other view type would return null, but getItemViewType produces only these two.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case HEAD_TYPE:
                viewHolder = new ViewHolderHeart(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_details_head, viewGroup, false));
                break;
            case FOOT_TYPE:
                viewHolder = new ViewHolderFoot(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_details_foot, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // The header at position 0 maps to the bean itself. A footer at position i maps to level-2
        // reply i - 1, which matches the +1 in getItemCount.
        switch (getItemViewType(i)) {
            case HEAD_TYPE://头部
                // Header fields come straight from the bean. createTime is treated as seconds and
                // multiplied by 1000L in long arithmetic to get milliseconds for the friendly time
                // span, e.g. 90 becomes 90000.
                GlideUtils.loadLocalPath(mActivity, mDataBean.getFromAccountFace(), ((ViewHolderHeart) viewHolder).imgItemCommentDetailsHeadIcon, R.drawable.img_default_header);
                ((ViewHolderHeart) viewHolder).imgItemCommentDetailsHeadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The current user id comes from the "userInfo" JSON held in shared
                            // preferences. Tapping your own avatar does nothing, and a malformed
                            // stored value only logs the JSONException.
                            if (!mDataBean.getFromAccount().equals(new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"))) {
                                topProfileActivity(mDataBean.getFromAccount(),mDataBean.getFromAccountName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadNickname.setText(mDataBean.getFromAccountName());
                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadTime.setText(TimeUtils.getFriendlyTimeSpanByNow(mDataBean.getCreateTime() * 1000L));
                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadContent.setText(mDataBean.getWords());
                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan.setText(String.valueOf(mDataBean.getFabulousNum()));
                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadComment.setText(String.valueOf(mDataBean.getCommentNum()));
                // A myfabulousNum of 1 means the current user has liked this comment: it shows the
                // filled icon, and a tap calls cancelZanCommentDetails. Any other value shows the
                // outline icon, and a tap likes.
                if (mDataBean.getMyfabulousNum() == 1){
                    Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.yidianzan);
                    ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                }else {
                    Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.dianzan);
                    ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                }

                // The hint above the replies is shown only when there is at least one level-2
                // reply.
                if (mDataBean.getSquareMessagelv2VOList() != null && mDataBean.getSquareMessagelv2VOList().size() > 0) {
                    ((ViewHolderHeart) viewHolder).textViewCommentHint.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderHeart) viewHolder).textViewCommentHint.setVisibility(View.GONE);
                }

                // Type 1 carries images and type 2 carries a video. Any other type changes the
                // visibility of neither the image grid nor the video view.
                if (mDataBean.getType() == 1) {
                    ((ViewHolderHeart) viewHolder).circleVideoView.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(mDataBean.getContentData())) {
                        ((ViewHolderHeart) viewHolder).mtmgItemCommentDetailsHeadPic.setVisibility(View.VISIBLE);
                        // contentData holds image URLs joined by ";", e.g. "a.jpg;b.jpg" gives two
                        // grid cells. The same list goes to the pager, so the tapped position
                        // indexes the same URLs.
                        final List<String> picList = Arrays.asList(mDataBean.getContentData().split(";"));
                        ((ViewHolderHeart) viewHolder).mtmgItemCommentDetailsHeadPic.setList(picList);
                        ((ViewHolderHeart) viewHolder).mtmgItemCommentDetailsHeadPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The tapped cell's measured size is handed to the image pager
                                // along with the URL list and position.
                                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                ImagePagerActivity.startImagePagerActivity(mActivity, picList, position, imageSize);
                            }
                        });
                    } else {
                        ((ViewHolderHeart) viewHolder).mtmgItemCommentDetailsHeadPic.setVisibility(View.GONE);
                    }
                } else if (mDataBean.getType() == 2) {
                    ((ViewHolderHeart) viewHolder).mtmgItemCommentDetailsHeadPic.setVisibility(View.GONE);
                    ((ViewHolderHeart) viewHolder).circleVideoView.setVisibility(View.VISIBLE);
                    // Video contentData is either a bare URL or "video;cover". With exactly two
                    // parts, the second is always set as the cover, and the first becomes the
                    // video only if it contains "mp4": "v.mp4;c.jpg" sets both, while
                    // "v.mov;c.jpg" sets only the cover. Any other part count sets nothing.
                    if (mDataBean.getContentData().contains(";")) {
                        List<String> stringList = Arrays.asList(mDataBean.getContentData().split(";"));
                        if (stringList.size() == 2) {
                            if (stringList.get(0).contains("mp4")) {
                                ((ViewHolderHeart) viewHolder).circleVideoView.setVideoUrl(stringList.get(0));
                            }
                            ((ViewHolderHeart) viewHolder).circleVideoView.setVideoImgUrl(stringList.get(1));
                        }
                    } else {
                        ((ViewHolderHeart) viewHolder).circleVideoView.setVideoUrl(mDataBean.getContentData());
                    }

                    ((ViewHolderHeart) viewHolder).circleVideoView.setPostion(i);
                    ((ViewHolderHeart) viewHolder).circleVideoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int position) {

                        }
                    });
                }

                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadComment.setOnClickListener(new View.OnClickListener() {
                    // Posts event type 1 with the top-level comment id, a request to reply to the
                    // header comment itself.
                    @Override
                    public void onClick(View v) {
                        //评论一级
                        EventBus.getDefault().post(new PublishPlazaCommentEvent(1, mDataBean.getId()));
                    }
                });

                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan.setText(String.valueOf(mDataBean.getFabulousNum()));
                ((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like state is read from the bean at tap time, so after a successful
                        // like has updated the bean, the next tap on the same view unlikes.
                        if (mDataBean.getMyfabulousNum() == 1) {
                            cancelZanCommentDetails(((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan, mDataBean.getId(), mDataBean);
                        } else {
                            clickZanCommentDetails(((ViewHolderHeart) viewHolder).tvItemCommentDetailsHeadZan, mDataBean.getId(), mDataBean);
                        }
                    }
                });

                break;
            case FOOT_TYPE://二级评论列表
                // Shifted by one because position 0 is the header. getItemCount only counts footer
                // rows when this list is non-null, so it is non-null here.
                final CommentDetailsBean.DataBean.SquareMessagelv2VOListBean squareMessagelv2VOListBean = mDataBean.getSquareMessagelv2VOList().get(i - 1);
                GlideUtils.loadLocalPath(mActivity, squareMessagelv2VOListBean.getFromAccountFace(), ((ViewHolderFoot) viewHolder).imgItemCommentDetailsFootIcon, R.drawable.img_default_header);
                ((ViewHolderFoot) viewHolder).imgItemCommentDetailsFootIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same own-account check as the header avatar: your own avatar is
                            // ignored and JSON errors are only logged.
                            if (!squareMessagelv2VOListBean.getFromAccount().equals(new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"))) {
                                topProfileActivity(squareMessagelv2VOListBean.getFromAccount(),squareMessagelv2VOListBean.getFromAccountName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootNickname.setText(squareMessagelv2VOListBean.getFromAccountName());
                ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootContent.setText(squareMessagelv2VOListBean.getWords());

                ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootTime.setText(TimeUtils.getFriendlyTimeSpanByNow(squareMessagelv2VOListBean.getCreateTime() * 1000L));
                if(squareMessagelv2VOListBean.getMyfabulousNum()==1){
                    Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.yidianzan);
                    ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootZan.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                }else{
                    Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.dianzan);
                    ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootZan.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                }
                ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootZan.setText(String.valueOf(squareMessagelv2VOListBean.getFabulousNum()));
                ((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Level-2 likes send both the parent comment id (mlv1Id) and this reply's
                        // own id.
                        if(squareMessagelv2VOListBean.getMyfabulousNum()==1){
                            cancelZan(((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootZan, squareMessagelv2VOListBean.getMlv1Id(), squareMessagelv2VOListBean.getId(), squareMessagelv2VOListBean);
                        }else{
                            clickZan(((ViewHolderFoot) viewHolder).tvItemCommentDetailsFootZan, squareMessagelv2VOListBean.getMlv1Id(), squareMessagelv2VOListBean.getId(), squareMessagelv2VOListBean);
                        }
                    }
                });
                // This list object is shared by the nested adapter, the paging callback and the
                // reply event. Items appended by queryMoreReply or trimmed on collapse therefore
                // change the bean's own data.
                final List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans = squareMessagelv2VOListBean.getSquareMessagelv3VOList();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails.setLayoutManager(linearLayoutManager);
                // Every bind builds a fresh nested adapter for this reply's level-3 list,
                // replacing the one from the row's previous use.
                commentDetailsReplyAdapter = new CommentDetailsReplyAdapter(mActivity, mSquareMessagelv3VOListBeans, ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails);
                ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails.setAdapter(commentDetailsReplyAdapter);
                // The "more" bar appears only when a reply has more than three level-3 replies. A
                // null list hides it.
                if (mSquareMessagelv3VOListBeans!=null && mSquareMessagelv3VOListBeans.size() > 3) {
                    ((ViewHolderFoot) viewHolder).llItemCommentDetailsFootMore.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderFoot) viewHolder).llItemCommentDetailsFootMore.setVisibility(View.GONE);
                }
                ((ViewHolderFoot) viewHolder).textViewMore.setText("显示更多");
                ((ViewHolderFoot) viewHolder).llItemCommentDetailsFootMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text holds the state: "显示更多" means fetch the next page, and
                        // anything else (set to "收起" by queryMoreReply) means collapse.
                        if (((ViewHolderFoot) viewHolder).textViewMore.getText().toString().trim().equals("显示更多")) {
                            // Extra pages start at 2, and the stored value is advanced before the
                            // request is sent. For example, the first tap requests 2 and stores 3,
                            // and the second requests 3 and stores 4.
                            Integer page = replyIndexes.get(squareMessagelv2VOListBean.getId());
                            int nextIndex = page == null ? 2 : page;
                            replyIndexes.put(squareMessagelv2VOListBean.getId(), nextIndex + 1);
                            queryMoreReply(((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails, mSquareMessagelv3VOListBeans, ((ViewHolderFoot) viewHolder).textViewMore, nextIndex, squareMessagelv2VOListBean.getMlv1Id(), squareMessagelv2VOListBean.getId());
                        } else {
                            ((ViewHolderFoot) viewHolder).textViewMore.setText("显示更多");
                            // Collapsing forgets the page counter and cuts the list back to its
                            // first four entries, so the next expand starts again from index 2.
                            replyIndexes.remove(squareMessagelv2VOListBean.getId());
                            // subList(...).clear() removes entries in place on the shared list,
                            // e.g. 11 entries are reduced to entries 0 through 3.
                            if (mSquareMessagelv3VOListBeans.size() > 4) {
                                mSquareMessagelv3VOListBeans.subList(4, mSquareMessagelv3VOListBeans.size()).clear();
                            }
                            // The shortened list is shown by installing a new nested adapter
                            // rather than notifying the existing one.
                            commentDetailsReplyAdapter = new CommentDetailsReplyAdapter(mActivity, mSquareMessagelv3VOListBeans, ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails);
                            ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails.setAdapter(commentDetailsReplyAdapter);
                        }
                    }
                });
                //评论点击
                ((ViewHolderFoot) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    // Tapping a reply row scrolls its nested list back to the top. It then posts
                    // event type 2 carrying the reply's author, mlv1Id, the reply's id, the nested
                    // RecyclerView and the live level-3 list.
                    @Override
                    public void onClick(View v) {
                        ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails.scrollTo(0, 0);
                        //二级评论回复
                        EventBus.getDefault().post(new PublishPlazaCommentEvent(2, squareMessagelv2VOListBean.getFromAccount(), squareMessagelv2VOListBean.getFromAccountName(), squareMessagelv2VOListBean.getFromAccountFace(), squareMessagelv2VOListBean.getMlv1Id(), squareMessagelv2VOListBean.getId(), ((ViewHolderFoot) viewHolder).recyclerviewCommentFootDetails, squareMessagelv2VOListBean.getSquareMessagelv3VOList()));
                    }
                });
                break;
        }
    }

    /**
     * Always one header row plus one row per level-2 reply, e.g. 5 replies give 6 rows. A null
     * bean or a null list still yields the header row alone.
     */
    @Override
    public int getItemCount() {
        if (mDataBean == null) {
            return 1;
        } else {
            if (mDataBean.getSquareMessagelv2VOList() == null) {
                return 1;
            } else {
                return mDataBean.getSquareMessagelv2VOList().size() + 1;
            }
        }
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every later position is a level-2 reply.
        if (position == 0) {
            return HEAD_TYPE;
        } else {
            return FOOT_TYPE;
        }
    }

    /**
     * Holds the header views, looked up once when the holder is created so binds need no
     * findViewById.
     */
    static class ViewHolderHeart extends RecyclerView.ViewHolder {

        private CircleImageView imgItemCommentDetailsHeadIcon;
        private TextView tvItemCommentDetailsHeadNickname;
        private TextView tvItemCommentDetailsHeadTime;
        private TextView tvItemCommentDetailsHeadContent;
        private MultiImageView mtmgItemCommentDetailsHeadPic;
        private TextView tvItemCommentDetailsHeadZan;
        private TextView tvItemCommentDetailsHeadComment;
        private CircleVideoView circleVideoView;
        private TextView textViewCommentHint;

        ViewHolderHeart(View view) {
            super(view);
            imgItemCommentDetailsHeadIcon = view.findViewById(R.id.img_item_comment_details_head_icon);
            tvItemCommentDetailsHeadNickname = view.findViewById(R.id.tv_item_comment_details_head_nickname);
            tvItemCommentDetailsHeadTime = view.findViewById(R.id.tv_item_comment_details_head_time);
            tvItemCommentDetailsHeadContent = view.findViewById(R.id.tv_item_comment_details_head_content);
            mtmgItemCommentDetailsHeadPic = view.findViewById(R.id.mtmg_item_comment_details_head_pic);
            tvItemCommentDetailsHeadZan = view.findViewById(R.id.tv_item_comment_details_head_zan);
            tvItemCommentDetailsHeadComment = view.findViewById(R.id.tv_item_comment_details_head_comment);
            circleVideoView = view.findViewById(R.id.cvv_item_comment_details_video);
            textViewCommentHint = view.findViewById(R.id.tv_item_comment_details_head_comment_hint);
        }
    }

    /**
     * Holds the views for one level-2 reply, including the nested RecyclerView for its level-3
     * replies and the "more" bar with its label.
     */
    static class ViewHolderFoot extends RecyclerView.ViewHolder {
        private CircleImageView imgItemCommentDetailsFootIcon;
        private TextView tvItemCommentDetailsFootNickname;
        private TextView tvItemCommentDetailsFootTime;
        private TextView tvItemCommentDetailsFootZan;
        private TextView tvItemCommentDetailsFootContent;
        private RecyclerView recyclerviewCommentFootDetails;
        private LinearLayout llItemCommentDetailsFootMore;
        private TextView textViewMore;

        ViewHolderFoot(View view) {
            super(view);
            imgItemCommentDetailsFootIcon = view.findViewById(R.id.img_item_comment_details_foot_icon);
            tvItemCommentDetailsFootNickname = view.findViewById(R.id.tv_item_comment_details_foot_nickname);
            tvItemCommentDetailsFootTime = view.findViewById(R.id.tv_item_comment_details_foot_time);
            tvItemCommentDetailsFootZan = view.findViewById(R.id.tv_item_comment_details_foot_zan);
            tvItemCommentDetailsFootContent = view.findViewById(R.id.tv_item_comment_details_foot_content);
            recyclerviewCommentFootDetails = view.findViewById(R.id.recyclerview_comment_foot_details);
            llItemCommentDetailsFootMore = view.findViewById(R.id.ll_item_comment_details_foot_more);
            textViewMore = view.findViewById(R.id.tv_item_comment_details_foot_more);
        }
    }

    //详情点赞
    private void clickZanCommentDetails(final TextView textView, String fParentId, final CommentDetailsBean.DataBean dataBean) {
        // Likes the top-level comment. The body is type 1 with the user id from the stored
        // "userInfo" and the comment id as mlv1Id; it is serialized and then AES-encrypted. On any
        // exception the body is left as an empty string and the post still goes out.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jsonObject.put("type", 1);
            jsonObject.put("mlv1Id", fParentId);
            result = jsonObject.toString();
            //加密字符串
            result = AESUtils.aesEncryptString(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        // The callback dismisses the progress dialog before checking isOk, so the dialog closes
        // whether or not the server accepts the like.
        HttpUtils.getInstance().postJson(mActivity, true, "http://www.server.example:8080/SquareMessage/sendSquareFabulous", result, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "详情广场点赞：" + data);
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(data)) {
                    return;
                }
                // Local state changes only after the server confirms. The bean flips to liked and
                // its count rises by one, e.g. 7 becomes 8. The icon is set directly, and
                // notifyDataSetChanged rebinds the header so the number updates too.
                dataBean.setMyfabulousNum(1);
                dataBean.setFabulousNum(dataBean.getFabulousNum() + 1);
                Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.yidianzan);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                notifyDataSetChanged();
            }
        });
    }

    //详情取消点赞
    private void cancelZanCommentDetails(final TextView textView, String fParentId, final CommentDetailsBean.DataBean dataBean) {
        // Builds the same type 1 body as clickZanCommentDetails but posts it to the delete
        // endpoint, undoing a like on the top-level comment.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jsonObject.put("type", 1);
            jsonObject.put("mlv1Id", fParentId);
            result = jsonObject.toString();
            //加密字符串
            result = AESUtils.aesEncryptString(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.server.example:8080/SquareMessage/delSquareFabulous", result, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "详情取消点赞：" + data);
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(data)) {
                    return;
                }
                // Reverses the like locally: the flag goes back to 0 and the count drops by one,
                // e.g. 8 becomes 7.
                dataBean.setMyfabulousNum(0);
                dataBean.setFabulousNum(dataBean.getFabulousNum()-1);
                Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.dianzan);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                notifyDataSetChanged();
            }
        });
    }

    //点赞
    private void clickZan(final TextView textView, String fParentId, String fId, final CommentDetailsBean.DataBean.SquareMessagelv2VOListBean squareMessagelv2VOListBean) {
        // Likes a level-2 reply. Type 2 marks the reply level, and mlv2Id names the reply under
        // its parent mlv1Id.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jsonObject.put("type", 2);
            jsonObject.put("mlv1Id", fParentId);
            jsonObject.put("mlv2Id", fId);
            result = jsonObject.toString();
            //加密字符串
            result = AESUtils.aesEncryptString(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.server.example:8080/SquareMessage/sendSquareFabulous", result, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "评论点赞：" + data);
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(data)) {
                    return;
                }
                // Updates the reply bean held in the shared level-2 list, so the rebind shows the
                // new count and filled icon for that row.
                squareMessagelv2VOListBean.setMyfabulousNum(1);
                squareMessagelv2VOListBean.setFabulousNum(squareMessagelv2VOListBean.getFabulousNum() + 1);
                Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.yidianzan);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                notifyDataSetChanged();
            }
        });
    }

    //取消点赞
    private void cancelZan(final TextView textView, String mlv1Id, String mlv2Id, final CommentDetailsBean.DataBean.SquareMessagelv2VOListBean squareMessagelv2VOListBean) {
        // Counterpart of clickZan: sends the same type 2 body to the delete endpoint.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jsonObject.put("type", 2);
            jsonObject.put("mlv1Id", mlv1Id);
            jsonObject.put("mlv2Id", mlv2Id);
            result = jsonObject.toString();
            //加密字符串
            result = AESUtils.aesEncryptString(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.server.example:8080/SquareMessage/delSquareFabulous", result, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "取消评论点赞：" + data);
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(data)) {
                    return;
                }
                // Clears the flag and lowers the reply's count by one before the rebind.
                squareMessagelv2VOListBean.setMyfabulousNum(0);
                squareMessagelv2VOListBean.setFabulousNum(squareMessagelv2VOListBean.getFabulousNum()-1);
                Drawable drawable_hot = mActivity.getResources().getDrawable(R.drawable.dianzan);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable_hot, null, null, null);
                notifyDataSetChanged();
            }
        });
    }

    //查看更多回复
    private void queryMoreReply(final RecyclerView recyclerView, final List<CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean> mSquareMessagelv3VOListBeans, final TextView textView, int index, final String mlv1Id, final String id) {
        // Requests one page of up to four level-3 replies for a level-2 reply, where index is the
        // page number tracked in replyIndexes.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jsonObject.put("mlv1Id", mlv1Id);
            jsonObject.put("mlv2Id", id);
            jsonObject.put("index", index);
            jsonObject.put("count", 4);
            result = jsonObject.toString();
            //加密字符串
            result = AESUtils.aesEncryptString(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.server.example:8080/SquareMessage/selectResponse", result, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "查看更多回复：" + data);
                ProgressDialogUtils.dismissProgress();
                // The response is parsed with Gson, and only code 200 changes the label or the
                // list.
                CommentReplyBean commentReplyBean = new Gson().fromJson(data, CommentReplyBean.class);
                if (commentReplyBean.getCode() == 200) {
                    // A full page of 4 keeps "显示更多", and a shorter page switches the label to
                    // "收起", so the next tap collapses. If the total is a multiple of four, one
                    // more tap returns an empty page, and only then does the label flip.
                    if (commentReplyBean.getData().size() == 4) {
                        textView.setText("显示更多");
                    } else {
                        textView.setText("收起");
                    }
                    for (int j = 0; j < commentReplyBean.getData().size(); j++) {
                        CommentReplyBean.DataBean dataBean = commentReplyBean.getData().get(j);
                        // Each reply is copied field by field into the level-3 bean type and
                        // appended to the shared list, so the bean's data grows with every page.
                        final CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean squareMessagelv3VOListBean = new CommentDetailsBean.DataBean.SquareMessagelv2VOListBean.SquareMessagelv3VOListBean();
                        squareMessagelv3VOListBean.setId(dataBean.getId());
                        squareMessagelv3VOListBean.setCreateTime(dataBean.getCreateTime());
                        squareMessagelv3VOListBean.setFromAccount(dataBean.getFromAccount());
                        squareMessagelv3VOListBean.setFromAccountName(dataBean.getFromAccountName());
                        squareMessagelv3VOListBean.setFromAccountFace(dataBean.getFromAccountFace());
                        squareMessagelv3VOListBean.setToAccount(dataBean.getToAccount());
                        squareMessagelv3VOListBean.setToAccountName(dataBean.getToAccountName());
                        squareMessagelv3VOListBean.setToAccountFace(dataBean.getToAccountFace());
                        squareMessagelv3VOListBean.setWords(dataBean.getWords());
                        squareMessagelv3VOListBean.setMlv1Id(dataBean.getMlv1Id());
                        squareMessagelv3VOListBean.setMlv2Id(dataBean.getMlv2Id());
                        squareMessagelv3VOListBean.setMlv3Id(dataBean.getMlv3Id());
                        squareMessagelv3VOListBean.setFabulousNum(dataBean.getFabulousNum());
                        squareMessagelv3VOListBean.setMyfabulousNum(dataBean.getMyfabulousNum());
                        mSquareMessagelv3VOListBeans.add(squareMessagelv3VOListBean);
                    }
                    // The grown list is shown by installing a new nested adapter on the same
                    // RecyclerView.
                    commentDetailsReplyAdapter = new CommentDetailsReplyAdapter(mActivity, mSquareMessagelv3VOListBeans, recyclerView);
                    recyclerView.setAdapter(commentDetailsReplyAdapter);
                }
            }
        });
    }


    //发表评论
    private void publishComment(String toAccount, String mlv1Id, CommentDetailsBean.DataBean.SquareMessagelv2VOListBean squareMessagelv2VOListBean) {
        // Posts a body of the user id, a words value and mlv1Id. The callback only logs the
        // response and dismisses the progress dialog, leaving local data unchanged.
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jsonObject.put("words", 2);
            jsonObject.put("mlv1Id", mlv1Id);
            result = jsonObject.toString();
            //加密字符串
            result = AESUtils.aesEncryptString(result, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        HttpUtils.getInstance().postJson(mActivity, true, "http://www.server.example:8080/SquareMessage/sendComment", result, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "发表评论：" + data);
                ProgressDialogUtils.dismissProgress();
            }
        });
    }

    /**
     * Decides by friendship in the Tencent IM SDK. A null from queryFriend means not a friend,
     * which leads to the add-friend screen; otherwise FriendProfileActivity opens with request
     * code 666.
     */
    private void topProfileActivity(String account, String accountName) {
        if (TIMFriendshipManager.getInstance().queryFriend(account) == null) {
            //当前登录用户不是好友
            if (TextUtils.isEmpty(accountName)) {
                //先去查询昵称
                List<String> list = new ArrayList<>();
                list.add(account);
                // With no name at hand, the user's profile is fetched first and its nickname is
                // passed as "userInfo". Navigation happens only when exactly one profile comes
                // back, and errors are ignored.
                TIMFriendshipManager.getInstance().getUsersProfile(list, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        if (timUserProfiles != null && timUserProfiles.size() == 1) {
                            TIMUserProfile timUserProfile = timUserProfiles.get(0);
                            ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                                    .withString("userId", account)
                                    .withString("userInfo", timUserProfile.getNickName())
                                    .navigation(mActivity, 666);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });

            } else {
                // With a known name, the add-friend screen opens through plain navigation(),
                // without the activity and request code used on the other two paths.
                ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                        .withString("userId", account)
                        .withString("userInfo", accountName)
                        .navigation();
            }

        } else {
            //好友
            ARouter.getInstance().build("/chat/ui/FriendProfileActivity")
                    .withString("userId", account)
                    .navigation(mActivity, 666);
        }

    }
}
