// Tencent IM SDK v4 replacement (in-process, memory only): a friend (or blacklist entry): the user's
// profile plus the remark. It is a TIMUserProfile, as the app's callers take it either way.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

public class TIMFriend extends TIMUserProfile {
    private String remark = "";

    public TIMFriend(TIMUserProfile profile) {
        super(profile);
    }

    /** The friend's profile: a TIMFriend is one here. */
    public TIMUserProfile getTimUserProfile() {
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
