/*
 * Builds its text by joining the like names with ", " after a heart prefix.
 */
package com.jallavel.youfushejiao.find.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend;

import java.util.List;

/**
 * The names of the users who liked a post, on one line: "♥ name1, name2".
 */
public class PraiseListView extends AppCompatTextView {

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<ResGetCircleFriend.FriendsFabulousBean> datas) {
        StringBuilder sb = new StringBuilder("♥ ");
        // A null or empty list leaves only the heart prefix; names A and B give "♥ A, B".
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(datas.get(i).getUname());
        }
        setText(sb);
    }
}
