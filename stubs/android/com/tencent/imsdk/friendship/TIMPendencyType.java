// Tencent IM SDK v4 replacement (in-process, memory only): which friend requests to list: those
// received or those sent.
package com.tencent.imsdk.friendship;

public enum TIMPendencyType {
    TIM_PENDENCY_COME_IN, TIM_PENDENCY_SEND_OUT
}
