/*
 * Shows friend-circle notification entries in a RecyclerView, each as either an image row or a
 * text row. getItemViewType turns each entry's fcmType into a view type, onCreateViewHolder
 * inflates the layout for it, and onBindViewHolder fills in the name, avatar, message text and
 * time, plus the first picture on image rows. Tapping any row opens the detail screen for that
 * entry's fcmId.
 */
package com.jallavel.youfushejiao.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavel.common.utils.GlideUtils;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.YouFuFindApplication;
import com.jallavel.youfushejiao.find.http.param.ResFriendCircle;
import com.jallavel.youfushejiao.find.ui.friend.SomeOneFriendCircleDetailsActivity;

import java.util.List;

public class NewCircleMessageAdapter extends RecyclerView.Adapter {

    /**
     * Entries in adapter order. The constructor keeps the caller's list reference, so the caller's
     * later changes appear once the adapter is notified.
     */
    private List<ResFriendCircle> mVideoList;
    private Context context;

    public NewCircleMessageAdapter(List<ResFriendCircle> mVideoList, Context context) {
        this.mVideoList = mVideoList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Any positive view type gets the image row, so fcmType "1", "2" and a null fcmType all
       // land here; only view type 0 gets the text row.
       if (viewType > 0) {

           View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friendcirclemessage_image, parent, false);
           return new IMageholdermessage(inflate);
       }else
        {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friendcirclemessage_text, parent, false);
            return new TExtholdermessageTExt(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        ResFriendCircle resFriendCircle = mVideoList.get(position);
        if (( holder instanceof IMageholdermessage) ) {
            IMageholdermessage iMageholdermessage=(IMageholdermessage)holder;
            iMageholdermessage.name.setText(resFriendCircle.getUserName() + "");
            GlideUtils.loadUrl(context,resFriendCircle.getUserfaceUrl(),iMageholdermessage.head);
            // Type 0 shows only the like icon from getImageSpan. Otherwise an empty user name
            // shows the bare words, and any other name is written as name, separator, fname (blank
            // when null), colon and words, e.g. Ann, Bo, hi gives "Ann 回复 Bo ：hi".
            if (resFriendCircle.getType()==0) iMageholdermessage.content.setText(getImageSpan());
            else if (resFriendCircle.getUserName().isEmpty()) iMageholdermessage.content.setText(resFriendCircle.getWords());
            else iMageholdermessage.content.setText( resFriendCircle.getUserName()+" 回复 " +(resFriendCircle.getFname()==null?"":resFriendCircle.getFname())   + " ："+ resFriendCircle.getWords());

            // Only the first ';'-separated entry is shown as the picture, so "a.jpg;b.jpg" loads
            // a.jpg.
            String[] split = resFriendCircle.getContentData().split(";");
            if (split.length>0)
            {
                String s = split[0];
                GlideUtils.loadUrl(context,s,iMageholdermessage.contentimage);
            }
            iMageholdermessage.time.setText(ResFriendCircle.getTimeFormatText(resFriendCircle.getCreateTime())+"");

        }else
        {

            // Text rows follow the same name, avatar, content and time rules as image rows but
            // show no picture.
            TExtholdermessageTExt iMageholdermessage=(TExtholdermessageTExt)holder;
            iMageholdermessage.name.setText(resFriendCircle.getUserName());
            GlideUtils.loadUrl(context,resFriendCircle.getUserfaceUrl(),iMageholdermessage.head);
            if (resFriendCircle.getType()==0) iMageholdermessage.content.setText(getImageSpan());
            else if (resFriendCircle.getUserName().isEmpty()) iMageholdermessage.content.setText(resFriendCircle.getWords());
            else iMageholdermessage.content.setText( resFriendCircle.getUserName()+" 回复 " +(resFriendCircle.getFname()==null?"":resFriendCircle.getFname())   + " ："+ resFriendCircle.getWords());
            iMageholdermessage.time.setText(ResFriendCircle.getTimeFormatText(resFriendCircle.getCreateTime())+"");
        }

        // The listener is replaced on every bind and captures this position's entry, so the detail
        // screen receives that entry's fcmId.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, SomeOneFriendCircleDetailsActivity.class);
                intent.putExtra("fcmId",resFriendCircle.getFcmId());
                context.startActivity(intent);

            }
        });



    }

    /**
     * 获取SpannableString对象
     */
    private CharSequence getImageSpan() {
        // The span covers only index 0, so the icon replaces the first space and the second space
        // stays as a gap after it. The drawable is loaded through the application context rather
        // than the adapter's context.
        SpannableString spanString = new SpannableString("  ");
        ImageSpan span = new ImageSpan(YouFuFindApplication.Companion.getContext(), R.drawable.icon_praise, ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    @Override
    public int getItemViewType(int position) {
        // "2" maps to 2, "1" and null map to 1, and any other string maps to 0; onCreateViewHolder
        // only tests whether the result is above zero.
        if (mVideoList.get(position).getFcmType()!=null)
        {
            if (mVideoList.get(position).getFcmType().equals("2"))
            return 2;
            else if (mVideoList.get(position).getFcmType().equals("1"))
            return 1;
            else return 0;
        }else return 1;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }
    /**
     * Holder for the text row layout; it looks up its views once per inflated row.
     */
    class  TExtholdermessageTExt extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;
        TextView time;
        TextView contenttext;
        ImageView head;

        public TExtholdermessageTExt(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.tv_friendmsgtext_name);
            content=itemView.findViewById(R.id.tv_friendmsgtext_content);
            time=itemView.findViewById(R.id.tv_friendmsgtext_time);
            head=itemView.findViewById(R.id.iv_friendmsgtext_head);
            contenttext=itemView.findViewById(R.id.iv_friendmsgtext_comtentimage);
        }
    }
    /**
     * Holder for the image row layout, with the contentimage view for the entry's first picture.
     */
    class IMageholdermessage extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;
        TextView time;
        ImageView contentimage;
        ImageView head;
        public IMageholdermessage( @NonNull View view) {
            super(view);
            name=view.findViewById(R.id.tv_friendmsgiamge_name);
            content=view.findViewById(R.id.tv_friendmsgiamge_content);
            time=view.findViewById(R.id.tv_friendmsgiamge_time);
            head=view.findViewById(R.id.iv_friendmsgiamge_head);
            contentimage=view.findViewById(R.id.iv_friendmsgiamge_comtentimage);
        }
    }
}
