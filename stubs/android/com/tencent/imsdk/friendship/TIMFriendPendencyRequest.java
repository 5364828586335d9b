// Tencent IM SDK v4 replacement (in-process, memory only): a query of pending friend requests.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    private TIMPendencyType timPendencyGetType = TIMPendencyType.TIM_PENDENCY_COME_IN;

    public TIMPendencyType getTimPendencyGetType() {
        return timPendencyGetType;
    }

    public void setTimPendencyGetType(TIMPendencyType type) {
        this.timPendencyGetType = type;
    }
}
