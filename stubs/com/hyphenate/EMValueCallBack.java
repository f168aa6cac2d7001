/* Stand-in for the Hyphenate (Easemob) chat SDK: EMValueCallBack, a callback that hands back a value. */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
