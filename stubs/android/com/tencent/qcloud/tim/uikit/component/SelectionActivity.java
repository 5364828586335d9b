// TUIKit replacement: edits a text (bundle keys title, init_content, limit) and hands it to the
// listener when the user taps the right button.
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class SelectionActivity extends Activity {
    private static OnResultReturnListener listener;

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }

    public static void startTextSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        SelectionActivity.listener = listener;
        context.startActivity(new Intent(context, SelectionActivity.class).putExtra("content", bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("content");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(bundle.getString("title"), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setTitle("完成", ITitleBarLayout.POSITION.RIGHT);
        final EditText input = new EditText(this);
        input.setText(bundle.getString("init_content"));
        if (bundle.getInt("limit") > 0) input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bundle.getInt("limit"))});
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setOnRightClickListener(v -> {
            if (listener != null) listener.onReturn(input.getText().toString());
            finish();
        });
        root.addView(titleBar);
        root.addView(input);
        setContentView(root);
    }
}
