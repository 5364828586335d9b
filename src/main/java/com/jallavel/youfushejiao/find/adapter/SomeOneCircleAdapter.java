/*
 * Feeds a RecyclerView with one user's circle posts and puts a single header row (cover image and
 * avatar) at adapter position 0, so every post row sits one lower and post index = position − 1.
 * getItemViewType picks header (0), image row (1) or video row (2) from the post's type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills in name, text, time, the
 * praise and comment lists and the media. Clicks never change the data here: the delete button,
 * comment taps, the praise/comment/report popup and the report button each post a
 * SomeFriendCircleEvent on the default EventBus with the post index and id, and leave the work to
 * its subscribers.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallavel.common.UserExt;
import com.jallavel.common.utils.GlideUtils;
import com.jallavel.common.utils.LogUtils;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.http.model.ActionItem;
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend;
import com.jallavel.youfushejiao.find.mvp.SomeFriendCircleEvent;
import com.jallavel.youfushejiao.find.ui.friend.ImagePagerActivity;
import com.jallavel.youfushejiao.find.ui.friend.SomeOneFriendCircleActivity;
import com.jallavel.youfushejiao.find.utils.UrlUtils;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;
import com.jallavel.youfushejiao.find.weight.CommentListView;
import com.jallavel.youfushejiao.find.weight.MultiImageView;
import com.jallavel.youfushejiao.find.weight.SnsPopupWindow;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SomeOneCircleAdapter extends BaseRecycleViewAdapter<ResGetCircleFriend> {
    /**
     * Header view type; onCreateViewHolder also tests the literal 0, so the two values must stay
     * equal.
     */
    private static final int TYPE_HEAD = 0;
    private Context context;
    /**
     * Avatar path for the header row; null or empty falls back to the bundled default header
     * drawable.
     */
    private String faceurl;
    /**
     * Number of header rows ahead of the posts; getItemCount adds it, while getItemViewType and
     * onBindViewHolder subtract 1 by hand, so changing it means changing those offsets too.
     */
    public final static int HEAD_VIEW_SIZE = 1;

    public SomeOneCircleAdapter(Context context, String faceurl) {
        this.context = context;
        this.faceurl = faceurl;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever the data holds, so it exists even when datas is empty.
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            // Post rows are shifted by the header: adapter position 3 reads datas index 2.
            ResGetCircleFriend.CircleOFriendBean g =
                    datas.get((position - 1)).getCircleOFriend();
            LogUtils.Companion.d("onBindViewHolder", "position  " + (position - 1) + "   g   " + g.getType());
            // 2 = video, anything else = image
            if (2 != g.getType()) {
                // Every type other than 2, including unknown ones, is shown as an image row.
                return 1;
            }
            return 2;
        }
    }


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // View type 0 gets the header layout; types 1 and 2 share the item layout and differ only
        // in the holder class wrapped around it.
        if (0 == viewType) {
            View headerView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_circle_item, parent, false);
            if (1 == viewType) {
                return new ImageViewHolder(view);
            } else if (2 == viewType) {
                return new VideoViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The cover image comes from a static field on SomeOneFriendCircleActivity;
            // TextUtils.isEmpty treats null and "" alike, and both give the bundled background.
            if (TextUtils.isEmpty(SomeOneFriendCircleActivity.faceurls)) {
                GlideUtils.loadImageDrawable(context,
                        com.jallavel.youfushejiao.find.R.drawable.img_bg_friend_circle, headerHolder.backimage);
            } else {
                GlideUtils.loadLocalPath(context, SomeOneFriendCircleActivity.faceurls, headerHolder.backimage);
            }
            if (TextUtils.isEmpty(faceurl)) {
                GlideUtils.loadImageDrawable(context,
                        com.jallavel.youfushejiao.find.R.drawable.img_default_header, headerHolder.headiamge);
            } else {
                GlideUtils.loadLocalPath(context, faceurl, headerHolder.headiamge);
            }

        } else {
            // Data index of the post (adapter position minus the header); it is captured as final
            // so the click listeners below post this index rather than the adapter position.
            final int circlePosition = position - 1;
            final CircleViewHolder circleHolder = (CircleViewHolder) holder;
            final ResGetCircleFriend ResGetcircleFriend = datas.get(circlePosition);
            final ResGetCircleFriend.CircleOFriendBean circleOFriend = ResGetcircleFriend.getCircleOFriend();
            final String circleId = circleOFriend.getId();

            circleHolder.nameTv.setText(circleOFriend.getNickName());
            GlideUtils.loadUrl(context, circleOFriend.getUserFace(), circleHolder.headIv);

            // Visibility is set on every bind because holders are recycled; the text is only
            // replaced when present, so a hidden view may still hold an earlier post's text.
            circleHolder.contentTv.setVisibility(TextUtils.isEmpty(circleOFriend.getWords()) ? View.GONE : View.VISIBLE);
            //这里设置文本内容
            if (!TextUtils.isEmpty(circleOFriend.getWords())) {
                circleHolder.contentTv.setText(UrlUtils.formatUrlString(circleOFriend.getWords()));
            }
            // Appending "" turns whatever getTimeFormatText returns into a String for setText.
            circleHolder.timeTv.setText(ResGetCircleFriend.CircleOFriendBean.getTimeFormatText(circleOFriend.getCreateTime()) + "");
            boolean isPraise = ResGetcircleFriend.hasFavort();
            boolean isComment = ResGetcircleFriend.hasComment();
            // Only the author sees the delete button: the current user's id is compared with the
            // post's user id, and equals is called on the current id, so that id must not be null.
            if (UserExt.Companion.getINSTANCE().getUserId().equals(ResGetcircleFriend.getCircleOFriend().getUserId())) {
                circleHolder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                circleHolder.deleteBtn.setVisibility(View.GONE);
            }
            // 删除
            circleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Event code 1 carries the data index and post id; the listener is replaced on
                    // each bind, so a recycled holder always posts for the post it now shows.
                    EventBus.getDefault().post(
                            new SomeFriendCircleEvent(1, circlePosition, circleId));
                }
            });
            //这里设置点赞列表
            if (isPraise || isComment) {
                // The outer comment body is shown when at least one of the praise and comment
                // lists exists; each inner list is then shown or hidden on its own.
                if (isPraise) {
                    circleHolder.praiseListView.setDatas(ResGetcircleFriend.getFriendsFabulous());
                    circleHolder.praiseListView.setVisibility(View.VISIBLE);
                } else {
                    circleHolder.praiseListView.setVisibility(View.GONE);
                }
                //评论列表
                if (isComment) {

                    // A tapped comment is looked up by index in this post's comment list; a tap on
                    // the current user's own comment only logs, and any other tap posts code 3
                    // with REPLY plus the commenter's id and name.
                    circleHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            ResGetCircleFriend.FriendsCommentListBean dd = ResGetcircleFriend.getFriendsCommentList().get(commentPosition);
                            if (UserExt.Companion.getINSTANCE().getUserId().equals(dd.getUId())) {
                                LogUtils.Companion.d("setOnItemClickListener", "uid 相同");
                            } else {
                                EventBus.getDefault().post(new SomeFriendCircleEvent(3, circlePosition,
                                        circleId, commentPosition, dd.getUId(), SomeFriendCircleEvent.Type.REPLY, dd.getUname()));
                            }
                        }
                    });
                    // Data and visibility are set only for a non-empty list; hasComment being true
                    // does not by itself make the list visible.
                    if (ResGetcircleFriend.getFriendsCommentList().size() > 0) {
                        circleHolder.commentList.setDatas(ResGetcircleFriend.getFriendsCommentList());
                        circleHolder.commentList.setVisibility(View.VISIBLE);
                    }
                } else {
                    circleHolder.commentList.setVisibility(View.GONE);
                }
                circleHolder.digCommentBody.setVisibility(View.VISIBLE);
            } else {
                circleHolder.digCommentBody.setVisibility(View.GONE);
            }

            //判断底部线是否显示
            circleHolder.digLine.setVisibility((isPraise && isComment) ? View.VISIBLE : View.GONE);

            //设置"赞"和"评论"
            final SnsPopupWindow snsPopupWindow = circleHolder.snsPopupWindow;
            // A non-empty favor id means the current user already praised this post, so the first
            // popup item is titled "取消" instead of "赞"; PopupItemClickListener later reads this
            // title to choose between praise and cancel.
            final String curUserFavortId = ResGetcircleFriend.getCurUserFavortId(UserExt.Companion.getINSTANCE().getUserId());
            if (!TextUtils.isEmpty(curUserFavortId)) {//如果当前用户已赞 则显示"取消"
                snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
            } else {//显示"赞"
                snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
            }
            snsPopupWindow.update();
            // A fresh listener on each bind carries this post's index and favor id; its 700 ms
            // throttle timestamp lives in that listener, so rebinding starts it over.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, ResGetcircleFriend, curUserFavortId));
            circleHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snsPopupWindow.showPopupWindow(v);
                }
            });

            circleHolder.urlTipTv.setVisibility(View.GONE);

            // The switch reads the holder's own viewType field; the instanceof checks guard the
            // casts, so a mismatched holder is left untouched.
            switch (circleHolder.viewType) {
                case 1:
                    if (circleHolder instanceof ImageViewHolder) {
                        // image
                        if (circleOFriend.getContentData() != null && !circleOFriend.getContentData().equals("") && circleOFriend.getContentData().length() >= 5) {
                            // contentData is a ';'-separated list of image URLs, and values
                            // shorter than 5 characters count as none; for example "a.jpg;b.jpg"
                            // splits into two photos.
                            List<String> datas = Arrays.asList(circleOFriend.getContentData().split(";"));
                            final List<String> photos = datas;
                            // Arrays.asList never returns null; the size is 0 only when the text
                            // is all separators, e.g. ";;;;;", which hides the grid.
                            if (photos != null && photos.size() > 0) {
                                ((ImageViewHolder) circleHolder).multiImageView.setVisibility(View.VISIBLE);
                                ((ImageViewHolder) circleHolder).multiImageView.setList(photos);
                                ((ImageViewHolder) circleHolder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The tapped thumbnail's measured size goes to the pager
                                        // together with the full photo list and the tapped index.
                                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                        ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                                    }
                                });
                            } else {
                                ((ImageViewHolder) circleHolder).multiImageView.setVisibility(View.GONE);
                            }
                        } else {
                            ((ImageViewHolder) circleHolder).multiImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    if (circleHolder instanceof VideoViewHolder) {
                        // A ';' means "video;cover": with exactly two parts the first becomes the
                        // video URL only if it contains "mp4", and the second is always the cover,
                        // e.g. "clip.mp4;c.jpg". Without ';' the whole string is the video URL.
                        if (circleOFriend.getContentData().contains(";")) {
                            List<String> list = Arrays.asList(circleOFriend.getContentData().split(";"));
                            if (list.size() == 2) {
                                if (list.get(0).contains("mp4")) {
                                    ((VideoViewHolder) circleHolder).videoView.setVideoUrl(list.get(0));
                                }
                                ((VideoViewHolder) circleHolder).videoView.setVideoImgUrl(list.get(1));
                            }
                        } else {
                            ((VideoViewHolder) circleHolder).videoView.setVideoUrl(circleOFriend.getContentData());
                        }

                        ((VideoViewHolder) circleHolder).videoView.setPostion(position);
                        ((VideoViewHolder) circleHolder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                            @Override
                            public void onPlayClick(int position) {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

            // The report button posts code 4 with index 0 and the author's user id in the id slot,
            // whereas the popup's report item sends the post index and post id.
            circleHolder.tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SomeFriendCircleEvent(4,
                            0, circleOFriend.getUserId(), SomeFriendCircleEvent.Type.PUBLIC));
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One header row is always added, so an empty list still shows the header.
        return datas.size() + HEAD_VIEW_SIZE;
    }

    /**
     * 弹出"赞"和"评论"菜单列表项的点击监听
     */
    class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        /**
         * Time of the last accepted praise click; the starting 0 lets the first click through.
         */
        private long mLasttime = 0;
        private String mFavorId;
        private int mCirclePosition;
        private ResGetCircleFriend mResGetcircleFriend;
        /**
         * Read once here, so getCircleOFriend must be non-null when the listener is built.
         */
        private String circleId;

        public PopupItemClickListener(int mCirclePosition, ResGetCircleFriend ResGetcircleFriend,
                                      String favorId) {
            this.mFavorId = favorId;
            this.mCirclePosition = mCirclePosition;
            this.mResGetcircleFriend = ResGetcircleFriend;
            circleId = ResGetcircleFriend.getCircleOFriend().getId();
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            // position is the popup item index: 0 is praise or cancel, 1 is comment, 2 is report,
            // and anything else is ignored.
            switch (position) {
                case 0: // 赞
                    // Praise clicks within 700 ms of the last accepted one are dropped: taps at t,
                    // t+500 and t+800 send only the first and third, since the stamp moves only on
                    // accepted taps.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    // The choice rests on the title set in onBindViewHolder: "赞" sends true, and
                    // any other title, such as "取消", sends false.
                    if ("赞".equals(actionitem.mTitle.toString())) {//赞
                        EventBus.getDefault().post(new SomeFriendCircleEvent(2, mCirclePosition, circleId, true));
                    } else {//  取消点赞
                        EventBus.getDefault().post(new SomeFriendCircleEvent(2, mCirclePosition, circleId, false));
                    }
                    break;
                case 1: // 评论
                    // Top-level comment: code 3 with PUBLIC and no target user, unlike the REPLY
                    // event sent from a comment tap.
                    EventBus.getDefault().post(
                            new SomeFriendCircleEvent(3, mCirclePosition,
                                    circleId, SomeFriendCircleEvent.Type.PUBLIC));
                    break;
                case 2://举报
                    // Report from the popup sends the post index and post id, unlike the tvReport
                    // button.
                    EventBus.getDefault().post(new SomeFriendCircleEvent(4,
                            mCirclePosition, circleId, SomeFriendCircleEvent.Type.PUBLIC));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the avatar and background image views, looked up by id in the head_circle layout.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView headiamge;
        private ImageView backimage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headiamge = (ImageView) itemView.findViewById(com.jallavel.youfushejiao.find.R.id.iv_head_circle_user_friend);
            backimage = (ImageView) itemView.findViewById(com.jallavel.youfushejiao.find.R.id.iv_head_circle_back_image);
        }
    }

    public interface onClickHeadImage {
        void clickHeadImage();
    }

}
