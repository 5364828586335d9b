// Tencent IM SDK v4 replacement (in-process, memory only): callback of a call with no result.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
