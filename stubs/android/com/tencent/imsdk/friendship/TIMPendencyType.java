// Tencent IM SDK v4 replacement (in-process, memory only): which friend requests to list.
package com.tencent.imsdk.friendship;

public class TIMPendencyType {
    /** Requests others sent to the logged-in user. */
    public static final int TIM_PENDENCY_COME_IN = 1;
}
