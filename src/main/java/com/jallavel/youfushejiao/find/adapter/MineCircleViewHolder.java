package com.jallavel.youfushejiao.find.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.weight.CommentListView;
import com.jallavel.youfushejiao.find.weight.PraiseListView;
import com.jallavel.youfushejiao.find.weight.SnsPopupWindow;

/**
 * One post row of adapter_minecircle_item (my own circle): as CircleViewHolder but with no report link,
 * and the menu offers only like and comment.
 */
public abstract class MineCircleViewHolder extends RecyclerView.ViewHolder {

    public int viewType;
    public ImageView headIv;
    public TextView nameTv;
    public TextView urlTipTv;
    public TextView contentTv;
    public TextView timeTv;
    public TextView deleteBtn;
    public View snsBtn;
    public PraiseListView praiseListView;
    public LinearLayout digCommentBody;
    public View digLine;
    public CommentListView commentList;
    public SnsPopupWindow snsPopupWindow;

    public MineCircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));

        headIv = itemView.findViewById(R.id.headIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        digLine = itemView.findViewById(R.id.lin_dig);
        contentTv = itemView.findViewById(R.id.contentTv);
        urlTipTv = itemView.findViewById(R.id.urlTipTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
        snsBtn = itemView.findViewById(R.id.snsBtn);
        praiseListView = itemView.findViewById(R.id.praiseListView);
        digCommentBody = itemView.findViewById(R.id.digCommentBody);
        commentList = itemView.findViewById(R.id.commentList);
        snsPopupWindow = new SnsPopupWindow(itemView.getContext());
        snsPopupWindow.getmActionItems().remove(2);
    }

    /**
     * Fills the row's content stub: images for type 1, a video for type 2.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);
}
