// SmartRefreshLayout 1.x replacement: how a header/footer moves; here it just shows and hides.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
