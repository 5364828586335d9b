// Tencent IM SDK v4 replacement (in-process, memory only): the logged-in user's own membership of a group.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    public TIMGroupSelfInfo(TIMGroupMemberInfo self) {
        super(self);
    }
}
