/*
 * Binds public square posts to a RecyclerView. Each row shows the author's avatar, name, relative
 * time and text, then either an image grid (type 1) or a video view (type 2), plus like and
 * comment counts. The current user's id is read from the userInfo JSON in shared preferences and
 * compared with each post's fromAccount. That comparison decides whether the delete button shows
 * and whether tapping the avatar navigates. Like taps post an encrypted request, and a successful
 * response updates the shared bean and refreshes the list. Row and delete taps go to listeners the
 * host registers through the two setters.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.bean.PlazaBean;
import com.jallavel.youfushejiao.find.ui.friend.ImagePagerActivity;
import com.jallavel.youfushejiao.find.weight.CircleVideoView;
import com.jallavel.youfushejiao.find.weight.MultiImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlazaAdapter extends RecyclerView.Adapter<PlazaAdapter.ViewHolder> {

    private Activity mActivity;
    private List<PlazaBean.DataBean> mDataBeans;
    /**
     * Both listeners are called from click handlers set in onBindViewHolder without a null check,
     * so the host must set them before rows can be tapped.
     */
    private ItemClickListener mItemClickListener;
    private DeleteItemClickListener mDeteleItemClickListener;

    public PlazaAdapter(Activity activity, List<PlazaBean.DataBean> dataBeans) {
        mActivity = activity;
        mDataBeans = dataBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plaza, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlazaBean.DataBean dataBean = mDataBeans.get(position);
        GlideUtils.loadLocalPath(mActivity, dataBean.getFromAccountFace(), holder.imgItemPlazaIcon, R.drawable.img_default_header);
        holder.imgItemPlazaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The avatar only navigates for other users: the post's fromAccount is
                    // compared with the stored userId, and a parse failure just logs and does
                    // nothing.
                    if (!dataBean.getFromAccount().equals(new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId")))
                        topProfileActivity(dataBean.getFromAccount(), dataBean.getFromAccountName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.tvItemPlazaNickname.setText(dataBean.getFromAccountName());
        // createTime is in seconds. Multiplying by the long literal converts it to milliseconds in
        // long arithmetic, e.g. 90 becomes 90000, before the relative-time text is built.
        holder.tvItemPlazaTime.setText(TimeUtils.getFriendlyTimeSpanByNow(dataBean.getCreateTime()*1000L));
        holder.tvItemPlazaContent.setText(dataBean.getWords());
        // Type 1 shows the image grid and type 2 the video view; any other type changes neither
        // view's visibility.
        if (dataBean.getType() == 1) {
            holder.circleVideoView.setVisibility(View.GONE);
            if (StringUtils.isEmpty(dataBean.getContentData())) {
                holder.gvItemPlazaPic.setVisibility(View.GONE);
            } else {
                holder.gvItemPlazaPic.setVisibility(View.VISIBLE);
                // contentData holds image URLs separated by ';', e.g. "a.jpg;b.jpg" gives two grid
                // cells. The same list goes to the pager, so tapping the second cell opens it at
                // index 1.
                List<String> picList = Arrays.asList(dataBean.getContentData().split(";"));
                holder.gvItemPlazaPic.setList(picList);
                holder.gvItemPlazaPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // This position is the tapped image's index, not the row's. The tapped
                        // view's measured size is passed along to the pager.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(mActivity, picList, position,
                                imageSize);
                    }
                });
            }
        } else if (dataBean.getType() == 2) {
            holder.gvItemPlazaPic.setVisibility(View.GONE);
            holder.circleVideoView.setVisibility(View.VISIBLE);
            // With a ';', contentData is read as video URL then cover image: "v.mp4;c.jpg" sets
            // both, and a first part without "mp4" sets only the cover. A value that does not
            // split into exactly two parts sets neither, including "v.mp4;", because split drops
            // the trailing empty part. Without a ';', the whole string is the video URL.
            if (dataBean.getContentData().contains(";")) {
                List<String> list = Arrays.asList(dataBean.getContentData().split(";"));
                if (list.size()==2){
                    if (list.get(0).contains("mp4")){
                        holder.circleVideoView.setVideoUrl(list.get(0));
                    }
                    holder.circleVideoView.setVideoImgUrl(list.get(1));
                }
            } else {
                holder.circleVideoView.setVideoUrl(dataBean.getContentData());
            }

            holder.circleVideoView.setPostion(position);
            holder.circleVideoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                @Override
                public void onPlayClick(int position) {

                }
            });
        }
        // myfabulousNum 1 means the current user has already liked the post; any other value shows
        // the unliked icon.
        if(dataBean.getMyfabulousNum() == 1){
            holder.imageViewZan.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.yidianzan));
        }else{
            holder.imageViewZan.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.dianzan));
        }
        holder.tvItemPlazaZan.setText(String.valueOf(dataBean.getFabulousNum()));
        holder.tvItemPlazaComment.setText(String.valueOf(dataBean.getCommentNum()));
        holder.llItemPlazaZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 1 cancels the like and 0 adds one; other values ignore the tap. Both
                // calls get the bean so their success handlers can update it directly.
                if(dataBean.getMyfabulousNum() == 1){
                    cancelZan(holder.imageViewZan, dataBean.getId(), dataBean);
                }else if(dataBean.getMyfabulousNum() == 0){
                    clickZan(holder.imageViewZan, dataBean.getId(), dataBean);

                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(position);
            }
        });

        try {
            // The delete button shows only on the current user's own posts. INVISIBLE rather than
            // GONE keeps its space in the layout on other rows. If userInfo cannot be parsed, the
            // button's visibility is left as it was.
            String acountId = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId");
            if (acountId.equals(mDataBeans.get(position).getFromAccount())) {
                holder.imageViewDelete.setVisibility(View.VISIBLE);
                holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeteleItemClickListener.onDeleteItemClick(position);
                    }
                });
            } else {
                holder.imageViewDelete.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    /**
     * Sends a like for contentId. The request JSON carries the current userId as fromAccount, type
     * 1 and the post id as mlv1Id, and it is AES-encrypted before posting. Any failure while
     * building or encrypting the payload returns before a request is sent.
     */
    private void clickZan(ImageView imageView, String contentId, PlazaBean.DataBean dataBean) {
        JSONObject jo = new JSONObject();
        String data = "";
        try {
            jo.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jo.put("type",  1);
            jo.put("mlv1Id", contentId);
            data = AESUtils.aesEncryptString(jo.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HttpUtils.getInstance().postJson(mActivity, true, "http://api.plaza.example:8080/SquareMessage/sendSquareFabulous", data, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "广场点赞："+data);
                // The progress dialog closes before the response check, so it goes away even when
                // the server reports failure; in that case the bean and icon stay unchanged.
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(data)) {
                    return;
                }
                // The bean is updated before notifyDataSetChanged so the rebind shows the new
                // count and icon, e.g. a post with 5 likes then shows 6.
                dataBean.setMyfabulousNum(1);
                dataBean.setFabulousNum(dataBean.getFabulousNum()+1);
                imageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                        R.drawable.yidianzan));
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Removes the current user's like using the same payload fields as clickZan, posted to the
     * delete address.
     */
    private void cancelZan(ImageView imageView, String contentId, PlazaBean.DataBean dataBean) {
        JSONObject jo = new JSONObject();
        String data = "";
        try {
            jo.put("fromAccount", new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo")).getString("userId"));
            jo.put("type",  1);
            jo.put("mlv1Id", contentId);
            data = AESUtils.aesEncryptString(jo.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.getInstance().postJson(mActivity, true, "http://api.plaza.example:8080/SquareMessage/delSquareFabulous", data, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i("LogUtil", "取消广场点赞："+data);
                ProgressDialogUtils.dismissProgress();
                if (!HttpUtils.isOk(data)) {
                    return;
                }
                // On success the like flag goes to 0 and the count drops by one, e.g. 6 becomes 5,
                // before the list refreshes.
                dataBean.setMyfabulousNum(0);
                dataBean.setFabulousNum(dataBean.getFabulousNum()-1);
                imageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
                        R.drawable.dianzan));
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Host callback for a tap on a whole row, given the position captured at bind time.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Host callback for the delete button, which only shows on the current user's posts.
     */
    public interface DeleteItemClickListener {
        void onDeleteItemClick(int pos);
    }

    /**
     * Caches the views of item_plaza once per inflated row so binding needs no further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgItemPlazaIcon;
        private TextView tvItemPlazaNickname;
        private TextView tvItemPlazaTime;
        private TextView tvItemPlazaContent;
        private MultiImageView gvItemPlazaPic;
        private TextView tvItemPlazaZan;
        private LinearLayout llItemPlazaZan;
        private TextView tvItemPlazaComment;
        private LinearLayout llItemPlazaComment;
        private ImageView imageViewZan;
        private ImageView imageViewComment;
        private ImageView imageViewDelete;
        private CircleVideoView circleVideoView;

        public ViewHolder(View itemView) {
            super(itemView);

            imgItemPlazaIcon = itemView.findViewById(R.id.img_item_plaza_icon);
            tvItemPlazaNickname = itemView.findViewById(R.id.tv_item_plaza_nickname);
            tvItemPlazaTime = itemView.findViewById(R.id.tv_item_plaza_time);
            tvItemPlazaContent = itemView.findViewById(R.id.tv_item_plaza_content);
            gvItemPlazaPic = itemView.findViewById(R.id.mimg_item_plaza_pic);
            tvItemPlazaZan = itemView.findViewById(R.id.tv_item_plaza_zan);
            llItemPlazaZan = itemView.findViewById(R.id.ll_item_plaza_zan);
            tvItemPlazaComment = itemView.findViewById(R.id.tv_item_plaza_comment);
            llItemPlazaComment = itemView.findViewById(R.id.ll_item_plaza_comment);
            imageViewZan = itemView.findViewById(R.id.img_plaza_zan);
            imageViewComment = itemView.findViewById(R.id.img_plaza_comment);
            imageViewDelete = itemView.findViewById(R.id.img_plaza_delete);
            circleVideoView = itemView.findViewById(R.id.cvv_item_plaza_video);
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public void setDeleteOnItemClickListener(DeleteItemClickListener onItemClickListener) {
        mDeteleItemClickListener = onItemClickListener;
    }

    /**
     * When queryFriend returns a profile, the friend profile route opens; when it returns null,
     * the add-friend route opens with a nickname. userInfo here carries the post's author name,
     * not JSON.
     */
    private void topProfileActivity(String userId, String userInfo) {
        TIMUserProfile friendProfile = TIMFriendshipManager.getInstance().queryFriend(userId);
        if (friendProfile == null) {
            // With no name to hand, the profile is fetched for this one id, and the add-friend
            // route opens only if exactly one profile comes back; errors are ignored.
            if(TextUtils.isEmpty(userInfo)){
                ArrayList<String> list = new ArrayList<>();
                list.add(userId);

                TIMFriendshipManager.getInstance().getUsersProfile(list, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }
                    @Override
                    public void onSuccess(List<TIMUserProfile> tiUsers) {
                        if (tiUsers != null && tiUsers.size() == 1) {
                            TIMUserProfile tiuser = tiUsers.get(0);
                            // Request code 666 opens the screen for a result back to this
                            // activity; the known-name branch below navigates without a request
                            // code.
                            ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                                    .withString("userId", userId)
                                    .withString("userInfo", tiuser.getNickName())
                                    .navigation(mActivity, 666);
                        }
                    }
                });
            }else {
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
