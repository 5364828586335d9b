// Tencent IM SDK v4 replacement (in-process, memory only): the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
