// SmartRefreshLayout 1.x replacement: the classic header, a line of text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    /**
     * The style is ignored here and the header returned, unlike the library, where it sets how the
     * header moves.
     */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
