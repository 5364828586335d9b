// TUIKit replacement: the base of the kit's fragments (the app's ChatFragment extends it).
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseIMFragment extends Fragment {
}
