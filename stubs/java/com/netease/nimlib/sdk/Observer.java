// Stand-in for the NIM SDK's Observer: receives events the IM server pushes.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
