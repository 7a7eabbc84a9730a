// Stand-in for the Advanced Luban image compressor's listener (the library is not on Maven Central).
// Java on purpose: callers override onError with Throwable and with Throwable?.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
