// Tencent IM SDK v4 replacement (in-process, memory only): the outcome of a friend operation for one
// user (resultCode 0 done, 30539 waiting for the other side, others refused).
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
    private final String identifier;
    private final int resultCode;
    private final String resultInfo;

    public TIMFriendResult(String identifier, int resultCode, String resultInfo) {
        this.identifier = identifier;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    @Override
    public String toString() {
        return "TIMFriendResult{" + identifier + ", " + resultCode + ", " + resultInfo + "}";
    }
}
