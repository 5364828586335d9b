/*
 * Feeds a RecyclerView list of friend-circle posts with one header row at position 0, so adapter
 * position p shows datas[p-1]. The header shows the current user's background and avatar from
 * UserExt and a new-message banner driven by messagenum. Post rows are either image rows (type 1)
 * or video rows (type 2). Binding fills name, avatar, text, time, likes, comments and a
 * like/comment popup. User actions are not handled here: they are posted on EventBus as
 * MineFriendCircleEvent carrying the post's datas index and id, or routed through ARouter and
 * activity starts.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jallavel.common.UserExt;
import com.jallavel.common.utils.GlideUtils;
import com.jallavel.common.utils.LogUtils;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.http.model.ActionItem;
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend;
import com.jallavel.youfushejiao.find.mvp.MineFriendCircleEvent;
import com.jallavel.youfushejiao.find.ui.friend.ImagePagerActivity;
import com.jallavel.youfushejiao.find.ui.friend.NewFriendCircleMessageActivity;
import com.jallavel.youfushejiao.find.utils.UrlUtils;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;
import com.jallavel.youfushejiao.find.weight.CommentListView;
import com.jallavel.youfushejiao.find.weight.MultiImageView;
import com.jallavel.youfushejiao.find.weight.SnsPopupWindow;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MineCircleDemoGithubAdapter extends BaseRecycleViewAdapter<ResGetCircleFriend> {
    /**
     * Activity used for Glide loads and for startActivityForResult from the header banner.
     */
    private Activity context;
    /**
     * Host callback, invoked when the header background image is tapped.
     */
    private onClickHeadImage onClickHeadImage;
    /**
     * New-message count shown in the header; 0 or less hides the banner.
     */
    private int messagenum;

    /**
     * Leaves messagenum at 0, so the banner stays hidden until setMessagenum gives a positive
     * count.
     */
    public MineCircleDemoGithubAdapter(Activity context, onClickHeadImage onClickHeadImage) {
        this.context = context;
        this.onClickHeadImage = onClickHeadImage;
    }

    public MineCircleDemoGithubAdapter(Activity context, onClickHeadImage onClickHeadImage, int messagenum) {
        this.context = context;
        this.onClickHeadImage = onClickHeadImage;
        this.messagenum = messagenum;
    }

    /**
     * Only stores the count; the banner changes the next time the header row is bound.
     */
    public void setMessagenum(int messagenum) {
        this.messagenum = messagenum;
    }

    @Override
    public int getItemViewType(int position) {
        // Every data row is shifted by the one header row, e.g. position 3 reads datas.get(2).
        if (position == 0){ return TYPE_HEAD; }
        ResGetCircleFriend demoModel = datas.get(position-1);
        // Only post type 2 uses the video holder; every other type, text-only posts included, gets
        // the image holder.
        if (2 == demoModel.getCircleOFriend().getType()){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Adds the header row, so an empty datas list still yields one item.
        return datas.size()+HEAD_VIEW_SIZE;
    }

    //头部View个数
    public static final int HEAD_VIEW_SIZE = 1;
    //头部View类型
    private static final int TYPE_HEAD = 0;


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
            holder = new HeaderViewHolder(view);
        }else {
            // Both post types inflate the same item layout; the holder subclass decides which body
            // goes into its ViewStub.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_minecircle_item, parent,
                    false);
            if (viewType == 1){
                holder = new MineImageViewHolder(view);
            }else if (viewType == 2){
                holder = new MineVideoViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD){
            HeaderViewHolder headerViewHolder = null;
            headerViewHolder = (HeaderViewHolder) holder;
            // A local file path; when empty, the bundled default background drawable is shown.
            String localurl = UserExt.Companion.getINSTANCE().getFriendCircleBackImg();
            if (TextUtils.isEmpty(localurl)) {
                GlideUtils.loadImageDrawable(context, R.drawable.img_bg_friend_circle,headerViewHolder.backimage);
            } else {
                GlideUtils.loadLocalPath(context, localurl,headerViewHolder.backimage);
            }
            // Same fallback rule as the background: an empty face URL shows the default avatar.
            if (TextUtils.isEmpty(UserExt.Companion.getINSTANCE().getFaceUrl())){
                GlideUtils.loadImageDrawable(context, R.drawable.img_default_header,headerViewHolder.headiamge);
            }else {
                GlideUtils.loadLocalPath(context, UserExt.Companion.getINSTANCE().getFaceUrl(),headerViewHolder.headiamge);
            }
            headerViewHolder.headiamge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/find/MineFriendCircleActivity").navigation();
                }
            });
            headerViewHolder.backimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickHeadImage.clickHeadImage();
                }
            });
            // With messagenum 3 the banner reads "您有3条新消息" and becomes tappable.
            if (messagenum>0){
                headerViewHolder.nummessage.setText("您有"+messagenum+"条新消息");
                headerViewHolder.nummessage.setVisibility(View.VISIBLE);
                headerViewHolder.nummessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result comes back to the host Activity's onActivityResult under
                        // request code 272.
                        context.startActivityForResult(new Intent(context, NewFriendCircleMessageActivity.class),
                                272);
                    }
                });
            }else {
                headerViewHolder.nummessage.setVisibility(View.GONE);
                headerViewHolder.nummessage.setText("0");
            }
            return;
        }
        // Index into datas, carried in every event this row posts so the subscriber can find the
        // post.
        final int circlePosition = position - 1;
        MineCircleViewHolder viewHolder = (MineCircleViewHolder) holder;
        final ResGetCircleFriend ResGetcircleFriend = datas.get(circlePosition);
        ResGetCircleFriend.CircleOFriendBean circleOFriend = ResGetcircleFriend.getCircleOFriend();
        // Captured as a final local so the click listeners below can use it.
        final String circleId = circleOFriend.getId();

        viewHolder.nameTv.setText(circleOFriend.getNickName());
        if (TextUtils.isEmpty(circleOFriend.getUserFace())) {
            GlideUtils.loadImageDrawable(context, R.drawable.img_default_header,viewHolder.headIv);
        }else {
            GlideUtils.loadUrl(context, circleOFriend.getUserFace(),viewHolder.headIv);
        }
        viewHolder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(circleOFriend.getUserFace())) {
                    ARouter.getInstance().build("/chat/ui/FriendProfileActivity").withString("userId", circleOFriend.getUserId()).navigation();
                }else {
                    ARouter.getInstance().build("/chat/ui/FriendProfileActivity").withString("userId", circleOFriend.getUserId()).navigation();
                }
            }
        });

        // The text view is hidden when there is no text; otherwise the text is passed through
        // UrlUtils.formatUrlString first.
        viewHolder.contentTv.setVisibility(TextUtils.isEmpty(circleOFriend.getWords()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(circleOFriend.getWords())){
            viewHolder.contentTv.setText(UrlUtils.formatUrlString(circleOFriend.getWords()));
        }
        // Formatting is done by a static helper on the bean, from the raw create time.
        viewHolder.timeTv.setText(""+ResGetCircleFriend.CircleOFriendBean.getTimeFormatText(circleOFriend.getCreateTime()));

        boolean hasFavort = ResGetcircleFriend.hasFavort();
        boolean hasComment = ResGetcircleFriend.hasComment();

        // The delete button is shown only when the current user's id equals the post owner's id.
        if (UserExt.Companion.getINSTANCE().getUserId().equals(ResGetcircleFriend.getCircleOFriend().getUserId())) {
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
        }else {
            viewHolder.deleteBtn.setVisibility(View.GONE);
        }
        // The listener is set on every row, but the button is only reachable when it is visible.
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts code 1 with this row's datas index and post id; any removal is left to the
                // EventBus subscriber.
                EventBus.getDefault().post(new MineFriendCircleEvent(1, circlePosition, circleId));
            }
        });


        // The whole like/comment area is hidden when the post has neither likes nor comments.
        if (!hasFavort && !hasComment) {
            viewHolder.digCommentBody.setVisibility(View.GONE);
        } else {//有赞或者评论
            if (hasFavort) {//显示点赞
                //设置点赞用户列表数据
                viewHolder.praiseListView.setDatas(ResGetcircleFriend.getFriendsFabulous());
                viewHolder.praiseListView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.praiseListView.setVisibility(View.GONE);
            }

            if (hasComment) {//显示评论
                //评论列表
                viewHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        //评论的操作
                        ResGetCircleFriend.FriendsCommentListBean commentBean = ResGetcircleFriend.getFriendsCommentList().get(commentPosition);
                        // Tapping your own comment only writes a log line. Tapping anyone else's
                        // posts a code 3 REPLY event with that commenter's id and name as the
                        // reply target.
                        if (UserExt.Companion.getINSTANCE().getUserId().equals(commentBean.getUId())) {//自己的评论只记录日志
                            LogUtils.Companion.d("setOnItemClickListener", "uid 相同");
                        } else {
                            //回复评论
                            EventBus.getDefault().post(new MineFriendCircleEvent(3,
                                    circlePosition,
                                    circleId, commentPosition,
                                    commentBean.getUId(),
                                    MineFriendCircleEvent.Type.REPLY, commentBean.getUname()));
                        }
                    }
                });
                // Comment data is handed to the list only when the list has entries.
                if (ResGetcircleFriend.getFriendsCommentList().size() > 0) {//设置评论数据
                    viewHolder.commentList.setDatas(ResGetcircleFriend.getFriendsCommentList());
                    viewHolder.commentList.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.commentList.setVisibility(View.GONE);
            }

            viewHolder.digCommentBody.setVisibility(View.VISIBLE);
        }

        // The divider between likes and comments appears only when both are present.
        viewHolder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

        final SnsPopupWindow snsPopupWindow = viewHolder.snsPopupWindow;
        // A non-empty favor id means the current user already liked this post. The first popup
        // item then reads "取消" instead of "赞", and PopupItemClickListener chooses like or unlike
        // from that title.
        final String curUserFavortId = ResGetcircleFriend.getCurUserFavortId(UserExt.Companion.getINSTANCE().getUserId());
        if (!TextUtils.isEmpty(curUserFavortId)) {//当前用户已赞，显示取消
            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
        }
        // Refreshes the popup after its first item's title has changed.
        snsPopupWindow.update();
        // A new listener is made on every bind, so it holds this row's index and favor id.
        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, ResGetcircleFriend, curUserFavortId));

        //点击弹出菜单
        viewHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsPopupWindow.showPopupWindow(v);
            }
        });
        //隐藏链接提示
        viewHolder.urlTipTv.setVisibility(View.GONE);
        // viewType is the value the holder subclass passed to its base constructor: 1 for images,
        // 2 for video.
        switch (viewHolder.viewType) {
            case 1://带图片
                if (holder instanceof MineImageViewHolder) {
                    // Content shorter than 5 characters, or missing or empty, is treated as having
                    // no images.
                    if (circleOFriend.getContentData()==null || circleOFriend.getContentData().equals("") || circleOFriend.getContentData().length()<5){
                        ((MineImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                    }else {
                        // Image URLs are joined by ";", e.g. "a.jpg;b.jpg" gives a two-image grid.
                        final List<String> photos = Arrays.asList(circleOFriend.getContentData().split(";"));

                        if (photos != null && photos.size() > 0) {
                            MineImageViewHolder imageViewHolder = (MineImageViewHolder) holder;
                            imageViewHolder.multiImageView.setVisibility(View.VISIBLE);
                            imageViewHolder.multiImageView.setList(photos);
                            imageViewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {//查看大图
                                    // The pager gets the whole photo list, the tapped index and
                                    // the tapped view's measured size.
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                                }
                            });
                        } else {
                            ((MineImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                        }
                    }

                }
                break;
            case 2://带视频
                // Content is expected as "video;cover", e.g. "v.mp4;c.jpg".
                if (holder instanceof MineVideoViewHolder) {
                    //内容格式：视频地址;封面地址
                    ((MineVideoViewHolder) holder).videoView.setVideoUrl(null);
                    ((MineVideoViewHolder) holder).videoView.setVideoImgUrl(null);
                    // Both URLs are cleared first, so a recycled holder never keeps the previous
                    // post's video. With a ";" and exactly two parts, part 2 becomes the cover,
                    // and part 1 becomes the video only if it contains "mp4". Any other part count
                    // leaves both cleared. Without a ";", the whole string is the video URL and
                    // there is no cover.
                    if (circleOFriend.getContentData().contains(";")){
                        List<String>  photos = Arrays.asList(circleOFriend.getContentData().split(";"));
                        if (photos.size()==2){
                            if (photos.get(0).contains("mp4")){
                                ((MineVideoViewHolder) holder).videoView.setVideoUrl(photos.get(0));
                            }
                            ((MineVideoViewHolder) holder).videoView.setVideoImgUrl(photos.get(1));
                        }
                    }else {
                        ((MineVideoViewHolder) holder).videoView.setVideoUrl(circleOFriend.getContentData());
                    }
                    MineVideoViewHolder videoViewHolder = (MineVideoViewHolder) holder;
                    // Receives the adapter position, which includes the header offset, not the
                    // datas index.
                    videoViewHolder.videoView.setPostion(position);
                    videoViewHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int playPostion) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * Looks up the avatar, background and banner views once; onBindViewHolder fills them for the
     * single header row.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {


        private ImageView headiamge;
        private ImageView backimage;
        private TextView nummessage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headiamge = itemView.findViewById(R.id.iv_head_circle_user_friend);
            backimage = itemView.findViewById(R.id.iv_head_circle_back_image);
            nummessage = itemView.findViewById(R.id.tv_friendcircle_messagenum);

        }


    }
    public interface onClickHeadImage {
        void clickHeadImage();
    }

    /**
     * 赞/取消赞 评论点击监听
     */
    class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private int mCirclePosition;
        private ResGetCircleFriend mResGetcircleFriend;
        private String mFavorId;
        /**
         * Time of the last accepted like/unlike tap, in milliseconds; 0 lets the first tap
         * through.
         */
        private long mLasttime = 0;
        private String circleId;


        public PopupItemClickListener(int circleposition, ResGetCircleFriend ResGetcircleFriend, String favorId) {
            mFavorId = favorId;
            mCirclePosition = circleposition;
            mResGetcircleFriend = ResGetcircleFriend;
            circleId = ResGetcircleFriend.getCircleOFriend().getId();
        }


        @Override
        public void onItemClick(ActionItem actionitem, int pos) {
            // Popup slot 0 is like/unlike, slot 1 is comment; any other slot does nothing.
            switch (pos) {
                case 0://点赞/取消赞
                    // A second tap within 700 ms of the last accepted one is dropped, e.g. taps at
                    // t=1000 and t=1500 post only one event.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    //点赞
                    if ("赞".equals(actionitem.mTitle.toString())) {
                        EventBus.getDefault().post(new MineFriendCircleEvent(2,
                                mCirclePosition,
                                circleId, true));
                    } else {//取消点赞
                        EventBus.getDefault().post(new MineFriendCircleEvent(2,
                                mCirclePosition,
                                circleId, false));
                    }
                    break;
                case 1://发表评论
                    // Posts a code 3 PUBLIC event with no target user, unlike the REPLY event
                    // posted from a comment tap.
                    EventBus.getDefault().post(new MineFriendCircleEvent(3,
                            mCirclePosition,
                            circleId, MineFriendCircleEvent.Type.PUBLIC));
                    break;
            }
        }


    }
}
