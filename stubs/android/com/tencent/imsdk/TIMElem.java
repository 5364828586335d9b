// Tencent IM SDK v4 replacement (in-process, memory only): one element of a message.
package com.tencent.imsdk;

import java.io.Serializable;

public abstract class TIMElem implements Serializable {
}
