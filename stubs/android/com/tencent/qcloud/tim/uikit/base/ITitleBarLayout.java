// TUIKit replacement: a title bar with a left button, a middle title and a right button.
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

public interface ITitleBarLayout {
    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }
}
