// Stand-in for the basis SDK's init-result listener.
package com.androidx.provider.callback;

public interface ClassifyListener {
    void error(String msg);

    void success();
}
