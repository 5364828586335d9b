// TUIKit replacement of the fork's contact picker (a copy of the kit's contact list): the logged-in
// user's friends, less the members of the group set by setGroupInfo, each with a check box.
package com.tencent.qcloud.tim.uikit.newinvistcontactlist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewInviteContactListView extends RecyclerView {
    public static final int FRIEND_LIST = 1;

    public interface OnnewinviteSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    private final List<ContactItemBean> items = new ArrayList<>();
    private GroupInfo groupInfo;
    private OnnewinviteSelectChangedListener listener;

    public NewInviteContactListView(Context context) {
        this(context, null);
    }

    public NewInviteContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setOnnewinviteSelectChangeListener(OnnewinviteSelectChangedListener listener) {
        this.listener = listener;
    }

    /** Only FRIEND_LIST is offered. */
    public void loadDataSource(int dataSource) {
        if (dataSource != FRIEND_LIST) return;
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e("NewInviteContactListView", "getFriendList " + code + " " + desc);
            }

            @Override
            public void onSuccess(final List<TIMFriend> friends) {
                List<String> ids = new ArrayList<>();
                for (TIMFriend f : friends) ids.add(f.getIdentifier());
                if (groupInfo == null) {
                    show(friends, new HashSet<>());
                    return;
                }
                TIMGroupManager.getInstance().getGroupMembersInfo(groupInfo.getId(), ids, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        show(friends, new HashSet<>());
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> members) {
                        Set<String> in = new HashSet<>();
                        for (TIMGroupMemberInfo m : members) in.add(m.getUser());
                        show(friends, in);
                    }
                });
            }
        });
    }

    private void show(List<TIMFriend> friends, Set<String> skip) {
        items.clear();
        for (TIMFriend f : friends) {
            if (skip.contains(f.getIdentifier())) continue;
            ContactItemBean bean = new ContactItemBean();
            bean.setId(f.getIdentifier());
            bean.setRemark(f.getRemark());
            bean.setNickname(f.getNickName());
            bean.setAvatarurl(f.getFaceUrl());
            items.add(bean);
        }
        getAdapter().notifyDataSetChanged();
    }

    private static class Holder extends ViewHolder {
        final CheckBox check;
        final ImageView icon;

        Holder(LinearLayout row, CheckBox check, ImageView icon) {
            super(row);
            this.check = check;
            this.icon = icon;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            float dp = c.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(c);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Math.round(12 * dp), Math.round(6 * dp), Math.round(12 * dp), Math.round(6 * dp));
            ImageView icon = new ImageView(c);
            CheckBox check = new CheckBox(c);
            row.addView(icon, new LinearLayout.LayoutParams(Math.round(40 * dp), Math.round(40 * dp)));
            row.addView(check, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            return new Holder(row, check, icon);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            final ContactItemBean bean = items.get(position);
            h.check.setOnCheckedChangeListener(null);
            h.check.setText(!TextUtils.isEmpty(bean.getRemark()) ? bean.getRemark()
                    : TextUtils.isEmpty(bean.getNickname()) ? bean.getId() : bean.getNickname());
            h.check.setChecked(bean.isSelected());
            h.check.setOnCheckedChangeListener((v, checked) -> {
                bean.setSelected(checked);
                if (listener != null) listener.onSelectChanged(bean, checked);
            });
            Glide.with(h.icon).load(bean.getAvatarurl()).placeholder(new ColorDrawable(0xFFB0BEC5)).into(h.icon);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
