/*
 * Wraps one PushChatBean so it can be passed as a single object; the setter lets a holder replace
 * the wrapped value.
 */
package com.jallavel.common.global;

public class EventOnlineMatch {
    private PushChatBean mPushChatBean;

    public EventOnlineMatch(PushChatBean mPushChatBean){
        this.mPushChatBean=mPushChatBean;
    }
    public PushChatBean getPushChatBean() {
        return mPushChatBean;
    }
    public void setPushChatBean(PushChatBean mPushChatBean) {
        this.mPushChatBean = mPushChatBean;
    }
}
