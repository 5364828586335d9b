// Tencent IM SDK v4 replacement (in-process, memory only): a user's profile, its fields kept under
// the SDK's Tag_Profile_IM_* keys as modifySelfProfile writes them.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final Map<String, Object> values;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
        this.values = new HashMap<>();
    }

    /** Shares the fields of another profile of the same user. */
    protected TIMUserProfile(TIMUserProfile same) {
        this.identifier = same.identifier;
        this.values = same.values;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return field("Tag_Profile_IM_Nick", "");
    }

    public String getFaceUrl() {
        return field(TIMFriendshipManager.TIM_PROFILE_TYPE_KEY_FACEURL, "");
    }

    String getAllowType() {
        return field("Tag_Profile_IM_AllowType", "AllowType_Type_NeedConfirm");
    }

    void modify(Map<String, Object> changes) {
        values.putAll(changes);
    }

    private String field(String key, String dflt) {
        Object v = values.get(key);
        return v == null ? dflt : v.toString();
    }
}
