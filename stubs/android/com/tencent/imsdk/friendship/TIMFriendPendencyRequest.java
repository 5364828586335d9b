// Tencent IM SDK v4 replacement (in-process, memory only): a query of pending friend requests.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    private int timPendencyGetType = TIMPendencyType.TIM_PENDENCY_COME_IN;

    public int getTimPendencyGetType() {
        return timPendencyGetType;
    }

    public void setTimPendencyGetType(int timPendencyGetType) {
        this.timPendencyGetType = timPendencyGetType;
    }
}
