/*
 * Feeds a RecyclerView with circle posts and no header row, so adapter position and datas index
 * are the same and getItemCount is the list size. getItemViewType maps each post to an image row
 * (1) or a video row (2) by its type, and onCreateViewHolder wraps the shared item layout in the
 * matching holder. onBindViewHolder fills in author, text, time, the praise and comment lists and
 * the media. Clicks never change the data directly: delete, comment taps, the
 * praise/comment/report popup and the report button each post a SomeFriendCircleEvent on the
 * default EventBus with the post index and id.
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
import com.jallavel.youfushejiao.find.utils.UrlUtils;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;
import com.jallavel.youfushejiao.find.weight.CommentListView;
import com.jallavel.youfushejiao.find.weight.MultiImageView;
import com.jallavel.youfushejiao.find.weight.SnsPopupWindow;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SomeOneCircleDetailsAdapter extends BaseRecycleViewAdapter<ResGetCircleFriend> {
    /**
     * Header view type; getItemViewType here returns only 1 or 2, so the header branch of
     * onCreateViewHolder is not reached through it.
     */
    private static final int TYPE_HEAD = 0;
    private Context context;
    public final static int HEAD_VIEW_SIZE = 1;

    public SomeOneCircleDetailsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // No header offset: position 0 reads the first post in datas.
        ResGetCircleFriend.CircleOFriendBean g =
                datas.get(position).getCircleOFriend();
        LogUtils.Companion.d("onBindViewHolder", "position  " + (position - 1) + "   g   " + g.getType());
        // 2 = video, anything else = image
        if (2 != g.getType()) {
            // Any type other than 2, unknown values included, becomes an image row.
            return 1;
        }
        return 2;
    }


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Type 0 inflates the header layout; types 1 and 2 share the item layout and differ only
        // in holder class.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // With no header the data index equals the adapter position; it is captured as final
            // for the listeners below, which send it in every event.
            final int circlePosition = position;
            final CircleViewHolder circleHolder = (CircleViewHolder) holder;
            final ResGetCircleFriend ResGetcircleFriend = datas.get(circlePosition);
            final ResGetCircleFriend.CircleOFriendBean circleOFriend = ResGetcircleFriend.getCircleOFriend();
            final String circleId = circleOFriend.getId();

            circleHolder.nameTv.setText(circleOFriend.getNickName());
            GlideUtils.loadUrl(context, circleOFriend.getUserFace(), circleHolder.headIv);

            // Set on every bind because holders are recycled; text is only replaced when present,
            // so a hidden view can keep an earlier post's text.
            circleHolder.contentTv.setVisibility(TextUtils.isEmpty(circleOFriend.getWords()) ? View.GONE : View.VISIBLE);
            //这里设置文本内容
            if (!TextUtils.isEmpty(circleOFriend.getWords())) {
                circleHolder.contentTv.setText(UrlUtils.formatUrlString(circleOFriend.getWords()));
            }
            // Appending "" turns the formatted time into a String for setText.
            circleHolder.timeTv.setText(ResGetCircleFriend.CircleOFriendBean.getTimeFormatText(circleOFriend.getCreateTime()) + "");
            boolean isPraise = ResGetcircleFriend.hasFavort();
            boolean isComment = ResGetcircleFriend.hasComment();
            // The delete button appears only when the current user's id equals the post's user id;
            // equals is called on the current id, which therefore must not be null.
            if (UserExt.Companion.getINSTANCE().getUserId().equals(ResGetcircleFriend.getCircleOFriend().getUserId())) {
                circleHolder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                circleHolder.deleteBtn.setVisibility(View.GONE);
            }
            // 删除
            circleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Event code 1 with data index and post id; rebinding replaces the listener,
                    // so a recycled row posts for its current post.
                    EventBus.getDefault().post(
                            new SomeFriendCircleEvent(1, circlePosition, circleId));
                }
            });
            //这里设置点赞列表
            if (isPraise || isComment) {
                // The comment body shows when praise or comments exist, and each inner list is
                // toggled separately.
                if (isPraise) {
                    circleHolder.praiseListView.setDatas(ResGetcircleFriend.getFriendsFabulous());
                    circleHolder.praiseListView.setVisibility(View.VISIBLE);
                } else {
                    circleHolder.praiseListView.setVisibility(View.GONE);
                }
                //评论列表
                if (isComment) {

                    // The parameter position here is the tapped comment's index and shadows the
                    // row's position; the event sends circlePosition as the post index and this
                    // value as the comment index. Own comments only log, and others post code 3
                    // with REPLY and the commenter's id and name.
                    circleHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ResGetCircleFriend.FriendsCommentListBean dd = ResGetcircleFriend.getFriendsCommentList().get(position);
                            if (UserExt.Companion.getINSTANCE().getUserId().equals(dd.getUId())) {
                                LogUtils.Companion.d("setOnItemClickListener", "uid 相同");
                            } else {
                                EventBus.getDefault().post(new SomeFriendCircleEvent(3, circlePosition,
                                        circleId, position, dd.getUId(), SomeFriendCircleEvent.Type.REPLY, dd.getUname()));
                            }
                        }
                    });
                    // An empty comment list skips both setDatas and making the list visible.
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
            // A non-empty favor id marks a post the current user already praised, so the first
            // popup item reads "取消", otherwise "赞"; the popup listener decides from that title.
            final String curUserFavortId = ResGetcircleFriend.getCurUserFavortId(UserExt.Companion.getINSTANCE().getUserId());
            if (!TextUtils.isEmpty(curUserFavortId)) {//如果当前用户已赞 则显示"取消"
                snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
            } else {//显示"赞"
                snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
            }
            snsPopupWindow.update();
            // A new listener on each bind carries this row's index and favor id and starts its own
            // 700 ms throttle.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, ResGetcircleFriend, curUserFavortId));
            circleHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snsPopupWindow.showPopupWindow(v);
                }
            });

                circleHolder.urlTipTv.setVisibility(View.GONE);

            // Dispatch uses the holder's viewType field, and the instanceof checks guard each
            // cast.
            switch (circleHolder.viewType) {
                case 1:
                    if (circleHolder instanceof ImageViewHolder) {
                        // image
                        if (circleOFriend.getContentData() != null && !circleOFriend.getContentData().equals("") && circleOFriend.getContentData().length() >= 5) {
                            // Image URLs are ';'-separated and text under 5 characters counts as
                            // none: "a.jpg;b.jpg" gives two photos.
                            List<String> datas = Arrays.asList(circleOFriend.getContentData().split(";"));
                            final List<String> photos = datas;
                            // The list is never null; only all-separator text such as ";;;;;"
                            // yields size 0 and hides the grid.
                            if (photos != null && photos.size() > 0) {
                                ((ImageViewHolder) circleHolder).multiImageView.setVisibility(View.VISIBLE);
                                ((ImageViewHolder) circleHolder).multiImageView.setList(photos);
                                ((ImageViewHolder) circleHolder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The pager gets the full photo list, the tapped index and
                                        // the measured size of the tapped thumbnail.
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
                        ((VideoViewHolder) circleHolder).videoView.setVideoUrl(null);
                        ((VideoViewHolder) circleHolder).videoView.setVideoImgUrl(null);
                        // Both URLs were cleared just above, so a holder recycled from another
                        // video post keeps neither its old video nor its old cover when parsing
                        // leaves one unset.
                        if (circleOFriend.getContentData().contains(";")) {
                            List<String> list = Arrays.asList(circleOFriend.getContentData().split(";"));
                            // split drops trailing empty parts, so "v.mp4;" yields one part.
                            // Counts other than 2 leave both URLs cleared.
                            if (list.size() == 2) {
                                // Only a first part containing "mp4" becomes the video URL, while
                                // the second part is always the cover: "clip.mp4;c.jpg" sets both,
                                // and "clip.mov;c.jpg" sets only the cover.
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

            // INVISIBLE hides the report button but keeps its space in the layout; the listener
            // below stays attached.
            circleHolder.tvReport.setVisibility(View.INVISIBLE);
            circleHolder.tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SomeFriendCircleEvent(4,
                            0, circleOFriend.getUserId(), SomeFriendCircleEvent.Type.PUBLIC));
                }
            });
    }


    @Override
    public int getItemCount() {
        // No header row is counted, so an empty list shows nothing.
        return datas.size();
    }

    /**
     * 弹出"赞"和"评论"菜单列表项的点击监听
     */
    class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        /**
         * Timestamp of the last accepted praise click; starting at 0 lets the first one through.
         */
        private long mLasttime = 0;
        private String mFavorId;
        private int mCirclePosition;
        private ResGetCircleFriend mResGetcircleFriend;
        private String circleId;

        public PopupItemClickListener(int mCirclePosition, ResGetCircleFriend ResGetcircleFriend,
                                      String favorId) {
            this.mFavorId = favorId;
            this.mCirclePosition = mCirclePosition;
            this.mResGetcircleFriend = ResGetcircleFriend;
            // Read once at construction, so the post's circle bean must be non-null here.
            circleId = ResGetcircleFriend.getCircleOFriend().getId();
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            // position is the popup item index: 0 praise or cancel, 1 comment, 2 report; other
            // values do nothing.
            switch (position) {
                case 0: // 赞
                    // Praise taps closer than 700 ms to the last accepted one are ignored: taps at
                    // t, t+300 and t+900 send the first and third.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    // "赞" on the first item sends true; any other title, such as "取消", sends
                    // false.
                    if ("赞".equals(actionitem.mTitle.toString())) {//赞
                        EventBus.getDefault().post(new SomeFriendCircleEvent(2, mCirclePosition, circleId, true));
                    } else {//  取消点赞
                        EventBus.getDefault().post(new SomeFriendCircleEvent(2, mCirclePosition, circleId, false));
                    }
                    break;
                case 1: // 评论
                    // Code 3 with PUBLIC marks a top-level comment on the post, with no reply
                    // target.
                    EventBus.getDefault().post(
                            new SomeFriendCircleEvent(3, mCirclePosition,
                                    circleId, SomeFriendCircleEvent.Type.PUBLIC));
                    break;
                case 2://举报
                    // Popup report sends code 4 with the post index and post id.
                    EventBus.getDefault().post(new SomeFriendCircleEvent(4,
                            mCirclePosition, circleId, SomeFriendCircleEvent.Type.PUBLIC));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the avatar and background image views by id in the head_circle layout.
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
